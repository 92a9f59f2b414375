/*
 * Declares what a channel adapter must accept: setup with the parsed ConfigParams, the account and
 * pay calls with their callbacks, game data, exit, and each Activity lifecycle and result event,
 * each passed with the Activity it concerns.
 */
package com.sp.sdk.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;

/**
 * A channel adapter: MainController hands each game call to it when one is set.
 */
public interface IChannelAPI {

    /**
     * Gets the SDK's ConfigParams where IGameController.onCreate gets an orientation int.
     */
    void onCreate(Activity activity, Bundle savedInstanceState, ConfigParams configParams, InitCallback initCallback);

    void login(LoginCallback loginCallback);

    void logout();

    /**
     * The first argument is named price here and payParams in IGameController.pay; the types
     * match.
     */
    void pay(String price, String cpOrderId, String endTime, String reserved, PayCallback payCallback);

    void setLogoutListener(LogoutCallback logoutCallback);

    /**
     * Takes no count, unlike IGameController.setGameData.
     */
    void setGameData(GameData gameData);

    void exit(ExitListener exitListener);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onBackPressed(Activity activity);

    void onDestroy(Activity activity);
}
