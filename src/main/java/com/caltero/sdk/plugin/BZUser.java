/*
 * Singleton for account actions taken for the game. login either posts the saved token for a
 * silent login, leaving the answer to LoginResponseHandler, or opens LoginDialog when no token is
 * stored. submitExtraData posts role data and only logs the answer; logout defers to BZSDK.
 */
package com.caltero.sdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.AccountStore;
import com.caltero.sdk.abcd.ApiConfig;
import com.caltero.sdk.abcd.HttpClient;
import com.caltero.sdk.abcd.LoginDialog;
import com.caltero.sdk.abcd.LoginResponseHandler;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BZUser {
    private static final BZUser INSTANCE = new BZUser();

    public static BZUser getInstance() {
        return INSTANCE;
    }

    /** Logs in with the saved token where there is one (an account switch when a player is logged in), else shows the login dialog. */
    public void login(Activity activity) {
        String token = AccountStore.load("token");
        if (TextUtils.isEmpty(token)) {
            new LoginDialog(activity).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("channelGameCode", BZSDK.getInstance().getChannelGameCode());
        // The type is 1 when BZSDK holds no UToken and 2 when one is present; the handler also
        // receives the same params map.
        int loginType = BZSDK.getInstance().getUToken() == null ? 1 : 2;
        HttpClient.post(ApiConfig.tokenLoginUrl, new JSONObject(params).toString(), new LoginResponseHandler(params, loginType));
    }

    public void logout(Activity activity) {
        BZSDK.getInstance().logout();
    }

    public void submitExtraData(Activity activity, UserExtraData data) {
        Map<String, Object> params = new HashMap<>();
        // dataType goes out as a JSON number, while the other values are strings from
        // GameRoleInfo, so level 12 arrives as "12".
        params.put("dataType", data.getDataType());
        params.put("serverId", data.getServerId());
        params.put("serverName", data.getServerName());
        params.put("roleId", data.getRoleId());
        params.put("roleName", data.getRoleName());
        params.put("roleLevel", data.getRoleLevel());
        // The answer is only logged; a failure is neither retried nor passed on to the game.
        HttpClient.post(ApiConfig.roleUrl, new JSONObject(params).toString(), new HttpClient.HttpCallback() {
            @Override
            public void ok(String returnStr) {
                LogHelper.info("role: " + returnStr);
            }

            @Override
            public void fail() {
                LogHelper.error("role submit failed");
            }
        });
    }

    /** Asks to confirm; yes tells the game and finishes its activity. */
    public void exit(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The game hears of the exit before the activity finishes; the negative
                        // button has no listener and only closes the dialog.
                        BZSDK.getInstance().onGameExit();
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
