package com.sp.sdk.entity;

import android.content.Context;

import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.utils.AESEncryptor;
import com.sp.sdk.utils.XPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Builds one request to the SDK server: the game params, the session and the values put here, as
 * JSON, encrypted into the form field "data" as [iv, data].
 */
public class ParamsGenerate {
    private final Context mContext;
    private final JSONObject mParams = new JSONObject();
    private String mMethod = "";

    public ParamsGenerate(Context context) {
        mContext = context;
    }

    public void put(String key, Object value) {
        try {
            mParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param method  the server's method name, one of Constant's.
     * @param version the version of that method's answer.
     * @return the encrypted request, [iv, data] as JSON.
     */
    public String getHttpParams(String method, int version) {
        mMethod = method;
        try {
            GameParams gameParams = MasterAPI.getInstance().getGameParams();
            JSONObject all = gameParams == null ? new JSONObject() : new JSONObject(gameParams.toString());
            all.put("method", method);
            all.put("version", version);
            all.put("sdk_version", MasterAPI.SDK_VERSION);
            all.put("session_id", XPreferenceUtil.getPreference(mContext, "sessionId", ""));
            Iterator<String> keys = mParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                all.put(key, mParams.get(key));
            }
            String iv = AESEncryptor.newIv();
            return new JSONArray().put(iv).put(AESEncryptor.encrypt(getEncryptKey(), all.toString(), iv)).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getPrefixURL(String baseUrl) {
        return baseUrl + "?method=" + mMethod;
    }

    /**
     * The game's key shared with the SDK server, from game_config.properties.
     */
    public static String getEncryptKey() {
        return MainSDK.getGameConfig().get("game_key");
    }
}
