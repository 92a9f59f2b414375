package com.dorrivan.integrate.plugin;

/**
 * One plugin of the plugin list: the class name of its PluginAplInterface.
 */
public class PluginBean {
    private final String applicationName;

    public PluginBean(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }
}
