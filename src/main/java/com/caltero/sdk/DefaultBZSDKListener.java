/*
 * Base class the game extends to receive SDK callbacks. BZSDK starts with a plain instance, so
 * events before setSDKListener simply vanish.
 */
package com.caltero.sdk;

import com.caltero.sdk.bean.UToken;

/** The SDK's callbacks to the game; each does nothing until overridden. */
public class DefaultBZSDKListener {
    public void onInitResult(InitResult initResult) {
    }

    public void onLoginResult(int loginType, UToken data) {
    }

    public void onSwitchAccount(int loginType, UToken data) {
    }

    public void onLogout() {
    }

    public void onPayResult(PayResult payResult) {
    }

    public void onGameExit() {
    }
}
