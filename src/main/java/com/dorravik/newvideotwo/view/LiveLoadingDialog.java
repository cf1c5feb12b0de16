/*
 * Builds a non-focusable dialog that shows a rotating image and an optional message, whose text
 * can be replaced or hidden after creation.
 */
package com.dorravik.newvideotwo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;

public class LiveLoadingDialog extends Dialog {
	private TextView tv_loading ;

	public LiveLoadingDialog(Context context, int theme) {
		super(context, theme);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.live_loading_dialog, null);// 得到加载view

		tv_loading = (TextView) v.findViewById(R.id.live_loading_tv);
		ImageView loadingImag = (ImageView) v.findViewById(R.id.live_loading_img);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_rotate);

		// The rotation is started once, during construction.
		loadingImag.startAnimation(hyperspaceJumpAnimation);

		this.setContentView(v);
		// With FLAG_NOT_FOCUSABLE the dialog window does not take key focus, so key events go to
		// the window behind it.
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
	
	/**
	 * msgId is a string resource id.
	 */
	public void setLoadingMsg(int msgId){
		tv_loading.setText(msgId);
	}
	public void setLoadingMsg(String msg){
		tv_loading.setText(msg);
	}
	
	/**
	 * GONE also removes the text's space from the layout, leaving only the image.
	 */
	public void setMsgGone(){
		tv_loading.setVisibility(View.GONE);
	}

}
