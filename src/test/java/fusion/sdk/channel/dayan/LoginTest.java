/*
 * Login-flow tests through the real dialogs: password login, refusals, automatic login after
 * registration, saved-token login and switching, quick and normal registration, the
 * forgotten-password page, and the floating window's dragging, collapsing and user-center page.
 * The helpers type into the dialogs and wait on heard or on toasts.
 */
package fusion.sdk.channel.dayan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.AccountStore;
import com.caltero.sdk.abcd.ApiConfig;
import com.caltero.sdk.abcd.FloatingWindow;
import com.caltero.sdk.abcd.ForgetPasswordDialog;
import com.caltero.sdk.abcd.LoginDialog;
import com.caltero.sdk.abcd.LoginResponseHandler;
import com.caltero.sdk.abcd.QuickRegisterDialog;
import com.caltero.sdk.abcd.RegisterDialog;
import com.caltero.sdk.abcd.SdkState;
import com.caltero.sdk.activity.CommonActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ChannelTestBase {
    /**
     * Inits, logs in as the server's player account and waits for the success callback.
     */
    private void loggedIn() {
        init();
        typeLogin("player", "secret");
        waitFor(() -> !heard.isEmpty());
    }

    @Test
    public void rightPasswordLogsInSavesTheAccountAndShowsTheFloatingWindow() {
        loggedIn();
        // A successful login hands the game exactly the dayan_token and dayan_uid keys.
        assertEquals(List.of("loginSuc [dayan_token, dayan_uid]"), heard);
        assertEquals("player", AccountStore.load("account"));
        // The name is saved, but no password lands in the com_bz preferences.
        assertFalse(activity.getSharedPreferences("com_bz", 0).contains("password"));
        assertTrue(BZSDK.getInstance().floatingWindow.windowView.isAttachedToWindow());
    }

    @Test
    public void wrongPasswordOrEmptyNameLogsNobodyIn() {
        init();
        typeLogin("player", "wrong");
        // The server's refusal appears as a toast saying the name or password is wrong.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        typeLogin("", "secret");
        // An empty name is caught in the dialog at once, with no wait; neither case reaches the
        // game or sets a UToken.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
        assertNull(BZSDK.getInstance().getUToken());
    }

    @Test
    public void savedAccountFillsTheDialogAndLogsInByItselfOnce() {
        loggedIn();
        dayan.logoutChannel(activity, false);
        // Clearing com_bz leaves the saved name in place, and the dialog still shows it.
        activity.getSharedPreferences("com_bz", 0).edit().clear().commit();
        heard.clear();
        // Mimics a finished registration: with the flag and password set, the dialog logs in by
        // itself, clears the flag and yields one callback.
        SdkState.autoLoginPending = true;
        SdkState.password = "secret"; // as a registration leaves it
        dayan.loginChannel(activity, this);
        waitFor(() -> !heard.isEmpty());
        LoginDialog dialog = dialog(LoginDialog.class);
        assertEquals("player", dialog.userNameInput.getText().toString());
        assertFalse(SdkState.autoLoginPending);
        assertEquals(1, heard.size());
    }

    @Test
    public void savedTokenLogsInAndSwitchesWithoutTheDialogUntilRefused() {
        loggedIn();
        String token = AccountStore.load("token");
        assertTrue(server.tokens.containsKey(token));
        dayan.logoutChannel(activity, false);
        // Logout removed the saved token, so it is put back as a fresh run would find it.
        AccountStore.save(token, "token"); // as a new run finds it, logged out
        heard.clear();
        ShadowDialog.reset();
        // The first login has no UToken and goes out as type 1; the second, made while logged in,
        // goes out as type 2, an account switch. Neither shows a dialog.
        dayan.loginChannel(activity, this);
        waitFor(() -> !heard.isEmpty());
        dayan.loginChannel(activity, this);
        waitFor(() -> heard.size() == 2);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("loginSuc [dayan_token, dayan_uid]", heard.get(1));
        // With its tokens forgotten, the server refuses and the game hears loginFailed; the next
        // login opens the dialog instead of sending a token.
        server.tokens.clear();
        dayan.loginChannel(activity, this);
        waitFor(() -> heard.size() == 3);
        assertEquals("loginFailed", heard.get(2));
        dayan.loginChannel(activity, this);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // An answer of this shape, given straight to a type-1 handler, is also reported as
        // loginFailed.
        new LoginResponseHandler(Map.of("token", token), 1).ok("{resultCode:'0', returnCode:'0', userId:'1'}");
        assertEquals("loginFailed", heard.get(3));
    }

    @Test
    public void quickRegisterEndsLoggedInAndATakenNameIsRefused() {
        init();
        dayan.loginChannel(activity, this);
        (dialog(LoginDialog.class)).quickRegisterLink.performClick();
        RegisterDialog register = (QuickRegisterDialog) ShadowDialog.getLatestDialog();
        String name = register.userNameInput.getText().toString();
        // Quick registration pre-fills a name beginning with bz; registering it creates the
        // account and logs in straight away.
        assertTrue(name.startsWith("bz"));
        register.registerButton.performClick();
        waitFor(() -> !heard.isEmpty());
        assertTrue(server.accounts.containsKey(name));
        assertEquals("loginSuc [dayan_token, dayan_uid]", heard.get(0));

        (dialog(LoginDialog.class)).registerLink.performClick();
        register = (RegisterDialog) ShadowDialog.getLatestDialog();
        // Registering the taken name player ends in a toast saying the name already exists.
        register.userNameInput.setText("player");
        register.passwordInput.setText("other");
        register.registerButton.performClick();
        waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgottenPasswordPageReturnsToTheLoginDialog() {
        init();
        dayan.loginChannel(activity, this);
        (dialog(LoginDialog.class)).forgetPwdLink.performClick();
        ForgetPasswordDialog page = (ForgetPasswordDialog) ShadowDialog.getLatestDialog();
        // The page loads ApiConfig.forgetPwdUrl; cancelling it tears down its WebView and leaves
        // the login dialog on top.
        assertEquals(ApiConfig.forgetPwdUrl, shadowOf(page.holder.webView).getLastLoadedUrl());
        page.cancel();
        assertNull(page.holder.webView);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time and event time are the same instant, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void floatingWindowSnapsCollapsesAndOpensTheUserCenter() {
        loggedIn();
        FloatingWindow window = BZSDK.getInstance().floatingWindow;
        touch(window.webView, MotionEvent.ACTION_DOWN, 100, 100);
        // Dropping the window near the right side snaps it to edge 2, with x set to screenWidth +
        // 1, just past the screen.
        touch(window.webView, MotionEvent.ACTION_MOVE, window.screenWidth - 20, 150);
        touch(window.webView, MotionEvent.ACTION_UP, window.screenWidth - 20, 150);
        assertEquals(2, window.edge);
        assertEquals(window.screenWidth + 1, window.layoutParams.x);
        // A tap opens the user center in CommonActivity and collapses the window; a second tap
        // expands it again.
        touch(window.webView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(window.webView, MotionEvent.ACTION_UP, 50, 50);
        assertTrue(window.collapsed);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
        touch(window.webView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(window.webView, MotionEvent.ACTION_UP, 50, 50);
        assertFalse(window.collapsed);

        // Starting the recorded intent shows its URL, and destroying the page nulls the holder's
        // WebView.
        ActivityController<CommonActivity> page = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        assertEquals(intent.getStringExtra("intent_key_web_view_url"), shadowOf(page.get().holder.webView).getLastLoadedUrl());
        page.destroy();
        assertNull(page.get().holder.webView);
    }

    @Test
    public void floatingWindowTapWhenLoggedOutOpensLogin() {
        init();
        // While logged out, setBzhdFloat shows the window, and a tap opens the login dialog
        // instead.
        BZSDK.getInstance().setBzhdFloat(true);
        View view = BZSDK.getInstance().floatingWindow.webView;
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_UP, 50, 50);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }
}
