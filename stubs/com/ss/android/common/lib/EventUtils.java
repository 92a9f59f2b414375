package com.ss.android.common.lib;

/*
 * Stand-in for the ad and analytics SDK's event reporter (not served by any registry): sends
 * nothing.
 */
public class EventUtils {

    public static void setRegister(String type, boolean success) {
    }
}
