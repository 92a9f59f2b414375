/*
 * Gets init's result; MainController gives code 1 when no channel exists.
 */
package com.sp.sdk.core.callback;

public interface InitCallback {
    void onResult(int code, String msg);
}
