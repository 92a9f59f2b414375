package com.sp.sdk.entity;

/**
 * A saved account. Status 1 is usable, 0 is not; type "1" marks an account whose ID is verified;
 * loginType says how it was last saved ("cslogin", "csregister").
 */
public class Account {
    private String userName;
    private String password;
    private int status = 1;
    private String type;
    private String loginType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
