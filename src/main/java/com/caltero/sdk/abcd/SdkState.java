/*
 * Process-wide static flags and values shared by the login and registration flows; being static,
 * they outlive any one activity, so the tests reset autoLoginPending before each case.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.bean.packet.RedPacketData;

public class SdkState {
    /** Set by a successful registration: the next login dialog logs in with the saved name and this password. */
    public static boolean autoLoginPending = false;
    /** The password just registered, kept in memory only, for that login. */
    public static String password;
    public static boolean phoneBound;
    public static String openId;
    public static RedPacketData redPacketData;
}
