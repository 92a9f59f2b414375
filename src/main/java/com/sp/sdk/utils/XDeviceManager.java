/*
 * Reports the device id, this app's version name and code, and whether another package is
 * installed along with its version code. getInstance returns one shared instance for the id
 * methods. The version lookups are static and all go through getPackageInfo, which turns a missing
 * package into null and then into empty defaults.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.sp.sdk.entity.InstallAppInfo;

import java.util.UUID;

/**
 * The device's id and the app's and other packages' versions.
 */
public class XDeviceManager {
    private static final XDeviceManager INSTANCE = new XDeviceManager();

    public static XDeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The device id, or an id made once for this install when the device has none.
     */
    public String getImei(Context context) {
        // The empty default starts the fallback chain: ANDROID_ID first, then a stored device_id,
        // then a new id.
        String id = getImei(context, "");
        if (TextUtils.isEmpty(id)) {
            id = XPreferenceUtil.getPreference(context, "device_id", "");
            if (TextUtils.isEmpty(id)) {
                // A random UUID without its four hyphens (32 hex characters), saved so that later
                // calls return the same id.
                id = UUID.randomUUID().toString().replace("-", "");
                XPreferenceUtil.savePreference(context, "device_id", id);
            }
        }
        return id;
    }

    /**
     * The device id, or defaultValue when the device has none.
     */
    public String getImei(Context context, String defaultValue) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? defaultValue : id;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? 0 : info.getLongVersionCode();
    }

    public static InstallAppInfo getInstallAppInfo(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // A package that is not installed gives (false, 0).
        return new InstallAppInfo(info != null, info == null ? 0 : info.getLongVersionCode());
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
