package com.sp.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.sp.sdk.activity.WebViewActivity;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.entity.LoginResponse;

public class XCommUtil {
    public static final String ACTION_MESSAGE = "com.sp.sdk.message";

    /**
     * Tells the user the message, and the game through the broadcast ACTION_MESSAGE ("msg").
     */
    public static void sendBroadcast(Context context, String msg) {
        ToastUtils.toastLong(context, msg);
        Intent intent = new Intent(ACTION_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("msg", msg);
        context.sendBroadcast(intent);
    }

    /**
     * @param isLogin the page is the H5 login: its result 1 with the login as JSON saves its session
     *                and completes the login for MasterAPI's login callback; any other result fails it.
     * @param cls     the web view activity, WebViewActivity when null.
     */
    public static void startWebViewActivity(final Context context, String title, String url, String type, boolean isLogin, Class<?> cls) {
        startWebViewActivity(context, title, url, type, cls, isLogin ? new WebViewActivity.WebViewListener() {
            @Override
            public void onFinish(int status, String message) {
                SPCallback<LoginResponse> callback = MasterAPI.getInstance().getLoginCallback();
                if (status == 1) {
                    LoginResponse response = new Gson().fromJson(message, LoginResponse.class);
                    MasterAPI.getInstance().setUsername(response.getUsername());
                    XPreferenceUtil.savePreference(context, "sessionId", response.getSession_id());
                    XPreferenceUtil.savePreference(context, "token", response.getToken());
                    XPreferenceUtil.savePreference(context, "timestamp", response.getTimestamp() + "");
                    if (callback != null) {
                        callback.onSuccess(1, response);
                    }
                } else if (callback != null) {
                    callback.onFailure(status);
                }
            }
        } : null);
    }

    public static void startWebViewActivity(Context context, String title, String url, Class<?> cls) {
        startWebViewActivity(context, title, url, "spsdk", cls, null);
    }

    /**
     * Opens the page; its bridge, named type, hands the page's result to the listener.
     */
    public static void startWebViewActivity(Context context, String title, String url, String type, Class<?> cls,
                                            WebViewActivity.WebViewListener listener) {
        WebViewActivity.setWebViewListener(listener);
        Intent intent = new Intent(context, cls == null ? WebViewActivity.class : cls);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
