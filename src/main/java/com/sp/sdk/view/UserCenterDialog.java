/*
 * User-centre dialog that shows the logged-in username, the bound phone and the ID verification
 * state. It opens dialogs for changing the password, binding a phone and identity verification,
 * and it can log the user out. Saved preferences set the starting phone and ID text and disable
 * rows already completed. Between onStart and onStop, a receiver for the com.sp.userpage broadcast
 * applies later updates and can close the dialog.
 */
package com.sp.sdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.sdk.core.MainController;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;

public class UserCenterDialog extends BaseDialog {
    private TextView mTextView_UserName;
    private TextView mTextView_exit;
    private ImageView imageView_user_close;
    private RelativeLayout mRelativeLayout_change_password;
    private RelativeLayout mRelativeLayout_safe_setting;
    private RelativeLayout mRelativeLayout_identity_verification;
    private TextView mTvIdCard;
    private TextView mTextView_phone;
    /**
     * Non-null only between onStart and onStop. The null checks keep registration to one receiver
     * at a time.
     */
    private UserPageReceiver userPageReceiver;
    protected Context mContext;
    public static final String mPhoneAction = "action_phone_callback_result";

    public UserCenterDialog(Context context) {
        super(context, true);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must already have found the views, since the username
        // view is used on the next line.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mTextView_UserName.setText(MasterAPI.getInstance().getUsername());
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_user_center");
        // The back key closes the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }


    @Override
    protected void findViewById() {
        mRelativeLayout_change_password = findViewById(XResourceUtil.getId(mContext, "rl_change_password"));
        mRelativeLayout_safe_setting = findViewById(XResourceUtil.getId(mContext, "rl_user_safe_setting"));
        mRelativeLayout_identity_verification = findViewById(XResourceUtil.getId(mContext, "rl_identity_verification"));
        mTextView_exit = findViewById(XResourceUtil.getId(mContext, "txt_exit"));
        mTextView_phone = findViewById(XResourceUtil.getId(mContext, "txt_user_safe_setting_next"));
        mTextView_UserName = findViewById(XResourceUtil.getId(mContext, "tv_username"));
        mTvIdCard = findViewById(XResourceUtil.getId(mContext, "txt_rl_identity_verification_next"));
        imageView_user_close = findViewById(XResourceUtil.getId(mContext, "img_user_close"));
        // With empty defaults, an account with no saved phone or ID keeps its rows enabled and its
        // text unchanged.
        String phone = XPreferenceUtil.getPreference(mContext, "phone", "");
        String idcard = XPreferenceUtil.getPreference(mContext, "id_card", "");
        if (!TextUtils.isEmpty(phone)) {
            mTextView_phone.setText(phone);
            // A disabled row delivers no clicks, so the bind-phone dialog cannot be opened again
            // once a phone is saved.
            if (mRelativeLayout_safe_setting.isEnabled()) {
                mRelativeLayout_safe_setting.setEnabled(false);
            }

        }
        if (!TextUtils.isEmpty(idcard)) {
            // The ID number itself is never shown. Any saved value marks the row as verified and
            // disables it.
            mTvIdCard.setText("已认证");
            if (mRelativeLayout_identity_verification.isEnabled()) {
                mRelativeLayout_identity_verification.setEnabled(false);
            }
        }
    }

    @Override
    protected void setListener() {
        mRelativeLayout_change_password.setOnClickListener(new View.OnClickListener() {// 修改密码
            @Override
            public void onClick(View v) {
                new ModifyPasswordDialog(mContext).show();
            }
        });
        mRelativeLayout_safe_setting.setOnClickListener(new View.OnClickListener() {//手机绑定
            @Override
            public void onClick(View v) {
                new BindMobileDialog(mContext).show();
            }
        });
        mRelativeLayout_identity_verification.setOnClickListener(new View.OnClickListener() {//实名认证
            @Override
            public void onClick(View view) {
                new AccSecurityDialog(mContext).show();
            }
        });
        mTextView_exit.setOnClickListener(new View.OnClickListener() {//退出登录
            @Override
            public void onClick(View view) {
                // Logout goes through MainController before the dialog closes.
                MainController.getInstance().logout();
                dismiss();
            }
        });
        imageView_user_close.setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    @Override
    protected void processLogic() {
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means broadcasts sent while the dialog is
        // stopped are not seen.
        registerBindPhoneReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegisterBindPhoneReceiver();
    }

    @Override
    public void onClick(View view) {
    }

    private void registerBindPhoneReceiver() {
        if (userPageReceiver == null) {
            userPageReceiver = new UserPageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.sp.userpage");
            // The export flag exists from API 33 onward. RECEIVER_NOT_EXPORTED keeps broadcasts
            // from other apps out; older versions register without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(userPageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(userPageReceiver, filter);
            }
        }
    }

    private void unRegisterBindPhoneReceiver() {
        if (userPageReceiver != null) {
            // Clearing the field lets the next onStart register a fresh receiver.
            getContext().unregisterReceiver(userPageReceiver);
            userPageReceiver = null;
        }
    }

    public class UserPageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.sp.userpage")) {
                // type selects the update: idcard marks the row verified, bd_phone shows the phone
                // extra, and dismiss closes the dialog. Any other type is ignored.
                String dialogType = intent.getStringExtra("type");
                if ("idcard".equals(dialogType)) {
                    mTvIdCard.setText("已认证");
                    if (mRelativeLayout_identity_verification.isEnabled()) {
                        mRelativeLayout_identity_verification.setEnabled(false);
                    }
                } else if ("bd_phone".equals(dialogType)) {
                    // If the phone extra is missing this is null, and setText then shows empty
                    // text.
                    String phoneNumber = intent.getStringExtra("phone");
                    mTextView_phone.setText(phoneNumber);
                    if (mRelativeLayout_safe_setting.isEnabled()) {
                        mRelativeLayout_safe_setting.setEnabled(false);
                    }
                } else if ("dismiss".equals(dialogType)) {
                    dismiss();
                }
            }
        }
    }
}
