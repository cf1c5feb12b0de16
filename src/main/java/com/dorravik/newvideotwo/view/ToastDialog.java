/*
 * Dialog that shows one message from index_error_toast, set by resource id or by string, and
 * closes on any key event sent to it.
 */
package com.dorravik.newvideotwo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;

public class ToastDialog extends Dialog {
    private TextView tv_loading;


    public ToastDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(
                R.layout.index_error_toast, null);
        this.tv_loading = ((TextView) view.findViewById(R.id.tv_smtv_toast));
        setContentView(view);
        // keyLister is a field initializer, so it has already run by the time the constructor body
        // reaches this line and is non-null here.
        setOnKeyListener(keyLister);
    }

    public void setShowMsg(int msgId) {
        this.tv_loading.setText(msgId);
    }

    public void setShowMsg(String msg) {
        this.tv_loading.setText(msg);
    }

    /**
     * Hides the text with GONE. setShowMsg does not make it visible again.
     */
    public void setMsgGone() {
        this.tv_loading.setVisibility(View.GONE);
    }

    // Any key closes the dialog
    private OnKeyListener keyLister = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Both key-down and key-up events dismiss the dialog. Returning true keeps every key,
            // back included, from reaching other handlers.
            dismiss();
            return true;
        }
    };

}
