/*
 * Has no members; SdkState holds one instance in a static field.
 */
package com.caltero.sdk.bean.packet;

public class RedPacketData {
}
