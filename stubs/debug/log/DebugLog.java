// Stand-in for debug.log.DebugLog: hands on to android.util.Log.
package debug.log;

import android.util.Log;

public class DebugLog {
    public static void log(String message) {
        Log.d("DebugLog", message);
    }
}
