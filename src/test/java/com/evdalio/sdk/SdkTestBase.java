package com.evdalio.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.os.Looper;

import com.dorrivan.integrate.DYBSDK;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.entity.ConfigInfo;
import com.sp.sdk.server.SdkServer;
import com.sp.sdk.utils.XResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A game Activity with the SDK server stand-in on this machine, the setting pointed at it, and the
 * process-wide SDK state that a test before may have left put back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = new SdkServer(MainSDK.getGameConfig().get("game_key"));
        MainSDK.getSdkBaseConfig().put("sdk_url", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DYBSDK.setAccount("player1");
        DYBSDK.setPaid(false);
        DYBSDK.setExitConfirmed(true);
        MasterAPI.getInstance().setGameData(null);
        MasterAPI.getInstance().setIsPay(false);
        MasterAPI.getInstance().obtainedStatus = 0;
        MasterAPI.getInstance().mLoginSys = 0;
        MasterAPI.getInstance().nativeStatus = 1;
        MasterAPI.getInstance().mIsIdcardVerify = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main Looper until the condition holds; the server and OkHttp answer on their own
     * threads.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The view of the dialog named as in its layout.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Dialog dialog, String name) {
        return (T) dialog.findViewById(XResourceUtil.getId(dialog.getContext(), name));
    }

    /**
     * The views added to the game's window: the float button, the notice.
     */
    protected List<View> windowViews() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = new ArrayList<View>(windowManager.getViews());
        views.removeIf(v -> v.getClass().getSimpleName().equals("DecorView"));
        return views;
    }

    /**
     * Opens the web page that was started and has its bridge hand back the result, as the page's
     * script does.
     */
    @SuppressWarnings("unchecked")
    protected static Activity pageResult(Intent started, int status, String message) throws Exception {
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(page, started).setup().get();
        pageResult(activity, started.getStringExtra("type"), status, message);
        return activity;
    }

    protected static void pageResult(Activity page, String bridgeName, int status, String message) throws Exception {
        Object bridge = shadowOf(webView(page)).getJavascriptInterface(bridgeName);
        Method onResult = bridge.getClass().getMethod("onResult", int.class, String.class);
        onResult.setAccessible(true);
        onResult.invoke(bridge, status, message);
    }

    protected static WebView webView(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * UnicornSDK.onCreate as a game calls it; returns once the config answer is in.
     */
    protected String[] initSdk() {
        final String[] result = new String[1];
        final ConfigInfo before = MasterAPI.getInstance().getConfigInfo();
        UnicornSDK.getInstance().onCreate(activity, null, 0, new InitCallback() {
            @Override
            public void onResult(int code, String msg) {
                result[0] = code + " " + msg;
            }
        });
        await(() -> MasterAPI.getInstance().getConfigInfo() != before);
        MasterAPI.getInstance().logout();
        return result;
    }
}
