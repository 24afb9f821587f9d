package fusion.lm.means.proxy;

import android.content.Context;

/** Stand-in for the fusion channel framework's core: holds the context the host gives it. */
public class FusionCommonSdk {
    private static final FusionCommonSdk INSTANCE = new FusionCommonSdk();
    private Context context;

    public static FusionCommonSdk getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
