/*
 * Builds each SDK server call from a fresh ParamsGenerate plus the call's own fields, sends it
 * with OkHttp.request, and turns the answer into state on MasterAPI, a callback, a toast, a
 * broadcast or a log line. Answers are checked for status 0 before anything is stored. A failed
 * request becomes a made-up answer with status 404 for the callers that expect a result object, so
 * LoginCallback and PayCallback are called on both paths. queryPayStatus reads the order that
 * channelPay or thirdPay stored on MasterAPI.
 */
package com.sp.sdk.logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigInfo;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.utils.LogUtil;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XCommUtil;
import com.sp.sdk.utils.XDeviceManager;
import com.sp.sdk.utils.XPreferenceUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * MasterAPI's calls to the SDK server: config, activation, role report, channel login, pay.
 */
public class MainModel {

    /**
     * The config answer sets the login and native status, shows its notice and checks for an
     * update.
     */
    public void requestConfig(final Activity activity) {
        // ConfigInfo must be named as the type argument so that parse decrypts the answer into it.
        OkHttp.getInstance(activity).request(new ParamsGenerate(activity), Constant.CONFIG, new OKHttpCallback<ConfigInfo>() {
            @Override
            public void onSuccess(String message, ConfigInfo info) {
                // A nonzero status leaves MasterAPI untouched and reports nothing.
                if (info.getStatus() != 0) {
                    return;
                }
                MasterAPI api = MasterAPI.getInstance();
                api.setConfigInfo(info);
                api.obtainedStatus = info.getLogin_status();
                // Without H5 support the login stays native (see MasterAPI.init).
                api.nativeStatus = api.isSupportH5() ? info.getNative_status() : 1;
                // A notice is shown only when it is present and its text is non-empty.
                if (info.getNotice() != null && !TextUtils.isEmpty(info.getNotice().getNotice())) {
                    api.showScrollText(info.getNotice());
                }
                api.updataApk();
            }

            @Override
            public void onFailure(Exception e) {
                // A config failure is only logged; MasterAPI keeps its earlier status fields.
                LogUtil.e(Constant.TAG, "config: " + e);
            }
        });
    }

    public void active(Activity activity) {
        ParamsGenerate params = new ParamsGenerate(activity);
        params.put("model", android.os.Build.MODEL);
        // For example, os becomes "Android 13" on a device whose release string is 13.
        params.put("os", "Android " + android.os.Build.VERSION.RELEASE);
        params.put("virtual", MasterAPI.getInstance().isVirtualDevices());
        OkHttp.getInstance(activity).request(params, Constant.ACTIVE, new LogCallback(Constant.ACTIVE));
    }

    /**
     * Sends the game's role fields with the username; the answer only goes to the log.
     */
    public void enterdata(Activity activity, GameData gameData, String username) {
        ParamsGenerate params = new ParamsGenerate(activity);
        params.put("username", username);
        params.put("data_type", gameData.getDataType());
        params.put("server_id", gameData.getServerid());
        params.put("server_name", gameData.getServerName());
        params.put("role_id", gameData.getRoleId());
        params.put("role_name", gameData.getRoleName());
        params.put("role_level", gameData.getLevel());
        params.put("vip", gameData.getVip());
        OkHttp.getInstance(activity).request(params, Constant.ENTER_DATA, new LogCallback(Constant.ENTER_DATA));
    }

    /**
     * The server checks the channel's token; the user it verifies becomes MasterAPI's.
     */
    public void verificationLogin(final Activity activity, CPParams cpParams, String referer, final LoginCallback callback) {
        ParamsGenerate params = new ParamsGenerate(activity);
        params.put("cp_name", cpParams.getCpName());
        // cp_data is sent as a JSON object built from the channel's map, nested inside the params.
        params.put("cp_data", new JSONObject(cpParams.getCPData()));
        params.put("referer", referer);
        OkHttp.getInstance(activity).request(params, Constant.VERIFY_LOGIN, new OKHttpCallback<LoginResult>() {
            @Override
            public void onSuccess(String message, LoginResult result) {
                // Only a status 0 answer changes MasterAPI and the saved sessionId; the callback
                // gets the result either way, with its msg.
                if (result.getStatus() == 0) {
                    MasterAPI.getInstance().setUsername(result.getUsername());
                    XPreferenceUtil.savePreference(activity, "sessionId", result.getSession_id());
                }
                callback.onResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                // A network, HTTP or decrypt failure reaches the game as a LoginResult with status
                // 404 and the exception's message, so onResult is the single path for both
                // outcomes.
                LoginResult result = new LoginResult();
                result.setStatus(404);
                result.setMsg(e.getMessage());
                callback.onResult(result);
            }
        });
    }

