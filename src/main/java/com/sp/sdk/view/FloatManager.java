/*
 * Keeps one lazily made instance that holds the first context passed in; later getInstance calls
 * ignore their context until clean. createView adds the button once, and removeView takes it away.
 * clean only drops the shared instance, so call removeView first, or the view stays attached with
 * nothing left to remove it.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sp.sdk.utils.XResourceUtil;

/**
 * The float button over the game's window after a login through the SDK's own dialog; its click
 * opens the user center.
 */
public class FloatManager {
    private static FloatManager sInstance;

    private final Context mContext;
    private final WindowManager mWindowManager;
    private View mFloatView;

    private FloatManager(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FloatManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FloatManager(context);
        }
        return sInstance;
    }

    public void createView() {
        // A second call while the button is shown does nothing, so only one button appears.
        if (mFloatView != null) {
            return;
        }
        ImageView button = new ImageView(mContext);
        button.setImageResource(XResourceUtil.getDrawableId(mContext, "sp_float_icon"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserCenterDialog(mContext).show();
            }
        });
        // An application window that never takes focus, so key input stays with the game. The
        // gravity pins it to the left edge, halfway down.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mWindowManager.addView(button, params);
        mFloatView = button;
    }

    public void removeView() {
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            // Cleared so that a later createView can add the button again.
            mFloatView = null;
        }
    }

    /**
     * Lets this instance go; the next getInstance makes a new one.
     */
    public void clean() {
        synchronized (FloatManager.class) {
            // Clears only when this is still the shared instance, so a stale instance cannot drop
            // a newer one.
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
