/*
 * Splash screen for the channel SDK that, when the splash stops, starts the game activity named in
 * manifest metadata and closes itself.
 */
package fusion.sdk.channel.dayan;

import android.content.Intent;

import com.caltero.sdk.BZSplashActivity;

import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;

public class DYSplashActivity extends BZSplashActivity {

    @Override
    public void onSplashStop() {
        goCpLauncherActivity();
        finish();
    }

    /**
     * 进入自己游戏的activity
     */
    private void goCpLauncherActivity() {
        try {
            // Failures such as missing metadata or an unknown class name are only logged;
            // onSplashStop still calls finish().
            String metaString = ManifestUtil.getMetaString(this, "fusion_lm_entryactivity");
            Class<?> aClass = Class.forName(metaString);
            Intent intent = new Intent();
            intent.setClass(this, aClass);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            LmGameLogger.Ex("dayan",e);
        }
    }



}
