package fusion.lm.communal.utils.various;

import android.content.Context;

/** Stand-in for the fusion channel framework's preferences helper. */
public class SharePreferencesUtil {
    private static final String NAME = "fusion_lm";

    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
