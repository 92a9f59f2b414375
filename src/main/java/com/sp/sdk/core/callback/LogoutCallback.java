/*
 * Called with no arguments when the player is logged out.
 */
package com.sp.sdk.core.callback;

public interface LogoutCallback {
    void onResult();
}
