package fusion.lm.communal.utils.various;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Stand-in for the fusion channel framework's manifest reader: a meta-data value, null where missing. */
public class ManifestUtil {
    public static String getMetaMsg(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaString(Context context, String key) {
        return getMetaMsg(context, key);
    }
}
