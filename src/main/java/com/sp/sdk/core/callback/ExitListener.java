/*
 * Told once exit is handled, with a result code and message.
 */
package com.sp.sdk.core.callback;

public interface ExitListener {
    void onExit(int code, String msg);
}
