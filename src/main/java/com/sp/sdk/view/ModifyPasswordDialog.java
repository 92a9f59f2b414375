/*
 * Posts the logged-in username with the trimmed old and new passwords as Constant.MODIFY_PASSWORD
 * through BaseDialog.request. Nothing is checked locally; the server decides, and only status 0
 * updates the stored password and closes the dialog.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.Account;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.XResourceUtil;

/**
 * Changes the logged-in user's password; a saved account takes the new one.
 */
public class ModifyPasswordDialog extends BaseDialog {
    private EditText mEtOldPassword, mEtNewPassword;

    public ModifyPasswordDialog(Context context) {
        super(context, 0.9f);
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_modify_password");
    }

    @Override
    protected void findViewById() {
        mEtOldPassword = findViewById(XResourceUtil.getId(getContext(), "et_old_password"));
        mEtNewPassword = findViewById(XResourceUtil.getId(getContext(), "et_new_password"));
    }

    @Override
    protected void setListener() {
        // The only wired button, so any click submits.
        findViewById(XResourceUtil.getId(getContext(), "btn_modify_submit")).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onClick(View view) {
        final String username = MasterAPI.getInstance().getUsername();
        // Captured before the request, so the saved password matches the one sent.
        final String newPassword = mEtNewPassword.getText().toString().trim();
        ParamsGenerate params = new ParamsGenerate(getContext());
        params.put("username", username);
        params.put("old_password", mEtOldPassword.getText().toString().trim());
        params.put("new_password", newPassword);
        request(params, Constant.MODIFY_PASSWORD, new Runnable() {
            @Override
            public void run() {
                // An account that is not in the local table is left alone.
                Account account = CommonUtil.getLoginAccount(username);
                if (account != null) {
                    account.setPassword(newPassword);
                    // Re-saving replaces the row by username and makes it the newest.
                    CommonUtil.saveLoginAccount(account);
                }
                dismiss();
            }
        });
    }
}
