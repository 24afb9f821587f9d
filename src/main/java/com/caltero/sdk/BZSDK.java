/*
 * Singleton that holds the game's activity, the listener and the current login token, and relays
 * SDK events to the game. init stores the activity, may repoint ApiConfig from the manifest's
 * BZ_API_URL, posts appId and appKey to the init endpoint, and reports InitResult code 1 or 2.
 * Because meta and the floating button both use context, init must run before getChannelGameCode
 * or any float call. Login results pass through keepToken before reaching the listener. The
 * lifecycle methods show or hide the floating button depending on whether a token is held.
 */
package com.caltero.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.caltero.sdk.abcd.AccountStore;
import com.caltero.sdk.abcd.ApiConfig;
import com.caltero.sdk.abcd.ClipboardDialog;
import com.caltero.sdk.abcd.DeviceHelper;
import com.caltero.sdk.abcd.FloatingWindow;
import com.caltero.sdk.abcd.HttpClient;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BZSDK {
    private static final BZSDK INSTANCE = new BZSDK();
    /**
     * Starts as the do-nothing default, so callbacks made before setSDKListener are dropped
     * instead of hitting null.
     */
    private DefaultBZSDKListener listener = new DefaultBZSDKListener();
    /**
     * Set by init; meta, setBzhdFloat and CommonUtils.installApk all read it.
     */
    private Activity context;
    /**
     * Set by a type 4 login and cleared by a type 5 login or logout. Whether it is null decides if
     * the floating button comes back on start, resume and restart.
     */
    private UToken uToken;
    public FloatingWindow floatingWindow;

    public static BZSDK getInstance() {
        return INSTANCE;
    }

    public void setSDKListener(DefaultBZSDKListener listener) {
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    public UToken getUToken() {
        return uToken;
    }

    /**
     * Returns null when the meta-data bundle is absent, the key is absent or the package can't be
     * found.
     */
    private String meta(String key) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void init(final Activity activity, String appId, String appKey) {
        this.context = activity;
        String apiUrl = meta("BZ_API_URL");
        // An empty or missing value keeps the base ApiConfig already has.
        if (!TextUtils.isEmpty(apiUrl)) {
            ApiConfig.setBaseUrl(apiUrl);
        }
        JSONObject params = new JSONObject();
        try {
            // put with these non-null string keys and values does not fail, so the checked
            // exception is only rewrapped.
            params.put("appId", appId).put("appKey", appKey);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        HttpClient.post(ApiConfig.initUrl, params.toString(), new HttpClient.HttpCallback() {
            @Override
            public void ok(String returnStr) {
                try {
                    JSONObject json = new JSONObject(returnStr);
                    // Any code other than "0" reports failure code 2 with the server's msg. A
                    // reply with no code key throws and is reported through the catch instead.
                    if (!"0".equals(json.getString("code"))) {
                        listener.onInitResult(new InitResult(2, json.optString("msg")));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    // Absent means false; the flag is kept on the DeviceHelper singleton for later
                    // reads.
                    DeviceHelper.getInstance().quickRegisterEnabled = data.optBoolean("quickRegister");
                    String updateUrl = data.optString("updateUrl");
                    if (!TextUtils.isEmpty(updateUrl)) {
                        // A non-empty updateUrl opens the update dialog, which starts the
                        // download; init still reports success right after.
                        new ClipboardDialog(activity, updateUrl).show();
                    }
                    listener.onInitResult(new InitResult(1, "init success"));
                } catch (JSONException e) {
                    listener.onInitResult(new InitResult(2, e.getMessage()));
                }
            }

            @Override
            public void fail() {
                // HttpClient gives a null body both for transport errors and for non-200 replies,
                // so both end here.
                listener.onInitResult(new InitResult(2, "network error"));
            }
        });
    }

    /**
     * HttpClient delivers every callback through this; each call makes a new Handler on the main
     * looper.
     */
    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** 4 is success: the token is kept for the next token login; 5 is failure: the saved token is forgotten. */
    private void keepToken(int loginType, UToken token) {
        // Any type other than 4 or 5 changes neither the field nor the stored token.
        if (loginType == 4) {
            uToken = token;
            // AccountStore writes it to a file under key "token", so it lasts beyond this process.
            AccountStore.save(token.getToken(), "token");
        } else if (loginType == 5) {
            AccountStore.save(null, "token");
        }
    }

    /**
     * The token is stored before the listener runs, so the listener can already read getUToken.
     */
    public void onLoginResult(int loginType, UToken token) {
        keepToken(loginType, token);
        listener.onLoginResult(loginType, token);
    }

    public void onSwitchAccount(int loginType, UToken token) {
        keepToken(loginType, token);
        listener.onSwitchAccount(loginType, token);
    }

    /**
     * Clears the token in memory and in the file and removes the floating button; the listener is
     * not told.
     */
    public void logout() {
        uToken = null;
        AccountStore.save(null, "token");
        setBzhdFloat(false);
    }

    public void onPayResult(PayResult payResult) {
        listener.onPayResult(payResult);
    }

    public void onGameExit() {
        listener.onGameExit();
    }

    /** Reports the login to the server; a failure is only logged. */
    public void pushEvent(UToken token) {
        JSONObject params = new JSONObject();
        try {
            params.put("event", "login").put("userId", token.getUserID());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        HttpClient.post(ApiConfig.eventUrl, params.toString(), new HttpClient.HttpCallback() {
            @Override
            public void ok(String returnStr) {
                LogHelper.info("event: " + returnStr);
            }

            @Override
            public void fail() {
                LogHelper.error("event push failed");
            }
        });
    }

    /**
     * true builds the window once and reuses it. false removes it and drops the reference, so the
     * next show builds a new one. false with no window does nothing.
     */
    public void setBzhdFloat(boolean show) {
        if (show) {
            if (floatingWindow == null) {
                floatingWindow = new FloatingWindow(context);
            }
            floatingWindow.show();
        } else if (floatingWindow != null) {
            floatingWindow.remove();
            floatingWindow = null;
        }
    }

    /** The channel game code, meta-data BZ_CHANNEL. */
    public String getChannelGameCode() {
        // null when the manifest lacks the key.
        return meta("BZ_CHANNEL");
    }

    /**
     * Shared by onStart, onResume and onRestart: with no token no button appears.
     */
    private void showFloatWhenLoggedIn() {
        if (uToken != null) {
            setBzhdFloat(true);
        }
    }

    /**
     * Only hides the view: the window stays added, so a later show just makes it visible again.
     */
    private void hideFloat() {
        if (floatingWindow != null) {
            floatingWindow.hide();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogHelper.info("onActivityResult " + requestCode);
    }

    public void onStart(Activity activity) {
        showFloatWhenLoggedIn();
    }

    public void onPause(Activity activity) {
        hideFloat();
    }

    public void onResume(Activity activity) {
        showFloatWhenLoggedIn();
    }

    public void onNewIntent(Intent intent) {
        LogHelper.info("onNewIntent " + intent);
    }

    public void onStop(Activity activity) {
        hideFloat();
    }

    /**
     * Unlike onPause and onStop, this removes the window completely.
     */
    public void onDestroy(Activity activity) {
        setBzhdFloat(false);
    }

    public void onRestart(Activity activity) {
        showFloatWhenLoggedIn();
    }
}
