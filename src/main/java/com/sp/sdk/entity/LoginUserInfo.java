/*
 * Read-only view of the server's login answer, with the account nested as User; no field here has
 * a setter. LoginResponse reuses User as the type of its data.
 */
package com.sp.sdk.entity;

/**
 * The SDK server's answer to a login: status 0 with the session and the user, or another status
 * with its message.
 */
public class LoginUserInfo {
    private int status;
    private String msg;
    private String session_id;
    private long timestamp;
    private User user;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getSession_id() {
        return session_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public User getUser() {
        return user;
    }

    /**
     * The account as the server returns it, password and ID card included.
     */
    public static class User {
        private String username;
        private String password;
        private String token;
        private String phone;
        private String id_card;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getToken() {
            return token;
        }

        public String getPhone() {
            return phone;
        }

        public String getId_card() {
            return id_card;
        }
    }
}
