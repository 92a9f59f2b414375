package com.dorrivan.integrate.callback;

/*
 * Stand-in for the Unicorn channel SDK (a sign-in and billing service, not served by any
 * registry): only the members the adapter calls.
 */
public interface GameExitCallBack {
    void didExit();

    void cancelExit();
}
