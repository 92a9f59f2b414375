/*
 * Runs the account registration dialog: it reads a username and password, masks listed words in
 * the name, checks the format and posts the credentials to the server. The reply is a JSON array
 * of an IV and a ciphertext, which is AES-decrypted and parsed. On status 0 the account is either
 * finished at once or sent through an ID-card verification web page first. Finishing saves the
 * account locally, may save a screenshot of the credentials, and returns to the login dialog. All
 * UI follow-up, toasts included, goes through mHandler, so processLogic must create it before
 * register or showToast run. Quick registration (type 1) fills in generated credentials and
 * registers as soon as the dialog is set up.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.activity.WebViewActivity;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.Account;
import com.sp.sdk.entity.LoginResponse;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.AESEncryptor;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XCommUtil;
import com.sp.sdk.utils.XDeviceManager;
import com.sp.sdk.utils.XResourceUtil;
import com.ss.android.common.lib.EventUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class SPRegister extends BaseDialog {

    private EditText mEtUserName;
    private EditText mEtPassword;
    private TextView mAgreement;

    private TextView mBtnRegister;
    private ImageView mBack;
    private TextView mTxtBackLogin;
    private CheckBox mCbxJQProtocol;

    /**
     * Message codes for mHandler: success finishes and returns to login, error shows the String in
     * obj as a long toast, and ID_VERIFY opens the verification page.
     */
    private final int success = 1;
    private final int error = 404;
    private final int ID_VERIFY = 101;

    /**
     * 1 means quick registration: credentials are generated, register runs from processLogic, and
     * the password is stored only as a placeholder with no screenshot.
     */
    private int mIntoType = 0;
    private boolean autoGenerateAcc;
    /**
     * True while the password is shown in plain text; it starts true to match processLogic, which
     * shows the password and checks the box.
     */
    private boolean isChecked = true;
    private CheckBox check_box;
    private TextView mCnLogoName;
    private TextView mEnLogoName;
    /**
     * Reloaded from local storage after saving so its type can be set before it is saved again
     * under the login key.
     */
    private Account mLastRegisterAccount;
    private Context mContext;

    public SPRegister(Context context) {
        super(context, 1f);
        mContext = context;
    }

    /**
     * 1表示自动注册
     *
     * @param context  上下文对象
     * @param intoType 注册的类型
     */
    public SPRegister(Context context, int intoType) {
        super(context, 1f);
        mIntoType = intoType;
        // Only type 1 turns on generated credentials; any other value, including the default 0,
        // leaves the fields for the user to fill.
        if (mIntoType == 1) {
            autoGenerateAcc = true;
        } else {
            autoGenerateAcc = false;
        }
        mContext = context;
    }

    @Override
    protected void loadLayout() {
        setContentView(XResourceUtil.getLayoutId(mContext, "sp_register"));
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by resource name at runtime, so each branch matches only if the
        // layout defines that name.
        if (v.getId() == XResourceUtil.getId(mContext, "btn_register_register")) {
            //注册
            register();
        }
        else if (v.getId() == XResourceUtil.getId(mContext, "txt_login_phone")) {
            //不做处理
        } else if (v.getId() == XResourceUtil.getId(mContext, "txt_register_back_login")) {
            //返回
            backLogin(false);
        } else if (v.getId() == XResourceUtil.getId(mContext, "txt_user_agreement")) {
            //跳转到协议
            String url = Constant.CUSTOMER_AGREEMENT;
            XCommUtil.startWebViewActivity(mContext,"",url,"spsdk",false,null);
        }
        else if (v.getId() == XResourceUtil.getId(mContext, "check_box")) {

            // The click has already toggled the box. Going from hidden to shown happens at once,
            // but hiding asks first, because a hidden password would not appear in the screenshot
            // that saveAccountPic takes.
            if (!isChecked) {
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isChecked = true;
            } else if (isChecked) {
                final MainDialog dialog = new MainDialog(mContext);
                dialog.setCancelIsGone(true);
                dialog.setConfirmText("确定");
                dialog.setCancelText("取消");
                dialog.setOtherText("取消");
                dialog.setTipText("隐藏密码将会无法保存您的账户信息到图片中,是否继续?");
                // Cancel and the other button both re-check the box, undoing the toggle the click
                // already made, and leave the password visible.
                dialog.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        check_box.setChecked(true);
                    }
                });
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Only confirming hides the password and clears isChecked, so the next
                        // click takes the show branch.
                        mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        isChecked = false;
                    }
                });
                dialog.setOnOtherListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        check_box.setChecked(true);
                    }
                });
                dialog.show();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Closes this dialog and brings back the login dialog before the default back handling
        // runs.
        backLogin(false);
        super.onBackPressed();
    }

    private void backLogin(boolean isFastRegister) {
        // Dismisses first and then shows the login dialog held by MasterAPI; if there is none, the
        // user is left with no dialog.
        dismiss();
        SPLogin spLogin = MasterAPI.getInstance().getLoginDialog();
        if (spLogin != null) {
            spLogin.show();
        }
    }


    /**
     * Validates the input, sends the register request and branches on the decrypted status; all UI
     * results come back through mHandler.
     */
    private void register() {
        String username = mEtUserName.getText().toString().trim();
        // Each replace runs in order on the result of the one before, and matching is
        // case-sensitive, so an earlier rule can change what a later one sees; for example "sexy"
        // becomes "***y" at the first "sex" rule, and later rules then see "***y".
        final String sensitivestr = username.replace("fuck", "****").replace("AIDS", "****")
                .replace("aids", "****").replace("Aids", "****").replace("DICK", "****").
                        replace("dick", "****").replace("Dick", "****").replace("penis", "****")
                .replace("sex", "***").replace("SM", "**").replace("urban", "*****").replace("cao", "***")
                .replace("TMD", "***")
                .replace("urban-rivals", "****").replace("rivals", "****").replace("UR", "**").replace("ur", "**")
                .replace("bt", "**").replace("butthead", "****").replace("butthole", "****")
                .replace("cctv", "****").replace("CCTV", "****")
                .replace("@sshole", "****").replace("a$$hole", "****").replace("a$shole", "****")
                .replace("Admin", "****").replace("as$hole", "****").replace("ASS", "**")
                .replace("asshole", "****").replace("bastard", "****").replace("bbscity", "****")
                .replace("beijingspring", "****").replace("bignews", "****").replace("bitch", "****")
                .replace("Bitch", "****").replace("bjzc", "****").replace("boxun", "****")
                .replace("chengmingmag", "****").replace("chinesenewsweek", "****").replace("cunt", "****")
                .replace("dajiyuan", "****").replace("damm", "****").replace("damn", "****")
                .replace("dick", "****").replace("Dick", "****").replace("DICK", "****")
                .replace("epochtimes", "****").replace("F.L.G", "***").replace("falun", "****")
                .replace("fawanghuihui", "****").replace("fgmtv", "****").replace("flg", "***")
                .replace("FLG", "***").replace("fofg", "****").replace("fosaon", "****")
                .replace("fu(", "***").replace("fuc", "***").replace("Fuck", "****")
                .replace("FUCK", "****").replace("FUCKYOU", "****").replace("fuckyou", "****")
                .replace("fuk", "***").replace(",fv(", "**").replace("fvc", "***")
                .replace("gamemaster", "****").replace("GAMEMASTER", "****").replace("gameMASTER", "****")
                .replace("GAMEmaster", "****")
                .replace("\uff27\uff21\uff2d\uff25\u3000\uff4d\uff41\uff53\uff54\uff45\uff52", "****")
                .replace("\uff47\uff41\uff4d\uff45\u3000\uff2d\uff21\uff33\uff34\uff25\uff32", "****")
                .replace("\uff27\uff21\uff2d\uff25\u3000\uff2d\uff21\uff33\uff34\uff25\uff32", "****")
                .replace("\uff47\uff41\uff4d\uff45\u3000\uff4d\uff41\uff53\uff54\uff45\uff52", "****")
                .replace("GameMaste", "****").replace("GameMaster", "****")
                .replace("GAMEMASTER", "****").replace("gc365", "****").replace("globalrescue", "****")
                .replace("Gm", "**").replace("gM", "**").replace("gm", "**")
                .replace("minghui", "****").replace("mingpaonews", "****")
                .replace("minhui", "****").replace("NMD", "**").replace("NND", "***")
                .replace("nnd", "***").replace("on9", "***").replace("ON9", "***")
                .replace("orgasmus", "****").replace("T.M.D", "****").replace("JB", "**")
                .replace("jb", "**").replace("peacehall", "****").replace("penis", "****")
                .replace("phuc", "****").replace("piss", "****").replace("PUSSY", "****")
                .replace("pussy", "****").replace("renminbao", "****").replace("ri", "**")
                .replace("SB", "**").replace("sb", "**").replace("screw", "****")
                .replace("secretchina", "****").replace("sega", "****").replace("sex", "****")
                .replace("sf", "****").replace("sh!t", "****").replace("shengda", "****")
                .replace("SHIT", "****").replace("shit", "****").replace("shyt", "****")
                .replace("SM", "**").replace("snatch", "****").replace("soundofhope", "****")
                .replace("SUCK", "****").replace("suck", "****").replace("Suck", "****")
                .replace("TMD", "****").replace("tmd", "***").replace("TNND", "****")
                .replace("tnnd", "****").replace("WG", "**").replace("wg", "**").replace("WG", "**")
                .replace("Wg", "**").replace("wG", "**").replace("wg", "**")
                .replace("xinguangming", "****").replace("xinsheng", "****").replace("yuanming", "****")
                .replace("zhengjian", "****").replace("zhengqing", "****").replace("zhengwunet", "****")
                .replace("zhongguohun", "****").replace("j8", "**").replace("NPC", "***");

        System.out.println(sensitivestr);
        // Writes the masked name back into the field, so the user sees what the format check is
        // run on.
        mEtUserName.setText(sensitivestr);
        String password = mEtPassword.getText().toString().trim();

        // A false result stops registration before any request is made.
        boolean formatRet = CommonUtil.checkFormat(mContext,sensitivestr,password);
        if (!formatRet){
            return;
        }
        ParamsGenerate paramsGenerate = new ParamsGenerate(mContext);
        paramsGenerate.put("username",username);
        paramsGenerate.put("password",password);
        // The parameters are packed for the REGISTER action into one string, which is sent as the
        // single form field "data".
        String httpParams = paramsGenerate.getHttpParams(Constant.REGISTER, 1);
        OkHttpParams okHttpParams = new OkHttpParams();
        okHttpParams.put("data",httpParams);

        String url = paramsGenerate.getPrefixURL(Constant.BASE_URL);
        OkHttp.getInstance(mContext).post(url, okHttpParams, new OKHttpCallback() {
            @Override
            public void onSuccess(String body, Object tag) {

                try {
                    // Index 0 holds the IV and index 1 the ciphertext, and both are decrypted with
                    // the shared key from ParamsGenerate; any exception from parsing or decryption
                    // goes to the catch below and is shown as a toast.
                    JSONArray answer = new JSONArray(body);
                    String iv = answer.optString(0);
                    String data = answer.optString(1);
                    String decrypt = AESEncryptor.decrypt(ParamsGenerate.getEncryptKey(), data, iv);

                    JSONObject object = new JSONObject(decrypt);
                    String msg = object.optString("msg");
                    int status = object.optInt("status");
                    boolean success = false;
                    // Status 0 is success; any other status shows the server's msg text.
                    if (status == 0) {
                        Account lastAccount = CommonUtil.getLoginAccount(username);
                        success = true;
                        // When ID verification is required, an account already stored with type
                        // "1" skips the web page; otherwise the credentials go to the handler in a
                        // Bundle and the request tag goes in obj.
                        if (1 == MasterAPI.getInstance().mIsIdcardVerify) {
                            if (lastAccount != null && "1".equals(lastAccount.getType())) {
                                registerComplete(null, username, password);
                            } else {
                                Message message = new Message();
                                message.what = ID_VERIFY;
                                message.obj = tag;
                                Bundle bundle = new Bundle();
                                bundle.putString("username", username);
                                bundle.putString("password", password);
                                message.setData(bundle);
                                mHandler.sendMessage(message);

                            }
                        } else {
                            registerComplete(null, username, password);
                        }
                    } else {
                        //注册失败
                        showToast(msg);
                    }
                    // The register event is reported for both success and failure, but not when an
                    // exception is thrown above.
                    eventUpload(username, "mobile", success);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // Network failures show the exception message through the same error path as
                // server errors.
                showToast(e.getMessage());
            }
        });
    }


    /**
     * Saves the account under "csregister", reloads it, marks it verified when verification is on,
     * saves it again under "cslogin", and then posts success, which returns to the login dialog.
     */
    private void registerComplete(LoginResponse loginResponse, String username, String password) {
        // Quick-registered accounts keep only a placeholder password and get no screenshot; other
        // accounts keep the real password and a screenshot is taken.
        if (mIntoType == 1) {
            //快速注册的账户不保存明文
            CommonUtil.saveLoginAccount(mContext, username, "*******", "csregister");
        } else {
            //非快速注册的账号保存明文
            CommonUtil.saveLoginAccount(mContext, username, password, "csregister");
            saveAccountPic(username);
        }
        mLastRegisterAccount = CommonUtil.getLoginAccount(username);
        if (mLastRegisterAccount != null) {
            // 仅在要求实名认证时走到这里才算已认证
            if (1 == MasterAPI.getInstance().mIsIdcardVerify) {
                // Both callers reach this point only after verification has passed or is already
                // marked, so setting type "1" here records that the account is verified.
                mLastRegisterAccount.setType("1");
            }
            CommonUtil.saveLoginAccount(mLastRegisterAccount, "cslogin");
        }
        mHandler.sendEmptyMessage(success);
    }

    private void eventUpload(String username, String loginType, boolean isSuccess) {
        // Reports the register event only when getJrttType returns 1; otherwise nothing is sent.
        if (MainSDK.getJrttType() == 1) {
            EventUtils.setRegister(loginType, isSuccess);
            TextUtils.isEmpty(username);
        }
    }

    @Override
    protected void findViewById() {

        // Each view is found by resource name; if a name is missing, the field is null and
        // setListener or processLogic would then fail on it.
        mEtUserName = findViewById(XResourceUtil.getId(mContext, "et_register_username"));

        mEtPassword = findViewById(XResourceUtil.getId(mContext, "et_register_password"));

        mBtnRegister = findViewById(XResourceUtil.getId(mContext, "btn_register_register"));
        mTxtBackLogin = findViewById(XResourceUtil.getId(mContext, "txt_login_phone"));
        mBack = findViewById(XResourceUtil.getId(mContext, "txt_register_back_login"));
        mAgreement = findViewById(XResourceUtil.getId(mContext, "txt_user_agreement"));
        check_box = findViewById(XResourceUtil.getId(mContext, "check_box"));
        mCnLogoName = findViewById(XResourceUtil.getId(mContext, "cn_logo_name"));
        mEnLogoName = findViewById(XResourceUtil.getId(mContext, "en_logo_name"));
    }

    //判断字符串是否是数字
    public static boolean isNumeric(String str) {
        // "[0-9]*" allows zero digits, so an empty string returns true and "12a" returns false; a
        // null argument throws from matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Created in processLogic, and showToast, registerComplete and register all post to it, so
     * none of them may run before it exists. It lets the HTTP and web-view callbacks pass UI work
     * to the thread that created it.
     */
    private Handler mHandler;

    @Override
    protected void processLogic() {
        mHandler = new Handler() {
            // These hold the data of the latest ID_VERIFY message so the web-view listener can use
            // it later; a second ID_VERIFY before onFinish would overwrite them.
            LoginResponse obj;
            String username;
            String password;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case success:
                        backLogin(false);
                        Intent intent = new Intent();
                        intent.setAction("com.sp.loginpage");
                        intent.putExtra("Native", "register");
                        // Tells receivers of the "com.sp.loginpage" action that the login page was
                        // reached from registration.
                        mContext.sendBroadcast(intent);
                        break;
                    case ID_VERIFY:
                        obj = (LoginResponse) msg.obj;
                        password = msg.getData().getString("password");
                        username = msg.getData().getString("username");
                        XCommUtil.startWebViewActivity(mContext, "实名认证", Constant.ID_CARD_VERIFY, "idcard", SPWebviewActivity.class, new WebViewActivity.WebViewListener() {
                            @Override
                            public void onFinish(int ret, String message) {
                                // ret 1 means verification passed, and registerComplete then marks
                                // the account type "1".
                                if (ret == 1) {
                                    registerComplete(obj, username, password);
                                } else {
                                    // On failure the account is still saved but not marked
                                    // verified; only the non-quick path also saves the screenshot
                                    // and returns to login.
                                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                    if (mIntoType == 1) {
                                        CommonUtil.saveLoginAccount(mContext, username, "*******", "csregister");
                                    } else {
                                        CommonUtil.saveLoginAccount(mContext, username, password, "csregister");
                                        saveAccountPic(username);
                                        backLogin(false);
                                    }

                                }
                            }
                        });
                        break;
                    case error:
                        ToastUtils.toastLong(mContext, (String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
        // In generated mode the device IMEI is used as the username; if there is none, a random
        // number is used instead.
        if (autoGenerateAcc) {
            //自动生成账号
            String imei = XDeviceManager.getInstance().getImei(mContext,"");
            if (TextUtils.isEmpty(imei)) {
                // Math.random times 1,000,000,000 truncated gives 0 to 999,999,999, so the name
                // has up to nine digits and can be shorter, such as "42".
                int randAcc = (int) (Math.random() * 1000000000);
                mEtUserName.setText(randAcc + "");
                // 六位随机密码
                int randPwd = 100000 + new SecureRandom().nextInt(900000);
                mEtPassword.setText(randPwd + "");
            } else {
                mEtUserName.setText(imei);
                // 六位随机密码
                int randPwd = 100000 + new SecureRandom().nextInt(900000);
                mEtPassword.setText(randPwd + "");
            }
        }
        // Shows the password in plain text and checks the box, matching the starting value of
        // isChecked.
        mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        check_box.setChecked(true);
        // Quick registration submits right after the fields are filled, without waiting for a
        // click.
        if (mIntoType == 1) {
            //快速注册
            register();
        }
        // 界面样式固定为第3种
        switch (3) {
            case 1:
                mCnLogoName.setText(XResourceUtil.getStringId(mContext, "qr_game"));
                mEnLogoName.setText(XResourceUtil.getStringId(mContext, "qr1024_games"));
                mAgreement.setText(XResourceUtil.getStringId(mContext, "eula_qr"));
                break;
            case 2:
                mCnLogoName.setText("");
                mEnLogoName.setText("");
                mAgreement.setText(XResourceUtil.getStringId(mContext, "eula_user"));
                break;
            case 3:
                // Style 3 clears both logo texts and uses the eula_user agreement text.
                mCnLogoName.setText("");
                mEnLogoName.setText("");
                mAgreement.setText(XResourceUtil.getStringId(mContext, "eula_user"));
                break;
        }
    }

    @Override
    protected void setListener() {
        mBtnRegister.setOnClickListener(this);
        mTxtBackLogin.setOnClickListener(this);
        check_box.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mBack.setOnClickListener(this);

        // SEND, DONE or an Enter key-down submits the form; matching only ACTION_DOWN keeps one
        // Enter press from submitting twice, and returning false leaves the event to the default
        // handling.
        mEtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null
                        && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    register();
                }
                return false;
            }
        });
    }


    /**
     * Draws the view named register_root into a bitmap the size of the display and writes it as a
     * PNG named sp_ plus a 14-digit timestamp in the app's external Pictures folder.
     */
    private void saveAccountPic(String username) {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        int widths = wm.getDefaultDisplay().getWidth();
        int heights = wm.getDefaultDisplay().getHeight();

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        Date date = new Date(System.currentTimeMillis());
        String path = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/sp_" + df.format(date) + ".png";
        View view = findViewById(XResourceUtil.getId(mContext, "register_root"));
        // The bitmap is display-sized, not view-sized; the view draws at its own size, and any
        // area it does not cover stays transparent.
        Bitmap pic = Bitmap.createBitmap(widths, heights, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(pic));
        FileOutputStream fos = null;
        File outFile = new File(path);
        try {
            // If the file cannot be opened, an error toast is shown and the method returns before
            // compressing, so there is no stream to close.
            fos = new FileOutputStream(outFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("保存失败！无法找到该路径,请确认手机中是否有插入SD卡!");
            return;
        }
        // PNG is lossless, so the quality value has no effect; the result tells whether the image
        // was written and decides which toast is shown.
        boolean saved = pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            // The stream is closed whether or not compression succeeded; a close failure is only
            // logged.
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (saved) {
            showToast("注册成功！帐号信息截图已保存到本游戏的图片文件夹中，帐号丢失可以查看截图找回，请妥善保管!");
        } else {
            showToast("保存失败！请在设置里面检查是否允许本游戏获取存储权限!");
        }
    }

    /**
     * Posts the text as an error message so the toast is shown on the handler's thread; this needs
     * mHandler to exist already.
     */
    private void showToast(String msg) {
        Message message = new Message();
        message.obj = msg;
        message.what = error;
        mHandler.sendMessage(message);
    }

}
