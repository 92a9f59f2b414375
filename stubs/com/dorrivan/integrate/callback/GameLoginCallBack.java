package com.dorrivan.integrate.callback;

import com.dorrivan.integrate.bean.LoginResult;

/*
 * Stand-in for the Unicorn channel SDK (a sign-in and billing service, not served by any
 * registry): only the members the adapter calls.
 */
public interface GameLoginCallBack {
    void loginSuccess(LoginResult result);

    void loginFail();
}
