package com.ss.android.common.applog;

import android.content.Context;

/*
 * Stand-in for the ad and analytics SDK's agent (not served by any registry): sends nothing, and
 * counts resumes and pauses for a run to read.
 */
public class TeaAgent {
    public static int resumed;
    public static int paused;

    public static void setUserUniqueID(String id) {
    }

    public static void init(TeaConfigBuilder.TeaConfig teaConfig) {
    }

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        paused++;
    }
}
