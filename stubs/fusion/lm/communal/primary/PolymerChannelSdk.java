package fusion.lm.communal.primary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import fusion.lm.communal.primary.listenercallbacks.dialogListener;
import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.primary.listenercallbacks.loginStateListener;
import fusion.lm.communal.primary.listenercallbacks.payListener;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.Map;

/** Stand-in for the fusion channel framework's channel base class: the members a channel overrides. */
public abstract class PolymerChannelSdk {
    public abstract int getChannelId();

    public abstract String getChannelName();

    public abstract String getChannelVersion();

    protected abstract Map<String, String> getTfChannelMap();

    protected abstract void initChannel(Activity activity, initListener initListener);

    protected abstract void loginChannel(Activity activity, loginStateListener listener);

    protected abstract void logoutChannel(Activity activity, boolean isSwitchAccount);

    protected abstract void changeLogo(String s);

    protected abstract void submitChannelData(Activity activity, FusionUserExtraData data);

    protected abstract void payChannel(Activity activity, FusionPayParams params, payListener listener);

    protected abstract boolean exitChannel(Activity activity, dialogListener listener);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onStart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onStop(Activity activity);

    public void onDestroy(Activity activity) {
    }

    public abstract void onRestart(Activity activity);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void onBackPressed(Activity activity);
}
