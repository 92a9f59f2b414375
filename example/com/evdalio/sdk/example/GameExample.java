/*
 * Plays a game's session through UnicornSDK in one Robolectric test: it prints what the app logged
 * under DYB_SDK while starting, builds GameActivity, then calls init, login, game data and pay in
 * turn. Each step waits, through await, for the activity's said list to grow by one, or for a role
 * report on the server, before the next step runs; logout and exit are called last with nothing
 * awaited.
 */
package com.evdalio.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.PayParams;
import com.evdalio.sdk.SdkTestBase;
import com.evdalio.sdk.UnicornSDK;
import com.sp.sdk.entity.GameData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's example: the app starts from the manifest's UnicornApplication, then a game
 * Activity does the game's part through UnicornSDK (onCreate, login, setGameData, pay, logout,
 * exit) against the SDK server stand-in, and prints what each callback returned.
 */
public class GameExample extends SdkTestBase {

    /**
     * Forwards its lifecycle to UnicornSDK and records each callback line in said, which the test
     * counts.
     */
    public static class GameActivity extends Activity {
        final List<String> said = new ArrayList<String>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The init callback adds said's first line; the logout listener adds a line only when
            // it is called, so it does not touch the counts before logout.
            UnicornSDK.getInstance().onCreate(this, savedInstanceState, 0, (code, msg) -> say("init: " + code + " " + msg));
            UnicornSDK.getInstance().setLogoutListener(() -> say("logout: the player logged out"));
        }

        @Override
        protected void onResume() {
            super.onResume();
            UnicornSDK.getInstance().onResume(this);
        }

        @Override
        protected void onPause() {
            // The SDK sees the pause before the Activity's own onPause, the reverse of onResume's
            // order.
            UnicornSDK.getInstance().onPause(this);
            super.onPause();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            UnicornSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }

        void say(String line) {
            System.out.println("[game] " + line);
            said.add(line);
        }
    }

    @Test
    public void play() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DYB_SDK")) {
            System.out.println("[app start] " + item.msg);
        }
        // setup() runs create, start and resume, so the SDK is started and the logout listener set
        // before login.
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        await(() -> game.said.size() == 1);

        UnicornSDK.getInstance().login(r -> game.say("login: status " + r.getStatus() + " " + r.getMsg()
                + ", user " + r.getUsername() + ", session " + r.getSession_id()));
        await(() -> game.said.size() == 2);

        GameData role = new GameData();
        role.setDataType(1);
        role.setServerid("7");
        role.setServerName("S7");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setLevel("10");
        role.setVip("2");
        UnicornSDK.getInstance().setGameData(role, 1);
        // This step's line is built from the server's first role report, so the wait is on that
        // report, not on said.
        await(() -> !server.getRoleReports().isEmpty());
        JSONObject report = server.getRoleReports().get(0);
        game.say("game data: the server has role " + report.getString("role_name") + " of "
                + report.getString("username") + " on server " + report.getString("server_id"));

        UnicornSDK.getInstance().pay("6", "cp-order-1", "gems_60", "60 Gems", o -> {
            PayParams sent = DYBSDK.getLastPay();
            game.say("pay: " + o.getStatus() + " " + o.getMsg() + ", order " + o.getOrderid() + " for "
                    + sent.getMoney() + " (" + sent.getProductName() + ", rate " + sent.getExchangeRate() + ")");
        });
        // Four lines means init, login, game data and the pay callback have all come in.
        await(() -> game.said.size() == 4);

        UnicornSDK.getInstance().logout();
        UnicornSDK.getInstance().exit((code, msg) -> game.say("exit: " + code + " " + msg));
    }
}
