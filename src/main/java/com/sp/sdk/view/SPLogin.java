/*
 * Login dialog that signs a player in with a saved or typed username and password, or switches to
 * phone-plus-code login, registration, or a configured alternative login. Setup in processLogic
 * decides whether the alternative login is offered, fills in the last account and builds the
 * Handler that receives every login outcome. When the dialog is shown with auto-login on and a
 * stored password, the login is submitted after three seconds unless the player switches account.
 * login() posts the credentials over OkHttp. Its callback either finishes through loginComplete,
 * which saves session data and notifies the shared login callback, or posts an error code or an
 * identity-check request to the handler. A broadcast receiver, registered from onStart until
 * onStop or back, brings results of register, phone-login and code-sending steps back into the
 * dialog.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.activity.WebViewActivity;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.entity.Account;
import com.sp.sdk.entity.LoginResponse;
import com.sp.sdk.entity.LoginUserInfo;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.LoginModel;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.FileManagerUtils;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XCommUtil;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built on BaseDialog at scale 1.0f and acts as the click listener for every button it wires up.
 * All view ids are resolved by name through XResourceUtil, so each lookup and comparison uses the
 * same resource name strings.
 */
public class SPLogin extends BaseDialog {

    private EditText mEtUserName, mEtPassword;
    private EditText mEtVerificationCode;
    private EditText mEtLoginPhone;
    private TextView mBtnLogin, mBtnQuickLogin, mTxtForgetPwd, mTxtRegister, mMobileLogin;
    private TextView mUserNameLogin;
    private TextView mBtSendVerificationCode, mBtnLoginPhone;
    private TextView mCnLogoName;
    private TextView mEnLogoName;
    private ImageView mImgLoginMore, mBackMain;
    private ImageView mIVCleanText;

    //是否处于自动登录的标记
    private boolean mIsAutoLogin = false;
    private LinearLayout mPhoneLoginModule, mUsernameLoginModule, mLlManualLogin;
    private TextView mTvOtherLogin;
    private CheckBox mCbAutoLogin;
    private TextView mTvChangeAccount;

    private TextView mTvAutoLoginUsername;
    private RelativeLayout mRlAutoLogin;
    private RelativeLayout mRlayoutUserName;
    private Context mContext;
    private CountDownTimer mCountDownTimer;
    private Handler mHandler;
    /**
     * Password that login() actually sends. It is kept apart from mEtPassword because the box may
     * only show the "*******" placeholder while this field holds the stored password.
     * afterTextChanged overwrites it on every edit of the box, so any setText on the box also
     * replaces it.
     */
    private String password;

    /**
     * Codes carried in Message.what to mHandler. 404 groups network failures with unlisted server
     * statuses, while -1 and -5 are server statuses passed on unchanged. As final fields with
     * constant initializers they are constant expressions, which lets them serve as switch case
     * labels.
     */
    private final int error = 404;
    private final int quick_login_error = -1;
    private final int password_error = -5;

    // 实名认证的标识
    private final int ID_VERIFY = 101;
    /**
     * Shared login callback taken from MasterAPI once, at construction. Success, cancel (202) and
     * alternative-login (8) results all go through it, and each use is skipped when it is null.
     */
    private SPCallback<LoginResponse> mCallback;
    private LoginModel mLoginModel;
    /**
     * Set in processLogic before initAccount runs, and decides whether initAccount loads the last
     * effective account or the last login account.
     */
    private boolean isCanChangeLogin = false;
    /**
     * Stays 0 until the identity-check web view reports status 1. loginComplete then marks the
     * saved account with type "1", so later logins skip the check.
     */
    private int mVerifyStatus = 0;
    /**
     * Non-null only while registered, which lets both onStop and onBackPressed unregister without
     * unregistering twice.
     */
    private LoginPageReceiver loginPageReceiver;

    public SPLogin(Context context) {
        super(context, 1.0f);
        // The context must be an Activity; any other Context makes this cast throw.
        mLoginModel = new LoginModel((Activity) context);
        mCallback = MasterAPI.getInstance().getLoginCallback();
        mContext = context;
    }

    @Override
    protected void loadLayout() {
        setContentView(XResourceUtil.getLayoutId(mContext, "sp_dialog_login"));
    }

