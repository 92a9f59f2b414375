/*
 * Hosts one SDK page in a WebView with JavaScript and DOM storage on. The listener passes through
 * the static sListener, which onCreate takes and clears, so setWebViewListener must be called just
 * before the Activity starts, and each listener serves one page. The page ends itself through the
 * bridge's onResult, exposed under the type extra's name; that finishes the Activity and calls the
 * listener at most once. A file the page asks for is answered by a file_select broadcast on
 * action_js_callback_result.
 */
package com.sp.sdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sp.sdk.core.MasterAPI;

/**
 * Shows an SDK page ("title", "url"). The page's bridge, named by "type", hands back its result
 * with onResult(status, message), which goes to the WebViewListener and closes the page. A file
 * the page asks for comes back through MasterAPI.onActivityResult's broadcast.
 */
public class WebViewActivity extends Activity {
    public static final int FILE_SELECT_CODE = 51426;
    private static WebViewListener sListener;

    private WebViewListener mListener;
    private WebView mWebView;
    /**
     * Set while a file chooser is open and cleared once answered, so a later broadcast cannot
     * answer it twice.
     */
    private ValueCallback<Uri[]> mFileCallback;
    private BroadcastReceiver mFileReceiver;

    public interface WebViewListener {
        void onFinish(int status, String message);
    }

    public static void setWebViewListener(WebViewListener listener) {
        sListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListener = sListener;
        sListener = null;
        setTitle(getIntent().getStringExtra("title"));
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                mFileCallback = callback;
                startActivityForResult(params.createIntent(), FILE_SELECT_CODE);
                // Returning true claims the request, so the page waits until mFileCallback is
                // answered.
                return true;
            }
        });
        mWebView.addJavascriptInterface(new Bridge(), getIntent().getStringExtra("type"));
        setContentView(mWebView);
        mFileReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("file_select".equals(intent.getStringExtra("type")) && mFileCallback != null) {
                    Intent data = intent.getParcelableExtra("data");
                    // A cancel or a result without a Uri gives null, telling the page nothing was
                    // picked.
                    boolean picked = intent.getIntExtra("resultCode", RESULT_CANCELED) == RESULT_OK
                            && data != null && data.getData() != null;
                    mFileCallback.onReceiveValue(picked ? new Uri[]{data.getData()} : null);
                    mFileCallback = null;
                }
            }
        };
        registerReceiver(mFileReceiver, new IntentFilter("action_js_callback_result"), Context.RECEIVER_NOT_EXPORTED);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MasterAPI.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFileReceiver);
        mWebView.destroy();
        super.onDestroy();
    }

    private class Bridge {
        @JavascriptInterface
        public void onResult(final int status, final String message) {
            // JavaScript interface calls arrive off the UI thread, so closing the page is posted
            // to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebViewListener listener = mListener;
                    // Cleared before the call, so a second onResult from the page only finishes
                    // again and never reaches the listener.
                    mListener = null;
                    finish();
                    if (listener != null) {
                        listener.onFinish(status, message);
                    }
                }
            });
        }
    }
}
