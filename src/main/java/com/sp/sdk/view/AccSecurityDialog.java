/*
 * Builds a real-name form through BaseDialog's hooks. On a click, it posts the logged-in username
 * with the trimmed name and ID number as Constant.ID_VERIFY. BaseDialog shows the server's message
 * either way, and only an accepted answer runs the follow-up that saves, updates and broadcasts.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.Account;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;

/**
 * The ID check of the logged-in user; a passed check is saved as "id_card", marks the saved
 * account verified and is sent as the "com.sp.userpage" broadcast, type "idcard".
 */
public class AccSecurityDialog extends BaseDialog {
    private EditText mEtRealName, mEtIdCard;

    public AccSecurityDialog(Context context) {
        // 0.9 makes the dialog nine tenths of the screen width.
        super(context, 0.9f);
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_acc_security");
    }

    @Override
    protected void findViewById() {
        mEtRealName = findViewById(XResourceUtil.getId(getContext(), "et_real_name"));
        mEtIdCard = findViewById(XResourceUtil.getId(getContext(), "et_id_card"));
    }

    @Override
    protected void setListener() {
        // Only the submit button is wired, so every onClick is a submit.
        findViewById(XResourceUtil.getId(getContext(), "btn_acc_submit")).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onClick(View view) {
        final String username = MasterAPI.getInstance().getUsername();
        // Captured as final before the request, so the callback saves exactly what was sent.
        final String idCard = mEtIdCard.getText().toString().trim();
        ParamsGenerate params = new ParamsGenerate(getContext());
        params.put("username", username);
        params.put("real_name", mEtRealName.getText().toString().trim());
        params.put("id_card", idCard);
        request(params, Constant.ID_VERIFY, new Runnable() {
            @Override
            public void run() {
                XPreferenceUtil.savePreference(getContext(), "id_card", idCard);
                // Only an account already in the local table is updated. If none is saved, only
                // the preference and the broadcast happen.
                Account account = CommonUtil.getLoginAccount(username);
                if (account != null) {
                    account.setType("1");
                    // Re-saving replaces the row by username and makes it the newest.
                    CommonUtil.saveLoginAccount(account);
                }
                Intent intent = new Intent("com.sp.userpage");
                // Limited to this app's package, so only its own receivers get it.
                intent.setPackage(getContext().getPackageName());
                intent.putExtra("type", "idcard");
                getContext().sendBroadcast(intent);
                dismiss();
            }
        });
    }
}
