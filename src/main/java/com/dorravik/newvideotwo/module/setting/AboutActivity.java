/*
 * Shows the about screen: on creation it inflates the layout, sets its background image and fills
 * the title and description with strings chosen by the app's package name.
 */
package com.dorravik.newvideotwo.module.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.base.BaseActivity;

public class AboutActivity extends BaseActivity{
	
    private TextView about_title;
    private TextView about_decri;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_about);
		
		// Runs after setContentView, since both calls look up views in the inflated layout.
		setBackground();
		findViewById();
	}


	/**
	 * 设置背景
	 */
	private void setBackground() {
		findViewById(R.id.setting_about).setBackgroundResource(R.mipmap.new_bg);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();	
	}

	protected void initView() {

	}

	protected void loadViewLayout() {
	}

	/**
	 * Each of two recognised package names selects its own title and description strings; any
	 * other name leaves the texts from the layout unchanged.
	 */
	protected void findViewById() {
		about_title = (TextView) findViewById(R.id.about_title);
		about_decri = (TextView) findViewById(R.id.about_decri);
		String packagename = NewDTVApp.getApp().getmPackageName();
		if(packagename.equals("com.yuevideo.app")){
			about_title.setText(R.string.about_me_title);
			about_decri.setText(R.string.about_me_info);
		}else if(packagename.equals("com.dorravik.newvideotwo")){
			about_title.setText(R.string.about_me_title_ch);
			about_decri.setText(R.string.about_me_info_ch);
		}
	}

	protected void setListener() {

	}

}
