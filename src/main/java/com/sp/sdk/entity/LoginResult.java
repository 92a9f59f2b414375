package com.sp.sdk.entity;

/**
 * What the game's LoginCallback receives: the SDK server's answer to a login (status 0 is a
 * verified user), or a local failure.
 */
public class LoginResult {
    private int status;
    private String msg;
    private String username;
    private String session_id;
    private String token;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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
}
