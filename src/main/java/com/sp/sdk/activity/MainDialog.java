/*
 * A prompt dialog whose setters only store values; processLogic later copies them into the views,
 * so a value set after that has run does not show. Each button click goes to that button's
 * listener, or closes the dialog when it has none.
 */
package com.sp.sdk.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.BaseDialog;

/**
 * A tip with confirm, cancel and other buttons; what is set before show is applied when it shows.
 */
public class MainDialog extends BaseDialog {
    private TextView mTip, mConfirm, mCancel, mOther;
    private String mTipText, mConfirmText, mCancelText, mOtherText;
    private boolean mCancelIsGone;
    private View.OnClickListener mConfirmListener, mCancelListener, mOtherListener;

    public MainDialog(Context context) {
        super(context, 0.8f);
    }

    public void setCancelIsGone(boolean gone) {
        mCancelIsGone = gone;
    }

    public void setTipText(String text) {
        mTipText = text;
    }

    public void setConfirmText(String text) {
        mConfirmText = text;
    }

    public void setCancelText(String text) {
        mCancelText = text;
    }

    public void setOtherText(String text) {
        mOtherText = text;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    public void setOnOtherListener(View.OnClickListener listener) {
        mOtherListener = listener;
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_main_dialog");
    }

    @Override
    protected void findViewById() {
        // Ids are looked up by name through XResourceUtil, so the layout sp_main_dialog must
        // define all four of these names.
        mTip = findViewById(XResourceUtil.getId(getContext(), "tv_main_tip"));
        mConfirm = findViewById(XResourceUtil.getId(getContext(), "btn_main_confirm"));
        mCancel = findViewById(XResourceUtil.getId(getContext(), "btn_main_cancel"));
        mOther = findViewById(XResourceUtil.getId(getContext(), "btn_main_other"));
    }

    @Override
    protected void setListener() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mOther.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The tip is always set, so a null mTipText shows an empty tip, while each button keeps
        // its layout text unless a text was given.
        mTip.setText(mTipText);
        if (mConfirmText != null) {
            mConfirm.setText(mConfirmText);
        }
        if (mCancelText != null) {
            mCancel.setText(mCancelText);
        }
        if (mOtherText != null) {
            mOther.setText(mOtherText);
        }
        mCancel.setVisibility(mCancelIsGone ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Any view that is neither confirm nor cancel counts as the other button.
        View.OnClickListener listener = view == mConfirm ? mConfirmListener : view == mCancel ? mCancelListener : mOtherListener;
        if (listener != null) {
            listener.onClick(view);
        } else {
            // A listener that is set must dismiss the dialog itself if the dialog should close.
            dismiss();
        }
    }
}
