/*
 * Holds the server address and the H5 page addresses as mutable statics, plus the method names
 * that MainModel and LoginModel send. updataUrl builds the page addresses from BASE_H5_URL's value
 * at the time of the call, so a later change to BASE_H5_URL does not reach them until updataUrl
 * runs again.
 */
package com.sp.sdk.logic;

import com.sp.sdk.core.MainSDK;

/**
 * The SDK server's address and method names, and the H5 pages, which updataUrl derives from
 * BASE_H5_URL.
 */
public class Constant {
    public static final String TAG = "SPSDK";

    /**
     * The SDK server, from the setting "sdk_url" in plugin_config.properties.
     */
    public static String BASE_URL = "";
    public static String BASE_H5_URL = "";

    public static String LOGIN_H5 = "";
    public static String GET_PASSWORD_PAGE = "";
    public static String ID_CARD_VERIFY = "";
    public static String CUSTOMER_AGREEMENT = "";

    /**
     * Method names, passed to OkHttp.request as its method argument.
     */
    public static final String CONFIG = "sdk.config";
    public static final String ACTIVE = "sdk.active";
    public static final String ENTER_DATA = "role.report";
    public static final String VERIFY_LOGIN = "user.verify";
    public static final String LOGIN = "user.login";
    public static final String REGISTER = "user.register";
    public static final String QUICK_REGISTER = "user.quick_register";
    public static final String SEND_CODE = "phone.code";
    public static final String PHONE_LOGIN = "phone.login";
    public static final String MODIFY_PASSWORD = "user.password";
    public static final String BIND_PHONE = "phone.bind";
    public static final String ID_VERIFY = "user.idcard";
    public static final String PAY_SYS = "pay.method";
    public static final String CHANNEL_PAY = "pay.channel";
    public static final String THIRD_PAY = "pay.third";
    public static final String PAY_STATUS = "pay.status";

    /**
     * The page addresses are plain concatenations: with BASE_H5_URL still empty, LOGIN_H5 becomes
     * just "/login".
     */
    public static void updataUrl() {
        BASE_URL = MainSDK.getSdkBaseConfig().get("sdk_url");
        LOGIN_H5 = BASE_H5_URL + "/login";
        GET_PASSWORD_PAGE = BASE_H5_URL + "/password";
        ID_CARD_VERIFY = BASE_H5_URL + "/idcard";
        CUSTOMER_AGREEMENT = BASE_H5_URL + "/agreement";
    }
}
