package cn.lm.sdk;

import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.means.proxy.FusionCommonSdk;

/** Stand-in for the lm SDK's channel base: its id, name and base address (meta-data LM_BASE_URL, ending in /). */
public class GameSdk {
    public int getChannelId() {
        return 0;
    }

    public String getChannelName() {
        return "lm";
    }

    public String getBaseUrl() {
        return ManifestUtil.getMetaMsg(FusionCommonSdk.getInstance().getContext(), "LM_BASE_URL");
    }
}
