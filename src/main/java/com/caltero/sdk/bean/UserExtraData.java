/*
 * GameRoleInfo plus the int dataType that BZUser sends with each role report.
 */
package com.caltero.sdk.bean;

public class UserExtraData extends GameRoleInfo {
    private int dataType;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
}
