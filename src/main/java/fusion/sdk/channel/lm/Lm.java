/*
 * Channel class that keeps GameSdk's channel id and name and adds two helpers.
 * getPakeageChannelInfo returns the placement fields that Walle packs into the APK. After a read
 * that yields a plan id, it caches them in SharedPreferences so later calls skip the APK.
 * getNotifyUrl appends a fixed script name to the base URL.
 */
package fusion.sdk.channel.lm;

import android.text.TextUtils;

import cn.lm.sdk.GameSdk;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.SharePreferencesUtil;
import fusion.lm.means.proxy.FusionCommonSdk;

import java.util.HashMap;
import java.util.Map;

public class Lm extends GameSdk {

    @Override
    public int getChannelId() {
        // Both overrides only delegate to GameSdk.
        return super.getChannelId();
    }

    @Override
    public String getChannelName() {
        return super.getChannelName();
    }

    /**
     * 读取投放分包信息，本地没有保存时从walle渠道信息中读取并保存
     */
    public Map<String, String> getPakeageChannelInfo(){
        // The result can hold tf_planid, tf_pfname, package_id, user_name and password. The cache
        // is used only when tf_planid is non-empty; all five stored values are then returned, with
        // "" for any that were never saved.
        Map<String, String> channelMap = new HashMap<>();
        String planId = SharePreferencesUtil.getString(FusionCommonSdk.getInstance().getContext().getApplicationContext(), "tf_planid", "");
        String pfName = SharePreferencesUtil.getString(FusionCommonSdk.getInstance().getContext().getApplicationContext(), "tf_pfname", "");
        String package_id = SharePreferencesUtil.getString(FusionCommonSdk.getInstance().getContext().getApplicationContext(), "package_id", "");
        String user_name = SharePreferencesUtil.getString(FusionCommonSdk.getInstance().getContext().getApplicationContext(), "user_name", "");
        String password = SharePreferencesUtil.getString(FusionCommonSdk.getInstance().getContext().getApplicationContext(), "password", "");
        if (planId!=null&&!TextUtils.isEmpty(planId)) {
            channelMap.put("tf_planid", planId);
            channelMap.put("tf_pfname", pfName);
            channelMap.put("package_id", package_id);
            channelMap.put("user_name", user_name);
            channelMap.put("password", password);
        } else {
            try {
                // Otherwise the channel info is read from the APK. Each extra that is present goes
                // into the map and is saved, so keys missing from the APK are absent from the
                // result.
                ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(FusionCommonSdk.getInstance().getContext());
                if (channelInfo != null) {
                    // The password is logged as "***" when present, never in clear text.
                    LmGameLogger.d("meituan ChannelInfo="+channelInfo.getChannel()
                            +"\n tf_planid="+channelInfo.getExtraInfo().get("tf_planid")
                            +"\n tf_pfname="+channelInfo.getExtraInfo().get("tf_pfname")
                            +"\n package_id="+channelInfo.getExtraInfo().get("package_id")
                            +"\n user_name="+channelInfo.getExtraInfo().get("user_name")
                            +"\n password="+(channelInfo.getExtraInfo().get("password") != null ? "***" : null));
                    // If the APK has no tf_planid, the other fields are saved but not reused,
                    // because the cache check above looks only at tf_planid.
                    if (channelInfo.getExtraInfo().get("tf_planid")!=null) {
                        channelMap.put("tf_planid", channelInfo.getExtraInfo().get("tf_planid"));
                        SharePreferencesUtil.setString(FusionCommonSdk.getInstance().getContext().getApplicationContext(), "tf_planid", channelInfo.getExtraInfo().get("tf_planid"));
                    }
                    if (channelInfo.getExtraInfo().get("tf_pfname")!=null){
                        channelMap.put("tf_pfname", channelInfo.getExtraInfo().get("tf_pfname"));
                        SharePreferencesUtil.setString(FusionCommonSdk.getInstance().getContext().getApplicationContext(), "tf_pfname", channelInfo.getExtraInfo().get("tf_pfname"));
                    }
                    if (channelInfo.getExtraInfo().get("package_id")!=null){
                        channelMap.put("package_id", channelInfo.getExtraInfo().get("package_id"));
                        SharePreferencesUtil.setString(FusionCommonSdk.getInstance().getContext().getApplicationContext(), "package_id", channelInfo.getExtraInfo().get("package_id"));
                    }

                    if (channelInfo.getExtraInfo().get("user_name")!=null){
                        channelMap.put("user_name", channelInfo.getExtraInfo().get("user_name"));
                        SharePreferencesUtil.setString(FusionCommonSdk.getInstance().getContext().getApplicationContext(), "user_name", channelInfo.getExtraInfo().get("user_name"));
                    }
                    if (channelInfo.getExtraInfo().get("password")!=null){
                        channelMap.put("password", channelInfo.getExtraInfo().get("password"));
                        SharePreferencesUtil.setString(FusionCommonSdk.getInstance().getContext().getApplicationContext(), "password", channelInfo.getExtraInfo().get("password"));
                    }

                } else {
                    LmGameLogger.d("没有获取到存入的投放分包id信息");
                }
            }catch (Exception e) {
                // Any exception is logged and the map built so far is returned, possibly empty.
                LmGameLogger.d("获取投放分包id信息错误："+"e="+e.getMessage());
                e.printStackTrace();
            }
        }
        return channelMap;

    }


    public String getNotifyUrl() {
        // No separator is added, so the base URL must already end with one for the address to be
        // well formed.
        return getBaseUrl() + "daqian_notify.php";
    }

}
