// Stand-in for the Walle channel reader: a small working replacement, since no registry serves it.
package com.meituan.android.walle;

import java.util.Map;

public class ChannelInfo {
    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        // Here a null map becomes an empty one, while Walle's own ChannelInfo stores the value it
        // is given.
        this.extraInfo = extraInfo == null ? Map.of() : extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
