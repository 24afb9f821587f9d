/*
 * Drives the DaYan channel class end to end under Robolectric. It starts a BZServer on a local
 * port with one account, runs the application hooks, then does init, login through the shown login
 * dialog, role submission, payment, logout, exit and finally the splash activity. The test is
 * itself every listener, and each callback goes through say, which bumps heard. waitForAnswer
 * watches that counter so each asynchronous step finishes before the next begins. Outcomes are
 * printed, not asserted.
 */
package fusion.sdk.channel.dayan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.caltero.sdk.abcd.LoginDialog;
import com.caltero.sdk.server.BZServer;

import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.primary.listenercallbacks.loginStateListener;
import fusion.lm.communal.primary.listenercallbacks.payListener;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Plays the game and the fusion framework: DaYan on the server stand-in at the manifest's BZ_API_URL. */
@RunWith(RobolectricTestRunner.class)
public class Example implements initListener, loginStateListener, payListener {
    /**
     * Count of callbacks received so far; waitForAnswer compares it with the value taken before a
     * call to tell that an answer arrived.
     */
    private int heard;

    private void say(String what) {
        System.out.println("game heard: " + what);
        heard++;
    }

    /**
     * Idles the main looper and sleeps 10 ms per round until heard moves past before, giving up
     * after 500 rounds (about five seconds). The last idle runs anything the final callback
     * posted. Passing heard itself works when the answer is posted to the main looper, as
     * HttpClient does, because such answers only run while this method idles the looper.
     */
    private void waitForAnswer(int before) throws InterruptedException {
        for (int i = 0; i < 500 && heard == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        BZServer server = new BZServer(18765, "1001", "demo-key").start();
        server.addAccount("player", "secret");
        Application app = RuntimeEnvironment.getApplication();
        // DeviceHelper.getDeviceNo reads ANDROID_ID, so a fixed value is set before any request
        // can carry it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        DaYan dayan = new DaYan();
        // The application hooks run before any channel call, in the order an Application would
        // make them.
        dayan.onAttachBaseContext(app, app);
        dayan.onCreate(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        dayan.initChannel(game, this);
        waitForAnswer(heard);
        dayan.loginChannel(game, this);
        // Takes the login dialog to be the latest dialog loginChannel showed, then fills and
        // clicks it the way a player would.
        LoginDialog login = (LoginDialog) ShadowDialog.getLatestDialog();
        login.userNameInput.setText("player");
        login.passwordInput.setText("secret");
        login.loginButton.performClick();
        waitForAnswer(heard);

        FusionUserExtraData role = new FusionUserExtraData();
        role.dataType = 3;
        role.serverId = "s1";
        role.roleId = "r1";
        role.roleName = "hero";
        role.roleLevel = 10;
        dayan.submitChannelData(game, role);
        FusionPayParams order = new FusionPayParams();
        order.fusionOrder.order_id = "order-1";
        order.per_price = 650;
        order.roleId = "r1";
        order.roleName = "hero";
        order.productName = "gems";
        dayan.payChannel(game, order, this);
        waitForAnswer(heard);
        System.out.println("server got role " + server.roles + " and order " + server.orders);

        dayan.logoutChannel(game, false);
        // exitChannel gets no listener. The latest dialog is taken to be an AlertDialog whose
        // positive button confirms, and the idle runs the click's follow-up before isFinishing is
        // read.
        dayan.exitChannel(game, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("game activity finishing after exit: " + game.isFinishing());

        Activity splash = Robolectric.buildActivity(DYSplashActivity.class).setup().get();
        System.out.println("splash shows its permission dialog: " + ShadowDialog.getLatestDialog().isShowing());
        // Request code 1 is the one BZSplashActivity answers with onSplashStop, so the next
        // started activity shows where the splash hands over.
        splash.onRequestPermissionsResult(1, new String[0], new int[0]);
        System.out.println("splash started " + shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }

    /**
     * Every callback, success or failure, goes through say, so any answer ends a waitForAnswer
     * loop.
     */
    @Override public void initSuc(String msg) { say("initSuc"); }
    @Override public void initFailed(String msg) { say("initFailed"); }
    @Override public void onLoginSuc(Map<String, String> data, String msg) { say("onLoginSuc " + data); }
    @Override public void onLoginFailed(String msg) { say("onLoginFailed"); }
    @Override public void onLogout(boolean success) { say("onLogout " + success); }
    @Override public void onPaySuc(String msg) { say("onPaySuc"); }
    @Override public void onPayFail(String msg) { say("onPayFail"); }
}
