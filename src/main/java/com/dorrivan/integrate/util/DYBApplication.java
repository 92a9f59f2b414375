package com.dorrivan.integrate.util;

import com.dorrivan.integrate.plugin.PluginApplication;

/**
 * The channel's Application: the plugin host, which runs the plugin list.
 */
public class DYBApplication extends PluginApplication {
}
