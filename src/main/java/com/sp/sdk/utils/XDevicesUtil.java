/*
 * Offers separate checks that callers can combine: no light sensor, Build fields typical of
 * emulators, and x86 vendor names in /proc/cpuinfo. None of them keeps state. getAppProcessName
 * finds the running process whose pid equals this one's.
 */
package com.sp.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Signs of an emulator, and the current process's name.
 */
public class XDevicesUtil {

    public static boolean notHasLightSensorManager(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Having no SensorManager counts the same as having no light sensor, so it returns true.
        return manager == null || manager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    /**
     * Build values that emulators report.
     */
    public static boolean isFeatures() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("vbox")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * A phone's CPU is ARM; an emulator's usually names Intel or AMD.
     */
    public static boolean checkIsNotRealPhone() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lowercasing lets mixed-case vendor strings match. The first matching line
                // returns true.
                String lower = line.toLowerCase();
                if (lower.contains("intel") || lower.contains("amd")) {
                    return true;
                }
            }
        } catch (IOException e) {
            // An unreadable cpuinfo file counts as a real phone.
            return false;
        }
        return false;
    }

    public static String getAppProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            // Returns null when the service or the process list is unavailable, or when no entry
            // has this pid.
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
