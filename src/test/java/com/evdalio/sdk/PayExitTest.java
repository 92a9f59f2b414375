/*
 * Drives the pay and exit paths of UnicornSDK against the in-memory SdkServer and the DYBSDK
 * channel stub, whose static switches (paid, exit confirmed) SdkTestBase resets before each test.
 * The helpers loggedInWithRole and pay wrap the asynchronous SDK calls, using await to run the
 * main Looper until a callback has fired. Assertions read back what each side received:
 * SdkServer's stored orders, DYBSDK's last PayParams, and the latest toast or dialog.
 */
package com.evdalio.sdk;

import static com.evdalio.sdk.GameApiTest.role;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorrivan.integrate.DYBSDK;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MainController;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.utils.XResourceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayExitTest extends SdkTestBase {

    /**
     * Role data is set only after the login callback has fired, so the pay tests start logged in
     * and with a named server.
     */
    void loggedInWithRole() {
        initSdk();
        // One-element arrays let the lambdas hand back results, since locals captured by a lambda
        // must be effectively final.
        final boolean[] in = {false};
        UnicornSDK.getInstance().login(r -> in[0] = true);
        await(() -> in[0]);
        UnicornSDK.getInstance().setGameData(role(1, "7"), 1);
    }

    /**
     * Blocks until the pay callback delivers an order; if it never does, await fails after 10
     * seconds.
     */
    PayOrder pay(String price) {
        final PayOrder[] result = new PayOrder[1];
        UnicornSDK.getInstance().pay(price, "cp-1", "gems_60", "60 Gems", o -> result[0] = o);
        await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void channelPayIsCancelledUnlessPaid() throws Exception {
        loggedInWithRole();
        // DYBSDK's paid switch is false here, so the stub calls payCancel and the game receives
        // status 404.
        PayOrder cancelled = pay("6");
        assertEquals(404, cancelled.getStatus());
        assertEquals("支付取消", cancelled.getMsg());
        assertEquals("60 Gems", server.getOrder(cancelled.getOrderid()).getString("productname"));
        assertEquals("cp-1", cancelled.getExtendInfo());
        assertEquals(cancelled.getOrderid(), DYBSDK.getLastPay().getOrderId());
        // "10" is the rate that SdkServer writes into each order's result JSON when setOrderResult
        // has not replaced it.
        assertEquals("10", DYBSDK.getLastPay().getExchangeRate());
        assertEquals("Hero", DYBSDK.getLastPay().getRoleName());
        // From here on the stub answers paySuccess, which reaches the game as status 1.
        DYBSDK.setPaid(true);
        PayOrder paid = pay("6");
        assertEquals(1, paid.getStatus());
        assertEquals("支付成功", paid.getMsg());
    }

    @Test
    public void failedOrdersReachTheGameWithNoChannelPay() {
        loggedInWithRole();
        pay("6");
        // Keeps the channel order id, so later checks can show that DYBSDK.startPay was not called
        // again.
        String channelOrder = DYBSDK.getLastPay().getOrderId();
        // A price of "0" parses to 0, which SdkServer refuses with status 2 before creating any
        // order.
        PayOrder refused = pay("0");
        assertEquals(404, refused.getStatus());
        assertEquals("金额无效", refused.getMsg());
        assertEquals(channelOrder, DYBSDK.getLastPay().getOrderId());
        // A result that is not JSON also ends in 404 with no channel call, because the last
        // PayParams keeps the earlier order id.
        server.setOrderResult("rate=7");
        assertEquals(404, pay("6").getStatus());
        assertEquals(channelOrder, DYBSDK.getLastPay().getOrderId());
    }

    @Test
    public void paySysChecks() {
        initSdk();
        final boolean[] in = {false};
        UnicornSDK.getInstance().login(r -> in[0] = true);
        await(() -> in[0]);
        // Fails the test if paySys ever gets far enough to report a result.
        MasterAPI.PaySysResult never = p -> {
            throw new AssertionError("checks passed");
        };
        // logged in, but no role data has named a server yet
        MasterAPI.getInstance().paySys(never);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1001"));
        MasterAPI.getInstance().setGameParams(null);
        try {
            MasterAPI.getInstance().paySys(never);
            // AssertionError is not a RuntimeException, so the catch below does not swallow it
            // when paySys returns normally.
            throw new AssertionError("no throw");
        } catch (RuntimeException e) {
            assertTrue(ShadowToast.getTextOfLatestToast().contains("1002"));
        }
    }

    @Test
    public void thirdPayOpensThePayPageAndQueriesOnResume() throws Exception {
        // Any nonzero value makes SdkServer answer pay.method with the third-party page and
        // include a pay_url in pay.third orders.
        server.setPayMethod(1);
        loggedInWithRole();
        UnicornSDK.getInstance().pay("6", "cp-1", "gems_60", "60 Gems", o -> {
            throw new AssertionError("third pay reports through its page");
        });
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPWebviewActivity.class.getName(), page.getComponent().getClassName());
        String orderId = MasterAPI.getInstance().getPayOrder().getOrderid();
        // This is the pay_url that SdkServer builds for pay.third orders.
        assertEquals(server.url() + "/pay?orderid=" + orderId, page.getStringExtra("url"));
        assertEquals("cp-1", server.getOrder(orderId).getString("extendInfo"));
        // Once the order is marked paid, pay.status answers "订单已支付", which the resume query is
        // expected to show as a toast.
        server.markPaid(orderId);
        GameApiTest.setJrtt(1);
        try {
            UnicornSDK.getInstance().onResume(activity);
            await(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Puts the value back to 0 even when the await fails.
            GameApiTest.setJrtt(0);
        }
    }

    @Test
    public void thirdPayChecks() {
        initSdk();
        MasterAPI api = MasterAPI.getInstance();
        // initSdk has logged out and no role is set, which gives code 1001.
        api.thirdPay("6", "60 Gems", "cp-1");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1001"));
        api.setGameData(role(3, "7"));
        api.thirdPay("6", "60 Gems", "cp-1");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1003"));
        // Role data is still set, yet the toast changes from 1003 to 1002, so the check behind
        // 1002 runs before the one behind 1003.
        api.setGameParams(null);
        api.thirdPay("6", "60 Gems", "cp-1");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1002"));
    }

    @Test
    public void exitThroughTheChannel() {
        initSdk();
        final String[] said = new String[1];
        // With exit confirmed (the base default), the stub calls didExit.
        UnicornSDK.getInstance().exit((code, msg) -> said[0] = code + " " + msg);
        assertEquals("1 退出游戏", said[0]);
        DYBSDK.setExitConfirmed(false);
        UnicornSDK.getInstance().exit((code, msg) -> said[0] = code + " " + msg);
        assertEquals("404 取消退出", said[0]);
    }

    @Test
    public void exitWithNoChannelShowsTheDialog() {
        initSdk();
        // With no channel API, exit shows the SDK's own dialog and no longer goes through
        // DYBSDK.exit.
        MainController.getInstance().setChannelAPI(null);
        final String[] said = new String[1];
        UnicornSDK.getInstance().exit((code, msg) -> said[0] = code + " " + msg);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, button(dialog, "btn_main_cancel").getVisibility());
        button(dialog, "btn_main_other").performClick();
        assertEquals("404 继续游戏", said[0]);
        assertTrue(!dialog.isShowing());
        UnicornSDK.getInstance().exit((code, msg) -> said[0] = code + " " + msg);
        // Each exit call opens a new dialog, so the latest one is fetched again.
        button(ShadowDialog.getLatestDialog(), "btn_main_confirm").performClick();
        assertEquals("1 游戏正在退出", said[0]);
    }

    /**
     * Looks the view up by its layout name through XResourceUtil. If the name is not in the
     * dialog's layout, findViewById returns null and the caller's next call throws.
     */
    static View button(Dialog dialog, String name) {
        return dialog.findViewById(XResourceUtil.getId(dialog.getContext(), name));
    }
}
