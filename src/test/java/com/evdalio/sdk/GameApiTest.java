/*
 * Drives the game-facing UnicornSDK against the base class's test server and the DYBSDK test
 * channel. It covers init, channel login checked by the server, role reports and their submit-type
 * mapping, logout and switch blocking pay, lifecycle forwarding and the login-system file.
 * Callbacks arrive asynchronously, so results are polled with await. Tests that need a user call
 * login() before reporting data or paying.
 */
package com.evdalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrivan.integrate.DYBSDK;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.utils.FileManagerUtils;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameApiTest extends SdkTestBase {

    /**
     * Builds a role report with fixed role fields. Only the data type and server id vary, and the
     * server name is "S" plus the id, so "7" gives "S7". LoginScreensTest reuses it.
     */
    static GameData role(int dataType, String serverId) {
        GameData data = new GameData();
        data.setDataType(dataType);
        data.setServerid(serverId);
        data.setServerName("S" + serverId);
        data.setRoleId("r1");
        data.setRoleName("Hero");
        data.setLevel("10");
        data.setVip("2");
        data.setRoleCTime(1700000000L);
        return data;
    }

    /**
     * The callback runs later, so the lambda writes into a one-slot array and await polls until
     * the slot is set.
     */
    LoginResult login() {
        final LoginResult[] result = new LoginResult[1];
        UnicornSDK.getInstance().login(r -> result[0] = r);
        await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void initReportsSuccessAndTakesTheServerConfig() {
        // The first value set here is what getObtainedStatus is expected to report once init has
        // read the server config.
        server.setLoginStatus(2, 1);
        assertEquals("1 初始化成功", initSdk()[0]);
        assertEquals(2, MasterAPI.getInstance().getObtainedStatus());
        // Activation reaches the server asynchronously, so the game id is checked only after one
        // has arrived.
        await(() -> !server.getActivations().isEmpty());
        assertEquals("1001", MasterAPI.getInstance().getGameParams().getGameId());
    }

    @Test
    public void channelLoginIsVerifiedByTheServer() throws Exception {
        initSdk();
        // The SDK username comes back as "dyb_" plus this channel account.
        DYBSDK.setAccount("hero");
        LoginResult result = login();
        assertEquals(0, result.getStatus());
        assertEquals("dyb_hero", result.getUsername());
        assertEquals("dyb_hero", MasterAPI.getInstance().getUsername());
        // the same channel account is the same user next time
        assertEquals(server.getUser("dyb_hero").getString("token"), login().getToken());
    }

    @Test
    public void channelLoginFailureAndRefusedTokenReachTheGame() {
        initSdk();
        // A null channel account makes the channel login fail. The game then sees status 404 and
        // the failure message.
        DYBSDK.setAccount(null);
        LoginResult failed = login();
        assertEquals(404, failed.getStatus());
        assertEquals("登录失败", failed.getMsg());

        final LoginResult[] refused = new LoginResult[1];
        CPParams params = new CPParams("unicorn");
        params.put("token", "forged");
        // Verifying a forged token directly shows the server's refusal reaching the callback as
        // status 1, with no username left set.
        MasterAPI.getInstance().verificationLogin(params, r -> refused[0] = r);
        await(() -> refused[0] != null);
        assertEquals(1, refused[0].getStatus());
        assertEquals("渠道token无效", refused[0].getMsg());
        assertEquals("", MasterAPI.getInstance().getUsername());
    }

    @Test
    public void gameDataReportsToServerAndChannel() throws Exception {
        initSdk();
        login();
        // A data type 1 report goes to the server with the logged-in username. Its server id
        // becomes the game params' current server, and the channel sees submit type 2.
        UnicornSDK.getInstance().setGameData(role(1, "7"), 1);
        await(() -> !server.getRoleReports().isEmpty());
        JSONObject report = server.getRoleReports().get(0);
        assertEquals("dyb_player1", report.getString("username"));
        assertEquals("7", report.getString("server_id"));
        assertEquals("7", MasterAPI.getInstance().getGameParams().get_server());
        assertEquals(2, DYBSDK.getLastData().getSubmitType());
    }

    @Test
    public void submitTypeMapping() {
        initSdk();
        // Each pair is {data type, expected channel submit type}: 2→1, 3→3, 4→4 and 5→0.
        int[][] cases = {{2, 1}, {3, 3}, {4, 4}, {5, 0}};
        for (int[] c : cases) {
            UnicornSDK.getInstance().setGameData(role(c[0], "7"), 1);
            assertEquals(c[1], DYBSDK.getLastData().getSubmitType());
        }
        // only types 1 and 2 go to the server; types 3 to 5 were kept back
        await(() -> server.getRoleReports().size() == 1);
    }

    @Test
    public void logoutAndSwitchReachTheGameAndStopPay() {
        initSdk();
        login();
        UnicornSDK.getInstance().setGameData(role(1, "7"), 1);
        final int[] logouts = {0};
        UnicornSDK.getInstance().setLogoutListener(() -> logouts[0]++);
        // Any pay callback after logout fails the test. A blocked pay shows a toast whose text
        // contains 1004 instead.
        PayCallback never = o -> {
            throw new AssertionError("paid after logout");
        };
        // An account switch from the channel side counts as one logout for the game.
        DYBSDK.switchAccount();
        assertEquals(1, logouts[0]);
        UnicornSDK.getInstance().pay("6", "cp-1", "p1", "Gems", never);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1004"));
        // Logging in again makes the explicit logout below start from a logged-in state. The toast
        // reset stops the earlier 1004 toast from satisfying the second check.
        login();
        ShadowToast.reset();
        UnicornSDK.getInstance().logout();
        assertEquals(2, logouts[0]);
        UnicornSDK.getInstance().pay("6", "cp-2", "p1", "Gems", never);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1004"));
    }

    @Test
    public void lifecycleReachesBothSides() throws Exception {
        initSdk();
        // Clears the calls made during init, so the list compared below holds only this test's
        // lifecycle calls, in order.
        DYBSDK.getCalls().clear();
        UnicornSDK sdk = UnicornSDK.getInstance();
        sdk.onStart(activity);
        sdk.onRestart(activity);
        sdk.onNewIntent(activity, new Intent());
        sdk.onBackPressed(activity);
        sdk.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        sdk.onStop(activity);
        sdk.onDestroy(activity);
        // onResume and onPause are expected to reach TeaAgent while MainSDK's jrtt status is 1.
        // The counters are read first, so each call must add exactly one, and the finally block
        // restores 0 for later tests.
        setJrtt(1);
        try {
            int resumed = TeaAgent.resumed, paused = TeaAgent.paused;
            sdk.onResume(activity);
            sdk.onPause(activity);
            assertEquals(resumed + 1, TeaAgent.resumed);
            assertEquals(paused + 1, TeaAgent.paused);
        } finally {
            setJrtt(0);
        }
        // The last broadcast after this activity result is expected to be a JS callback of type
        // file_select.
        sdk.onActivityResult(activity, 51426, -1, new Intent());
        assertEquals(Arrays.asList("onStart", "onRestart", "onNewIntent", "onBackPressed", "onRequestPermissionsResult",
                "onStop", "onDestroy", "onResume", "onPause", "onActivityResult"), DYBSDK.getCalls());
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent fileSelect = sent.get(sent.size() - 1);
        assertEquals("action_js_callback_result", fileSelect.getAction());
        assertEquals("file_select", fileSelect.getStringExtra("type"));
    }

    @Test
    public void loginSysFileIsUsedWhileTheServerSaysNothing() {
        initSdk();
        String path = FileManagerUtils.BASE_FILE_PATH + "/sp_1001_login_sys.json";
        FileManagerUtils.writeFile(path, "{\"status\":3}");
        MasterAPI api = MasterAPI.getInstance();
        api.updateLoginSys();
        assertEquals(3, api.getLoginSys());
        // A non-zero obtained status wins over the file, so the getter returns 2 even though the
        // file says 3.
        api.obtainedStatus = 2;
        assertEquals(2, api.getLoginSys());
        // After a corrupt file, the value read before stays in use: with obtained status 0 the
        // getter still returns 3.
        FileManagerUtils.writeFile(path, "not json");
        api.updateLoginSys();
        api.obtainedStatus = 0;
        assertEquals(3, api.getLoginSys());
        FileManagerUtils.deleteFile(path);
    }

    /**
     * jrttStatus is a private static field of MainSDK, so reflection sets it, with null as the
     * target because the field is static.
     */
    static void setJrtt(int value) throws Exception {
        Field field = MainSDK.class.getDeclaredField("jrttStatus");
        field.setAccessible(true);
        field.setInt(null, value);
    }
}
