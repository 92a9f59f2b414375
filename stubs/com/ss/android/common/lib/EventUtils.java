package com.ss.android.common.lib;

/*
 * Stand-in for the ad and analytics SDK's event reporter (not served by any registry): sends
 * nothing, and keeps the last register event for a run to read.
 */
public class EventUtils {
    public static String lastRegister;

    public static void setRegister(String type, boolean success) {
        lastRegister = type + ":" + success;
    }
}
