/*
 * Immutable order description: the constructor sets every field once and there are no setters.
 * BZPay copies each field into the order it posts.
 */
package com.caltero.sdk.bean;

import java.math.BigDecimal;

public class PayParams {
    private final String orderId, serverId, serverName, roleId, roleName, productName;
    /**
     * Kept as a BigDecimal so BZPay can send the exact amount with toPlainString; for example,
     * 6.50 goes out as "6.50".
     */
    private final BigDecimal money;

    public PayParams(String orderId, BigDecimal money, String serverId, String serverName, String roleId, String roleName, String productName) {
        this.orderId = orderId;
        this.money = money;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.productName = productName;
    }

    public String getOrderId() { return orderId; }
    public BigDecimal getMoney() { return money; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public String getProductName() { return productName; }
}
