/*
 * Dialog that shows one line of notice text from the notice_dialog layout, styled by the
 * Registerdialog theme.
 */
package com.dorravik.newvideotwo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;

public class NoticeDialog extends Dialog {
    private TextView mNoticeTextView = null;

    public NoticeDialog(Context context) {
        super(context, R.style.Registerdialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating here rather than in onCreate lets setLoadingMsg update the text before the
        // dialog is shown.
        View dlgView = inflater.inflate(R.layout.notice_dialog,
                null);
        mNoticeTextView = (TextView) dlgView.findViewById(R.id.notice_content);
        setContentView(dlgView);
        // The dialog window does not take key focus, so key input stays with the window behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public void setLoadingMsg(String notice) {
        if (mNoticeTextView != null) {
            mNoticeTextView.setText(notice);
        }
    }
}
