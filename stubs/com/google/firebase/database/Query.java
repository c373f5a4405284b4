// Stand-in for Firebase Realtime Database Query: a path, optionally filtered by key or child value.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class Query {
    static final String BY_KEY = "$key";
    final String path;
    final String by;
    final String eq;

    Query(String path, String by, String eq) {
        this.path = path;
        this.by = by;
        this.eq = eq;
    }

    static String join(String base, String rel) {
        StringBuilder sb = new StringBuilder(base);
        for (String s : rel.split("/")) {
            if (!s.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "/").append(s);
            }
        }
        return sb.toString();
    }

    public Query orderByKey() {
        return new Query(path, BY_KEY, null);
    }

    public Query orderByChild(String child) {
        return new Query(path, child, null);
    }

    public Query equalTo(String value) {
        return new Query(path, by, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.watch(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unwatch(listener);
    }

    DataSnapshot snapshot() {
        JsonElement e = FirebaseDatabase.get(path);
        // Without equalTo the whole node comes back, and children stay in key order rather than
        // sorted by child value.
        if (e != null && by != null && eq != null) {
            JsonObject out = new JsonObject();
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                    JsonElement v = by.equals(BY_KEY) ? new JsonPrimitive(c.getKey())
                            : c.getValue().isJsonObject() ? c.getValue().getAsJsonObject().get(by) : null;
                    // Compares as text, so a number or boolean child matches its string form;
                    // Firebase keeps these types apart.
                    if (v != null && v.isJsonPrimitive() && v.getAsString().equals(eq)) {
                        out.add(c.getKey(), c.getValue());
                    }
                }
            }
            e = out.size() == 0 ? null : out;
        }
        int slash = path.lastIndexOf('/');
        return new DataSnapshot(path.isEmpty() ? null : path.substring(slash + 1), e == null ? null : e.deepCopy());
    }
}
