/*
 * Tests DYSplashActivity and the update dialog. On first run only, the splash shows a permission
 * dialog and remembers it with hasShowPremissionDialog in the why preferences. It then starts the
 * activity named by fusion_lm_entryactivity and finishes. When the server offers an update, the
 * app downloads the APK with progress and opens the installer.
 */
package fusion.sdk.channel.dayan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.caltero.sdk.abcd.ClipboardDialog;
import com.caltero.sdk.abcd.PermissionDialog;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SplashUpdateTest extends ChannelTestBase {
    /**
     * Expected in this order, all requested together with code 1.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.INTERNET"};

    /**
     * The package's launcher intent, which these tests use to start DYSplashActivity.
     */
    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void firstRunAsksForPermissionsThenStartsTheGame() {
        DYSplashActivity splash = Robolectric.buildActivity(DYSplashActivity.class, launcher()).setup().get();
        // The dialog's bzhd_bt_permission button records that the dialog was shown, requests the
        // permissions and closes the dialog.
        dialog(PermissionDialog.class).findViewById(splash.getResources().getIdentifier("bzhd_bt_permission", "id", splash.getPackageName())).performClick();
        assertTrue(splash.getSharedPreferences("why", 0).getBoolean("hasShowPremissionDialog", false));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertFalse(dialog(PermissionDialog.class).isShowing());
        // new int[4] is all zeros, which is PERMISSION_GRANTED for each permission; the splash
        // then starts the entry activity, a plain Activity here, and finishes.
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[4]);
        assertEquals(Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunGoesStraightOnAndAnUnknownEntryIsOnlyLogged() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("why", 0).edit().putBoolean("hasShowPremissionDialog", true).commit();
        DYSplashActivity splash = Robolectric.buildActivity(DYSplashActivity.class, launcher()).setup().get();
        // With the flag already set, no permission dialog appears and the game starts at once.
        assertNull(dialog(PermissionDialog.class));
        assertEquals(Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // When fusion_lm_entryactivity names a class that does not exist, the splash starts
        // nothing, only logs, and still finishes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("fusion_lm_entryactivity", "no.such.GameActivity");
        splash = Robolectric.buildActivity(DYSplashActivity.class, launcher()).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateDownloadsShowsProgressAndOpensTheInstaller() {
        server.offerUpdate = true;
        init();
        ClipboardDialog update = dialog(ClipboardDialog.class);
        Intent[] install = new Intent[1];
        // Polls until the installer intent is started, then checks its type and that the file on
        // disk holds every served byte.
        waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals(server.updateFile.length, apk.length());
        // The progress text ends at 100.00%, followed by the total size in Mb.
        assertEquals("当前更新进度100.00%  总大小:0.06Mb", update.views.progressText.getText().toString());

        // bzhd_bt_copy puts the shown text on the clipboard and confirms with a toast;
        // bzhd_bt_close dismisses the dialog.
        update.findViewById(activity.getResources().getIdentifier("bzhd_bt_copy", "id", activity.getPackageName())).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例应用中心", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
        update.findViewById(activity.getResources().getIdentifier("bzhd_bt_close", "id", activity.getPackageName())).performClick();
        assertFalse(update.isShowing());
    }
}
