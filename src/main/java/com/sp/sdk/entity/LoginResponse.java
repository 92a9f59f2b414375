/*
 * Carries one login's outcome from the SDK's login screens to their SPCallback, where
 * MainController copies status, msg, username, session_id and token into a LoginResult. status is
 * a string here and is parsed to an int on the way; timestamp and data are not copied. data has a
 * getter but no setter.
 */
package com.sp.sdk.entity;

/**
 * What the SDK's own login screens hand to their SPCallback.
 */
public class LoginResponse {
    private String status;
    private String username;
    private String session_id;
    private String token;
    private String msg;
    private long timestamp;
    private LoginUserInfo.User data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public LoginUserInfo.User getData() {
        return data;
    }
}
