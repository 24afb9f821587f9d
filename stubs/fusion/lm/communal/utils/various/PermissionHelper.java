package fusion.lm.communal.utils.various;

import android.util.Log;

import java.util.Arrays;

/** Stand-in for the fusion channel framework's permission helper: logs the results it is handed. */
public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("PermissionHelper", requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
