package com.dorrivan.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Unicorn channel SDK (a sign-in and billing service, not served by any
 * registry): only the members the adapter calls. Init succeeds; login signs in the channel
 * account that a run names (none: sign-in fails) and answers with a token "dyb." + Base64 of it;
 * pay answers unpaid (payCancel) unless a test's own call says otherwise; exit answers didExit
 * unless a run says cancel. A run can trigger an account switch and read what setData, startPay
 * and the lifecycle calls received.
 */
public class DYBSDK {
    private static String sAccount = "player1";
    private static boolean sPaid;
    private static boolean sExitConfirmed = true;
    private static SDKSwitchCallBack sSwitchCallBack;
    private static SubmitExtraDataParams sLastData;
    private static PayParams sLastPay;
    private static final List<String> CALLS = new ArrayList<String>();

    /**
     * The channel account that signs in next; null makes sign-in fail.
     */
    public static void setAccount(String account) {
        sAccount = account;
    }

    /**
     * For tests only: whether the next payments are paid.
     */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static void setExitConfirmed(boolean confirmed) {
        sExitConfirmed = confirmed;
    }

    public static void switchAccount() {
        if (sSwitchCallBack != null) {
            sSwitchCallBack.doSwitch();
        }
    }

    public static SubmitExtraDataParams getLastData() {
        return sLastData;
    }

    public static PayParams getLastPay() {
        return sLastPay;
    }

    /**
     * The lifecycle calls received, in order.
     */
    public static List<String> getCalls() {
        return CALLS;
    }

    public static void onCreate(Bundle savedInstanceState) {
        CALLS.add("onCreate");
    }

    public static void initSDK(Activity activity, GameInitCallBack callBack) {
        callBack.initSuccess();
    }

    public static void switchListener(Activity activity, SDKSwitchCallBack callBack) {
        sSwitchCallBack = callBack;
    }

    public static void login(Activity activity, String extra, GameLoginCallBack callBack) {
        if (sAccount == null) {
            callBack.loginFail();
        } else {
            callBack.loginSuccess(new LoginResult("dyb." + Base64.encodeToString(
                    sAccount.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE)));
        }
    }

    public static void logout(Activity activity, GameLogoutCallback callBack) {
        callBack.onLogout();
    }

    public static void startPay(Activity activity, PayParams params, GameNewPayCallBack callBack) {
        sLastPay = params;
        if (sPaid) {
            callBack.paySuccess();
        } else {
            callBack.payCancel();
        }
    }

    public static void setData(Activity activity, SubmitExtraDataParams params, GameSetDataBack callBack) {
        sLastData = params;
        callBack.setDataSuccess();
    }

    public static void exit(Activity activity, GameExitCallBack callBack) {
        if (sExitConfirmed) {
            callBack.didExit();
        } else {
            callBack.cancelExit();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        CALLS.add("onActivityResult");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CALLS.add("onRequestPermissionsResult");
    }

    public static void onStart() {
        CALLS.add("onStart");
    }

    public static void onResume() {
        CALLS.add("onResume");
    }

    public static void onPause() {
        CALLS.add("onPause");
    }

    public static void onStop() {
        CALLS.add("onStop");
    }

    public static void onRestart() {
        CALLS.add("onRestart");
    }

    public static void onNewIntent(Intent intent) {
        CALLS.add("onNewIntent");
    }

    public static void onBackPressed() {
        CALLS.add("onBackPressed");
    }

    public static void onDestroy() {
        CALLS.add("onDestroy");
    }
}
