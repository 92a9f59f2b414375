package com.ss.android.common.applog;

import android.content.Context;

/*
 * Stand-in for the ad and analytics SDK's agent (not served by any registry): sends nothing, and
 * keeps its config, the user id and the count of resumes and pauses for a run to read.
 */
public class TeaAgent {
    public static TeaConfigBuilder.TeaConfig config;
    public static String userUniqueId;
    public static int resumed;
    public static int paused;

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void init(TeaConfigBuilder.TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        paused++;
    }
}
