/*
 * Sample plugin whose proxy callbacks run Application's own attach and create steps, then log.
 */
package com.dorrivan.integrate.plugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class TestPluginApplication extends Application implements PluginAplInterface {

    private static final String tag = "DYB_SDK";

    @Override
    public void onProxyCreate() {
        super.onCreate();
        Log.i(tag, "TestPluginApplication onCreate");
        Log.i(tag, "TestPluginApplication context=" + getApplicationContext().toString());
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        // Attaches the host's base context to this instance, so getApplicationContext in
        // onProxyCreate resolves through it.
        super.attachBaseContext(base);
    }
}
