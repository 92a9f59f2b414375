/*
 * Application entry point that runs when the process starts. Because attachBaseContext runs before
 * onCreate, the extra dex files are loaded before any SDK class is touched. onCreate then sets the
 * platform's hidden-API warning flag through reflection and passes the application context and a
 * new UnicornChannelAPI to MainSDK.init.
 */
package com.evdalio.sdk;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.dorrivan.integrate.util.DYBApplication;
import com.sp.sdk.core.MainSDK;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UnicornApplication extends DYBApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before MainSDK.init. Each of its two reflective blocks catches its own exception,
        // so a missing class, method or field only prints a stack trace and init still runs.
        closeAndroidPDialog();
        MainSDK.init(getApplicationContext(), new UnicornChannelAPI(), false);
    }

    /**
     * 安装MultiDex，支持多dex加载
     */
    @Override
    public void attachBaseContext(Context base) {
        // The base context has to be attached before MultiDex.install(this), because installing
        // reads the app's files through that context.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 通过反射关闭隐藏API调用的警告提示
     */
    private void closeAndroidPDialog(){
        try {
            // This block only opens the constructor to reflection; no object is created with it.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting the flag to true on the current ActivityThread makes the platform treat the
            // warning as already shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
