/*
 * HTTP callback for a token-based login or account switch; it keeps the request's parameters in
 * extraParams. A reply must have both resultCode and returnCode equal to "0". A reply that fails
 * either check, a transport failure, or any exception while reading fields all lead to
 * onLoginResult(5, null). On success it builds a UToken and routes it by loginType: 1 goes to
 * onLoginResult through runOnMainThread, and any other value goes to onSwitchAccount; both paths
 * then call pushEvent.
 */
package com.caltero.sdk.abcd;

import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.utils.LogHelper;

import java.util.Map;

import org.json.JSONObject;

public final class LoginResponseHandler implements HttpClient.HttpCallback {
    public final int loginType;
    public final Map extraParams;

    public LoginResponseHandler(Map extraParams, int loginType) {
        this.extraParams = extraParams;
        this.loginType = loginType;
    }

    @Override
    public void fail() {
        BZSDK.getInstance().onLoginResult(5, null);
    }

    @Override
    public void ok(String returnStr) {
        try {
            JSONObject json = new JSONObject(returnStr);
            if (!"0".equals(json.getString("resultCode"))) {
                Toast.makeText(BZSDK.getInstance().getContext(), json.getString("returnMsg"), Toast.LENGTH_SHORT).show();
                BZSDK.getInstance().onLoginResult(5, null);
                return;
            }

            if (!"0".equals(json.getString("returnCode"))) {
                Toast.makeText(BZSDK.getInstance().getContext(), json.getString("returnMsg"), Toast.LENGTH_SHORT).show();
                BZSDK.getInstance().onLoginResult(5, null);
                return;
            }

            // A "userId" field is preferred, with "result" as the fallback; getString throws if
            // both are missing.
            String userId = json.optString("userId", null);
            if (userId == null) {
                userId = json.getString("result");
            }

            UToken token = new UToken();
            token.setSuc(true);
            token.setUsername(userId);
            // The token value comes from the request's own parameters rather than the reply, so
            // extraParams must hold a "token" entry.
            token.setToken((String) this.extraParams.get("token"));
            token.setSdkUsername(userId);
            token.setUserID(userId);
            token.setSdkUserID(userId);

            String realNameStatus = json.getString("realNameStatus");
            // realNameStatus is stored as is, and pi is read only when it equals "02".
            token.setPiStatus(realNameStatus);
            if ("02".equals(realNameStatus)) {
                token.setPi(json.getString("pi"));
            }

            // Unlike in LoginDialog, sumAmount is required here; if it is absent, the catch below
            // sends the failure result.
            token.setSumAmount(json.getInt("sumAmount"));
            token.setUserType(json.getString("userType"));

            LogHelper.info("通知cp登录成功:" + token.toString());
            if (this.loginType == 1) {
                BZSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BZSDK.getInstance().onLoginResult(4, token);
                    }
                });
            } else {
                BZSDK.getInstance().onSwitchAccount(4, token);
            }
            BZSDK.getInstance().pushEvent(token);
        } catch (Exception e) {
            e.printStackTrace();
            BZSDK.getInstance().onLoginResult(5, null);
        }

    }
}
