/*
 * Application subclass whose attachBaseContext only hands the context to its superclass.
 */
package fusion.sdk.channel.dayan;

import android.app.Application;
import android.content.Context;

/** The BZ SDK's application, driven by DaYan's application hooks. */
public class DaYanApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