    @Override
    protected void findViewById() {

        mEtUserName = findViewById(XResourceUtil.getId(mContext, "et_login_username"));
        mEtPassword = findViewById(XResourceUtil.getId(mContext, "et_login_password"));
        mBtnLogin = findViewById(XResourceUtil.getId(mContext, "btn_login_login"));
        mBtnQuickLogin = findViewById(XResourceUtil.getId(mContext, "quick_register"));
        mTxtForgetPwd = findViewById(XResourceUtil.getId(mContext, "txt_login_forget_password"));
        mTxtRegister = findViewById(XResourceUtil.getId(mContext, "txt_register"));
        mImgLoginMore = findViewById(XResourceUtil.getId(mContext, "img_login_more"));
        mBackMain = findViewById(XResourceUtil.getId(mContext, "back_main"));
        mMobileLogin = findViewById(XResourceUtil.getId(mContext, "txt_login_phone"));
        mUserNameLogin = findViewById(XResourceUtil.getId(mContext, "txt_user_login"));
        mCnLogoName = findViewById(XResourceUtil.getId(mContext, "cn_logo_name"));
        mEnLogoName = findViewById(XResourceUtil.getId(mContext, "en_logo_name"));
        mRlayoutUserName = findViewById(XResourceUtil.getId(mContext, "login_rlayout_username"));
        mRlAutoLogin = findViewById(XResourceUtil.getId(mContext, "rl_auto_login"));
        mIVCleanText = findViewById(XResourceUtil.getId(mContext, "clean_text"));
        mPhoneLoginModule = findViewById(XResourceUtil.getId(mContext, "phone_login_module"));
        mUsernameLoginModule = findViewById(XResourceUtil.getId(mContext, "username_login_module"));
        mLlManualLogin = findViewById(XResourceUtil.getId(mContext, "ll_manual_login"));
        mBtSendVerificationCode = findViewById(XResourceUtil.getId(mContext, "bt_send_verification_code"));
        mBtnLoginPhone = findViewById(XResourceUtil.getId(mContext, "btn_login_phone"));
        mEtVerificationCode = findViewById(XResourceUtil.getId(mContext, "et_verification_code"));
        mEtLoginPhone = findViewById(XResourceUtil.getId(mContext, "et_login_phone"));
        mTvOtherLogin = findViewById(XResourceUtil.getId(mContext, "tv_ohter_login"));
        mCbAutoLogin = findViewById(XResourceUtil.getId(mContext, "cb_auto_login"));
        mTvChangeAccount = findViewById(XResourceUtil.getId(mContext, "tv_change_account"));
        mTvAutoLoginUsername = findViewById(XResourceUtil.getId(mContext, "tv_auto_login_username"));

        // A false tag marks the username form as the active one; mobileLogin and usernameLogin
        // flip it to true and back.
        mMobileLogin.setTag(false);
    }

