/*
 * Adapts the channel SDK, DYBSDK, to the IChannelAPI contract. Calls from the core SDK are
 * forwarded to DYBSDK, and DYBSDK's callbacks are turned back into the core's callback types with
 * a status code. onCreate must run first, because it stores the activity and init callback that
 * later calls rely on. login, pay and setLogoutListener keep their callbacks in fields, so a newer
 * call replaces the callback an earlier call would answer. Login and payment both go through
 * MasterAPI: the channel token is verified by the server, and a server order is requested before
 * channel payment starts.
 */
package com.evdalio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.master.IChannelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class UnicornChannelAPI implements IChannelAPI {
    private ConfigParams mConfigParams;
    /**
     * Role and server data from the last setGameData call. pay reads it to fill the channel order,
     * so setGameData must run before pay.
     */
    private GameData mXGameData;
    /**
     * Activity passed to DYBSDK calls. onCreate sets it and every lifecycle hook replaces it with
     * the activity it receives.
     */
    private Activity mGameActivity;
    private InitCallback mChInitCallback;
    private LoginCallback mChLoginCallback;
    private PayCallback mChPayCallback;
    private LogoutCallback mChLogoutCallback;
    /**
     * Exchange rate from the last order result with status 7. If that result fails to parse, the
     * earlier value stays.
     */
    private String rate = "";

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, ConfigParams configParams, InitCallback initCallback) {
        mGameActivity = activity;
        mConfigParams = configParams;
        mChInitCallback = initCallback;

        DYBSDK.onCreate(savedInstanceState);

        DYBSDK.initSDK(activity, new GameInitCallBack() {
            @Override
            public void initSuccess() {
                if (mChInitCallback != null) {
                    // Success is reported as 1 and failure as 404; the exit and pay results below
                    // use the same two codes.
                    mChInitCallback.onResult(1, "初始化成功");
                }
            }

            @Override
            public void initFail() {
                if (mChInitCallback != null) {
                    mChInitCallback.onResult(404, "初始化失败");
                }
            }
        });
        //切换账号
        DYBSDK.switchListener(activity, new SDKSwitchCallBack() {
            @Override
            public void doSwitch() {
                // An account switch in the channel is reported to the caller as a logout, through
                // the callback from setLogoutListener. Nothing is reported if that callback was
                // never set.
                if (mChLogoutCallback != null) {
                    mChLogoutCallback.onResult();
                }
            }
        });
    }

    @Override
    public void login(LoginCallback loginCallback) {
        // Kept in a field so the nested callbacks can reach it. If login is called again before
        // the first attempt completes, the first result goes to the newer callback.
        mChLoginCallback = loginCallback;
        DYBSDK.login(mGameActivity, "", new GameLoginCallBack() {
            String hint = "";
            LoginResult response;

            @Override
            public void loginSuccess(final com.dorrivan.integrate.bean.LoginResult result) {
                // The server check is posted to the game activity's UI thread instead of running
                // on the thread that delivered loginSuccess.
                mGameActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        //sdk服务器验签....
                        CPParams cpParams = new CPParams(MainSDK.getGameConfig().get("CP_NAME"));
                        // The channel token is sent together with the CP_NAME value from the game
                        // config.
                        cpParams.put("token", result.getToken());
                        // Whatever status MasterAPI gives the verified result, it reaches the
                        // login callback unchanged.
                        MasterAPI.getInstance().verificationLogin(cpParams, new LoginCallback() {
                            @Override
                            public void onResult(LoginResult result) {
                                hint = "登录成功";
                                if (mChLoginCallback != null) {
                                    mChLoginCallback.onResult(result);
                                }
                            }
                        });

                    }
                });
            }

            @Override
            public void loginFail() {
                hint = "登录失败";
                // A failure produces a new LoginResult with status 404, so the caller receives the
                // same type as it does after a verified login.
                response = new LoginResult();
                response.setMsg(hint);
                response.setStatus(404);
                if (mChLoginCallback != null) {
                    mChLoginCallback.onResult(response);
                }
            }
        });
    }

    @Override
    public void logout() {
        // The logout callback fires only when DYBSDK reports onLogout. It is the same callback the
        // account-switch listener uses.
        DYBSDK.logout(mGameActivity, new GameLogoutCallback() {
            @Override
            public void onLogout() {
                if (mChLogoutCallback != null) {
                    mChLogoutCallback.onResult();
                }
            }
        });
    }

    @Override
    public void pay(final String price, String cpOrderId, String endTime, String reserved, final PayCallback payCallback) {
        // Kept so the payment results below reach the caller. A later pay call replaces it, and
        // results for the earlier order then go to the newer callback.
        mChPayCallback = payCallback;
        // A server order is requested first, and its status decides whether the channel payment
        // starts.
        MasterAPI.getInstance().reqPayOrder(price, cpOrderId, endTime, reserved, new PayCallback() {
            @Override
            public void onResult(PayOrder payOrder) {
                // Only status 7 from reqPayOrder goes on to channel payment. Any other status
                // reaches payCallback as 404, with the order's message.
                if (payOrder.getStatus() == 7) {
                    try {
                        JSONObject object = new JSONObject(payOrder.getResult());
                        // optString yields "" when "rate" is absent. A result that is not JSON
                        // reaches payCallback as 404, and nothing is paid.
                        rate = object.optString("rate");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        payOrder.setStatus(404);
                        payOrder.setMsg(e.getMessage());
                        if (mChPayCallback != null) {
                            mChPayCallback.onResult(payOrder);
                        }
                        return;
                    }
                    // Example: a status-7 order whose result is {"rate":"10"}, with price "6",
                    // gives a channel order with money "6", exchange rate "10", count 1 and coin
                    // type RMB. Order id and product fields come from the server order; role and
                    // server fields come from mXGameData.
                    PayParams params = new PayParams();
                    params.setOrderId(payOrder.getOrderid());
                    params.setServerId(mXGameData.getServerid());
                    params.setServerName(mXGameData.getServerName());
                    params.setRoleId(mXGameData.getRoleId());
                    params.setRoleLevel(mXGameData.getLevel());
                    params.setRoleName(mXGameData.getRoleName());
                    params.setExchangeRate(rate);
                    params.setRoleBalance("0");
                    params.setRoleVIPLevel(mXGameData.getVip());
                    params.setRoleParty("无");
                    params.setMoney(price);
                    params.setProductId(payOrder.getProductid());
                    params.setProductName(payOrder.getProductname());
                    params.setCoinType("RMB");
                    params.setProductDesc(payOrder.getProductdesc());
                    params.setCount(1);
                    params.setrExInfo(payOrder.getExtendInfo());
                    // The results below are built from MasterAPI's current order at callback time,
                    // not from payOrder. Success gets status 1 and cancel gets 404.
                    DYBSDK.startPay(mGameActivity, params, new GameNewPayCallBack() {
                        @Override
                        public void paySuccess() {
                            if (mChPayCallback != null) {
                                PayOrder newPayOrder = MasterAPI.getInstance().getPayOrder();
                                newPayOrder.setStatus(1);
                                newPayOrder.setMsg("支付成功");
                                mChPayCallback.onResult(newPayOrder);
                            }
                        }

                        @Override
                        public void payFail() {

                        }

                        @Override
                        public void payTransactionId(String transactionId) {

                        }

                        @Override
                        public void payCancel() {
                            if (mChPayCallback != null) {
                                PayOrder newPayOrder = MasterAPI.getInstance().getPayOrder();
                                newPayOrder.setStatus(404);
                                newPayOrder.setMsg("支付取消");
                                mChPayCallback.onResult(newPayOrder);
                            }
                        }
                    });
                } else if (mChPayCallback != null) {
                    payOrder.setStatus(404);
                    mChPayCallback.onResult(payOrder);
                }
            }
        });

    }

    @Override
    public void setLogoutListener(LogoutCallback logoutCallback) {
        // This callback is read only when the channel reports an account switch or a logout, so it
        // may be set before or after onCreate.
        mChLogoutCallback = logoutCallback;
    }

    @Override
    public void setGameData(GameData xGameData) {
        // Each call replaces the data pay will use, then reports the same role to the channel.
        mXGameData = xGameData;
        SubmitExtraDataParams extraDataParams = new SubmitExtraDataParams();
        extraDataParams.setRoleLevel(mXGameData.getLevel());//角色等级
        extraDataParams.setRoleId(mXGameData.getRoleId());//角色id
        extraDataParams.setRoleName(mXGameData.getRoleName());//角色名称
        extraDataParams.setRoleVIPLevel(mXGameData.getVip());//vip等级
        extraDataParams.setRoleBalance("无");//角色当前余额
        // 将本SDK的数据类型映射为渠道的上报类型
        if (mXGameData.getDataType() == 1) {
            // Types 1 and 2 are swapped, and 3 and 4 pass through: type 1 submits 2, type 2
            // submits 1, type 3 submits 3. Any other type sets no submit type.
            extraDataParams.setSubmitType(2);
        } else if (mXGameData.getDataType() == 2) {
            extraDataParams.setSubmitType(1);
        } else if (mXGameData.getDataType() == 3) {
            extraDataParams.setSubmitType(3);
        } else if (mXGameData.getDataType() == 4) {
            extraDataParams.setSubmitType(4);
        }
        extraDataParams.setServerName(mXGameData.getServerName());//服务器名称
        extraDataParams.setServerId(mXGameData.getServerid());//服务器id
        extraDataParams.setSociety("无");//工会或帮派或家族
        // String concatenation turns the role creation time into text for the extra-info field.
        extraDataParams.setrExInfo("" + mXGameData.getRoleCTime());//扩展字段
        // The channel's report result is not passed on; neither outcome reaches a caller.
        DYBSDK.setData(mGameActivity, extraDataParams, new GameSetDataBack() {
            @Override
            public void setDataSuccess() {

            }

            @Override
            public void setDataFail() {

            }
        });
    }

    @Override
    public void exit(final ExitListener chExitListener) {

        // didExit reports 1 and cancelExit reports 404 to the listener. With a null listener, the
        // outcome is dropped.
        DYBSDK.exit(mGameActivity, new GameExitCallBack() {
            @Override
            public void didExit() {
                if (chExitListener != null) {
                    chExitListener.onExit(1, "退出游戏");
                }
            }

            @Override
            public void cancelExit() {
                if (chExitListener != null) {
                    chExitListener.onExit(404, "取消退出");
                }
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each hook from here down stores the activity it receives, so later login, pay, logout
        // and exit calls use the most recent activity.
        this.mGameActivity = activity;
        DYBSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        this.mGameActivity = activity;
        DYBSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart(Activity activity) {
        this.mGameActivity = activity;
        DYBSDK.onStart();
    }

    @Override
    public void onResume(Activity activity) {
        this.mGameActivity = activity;
        DYBSDK.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        this.mGameActivity = activity;
        DYBSDK.onPause();
    }

    @Override
    public void onStop(Activity activity) {
        this.mGameActivity = activity;
        DYBSDK.onStop();
    }

    @Override
    public void onRestart(Activity activity) {
        this.mGameActivity = activity;
        DYBSDK.onRestart();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        this.mGameActivity = activity;
        DYBSDK.onNewIntent(intent);
    }

    @Override
    public void onBackPressed(Activity activity) {
        this.mGameActivity = activity;
        // Back presses are only forwarded here; this method does not consume them.
        DYBSDK.onBackPressed();
    }

    @Override
    public void onDestroy(Activity activity) {
        this.mGameActivity = activity;
        DYBSDK.onDestroy();
    }
}
