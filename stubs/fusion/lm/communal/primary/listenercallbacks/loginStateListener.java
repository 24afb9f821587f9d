package fusion.lm.communal.primary.listenercallbacks;

import java.util.Map;

/** Stand-in for the fusion channel framework's login listener. */
public interface loginStateListener {
    void onLoginSuc(Map<String, String> data, String msg);

    void onLoginFailed(String msg);

    void onLogout(boolean success);
}
