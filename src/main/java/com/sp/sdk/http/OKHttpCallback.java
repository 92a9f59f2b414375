package com.sp.sdk.http;

import com.google.gson.Gson;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.utils.AESEncryptor;

import org.json.JSONArray;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The answer to one request, on the main thread. onSuccess gets the answer as it came, [iv, data],
 * and the data decrypted and parsed into T; a callback that names no T gets null and reads the
 * answer itself. A network error, an HTTP error or an answer that does not decrypt or parse goes
 * to onFailure.
 */
public abstract class OKHttpCallback<T> {
    private final String mLoadingMsg;

    public OKHttpCallback() {
        this(null);
    }

    /**
     * @param loadingMsg shown while the request runs, when the post asks for it.
     */
    public OKHttpCallback(String loadingMsg) {
        mLoadingMsg = loadingMsg;
    }

    public abstract void onSuccess(String message, T data);

    public abstract void onFailure(Exception e);

    String getLoadingMsg() {
        return mLoadingMsg;
    }

    T parse(String body) throws Exception {
        Type type = getClass().getGenericSuperclass();
        while (type instanceof Class && type != OKHttpCallback.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        JSONArray answer = new JSONArray(body);
        String json = AESEncryptor.decrypt(ParamsGenerate.getEncryptKey(), answer.getString(1), answer.getString(0));
        T data = new Gson().fromJson(json, ((ParameterizedType) type).getActualTypeArguments()[0]);
        if (data == null) {
            throw new IllegalStateException("empty answer");
        }
        return data;
    }
}
