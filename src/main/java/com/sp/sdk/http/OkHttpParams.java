/*
 * Collects form fields in insertion order, and OkHttp.post turns them into a FormBody. A repeated
 * key keeps its first position but takes the last value.
 */
package com.sp.sdk.http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * The form fields of one POST.
 */
public class OkHttpParams {
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    FormBody build() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
