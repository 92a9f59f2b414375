package com.dorrivan.integrate.bean;

/*
 * Stand-in for the Unicorn channel SDK (a sign-in and billing service, not served by any
 * registry): only the members the adapter calls.
 */
public class LoginResult {
    private final String token;

    public LoginResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
