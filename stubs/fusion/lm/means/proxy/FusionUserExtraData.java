package fusion.lm.means.proxy;

/** Stand-in for the fusion channel framework's role data: a bean the host fills. */
public class FusionUserExtraData {
    public int dataType, roleLevel;
    public String serverId, serverName, roleId, roleName;

    public int getDataType() { return dataType; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public int getRoleLevel() { return roleLevel; }
}
