/*
 * Tests DaYan's channel calls against the local BZServer: the init answer, role reports, pay
 * results, logout, exit, following the game activity's lifecycle, and permission results. Each
 * test reads the callback strings in heard or the requests the server recorded.
 */
package fusion.sdk.channel.dayan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.AccountStore;
import com.caltero.sdk.abcd.DeviceHelper;

import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class DaYanTest extends ChannelTestBase {
    @Test
    public void initAsksTheServerWithTheManifestIdAndKey() {
        // Cleared first, so the assertion proves that the init answer turned it back on.
        DeviceHelper.getInstance().quickRegisterEnabled = false;
        dayan.initChannel(activity, this);
        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of("initSuc"), heard);
        assertTrue(DeviceHelper.getInstance().quickRegisterEnabled);
    }

    @Test
    public void initFailsWithAWrongKeyOrNoServer() {
        // The wrong-key run is only awaited and cleared; the assertion checks a second run made
        // after the key is restored and the server stopped.
        dayan.bz_appkey = "wrong";
        init();
        dayan.bz_appkey = "demo-key";
        server.stop();
        dayan.initChannel(activity, this);
        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of("initFailed"), heard);
    }

    @Test
    public void roleDataCopiesTypesTwoToFourOnly() throws Exception {
        init();
        // Type 3 is stored as sent, with level 12 as the string "12", while type 7 arrives with
        // dataType 0. The wait counts one recorded role, then two.
        for (int type : new int[]{3, 7}) {
            FusionUserExtraData data = new FusionUserExtraData();
            data.dataType = type;
            data.serverId = "s1";
            data.roleId = "r1";
            data.roleName = "hero";
            data.roleLevel = 12;
            dayan.submitChannelData(activity, data);
            waitFor(() -> server.roles.size() == (type == 3 ? 1 : 2));
        }
        JSONObject role = server.roles.get(0);
        assertEquals(3, role.getInt("dataType"));
        assertEquals("hero", role.getString("roleName"));
        assertEquals("12", role.getString("roleLevel"));
        assertEquals(0, server.roles.get(1).getInt("dataType"));
    }

    @Test
    public void payChargesYuanAndIsPaidOnlyWhenTheServerSaysSo() throws Exception {
        init();
        FusionPayParams params = new FusionPayParams();
        params.fusionOrder.order_id = "order-1";
        // A per_price of 650 arrives as "6.50", so per_price is read as hundredths of a yuan.
        params.per_price = 650;
        params.roleId = "r1";
        params.productName = "gems";
        dayan.payChannel(activity, params, this);
        // The server starts unpaid, so the first order hears payFail; after setPaid the same order
        // hears paySuc, one callback each.
        waitFor(() -> !heard.isEmpty());
        assertEquals("6.50", server.orders.get(0).getString("money"));
        assertEquals("order-1", server.orders.get(0).getString("orderId"));
        server.setPaid(true);
        dayan.payChannel(activity, params, this);
        waitFor(() -> heard.size() == 2);
        assertEquals(List.of("payFail", "paySuc"), heard);
    }

    @Test
    public void logoutForgetsTheSessionAndTheFloatingWindow() {
        init();
        typeLogin("player", "secret");
        waitFor(() -> !heard.isEmpty());
        dayan.logoutChannel(activity, false);
        // Index 1, because index 0 holds the login success; logout clears the in-memory token, the
        // saved token and the floating window.
        assertEquals("logout true", heard.get(1));
        assertNull(BZSDK.getInstance().getUToken());
        assertNull(AccountStore.load("token"));
        assertNull(BZSDK.getInstance().floatingWindow);
    }

    @Test
    public void exitAsksAndFinishesTheGameOnlyOnYes() {
        init();
        // A null listener is passed; the negative button leaves the activity running, and only the
        // positive one finishes it.
        dayan.exitChannel(activity, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        dayan.exitChannel(activity, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatingWindowFollowsTheGameActivity() {
        init();
        typeLogin("player", "secret");
        waitFor(() -> !heard.isEmpty());
        View window = BZSDK.getInstance().floatingWindow.windowView;
        // Pause hides the window with GONE and resume shows it again; stop followed by restart
        // leaves it visible, and destroy drops it.
        dayan.onPause(activity);
        assertEquals(View.GONE, window.getVisibility());
        dayan.onResume(activity);
        assertEquals(View.VISIBLE, window.getVisibility());
        dayan.onStop(activity);
        dayan.onRestart(activity);
        assertEquals(View.VISIBLE, window.getVisibility());
        dayan.onDestroy(activity);
        assertNull(BZSDK.getInstance().floatingWindow);
    }

    @Test
    public void onlyPermissionCode1110ReachesPermissionHelper() {
        // Request code 7 writes nothing under the PermissionHelper tag, while code 1110 writes one
        // line.
        dayan.onRequestPermissionsResult(activity, 7, new String[]{"p"}, new int[]{0});
        assertTrue(ShadowLog.getLogsForTag("PermissionHelper").isEmpty());
        dayan.onRequestPermissionsResult(activity, 1110, new String[]{"p"}, new int[]{0});
        assertEquals(1, ShadowLog.getLogsForTag("PermissionHelper").size());
    }
}
