package fusion.lm.means.callback;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/** Stand-in for the fusion channel framework's application hooks. */
public interface Appication {
    void onCreate(Application application);

    void onAttachBaseContext(Application application, Context context);

    void onConfigurationChanged(Application application, Configuration newConfig);

    void onTerminate(Application application);
}
