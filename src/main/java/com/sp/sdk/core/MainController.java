/*
 * Routes each game call either to the channel adapter set by setChannelAPI or to MasterAPI, the
 * SDK's own flow. onCreate must run first: it keeps the game Activity that login later uses and
 * starts MasterAPI before the channel. Login goes to the channel only when MasterAPI's login sys
 * is 0; otherwise MasterAPI's dialog runs, and its failure code 8 hands over to the channel. Role
 * data, activity results and most lifecycle calls reach MasterAPI first and then the channel,
 * while pay and exit go to just one side, and new intents, back presses and permission results
 * only to the channel.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResponse;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.master.IChannelAPI;
import com.sp.sdk.master.IGameController;
import com.sp.sdk.view.FloatManager;

/**
 * Joins the game's calls to the channel that MainSDK.init handed over and to MasterAPI. A call
 * goes to the channel when one is set, else to MasterAPI's own flow; lifecycle calls go to both.
 * Login goes to the channel only while MasterAPI's login sys is 0.
 */
public class MainController implements IGameController {
    /**
     * Null means no channel: calls then fall back to MasterAPI or are dropped.
     */
    private IChannelAPI mChannelAPI;
    /**
     * The game Activity from onCreate; login's dialog and floating view are built on it, so login
     * needs onCreate to have run.
     */
    private Activity mActivity;
    /**
     * Called directly on logout only when there is no channel; with one, the channel calls the
     * wrapped listener instead.
     */
    private LogoutCallback mLogoutCallback;

    /**
     * Holder idiom: the single instance is made once, on the first getInstance call.
     */
    private static class MainControllerHolder {
        private static final MainController INSTANCE = new MainController();
    }

    public static MainController getInstance() {
        return MainControllerHolder.INSTANCE;
    }

    /**
     * Must come before setLogoutListener for the channel to receive the game's logout listener.
     */
    public void setChannelAPI(IChannelAPI channelAPI) {
        mChannelAPI = channelAPI;
    }

    @Override
    public void onCreate(Activity gameActivity, Bundle savedInstanceState, int orientation, InitCallback initCallback) {
        mActivity = gameActivity;
        // MasterAPI starts before the channel, whichever side then answers init.
        MasterAPI.getInstance().init(gameActivity, MainSDK.getGameConfig(), orientation, MainSDK.isReview);
        if (mChannelAPI != null) {
            // With a channel, the channel answers init; it gets a fresh, empty ConfigParams.
            mChannelAPI.onCreate(gameActivity, savedInstanceState, new ConfigParams(), initCallback);
        } else if (initCallback != null) {
            // Without a channel, init succeeds at once with code 1 and a fixed message.
            initCallback.onResult(1, "初始化成功");
        }
    }

    @Override
    public void login(final LoginCallback loginCallback) {
        // Login sys 0 is the channel's login; any other value is the SDK's own dialog.
        if (mChannelAPI != null && MasterAPI.getInstance().getLoginSys() == 0) {
            mChannelAPI.login(loginCallback);
            return;
        }
        MasterAPI.getInstance().login(mActivity, new SPCallback<LoginResponse>() {
            @Override
            public void onSuccess(int code, LoginResponse response) {
                // The floating view only appears after the SDK's own login succeeds.
                FloatManager.getInstance(mActivity).createView();
                // Pay checks and sends the CP params as a channel login sets them.
                CPParams cpParams = new CPParams(MainSDK.getGameConfig().get("CP_NAME"));
                cpParams.put("token", response.getToken());
                MasterAPI.getInstance().setCpParams(cpParams);
                LoginResult result = new LoginResult();
                // The dialog's status is a numeric string; LoginResult carries it as an int.
                result.setStatus(Integer.parseInt(response.getStatus()));
                result.setMsg(response.getMsg());
                result.setUsername(response.getUsername());
                result.setSession_id(response.getSession_id());
                result.setToken(response.getToken());
                loginCallback.onResult(result);
            }

            @Override
            public void onFailure(int code) {
                // 8: the dialog's other login, which is the channel's.
                if (code == 8 && mChannelAPI != null) {
                    mChannelAPI.login(loginCallback);
                    return;
                }
                LoginResult result = new LoginResult();
                // Any other failure, or 8 with no channel, reaches the game with the failure code
                // as its status.
                result.setStatus(code);
                result.setMsg("登录失败");
                loginCallback.onResult(result);
            }
        });
    }

    /**
     * Logs out of the channel and clears MasterAPI's login; with no channel, tells the game.
     */
    @Override
    public void logout() {
        // MasterAPI's login is cleared first in both cases.
        MasterAPI.getInstance().logout();
        if (mChannelAPI != null) {
            mChannelAPI.logout();
        } else if (mLogoutCallback != null) {
            mLogoutCallback.onResult();
        }
    }

    @Override
    public void pay(String payParams, String cpOrderId, String endTime, String reserved, PayCallback payCallback) {
        if (mChannelAPI != null) {
            mChannelAPI.pay(payParams, cpOrderId, endTime, reserved, payCallback);
        } else {
            MasterAPI.getInstance().reqPayOrder(payParams, cpOrderId, endTime, reserved, payCallback);
        }
    }

    @Override
    public void setLogoutListener(final LogoutCallback logoutCallback) {
        mLogoutCallback = logoutCallback;
        if (mChannelAPI != null) {
            // The channel's logout and account switch clear MasterAPI's login, then tell the game.
            mChannelAPI.setLogoutListener(new LogoutCallback() {
                @Override
                public void onResult() {
                    MasterAPI.getInstance().logout();
                    if (logoutCallback != null) {
                        logoutCallback.onResult();
                    }
                }
            });
        }
    }

    @Override
    public void setGameData(GameData gameData, int count) {
        // MasterAPI gets the role data before the channel does.
        MasterAPI.getInstance().setGameData(gameData);
        if (mChannelAPI != null) {
            mChannelAPI.setGameData(gameData);
        }
    }

    @Override
    public void exit(ExitListener exitListener) {
        // Exactly one side handles exit and answers exitListener.
        if (mChannelAPI != null) {
            mChannelAPI.exit(exitListener);
        } else {
            MasterAPI.getInstance().exit(exitListener);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Both sides see every result, whatever the request code, MasterAPI first.
        MasterAPI.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
        if (mChannelAPI != null) {
            mChannelAPI.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only the channel handles permission results, new intents and back presses; without one
        // they are ignored.
        if (mChannelAPI != null) {
            mChannelAPI.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart(Activity activity) {
        MasterAPI.getInstance().onStart(activity);
        if (mChannelAPI != null) {
            mChannelAPI.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        MasterAPI.getInstance().onResume(activity);
        if (mChannelAPI != null) {
            mChannelAPI.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        MasterAPI.getInstance().onPause(activity);
        if (mChannelAPI != null) {
            mChannelAPI.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        MasterAPI.getInstance().onStop(activity);
        if (mChannelAPI != null) {
            mChannelAPI.onStop(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        MasterAPI.getInstance().onRestart(activity);
        if (mChannelAPI != null) {
            mChannelAPI.onRestart(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (mChannelAPI != null) {
            mChannelAPI.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        if (mChannelAPI != null) {
            mChannelAPI.onBackPressed(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // MasterAPI is torn down before the channel, matching the order of the other lifecycle
        // calls.
        MasterAPI.getInstance().onDestroy(activity);
        if (mChannelAPI != null) {
            mChannelAPI.onDestroy(activity);
        }
    }
}
