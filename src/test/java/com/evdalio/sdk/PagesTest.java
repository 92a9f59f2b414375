/*
 * Tests of SDK pages beyond login: the user center opened from the floating view, the web page
 * activity, the notice banner and the update prompt. openUserCenter sets a username, creates the
 * float view and clicks the first window view. open then clicks a row and returns the newest
 * dialog. Server work is asynchronous, so state after a submit is awaited, and timed behaviour is
 * reached by advancing the main looper.
 */
package com.evdalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MainController;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.utils.XCommUtil;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.FloatManager;
import com.sp.sdk.view.UserCenterDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PagesTest extends SdkTestBase {

    UserCenterDialog openUserCenter() throws Exception {
        initSdk();
        server.addUser("alice_01", "secret1");
        // The center shows this username, which is set directly without logging in.
        MasterAPI.getInstance().setUsername("alice_01");
        FloatManager.getInstance(activity).createView();
        windowViews().get(0).performClick();
        return (UserCenterDialog) ShadowDialog.getLatestDialog();
    }

    Dialog open(UserCenterDialog center, String row) {
        view(center, row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void userCenterChangesPasswordBindsPhoneAndVerifiesId() throws Exception {
        UserCenterDialog center = openUserCenter();
        assertEquals("alice_01", ((TextView) view(center, "tv_username")).getText().toString());

        Dialog password = open(center, "rl_change_password");
        ((EditText) view(password, "et_old_password")).setText("secret1");
        ((EditText) view(password, "et_new_password")).setText("secret2");
        view(password, "btn_modify_submit").performClick();
        // The dialog closes once the server has taken the new password.
        await(() -> !password.isShowing());
        assertEquals("secret2", server.getUser("alice_01").getString("password"));

        Dialog phone = open(center, "rl_user_safe_setting");
        ((EditText) view(phone, "et_bind_phone")).setText("13800138000");
        view(phone, "btn_bind_send_code").performClick();
        // A code exists only after the send request reaches the server, so the field is filled
        // after waiting for it.
        await(() -> server.codeFor("13800138000") != null);
        ((EditText) view(phone, "et_bind_code")).setText(server.codeFor("13800138000"));
        view(phone, "btn_bind_submit").performClick();
        await(() -> !phone.isShowing());
        // A bound phone shows its number on the row and disables the row.
        assertEquals("13800138000", ((TextView) view(center, "txt_user_safe_setting_next")).getText().toString());
        assertFalse(view(center, "rl_user_safe_setting").isEnabled());

        Dialog id = open(center, "rl_identity_verification");
        ((EditText) view(id, "et_real_name")).setText("张三");
        ((EditText) view(id, "et_id_card")).setText("110105194912310021");
        view(id, "btn_acc_submit").performClick();
        await(() -> "身份信息无效".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) view(id, "et_id_card")).setText("11010519491231002X");
        view(id, "btn_acc_submit").performClick();
        await(() -> !id.isShowing());
        assertEquals("已认证", ((TextView) view(center, "txt_rl_identity_verification_next")).getText().toString());
        assertEquals("11010519491231002X", XPreferenceUtil.getPreference(activity, "id_card", ""));
    }

    @Test
    public void boundPhoneLocksItsRowAndLogoutRowLogsOut() throws Exception {
        initSdk();
        // A phone already stored in preferences disables the bind row from the start.
        XPreferenceUtil.savePreference(activity, "phone", "13800138000");
        UserCenterDialog center = openUserCenter();
        assertFalse(view(center, "rl_user_safe_setting").isEnabled());
        // With the channel API cleared, the exit row still calls the game's logout listener once,
        // clears the username, removes every window view and closes the center.
        MainController.getInstance().setChannelAPI(null);
        final int[] logouts = {0};
        UnicornSDK.getInstance().setLogoutListener(() -> logouts[0]++);
        view(center, "txt_exit").performClick();
        assertEquals(1, logouts[0]);
        assertEquals("", MasterAPI.getInstance().getUsername());
        assertTrue(windowViews().isEmpty());
        assertFalse(center.isShowing());
    }

    @Test
    public void webPageHandsBackItsResultAndTakesAFile() throws Exception {
        initSdk();
        final String[] got = new String[1];
        XCommUtil.startWebViewActivity(activity, "活动", "https://h5.game-portal.example/event", "event",
                SPWebviewActivity.class, (status, message) -> got[0] = status + " " + message);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent is replayed into a built activity, so the title and web view come
        // from that page.
        Activity page = Robolectric.buildActivity(SPWebviewActivity.class, started).setup().get();
        assertEquals("活动", page.getTitle().toString());
        WebView web = webView(page);
        final Uri[][] chosen = new Uri[1][];
        // The file chooser makes the page start a picker. Returning RESULT_OK with a content URI
        // passes that URI to the callback given here.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        Intent pick = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
        // Runs pending main-thread work before the chosen URI is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("content://photos/1", chosen[0][0].toString());
        // Status 2 under the page key "event" reaches the starter's callback as "2" plus the
        // message, and it finishes the page.
        pageResult(page, "event", 2, "已领取");
        assertEquals("2 已领取", got[0]);
        assertTrue(page.isFinishing());
    }

    @Test
    public void noticeShowsAfterItsDelayAndItsLinkTakesTheSession() throws Exception {
        // With a five-second delay there is no window view right after init, and the banner is
        // there once five seconds have passed.
        server.setNotice("今晚维护", "https://h5.game-portal.example/notice?id=1", 5, 1);
        initSdk();
        XPreferenceUtil.savePreference(activity, "sessionId", "s-1");
        assertTrue(windowViews().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View banner = windowViews().get(0);
        View link = banner.findViewById(XResourceUtil.getId(activity, "goto_webview"));
        link.performClick();
        // The link's URL gets the stored session id appended as a further query parameter after
        // the existing one.
        assertEquals("https://h5.game-portal.example/notice?id=1&session_id=s-1",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        banner.findViewById(XResourceUtil.getId(activity, "close_marquee")).performClick();
        // Closing the banner hides the link.
        assertEquals(View.GONE, link.getVisibility());
    }

    @Test
    public void noticeLinkHidesWhenScrollingStops() throws Exception {
        server.setNotice("今晚维护", "https://h5.game-portal.example/notice", 1, 0);
        initSdk();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View link = windowViews().get(0).findViewById(XResourceUtil.getId(activity, "goto_webview"));
        assertEquals(View.VISIBLE, link.getVisibility());
        // After five minutes the link is expected to be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(View.GONE, link.getVisibility());
    }

    @Test
    public void updatePromptsOnlyForANewerVersion() {
        server.setVersion(1, "https://download.game-portal.example/game.apk");
        initSdk();
        // Version 1 brings no dialog, but a second init with version 2 shows the prompt.
        assertNull(ShadowDialog.getLatestDialog());
        server.setVersion(2, "https://download.game-portal.example/game.apk");
        initSdk();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Confirming opens the download URL with ACTION_VIEW.
        view(prompt, "btn_main_confirm").performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.game-portal.example/game.apk", download.getDataString());
    }
}
