/*
 * Robolectric tests that put a temporary APK under the application for each case and check the
 * channel map and notify address they get back. The first test reads twice, so its second answer
 * rests on what the first read saved.
 */
package fusion.sdk.channel.lm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import fusion.lm.communal.utils.various.SharePreferencesUtil;
import fusion.lm.means.proxy.FusionCommonSdk;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LmTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Lm lm = new Lm();

    @Before
    public void hostGivesItsContext() {
        // GameSdk and ManifestUtil here read meta-data through this shared context, so it has to
        // be set before Lm is called.
        FusionCommonSdk.getInstance().setContext(app);
    }

    private void apk(String json) throws Exception {
        // WalleChannelReader opens whatever path sourceDir names, so each call swaps the APK seen
        // by the next read.
        app.getApplicationInfo().sourceDir = ApkWithChannel.write(File.createTempFile("app", ".apk"), json).getPath();
    }

    @Test
    public void channelInfoComesFromTheWalleEntryAndIsSavedForNextTime() throws Exception {
        apk("{\"channel\":\"lm\",\"tf_planid\":\"p7\",\"tf_pfname\":\"pf\",\"package_id\":\"9\"}");
        Map<String, String> info = lm.getPakeageChannelInfo();
        assertEquals(Map.of("tf_planid", "p7", "tf_pfname", "pf", "package_id", "9"), info);
        assertEquals("p7", SharePreferencesUtil.getString(app, "tf_planid", ""));

        // This file has no signing block, so the non-empty values expected next can come only from
        // what the first read saved.
        apk(null);
        assertEquals(Map.of("tf_planid", "p7", "tf_pfname", "pf", "package_id", "9", "user_name", "", "password", ""),
                lm.getPakeageChannelInfo());
    }

    @Test
    public void noWalleEntryGivesAnEmptyMap() throws Exception {
        apk(null);
        assertTrue(lm.getPakeageChannelInfo().isEmpty());
    }

    @Test
    public void notifyUrlIsUnderTheLmBase() {
        assertEquals("https://lm.platform.example/daqian_notify.php", lm.getNotifyUrl());
    }
}
