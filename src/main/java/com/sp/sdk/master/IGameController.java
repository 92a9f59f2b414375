/*
 * Declares the calls a game makes, mirroring IChannelAPI one for one. Only onCreate and
 * setGameData differ in their argument types, so the lifecycle and result events can be forwarded
 * unchanged.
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
import com.sp.sdk.entity.GameData;

/**
 * What a game calls: init, login, logout, pay, game data, exit and the Activity lifecycle.
 */
public interface IGameController {

    /**
     * Takes the screen orientation as an int, where the channel side gets ConfigParams.
     */
    void onCreate(Activity gameActivity, Bundle savedInstanceState, int orientation, InitCallback initCallback);

    void login(LoginCallback loginCallback);

    void logout();

    void pay(String payParams, String cpOrderId, String endTime, String reserved, PayCallback payCallback);

    void setLogoutListener(LogoutCallback logoutCallback);

    /**
     * count is an extra argument that the channel side's setGameData does not take.
     */
    void setGameData(GameData gameData, int count);

    void exit(ExitListener exitListener);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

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
