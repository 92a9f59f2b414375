/*
 * Host application that loads plugin entries from XMLParser while its base context is attached,
 * creates each named class and passes that base context to it. onCreate then forwards creation to
 * the same listener list, which relies on Android running attachBaseContext first.
 */
package com.dorrivan.integrate.plugin;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PluginApplication extends Application{

    private List<PluginBean> mPlugins;

    private List<PluginAplInterface> listeners;


    @Override
    public void onCreate() {
        super.onCreate();
        for (PluginAplInterface listener : listeners) {
            if (null != listener) {
                listener.onProxyCreate();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mPlugins = XMLParser.getPluginConfig(this);

        listeners = new ArrayList<PluginAplInterface>();

        // Instantiate each configured plugin application by class name and forward the base context
        for (int i = 0; i < mPlugins.size(); i++) {
            PluginBean bean = mPlugins.get(i);
            try {
                Class clazz = Class.forName(bean.getApplicationName());

                // The class needs a public no-argument constructor. A load, construction or cast
                // failure is printed and skipped, so that entry never joins listeners. A failure
                // inside onProxyAttachBaseContext still leaves the plugin registered.
                PluginAplInterface itf = (PluginAplInterface) clazz.newInstance();

                listeners.add(itf);

                itf.onProxyAttachBaseContext(base);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
