/*
 * A plain holder for one role report, filled through setters and read through getters. Server id,
 * level and vip are kept as strings, as in the example's "7", "10" and "2"; roleCTime is a long
 * that stays 0 when never set.
 */
package com.sp.sdk.entity;

/**
 * The role data a game reports. DataType 1 and 2 also report to the SDK server; the channel gets
 * every type.
 */
public class GameData {
    /**
     * Left unset it is 0, which is neither of the types 1 and 2 that also go to the SDK server.
     */
    private int dataType;
    private String serverid;
    private String serverName;
    private String roleId;
    private String roleName;
    private String level;
    private String vip;
    private long roleCTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }
}
