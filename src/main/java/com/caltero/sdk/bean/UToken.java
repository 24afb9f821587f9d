/*
 * Session record for the logged-in player. BZUser and BZPay treat a null UToken from BZSDK as
 * logged out, and BZPay adds its userID to orders; only sdkUserID and token are public fields.
 */
package com.caltero.sdk.bean;

public class UToken {
    public String sdkUserID;
    public String token;
    private String userID, sdkUsername, username, pi, piStatus, userType;
    private boolean suc;
    private int sumAmount;

    public void setSdkUserID(String sdkUserID) { this.sdkUserID = sdkUserID; }
    public void setToken(String token) { this.token = token; }
    public String getToken() { return token; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getUserID() { return userID; }
    public void setSdkUsername(String sdkUsername) { this.sdkUsername = sdkUsername; }
    public void setUsername(String username) { this.username = username; }
    public void setPi(String pi) { this.pi = pi; }
    public void setPiStatus(String piStatus) { this.piStatus = piStatus; }
    public void setUserType(String userType) { this.userType = userType; }
    public void setSuc(boolean suc) { this.suc = suc; }
    public void setSumAmount(int sumAmount) { this.sumAmount = sumAmount; }

    @Override
    public String toString() {
        // Only userID, piStatus, userType and sumAmount appear in this text; the token, the names
        // and pi are left out.
        return "UToken{userID=" + userID + ", piStatus=" + piStatus + ", userType=" + userType + ", sumAmount=" + sumAmount + "}";
    }
}
