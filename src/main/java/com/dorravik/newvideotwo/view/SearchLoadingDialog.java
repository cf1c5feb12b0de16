/*
 * Loading dialog that inflates live_loading_dialog, starts the loading_rotate animation on its
 * image once during construction, and offers setters for the text shown with it. The window is
 * made non-focusable, so it does not take key input focus from the window behind it.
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

public class SearchLoadingDialog extends Dialog {
	private TextView tv_loading;

	public SearchLoadingDialog(Context context,
			int theme) {
		super(context, theme);
		View view = LayoutInflater.from(context).inflate(
				R.layout.live_loading_dialog, null);
		this.tv_loading = ((TextView) view.findViewById(R.id.live_loading_tv));
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.loading_rotate);
		ImageView loadingImage = (ImageView) view
				.findViewById(R.id.live_loading_img);
		loadingImage.startAnimation(animation);
		setContentView(view);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	/**
	 * The int overload takes a string resource id, not the text itself.
	 */
	public void setLoadingMsg(int msgId) {
		this.tv_loading.setText(msgId);
	}

	public void setLoadingMsg(String msg) {
		this.tv_loading.setText(msg);
	}

	/**
	 * GONE removes the text from the layout and leaves only the spinning image. setLoadingMsg does
	 * not make the text visible again.
	 */
	public void setMsgGone() {
		this.tv_loading.setVisibility(View.GONE);
	}
}
