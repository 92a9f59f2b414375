/*
 * Holds the order and role fields of one payment, each set by its own setter, while getters read
 * back only the order id, role name, exchange rate, money and product name.
 */
package com.dorrivan.integrate.bean;

/*
 * Stand-in for the Unicorn channel SDK (a sign-in and billing service, not served by any
 * registry): only the members the adapter calls.
 */
public class PayParams {
    private String orderId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String exchangeRate;
    private String roleBalance;
    private String roleVIPLevel;
    private String roleParty;
    private String money;
    private String productId;
    private String productName;
    private String coinType;
    private String productDesc;
    private int count;
    private String rExInfo;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getMoney() {
        return money;
    }

    public String getProductName() {
        return productName;
    }
}
