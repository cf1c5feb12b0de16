/*
 * Two-button dialog built from the network_dialog layout, whose buttons share one click listener
 * that dispatches by view id. The positive button is the setting view and gets initial focus; the
 * negative button is the exit view. A listener set through the chainable setters replaces its
 * button's default behavior, which is to dismiss the dialog.
 */
package com.dorravik.newvideotwo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorravik.newvideotwo.R;

public class NetworkDialog extends Dialog {

    /*-----内部接口定义-----*/
    /*
     * 按钮点击的接口
     */
    public interface DialogButtonListener {
        void onClick(Dialog dialog, View v);
    }

    /*-----成员变量定义-----*/
    private DialogButtonListener mPositiveBtnListener;
    private DialogButtonListener mNegativeBtnListener;
    private Button mPositiveBtn, mNegativeBtn;

    /*-----构造函数-----*/
    public NetworkDialog(Context activity, int theme) {
        super(activity, theme);
    }

    /*-----函数重载-----*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cancels the dialog, independent of the button listeners.
        this.setCancelable(true);
        setContentView(R.layout.network_dialog);

        mPositiveBtn = (Button) findViewById(R.id.setting);
        mNegativeBtn = (Button) findViewById(R.id.exit);
        mPositiveBtn.requestFocus();
        mPositiveBtn.setFocusable(true);
        mPositiveBtn.setOnClickListener(mDefaultBtnLsr);
        mNegativeBtn.setOnClickListener(mDefaultBtnLsr);
    }
    /*-----公有函数-----*/
    /*
     * 设置确定按钮的点击事件
     */
    public NetworkDialog setPositiveButtonListener(DialogButtonListener l) {
        // The listener is read at click time, so it can be set before or after show; the setter
        // returns this for chaining.
        this.mPositiveBtnListener = l;
        return this;
    }

    /*
     * 设置取消按钮的点击事件
     */
    public NetworkDialog setNegativeButtonListener(DialogButtonListener l) {
        this.mNegativeBtnListener = l;
        return this;
    }

    /*-----私有函数-----*/
    private View.OnClickListener mDefaultBtnLsr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.setting) {
                // A custom listener takes over completely, so it must dismiss the dialog itself if
                // the dialog should close.
                if (mPositiveBtnListener != null) {
                    mPositiveBtnListener.onClick(NetworkDialog.this, v);
                } else {
                    NetworkDialog.this.dismiss();
                }
            } else if (v.getId() == R.id.exit) {
                if (mNegativeBtnListener != null) {
                    mNegativeBtnListener.onClick(NetworkDialog.this, v);
                } else {
                    NetworkDialog.this.dismiss();
                }
            }
        }
    };
}
