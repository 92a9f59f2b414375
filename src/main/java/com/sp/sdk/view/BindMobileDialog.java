/*
 * One click handler serves two buttons. The send-code button posts only the phone number as
 * Constant.SEND_CODE. The submit button adds the username and code and posts Constant.BIND_PHONE.
 * The phone field is read once per click, before the branch.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;

/**
 * Binds a phone to the logged-in user with the code sent to it; the bound phone is saved as
 * "phone" and sent as the "com.sp.userpage" broadcast, type "bd_phone".
 */
public class BindMobileDialog extends BaseDialog {
    private EditText mEtPhone, mEtCode;

    public BindMobileDialog(Context context) {
        super(context, 0.9f);
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_bind_mobile");
    }

    @Override
    protected void findViewById() {
        mEtPhone = findViewById(XResourceUtil.getId(getContext(), "et_bind_phone"));
        mEtCode = findViewById(XResourceUtil.getId(getContext(), "et_bind_code"));
    }

    @Override
    protected void setListener() {
        // Both buttons share this dialog's onClick, which tells them apart by view id.
        findViewById(XResourceUtil.getId(getContext(), "btn_bind_send_code")).setOnClickListener(this);
        findViewById(XResourceUtil.getId(getContext(), "btn_bind_submit")).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onClick(View view) {
        final String phone = mEtPhone.getText().toString().trim();
        ParamsGenerate params = new ParamsGenerate(getContext());
        params.put("phone", phone);
        if (view.getId() == XResourceUtil.getId(getContext(), "btn_bind_send_code")) {
            // The null follow-up means an accepted send only shows the server's message.
            request(params, Constant.SEND_CODE, null);
            return;
        }
        // Reached only for submit; the same params object gets the extra fields.
        params.put("username", MasterAPI.getInstance().getUsername());
        params.put("captcha", mEtCode.getText().toString().trim());
        request(params, Constant.BIND_PHONE, new Runnable() {
            @Override
            public void run() {
                // Saves the number that was submitted, not whatever the field holds when the
                // answer arrives.
                XPreferenceUtil.savePreference(getContext(), "phone", phone);
                Intent intent = new Intent("com.sp.userpage");
                intent.setPackage(getContext().getPackageName());
                intent.putExtra("type", "bd_phone");
                intent.putExtra("phone", phone);
                getContext().sendBroadcast(intent);
                // The dialog is dismissed only on success, so a rejected bind keeps the form open
                // for another try.
                dismiss();
            }
        });
    }
}
