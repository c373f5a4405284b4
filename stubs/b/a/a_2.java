// Stand-in for the logger b.a.a_2 (Timber-like): hands on to android.util.Log.
package b.a;

import android.util.Log;

public class a_2 {
    private static final String TAG = "App";

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void c(String message) {
        Log.e(TAG, message);
    }

    public static void c(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
