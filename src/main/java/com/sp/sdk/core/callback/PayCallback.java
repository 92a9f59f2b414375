/*
 * Receives the order a pay request produced, from channel or MasterAPI.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.entity.PayOrder;

public interface PayCallback {
    void onResult(PayOrder payOrder);
}
