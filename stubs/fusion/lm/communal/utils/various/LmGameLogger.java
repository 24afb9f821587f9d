package fusion.lm.communal.utils.various;

import android.util.Log;

/** Stand-in for the fusion channel framework's logger. */
public class LmGameLogger {
    public static void d(String msg) {
        Log.d("fusion", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Ex(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