    /**
     * Asks the server how to pay: 0 through the channel, anything else a third-party page.
     */
    public void paySys(final Activity activity, final MasterAPI.PaySysResult callback) {
        OkHttp.getInstance(activity).request(new ParamsGenerate(activity), Constant.PAY_SYS, new OKHttpCallback<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject answer) {
                // The choice is passed on only for status 0. Otherwise the server's msg is toasted
                // and the callback is not called, so the caller gets no result.
                if (answer.get("status").getAsInt() == 0) {
                    callback.onResult(answer.get("pay_sys").getAsInt());
                } else {
                    ToastUtils.toastLong(activity, answer.get("msg").getAsString());
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.toastLong(activity, e.getMessage());
            }
        });
    }

    /**
     * The server makes the channel order; it comes back with status 7 and becomes MasterAPI's.
     */
    public void channelPay(Activity activity, String price, String extend_info, String productId, String productName,
                           CPParams cpParams, String cpName, Map<String, String> cpData, String username, String server,
                           final PayCallback payCallback) {
        ParamsGenerate params = new ParamsGenerate(activity);
        params.put("price", price);
        params.put("extend_info", extend_info);
        params.put("product_id", productId);
        params.put("product_name", productName);
        params.put("cp_name", cpName);
        // cp_data is the channel's map and pass_through the game's CP data, each nested as a JSON
        // object; pass_through is left out when cpParams is null.
        params.put("cp_data", new JSONObject(cpData));
        if (cpParams != null) {
            params.put("pass_through", new JSONObject(cpParams.getCPData()));
        }
        params.put("username", username);
        params.put("server_id", server);
        OkHttp.getInstance(activity).request(params, Constant.CHANNEL_PAY, new OKHttpCallback<PayOrder>() {
            @Override
            public void onSuccess(String message, PayOrder order) {
                // Status 0 is rewritten to 7, the pay flow's value for a made channel order,
                // before the order is stored. Any other status reaches payCallback unchanged, with
                // the server's msg.
                if (order.getStatus() == 0) {
                    order.setStatus(7);
                    MasterAPI.getInstance().setPayOrder(order);
                }
                payCallback.onResult(order);
            }

            @Override
            public void onFailure(Exception e) {
                // A failed request is reported as a new order with status 404 and the exception's
                // message; its other fields stay null.
                PayOrder order = new PayOrder();
                order.setStatus(404);
                order.setMsg(e.getMessage());
                payCallback.onResult(order);
            }
        });
    }

    /**
     * The server makes the order and gives its pay page, which opens in the web view.
     */
    public void thirdPay(final Activity activity, GameData gameData, String username, String payments,
                         String production_name, String subject) {
        ParamsGenerate params = new ParamsGenerate(activity);
        params.put("price", payments);
        params.put("product_name", production_name);
        params.put("extend_info", subject);
        params.put("username", username);
        params.put("server_id", gameData.getServerid());
        params.put("role_id", gameData.getRoleId());
        OkHttp.getInstance(activity).request(params, Constant.THIRD_PAY, new OKHttpCallback<PayOrder>() {
            @Override
            public void onSuccess(String message, PayOrder order) {
                // The order is stored and the pay flag set before the web view opens at pay_url,
                // so a later queryPayStatus finds its orderid.
                if (order.getStatus() == 0) {
                    MasterAPI.getInstance().setPayOrder(order);
                    MasterAPI.getInstance().setIsPay(true);
                    XCommUtil.startWebViewActivity(activity, "", order.getPay_url(), SPWebviewActivity.class);
                } else {
                    // Errors go out as a broadcast carrying the message, rather than as a toast.
                    XCommUtil.sendBroadcast(activity, order.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
                XCommUtil.sendBroadcast(activity, e.getMessage());
            }
        });
    }

    /**
     * Shows the status of MasterAPI's order as the server has it.
     */
    public void queryPayStatus(final Activity activity) {
        ParamsGenerate params = new ParamsGenerate(activity);
        // Reads the order that channelPay or thirdPay stored. The answer's msg is toasted whatever
        // its status.
        params.put("orderid", MasterAPI.getInstance().getPayOrder().getOrderid());
        OkHttp.getInstance(activity).request(params, Constant.PAY_STATUS, new OKHttpCallback<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject answer) {
                ToastUtils.toastLong(activity, answer.get("msg").getAsString());
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.toastLong(activity, e.getMessage());
            }
        });
    }

    /**
     * Prompts for the update when the server's version code is newer than the app's; confirm
     * opens the download address.
     */
    public void requestVersionInfo(final Activity activity, int versionCode, final String downloadUrl) {
        // Returns quietly unless the server's code is strictly newer and an address is given. For
        // example, 12 against an installed 12 shows nothing, while 13 shows the prompt.
        if (versionCode <= XDeviceManager.getVersionCode(activity) || TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        final MainDialog dialog = new MainDialog(activity);
        dialog.setCancelIsGone(true);
        dialog.setTipText("发现新版本,是否现在更新?");
        dialog.setConfirmText("更新");
        dialog.setOtherText("稍后");
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the ACTION_VIEW intent hands the address to
                // whichever app handles it.
                dialog.dismiss();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            }
        });
        dialog.show();
    }

    /**
     * For reports whose answer only goes to the log.
     */
    private static class LogCallback extends OKHttpCallback<JsonObject> {
        /**
         * Prefixes each log line, e.g. "sdk.active: " followed by the answer.
         */
        private final String mMethod;

        LogCallback(String method) {
            mMethod = method;
        }

        @Override
        public void onSuccess(String message, JsonObject answer) {
            LogUtil.i(Constant.TAG, mMethod + ": " + answer);
        }

        @Override
        public void onFailure(Exception e) {
            LogUtil.e(Constant.TAG, mMethod + ": " + e);
        }
    }
}
