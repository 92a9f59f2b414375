package com.sp.sdk.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel's name (the game config's CP_NAME) and what the channel handed over, such as its
 * login token.
 */
public class CPParams {
    private final String cpName;
    private final Map<String, String> cpData = new HashMap<String, String>();

    public CPParams(String cpName) {
        this.cpName = cpName;
    }

    public void put(String key, String value) {
        cpData.put(key, value);
    }

    public String getCpName() {
        return cpName;
    }

    public Map<String, String> getCPData() {
        return cpData;
    }
}
