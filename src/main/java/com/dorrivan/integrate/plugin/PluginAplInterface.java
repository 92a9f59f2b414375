/*
 * Callbacks a host application forwards to each plugin application it creates.
 */
package com.dorrivan.integrate.plugin;

import android.content.Context;

public interface PluginAplInterface {

    public void onProxyCreate();

    public void onProxyAttachBaseContext(Context base);

}
