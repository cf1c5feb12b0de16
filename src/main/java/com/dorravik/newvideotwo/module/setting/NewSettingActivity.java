/*
 * Runs a four-row settings screen driven by a remote's D-pad: a playback ratio row and a cleanup
 * row whose values cycle with left and right, an update-check row and an about row. onCreate
 * inflates the layout, initView finds and sizes the views, wires click, focus and key listeners
 * and fixes the focus chain, then initData loads both option lists from resources and shows the
 * entries whose indexes are stored in preferences. The displayed texts are the shared state: key
 * handlers change them, onClick reads the cleanup text to pick what to delete, and releasing Back
 * writes both texts' indexes back to preferences before closing. Update checks go through
 * GetApkInfoPresenter, which reports back through the two IGetApkInfoView callbacks.
 */
package com.dorravik.newvideotwo.module.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.base.BaseActivity;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.module.category.NewSearchActivity;
import com.dorravik.newvideotwo.mvp.bean.ApkInfoItem;
import com.dorravik.newvideotwo.mvp.presenter.GetApkInfoPresenter;
import com.dorravik.newvideotwo.mvp.view.IGetApkInfoView;
import com.dorravik.newvideotwo.utils.AnimationUtil;
import com.dorravik.newvideotwo.utils.MeasureUtil;
import com.dorravik.newvideotwo.utils.Tools;
import com.dorravik.newvideotwo.utils.Utils;
import com.dorravik.newvideotwo.view.MovingTextView;

/**
 * Implements the click, focus and apk-info callbacks itself, so one instance handles all four rows
 * and the update result.
 */
public class NewSettingActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, IGetApkInfoView{
	private static final String TAG = "NewSettingActivity";
	private RelativeLayout setting_title_re;
	private ImageView setting_icon;
	private TextView setting_title;
	private RelativeLayout setting_play_re;
	private TextView setting_play_title;
	private RelativeLayout setting_play_rr;
	private ImageView setting_play_rr_al;
	private MovingTextView setting_play_rr_text;
	private ImageView setting_play_rr_ar;
	private ImageView setting_line1;
	private RelativeLayout setting_cache_re;
	private TextView setting_cache_title;
	private RelativeLayout setting_cache_rr;
	private ImageView setting_cache_rr_al;
	private MovingTextView setting_cache_rr_text;
	private ImageView setting_cache_rr_ar;
	private ImageView setting_line2;
	private RelativeLayout setting_update_re;
	private TextView setting_update_title;
	private TextView setting_update_result;
	private ImageView setting_line3;
	private RelativeLayout setting_about_re;
	private TextView setting_about_title;
	private ImageView setting_line4;

	private RelativeLayout setting_play_re_shadow;
	private RelativeLayout setting_cache_re_shadow;
	private RelativeLayout setting_update_re_shadow;
	private RelativeLayout setting_about_re_shadow;

	private AnimationUtil animationUtil;
	
	/**
	 * Opened in initView; holds the play_ratio and cache_item indexes that initData reads and
	 * savePlaySettingInfo writes.
	 */
	private SharedPreferences sp;
	/**
	 * Record store that the cleanup row clears by type.
	 */
	private VodDao dao;
	
	/**
	 * Option lists loaded by initData; every key, click and save handler matches a row's text
	 * against them, so they must be set before any of those run.
	 */
	private String[] mAll_play_setting_playratio = null;
	private String[] mAll_cache_setting_items = null;

