/*
 * Singleton that places one pay order: pay copies PayParams and the role level into a JSON body,
 * posts it to ApiConfig.payUrl, and turns the answer into a PayResult for BZSDK.onPayResult. Each
 * ok or fail callback produces exactly one result, and every answer it cannot read becomes
 * STATUS_FAILED.
 */
package com.caltero.sdk.plugin;

import android.app.Activity;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.PayResult;
import com.caltero.sdk.abcd.ApiConfig;
import com.caltero.sdk.abcd.HttpClient;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BZPay {
    private static final BZPay INSTANCE = new BZPay();
    /** Reported when the order gets no answer. */
    public static final String STATUS_FAILED = "03";

    public static BZPay getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, PayParams params, GameRoleInfo role) {
        Map<String, Object> order = new HashMap<>();
        order.put("orderId", params.getOrderId());
        // toPlainString avoids exponent notation, so a scale-2 amount such as 6.50 is sent as
        // "6.50".
        order.put("money", params.getMoney().toPlainString());
        order.put("serverId", params.getServerId());
        order.put("serverName", params.getServerName());
        order.put("roleId", params.getRoleId());
        order.put("roleName", params.getRoleName());
        order.put("roleLevel", role.getRoleLevel());
        order.put("productName", params.getProductName());
        // The userId key is present only when a player is logged in.
        if (BZSDK.getInstance().getUToken() != null) {
            order.put("userId", BZSDK.getInstance().getUToken().getUserID());
        }
        HttpClient.post(ApiConfig.payUrl, new JSONObject(order).toString(), new HttpClient.HttpCallback() {
            @Override
            public void ok(String returnStr) {
                JSONObject data = null;
                try {
                    // optJSONObject gives null when data is missing or is not an object; a parse
                    // error also leaves data null.
                    data = new JSONObject(returnStr).optJSONObject("data");
                } catch (Exception e) {
                    // no readable answer: reported as failed below
                }
                // Example: {"data":{"status":"x"}} reports "x", while {"data":{}} or unparsable
                // text reports STATUS_FAILED.
                BZSDK.getInstance().onPayResult(new PayResult(data == null ? STATUS_FAILED : data.optString("status", STATUS_FAILED)));
            }

            @Override
            public void fail() {
                BZSDK.getInstance().onPayResult(new PayResult(STATUS_FAILED));
            }
        });
    }
}
