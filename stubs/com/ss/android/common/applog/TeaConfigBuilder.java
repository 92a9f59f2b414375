package com.ss.android.common.applog;

import android.content.Context;

/*
 * Stand-in for the ad and analytics SDK's config builder (not served by any registry): keeps what
 * it is given.
 */
public class TeaConfigBuilder {
    private final TeaConfig mConfig = new TeaConfig();

    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder();
    }

    public TeaConfigBuilder setAppName(String appName) {
        mConfig.appName = appName;
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        mConfig.channel = channel;
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        mConfig.aid = aid;
        return this;
    }

    public TeaConfig createTeaConfig() {
        return mConfig;
    }

    public static class TeaConfig {
        public String appName;
        public String channel;
        public int aid;
    }
}
