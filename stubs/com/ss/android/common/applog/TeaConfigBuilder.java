package com.ss.android.common.applog;

import android.content.Context;

/*
 * Stand-in for the ad and analytics SDK's config builder (not served by any registry).
 */
public class TeaConfigBuilder {

    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder();
    }

    public TeaConfigBuilder setAppName(String appName) {
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        return this;
    }

    public TeaConfig createTeaConfig() {
        return new TeaConfig();
    }

    public static class TeaConfig {
    }
}