	/**
	 * Looks up each view and gives it fixed sizes, offsets and text sizes through Tools and
	 * MeasureUtil; all four rows share the values 1280 and 136, each divider 1280 and 2, and each
	 * focus shadow 1322 and 180, which is 42 and 44 more than its row.
	 */
	protected void findViewById() {
		setting_title_re = (RelativeLayout) findViewById(R.id.setting_title_re);
		Tools.setRelativeLayoutParam(setting_title_re, 154, 52, 96, 54);

		setting_icon = (ImageView) findViewById(R.id.setting_icon);
		Tools.setRelativeLayoutParam(setting_icon, 38, 37, -1, -1);

		setting_title = (TextView) findViewById(R.id.setting_title);
		Tools.setRelativeLayoutParam(setting_title, 100, -1, 10, -1);
		MeasureUtil.setTextSize(setting_title, 30);
		setting_title.setPadding(0, (int)MeasureUtil.getHeightSize(-10), 0, 0);

		setting_play_re = (RelativeLayout) findViewById(R.id.setting_play_re);
		Tools.setRelativeLayoutParam(setting_play_re, 1280, 136, 324, 296);

		setting_play_title = (TextView) findViewById(R.id.setting_play_title);
		Tools.setRelativeLayoutParam(setting_play_title, -1, -1, 36, -1);
		MeasureUtil.setTextSize(setting_play_title, 30);

		setting_play_rr = (RelativeLayout) findViewById(R.id.setting_play_rr);
		Tools.setRelativeLayoutParam2(setting_play_rr, 230, -1, 38, -1);

		setting_play_rr_al = (ImageView) findViewById(R.id.setting_play_rr_al);
		Tools.setRelativeLayoutParam(setting_play_rr_al, 18, 32, -1, -1);
		
		setting_play_rr_text = (MovingTextView) findViewById(R.id.setting_play_rr_text);
		MeasureUtil.setTextSize(setting_play_rr_text, 24);
		Tools.setRelativeLayoutParam(setting_play_rr_text, 190, -1, -1, -1);

		setting_play_rr_ar = (ImageView) findViewById(R.id.setting_play_rr_ar);
		Tools.setRelativeLayoutParam(setting_play_rr_ar, 18, 32, -1, -1);

		setting_line1 = (ImageView) findViewById(R.id.setting_line1);
		Tools.setRelativeLayoutParam(setting_line1, 1280, 2, 324, -1);

		setting_cache_re = (RelativeLayout) findViewById(R.id.setting_cache_re);
		Tools.setRelativeLayoutParam(setting_cache_re, 1280, 136, 324, -1);

		setting_cache_title = (TextView) findViewById(R.id.setting_cache_title);
		Tools.setRelativeLayoutParam(setting_cache_title, -1, -1, 36, -1);
		MeasureUtil.setTextSize(setting_cache_title, 28);

		setting_cache_rr = (RelativeLayout) findViewById(R.id.setting_cache_rr);
		Tools.setRelativeLayoutParam2(setting_cache_rr, 230, -1, 38, -1);

		setting_cache_rr_al = (ImageView) findViewById(R.id.setting_cache_rr_al);
		Tools.setRelativeLayoutParam(setting_cache_rr_al, 18, 32, -1, -1);

		setting_cache_rr_text = (MovingTextView) findViewById(R.id.setting_cache_rr_text);
		MeasureUtil.setTextSize(setting_cache_rr_text, 24);
		Tools.setRelativeLayoutParam(setting_cache_rr_text, 190, -1, -1, -1);

		setting_cache_rr_ar = (ImageView) findViewById(R.id.setting_cache_rr_ar);
		Tools.setRelativeLayoutParam(setting_cache_rr_ar, 18, 32, -1, -1);

		setting_line2 = (ImageView) findViewById(R.id.setting_line2);
		Tools.setRelativeLayoutParam(setting_line2, 1280, 2, 324, -1);
		
		setting_update_re = (RelativeLayout) findViewById(R.id.setting_update_re);
		Tools.setRelativeLayoutParam(setting_update_re, 1280, 136, 324, -1);

		setting_update_title = (TextView) findViewById(R.id.setting_update_title);
		Tools.setRelativeLayoutParam(setting_update_title, -1, -1, 36, -1);
		MeasureUtil.setTextSize(setting_update_title, 28);

		setting_update_result = (TextView) findViewById(R.id.setting_update_result);
		Tools.setRelativeLayoutParam2(setting_update_result, -1, -1, 36, -1);
		MeasureUtil.setTextSize(setting_update_result, 28);

		setting_line3 = (ImageView) findViewById(R.id.setting_line3);
		Tools.setRelativeLayoutParam(setting_line3, 1280, 2, 324, -1);

		setting_about_re = (RelativeLayout) findViewById(R.id.setting_about_re);
		Tools.setRelativeLayoutParam(setting_about_re, 1280, 136, 324, -1);

		setting_about_title = (TextView) findViewById(R.id.setting_about_title);
		Tools.setRelativeLayoutParam(setting_about_title, -1, -1, 36, -1);
		MeasureUtil.setTextSize(setting_about_title, 28);

		setting_line4 = (ImageView) findViewById(R.id.setting_line4);
		Tools.setRelativeLayoutParam(setting_line4, 1280, 2, 324, -1);
		
		setting_play_re_shadow = (RelativeLayout) findViewById(R.id.setting_play_re_shadow);
		Tools.setRelativeLayoutParam(setting_play_re_shadow, 1322, 180, 302, 277);
		
		setting_cache_re_shadow = (RelativeLayout) findViewById(R.id.setting_cache_re_shadow);
		Tools.setRelativeLayoutParam(setting_cache_re_shadow, 1322, 180, 302, -18);
		
		setting_update_re_shadow = (RelativeLayout) findViewById(R.id.setting_update_re_shadow);
		Tools.setRelativeLayoutParam(setting_update_re_shadow, 1322, 180, 302, -18);
		
		setting_about_re_shadow = (RelativeLayout) findViewById(R.id.setting_about_re_shadow);
		Tools.setRelativeLayoutParam(setting_about_re_shadow, 1322, 180, 302, -18);
	}
	
