// Stand-in for Firebase Realtime Database DataSnapshot: an immutable copy of a node's data.
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class DataSnapshot {
    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            List<String> keys = new ArrayList<>(value.getAsJsonObject().keySet());
            keys.sort(DataSnapshot::compareKeys);
            for (String k : keys) {
                list.add(new DataSnapshot(k, value.getAsJsonObject().get(k)));
            }
        }
        return list;
    }

    // Firebase key order: 32-bit integer keys first, numerically; then the rest as strings.
    private static int compareKeys(String a, String b) {
        Integer x = asInt(a);
        Integer y = asInt(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Integer asInt(String s) {
        if (!s.matches("-?[1-9]\\d{0,9}|0")) {
            return null;
        }
        long v = Long.parseLong(s);
        return v == (int) v ? Integer.valueOf((int) v) : null;
    }

    public <T> T getValue(Class<T> type) {
        // Gson maps here by reading fields directly, whereas Firebase's own mapper uses public
        // fields and getter/setter pairs.
        return value == null ? null : FirebaseDatabase.GSON.fromJson(value, type);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
