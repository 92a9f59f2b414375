/*
 * Robolectric tests of app start. One test checks that the manifest's application class logs its
 * plugin's create line and then its context line, and that MainSDK ends up with the game config,
 * the base config and a jrtt type of 0. The other test runs init with a context whose assets hold
 * no config file and expects a RuntimeException naming the plugin config file.
 */
package com.evdalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.sp.sdk.core.MainSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationRunsPluginsThenInitsSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UnicornApplication);
        // These are positions in the DYB_SDK log. A value of -1 means the line never appeared,
        // which fails the assert below.
        int create = -1, context = -1, i = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DYB_SDK")) {
            if (item.msg.equals("TestPluginApplication onCreate")) create = i;
            if (item.msg.startsWith("TestPluginApplication context=")) context = i;
            i++;
        }
        // the context line needs the base context that attach gave, so attach came first
        assertTrue(create >= 0 && context == create + 1);
        assertEquals("1001", MainSDK.getGameConfig().get("game_id"));
        assertEquals("NONE", MainSDK.getSdkBaseConfig().get("SDK_QUICK_LOGIN"));
        assertEquals(0, MainSDK.getJrttType());
    }

    @Test
    public void missingConfigAssetStopsStartWithItsMessage() {
        // the framework's assets hold neither config file
        Context noConfig = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        try {
            MainSDK.init(noConfig, new UnicornChannelAPI(), false);
            // This line is reached only if init returns normally. AssertionError is not a
            // RuntimeException, so the catch below does not swallow it and the test fails.
            throw new AssertionError("start went on");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("plugin_config.properties"));
        }
    }
}
