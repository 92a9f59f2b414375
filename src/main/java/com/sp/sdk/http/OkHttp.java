/*
 * A single shared OkHttpClient posts form bodies asynchronously. request wraps ParamsGenerate
 * output into a form, and post enqueues it. Both the failure path and the response path end in
 * deliver, which moves to the main looper, dismisses any loading dialog and calls exactly one of
 * onFailure or onSuccess. The callback's parse runs on OkHttp's worker thread before that move, so
 * a decrypt or JSON error also lands in onFailure. Cookies live in a static map keyed by host,
 * shared by every caller and locked on the map itself.
 */
package com.sp.sdk.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.logic.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts forms to the SDK server and hands the answers to their OKHttpCallback on the main thread.
 * Cookies are kept in memory for the session until cleanCookie.
 */
public class OkHttp {
    /**
     * Keyed by host only, so cookies from any path or port of a host go with every request to that
     * host. Each response replaces the host's whole list rather than merging into it.
     */
    private static final Map<String, List<Cookie>> COOKIES = new HashMap<String, List<Cookie>>();
    private static OkHttp sInstance;

    private final OkHttpClient mClient;
    /**
     * Replaced by each getInstance call, so the loading dialog uses whichever Context was passed
     * last.
     */
    private Context mContext;

    private OkHttp() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        synchronized (COOKIES) {
                            // Stores a copy of the list OkHttp hands over.
                            COOKIES.put(url.host(), new ArrayList<Cookie>(cookies));
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        synchronized (COOKIES) {
                            List<Cookie> cookies = COOKIES.get(url.host());
                            // An unknown host gets a new empty list rather than null; a known host
                            // gets its stored list itself.
                            return cookies == null ? new ArrayList<Cookie>() : cookies;
                        }
                    }
                })
                .build();
    }

    /**
     * Creates the one instance on first use; synchronized so two first calls cannot build two
     * clients.
     */
    public static synchronized OkHttp getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OkHttp();
        }
        sInstance.mContext = context;
        return sInstance;
    }

    public static void cleanCookie() {
        synchronized (COOKIES) {
            COOKIES.clear();
        }
    }

    public void post(String url, OkHttpParams params, OKHttpCallback callback) {
        post(url, params, false, callback);
    }

    /**
     * @param showLoading shows the callback's loading message over an Activity until the answer.
     */
    public void post(String url, OkHttpParams params, boolean showLoading, final OKHttpCallback callback) {
        // The dialog appears only when showLoading is true, the callback was built with a message
        // and the current context is an Activity; otherwise loading is null and deliver skips the
        // dismiss.
        final ProgressDialog loading = showLoading && callback.getLoadingMsg() != null && mContext instanceof Activity
                ? ProgressDialog.show(mContext, null, callback.getLoadingMsg()) : null;
        Request request = new Request.Builder().url(url).post(params.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(loading, callback, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Read before the status check and read only once, because string() consumes
                    // the stream; parse receives this same text.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx code becomes an IOException carrying the code, e.g. "HTTP
                        // 500", and reaches onFailure like a network error.
                        throw new IOException("HTTP " + response.code());
                    }
                    // A parse exception is caught below, so the callback never sees a
                    // half-delivered success.
                    deliver(loading, callback, body, callback.parse(body), null);
                } catch (Exception e) {
                    deliver(loading, callback, null, null, e);
                } finally {
                    // Closed on every path, so the connection is released whether parsing
                    // succeeded or not.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts the params as a call of the server's method to Constant.BASE_URL.
     */
    public void request(ParamsGenerate params, String method, OKHttpCallback callback) {
        // The whole call travels as a single form field named data.
        OkHttpParams okHttpParams = new OkHttpParams();
        okHttpParams.put("data", params.getHttpParams(method, 1));
        post(params.getPrefixURL(Constant.BASE_URL), okHttpParams, callback);
    }

    private static void deliver(final ProgressDialog loading, final OKHttpCallback callback, final String body,
                                final Object data, final Exception error) {
        // Each delivery posts to a new Handler on the main looper, so callbacks may touch views;
        // body and data are null on the failure path.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked so that a dialog no longer showing is not dismissed again.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (error != null) {
                    callback.onFailure(error);
                } else {
                    callback.onSuccess(body, data);
                }
            }
        });
    }
}
