/*
 * Reads a key/value config from an asset, keeps one open SQLite database in a static field, and
 * maps the account table's rows to Account objects. initDaoSession must run before any get or save
 * call, since each of them goes through sDb. Every read goes through query, which orders by rowid
 * descending, so index 0 is the most recently inserted row. Saves insert-or-replace by username.
 * checkFormat and showMessage check input and show a long toast.
 */
package com.sp.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sp.sdk.entity.Account;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Settings from assets, and the saved accounts: a local SQLite table, newest save last.
 */
public class CommonUtil {
    /**
     * matches() tests the whole string, so "user_01" (7 characters) passes while "ab" or "user
     * name" fails.
     */
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_]{6,20}");
    /**
     * Any 6 to 20 characters with no whitespace; one space anywhere fails the whole match.
     */
    private static final Pattern PASSWORD = Pattern.compile("\\S{6,20}");
    /**
     * The one shared handle, replaced by each initDaoSession.
     */
    private static SQLiteDatabase sDb;

    /**
     * @return the properties file from assets, or null when it cannot be read.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        // try-with-resources closes the asset stream; a missing or unreadable file throws
        // IOException and leads to null.
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // Loading through a UTF-8 reader keeps non-Latin values intact, since loading the raw
            // stream would read ISO-8859-1. When a key repeats, the later line wins. An empty file
            // gives an empty map, not null.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            Map<String, String> config = new HashMap<String, String>();
            for (String name : properties.stringPropertyNames()) {
                config.put(name, properties.getProperty(name));
            }
            return config;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Opens the account table; a game Activity's next onCreate opens it anew.
     */
    public static void initDaoSession(Context context) {
        // The previous handle is closed before it is replaced, so only one connection stays open.
        if (sDb != null) {
            sDb.close();
        }
        // The application context keeps the helper from holding an Activity. onCreate runs only
        // when the database file is new.
        sDb = new SQLiteOpenHelper(context.getApplicationContext(), "sp_sdk.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // username as primary key is what lets saveLoginAccount replace an existing row
                // instead of adding a duplicate.
                db.execSQL("CREATE TABLE account (username TEXT PRIMARY KEY, password TEXT, "
                        + "status INTEGER, type TEXT, login_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Account getLastLoginAccount() {
        List<Account> accounts = query(null, null);
        // Returns null on an empty table.
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * The newest usable account that has logged in.
     */
    public static Account getLastEffectiveAccount() {
        List<Account> accounts = query("status = 1 AND login_type = ?", new String[]{"cslogin"});
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    public static Account getLoginAccount(String username) {
        List<Account> accounts = query("username = ?", new String[]{username});
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * The saved accounts, newest first.
     */
    public static List<Account> getAccounts() {
        return query(null, null);
    }

    public static void saveLoginAccount(Account account) {
        // Keeps the login type the account already has.
        saveLoginAccount(account, account.getLoginType());
    }

    public static void saveLoginAccount(Account account, String loginType) {
        ContentValues values = new ContentValues();
        values.put("username", account.getUserName());
        // A null password is stored as an empty string; the other columns are stored as given.
        values.put("password", account.getPassword() == null ? "" : account.getPassword());
        values.put("status", account.getStatus());
        values.put("type", account.getType());
        values.put("login_type", loginType);
        // CONFLICT_REPLACE deletes any row with the same username and inserts a new one with a new
        // rowid, so re-saving an account moves it to the front of query's order.
        sDb.insertWithOnConflict("account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void saveLoginAccount(Context context, String username, String password, String loginType) {
        // Loading the saved row keeps its type. A new account gets only the username, so its type
        // is null, and status is forced to 1 either way.
        Account account = getLoginAccount(username);
        if (account == null) {
            account = new Account();
            account.setUserName(username);
        }
        account.setPassword(password);
        account.setStatus(1);
        saveLoginAccount(account, loginType);
    }

    /**
     * A username is 6 to 20 letters, digits or underscores; a password 6 to 20 characters with no
     * space. Tells the user what is wrong.
     */
    public static boolean checkFormat(Context context, String username, String password) {
        // The username is checked first, so the user sees at most one message per call.
        if (!USERNAME.matcher(username).matches()) {
            showMessage(context, "账号须为6-20位字母、数字或下划线");
            return false;
        }
        // A null password fails with the message instead of throwing.
        if (password == null || !PASSWORD.matcher(password).matches()) {
            showMessage(context, "密码须为6-20位且不含空格");
            return false;
        }
        return true;
    }

    public static void showMessage(Context context, String msg) {
        ToastUtils.toastLong(context, msg);
    }

    private static List<Account> query(String selection, String[] args) {
        List<Account> accounts = new ArrayList<Account>();
        // Column indexes 0 to 4 below follow this array's order; rowid DESC puts the newest insert
        // first.
        try (Cursor cursor = sDb.query("account", new String[]{"username", "password", "status", "type", "login_type"},
                selection, args, null, null, "rowid DESC")) {
            while (cursor.moveToNext()) {
                Account account = new Account();
                account.setUserName(cursor.getString(0));
                account.setPassword(cursor.getString(1));
                account.setStatus(cursor.getInt(2));
                account.setType(cursor.getString(3));
                account.setLoginType(cursor.getString(4));
                accounts.add(account);
            }
        }
        // Returns an empty list, never null, when no row matches.
        return accounts;
    }
}
