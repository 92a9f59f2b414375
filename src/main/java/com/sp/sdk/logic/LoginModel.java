/*
 * Sends the login dialog's requests through OkHttp.request and reports each outcome back to the
 * dialog by broadcast rather than by return value. Each public method first copies the dialog's
 * JSON fields into the given ParamsGenerate through with, then names the server method. Answers
 * that carry a login go through AnswerCallback, which sends error_tip for a nonzero status or a
 * failure and otherwise calls onAccepted.
 */
package com.sp.sdk.logic;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.entity.LoginResponse;
import com.sp.sdk.entity.LoginUserInfo;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.XPreferenceUtil;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The login dialog's phone code, phone login and quick register. Each answer goes to the dialog
 * as the "com.sp.loginpage" broadcast: "Native" is "verification_code", "phone_login",
 * "quick_register", or "error_tip" with "msg".
 */
public class LoginModel {
    /**
     * Used as OkHttp's Context, as the target for saved preferences and as the sender of the
     * broadcasts.
     */
    private final Activity mActivity;

    public LoginModel(Activity activity) {
        mActivity = activity;
    }

    public void getCode(JSONObject obj, ParamsGenerate params) {
        OkHttp.getInstance(mActivity).request(with(obj, params), Constant.SEND_CODE, new OKHttpCallback<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject answer) {
                // Parsed as a raw JsonObject. Status 0 sends verification_code with no message;
                // any other status sends the server's msg as an error tip.
                if (answer.get("status").getAsInt() == 0) {
                    sendLoginPage("verification_code", null);
                } else {
                    sendLoginPage("error_tip", answer.get("msg").getAsString());
                }
            }

            @Override
            public void onFailure(Exception e) {
                sendLoginPage("error_tip", e.getMessage());
            }
        });
    }

    /**
     * A phone login that the server accepts completes the login as the username login does.
     */
    public void phoneLogin(JSONObject obj, ParamsGenerate params) {
        OkHttp.getInstance(mActivity).request(with(obj, params), Constant.PHONE_LOGIN, new AnswerCallback() {
            @Override
            void onAccepted(LoginUserInfo info) {
                LoginUserInfo.User user = info.getUser();
                LoginResponse response = new LoginResponse();
                // The status is copied as text, e.g. 0 becomes "0".
                response.setStatus(String.valueOf(info.getStatus()));
                response.setUsername(user.getUsername());
                response.setSession_id(info.getSession_id());
                response.setToken(user.getToken());
                response.setMsg(info.getMsg());
                response.setTimestamp(info.getTimestamp());
                // The session is stored before the callbacks below, so the game's onSuccess
                // already finds sessionId and token saved.
                MasterAPI.getInstance().setUsername(user.getUsername());
                XPreferenceUtil.savePreference(mActivity, "sessionId", info.getSession_id());
                XPreferenceUtil.savePreference(mActivity, "token", user.getToken());
                XPreferenceUtil.savePreference(mActivity, "timestamp", info.getTimestamp() + "");
                XPreferenceUtil.savePreference(mActivity, "phone", user.getPhone());
                XPreferenceUtil.savePreference(mActivity, "id_card", user.getId_card());
                // The account is saved with an empty password, unlike the quick register, which
                // saves the one the server made.
                CommonUtil.saveLoginAccount(mActivity, user.getUsername(), "", "cslogin");
                // The dialog is told first, then the game; the game's callback is skipped when
                // none is registered.
                sendLoginPage("phone_login", null);
                SPCallback<LoginResponse> callback = MasterAPI.getInstance().getLoginCallback();
                if (callback != null) {
                    callback.onSuccess(1, response);
                }
            }
        });
    }

    /**
     * The server makes an account, which is saved for the login dialog to fill in.
     */
    public void quickRegister(JSONObject obj, ParamsGenerate params) {
        OkHttp.getInstance(mActivity).request(with(obj, params), Constant.QUICK_REGISTER, new AnswerCallback() {
            @Override
            void onAccepted(LoginUserInfo info) {
                CommonUtil.saveLoginAccount(mActivity, info.getUser().getUsername(), info.getUser().getPassword(), "cslogin");
                sendLoginPage("quick_register", null);
            }
        });
    }

    /**
     * Adds every key of obj to the caller's params and returns that same instance, so the caller's
     * object is changed. opt gives the raw value, which may be a nested JSONObject or JSONArray.
     */
    private static ParamsGenerate with(JSONObject obj, ParamsGenerate params) {
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, obj.opt(key));
        }
        return params;
    }

    private void sendLoginPage(String status, String msg) {
        Intent intent = new Intent("com.sp.loginpage");
        // setPackage limits delivery to receivers in the app's own package.
        intent.setPackage(mActivity.getPackageName());
        intent.putExtra("Native", status);
        // msg is null for the success statuses.
        intent.putExtra("msg", msg);
        mActivity.sendBroadcast(intent);
    }

    /**
     * An inner class, so it can reach sendLoginPage. Subclasses only see answers whose status is
     * 0.
     */
    private abstract class AnswerCallback extends OKHttpCallback<LoginUserInfo> {
        abstract void onAccepted(LoginUserInfo info);

        @Override
        public void onSuccess(String message, LoginUserInfo info) {
            if (info.getStatus() == 0) {
                onAccepted(info);
            } else {
                sendLoginPage("error_tip", info.getMsg());
            }
        }

        @Override
        public void onFailure(Exception e) {
            sendLoginPage("error_tip", e.getMessage());
        }
    }
}
