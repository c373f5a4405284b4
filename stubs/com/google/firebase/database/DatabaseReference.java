// Stand-in for Firebase Realtime Database DatabaseReference: a location in the in-process tree.
package com.google.firebase.database;

import java.util.Random;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastTime;
    private static long seq;

    DatabaseReference(String path) {
        super(path, null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(join(this.path, path));
    }

    // Key: 8 chars of milliseconds, then 12 chars of a per-millisecond counter with a random start.
    public DatabaseReference push() {
        String key;
        synchronized (DatabaseReference.class) {
            long now = Math.max(System.currentTimeMillis(), lastTime);
            seq = now == lastTime ? seq + 1 : RANDOM.nextLong() >>> 2;
            lastTime = now;
            key = encode(now, 8) + encode(seq, 12);
        }
        return child(key);
    }

    private static String encode(long v, int n) {
        char[] c = new char[n];
        for (int i = n - 1; i >= 0; i--, v >>>= 6) {
            c[i] = PUSH_CHARS.charAt((int) (v & 63));
        }
        return new String(c);
    }

    public void setValue(Object value) {
        // Writes synchronously to the in-process tree and notifies watchers at once; nothing is
        // sent to a server.
        FirebaseDatabase.set(path, FirebaseDatabase.GSON.toJsonTree(value));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
