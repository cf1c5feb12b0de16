/*
 * Builds a two-button confirmation dialog that shows a text passed to the constructor and routes
 * each button press either to a caller-supplied listener or, when none is set, to dismissing the
 * dialog. The setters return the dialog so they can be chained before show, and a set listener
 * fully replaces the default dismissal.
 */
package com.dorravik.newvideotwo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;

/**
 * 确认对话框，封装一种对话框布局，两个可自定义点击事件的按钮，当不设置点击事件时，默认点击按钮后消失对话框.两个默认按钮动作分别为:设置,退出
 */
public class ConfirmDialog extends Dialog {

    private TextView mCodeText = null;
    private Button mPositiveBtn, mNegativeBtn;
    public interface DialogButtonListener{
        public void onClick(Dialog dlg,View button);
    }

    private DialogButtonListener mPositiveBtnListener, mNegativeBtnListener;

    private String mCodeString = null;

    /**
     * 默认按钮监听器
     */
    private View.OnClickListener mDefaultBtnLsr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share this listener, so the view id decides which one was pressed; a
            // view with any other id does nothing.
            if (v.getId() == R.id.setting) {
                if (mPositiveBtnListener != null) {
                    // The listener receives the dialog and is responsible for dismissing it, since
                    // this path does not call dismiss.
                    mPositiveBtnListener.onClick(ConfirmDialog.this,v);
                }else{
                    ConfirmDialog.this.dismiss();
                }
            } else if (v.getId() == R.id.exit) {
                if(mNegativeBtnListener != null) {
                    mNegativeBtnListener.onClick(ConfirmDialog.this,v);
                }else{
                    ConfirmDialog.this.dismiss();
                }
            }
        }
    };

    public ConfirmDialog(Context activity,int theme, String code) {
        super(activity,theme);
        mCodeString = code;
    }

    /**
     * 设置按钮点击监听
     */
    public ConfirmDialog setPositiveButtonListener(DialogButtonListener listener) {
        // Passing null restores the default of dismissing the dialog on click.
        mPositiveBtnListener = listener;
        return this;
    }

    /**
     * 设置按钮点击监听
     */
    public ConfirmDialog setNegativeButtonListener(DialogButtonListener listener) {
        mNegativeBtnListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the Back key cancel the dialog in addition to the two buttons.
        setCancelable(true);
        setContentView(R.layout.confirm_dialog);
        mCodeText = (TextView) findViewById(R.id.content);///code字段
        mPositiveBtn = (Button) findViewById(R.id.setting);
        mNegativeBtn = (Button) findViewById(R.id.exit);
        // Gives the positive button focus so it is the one focused when the dialog opens.
        mPositiveBtn.requestFocus();
        mPositiveBtn.setFocusable(true);
        mPositiveBtn.setOnClickListener(mDefaultBtnLsr);
        mNegativeBtn.setOnClickListener(mDefaultBtnLsr);
        // With a null code the content view keeps whatever text the layout defines.
        if(mCodeString != null) {
            mCodeText.setText(mCodeString);
        }
    }

}
