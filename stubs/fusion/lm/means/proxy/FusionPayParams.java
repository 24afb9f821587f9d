package fusion.lm.means.proxy;

/** Stand-in for the fusion channel framework's pay parameters: a bean the host fills. */
public class FusionPayParams {
    public String serverId, serverName, roleId, roleName, productName;
    public int roleLevel, per_price, buyNum = 1;
    public FusionOrder fusionOrder = new FusionOrder();

    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public int getRoleLevel() { return roleLevel; }
    public String getProductName() { return productName; }
    public int getPer_price() { return per_price; }
    public int getBuyNum() { return buyNum; }
    public FusionOrder getFusionOrder() { return fusionOrder; }

    public static class FusionOrder {
        public String order_id;

        public String getOrder_id() { return order_id; }
    }
}
