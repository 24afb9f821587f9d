/*
 * Account-and-password login dialog. onCreate inflates a layout looked up by name, sizes the
 * window to 400 dp wide and routes the five clickable views to onClick. It shows account
 * registration in place of quick registration when DeviceHelper has quick registration disabled.
 * fillSavedAccount prefills the last username from preferences or AccountStore and, when
 * SdkState.autoLoginPending is set, logs in at once with SdkState.password. doLogin validates the
 * input and posts a JSON body to ApiConfig.apiUrl. On a "0" code it saves the username, builds a
 * UToken, hands it to BZSDK and cancels the dialog; any other code shows the server's message.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.packet.RedPacketData;
import com.caltero.sdk.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public TextView forgetPwdLink;
    public TextView loginButton;
    public EditText passwordInput;
    public TextView quickRegisterLink;
    public TextView accountRegisterLink;
    public TextView registerLink;
    public EditText userNameInput;


    public LoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view IDs are resolved by name at runtime, so they must exist in the host
        // package's resources under exactly these names. getIdentifier returns 0 for a missing
        // name, and the matching findViewById and setOnClickListener calls below then fail.
        setContentView(View.inflate(activity, activity.getResources().getIdentifier("bzhd_login_dailog", "layout", activity.getPackageName()), null));
        //将属性设置给窗体
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = DensityUtils.dp2px(activity, 400);
        getWindow().setAttributes(wl);

        setCanceledOnTouchOutside(false);

        userNameInput = this.findViewById(activity.getResources().getIdentifier("bzhd_et_user_name", "id", activity.getPackageName()));
        passwordInput = this.findViewById(activity.getResources().getIdentifier("bzhd_et_user_pwd", "id", activity.getPackageName()));
        loginButton = this.findViewById(activity.getResources().getIdentifier("bzhd_bt_login", "id", activity.getPackageName()));
        registerLink = this.findViewById(activity.getResources().getIdentifier("tx_register", "id", activity.getPackageName()));
        quickRegisterLink = this.findViewById(activity.getResources().getIdentifier("tx_quick_register", "id", activity.getPackageName()));
        forgetPwdLink = this.findViewById(activity.getResources().getIdentifier("tv_forgment_pwd", "id", activity.getPackageName()));
        accountRegisterLink = findViewById(activity.getResources().getIdentifier("tx_account_register", "id", activity.getPackageName()));

        accountRegisterLink.setOnClickListener(this);
        forgetPwdLink.setOnClickListener(this);
        quickRegisterLink.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        //判断是否开启快捷注册
        if (!DeviceHelper.getInstance().quickRegisterEnabled) {
            quickRegisterLink.setVisibility(View.GONE);
            accountRegisterLink.setVisibility(View.VISIBLE);
        }

        //填充之前使用过的账号密码
        this.fillSavedAccount();
    }


    public void fillSavedAccount() {

        SharedPreferences setting = activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
        String loginName = setting.getString("loginName", "");
        // The password field is filled only for a pending auto-login; otherwise it is left empty.
        String pwd = SdkState.autoLoginPending ? SdkState.password : ""; // 密码不保存


        // A stored loginName takes priority; the AccountStore entry under "account" is used only
        // when the preference is missing or empty.
        if (loginName == null || "".equals(loginName)) {
            String currAccount = AccountStore.load("account");
            if (currAccount != null) {
                loginName = currAccount;
            }
        }

        if (loginName != null && !"".equals(loginName)) {

            // 显示上次登录记录
            SharedPreferences settings = activity.getSharedPreferences(
                    "com_bz", Context.MODE_PRIVATE);
            // Writing the name back makes a value taken from AccountStore the stored loginName,
            // and any "password" entry is removed.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("loginName", loginName); // 保存用户名
            editor.remove("password"); // 不保存密码
            editor.commit(); // 提交

            userNameInput.setText(loginName);
            passwordInput.setText(pwd);

            if (SdkState.autoLoginPending) {
                // The flag is cleared before the request, so later calls, including the second
                // pass on first show, do not log in again.
                SdkState.autoLoginPending = false;
                doLogin(loginName, pwd);
            }
        }
    }

    public final void doLogin(final String username, final String password) {

        final Map extraParams = new HashMap();

        // Each check returns after a toast, before any network call is made or the progress dialog
        // is shown.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the CommonUtils.encrypt result goes into the request map; the plain password does
        // not.
        String passwordEncry = CommonUtils.encrypt(password, false);
        extraParams.put("password", passwordEncry);
        extraParams.put("username", username);

        String deviceNo = DeviceHelper.getInstance().getDeviceNo(activity);
        if (TextUtils.isEmpty(deviceNo)) {
            Toast.makeText(activity, "获取设备号失败", Toast.LENGTH_SHORT).show();
            return;
        }
        extraParams.put("mobileBrand", Build.MANUFACTURER);
        extraParams.put("mobileModel", Build.MODEL);
        extraParams.put("deviceNo", deviceNo);
        extraParams.put("channelGameCode", BZSDK.getInstance().getChannelGameCode());

        // 日志中不输出密码
        Map logParams = new HashMap(extraParams);
        logParams.remove("password");
        LogHelper.info("登录请求参数: " + logParams.toString());

        JSONObject jsonObject = new JSONObject(extraParams);
        String url = ApiConfig.apiUrl;

        // The progress dialog is opened with the SDK context and closed with this dialog's
        // activity in both callbacks.
        ProgressDialogHelper.show(true, BZSDK.getInstance().getContext());
        HttpClient.post(url, jsonObject.toString(), new HttpClient.HttpCallback() {

            @Override
            public void ok(String returnStr) {
                ProgressDialogHelper.show(false, activity);
                LogHelper.info("登录请求结果: " + returnStr);
                // A null body only hides the progress dialog; no message is shown.
                if (returnStr != null) {
                    JSONObject json = new JSONObject();

                    try {
                        // If parsing fails, json stays an empty object, so getString("code") below
                        // throws and the fallback message is shown.
                        json = new JSONObject(returnStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String msg;
                    try {
                        if ("0".equals(json.getString("code"))) {

                            // 保存此次账号密码
                            SharedPreferences settings = LoginDialog.this
                                    .activity.getSharedPreferences(
                                            "com_bz", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("loginName", username); // 保存用户名
                            editor.remove("password"); // 不保存密码
                            editor.commit(); // 提交
                            // The username is saved before the data fields are read, so if a
                            // required key below is missing, the name stays stored while the user
                            // sees the fallback message instead of a login.
                            AccountStore.save(username, "account");

                            JSONObject data = json.getJSONObject("data");

                            final UToken token = new UToken();
                            String userId = data.getString("userId");
                            token.setSdkUserID(userId);
                            token.setUserID(userId);

                            token.setToken(data.getString("token"));
                            token.setSdkUsername(data.getString("userId"));
                            token.setUsername(data.getString("userId"));
                            token.setPi(data.getString("pi"));
                            // "05" is the default for any status not listed; for example, status
                            // "1" becomes "03", "4" becomes "01", and "9" stays "05".
                            token.setPiStatus("05");
                            token.setSuc(true);
                            String status = data.getString("status");
                            if ("0".equals(status)) {
                                token.setPiStatus("02");
                            } else if ("4".equals(status)) {
                                token.setPiStatus("01");
                            } else if ("1".equals(status)) {
                                token.setPiStatus("03");
                            } else if ("2".equals(status)) {
                                token.setPiStatus("04");
                            } else if ("7".equals(status)) {
                                token.setPiStatus("07");
                            }
                            token.setUserType(data.getString("userType"));
                            // sumAmount is optional and defaults to 0, while phoneStatus, openid
                            // and packetStatus are required and throw if absent.
                            if (data.has("sumAmount")) {
                                token.setSumAmount(data.getInt("sumAmount"));
                            } else {
                                token.setSumAmount(0);
                            }
                            SdkState.phoneBound = data.getBoolean("phoneStatus");
                            SdkState.openId = data.getString("openid");

                            // The token reaches the game as onLoginResult with code 4, in the same
                            // posted runnable that turns the floating window on.
                            BZSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogHelper.info("登录成功通知游戏=>" + token.toString());
                                    BZSDK.getInstance().onLoginResult(4, token);
                                    BZSDK.getInstance().setBzhdFloat(true);
                                }
                            });

                            boolean packetStatus = data.getBoolean("packetStatus");
                            // A false packetStatus replaces SdkState.redPacketData with a fresh
                            // RedPacketData; true leaves it untouched.
                            if (!packetStatus) {
                                SdkState.redPacketData = new RedPacketData();
                            }
                            // Returning here skips the message toast used for unsuccessful
                            // replies.
                            LoginDialog.this.cancel();
                            return;
                        }
                        // Any code other than "0" shows the server's msg text.
                        msg = json.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = "服务器开小差";
                    }
                    final String message = msg;
                    BZSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void fail() {
                ProgressDialogHelper.show(false, activity);
                // fail shows its toast directly through getContext, while ok posts its toast
                // through runOnMainThread.
                Toast.makeText(getContext(), "网络异常，请连接网络后在试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void show() {
        super.show();

        // Errors from prefilling are logged, so they do not propagate out of show after the dialog
        // is already visible.
        try {
            this.fillSavedAccount();
        } catch (Exception e) {
            LogHelper.error(e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {

        if (v == loginButton) {
            // Both fields are trimmed, so leading and trailing spaces never reach doLogin, and an
            // entry of only spaces counts as empty.
            String username = userNameInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            doLogin(username, password);

        } else if (v == registerLink) {
            // Each link cancels this dialog before opening its target dialog.
            this.cancel();
            new RegisterDialog(activity).show();

        } else if (v == quickRegisterLink) {
            this.cancel();
            new QuickRegisterDialog(activity).show();

        } else if (v == forgetPwdLink) {
            this.cancel();
            new ForgetPasswordDialog(activity, 0).show();
        } else if (v == accountRegisterLink) {
            this.cancel();
            // 打开账号注册
            new AccountRegisterDialog(activity).show();
        }
    }
}
