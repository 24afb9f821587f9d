package com.caltero.sdk.abcd;

import com.caltero.sdk.bean.packet.RedPacketData;

public class SdkState {
    /** Set by a successful registration: the next login dialog logs in with the saved account. */
    public static boolean autoLoginPending = false;
    public static boolean phoneBound;
    public static String openId;
    public static RedPacketData redPacketData;
}
