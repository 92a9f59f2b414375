/*
 * Base for the SDK's dialogs: subclasses supply the four hooks and a click handler, and call
 * request to talk to the server. onCreate sizes the window after the hooks, so the layout exists
 * first. request wraps OkHttp and leaves the outcome to a Runnable that runs only on status 0.
 */
package com.sp.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.gson.JsonObject;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XResourceUtil;

/**
 * The SDK's dialogs: onCreate runs loadLayout, findViewById, setListener and processLogic, in
 * that order.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    private final float mWidthRatio;
    private final boolean mFullScreen;

    /**
     * @param widthRatio the dialog's width as a part of the screen's.
     */
    public BaseDialog(Context context, float widthRatio) {
        super(context);
        mWidthRatio = widthRatio;
        // Not full screen: the width is the ratio of the screen's width, and the height wraps the
        // content.
        mFullScreen = false;
    }

    /**
     * @param fullScreen the dialog fills the screen.
     */
    public BaseDialog(Context context, boolean fullScreen) {
        super(context);
        // With true, the dialog fills both ways. With false, the ratio of 1 gives full width and
        // wrap-content height.
        mWidthRatio = 1f;
        mFullScreen = fullScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadLayout sets the content, since Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadLayout();
        findViewById();
        setListener();
        processLogic();
        // For example, a screen 1080 pixels wide at 0.9 gives 972; the cast drops any fraction.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * mWidthRatio);
        getWindow().setLayout(mFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                mFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setContentView(String layoutName) {
        // Looks up the layout by name in the host package; a missing name yields id 0.
        setContentView(XResourceUtil.getLayoutId(getContext(), layoutName));
    }

    /**
     * Posts the params as the server's method and shows the answer's message; status 0 runs
     * onAccepted.
     */
    protected void request(ParamsGenerate params, String method, final Runnable onAccepted) {
        OkHttp.getInstance(getContext()).request(params, method, new OKHttpCallback<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject answer) {
                // The message shows for both accepted and rejected answers.
                ToastUtils.toastShort(getContext(), answer.get("msg").getAsString());
                if (answer.get("status").getAsInt() == 0 && onAccepted != null) {
                    onAccepted.run();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A request that fails shows the exception's message and never runs onAccepted.
                ToastUtils.toastShort(getContext(), e.getMessage());
            }
        });
    }

    protected abstract void loadLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();
}
