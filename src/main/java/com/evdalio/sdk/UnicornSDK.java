/*
 * Singleton facade the game calls. Each method passes its arguments unchanged to the
 * MainController singleton, which holds the logic. The nested holder class creates the one
 * instance the first time getInstance runs, and JVM class initialisation makes that happen exactly
 * once, even across threads. The private constructor stops other code from making a second
 * instance.
 */
package com.evdalio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sp.sdk.core.MainController;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.master.IGameController;

public class UnicornSDK implements IGameController {

    private UnicornSDK() {
    }


    /**
     * The JVM loads this class only when getInstance first reads INSTANCE, so no instance exists
     * before then.
     */
    private static class UnicornSDKHolder {
        private static final UnicornSDK INSTANCE = new UnicornSDK();
    }

    public static UnicornSDK getInstance() {
        // Every call returns the same object, so state can be held in MainController rather than
        // here.
        return UnicornSDKHolder.INSTANCE;
    }

    @Override
    public void onCreate(Activity gameActivity, Bundle savedInstanceState, int orientation, InitCallback initCallback) {
        // orientation and initCallback pass through untouched. This facade adds no checks, so null
        // arguments reach MainController exactly as given.
        MainController.getInstance().onCreate(gameActivity, savedInstanceState, orientation, initCallback);
    }

    @Override
    public void login(LoginCallback loginCallback) {
        MainController.getInstance().login(loginCallback);
    }

    @Override
    public void logout() {
        MainController.getInstance().logout();
    }

    @Override
    public void pay(String payParams, String cpOrderId, String endTime, String reserved, PayCallback payCallback) {
        // The five arguments are forwarded in the same order; the string is not parsed here.
        MainController.getInstance().pay(payParams, cpOrderId, endTime, reserved, payCallback);
    }

    @Override
    public void setLogoutListener(LogoutCallback logoutCallback) {
        MainController.getInstance().setLogoutListener(logoutCallback);
    }

    @Override
    public void setGameData(GameData gameData, int count) {
        // count is passed along with gameData without being read here.
        MainController.getInstance().setGameData(gameData, count);
    }

    @Override
    public void exit(ExitListener exitListener) {
        MainController.getInstance().exit(exitListener);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Each hook from here down forwards one Activity callback with the same arguments, so the
        // game must call each from the matching Activity method.
        MainController.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MainController.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onStart(Activity activity) {
        MainController.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        MainController.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        MainController.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        MainController.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        MainController.getInstance().onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        MainController.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onBackPressed(Activity activity) {
        MainController.getInstance().onBackPressed(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        MainController.getInstance().onDestroy(activity);
    }
}
