/*
 * Dialog that inflates bzhd_register_dialog by name. Its register button posts the trimmed name,
 * the MD5 of the password and the device number to registerUrl. On code "0" the name goes to the
 * "com_bz" preferences and to AccountStore under "account", the plain password and
 * autoLoginPending go to SdkState, this dialog is cancelled and a new LoginDialog is shown. A
 * server error, an unreadable reply or a network failure only shows a toast and leaves the dialog
 * open. Subclasses change only what onCreate puts in the fields.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Registers a name and password; on success the login dialog reopens and logs in with them. */
public class RegisterDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    /**
     * These three are bound in onCreate and stay null until the dialog is first shown.
     */
    public EditText userNameInput;
    public EditText passwordInput;
    public TextView registerButton;

    public RegisterDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity, activity.getResources().getIdentifier("bzhd_register_dialog", "layout", activity.getPackageName()), null));
        setCanceledOnTouchOutside(false);
        userNameInput = findViewById(activity.getResources().getIdentifier("bzhd_et_user_name", "id", activity.getPackageName()));
        passwordInput = findViewById(activity.getResources().getIdentifier("bzhd_et_user_pwd", "id", activity.getPackageName()));
        registerButton = findViewById(activity.getResources().getIdentifier("bzhd_bt_register", "id", activity.getPackageName()));
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes spaces-only input count as empty; the trimmed password is also what gets
        // hashed and kept.
        final String username = userNameInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        // Empty fields stop here with a toast, before any request.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        // Only the hex digest is sent; the plain password stays on the device and is stored in
        // SdkState after success.
        params.put("password", CommonUtils.encrypt(password, false));
        params.put("deviceNo", DeviceHelper.getInstance().getDeviceNo(activity));
        HttpClient.post(ApiConfig.registerUrl, new JSONObject(params).toString(), new HttpClient.HttpCallback() {
            @Override
            public void ok(String returnStr) {
                try {
                    JSONObject json = new JSONObject(returnStr);
                    // A non-"0" code shows the server's msg; a missing code key or invalid JSON
                    // falls into the catch below.
                    if (!"0".equals(json.getString("code"))) {
                        CommonUtils.showToast(activity, json.optString("msg"));
                        return;
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(activity, "服务器开小差");
                    return;
                }
                // commit writes synchronously, so the name is stored before LoginDialog opens.
                activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE).edit()
                        .putString("loginName", username).commit();
                AccountStore.save(username, "account");
                SdkState.password = password;
                // Both are set before LoginDialog is built, so they are in place whenever it reads
                // SdkState.
                SdkState.autoLoginPending = true;
                cancel();
                new LoginDialog(activity).show();
            }

            @Override
            public void fail() {
                // Also reached on a non-200 reply, since HttpClient reports that as fail.
                CommonUtils.showToast(activity, "网络异常，请连接网络后在试");
            }
        });
    }
}
