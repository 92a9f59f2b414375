package com.dorrivan.integrate.bean;

/*
 * Stand-in for the Unicorn channel SDK (a sign-in and billing service, not served by any
 * registry): only the members the adapter calls.
 */
public class SubmitExtraDataParams {
    private String roleLevel;
    private String roleId;
    private String roleName;
    private String roleVIPLevel;
    private String roleBalance;
    private int submitType;
    private String serverName;
    private String serverId;
    private String society;
    private String rExInfo;

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }

    public int getSubmitType() {
        return submitType;
    }
}