	/**
	 * Voice input hook from the base class: the search text is forwarded to NewSearchActivity
	 * under the "search" extra, and data is not used.
	 */
	@Override
	protected void OnSpeakerInput(String data, String search) {
		Intent intent = new Intent(NewSettingActivity.this,
				NewSearchActivity.class);
		intent.putExtra("search", search);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView looks up its views, and initView must run
		// before initData, which needs sp and the two value views.
		setContentView(R.layout.activity_setting_new);

		initView();
		initData();
	}

	private void initView() {

		animationUtil = new AnimationUtil();

		sp = getSharedPreferences("yuevideo", Context.MODE_PRIVATE);
		dao = VodDao.newInstances();
		
		// Views must be found before initNextFocus and the listeners below use them.
		findviewById();

		initNextFocus();

		// Clicks go to onClick, which acts only on the cache, update and about rows; focus changes
		// drive the highlight in onFocusChange.
		setting_play_re.setOnClickListener(this);
		setting_cache_re.setOnClickListener(this);
		setting_update_re.setOnClickListener(this);
		setting_about_re.setOnClickListener(this);

		setting_play_re.setOnFocusChangeListener(this);
		setting_cache_re.setOnFocusChangeListener(this);
		setting_update_re.setOnFocusChangeListener(this);
		setting_about_re.setOnFocusChangeListener(this);
		
		// Left and right cycle the ratio text through mAll_play_setting_playratio with
		// wrap-around, and nothing is saved until Back is released. With four entries, left from
		// index 0 shows index 3 and right from index 3 shows index 0; a text not in the list
		// leaves idx at 0, so left then shows the last entry and right the second.
		setting_play_re.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Only key presses act, so holding a key repeats the step while the matching
				// release does nothing.
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					int idx = 0;
					String ratio = (String) setting_play_rr_text.getText();

					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// The loop has no break, so the last matching index wins; with distinct
						// entries that is the only match.
						for (int i = 0; i < mAll_play_setting_playratio.length; i++) {
							if (ratio != null
									&& ratio.equals(mAll_play_setting_playratio[i])) {
								idx = i;
							}
						}
						if (idx == 0) {
							setting_play_rr_text
									.setText(mAll_play_setting_playratio[mAll_play_setting_playratio.length - 1]);
						} else {
							setting_play_rr_text
									.setText(mAll_play_setting_playratio[idx - 1]);
						}
						// Marks the arrow as pressed; onFocusChange puts both arrows back to the
						// plain images when the row loses focus.
						setting_play_rr_al.setImageResource(R.mipmap.setting_larrow_select);
						
						break;
	
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						for (int i = 0; i < mAll_play_setting_playratio.length; i++) {
							if (ratio != null
									&& ratio.equals(mAll_play_setting_playratio[i])) {
								idx = i;
							}
						}
						if (idx == mAll_play_setting_playratio.length -1) {
							setting_play_rr_text.setText(mAll_play_setting_playratio[0]);
						} else {
							setting_play_rr_text
									.setText(mAll_play_setting_playratio[idx + 1]);
						}
						
						setting_play_rr_ar.setImageResource(R.mipmap.setting_rarrow_select);
						
						break;
				
					default:
						
						break;
					}
				}
				// Returning false lets the event continue to default handling; initNextFocus
				// points left and right at this row itself, so focus stays here.
				return false;
			}
		});
		
		// Same wrap-around cycling as the play row, over mAll_cache_setting_items; the chosen text
		// is what onClick later acts on.
		setting_cache_re.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					int idx = 0;
					String text = (String) setting_cache_rr_text.getText();

					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						for (int i = 0; i < mAll_cache_setting_items.length; i++) {
							if (text != null
									&& text.equals(mAll_cache_setting_items[i])) {
								idx = i;
							}
						}
						if (idx == 0) {
							setting_cache_rr_text
									.setText(mAll_cache_setting_items[mAll_cache_setting_items.length - 1]);
						} else {
							setting_cache_rr_text
									.setText(mAll_cache_setting_items[idx - 1]);
						}
						setting_cache_rr_al.setImageResource(R.mipmap.setting_larrow_select);
						
						break;
	
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						for (int i = 0; i < mAll_cache_setting_items.length; i++) {
							if (text != null
									&& text.equals(mAll_cache_setting_items[i])) {
								idx = i;
							}
						}
						if (idx == mAll_cache_setting_items.length -1) {
							setting_cache_rr_text.setText(mAll_cache_setting_items[0]);
						} else {
							setting_cache_rr_text
									.setText(mAll_cache_setting_items[idx + 1]);
						}
						
						setting_cache_rr_ar.setImageResource(R.mipmap.setting_rarrow_select);
						
						break;
				
					default:
						
						break;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Lower-case wrapper that only forwards to findViewById().
	 */
	private void findviewById() {
		findViewById();
	}

	/**
	 * Builds a vertical chain of play, cache, update and about; up on the first row, down on the
	 * last, and left or right on any row name the row itself, so focus never leaves the list.
	 */
	private void initNextFocus() {
		setting_play_re.setNextFocusUpId(setting_play_re.getId());
		setting_play_re.setNextFocusDownId(setting_cache_re.getId());
		setting_play_re.setNextFocusLeftId(setting_play_re.getId());
		setting_play_re.setNextFocusRightId(setting_play_re.getId());

		setting_cache_re.setNextFocusUpId(setting_play_re.getId());
		setting_cache_re.setNextFocusDownId(setting_update_re.getId());
		setting_cache_re.setNextFocusLeftId(setting_cache_re.getId());
		setting_cache_re.setNextFocusRightId(setting_cache_re.getId());

		setting_update_re.setNextFocusUpId(setting_cache_re.getId());
		setting_update_re.setNextFocusDownId(setting_about_re.getId());
		setting_update_re.setNextFocusLeftId(setting_update_re.getId());
		setting_update_re.setNextFocusRightId(setting_update_re.getId());

		setting_about_re.setNextFocusUpId(setting_update_re.getId());
		setting_about_re.setNextFocusDownId(setting_about_re.getId());
		setting_about_re.setNextFocusLeftId(setting_about_re.getId());
		setting_about_re.setNextFocusRightId(setting_about_re.getId());
	}

	/**
	 * Shows the stored index of each list, defaulting to 3 when nothing is saved, so each string
	 * array needs at least four entries or the lookup throws ArrayIndexOutOfBoundsException; a
	 * stored index beyond the array throws the same.
	 */
	private void initData() {
		mAll_play_setting_playratio = getResources().getStringArray(R.array.play_setting_playratio);
		String playratio = mAll_play_setting_playratio[sp.getInt(
				"play_ratio", 3)];
		setting_play_rr_text.setText(playratio);
		
		mAll_cache_setting_items = getResources().getStringArray(R.array.cache_setting_item);
		String clean = mAll_cache_setting_items[sp.getInt(
				"cache_item", 3)];
		setting_cache_rr_text.setText(clean);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_cache_re:

			// Finds the index of the shown text; the loop breaks on the first match, so i equals
			// the length only when no entry matches, and then nothing happens.
			int i = 0;
			String text = (String) setting_cache_rr_text.getText();
			for (i = 0; i < mAll_cache_setting_items.length; i++) {
				if (text != null
						&& text.equals(mAll_cache_setting_items[i])) {
					break;
				}
			}
			if (i == mAll_cache_setting_items.length) {
				return;
			}
			// The index picks the action: 0 shows its toast only, 1 deletes records of type 1, 2
			// deletes those of type 0, and 3 deletes every record, each followed by a toast.
			switch (i) {
			case 0:
				//缓存
				Utils.showToast(NewSettingActivity.this, getResources().getString(R.string.clean_cache), R.mipmap.toast_smile);
				break;
			case 1:
				//清空收藏
				dao.deleteAllByType(1);
				Utils.showToast(NewSettingActivity.this, getResources().getString(R.string.clean_collect), R.mipmap.toast_smile);
				break;
			case 2:
				//清空观看纪录
				dao.deleteAllByType(0);
				Utils.showToast(NewSettingActivity.this, getResources().getString(R.string.clean_record), R.mipmap.toast_smile);
				break;
			case 3:
				//清空
				dao.deleteAllRecord();
				Utils.showToast(NewSettingActivity.this, getResources().getString(R.string.clean_all)+"O(∩_∩)O", R.mipmap.toast_smile);
				break;

			default:
				break;
			}
			break;
		case R.id.setting_update_re:
			checkUpdate();
			break;
		case R.id.setting_about_re:
			Intent intent = new Intent();
			intent.setClass(NewSettingActivity.this, AboutActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Gain and loss mirror each other: gaining shows the row's shadow and switches its title,
		// value text and arrows to the selected colour and images, while losing sets the shadow
		// INVISIBLE, which keeps its space so rows do not shift, and restores setting_text and the
		// plain arrows.
		if (hasFocus) {
			switch (view.getId()) {
			case R.id.setting_about_re:
				setting_about_re_shadow.setVisibility(View.VISIBLE);
				setting_about_title.setTextColor(getResources().getColor(R.color.setting_text_select));
				break;
			case R.id.setting_cache_re:
				setting_cache_re_shadow.setVisibility(View.VISIBLE);
				setting_cache_title.setTextColor(getResources().getColor(R.color.setting_text_select));
				setting_cache_rr_text.setTextColor(getResources().getColor(R.color.setting_text_select));
				setting_cache_rr_ar.setImageResource(R.mipmap.setting_rarrow_select);
				setting_cache_rr_al.setImageResource(R.mipmap.setting_larrow_select);
				break;
			case R.id.setting_play_re:
				setting_play_re_shadow.setVisibility(View.VISIBLE);
				setting_play_title.setTextColor(getResources().getColor(R.color.setting_text_select));
				setting_play_rr_text.setTextColor(getResources().getColor(R.color.setting_text_select));
				setting_play_rr_ar.setImageResource(R.mipmap.setting_rarrow_select);
				setting_play_rr_al.setImageResource(R.mipmap.setting_larrow_select);
				break;
			case R.id.setting_update_re:
				setting_update_re_shadow.setVisibility(View.VISIBLE);
				setting_update_title.setTextColor(getResources().getColor(R.color.setting_text_select));
				break;

			default:
				break;
			}
		} else {
			switch (view.getId()) {
			case R.id.setting_about_re:
				setting_about_re_shadow.setVisibility(View.INVISIBLE);
				setting_about_title.setTextColor(getResources().getColor(R.color.setting_text));
				break;
			case R.id.setting_cache_re:
				setting_cache_re_shadow.setVisibility(View.INVISIBLE);
				setting_cache_title.setTextColor(getResources().getColor(R.color.setting_text));
				setting_cache_rr_text.setTextColor(getResources().getColor(R.color.setting_text));
				setting_cache_rr_ar.setImageResource(R.mipmap.setting_rarrow);
				setting_cache_rr_al.setImageResource(R.mipmap.setting_larrow);
				break;
			case R.id.setting_play_re:
				setting_play_re_shadow.setVisibility(View.INVISIBLE);
				setting_play_title.setTextColor(getResources().getColor(R.color.setting_text));
				setting_play_rr_text.setTextColor(getResources().getColor(R.color.setting_text));
				setting_play_rr_ar.setImageResource(R.mipmap.setting_rarrow);
				setting_play_rr_al.setImageResource(R.mipmap.setting_larrow);
				break;
			case R.id.setting_update_re:
				setting_update_re_shadow.setVisibility(View.INVISIBLE);
				setting_update_title.setTextColor(getResources().getColor(R.color.setting_text));
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Stores the index, not the text, of each displayed value under play_ratio and cache_item,
	 * committing synchronously; a text that matches no entry leaves that key as it was, and
	 * reordering the string arrays changes what a stored index means.
	 */
	private void savePlaySettingInfo() {
		SharedPreferences.Editor editor =sp.edit();
		String text = (String) setting_play_rr_text.getText();
		for (int i = 0; i < mAll_play_setting_playratio.length; i++) {
			if (text != null
					&& text.equals(mAll_play_setting_playratio[i])) {
				editor.putInt("play_ratio", i);
				editor.commit();
				break;
			}
		}
		
		String text1 = (String) setting_cache_rr_text.getText();
		for (int i = 0; i < mAll_cache_setting_items.length; i++) {
			if (text1 != null
					&& text1.equals(mAll_cache_setting_items[i])) {
				editor.putInt("cache_item", i);
				editor.commit();
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				savePlaySettingInfo();
				finish();
				return true;
			}
			break;

		default:
			break;
		}
		super.onKeyUp(keyCode, event);
		return false;
	}
	
	/**
	 * Without a network it returns silently with no loading dialog; otherwise the dialog stays up
	 * until one of the two callbacks below closes it.
	 */
	private void checkUpdate() {
		if (!Utils.hasNetwork(this)) {
			return;
		}
		Utils.loadingShow_tv(this, this.getString(R.string.str_data_loading));
		new GetApkInfoPresenter(this).requestData(false);
	}
	
	/**
	 * Returns the installed versionCode, or 0 if the package cannot be found, in which case any
	 * positive server version looks newer.
	 */
	private int getVersionCode(Context context) {

		int versionCode = 0;

		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	public void onSucceedGetApkInfo(ApkInfoItem apkInfoItem, int requestNo) {
		// The loading dialog is closed first so every outcome, including a null result, dismisses
		// it.
		Utils.loadingClose_Tv();
		if(apkInfoItem==null){
			return;
		}
		// 与服务器版本比较判断是否更新
		if (getVersionCode(this) < Integer.valueOf(apkInfoItem.getVersioncode())
				&& apkInfoItem.getApk_path() != null) {
			// Reached only when the server versioncode, parsed with Integer.valueOf, which throws
			// NumberFormatException on non-numeric text, is above the installed one and an apk
			// path is set. The inherited fields decide the reply: mDownloadVersion above 0 with
			// bDownloadDone false shows the down_apk toast, bDownloadDone true shows
			// setting_chckeupodate, and otherwise the result goes to the superclass.
			if (mDownloadVersion > 0 && !bDownloadDone) {
				if (!bDownloadDone)
					Toast.makeText(this, this.getString(R.string.down_apk), Toast.LENGTH_LONG).show();
			} else if (bDownloadDone) {
				Toast.makeText(this, this.getString(R.string.setting_chckeupodate), Toast.LENGTH_LONG).show();
			} else {
				// no download yet: BaseActivity starts it, as on every other screen
				super.onSucceedGetApkInfo(apkInfoItem, requestNo);
			}
		} else {
			// Server version equal or lower, such as installed 12 with server "12", or no apk
			// path: only the setting_chckeupodate toast.
			Toast.makeText(this, this.getString(R.string.setting_chckeupodate), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void showErrDialogGetApkInfo(String desc, int requestNo) {
		Utils.loadingClose_Tv();
		Toast.makeText(this, this.getString(R.string.setting_chckeupodate), Toast.LENGTH_LONG).show();
	}

}
