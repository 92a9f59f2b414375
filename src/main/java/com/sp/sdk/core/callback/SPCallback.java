package com.sp.sdk.core.callback;

/**
 * Result of the SDK's own screens: onSuccess with a code and the data, or onFailure with a code
 * (202 back pressed, 8 switched to the other login).
 */
public interface SPCallback<T> {
    void onSuccess(int code, T data);

    void onFailure(int code);
}