    @Override
    protected void setListener() {
        mBtnLogin.setOnClickListener(this);
        mBtnQuickLogin.setOnClickListener(this);
        mTxtRegister.setOnClickListener(this);

        mImgLoginMore.setOnClickListener(this);
        mBackMain.setOnClickListener(this);
        mTxtForgetPwd.setOnClickListener(this);
        mMobileLogin.setOnClickListener(this);
        mUserNameLogin.setOnClickListener(this);
        mEtPassword.setOnClickListener(this);
        mIVCleanText.setOnClickListener(this);
        mBtSendVerificationCode.setOnClickListener(this);
        mBtnLoginPhone.setOnClickListener(this);
        mTvOtherLogin.setOnClickListener(this);
        mTvChangeAccount.setOnClickListener(this);


        mCbAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists the choice immediately, and processLogic reads it back the next time
                // the dialog is set up.
                XPreferenceUtil.savePreference(mContext, "account_auto_login", isChecked);
            }
        });


        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // after is the length of the text replacing the changed span, so the clear icon
                // shows as soon as characters are being typed and hides when a span is deleted.
                if (after > 0) {
                    mIVCleanText.setVisibility(View.VISIBLE);
                } else {
                    mIVCleanText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwd = mEtPassword.getText().toString();
                if (s.length() > 0) {
                    mIVCleanText.setVisibility(View.VISIBLE);
                } else {
                    mIVCleanText.setVisibility(View.GONE);
                }
                // Any edit of the username empties the password box. Through the password watcher
                // this also sets password to "", so a stored password is never sent with a
                // different name.
                if (!TextUtils.isEmpty(pwd)) {
                    mEtPassword.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps password equal to whatever the box holds, including the "*******"
                // placeholder when code writes it.
                password = editable.toString();
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Auto-login needs both the preference flag and a held password; otherwise the
                // manual form is shown.
                if (mIsAutoLogin && !TextUtils.isEmpty(password)) {
                    String userName = mEtUserName.getText().toString().trim();

                    // The placeholder check stops the seven asterisks from being sent as a real
                    // password.
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && !"*******".equals(password)) {
                        // 自动登录
                        String formatName = userName;
                        // Long names are masked for display. A 16-character name
                        // "abcdefghijklmnop" shows as "abcdefg****mnop": the first 7 characters,
                        // four asterisks, then the last 4.
                        if (formatName.length() >= 16) {
                            String startStr = formatName.substring(0, 7);
                            String endStr = formatName.substring(formatName.length() - 4);
                            formatName = startStr + "****" + endStr;
                        }

                        String format = "<font color='#DB5961'>" + formatName + "</font>  " +
                                mContext.getString(XResourceUtil.getStringId(mContext, "sp_login_loding"));

                        mTvAutoLoginUsername.setText(Html.fromHtml(format));

                        // Fires login() once, three seconds after showing; the tick callback does
                        // nothing. Tapping tv_change_account or pressing back cancels it before it
                        // fires.
                        mCountDownTimer = new CountDownTimer(3000, 3000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                login();
                            }
                        };
                        mCountDownTimer.start();

                    }

                    // Runs whether or not the timer above was started.
                    mRlAutoLogin.setVisibility(View.VISIBLE);
                    mLlManualLogin.setVisibility(View.GONE);
                } else {
                    mRlAutoLogin.setVisibility(View.GONE);
                    mLlManualLogin.setVisibility(View.VISIBLE);
                }
            }
        });

        mEtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on the keyboard's send or done action, or on an Enter key-down from a
                // hardware key. It uses the same name, password and placeholder checks as
                // auto-login.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || ((null != event) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                        && (KeyEvent.ACTION_DOWN == event.getAction()))) {

                    if (!TextUtils.isEmpty(mEtUserName.getText().toString().trim()) &&
                            !TextUtils.isEmpty(password) && !"*******".equals(password)) {
                        login();
                    } else {
                        ToastUtils.toastShort(mContext, XResourceUtil.getStringId(mContext, "sp_you_have_account"));
                    }
                }
                // Returns true for every action, so the event is always treated as consumed,
                // including actions that did not submit.
                return true;
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Ids come from name lookups at runtime rather than constants, so dispatch is an if-else
        // chain over resolved ids instead of a switch.
        if (view.getId() == XResourceUtil.getId(mContext, "btn_login_login")) {
            // 用户名登录
            login();
        } else if (view.getId() == XResourceUtil.getId(mContext, "txt_register")) {
            // 注册界面
            accessRegister();
        } else if (view.getId() == XResourceUtil.getId(mContext, "img_login_more")) {
            // 显示供用户选择的账户列表
            multiAccountShow();
        } else if (view.getId() == XResourceUtil.getId(mContext, "txt_login_forget_password")) {
            // 忘记密码

            if (MasterAPI.getInstance().getNativeStatus() == 0) {
                // Native status 0 opens the password-recovery page in a web view; any other status
                // shows a popup centred above the link.
                XCommUtil.startWebViewActivity(mContext, "", Constant.GET_PASSWORD_PAGE,
                        "spsdk", false, SPWebviewActivity.class);
            } else {
                CanNotLoginPopupWindow popupWindow = new CanNotLoginPopupWindow(mContext, LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.showUpOnCenter(mTxtForgetPwd);
            }

        } else if (view.getId() == XResourceUtil.getId(mContext, "txt_login_phone")) {
            //手机登录界面
            mobileLogin();
        } else if (view.getId() == XResourceUtil.getId(mContext, "txt_user_login")) {
            usernameLogin();
        } else if (view.getId() == XResourceUtil.getId(mContext, "quick_register")) {
            // 快速注册
            if (CommonUtil.getLastLoginAccount() == null) {
                quickRegister();
            } else {
                ToastUtils.toastShort(mContext, XResourceUtil.getStringId(mContext, "sp_you_have_account"));
            }
        } else if (view.getId() == XResourceUtil.getId(mContext, "clean_text")) {
            mEtUserName.setText("");
        } else if (view.getId() == XResourceUtil.getId(mContext, "back_main")) {
            // Returns at once, because onBackPressed has already reported the cancel and closed
            // the dialog.
            onBackPressed();
            return;
        } else if (view.getId() == XResourceUtil.getId(mContext, "btn_login_phone")) {
            //手机登录 button
            String loginPhone = mEtLoginPhone.getText().toString().trim();
            String verificationCode = mEtVerificationCode.getText().toString().trim();

            // The phone number is checked before the code, so only the first missing field is
            // reported.
            if (TextUtils.isEmpty(loginPhone)) {
                ToastUtils.toastShort(mContext, XResourceUtil.getStringId(mContext, "edt_phone"));
                return;
            } else if (TextUtils.isEmpty(verificationCode)) {
                ToastUtils.toastShort(mContext, XResourceUtil.getStringId(mContext, "edt_validate"));
                return;
            }
            // A JSONException is only printed, and the request still goes out with whatever fields
            // were put before it.
            JSONObject obj = new JSONObject();
            try {
                obj.put("method_name", "Native");
                obj.put("username", loginPhone);
                obj.put("captcha", verificationCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This dialog reacts to phone-login results only through LoginPageReceiver, where the
            // "phone_login" status dismisses it.
            mLoginModel.phoneLogin(obj, new ParamsGenerate(mContext));
        } else if (view.getId() == XResourceUtil.getId(mContext, "bt_send_verification_code")) {
            //发送验证码
            String loginPhone = mEtLoginPhone.getText().toString().trim();
            if (TextUtils.isEmpty(loginPhone)) {
                ToastUtils.toastShort(mContext, XResourceUtil.getStringId(mContext, "edt_phone"));
                return;
            } else {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("method_name", "Native");
                    obj.put("phone", loginPhone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The send button is not disabled here. The 60-second cooldown starts only when
                // the receiver gets the "verification_code" status.
                mLoginModel.getCode(obj, new ParamsGenerate(mContext));
            }
        } else if (view.getId() == XResourceUtil.getId(mContext, "tv_ohter_login")) {
            // Writes the alternative-login marker and reports code 8 before closing this dialog.
            changeLogin();
            dismiss();
        } else if (view.getId() == XResourceUtil.getId(mContext, "tv_change_account")) {
            //切换账号
            mRlAutoLogin.setVisibility(View.GONE);
            mLlManualLogin.setVisibility(View.VISIBLE);
            // Stops a pending auto-login so the player can type other credentials.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        }
    }

    /**
     * Sets "status" to 0 in a per-game JSON file and then reports code 8 to the login callback.
     * The callback is notified even if the file step throws.
     */
    private void changeLogin() {
        String sysConfPath;
        String conf;
        JSONObject obj;
        String gameId = MasterAPI.getInstance().getGameParams().getGameId();
        // For game id "123" the path becomes BASE_FILE_PATH + "/sp_123_login_sys.json".
        sysConfPath = FileManagerUtils.BASE_FILE_PATH + "/sp_" + gameId + "_login_sys.json";
        try {
            // An existing file is read, deleted and rewritten with status 0, keeping its other
            // keys. If its text is not valid JSON, the exception is caught after the delete, so
            // nothing is written back.
            if (FileManagerUtils.exists(sysConfPath)) {
                conf = FileManagerUtils.readFile(sysConfPath);
                FileManagerUtils.deleteFile(sysConfPath);
                obj = new JSONObject(conf);
                obj.put("status", 0);
            } else {
                // Without a file, a minimal object with status 0 and game_id is created.
                obj = new JSONObject();
                obj.put("status", 0);
                obj.put("game_id", gameId);
            }

            FileManagerUtils.writeFile(sysConfPath, obj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mCallback != null) {
            mCallback.onFailure(8);
        }
    }

    /**
     * Shows the phone form, hides the username form and highlights the phone tab; usernameLogin
     * does the reverse.
     */
    private void mobileLogin() {
        mUsernameLoginModule.setVisibility(View.GONE);
        mPhoneLoginModule.setVisibility(View.VISIBLE);
        mMobileLogin.setTag(true);
        mMobileLogin.setTextColor(Color.parseColor("#5efffa"));
        mUserNameLogin.setTextColor(Color.parseColor("#ffffff"));
    }

    private void usernameLogin() {
        mUsernameLoginModule.setVisibility(View.VISIBLE);
        mPhoneLoginModule.setVisibility(View.GONE);
        mMobileLogin.setTag(false);
        mMobileLogin.setTextColor(Color.parseColor("#ffffff"));
        mUserNameLogin.setTextColor(Color.parseColor("#5efffa"));
    }

    /**
     * The drop-down is as wide as the username row and anchored below it. The arrow icon points up
     * while the popup is open and is reset by the dismiss listener.
     */
    private void multiAccountShow() {

        //点击展开时图标向上
        mImgLoginMore.setImageResource(XResourceUtil.getDrawableId(mContext, "sp_more_less"));
        MultiAccountPopupWindow popupWindow = new MultiAccountPopupWindow(mContext, mRlayoutUserName.getWidth());

        popupWindow.setOnItemClickListener(new MultiAccountPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(Account account) {
                if (account != null) {
                    // A chosen account with status 0 clears both fields; any other status fills in
                    // its name and password.
                    if (account.getStatus() == 0) {
                        mEtUserName.setText("");
                        mEtPassword.setText("");
                    } else {
                        mEtUserName.setText(account.getUserName());
                        if (!TextUtils.isEmpty(account.getUserName())) {
                            mEtUserName.setSelection(account.getUserName().length());
                        }
                        if (TextUtils.isEmpty(account.getPassword())) {
                            mEtPassword.setText("");
                        } else {
                            mEtPassword.setText("*******");
                        }
                        password = account.getPassword();

                    }
                }

            }

        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mImgLoginMore.setImageResource(XResourceUtil.getDrawableId(mContext, "sp_up_unfold"));

            }
        });

        popupWindow.showAsDropDown(mRlayoutUserName);

    }

    /**
     * 进入注册页面
     */
    private void accessRegister() {
            // hide() keeps this dialog instance alive behind the register dialog, unlike
            // dismiss().
            hide();
            SPRegister registerDialog = new SPRegister(mContext);
            registerDialog.show();
    }

    /**
     * 快速注册
     */
    private void quickRegister() {
        // Sends only "method_name": "Native"; any result is handled outside this method.
        JSONObject obj = new JSONObject();
        try {
            obj.put("method_name", "Native");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mLoginModel.quickRegister(obj, new ParamsGenerate(mContext));

    }


    /**
     * Validates the name and password, then posts them to the login endpoint. It relies on
     * mHandler, which processLogic creates, to deliver each outcome back to the views.
     */
    private void login() {

        final String userName = mEtUserName.getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.toastShort(mContext, XResourceUtil.getStringId(mContext, "sp_txt_edt_account"));
            return;
        }
        // 判断密码不为空
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toastShort(mContext, XResourceUtil.getStringId(mContext, "sp_txt_edt_password"));
            return;
        }

        // The credentials are packed by ParamsGenerate into one string sent as the single "data"
        // form field.
        ParamsGenerate params = new ParamsGenerate(mContext);
        params.put("username", userName);
        params.put("password", password);
        String httpParams = params.getHttpParams(Constant.LOGIN, 1);

        OkHttpParams okHttpParams = new OkHttpParams();
        okHttpParams.put("data", httpParams);
        String url = params.getPrefixURL(Constant.BASE_URL);
        String msg = mContext.getString(XResourceUtil.getStringId(mContext, "sp_login_loding"));

        // msg is the loading text passed to the callback. The Message declared inside onSuccess
        // shadows it.
        OkHttp.getInstance(mContext).post(url, okHttpParams, true, new OKHttpCallback<LoginUserInfo>(msg) {
            @Override
            public void onSuccess(String message, LoginUserInfo userInfo) {

                Message msg = new Message();
                // Status 0 means success. The phone and id-card values from the response are saved
                // to preferences before the response is built.
                if (userInfo.getStatus() == 0) {
                    // 登录成功

                    //保存手机号和身份证号信息
                    XPreferenceUtil.savePreference(mContext, "phone", userInfo.getUser().getPhone());
                    XPreferenceUtil.savePreference(mContext, "id_card", userInfo.getUser().getId_card());
                    // 是否进行过实名认证
                    Account account = CommonUtil.getLoginAccount(userInfo.getUser().getUsername());

                    LoginResponse loginResponse = new LoginResponse();
                    loginResponse.setStatus(String.valueOf(userInfo.getStatus()));
                    loginResponse.setUsername(userInfo.getUser().getUsername());
                    loginResponse.setSession_id(userInfo.getSession_id());
                    loginResponse.setToken(userInfo.getUser().getToken());
                    loginResponse.setMsg(userInfo.getMsg());
                    loginResponse.setTimestamp(userInfo.getTimestamp());

                    // When the identity check is required and the saved account is missing or its
                    // type is not "1", the response goes to the handler as ID_VERIFY instead of
                    // completing here.
                    if (1 == MasterAPI.getInstance().mIsIdcardVerify) {
                        // 是否进行过实名认证
                        if (account == null || !"1".equals(account.getType())) {
                            // 需要实名认证
                            msg.what = ID_VERIFY;
                            msg.obj = loginResponse;
                            mHandler.sendMessage(msg);
                        } else {
                            loginComplete(loginResponse);
                        }
                    } else {
                        loginComplete(loginResponse);
                    }
                } else if (userInfo.getStatus() == quick_login_error || userInfo.getStatus() == password_error) {
                    // 将该账号保存的密码设置为空
                    Account oldAccount = CommonUtil.getLoginAccount(userName);
                    if (oldAccount != null) {
                        oldAccount.setPassword("");
                        CommonUtil.saveLoginAccount(oldAccount);
                    } else {
                        oldAccount = new Account();
                        oldAccount.setUserName(userName);
                        oldAccount.setPassword("");
                        oldAccount.setStatus(1);
                        CommonUtil.saveLoginAccount(oldAccount);
                    }
                    // The server status itself becomes the message code, matching the -1 and -5
                    // handler cases.
                    msg.what = userInfo.getStatus();
                    msg.obj = userInfo.getMsg();
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = error;
                    msg.obj = userInfo.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // Network or parsing failures show the exception message through the 404 case.
                Message msg = new Message();
                msg.what = error;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
                eventUpload("");
            }
        });
    }

    /**
     * Finishes a successful login. Session data is saved and onSuccess(1) is sent only when a
     * callback exists, but the account is always saved and the dialog always dismissed.
     */
    private void loginComplete(LoginResponse loginResponse) {
        // SessionId保存到preference
        if (mCallback != null) {
            String sessionId = loginResponse.getSession_id();
            String token = loginResponse.getToken();
            long timestamp = loginResponse.getTimestamp();

            MasterAPI.getInstance().setUsername(loginResponse.getUsername());

            //保存sessionId到preference
            XPreferenceUtil.savePreference(mContext, "sessionId", sessionId);
            XPreferenceUtil.savePreference(mContext, "token", token);
            XPreferenceUtil.savePreference(mContext, "timestamp", timestamp + "");
            Gson gson = new Gson();
            String loginInfo = gson.toJson(loginResponse);
            XPreferenceUtil.savePreference(mContext, "loginInfo", loginInfo);

            mCallback.onSuccess(1, loginResponse);
        }
        //保存当前登录信息到preference中
        CommonUtil.saveLoginAccount(mContext, loginResponse.getUsername(), password, "cslogin");

        Account account = CommonUtil.getLoginAccount(loginResponse.getUsername());

        // 进行过实名登录
        if (mVerifyStatus == 1) {
            if (account != null) {
                account.setType("1");
                CommonUtil.saveLoginAccount(account);
            } else {
                account = new Account();
                // With no saved account, the name comes from the response's data object rather
                // than getUsername().
                account.setUserName(loginResponse.getData().getUsername());
                account.setType("1");
                CommonUtil.saveLoginAccount(account);
            }
        }

        // Saves the type-"1" account a second time, this time with the "cslogin" tag.
        if (account != null && mVerifyStatus == 1) {
            account.setType("1");
            CommonUtil.saveLoginAccount(account, "cslogin");
        }
        // Dismissing leads to onStop, which unregisters the receiver.
        dismiss();
    }

    private void eventUpload(String jrttAccountId) {
        if (MainSDK.getJrttType() == 1) {
            TextUtils.isEmpty(jrttAccountId);
        }
    }

    @Override
    protected void processLogic() {
        // An alternative login is offered when SDK_QUICK_LOGIN is not "NONE" and the obtained
        // status is not 1. Its label is the config value followed by "登陆".
        String quick_login = MainSDK.getSdkBaseConfig().get("SDK_QUICK_LOGIN");
        if (!"NONE".equals(quick_login) && MasterAPI.getInstance().getObtainedStatus() != 1) {
            mTvOtherLogin.setVisibility(View.VISIBLE);
            mTvOtherLogin.setText(quick_login + "登陆");
            isCanChangeLogin = true;
        } else {
            mTvOtherLogin.setVisibility(View.GONE);
            isCanChangeLogin = false;
        }
        // Must run after isCanChangeLogin is set, since that flag picks which saved account is
        // loaded.
        initAccount();

        // Auto-login defaults to true when the preference was never stored. If setChecked changes
        // the box's state, its listener writes the value back.
        mIsAutoLogin = XPreferenceUtil.getPreference(mContext, "account_auto_login", true);
        mCbAutoLogin.setChecked(mIsAutoLogin);

        //初始化品牌信息
        int mobileCode = 3;
        switch (mobileCode) {
            case 1:
                mCnLogoName.setText(XResourceUtil.getStringId(mContext, "qr_game"));
                mEnLogoName.setText("Qr1024 Games");
                break;
            case 2:
                mCnLogoName.setText("");
                mEnLogoName.setText("");
                break;
            default:
                mCnLogoName.setText("");
                mEnLogoName.setText("");
        }

        // Created with no Looper argument, so it is bound to the looper of the thread that runs
        // processLogic. Each login outcome arrives here as a Message and updates the views on that
        // thread.
        mHandler = new Handler() {
            LoginResponse obj;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Both 404 and -5 drop back to the manual form and show the server or
                    // exception text. For -1, the box is cleared and a fixed expiry message is
                    // shown instead.
                    case error:
                        mRlAutoLogin.setVisibility(View.GONE);
                        mLlManualLogin.setVisibility(View.VISIBLE);
                        CommonUtil.showMessage(mContext, (String) msg.obj);
                        break;
                    case quick_login_error:
                        mEtPassword.setText("");
                        mRlAutoLogin.setVisibility(View.GONE);
                        mLlManualLogin.setVisibility(View.VISIBLE);
                        ToastUtils.toastShort(mContext, "账号信息已过期,请重新输入密码进行登陆");
                        break;
                    case password_error:
                        mEtPassword.setText("");
                        mRlAutoLogin.setVisibility(View.GONE);
                        mLlManualLogin.setVisibility(View.VISIBLE);
                        CommonUtil.showMessage(mContext, (String) msg.obj);
                        break;
                    // Bundles forwarded by the receiver's fallback branch. The password box is
                    // filled only if the trimmed name still matches, and through the watcher this
                    // also updates password.
                    case 1:
                        Bundle data = (Bundle) msg.obj;
                        String userName = data.getString("userName");
                        String password = data.getString("password");

                        if (mEtUserName.getText().toString().trim().equals(userName)) {
                            mEtPassword.setText(password);
                        }
                        break;
                    // The response is stored in the handler's own field so the web-view listener
                    // can finish the login later.
                    case ID_VERIFY:
                        obj = (LoginResponse) msg.obj;
                        XCommUtil.startWebViewActivity(mContext,
                                "实名认证",
                                Constant.ID_CARD_VERIFY,
                                "idcard",
                                SPWebviewActivity.class, new WebViewActivity.WebViewListener() {
                                    @Override
                                    public void onFinish(int status, String message) {
                                        // Only status 1 completes the login and records the
                                        // identity check. Any other status just shows the message
                                        // and leaves the dialog open.
                                        if (status == 1) {
                                            mVerifyStatus = status;
                                            loginComplete(obj);
                                        } else {
                                            ToastUtils.toastShort(mContext, message);
                                        }
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Prefills the form from a saved account; nothing changes when none exists.
     */
    private void initAccount() {
        Account account = null;
        if (isCanChangeLogin) {
            account = CommonUtil.getLastEffectiveAccount();
        } else {
            account = CommonUtil.getLastLoginAccount();
        }
        if (account != null) {
            String userName = account.getUserName();
            mEtUserName.setText(userName);
            if (!TextUtils.isEmpty(userName)) {
                mEtUserName.setSelection(userName.length());
            }
            if (TextUtils.isEmpty(account.getPassword())) {
                mEtPassword.setText("");
            } else {
                // 占位符
                mEtPassword.setText("*******");
            }
            // Must come after both setText calls, because their watchers set password to "" and
            // then "*******"; this line restores the real stored value.
            password = account.getPassword();
        }
    }

    @Override
    protected void onStart() {
        // The receiver only listens while the dialog is started, so broadcasts sent while it is
        // stopped are missed.
        super.onStart();
        // 注册登录页广播
        registerBindPhoneReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 解绑登录页广播
        unRegisterBindPhoneReceiver();
    }

    private void registerBindPhoneReceiver() {
        if (loginPageReceiver == null) {
            loginPageReceiver = new LoginPageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.sp.loginpage");
            // On API 33 and up the receiver is registered as not exported, so only broadcasts from
            // within the app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(loginPageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(loginPageReceiver, filter);
            }
        }
    }

    private void unRegisterBindPhoneReceiver() {
        // Both onStop and onBackPressed call this. The null check avoids a second
        // unregisterReceiver, which throws for a receiver that is not registered.
        if (loginPageReceiver != null) {
            mContext.unregisterReceiver(loginPageReceiver);
            loginPageReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Stops a pending auto-login before reporting the cancel as code 202.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mCallback != null) {
            mCallback.onFailure(202);
        }
        unRegisterBindPhoneReceiver();
        super.onBackPressed();
    }

    /**
     * Dispatches on the "Native" string extra of "com.sp.loginpage" broadcasts. Registration
     * results reload the saved account, "phone_login" closes the dialog, and unknown statuses
     * forward the extras to mHandler.
     */
    public class LoginPageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check covers only the intent; the action is compared by calling equals on
            // it.
            if (intent != null && intent.getAction().equals("com.sp.loginpage")) {
                String status = intent.getStringExtra("Native");
                if ("register".equals(status)) {
                    initAccount();
                } else if ("quick_register".equals(status)) {
                    ToastUtils.toastLong(mContext, "注册成功,请点击'" + mContext.getString(XResourceUtil.getStringId(mContext, "sign")) + "' 按钮进入游戏");
                    initAccount();

                } else if ("phone_login".equals(status)) {
                    dismiss();
                } else if ("verification_code".equals(status)) {
                    // Disables the send button and counts down 60 seconds in one-second steps. At
                    // 59000 ms remaining, the label reads "59s".
                    if (mBtSendVerificationCode.isEnabled()) {
                        mBtSendVerificationCode.setEnabled(false);
                    }
                    new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mBtSendVerificationCode.setText(millisUntilFinished / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            // Re-enables the button and restores its original label once the
                            // minute is up.
                            mBtSendVerificationCode.setEnabled(true);
                            mBtSendVerificationCode.setText(mContext.getString(XResourceUtil.getStringId(mContext, "btn_validatecode")));
                        }
                    }.start();
                } else if ("error_tip".equals(status)) {
                    ToastUtils.toastLong(mContext, intent.getStringExtra("msg"));
                    initAccount();
                } else {
                    // Any other status passes the extras to the handler as code 1, where a
                    // matching username fills in the password.
                    Bundle data = intent.getExtras();
                    if (data != null) {
                        Message msg = new Message();
                        msg.obj = data;
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }
    }

}
