/*
 * Sets up the SDK's process-wide state. It stores the review flag and the channel API, starts the
 * X5 web kernel in the background, and loads two asset properties files into static maps. It then
 * flags jrtt channels and starts Bugly crash reporting with an id from the base config. The
 * getters return null or 0 until init has run, and MasterAPI.init reads getSdkBaseConfig and
 * getJrttType without null checks, so this init must come first.
 */
package com.sp.sdk.core;

import android.content.Context;
import android.util.Log;

import com.sp.sdk.logic.Constant;
import com.sp.sdk.master.IChannelAPI;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.XDeviceManager;
import com.sp.sdk.utils.XDevicesUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Map;

/**
 * @package com.sp.sdk.core
 * 类描述： 该类用来初始化一些组件sdk
 */

public class MainSDK {

    private static Map<String, String> mGameConfig;
    private static Map<String, String> mSdkBaseConfig;
    /**
     * Copied from isTest on every init; while it is true, MasterAPI.getLoginSys returns
     * obtainedStatus directly and ignores the locally stored login setting.
     */
    public static boolean isReview = false;

    /**
     * 渠道是否为jrtt: 1 是
     */
    private static int jrttStatus;

    /**
     * @Description 参数初始化与控制器的创建.
     */
    public static void init(Context context, IChannelAPI channelAPI, boolean isTest) {

        isReview = isTest;

        MainController.getInstance().setChannelAPI(channelAPI);


        // The callback only logs whether the kernel loaded; nothing here waits for it, so init
        // goes on before X5 is ready.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean x5CoreLoaded) {
                Log.d(Constant.TAG, " x5\u5185\u6838\u52a0\u8f7d\u662f\u5426\u6210\u529f " + x5CoreLoaded);
                // x5內核初始化完成的回调，为true表示x5内核加载成功
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(context, cb);

        //添加参数

        mSdkBaseConfig = CommonUtil.getAssetPropConfig(context, "plugin_config.properties");
        // Throwing here stops init before the game config, the jrtt flag and Bugly are set up.
        if (mSdkBaseConfig == null) {
            throw new RuntimeException("\u6587\u4ef6'plugin_config.properties'\u672a\u627e\u5230,\u8bf7\u6dfb\u52a0\u8be5\u6587\u4ef6\u81f3Assets\u76ee\u5f55\u4e0b");
        }

        //获取本地游戏中的配置信息
        mGameConfig = CommonUtil.getAssetPropConfig(context, "game_config.properties");
        if (mGameConfig == null) {
            throw new RuntimeException("\u6587\u4ef6'game_config.properties'\u672a\u627e\u5230,\u8bf7\u6dfb\u52a0\u8be5\u6587\u4ef6\u81f3Assets\u76ee\u5f55\u4e0b");
        }
        // contains is called with no null check, so game_config.properties must define sp_channel
        // or init fails here.
        String channel = mGameConfig.get("sp_channel");
        // This is a substring match, so a channel such as "jrtt_01" also sets the flag; nothing
        // resets it to 0 on a later init.
        if (channel.contains("jrtt")) {
            jrttStatus = 1;
        }

        //Bugly初始化
        String buglyId = mSdkBaseConfig.get("bugly_id");
        // The id is passed on as read, without checking it.
        initBugly(context, buglyId);
    }


    public static Map<String, String> getSdkBaseConfig() {
        return mSdkBaseConfig;
    }

    public static Map<String, String> getGameConfig() {
        return mGameConfig;
    }

    public static int getJrttType() {
        return jrttStatus;
    }

    /**
     * Builds a Bugly strategy with package name, version name and upload process, then starts
     * crash reporting with developer mode off.
     */
    private static void initBugly(Context context, String buglyId) {

        String packageName = context.getPackageName();//App包名
        String processName = XDevicesUtil.getAppProcessName(context);//进程名


        // Only the process whose name equals the package name, or whose name cannot be read, is
        // marked as the upload process.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        //设置app包名
        strategy.setAppPackageName(packageName);
        //设置app版本号
        strategy.setAppVersion(XDeviceManager.getVersionName(context));
        //设置bugly崩溃上报处理过程，是否为上报进程
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        //Bugly初始化,第三个参数为true是打开bugly开发者模式
        CrashReport.initCrashReport(context, buglyId, false, strategy);
    }
}
