// Stand-in for Firebase Realtime Database: one in-process JSON tree shared by all references.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static JsonElement root;
    private static final List<Query> watchQueries = new ArrayList<>();
    private static final List<ValueEventListener> watchListeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(Query.join("", path));
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    static synchronized JsonElement get(String path) {
        JsonElement e = root;
        for (String s : segments(path)) {
            e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(s) : null;
        }
        return e;
    }

    static synchronized void set(String path, JsonElement value) {
        if (value.isJsonNull() || value.isJsonObject() && value.getAsJsonObject().size() == 0) {
            value = null;
        }
        root = put(root, segments(path), 0, value);
        // Every watcher on an overlapping path gets a new snapshot even when its data did not
        // change; Firebase fires only on a real change.
        for (int i = 0; i < watchQueries.size(); i++) {
            String p = watchQueries.get(i).path;
            if (path.isEmpty() || p.isEmpty() || p.equals(path) || p.startsWith(path + "/") || path.startsWith(p + "/")) {
                deliver(watchQueries.get(i), watchListeners.get(i));
            }
        }
    }

    private static JsonElement put(JsonElement node, String[] seg, int i, JsonElement value) {
        if (i == seg.length) {
            return value;
        }
        JsonObject o = node != null && node.isJsonObject() ? node.getAsJsonObject() : new JsonObject();
        JsonElement c = put(o.get(seg[i]), seg, i + 1, value);
        if (c == null) {
            o.remove(seg[i]);
        } else {
            o.add(seg[i], c);
        }
        return o.size() == 0 ? null : o;
    }

    static synchronized void watch(Query q, ValueEventListener l) {
        watchQueries.add(q);
        watchListeners.add(l);
        deliver(q, l);
    }

    static synchronized void unwatch(ValueEventListener l) {
        int i;
        // Drops the listener from every query it watches, not only the one removeEventListener was
        // called on, unlike Firebase.
        while ((i = watchListeners.indexOf(l)) >= 0) {
            watchQueries.remove(i);
            watchListeners.remove(i);
        }
    }

    private static synchronized boolean watching(ValueEventListener l) {
        return watchListeners.contains(l);
    }

    // A listener removed before a posted delivery runs gets no more data.
    private static void deliver(Query q, ValueEventListener l) {
        DataSnapshot snap = q.snapshot();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (watching(l)) {
                l.onDataChange(snap);
            }
        });
    }
}
