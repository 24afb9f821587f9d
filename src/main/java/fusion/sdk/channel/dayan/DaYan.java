/*
 * Adapts the BZSDK channel SDK to the PolymerChannelSdk interface, passing init, login, logout,
 * role data, payment, exit and activity lifecycle calls to BZSDK and turning its callbacks back
 * into the framework's listeners. The application callbacks must run first. onAttachBaseContext
 * creates the DaYanApplication wrapper, and onCreate reads the app id and key from manifest
 * metadata; later steps depend on both. initChannel registers a single listener whose callbacks
 * read the login and pay listener fields, so those callbacks only reach the framework once
 * loginChannel or payChannel has stored them. Results from both login and account switch become a
 * map holding the user id and token.
 */
package fusion.sdk.channel.dayan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.DefaultBZSDKListener;
import com.caltero.sdk.InitResult;
import com.caltero.sdk.PayResult;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.plugin.BZPay;
import com.caltero.sdk.plugin.BZUser;

import fusion.lm.communal.primary.PolymerChannelSdk;
import fusion.lm.communal.primary.listenercallbacks.dialogListener;
import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.primary.listenercallbacks.loginStateListener;
import fusion.lm.communal.primary.listenercallbacks.payListener;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.communal.utils.various.PermissionHelper;
import fusion.lm.means.callback.Appication;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class DaYan extends PolymerChannelSdk implements Appication {
    /**
     * Log tag used by every log call in this class.
     */
    private String Tag = "dayan";
    DaYanApplication bzApplication;

    initListener initListener;
    payListener mPayListener;

    /**
     * Records the last result reported through onInitResult.
     */
    boolean initSuccess = false;
    /**
     * Filled in onCreate from manifest metadata and passed to BZSDK init; both stay empty strings
     * until onCreate has run.
     */
    String bz_appid = "";
    String bz_appkey = "";

    @Override
    public int getChannelId() {
        return 1112;
    }

    @Override
    public String getChannelName() {
        return "dayan";
    }

    @Override
    public String getChannelVersion() {
        return "2.3.3";
    }

    @Override
    protected Map<String, String> getTfChannelMap() {
        // This channel supplies no extra channel map.
        return null;
    }

    @Override
    protected void initChannel(final Activity activity, final initListener initListener) {
        Log.d(Tag, "initChannel");
        this.initListener = initListener;
        // The listener is registered before init is called, so the init result and later login,
        // pay and logout events all reach it.
        BZSDK.getInstance().setSDKListener(new DefaultBZSDKListener() {
            @Override
            public void onSwitchAccount(int loginType, UToken data) {
                switch (loginType) {
                    case 4: // 成功
                        Log.d(Tag, "loginSuccess_dayan_user:" + data);
                        HashMap<String, String> map = new HashMap<>();
                        // If reading the user id or token from data throws, for example on a null
                        // data object, the exception message goes to onLoginFailed.
                        try {
                            map.put("dayan_uid", ("" + data.sdkUserID));
                            map.put("dayan_token", data.token);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mLoginStateListener != null) {
                                mLoginStateListener.onLoginFailed(e.getMessage());
                            }
                        }
                        if (mLoginStateListener != null) {
                            mLoginStateListener.onLoginSuc(map, null);
                        }
                        break;
                    case 5: // 失败
                        if (mLoginStateListener != null) {
                            mLoginStateListener.onLoginFailed(null);
                        }
                        break;
                }
            }

            @Override
            public void onPayResult(PayResult payResult) {
                Log.d(Tag, "大雁 支付结果=" + payResult);
                // Only status "02" counts as success; every other status goes to onPayFail.
                if (payResult.status.equals("02")) {  // 支付成功
                    if (mPayListener != null) {
                        mPayListener.onPaySuc("支付成功");
                    }
                } else {
                    if (mPayListener != null) {
                        mPayListener.onPayFail(null);
                    }
                }
            }

            @Override
            public void onInitResult(InitResult initResult) {
                // Codes other than the two handled leave initSuccess unchanged and notify neither
                // callback.
                int code = initResult.getCode();
                switch (code) {
                    case 1: // 成功
                        initSuccess = true;
                        // Uses the initListener passed to initChannel and captured as final, not
                        // the field of the same name.
                        initListener.initSuc(null);
                        break;
                    case 2: // 失败
                        initSuccess = false;
                        initListener.initFailed(null);
                        break;
                }
            }

            @Override
            public void onGameExit() {

            }

            @Override
            public void onLogout() {
                // A logout started on the SDK side is passed on with true.
                if (mLoginStateListener != null) {
                    mLoginStateListener.onLogout(true);
                }
            }

            @Override
            @SuppressLint("ShowToast")
            public void onLoginResult(int loginType, UToken data) {
                switch (loginType) {
                    case 4: // 成功
                        Log.d(Tag, "loginSuccess_dayan_user:" + data);
                        HashMap<String, String> map = new HashMap<>();
                        try {

                            map.put("dayan_uid", ("" + data.sdkUserID));
                            map.put("dayan_token", data.token);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mLoginStateListener != null) {
                                mLoginStateListener.onLoginFailed(e.getMessage());
                            }
                        }
                        if (mLoginStateListener != null) {
                            mLoginStateListener.onLoginSuc(map, null);
                        }
                        break;
                    case 5: // 失败
                        if (mLoginStateListener != null) {
                            mLoginStateListener.onLoginFailed(null);
                        }
                        break;
                }
            }
        });
        // bz_appid and bz_appkey come from onCreate, so init gets empty strings if the application
        // callbacks have not run.
        BZSDK.getInstance().init(activity, bz_appid, bz_appkey);
    }

    //==========================登录===============================
    loginStateListener mLoginStateListener;
    @Override
    protected void loginChannel(Activity activity, loginStateListener mLoginStateListener) {
        // Stored so the SDK listener can report the login result when it arrives later.
        this.mLoginStateListener = mLoginStateListener;
        BZUser.getInstance().login(activity);
    }

    //==========================登出===============================
    @Override
    protected void logoutChannel(Activity activity, boolean isSwitchAccount) {
        Log.d(Tag, "logoutChannel");
        // The framework is told about the logout right after the SDK call, without waiting for the
        // SDK's onLogout callback.
        BZUser.getInstance().logout(activity);
        if (mLoginStateListener != null) {
            mLoginStateListener.onLogout(true);
        }
    }

    @Override
    protected void changeLogo(String s) {

    }

    @Override
    protected void submitChannelData(Activity activity, FusionUserExtraData fusionUserExtraData) {
        Log.d(Tag, "submitChannelData");
        BZUser.getInstance().submitExtraData(activity, createExtraData(fusionUserExtraData));
    }

    /**
     * Copies the data type only when it is 2, 3 or 4; any other type keeps the SDK object's
     * default. Server id and role level become strings by concatenation, so level 35 becomes "35".
     */
    private UserExtraData createExtraData(FusionUserExtraData data) {
        UserExtraData userExtraData = new UserExtraData();
        if (data.getDataType() == 2) {
            userExtraData.setDataType(2);
        } else if (data.getDataType() == 3) {
            userExtraData.setDataType(3);
        } else if (data.getDataType() == 4) {
            userExtraData.setDataType(4);
        }
        userExtraData.setServerId("" + data.getServerId());
        userExtraData.setServerName(data.getServerName());
        userExtraData.setRoleName(data.getRoleName());
        userExtraData.setRoleLevel(data.getRoleLevel() + "");
        userExtraData.setRoleId(data.getRoleId());
        return userExtraData;
    }

    /********************************************************************
     *****************************application*********************************
     ********************************************************************/
    @Override
    public void onCreate(Application application) {
        // bzApplication is created in onAttachBaseContext; if that has not run first, this throws
        // a NullPointerException.
        bzApplication.onCreate();

        bz_appid = "" + ManifestUtil.getMetaMsg(application, "BZ_APP_ID");
        // Drops the first character of the value read for BZ_APP_ID, so "a1001" becomes "1001". An
        // empty string here would make substring(1) throw.
        bz_appid = bz_appid.substring(1);
        bz_appkey = ManifestUtil.getMetaMsg(application, "BZ_APP_KEY");
        Log.d(Tag, "application = onCreate " + bz_appid);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        Log.d(Tag, "application = onAttachBaseContext");
        // Creates the SDK application wrapper that the other application callbacks forward to.
        bzApplication = new DaYanApplication();
        bzApplication.attachBaseContext(application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        Log.d(Tag, "application = onConfigurationChanged");
        bzApplication.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate(Application application) {
        Log.d(Tag, "application = onTerminate");
        bzApplication.onTerminate();
    }

    @Override
    protected void payChannel(Activity activity, FusionPayParams params, payListener mPayListener) {
        Log.d(Tag, "payChannel params=" + params);
        // Role info goes to the SDK alongside the pay params, and both take their server and role
        // fields from the same params.
        GameRoleInfo role = new GameRoleInfo();
        role.setServerId("" + params.getServerId());
        role.setServerName(params.getServerName());
        role.setRoleId("" + params.getRoleId());
        role.setRoleName(params.getRoleName());
        role.setRoleLevel(params.getRoleLevel() + "");
        String productDesc = "购买" + params.getProductName() + "*" + params.getBuyNum() + "个";
        // Stored before the pay call so that onPayResult can report the outcome.
        this.mPayListener = mPayListener;
        // Moves the decimal point two places left, so a per_price of 600 becomes 6.00 in the
        // PayParams.
        BigDecimal money = new BigDecimal(params.getPer_price()).movePointLeft(2);
        // The fusion order id, converted to a string, is the order id sent to the SDK.
        PayParams payparams = new PayParams("" + params.getFusionOrder().getOrder_id(), money, params.getServerId(), params.getServerName(), "" + params.getRoleId(), params.getRoleName(), params.getProductName());
        BZPay.getInstance().pay(activity, payparams, role);
    }

    /********************************************************************
     *****************************退出*********************************
     ********************************************************************/
    dialogListener mDialogListener;
    @Override
    protected boolean exitChannel(Activity activity, dialogListener mDialogListener) {
        // Stores the dialog listener, hands the exit to the SDK, and returns true once the request
        // is made.
        this.mDialogListener = mDialogListener;
        BZUser.getInstance().exit(activity);
        return true;
    }

    /********************************************************************
     *****************************生命周期*********************************
     ********************************************************************/
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LmGameLogger.d(Tag, "onActivityResult");
        // Each lifecycle callback from here on logs and then forwards to BZSDK with the same
        // arguments.
        BZSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onStart(Activity activity) {
        LmGameLogger.d(Tag, "onStart");
        BZSDK.getInstance().onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        LmGameLogger.d(Tag, "onPause");
        BZSDK.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        LmGameLogger.d(Tag, "onResume");
        BZSDK.getInstance().onResume(activity);

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LmGameLogger.d(Tag, "onNewIntent");
        BZSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop(Activity activity) {
        LmGameLogger.d(Tag, "onStop");
        BZSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // The superclass handles destroy before the SDK's own destroy runs.
        super.onDestroy(activity);
        LmGameLogger.d(Tag, "onDestroy");
        BZSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        LmGameLogger.d(Tag, "onRestart");
        BZSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 1110 is passed to PermissionHelper; other permission results are
        // ignored here.
        if (requestCode == 1110) {
            PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }
}
