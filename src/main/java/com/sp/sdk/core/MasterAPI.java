/*
 * Acts as the single entry point between the game and the SDK, kept as a lazily created singleton.
 * init stores the activity and builds GameParams from the args and MainSDK's configs, checks for
 * emulators and WebView support, and starts config and activation requests. login opens an H5 or
 * native login, and setGameData sets the server ids that paySys later requires. reqPayOrder runs
 * paySys's checks and server lookup, then updatePayInfo picks channel payment or thirdPay from the
 * static payStatus. Most methods use mActivity and mGameParams as set by init, so init must run
 * before anything else.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.activity.WebViewActivity;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigInfo;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.GameParams;
import com.sp.sdk.entity.InstallAppInfo;
import com.sp.sdk.entity.LoginResponse;
import com.sp.sdk.entity.Notice;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.MainModel;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.FileManagerUtils;
import com.sp.sdk.utils.LogUtil;
import com.sp.sdk.utils.XCommUtil;
import com.sp.sdk.utils.XDeviceManager;
import com.sp.sdk.utils.XDevicesUtil;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.FloatManager;
import com.sp.sdk.view.MarqueeTextView;
import com.sp.sdk.view.SPLogin;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterAPI {
    //启动支付的参数
    public static int payStatus = 0;
    /**
     * Fixed at 3, so initUrl always takes its case 3.
     */
    public static final int SDK_VERSION = 3;

    /**
     * Created by init and replaceable through setGameParams; thirdPay and paySys check it for
     * null, but updateLoginSys and verificationLogin use it without a check.
     */
    private GameParams mGameParams;
    private Activity mActivity;
    /**
     * An empty string means no logged-in user: thirdPay and updatePayInfo refuse to pay while it
     * is empty, and logout resets it to "".
     */
    private String username = "";
    private GameData mGameData;
    private PayOrder mPayOrder;
    private ConfigInfo mConfigInfo;
    private CPParams mCpParams;
    private MainModel mMainModel;
    //登人的监听
    private SPCallback<LoginResponse> mLoginListener;
    private SPLogin mSPLoginDialog;

    /**
     * Set through setIsPay; onResume clears it and queries pay status, but only on jrtt channels.
     */
    private boolean isPay;
    public static int SCREEN_ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
    public int buoy;
    private boolean isVirtualDevices = false;
    private boolean isSupportH5 = false;

    public String gameurl = "";
    /**
     * Filled by updateLoginSys from a local JSON file; getLoginSys falls back to it only when
     * obtainedStatus is 0.
     */
    public int mLoginSys;
    public int vouchersStatus;
    public int mIsIdcardVerify = 0;


    //获取到的登录方式, 为0时使用本地配置
    public int obtainedStatus = 0;
    //0: H5登录, 其他: 原生登录
    public int nativeStatus = 1;


    //公告跑马灯的窗口管理
    private WindowManager mManager;

    /**
     * The instance is created once, when SPMasterAPIHolder is first loaded, under the JVM's
     * class-initialization lock.
     */
    public static MasterAPI getInstance() {
        return SPMasterAPIHolder.INSTANCE;
    }

    private static class SPMasterAPIHolder {
        private static final MasterAPI INSTANCE = new MasterAPI();

    }

    /**
     * mMainModel and mConfigInfo start non-null, so updataApk and getConfigInfo work even before
     * any config arrives.
     */
    private MasterAPI() {
        mMainModel = new MainModel();
        mConfigInfo = new ConfigInfo();
        isPay = false;

    }

    /**
     * @return void
     * @Params [activity, args, mode, debug]
     * @Description debug 是否为debug模式
     */
    public void init(Activity activity, Map<String, String> args, int mode, boolean debug) {
        // Replaces any earlier activity; later callbacks and dialogs use the activity from the
        // most recent init or login.
        mActivity = activity;
        LogUtil.isDebug = debug;
        // Any one of the three device checks being true is enough to mark the device as virtual.
        if (XDevicesUtil.notHasLightSensorManager(mActivity) || XDevicesUtil.isFeatures()
                || XDevicesUtil.checkIsNotRealPhone()) {
            isVirtualDevices = true;
        }
        //检测WebView是否支持H5
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                InstallAppInfo webview = XDeviceManager.getInstallAppInfo(mActivity, "com.android.webview");
                InstallAppInfo webview_google = XDeviceManager.getInstallAppInfo(mActivity, "com.google.android.webview");
                // The Google WebView package counts as supported whatever its version; the system
                // package also needs a version code of at least 266108650.
                if (webview_google.isInstall()) {
                    isSupportH5 = true;
                } else {
                    if (webview.isInstall() && webview.getVersionCode() >= 266108650) {
                        isSupportH5 = true;
                    } else {
                        isSupportH5 = false;
                    }
                }
                // This block only ever sets nativeStatus to 1, forcing native login when H5 is
                // unsupported; it never sets it to 0.
                if (!isSupportH5) {
                    nativeStatus = 1;
                }

                LogUtil.i(Constant.TAG, "WebView\u662f\u5426\u652f\u6301H5: " + isSupportH5);

                return null;
            }


        }.execute();

        LogUtil.i(Constant.TAG, "\u662f\u5426\u4e3a\u6a21\u62df\u5668: " + isVirtualDevices);


        // Each init builds fresh params, dropping any server ids set by an earlier setGameData.
        mGameParams = new GameParams();
        //获取本地游戏中的配置信息
        String gameId = args.get("game_id");
        String referer = args.get("sp_channel");
        String imei = XDeviceManager.getInstance().getImei(mActivity);
        //设置游戏的基本配置
        mGameParams.setGameId(gameId);

        mGameParams.setReferer(referer);

        mGameParams.setUnion("0");//游戏的自渠道号注入
        // "-1" marks the server as unknown; paySys rejects "-1" for _server until setGameData with
        // type 1 or 2 stores a real id.
        mGameParams.setDeveloperServer("-1");//上报服务器ID
        mGameParams.setAd_param("test");
        mGameParams.setPlatform(3);
        mGameParams.set_server("-1");//支付的服务器ID
        mGameParams.setServer("-1");//登录的服务器ID回调登录的时候
        mGameParams.setDevice_imei(imei);

        //设置启动方向
        if (mode == 0) {//如果mode ==0的话,就用手机本身的方向
            mGameParams.setScreenOrientation(activity.getResources().getConfiguration().orientation);
        } else {
            mGameParams.setScreenOrientation(mode);
        }

        Log.w(Constant.TAG + "_CHANNEL", mGameParams.toString());

        // parseInt throws NumberFormatException if SDK_IDCARD_VERIFY is missing or not numeric,
        // and a null base config throws earlier, so MainSDK.init must run first.
        mIsIdcardVerify = Integer.parseInt(MainSDK.getSdkBaseConfig().get("SDK_IDCARD_VERIFY"));

        //初始化greenDao
        CommonUtil.initDaoSession(mActivity);
        //初始化需要的Url
        initUrl();
        //请求配置
        mMainModel.requestConfig(mActivity);
        // 激活
        mMainModel.active(mActivity);

        // Must come after the game id is set above, since the file path is built from it.
        updateLoginSys();
        // On jrtt channels the device imei becomes the TeaAgent user id; teaagent_appid must parse
        // as an int or init throws here.
        if (MainSDK.getJrttType() == 1) {
            TeaAgent.setUserUniqueID(imei);
            TeaAgent.init(
                    TeaConfigBuilder.create(mActivity)
                            .setAppName(CommonUtil.getAppName(mActivity))
                            .setChannel(MainSDK.getSdkBaseConfig().get("teaagent_channel"))
                            .setAid(Integer.parseInt(MainSDK.getSdkBaseConfig().get("teaagent_appid")))
                            .createTeaConfig());
        }
    }

    /**
     * A null listener leaves the previously stored one in place instead of clearing it.
     */
    public void login(Activity activity, SPCallback<LoginResponse> loginListener) {
        mActivity = activity;

        if (loginListener != null) {
            mLoginListener = loginListener;
        }

        // 0 opens the H5 login page in a WebView activity; any other value shows a new native
        // SPLogin dialog on each call.
        if (nativeStatus == 0) {

            XCommUtil.startWebViewActivity(mActivity, "", Constant.LOGIN_H5, "spsdk", true, null);

        } else {
            mSPLoginDialog = new SPLogin(activity);
            mSPLoginDialog.show();
        }

    }

    public SPLogin getLoginDialog() {

        return mSPLoginDialog;
    }

    /**
     * Clears the login state that the pay checks rely on, so paySys then fails with 1004 and
     * thirdPay with 1003. mGameData and the login listener are kept.
     */
    public void logout() {

        mCpParams = null;
        username = "";
        OkHttp.cleanCookie();//清空cookie

        FloatManager.getInstance(mActivity).removeView();
        FloatManager.getInstance(mActivity).clean();

    }

    public void setGameParams(GameParams params) {
        mGameParams = params;
    }


    /**
     * 获取登录的回调
     */
    public SPCallback<LoginResponse> getLoginCallback() {

        return mLoginListener;
    }

    public void setPayOrder(PayOrder payOrder) {
        mPayOrder = payOrder;
    }


    public void setConfigInfo(ConfigInfo info) {
        mConfigInfo = info;
    }

    public ConfigInfo getConfigInfo() {
        return mConfigInfo;
    }


    /**
     * @return void
     * @Params [gameData]
     * @Description 数据上报, DataType 为1或2时上报
     */
    public void setGameData(GameData gameData) {
        // The data is always stored, but only types 1 and 2 update the server ids and report to
        // the server. Type 3, for example, is stored without either.
        mGameData = gameData;
        if (gameData != null && (gameData.getDataType() == 1 || gameData.getDataType() == 2)) {
            setServerID(gameData.getServerid());
            mMainModel.enterdata(mActivity, gameData, username);

        }

    }


    /**
     * Sets the H5 base URL according to SDK_VERSION, then has Constant rebuild the URLs that
     * depend on it.
     */
    public void initUrl() {

        switch (SDK_VERSION) {
            case 0:
                Constant.BASE_H5_URL = "https://h5.game-portal.example";
                break;
            case 1:
                Constant.BASE_H5_URL = "https://h5.game-portal.example";
                break;
            case 2:
                Constant.BASE_H5_URL = "https://h5.game-portal.example";
                break;
            case 3:
                Constant.BASE_H5_URL = "https://h5.game-portal.example";
                break;

            default:
                Constant.BASE_H5_URL = "https://h5.game-portal.example";
                break;
        }


        Constant.updataUrl();
    }

    /**
     * 第三方支付.
     */
    public void thirdPay(String payments, String production_name, String subject) {

        // The checks run in the order game data, params, then login; the first failure broadcasts
        // its message with error code 1001, 1002 or 1003 and stops.
        if (mGameData == null) {
            String msg = "\u65e0\u6cd5\u83b7\u53d6\u6e38\u620f\u4fe1\u606f\u8bf7\u786e\u8ba4\u5df2\u7ecf\u8fdb\u5165\u6e38\u620f";
            XCommUtil.sendBroadcast(mActivity, msg + "[\u9519\u8bef\u7801: 1001]");
            return;
        }

        // 需判断是否设备是否登录
        if (mGameParams == null) {
            String msg = "\u6e38\u620f\u6ca1\u6709\u521d\u59cb\u5316,\u8bf7\u521d\u59cb\u5316\u4e4b\u540e\u518d\u652f\u4ed8";
            XCommUtil.sendBroadcast(mActivity, msg + "[\u9519\u8bef\u7801: 1002]");
            return;
        }

        if (TextUtils.isEmpty(username)) {
            String msg = "\u60a8\u8fd8\u6ca1\u767b\u9646,\u8bf7\u767b\u9646\u4e4b\u540e\u518d\u652f\u4ed8";
            XCommUtil.sendBroadcast(mActivity, msg + "[\u9519\u8bef\u7801: 1003]");
            return;
        }

        //分配支付项目
        mMainModel.thirdPay(mActivity, mGameData, username, payments, production_name, subject);
    }

    public void exit(final ExitListener listener) {
        // The cancel and other buttons report 404 to the listener and leave the game running; only
        // confirm clears the floating view and reports 1.
        final MainDialog dialog = new MainDialog(mActivity);
        dialog.setCancelIsGone(true);
        dialog.setTipText("\u5927\u4fa0,\u60a8\u7d2f\u4e86\u4e48,\u662f\u5426\u8981\u9000\u51fa\u6e38\u620f\u4f11\u606f\u4e00\u4e0b?");
        //设置取消,其他按钮的文字
        dialog.setCancelText("\u7ee7\u7eed\u6e38\u73a9");
        dialog.setOtherText("\u7ee7\u7eed\u6e38\u73a9");
        dialog.setConfirmText("\u4f11\u606f\u4e00\u4e0b");
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onExit(404, "\u7ee7\u7eed\u6e38\u620f");
                }
            }
        });
        dialog.setOnOtherListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onExit(404, "\u7ee7\u7eed\u6e38\u620f");
                }
            }
        });
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatManager.getInstance(mActivity).clean();
                dialog.dismiss();
                if (listener != null) {
                    listener.onExit(1, "\u6e38\u620f\u6b63\u5728\u9000\u51fa");
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }


    public GameParams getGameParams() {

        return mGameParams;
    }

    public GameData getGameData() {
        return mGameData;
    }

    public boolean isVirtualDevices() {

        return isVirtualDevices;
    }

    public boolean isSupportH5() {

        return isSupportH5;
    }


    public String getUsername() {
        return username;
    }

    public void setCpParams(CPParams params) {
        mCpParams = params;
    }

    public void setUsername(String username) {

        this.username = username;
    }

    public void setIsPay(boolean isPay) {
        this.isPay = isPay;
    }

    /**
     * Payment and reporting share one server id; with no params yet, the call does nothing.
     */
    private void setServerID(String serverID) {

        if (mGameParams != null) {
            mGameParams.setDeveloperServer(serverID);//上报服务器ID
            mGameParams.set_server(serverID);//支付的服务器ID
        }
    }


    /**
     * Only the file-chooser request code is handled; resultCode and the data intent are forwarded
     * in a broadcast. It is sent through mActivity rather than the activity argument, so init must
     * have run.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        //上传文件选择结果回传
        if (requestCode == WebViewActivity.FILE_SELECT_CODE){
            Intent activityIntent = new Intent();
            activityIntent.setAction("action_js_callback_result");
            activityIntent.putExtra("type","file_select");
            activityIntent.putExtra("resultCode", resultCode);
            activityIntent.putExtra("data", data);
            mActivity.sendBroadcast(activityIntent);
        }
    }


    /**
     * Clearing isPay before the query makes it run once per payment; on other channels the flag is
     * not cleared here.
     */
    public void onResume(Activity activity) {
        if (MainSDK.getJrttType() == 1) {
            TeaAgent.onResume(activity);

            if (isPay) {
                isPay = false;
                mMainModel.queryPayStatus(mActivity);
            }
        }
    }

    public void onRestart(Activity activity) {

    }

    public void onStart(Activity activity) {

    }


    public void onPause(Activity activity) {
        if (MainSDK.getJrttType() == 1) {
            TeaAgent.onPause(activity);
        }
    }

    public void onStop(Activity activity) {

    }

    public void onDestroy(Activity activity) {
    }


    /**
     * 游戏公告显示调用
     *
     * @param data 游戏公告的数据.
     */
    public void showScrollText(final Notice data) {
        new CountDownTimer(data.getTime() * 1000, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                final View marqueeView = View.inflate(mActivity, XResourceUtil.getLayoutId(mActivity, "marquee_text_layout"), null);
                final MarqueeTextView marqueeText = marqueeView.findViewById(XResourceUtil.getId(mActivity, "auto_scroll_text"));
                final LinearLayout gotoWebview = marqueeView.findViewById(XResourceUtil.getId(mActivity, "goto_webview"));
                ImageView closeButton = marqueeView.findViewById(XResourceUtil.getId(mActivity, "close_marquee"));
                marqueeText.setMarqueeScrollListener(new MarqueeTextView.MarqueeScrollListener() {
                    @Override
                    public void onScrollStatus(boolean scrolling) {
                        // When scrolling ends, the link area is hidden so the banner can no longer
                        // open the notice page.
                        if (!scrolling) {
                            gotoWebview.setVisibility(View.GONE);
                        }
                    }
                });
                marqueeText.setText(data.getNotice());
                // Scrolls the text five times at speed 80.
                marqueeText.setCircleTimes(5);
                // 设置文字滚动的速度
                marqueeText.setSpeed(80);
                // 开始滚动
                marqueeText.startScrollShow();
                marqueeText.run();
                gotoWebview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = data.getLink();
                        // With status 1 the stored session id is appended, joined with & if the
                        // link already has a query, else with ?. For example, "page?x=1" becomes
                        // "page?x=1&session_id=abc".
                        if (data.getStatus() == 1) {
                            if (url.contains("?")) {
                                url = url + "&session_id=" + XPreferenceUtil.getPreference(mActivity, "sessionId", "");
                            } else {
                                url = url + "?session_id=" + XPreferenceUtil.getPreference(mActivity, "sessionId", "");
                            }
                        }
                        XCommUtil.startWebViewActivity(mActivity, "", url, SPWebviewActivity.class);
                    }
                });
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the link area and removes the overlay window from the window
                        // manager.
                        gotoWebview.setVisibility(View.GONE);
                        mManager.removeView(marqueeView);
                    }
                });
                // mManager is fetched here and kept in the field so the close button can remove
                // the same view later.
                mManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                // A full-width window at the top center. It is not focusable and not touch-modal,
                // so touches outside it still reach the game.
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

                mManager.addView(marqueeView, params);
            }
        }.start();
    }


    public int getObtainedStatus() {

        return obtainedStatus;
    }

    public int getNativeStatus() {

        return nativeStatus;
    }


    /**
     * The stored cpParams later supply the channel name and data for paySys and channelPay;
     * mGameParams must exist, since its referer is read without a null check.
     */
    public void verificationLogin(CPParams cpParams, LoginCallback callback) {
        mCpParams = cpParams;

        mMainModel.verificationLogin(mActivity, mCpParams, mGameParams.getReferer(), callback);
    }


    /**
     * Same as the full overload, with no per-order CP params.
     */
    public void reqPayOrder(String price, String extend_info, String productId, String productName, PayCallback payCallback) {
        reqPayOrder(price, extend_info, productId, productName, null, payCallback);
    }

    /**
     * 请求支付.
     *
     * @param price       价格，字符串.
     * @param extend_info 扩展信息
     * @param productId   商品ID
     * @param productName 商品名
     * @param cpParams    透传参数
     * @param payCallback
     */
    public void reqPayOrder(final String price, final String extend_info, final String productId, final String productName, final CPParams cpParams, final PayCallback payCallback) {

        // The callback stores the chosen method in the static payStatus before updatePayInfo reads
        // it. paySys's early returns never call it, so no order is made when a check fails.
        paySys(new PaySysResult() {
            @Override
            public void onResult(int paySys) {
                payStatus = paySys;
                updatePayInfo(price, extend_info, productId, productName, cpParams, payCallback);
            }
        });
    }


    /**
     * 支付方式的检查.
     */
    public void paySys(PaySysResult callback) {
        // A missing init is treated as fatal: after the toast, a RuntimeException reaches the
        // caller.
        if (mGameParams == null) {
            Toast.makeText(mActivity, "[\u9519\u8bef\u7801: 1002]\u6e38\u620f\u672a\u80fd\u6b63\u5e38\u521d\u59cb\u5316,\u8bf7\u91cd\u542f\u6e38\u620f", Toast.LENGTH_SHORT).show();
            throw new RuntimeException("\u8bf7\u521d\u59cb\u5316SDK");
        }
        // Error 1004: no CP name means verificationLogin has not supplied channel params, or
        // logout has cleared them.
        if (mCpParams == null || TextUtils.isEmpty(mCpParams.getCpName())) {
            Toast.makeText(mActivity, "[\u9519\u8bef\u7801: 1004]\u65e0\u6cd5\u83b7\u53d6\u6e20\u9053\u4fe1\u606f,\u8bf7\u786e\u8ba4\u662f\u5426\u767b\u9646", Toast.LENGTH_SHORT).show();
            return;
        }

        // Error 1001: an empty or "-1" pay server means no setGameData of type 1 or 2 has arrived
        // since init.
        if (TextUtils.isEmpty(mGameParams.get_server()) || "-1".equals(mGameParams.get_server())) {
            Toast.makeText(mActivity, "[\u9519\u8bef\u7801: 1001]\u65e0\u6cd5\u83b7\u53d6\u670d\u52a1\u5668\u4fe1\u606f,\u8bf7\u91cd\u65b0\u767b\u9646\u6e38\u620f", Toast.LENGTH_SHORT).show();
            return;
        }

        mMainModel.paySys(mActivity, callback);
    }

    private void updatePayInfo(String price, String extend_info, String productId, String productName, CPParams cpParams, PayCallback payCallback) {
        if (!TextUtils.isEmpty(username)) {
            // 0 means channel payment, with mCpParams's name and data and the pay server; any
            // other value goes to thirdPay.
            if (payStatus == 0) {
                //渠道支付，.
                mMainModel.channelPay(mActivity, price, extend_info, productId, productName, cpParams, mCpParams.getCpName(), mCpParams.getCPData(), username, mGameParams.get_server(), payCallback);

            } else {
                //第三方支付
                thirdPay(price, productName, extend_info);
            }
        } else {
            XCommUtil.sendBroadcast(mActivity, "\u60a8\u8fd8\u6ca1\u767b\u9646,\u8bf7\u767b\u9646\u540e\u652f\u4ed8");
        }
    }

    /**
     * For example, game id 100 reads BASE_FILE_PATH + "/sp_100_login_sys.json". A missing status
     * gives 0, and a parse error or missing file leaves mLoginSys unchanged.
     */
    public void updateLoginSys() {
        String path = FileManagerUtils.BASE_FILE_PATH + "/sp_"
                + mGameParams.getGameId() + "_login_sys.json";
        if (FileManagerUtils.exists(path)) {
            // 获取渠道的信息
            String content = FileManagerUtils.readFile(path);
            //{"status":0}
            try {
                JSONObject json = new JSONObject(content);
                mLoginSys = json.optInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Asks the model to check the version and download URL from the current config.
     */
    public void updataApk() {
        if (mMainModel != null) {
            mMainModel.requestVersionInfo(mActivity, mConfigInfo.getVersion_code(), mConfigInfo.getDownload_url());
        }
    }

    /**
     * Creates an empty order on first use, so callers never get null.
     */
    public PayOrder getPayOrder() {
        if (mPayOrder == null) {
            mPayOrder = new PayOrder();
        }
        return mPayOrder;
    }


    /**
     * In review mode obtainedStatus wins outright. Otherwise a nonzero obtainedStatus, such as 1,
     * is returned, and 0 falls back to the file value, such as 2.
     */
    public int getLoginSys() {
        if (MainSDK.isReview) return obtainedStatus;
        if (obtainedStatus == 0) {
            return mLoginSys;
        }

        return obtainedStatus;
    }

    /**
     * Receives the pay method chosen by MainModel.paySys; reqPayOrder treats 0 as channel payment.
     */
    public interface PaySysResult {
        void onResult(int paySys);
    }
}
