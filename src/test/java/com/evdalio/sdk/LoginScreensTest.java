/*
 * UI tests of the SDK login dialog, the register dialog and the flows they open. Each test clicks
 * views found by resource name, then checks toasts, preferences, saved accounts and the test
 * server's state. The listener records the last outcome as "code username" or "failure code", so a
 * null result means nothing was reported. Server calls are asynchronous, so checks after a click
 * wait with await or awaitToast.
 */
package com.evdalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.entity.Account;
import com.sp.sdk.entity.LoginResponse;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.FileManagerUtils;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.view.SPLogin;
import com.sp.sdk.view.SPRegister;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginScreensTest extends SdkTestBase {
    /**
     * Null until the listener fires. Tests set it back to null to wait for a later outcome.
     */
    String result;

    final SPCallback<LoginResponse> listener = new SPCallback<LoginResponse>() {
        @Override
        public void onSuccess(int code, LoginResponse data) {
            result = code + " " + data.getUsername();
        }

        @Override
        public void onFailure(int code) {
            result = "failure " + code;
        }
    };

    SPLogin openLogin() {
        initSdk();
        // With auto-login off, a saved account is not logged in on its own, so the manual fields
        // can be typed into at once.
        XPreferenceUtil.savePreference(activity, "account_auto_login", false);
        MasterAPI.getInstance().login(activity, listener);
        return MasterAPI.getInstance().getLoginDialog();
    }

    void typeAndLogin(SPLogin login, String username, String password) {
        ((EditText) view(login, "et_login_username")).setText(username);
        ((EditText) view(login, "et_login_password")).setText(password);
        // Both fields are set before the click, so each call fully replaces whatever an earlier
        // call typed.
        view(login, "btn_login_login").performClick();
    }

    void awaitToast(String text) {
        // String.valueOf turns an absent toast into "null", so contains never runs on a null
        // receiver while a request is still in flight.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    @Test
    public void serverLoginStatusOpensTheDialogThroughTheGameApiThenPays() throws Exception {
        // This server login status makes the game-facing login open the SDK's own dialog.
        server.setLoginStatus(1, 1);
        initSdk();
        server.addUser("alice_01", "secret1");
        final LoginResult[] got = new LoginResult[1];
        UnicornSDK.getInstance().login(r -> got[0] = r);
        SPLogin login = MasterAPI.getInstance().getLoginDialog();
        assertTrue(login.isShowing());
        typeAndLogin(login, "alice_01", "secret1");
        await(() -> got[0] != null);
        assertEquals(0, got[0].getStatus());
        assertEquals("alice_01", got[0].getUsername());
        assertEquals("alice_01", MasterAPI.getInstance().getUsername());
        // The session id handed to the game is also stored in preferences under sessionId.
        assertEquals(got[0].getSession_id(), XPreferenceUtil.getPreference(activity, "sessionId", ""));
        // A successful login saves the typed password with the account.
        assertEquals("secret1", CommonUtil.getLastLoginAccount().getPassword());
        assertFalse(login.isShowing());
        // Once the dialog has closed, exactly one window view is left.
        assertEquals(1, windowViews().size());

        UnicornSDK.getInstance().setGameData(GameApiTest.role(1, "7"), 1);
        final PayOrder[] paid = new PayOrder[1];
        UnicornSDK.getInstance().pay("6", "cp-1", "gems_60", "60 Gems", o -> paid[0] = o);
        await(() -> paid[0] != null);
        // The server-side order carries the logged-in username, found on the server through the
        // order id returned to the game.
        assertEquals("alice_01", server.getOrder(paid[0].getOrderid()).getString("username"));
    }

    @Test
    public void loginStatusBranches() throws Exception {
        SPLogin login = openLogin();
        server.addUser("alice_01", "secret1");
        // Empty fields are caught at the click itself, so these toasts are asserted without
        // waiting. The username is checked before the password.
        typeAndLogin(login, "", "x");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        typeAndLogin(login, "alice_01", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // An unknown account and a wrong password each get their own toast from the server's
        // answer.
        typeAndLogin(login, "nobody_1", "secret1");
        awaitToast("账号不存在");
        typeAndLogin(login, "alice_01", "wrong12");
        awaitToast("密码错误");
        // A wrong password clears both the field and that account's saved password.
        assertEquals("", ((EditText) view(login, "et_login_password")).getText().toString());
        assertEquals("", CommonUtil.getLoginAccount("alice_01").getPassword());
        // Seven asterisks is the mask a saved password shows. Logging in with it once the saved
        // password is empty gives the expired-account toast.
        typeAndLogin(login, "alice_01", "*******");
        awaitToast("账号信息已过期");
        // None of these failures reached the listener.
        assertNull(result);
    }

    @Test
    public void idVerifyPageCompletesTheLogin() throws Exception {
        SPLogin login = openLogin();
        server.addUser("alice_01", "secret1");
        // a login while no ID check is asked for verifies nothing: the check comes once it is asked for
        typeAndLogin(login, "alice_01", "secret1");
        await(() -> result != null);
        // Reset so the waits below see only the outcome of the second login.
        result = null;
        // With the ID check on, the next login opens the ID-verify web page before reporting
        // success.
        MasterAPI.getInstance().mIsIdcardVerify = 1;
        MasterAPI.getInstance().login(activity, listener);
        login = MasterAPI.getInstance().getLoginDialog();
        typeAndLogin(login, "alice_01", "secret1");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constant.ID_CARD_VERIFY, page.getStringExtra("url"));
        // A failed page result shows its message as a toast and leaves the login unreported.
        pageResult(page, 0, "认证未通过");
        assertEquals("认证未通过", ShadowToast.getTextOfLatestToast());
        assertNull(result);
        typeAndLogin(login, "alice_01", "secret1");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Status 1 from the page completes the login and sets the saved account's type to "1".
        pageResult(shadowOf(activity).getNextStartedActivity(), 1, "ok");
        assertEquals("1 alice_01", result);
        assertEquals("1", CommonUtil.getLoginAccount("alice_01").getType());
    }

    @Test
    public void savedAccountAutoLogsInAfterTheCountdownUnlessSwitched() throws Exception {
        initSdk();
        server.addUser("alice_01", "secret1");
        // With auto-login left on, a saved account with a password fills the form with the
        // password masked and shows the auto-login bar.
        CommonUtil.saveLoginAccount(activity, "alice_01", "secret1", "cslogin");
        MasterAPI.getInstance().login(activity, listener);
        SPLogin login = MasterAPI.getInstance().getLoginDialog();
        // Runs pending main-thread work before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("alice_01", ((EditText) view(login, "et_login_username")).getText().toString());
        assertEquals("*******", ((EditText) view(login, "et_login_password")).getText().toString());
        assertEquals(View.VISIBLE, view(login, "rl_auto_login").getVisibility());
        // Changing account during the countdown cancels it. Four seconds later the manual form
        // shows and the listener has not fired.
        view(login, "tv_change_account").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, view(login, "ll_manual_login").getVisibility());
        assertNull(result);

        // Opening again without changing account lets the countdown run out within four seconds
        // and log the saved account in.
        MasterAPI.getInstance().login(activity, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> result != null);
        assertEquals("1 alice_01", result);
    }

    @Test
    public void backReportsFailure202() {
        SPLogin login = openLogin();
        // Closing the dialog reports failure code 202 straight away.
        view(login, "back_main").performClick();
        assertEquals("failure 202", result);
    }

    @Test
    public void phoneLoginWithTheSentCode() {
        SPLogin login = openLogin();
        view(login, "txt_login_phone").performClick();
        assertEquals(View.VISIBLE, view(login, "phone_login_module").getVisibility());
        // Asking for a code with no phone number is refused with a toast, and so is a phone login
        // with no code.
        view(login, "bt_send_verification_code").performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) view(login, "et_login_phone")).setText("13800138000");
        view(login, "btn_login_phone").performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        view(login, "bt_send_verification_code").performClick();
        TextView send = view(login, "bt_send_verification_code");
        // Once the code is sent the button is disabled. A second later its text is a countdown
        // ending in "s".
        await(() -> !send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(send.getText().toString().endsWith("s"));
        ((EditText) view(login, "et_verification_code")).setText("000000".equals(server.codeFor("13800138000")) ? "111111" : "000000");
        view(login, "btn_login_phone").performClick();
        awaitToast("验证码错误");
        ((EditText) view(login, "et_verification_code")).setText(server.codeFor("13800138000"));
        view(login, "btn_login_phone").performClick();
        await(() -> result != null);
        // A phone login reports the phone number as the username.
        assertEquals("1 13800138000", result);
        assertFalse(login.isShowing());
    }

    @Test
    public void quickRegisterOnlyWithNoSavedAccount() {
        // the other login offered: the dialog fills in the last account that can log in
        MainSDK.getSdkBaseConfig().put("SDK_QUICK_LOGIN", "游客");
        SPLogin login = openLogin();
        // With no saved account, the click creates an account on the server, saves it and fills
        // its name into the username field.
        view(login, "quick_register").performClick();
        await(() -> CommonUtil.getLastLoginAccount() != null);
        Account made = CommonUtil.getLastLoginAccount();
        await(() -> made.getUserName().equals(((EditText) view(login, "et_login_username")).getText().toString()));
        assertNotNull(server.getUser(made.getUserName()));
        // Once an account is saved, the button only shows a toast telling the player to log in.
        view(login, "quick_register").performClick();
        assertEquals("您已有账号，请直接登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerFiltersChecksAndSavesTheAccount() throws Exception {
        SPLogin login = openLogin();
        view(login, "txt_register").performClick();
        // The register dialog opened by the link is the newest dialog.
        SPRegister register = (SPRegister) ShadowDialog.getLatestDialog();
        ((EditText) view(register, "et_register_username")).setText("fuckyou1");
        ((EditText) view(register, "et_register_password")).setText("secret1");
        // The username filter replaces a blocked word's letters with asterisks. The masked name
        // then fails the rule of 6 to 20 letters, digits or underscores.
        view(register, "btn_register_register").performClick();
        assertEquals("****you1", ((EditText) view(register, "et_register_username")).getText().toString());
        assertEquals("账号须为6-20位字母、数字或下划线", ShadowToast.getTextOfLatestToast());
        server.addUser("taken_01", "secret1");
        ((EditText) view(register, "et_register_username")).setText("taken_01");
        // A name the server already holds is refused with its toast.
        view(register, "btn_register_register").performClick();
        awaitToast("用户名已存在");
        ((EditText) view(register, "et_register_username")).setText("bob_0001");
        view(register, "btn_register_register").performClick();
        // A successful register brings back the login dialog.
        await(() -> login.isShowing());
        assertEquals("secret1", server.getUser("bob_0001").getString("password"));
        assertEquals("secret1", CommonUtil.getLoginAccount("bob_0001").getPassword());
        // A registered account is saved with no type, unlike one that passed the ID check.
        assertNull(CommonUtil.getLoginAccount("bob_0001").getType());
        // the screenshot with the shown password stays in the game's own folder, not named by the account
        String[] pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list();
        assertEquals(1, pictures.length);
        assertFalse(pictures[0].contains("bob_0001"));
        // The new name reaches the login dialog's username field asynchronously.
        await(() -> "bob_0001".equals(((EditText) view(login, "et_login_username")).getText().toString()));
    }

    @Test
    public void registerIdVerifyFailureStillSavesTheAccount() throws Exception {
        SPLogin login = openLogin();
        // Set before register opens, so registering sends the new account to the ID page.
        MasterAPI.getInstance().mIsIdcardVerify = 1;
        view(login, "txt_register").performClick();
        SPRegister register = (SPRegister) ShadowDialog.getLatestDialog();
        ((EditText) view(register, "et_register_username")).setText("carol_01");
        ((EditText) view(register, "et_register_password")).setText("secret1");
        view(register, "btn_register_register").performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        pageResult(shadowOf(activity).getNextStartedActivity(), 0, "认证未通过");
        // A failed ID check still leaves the account saved with its password, and the login dialog
        // stays open.
        assertEquals("secret1", CommonUtil.getLoginAccount("carol_01").getPassword());
        assertTrue(login.isShowing());
    }

    @Test
    public void hidingThePasswordAsksFirst() {
        SPLogin login = openLogin();
        view(login, "txt_register").performClick();
        SPRegister register = (SPRegister) ShadowDialog.getLatestDialog();
        // Clicking the box opens a confirm dialog, and the password is masked only after
        // confirming.
        view(register, "check_box").performClick();
        view(ShadowDialog.getLatestDialog(), "btn_main_confirm").performClick();
        assertTrue(((EditText) view(register, "et_register_password")).getTransformationMethod()
                instanceof PasswordTransformationMethod);
    }

    @Test
    public void autoRegisterMakesItsOwnAccount() {
        openLogin();
        // Register in mode 1 makes an account with no typing. Its saved password is the
        // seven-asterisk mask.
        new SPRegister(activity, 1).show();
        await(() -> CommonUtil.getLastLoginAccount() != null);
        Account made = CommonUtil.getLastLoginAccount();
        assertEquals("*******", made.getPassword());
        assertNotNull(server.getUser(made.getUserName()));
    }

    @Test
    public void savedAccountDropdownFillsTheFields() {
        initSdk();
        CommonUtil.saveLoginAccount(activity, "alice_01", "secret1", "cslogin");
        // The second account is saved with an empty password.
        CommonUtil.saveLoginAccount(activity, "bob_0001", "", "cslogin");
        XPreferenceUtil.savePreference(activity, "account_auto_login", false);
        MasterAPI.getInstance().login(activity, listener);
        SPLogin login = MasterAPI.getInstance().getLoginDialog();
        view(login, "img_login_more").performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getCount());
        // Position 1 is the account saved first here. Picking it fills the username, shows its
        // password as the mask and closes the popup.
        list.performItemClick(null, 1, 1);
        assertEquals("alice_01", ((EditText) view(login, "et_login_username")).getText().toString());
        assertEquals("*******", ((EditText) view(login, "et_login_password")).getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void forgotPasswordAndH5Pages() throws Exception {
        SPLogin login = openLogin();
        view(login, "txt_login_forget_password").performClick();
        // With the native status that init leaves, forgot-password opens a popup. With
        // nativeStatus 0 it starts the password web page instead.
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
        MasterAPI.getInstance().nativeStatus = 0;
        view(login, "txt_login_forget_password").performClick();
        assertEquals(Constant.GET_PASSWORD_PAGE, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // With nativeStatus 0, login itself starts the H5 login page instead of the dialog.
        MasterAPI.getInstance().login(activity, listener);
        Intent h5 = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constant.LOGIN_H5, h5.getStringExtra("url"));
        // A page result of 1 whose JSON status is "0" counts as success. The listener gets code 1,
        // and the username and session id come from the JSON.
        pageResult(h5, 1, new JSONObject().put("status", "0").put("username", "dave_001").put("session_id", "s-h5").toString());
        assertEquals("1 dave_001", result);
        assertEquals("dave_001", MasterAPI.getInstance().getUsername());
        assertEquals("s-h5", XPreferenceUtil.getPreference(activity, "sessionId", ""));
    }

    @Test
    public void otherLoginWritesTheLoginSysFileAndGoesOnToTheChannel() throws Exception {
        server.setLoginStatus(2, 1);
        initSdk();
        // With this login status and a quick-login label set, the other-login button shows that
        // label followed by the word for login.
        MainSDK.getSdkBaseConfig().put("SDK_QUICK_LOGIN", "游客");
        final LoginResult[] got = new LoginResult[1];
        UnicornSDK.getInstance().login(r -> got[0] = r);
        SPLogin login = MasterAPI.getInstance().getLoginDialog();
        TextView other = view(login, "tv_ohter_login");
        assertEquals("游客登陆", other.getText().toString());
        // The click hands login to the channel: the game gets the channel user and the dialog
        // closes.
        other.performClick();
        await(() -> got[0] != null);
        assertEquals("dyb_player1", got[0].getUsername());
        assertFalse(login.isShowing());
        String path = FileManagerUtils.BASE_FILE_PATH + "/sp_1001_login_sys.json";
        // The click also writes status 0 to the login-system file. The file is deleted afterwards
        // so other tests start without it.
        assertEquals(0, new JSONObject(FileManagerUtils.readFile(path)).getInt("status"));
        FileManagerUtils.deleteFile(path);
    }
}
