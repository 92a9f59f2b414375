/*
 * Inflates the cannot-login layout into a focusable popup with the caller's width and the
 * content's height; its close button dismisses it.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sp.sdk.utils.XResourceUtil;

/**
 * Tells a user who cannot log in what to do.
 */
public class CanNotLoginPopupWindow extends PopupWindow {

    public CanNotLoginPopupWindow(Context context, int width) {
        // With a null root, the layout root's own size params are not applied; the width and
        // WRAP_CONTENT passed here size the popup.
        super(View.inflate(context, XResourceUtil.getLayoutId(context, "sp_cannot_login"), null),
                width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(XResourceUtil.getId(context, "btn_cannot_login_close"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }

    public void showUpOnCenter(View anchor) {
        // Shows the popup at the center of the anchor's window with no offset.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
