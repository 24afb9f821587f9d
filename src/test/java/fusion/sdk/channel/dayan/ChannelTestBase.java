/*
 * Shared Robolectric setup for the DaYan tests: a local BZServer with one account, cleared saved
 * state, DaYan after its app hooks, and a plain Activity as the game. The class is itself the
 * init, login and pay listener; it records each callback as a short string in heard, which waitFor
 * polls while running the main looper.
 */
package fusion.sdk.channel.dayan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.AccountStore;
import com.caltero.sdk.abcd.ApkDownloadTask;
import com.caltero.sdk.abcd.LoginDialog;
import com.caltero.sdk.abcd.SdkState;
import com.caltero.sdk.server.BZServer;

import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.primary.listenercallbacks.loginStateListener;
import fusion.lm.communal.primary.listenercallbacks.payListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The fusion framework's part: the server stand-in on the manifest's address, DaYan after its app hooks, a game activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase implements initListener, loginStateListener, payListener {
    /**
     * Listener callbacks write to this list while waitFor's polling reads it, so a copy-on-write
     * list is used.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    final DaYan dayan = new DaYan();
    BZServer server;
    Activity activity;

    @Before
    public void startChannel() throws Exception {
        // The port, id and key must agree with what DaYan reads; DaYanTest shows that init fails
        // with any other key.
        server = new BZServer(18765, "1001", "demo-key").start();
        server.addAccount("player", "secret");
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Removes the account file left by an earlier test, so no saved name or token carries
        // over.
        new File(ApkDownloadTask.downloadDir + AccountStore.prefName).delete();
        SdkState.autoLoginPending = false;
        // Calls attachBaseContext before onCreate, the order Android uses.
        dayan.onAttachBaseContext(app, app);
        dayan.onCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopChannel() {
        // Logging out resets the BZSDK singleton, and stopping the server frees port 18765 for the
        // next test.
        BZSDK.getInstance().logout();
        server.stop();
    }

    /**
     * Waits for the first init callback, whichever it is, then clears heard so a test sees only
     * its own events.
     */
    void init() {
        dayan.initChannel(activity, this);
        waitFor(() -> !heard.isEmpty());
        heard.clear();
    }

    /** Logs in through the login dialog, as a player types and clicks. */
    LoginDialog typeLogin(String name, String password) {
        // The idle runs the posted work that shows the dialog; the method returns after the click
        // without waiting for the server.
        dayan.loginChannel(activity, this);
        idle();
        LoginDialog dialog = dialog(LoginDialog.class);
        dialog.userNameInput.setText(name);
        dialog.passwordInput.setText(password);
        dialog.loginButton.performClick();
        return dialog;
    }

    /** The latest dialog of this kind shown. */
    static <T> T dialog(Class<T> kind) {
        // Walks from the newest dialog backwards, so after a reopen the current one is found;
        // returns null when none matches.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (kind.isInstance(shown.get(i))) {
                return kind.cast(shown.get(i));
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Example: a condition that turns true after three polls takes about 30 ms, while one still
     * false after 10 seconds fails with "timed out". The final idle runs tasks posted by the
     * callback that made it true.
     */
    static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    @Override public void initSuc(String msg) { heard.add("initSuc"); }
    @Override public void initFailed(String msg) { heard.add("initFailed"); }
    /**
     * Records only the key set, for example "loginSuc [dayan_token, dayan_uid]".
     */
    @Override public void onLoginSuc(Map<String, String> data, String msg) { heard.add("loginSuc " + data.keySet()); }
    @Override public void onLoginFailed(String msg) { heard.add("loginFailed"); }
    @Override public void onLogout(boolean success) { heard.add("logout " + success); }
    @Override public void onPaySuc(String msg) { heard.add("paySuc"); }
    @Override public void onPayFail(String msg) { heard.add("payFail"); }
}
