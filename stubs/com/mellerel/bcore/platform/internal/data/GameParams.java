/* Stand-in for the MelleRel framework's game data bean (outside code, not served): ids set by the game. */
package com.mellerel.bcore.platform.internal.data;

public class GameParams {

    private String accountId;
    private String serverId;
    private String roleId;

    public String getAccountId() {
        return accountId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void set(String accountId, String serverId, String roleId) {
        this.accountId = accountId;
        this.serverId = serverId;
        this.roleId = roleId;
    }

    @Override
    public String toString() {
        return "account=" + accountId + ", server=" + serverId + ", role=" + roleId;
    }
}
