/*
 * Shows the saved accounts' usernames as a one-column list in a focusable popup of the given
 * width, as tall as its rows. A tapped row passes that row's Account to the registered listener
 * and then closes the popup.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sp.sdk.entity.Account;
import com.sp.sdk.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts, newest first, under the username field; a click picks one.
 */
public class MultiAccountPopupWindow extends PopupWindow {
    /**
     * Null until setOnItemClickListener is called, and a click then only dismisses the popup.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(Account account);
    }

    public MultiAccountPopupWindow(Context context, int width) {
        super(new ListView(context), width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The names come from this one list, and the click handler captures it too, so a row's
        // position indexes straight into it: row 1 is accounts.get(1).
        final List<Account> accounts = CommonUtil.getAccounts();
        List<String> names = new ArrayList<String>();
        for (Account account : accounts) {
            names.add(account.getUserName());
        }
        ListView list = (ListView) getContentView();
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick(accounts.get(position));
                }
                dismiss();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
