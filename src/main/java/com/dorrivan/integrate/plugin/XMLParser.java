package com.dorrivan.integrate.plugin;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the plugin list from the asset PLUGIN_CONFIG:
 * {@code <plugins><plugin applicationName="..."/></plugins>}.
 */
public class XMLParser {
    public static final String PLUGIN_CONFIG = "dyb_plugin_config.xml";

    /**
     * @return the plugins in file order; none when the asset is missing or cannot be read.
     */
    public static List<PluginBean> getPluginConfig(Context context) {
        List<PluginBean> plugins = new ArrayList<PluginBean>();
        try (InputStream in = context.getAssets().open(PLUGIN_CONFIG)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    plugins.add(new PluginBean(parser.getAttributeValue(null, "applicationName")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plugins;
    }
}
