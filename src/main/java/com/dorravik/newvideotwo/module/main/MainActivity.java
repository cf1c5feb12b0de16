/*
 * Drives a TV home screen: on creation it empties the local category table, requests the movie
 * column tree and a hot-movie list, and fills a big rotating slot plus six fixed poster slots from
 * that list. Column results are sorted by sequence and tagged with a numeric type inherited from
 * their top-level parent. They are stored as Category rows and kept in shared NewDTVApp
 * collections that the tab and shortcut clicks later search. Once columns are in, a worker-thread
 * pass walks each top-level column's subtree up to four levels, sets each node's EpgDl row to
 * status 0 and hands the nodes to EpgTask instances, while mainHanlder polls the database every
 * five seconds until no status-0 row remains. Two handlers share the activity's state: mainHanlder
 * carries refresh, exit, image-rotation and notice-window work, and homeHandler ticks the clock
 * once a second and starts a full refresh once 24 hours have passed since the stored time. Keys
 * other than BACK are ignored until bGetAllMovieDone is set.
 */
package com.dorravik.newvideotwo.module.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.mynatsclient.function.utils.MySubscribe;
import com.dorravik.mynatsclient.function.view.NoticeWindow;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.base.BaseActivity;
import com.dorravik.newvideotwo.db.Category;
import com.dorravik.newvideotwo.db.EpgDl;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.module.category.NewSearchActivity;
import com.dorravik.newvideotwo.module.category.NewVodTypeActivity;
import com.dorravik.newvideotwo.module.detail.NewDetailActivity;
import com.dorravik.newvideotwo.module.history.UserActivity;
import com.dorravik.newvideotwo.module.setting.NewSettingActivity;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResult;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResultData;
import com.dorravik.newvideotwo.mvp.beanResult.GetHotMovieResult;
import com.dorravik.newvideotwo.mvp.presenter.GetColumnsPresenter;
import com.dorravik.newvideotwo.mvp.presenter.GetHotMoviePresenter;
import com.dorravik.newvideotwo.mvp.view.IGetColumnsView;
import com.dorravik.newvideotwo.mvp.view.IGetHotMovieView;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.ImageLoaderUtil;
import com.dorravik.newvideotwo.utils.Utils;
import com.branenor.helper.VKNetBossUtils;
import com.branenor.ukingmodule.ukingjnic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MainActivity extends BaseActivity implements
        OnFocusChangeListener, IGetColumnsView, IGetHotMovieView,
        View.OnClickListener {
	private static final String TAG = "MainActivity";
	private GetColumnsPresenter getColumnsPresenter;
	/**
	 * Set once the column request has ended, either by mGetSubGategory after success or by the
	 * error callback; until then onKeyDown swallows every key except BACK and the daily
	 * auto-refresh can't start.
	 */
	private boolean bGetAllMovieDone = false;
	/**
	 * Depth-1 'movie' columns in ascending sequence order, appended by onSucceedGetColumnContents;
	 * both refresh passes start from these, and findCategory searches only them.
	 */
	List<GetColumnsResultData> mCategoryList = new ArrayList<>();
	private VodDao mVodDao = VodDao.newInstances();
	/**
	 * Every EpgTask and EpgTodayTask started by a refresh, kept so a later manual refresh or
	 * onDestroy can cancel them; the list is emptied only when the status poll (message 205)
	 * finishes, or on destroy.
	 */
	private List<AsyncTask> mGetEpgTaskList = new ArrayList<>();
	EpgTodayTask mEpgTodayTask = null;
	CheckMovieTask mCheckMovieTask = null;
	/**
	 * Message code that ends the two-second double-BACK window.
	 */
	private static final int EXIT_APP = 1;
	/**
	 * True only for the locales zh-CN, zh-HK and zh-TW; set in onCreate.
	 */
	private boolean languageiszh = true;
	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
	 */
	private static final long mUpdateInternal = 24 * 60 * 60 * 1000;
	/**
	 * Wall-clock time, persisted under the 'update' preference, when the last automatic full
	 * refresh was started or the app first ran; the clock tick starts another once now minus this
	 * reaches mUpdateInternal.
	 */
	private long mUpdateAllNextTime = 0;
	/**
	 * True from the start of a refresh pass until message 205 finds no status-0 EpgDl row; while
	 * set, the refresh button only shows a toast and the daily tick does nothing.
	 */
	private boolean isRefreshing = false;
	/**
	 * Start of the current refresh, used only to log how long it took.
	 */
	private long mRefreshingStart = 0;

	private ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();

	private ImageView mSetting;
	private ImageView mRefresh;
	private TextView mTime;
	private TextView mWeek;
	private GetHotMoviePresenter getHotMoviePresenter = null;

	/**
	 * Latest non-empty hot-movie result; its list is sorted by sequence in onSucceedGetHotMovie
	 * before mShowImage copies it into movieDetailList.
	 */
	private GetHotMovieResult mHotMovie = null;

	/**
	 * Releases the notice window and drops the reference, so the next notice message builds a new
	 * NoticeWindow; scheduled 5 s after message 203 and cancelled by any of 200-202.
	 */
	private Runnable mClearFloatWindow = new Runnable() {
		@Override
		public void run() {
			if (mNoticeDialog != null) {
				mNoticeDialog.releaseFloat();
				mNoticeDialog = null;
			}
		}
	};

	/**
	 * 首页的大图和四个小图、右边两个长图
	 */
	private ImageView mImageBigLeft;
	private ImageView mImageSmallRight1;
	private ImageView mImageSmallRight2;
	private ImageView mImageSmall1;
	private ImageView mImageSmall2;
	private ImageView mImageSmall3;
	private ImageView mImageSmall4;

	private RelativeLayout left_1_re;
	RelativeLayout imageBigLeftRel;

	/**
	 * Tab bar items; onClick maps them to tv_type 0 through 5.
	 */
	private RelativeLayout mTvRelativeLayout;
	private RelativeLayout mMovieRelativeLayout;
	private RelativeLayout mZYRelativeLayout;
	private RelativeLayout mTanSuoRelativeLayout;
	private RelativeLayout mYSRelativeLayout;
	private RelativeLayout mCartoonRelativeLayout;
	

	/**
	 * Working copy of the hot-movie list: index 0 feeds the big slot, 1-4 the small slots and 5-6
	 * the two vertical slots, and the tile clicks read their items from here.
	 */
	List<MovieDetail> movieDetailList = new ArrayList<MovieDetail>();

	/**
	 * Index in the hot-movie list currently shown in the big slot; starts at 0, then moves to 7
	 * and beyond as mSwitchImage rotates.
	 */
	private int mCurPos = 0;
	/**
	 * Rotates the big slot every 8 s through the items beyond the seven fixed slots. With 10 items
	 * mCurPos goes 0, 7, 8, 9, 0 and so on; with 8 items it goes 0, 7, 0. With 2 to 7 items no
	 * branch matches, so run returns before re-posting itself and rotation stops; with exactly 1
	 * item the third branch keeps choosing 0 and item 0 is reloaded every 8 s.
	 */
	private Runnable mSwitchImage = new Runnable() {
		@Override
		public void run() {
			String imgUrl;
			synchronized (this) {
				if ((mCurPos == 0)
						&& (mHotMovie.getData() != null)
						&& (mHotMovie.getData().size() > 7)) {
					mCurPos = 7;
				} else if ((mCurPos >= 7)
						&& (mHotMovie.getData().size() > mCurPos + 1)) {
					mCurPos = mCurPos + 1;
				} else if (mCurPos + 1 == mHotMovie.getData().size()) {
					mCurPos = 0;
				} else {
					return;
				}

				// The banner image is preferred; the poster URL is the fallback when the item has
				// no banner.
				if (Utils.getBannerUrl(mHotMovie.getData().get(mCurPos)) != null)
					imgUrl = Utils.getBannerUrl(movieDetailList.get(mCurPos));
				else
					imgUrl = Utils.getPosterUrl(movieDetailList.get(mCurPos));

				imageLoaderUtil.loadImage_a(imgUrl, mImageBigLeft,
						MainActivity.this, R.mipmap.default_orientatino_small,
						R.anim.anim_zoom_in);

				// The caption is refreshed only while the big tile holds focus, because
				// mHomeFocusListener hides it on blur; otherwise only the picture changes.
				if (imageBigLeftRel.hasFocus()) {
					// 获取标题
					if ((mHotMovie.getData() != null)
							&& (mHotMovie.getData().size() > mCurPos)) {
						MovieDetail movie = mHotMovie.getData().get(mCurPos);
						TextView bigTitle = (TextView) imageBigLeftRel
								.findViewById(R.id.recomend_big_title);
						TextView bigText = (TextView) imageBigLeftRel
								.findViewById(R.id.recomend_big_state);
						// Only items whose media_type is 'serial' get a caption; for any other
						// type the previous caption is left as it was.
						if ((bigTitle != null) && (bigText != null)
								&& movie.getMedia_type().equals("serial")) {

							bigTitle.setSelected(true);
							bigText.setSelected(true);
							bigTitle.setVisibility(View.VISIBLE);
							bigTitle.setText(movie.getTitle());

							// Label rules by total/released: 0/0 hides the label; equal nonzero
							// counts show the finished text; a nonzero total with fewer than 10
							// released pads one zero, so 20/3 gives update_set + '03' + sets and
							// 20/0 gives '00'; otherwise any nonzero release shows the raw count,
							// so 0/12 gives '12'.
							if (movie.getSerial_total() == 0
									&& movie.getSerial_release_count() == 0) {
								bigText.setVisibility(View.GONE);
							} else {

								if (movie.getSerial_release_count() != 0
										&& movie.getSerial_total() != 0
										&& (movie.getSerial_release_count() == movie
												.getSerial_total())) {
									bigText.setVisibility(View.VISIBLE);
									bigText.setText(getString(R.string.end_of_video_update));
								} else if (movie.getSerial_total() != 0
										&& movie.getSerial_release_count() < 10) {
									bigText.setVisibility(View.VISIBLE);
									bigText.setText(getString(R.string.update_set)
											+ "0"
											+ movie.getSerial_release_count()
											+ getString(R.string.sets));
								} else if (movie.getSerial_release_count() != 0) {
									bigText.setVisibility(View.VISIBLE);
									bigText.setText(getString(R.string.update_set)
											+ movie.getSerial_release_count()
											+ getString(R.string.sets));
								}
							}
						}
					}
				}
			}
			// Re-posted at the end of each pass, so the loop runs until a pass returns early or
			// onDestroy clears mainHanlder.
			mainHanlder.postDelayed(mSwitchImage, 8000);
		}
	};

	/**
	 * Copies the hot-movie list into movieDetailList, loads item 0 into the big slot and starts
	 * the 8 s rotation, then fills each fixed slot whose index exists. With 4 items, small slots
	 * 1-3 get pictures, while small slot 4 and both vertical slots keep whatever they showed
	 * before.
	 */
	private Runnable mShowImage = new Runnable() {
		@Override
		public void run() {

			if (mHotMovie != null) {
				String imgUrl = null;
				if (mHotMovie.getData() != null
						&& mHotMovie.getData().size() > 0) {
					movieDetailList.clear();
					movieDetailList.addAll(mHotMovie.getData());
					if (Utils.getBannerUrl(mHotMovie.getData().get(0)) != null)
						imgUrl = Utils
								.getBannerUrl(movieDetailList.get(0));
					else
						imgUrl = Utils
								.getPosterUrl(movieDetailList.get(0));
					imageLoaderUtil.loadImage_a(imgUrl, mImageBigLeft,
							MainActivity.this, R.mipmap.default_orientatino_small,
							R.anim.anim_zoom_in);
					mainHanlder.postDelayed(mSwitchImage, 8000);
				}

				if (movieDetailList.size() > 1) {
					if (Utils.getBannerUrl(movieDetailList.get(1)) != null)
						imgUrl = Utils
								.getBannerUrl(movieDetailList.get(1));
					else
						imgUrl = Utils
								.getPosterUrl(movieDetailList.get(1));
					imageLoaderUtil.loadImage_a(imgUrl, mImageSmall1,
							MainActivity.this, R.mipmap.default_orientatino_small,
							R.anim.anim_zoom_in);
				}

				if (movieDetailList.size() > 2) {
					if (Utils.getBannerUrl(movieDetailList.get(2)) != null)
						imgUrl = Utils
								.getBannerUrl(movieDetailList.get(2));
					else
						imgUrl = Utils
								.getPosterUrl(movieDetailList.get(2));
					imageLoaderUtil.loadImage_a(imgUrl, mImageSmall2,
							MainActivity.this, R.mipmap.default_orientatino_small,
							R.anim.anim_zoom_in);
				}

				if (movieDetailList.size() > 3) {
					if (Utils.getBannerUrl(movieDetailList.get(3)) != null)
						imgUrl = Utils
								.getBannerUrl(movieDetailList.get(3));
					else
						imgUrl = Utils
								.getPosterUrl(movieDetailList.get(3));
					imageLoaderUtil.loadImage_a(imgUrl, mImageSmall3,
							MainActivity.this, R.mipmap.default_orientatino_small,
							R.anim.anim_zoom_in);
				}

				if (movieDetailList.size() > 4) {
					if (Utils.getBannerUrl(movieDetailList.get(4)) != null)
						imgUrl = Utils
								.getBannerUrl(movieDetailList.get(4));
					else
						imgUrl = Utils
								.getPosterUrl(movieDetailList.get(4));
					imageLoaderUtil.loadImage_a(imgUrl, mImageSmall4,
							MainActivity.this, R.mipmap.default_orientatino_small,
							R.anim.anim_zoom_in);
				}

				if (movieDetailList.size() > 5) {
					if (Utils.getBannerUrl(movieDetailList.get(5)) != null)
						imgUrl = Utils
								.getBannerUrl(movieDetailList.get(5));
					else
						imgUrl = Utils
								.getPosterUrl(movieDetailList.get(5));
					// The two vertical slots use the tall default image resource; the other slots
					// use the small one.
					imageLoaderUtil.loadImage_a(imgUrl, mImageSmallRight1,
							MainActivity.this, R.mipmap.default_vertical_big,
							R.anim.anim_zoom_in);
				}

				if (movieDetailList.size() > 6) {
					if (Utils.getBannerUrl(movieDetailList.get(6)) != null)
						imgUrl = Utils
								.getBannerUrl(movieDetailList.get(6));
					else
						imgUrl = Utils
								.getPosterUrl(movieDetailList.get(6));
					imageLoaderUtil.loadImage_a(imgUrl, mImageSmallRight2,
							MainActivity.this, R.mipmap.default_vertical_big,
							R.anim.anim_zoom_in);
				}
			}
		}
	};

	/**
	 * Main-thread handler that MySubscribe and NewDTVApp are both given in onCreate; the callback
	 * returns false, so the Handler's own handleMessage also runs afterwards and does nothing.
	 */
	private Handler mainHanlder = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String str = null;
			switch (msg.what) {
			case EXIT_APP:
				// Two seconds after the first BACK press the exit arming lapses, so the next BACK
				// shows the toast again instead of finishing.
				exitFlag = false;
				break;

			case 205: // 检查刷新是否结束
				// While any EpgDl row still has status 0, the refresh isn't done, so the check
				// runs again in 5 s. Both refresh passes set status 0 on every row they queue.
				if (mVodDao.queryEpgDlByStatus(0) != null) {
					mainHanlder.sendEmptyMessageDelayed(205, 5000);
					break;
				}

				long freshingEnd = System.currentTimeMillis();
				LogUtil.d(TAG,
						">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> refresh done!!! cost:"
								+ Long.toString((freshingEnd - mRefreshingStart)));
				Toast.makeText(getApplicationContext(),
						getString(R.string.freshed), Toast.LENGTH_LONG)
						.show();

				// Clearing the task list and the flag lets the refresh button and the daily tick
				// start a new pass; the spinning refresh icon is stopped.
				mEpgTodayTask = null;
				mGetEpgTaskList.clear();
				isRefreshing = false;
				if (mRefresh.getAnimation() != null)
					mRefresh.getAnimation().cancel();
				break;
			case 206: // 开始刷新动画
				// Sent from mGetMovieList, which runs off the main thread, so the animation is
				// started here on the handler's thread.
				mRefresh.startAnimation(AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.loading_rotate));
				break;

			case 200:
			case 201:
			case 202:
				// Any new notice text cancels a pending close, so a window that message 203
				// scheduled to close stays open to show it.
				mainHanlder.removeCallbacks(mClearFloatWindow);
				str = (String) msg.obj;
				LogUtil.d(TAG, ">>>>>>>>>>>>>>>>>msg=" + str);
				if (str != null) {
					// One NoticeWindow is reused for successive notices; only mClearFloatWindow or
					// onDestroy releases it.
					if (mNoticeDialog == null) {
						mNoticeDialog = new NoticeWindow(MainActivity.this,
								str);
					}
					mNoticeDialog.setNoticeContent(str);
				}
				break;
			case 203:
				// Closes the notice window 5 s later unless one of 200-202 arrives first.
				mainHanlder.postDelayed(mClearFloatWindow, 5 * 1000);
				break;
			default:
				break;
			}

			return false;
		}
	});

	/**
	 * Carries only the once-a-second clock tick (what 5), which it forwards to onMessage.
	 */
	private Handler homeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onMessage(msg);
		}
	};

	/**
	 * Shared by the seven recommendation tiles, the three shortcut tiles and collect/history, but
	 * only the recommendation tiles have a case, so the others change nothing. On focus it shows
	 * the tile item's title and episode label if the item is a serial; on blur it hides both.
	 */
	private OnFocusChangeListener mHomeFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Before a non-empty hot-movie list has arrived, nothing is shown or hidden, including
			// in the blur branch.
			if (mHotMovie == null || mHotMovie.getData() == null
					|| mHotMovie.getData().size() == 0) {
				Log.d(TAG, "HotMovie is zero.");
				return;
			}
			if (hasFocus) {
				MovieDetail movie = null;
				TextView titleView = null;
				TextView stateView = null;
				switch (v.getId()) {
				// The big tile reads the rotating index mCurPos; the other tiles use the fixed
				// indexes 1 to 6 that mShowImage gave them.
				case R.id.relative_recomend_big:
					synchronized (this) {
						if ((mHotMovie.getData() != null)
								&& (mHotMovie.getData().size() > mCurPos)) {
							movie = mHotMovie.getData().get(mCurPos);
							titleView = (TextView) v
									.findViewById(R.id.recomend_big_title);
							stateView = (TextView) v
									.findViewById(R.id.recomend_big_state);
						}
					}
					break;
				case R.id.relative_recomend_small_one:
					if ((mHotMovie.getData() != null)
							&& (mHotMovie.getData().size() > 1)) {
						movie = mHotMovie.getData().get(1);
						titleView = (TextView) v
								.findViewById(R.id.recomend_small_one_title);
						stateView = (TextView) v
								.findViewById(R.id.recomend_small_one_state);
					}
					break;
				case R.id.relative_recomend_small_two:
					if ((mHotMovie.getData() != null)
							&& (mHotMovie.getData().size() > 2)) {
						movie = mHotMovie.getData().get(2);
						titleView = (TextView) v
								.findViewById(R.id.recomend_small_two_title);
						stateView = (TextView) v
								.findViewById(R.id.recomend_small_two_state);
					}
					break;
				case R.id.relative_recomend_small_three:
					if ((mHotMovie.getData() != null)
							&& (mHotMovie.getData().size() > 3)) {
						movie = mHotMovie.getData().get(3);
						titleView = (TextView) v
								.findViewById(R.id.recomend_small_three_title);
						stateView = (TextView) v
								.findViewById(R.id.recomend_small_three_state);
					}
					break;
				case R.id.relative_recomend_small_four:
					if ((mHotMovie.getData() != null)
							&& (mHotMovie.getData().size() > 4)) {
						movie = mHotMovie.getData().get(4);
						titleView = (TextView) v
								.findViewById(R.id.recomend_small_four_title);
						stateView = (TextView) v
								.findViewById(R.id.recomend_small_four_state);
					}
					break;
				case R.id.relative_recomend_vertical_one:
					if ((mHotMovie.getData() != null)
							&& (mHotMovie.getData().size() > 5)) {
						movie = mHotMovie.getData().get(5);
						titleView = (TextView) v
								.findViewById(R.id.recomend_vertical_one_title);
						stateView = (TextView) v
								.findViewById(R.id.recomend_vertical_one_state);
					}
					break;
				case R.id.relative_recomend_vertical_two:
					if ((mHotMovie.getData() != null)
							&& (mHotMovie.getData().size() > 6)) {
						movie = mHotMovie.getData().get(6);
						titleView = (TextView) v
								.findViewById(R.id.recomend_vertical_two_title);
						stateView = (TextView) v
								.findViewById(R.id.recomend_vertical_two_state);
					}
					break;
				default:
					break;
				}
				if ((movie != null) && (titleView != null) && (stateView != null)
						&& movie.getMedia_type().equals("serial")) {
					titleView.setSelected(true);
					stateView.setSelected(true);
					titleView.setVisibility(View.VISIBLE);
					titleView.setText(movie.getTitle());

					// Same label rules as in mSwitchImage; for example, a total of 24 with 24
					// released shows the finished text.
					if (movie.getSerial_total() == 0
							&& movie.getSerial_release_count() == 0) {
						stateView.setVisibility(View.GONE);
					} else if (movie.getSerial_release_count() != 0
							&& movie.getSerial_total() != 0
							&& (movie.getSerial_release_count() == movie
									.getSerial_total())) {
						stateView.setVisibility(View.VISIBLE);
						stateView.setText(getString(R.string.end_of_video_update));
					} else if (movie.getSerial_total() != 0
							&& movie.getSerial_release_count() < 10) {
						stateView.setVisibility(View.VISIBLE);
						stateView.setText(getString(R.string.update_set)
								+ "0"
								+ movie.getSerial_release_count()
								+ getString(R.string.sets));
					} else if (movie.getSerial_release_count() != 0) {
						stateView.setVisibility(View.VISIBLE);
						stateView.setText(getString(R.string.update_set)
								+ movie.getSerial_release_count()
								+ getString(R.string.sets));
					}
				}
			} else {
				TextView titleView = null;
				TextView stateView = null;
				switch (v.getId()) {
				case R.id.relative_recomend_big:
					titleView = (TextView) v.findViewById(R.id.recomend_big_title);
					stateView = (TextView) v.findViewById(R.id.recomend_big_state);
					break;
				case R.id.relative_recomend_small_one:
					titleView = (TextView) v.findViewById(R.id.recomend_small_one_title);
					stateView = (TextView) v.findViewById(R.id.recomend_small_one_state);
					break;
				case R.id.relative_recomend_small_two:
					titleView = (TextView) v.findViewById(R.id.recomend_small_two_title);
					stateView = (TextView) v.findViewById(R.id.recomend_small_two_state);
					break;
				case R.id.relative_recomend_small_three:
					titleView = (TextView) v.findViewById(R.id.recomend_small_three_title);
					stateView = (TextView) v.findViewById(R.id.recomend_small_three_state);
					break;
				case R.id.relative_recomend_small_four:
					titleView = (TextView) v.findViewById(R.id.recomend_small_four_title);
					stateView = (TextView) v.findViewById(R.id.recomend_small_four_state);
					break;
				case R.id.relative_recomend_vertical_one:
					titleView = (TextView) v.findViewById(R.id.recomend_vertical_one_title);
					stateView = (TextView) v.findViewById(R.id.recomend_vertical_one_state);
					break;
				case R.id.relative_recomend_vertical_two:
					titleView = (TextView) v.findViewById(R.id.recomend_vertical_two_title);
					stateView = (TextView) v.findViewById(R.id.recomend_vertical_two_state);
					break;
				default:
					break;
				}
				if ((titleView != null) && (stateView != null)) {
					titleView.setSelected(false);
					stateView.setSelected(false);
					titleView.setVisibility(View.GONE);
					stateView.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Notice subscription client, created in onCreate and destroyed on a separate thread in
	 * onDestroy.
	 */
	private MySubscribe mySubscribe = null;
	/**
	 * Armed by the first BACK press; see onKeyDown and EXIT_APP.
	 */
	private boolean exitFlag = false;

	/**************** 查询功能 特别栏目查询 ****************/
	private Map<String, String> mSpecialCategoryMaps = new HashMap<String, String>();
	/**
	 * Special category ids already handed to a refresh task; mGetMovieList skips them wherever
	 * else they appear in the tree, so none is queued twice.
	 */
	private Set<String> mSpecialCategorySets = new HashSet<String>();

	/**
	 * Fills the five special category ids with their display titles. mGetMovieList removes each
	 * one as it queues it, so the map is empty once the first pass has gone through five top-level
	 * columns.
	 */
	private void initSpecialCategory() {
		mSpecialCategoryMaps.put("a4f6f972-4c8d-4777-9408-a39001e9d5b5", "电影最新");
		mSpecialCategoryMaps.put("e9a1db4e-214b-4c19-ade4-19265c4466af", "大陆追剧");
		mSpecialCategoryMaps.put("f2abb0ff-d847-4347-bf55-c1704da34482", "综艺最新更新");
		mSpecialCategoryMaps.put("dc31e293-f5f6-4ab8-8bcb-43f26f9cb00b", "日韩追剧");
		mSpecialCategoryMaps.put("c1848181-48c4-4ec6-ab26-f8578815e7d3", "欧美追剧");
	}

	/**
	 * Handles the clock tick: updates the time and weekday text, re-arms itself 1 s later, then
	 * checks whether a daily refresh is due.
	 */
	private void onMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case 5:
			mTime.setText(Utils.getStringTime(":"));
			mWeek.setText(Utils.StringData());

			homeHandler.sendEmptyMessageDelayed(5, 1000);

			long curTime = System.currentTimeMillis();
			// Suppose the stored time is T. At a tick where now - T >= 86,400,000 ms, with the
			// column load done and no refresh running, a refresh is posted and now is saved as the
			// new T, so the next one falls due a day later. A stored time of zero never triggers.
			if (((mUpdateAllNextTime > 0))
					&& (curTime - mUpdateAllNextTime >= mUpdateInternal)
					&& bGetAllMovieDone && !isRefreshing) {
				LogUtil.d(TAG, "update all movie at background."
						+ "mUpdateAllNextTime:" + mUpdateAllNextTime);
				mainHanlder.post(mRefreshMovieList);
				mUpdateAllNextTime = curTime;

				NewDTVApp.getApp().sharedPre.edit().putLong("update",
						mUpdateAllNextTime).apply();
			}
			break;
		}
	}

	/**
	 * Sets up shared lookup data, shows the loading dialog and starts both network requests; the
	 * results come back through the IGetColumnsView and IGetHotMovieView callbacks.
	 */
	private void initData() {

		// 添加首页查询的分类特别栏目
		initSpecialCategory();
		// Keys 0-5 hold the same six top-level column ids that onSucceedGetColumnContents
		// recognises.
		NewDTVApp.mCateNameIdMap.put(0, "54aebeac-26b2-43de-8003-2f14b7b0f411");
		NewDTVApp.mCateNameIdMap.put(1, "096db251-4c1a-4571-affa-a48ee8cde670");
		NewDTVApp.mCateNameIdMap.put(2, "882e9d87-5ca1-4f45-9900-82b478e76096");
		NewDTVApp.mCateNameIdMap.put(3, "217bacc9-5acb-49f5-817c-94f54c8f649f");
		NewDTVApp.mCateNameIdMap.put(4, "ae560d06-1483-4be4-9dd8-5eb383858ff6");
		NewDTVApp.mCateNameIdMap.put(5, "ff0709e5-b558-40c8-8577-0daed8ac2a6e");

		showProgressDialog();
		getColumnsPresenter = new GetColumnsPresenter(this);
		getColumnsPresenter.requestData("movie", false);

		// 推荐电影，最新电影等
		getHotMoviePresenter = new GetHotMoviePresenter(this, 0);
		getHotMoviePresenter.request(false, 0, 1000);
	}

	@Override
	protected void OnSpeakerInput(String type, String result) {
		Intent intent;
		intent = new Intent(this, NewSearchActivity.class);
		intent.putExtra("search", result);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		// 获取当前的语言和国家地区
		Locale locale = getResources().getConfiguration().locale;
		// Builds a tag such as 'zh-CN'; any other pair, for example 'zh-SG' or 'en-US', makes
		// languageiszh false.
		String lang = locale.getLanguage() + "-" + locale.getCountry();
		LogUtil.i(TAG, "onCreate lang=" + lang);

		getResources().getDisplayMetrics();

		// copyDB runs before any VodDao read or write in this activity.
		mVodDao.copyDB();
		// A missing 'update' preference reads as 0; storing now in its place means the first
		// automatic refresh comes a full day after the first launch.
		mUpdateAllNextTime = NewDTVApp.getApp().sharedPre.getLong("update", 0);
		if (mUpdateAllNextTime == 0) {
			mUpdateAllNextTime = System.currentTimeMillis();
			NewDTVApp.getApp().sharedPre.edit().putLong("update",
					mUpdateAllNextTime).apply();
		}
		if (lang.equals("zh-CN") || lang.equals("zh-HK")
				|| lang.equals("zh-TW")) {
			languageiszh = true;
		} else {
			languageiszh = false;
		}
		// MySubscribe receives mainHanlder, the package name and the stored uid after
		// VKNetBossUtils.decrypt.
		mySubscribe = new MySubscribe();
		SharedPreferences sharedPreferences = NewDTVApp.getApp().sharedPre;
		String uid = VKNetBossUtils.decrypt(sharedPreferences.getString(
				"uid", ""), "YOUR_KEY");
		mySubscribe.init(this, mainHanlder, this.getPackageName(), uid);
		NewDTVApp.SetHandler(mainHanlder);

		// 清除栏目表所有数据
		mVodDao.deleteAllCategory();
		initData();
		// Runs after the requests are issued; it looks up the views the callbacks later fill and
		// gives the TV tab focus.
		initView();
	}

	/**
	 * Tears down in this order: loading dialog, column request, refresh tasks, check task,
	 * download module, all pending handler work (clock, image rotation, status polling, exit
	 * reset), MySubscribe on its own thread, and the notice window.
	 */
	@Override
	protected void onDestroy() {
		closeProgressDialog();

		if (getColumnsPresenter != null) {
			getColumnsPresenter.Abort();
		}
		if (mGetEpgTaskList.size() > 0) {
			for (int i = 0; i < mGetEpgTaskList.size(); i++) {
				mGetEpgTaskList.get(i).cancel(true);
			}
			mGetEpgTaskList.clear();
		}
		if (mCheckMovieTask != null) {
			mCheckMovieTask.cancel(true);
			mCheckMovieTask = null;
		}
		ukingjnic.getInstance().destroyDlownloadModul(1);
		homeHandler.removeCallbacksAndMessages(null);
		mainHanlder.removeCallbacksAndMessages(null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mySubscribe != null) {
					mySubscribe.Destroy();
					mySubscribe = null;
				}
			}
		}).start();
		if (mNoticeDialog != null) {
			mNoticeDialog.releaseFloat();
			mNoticeDialog = null;
		}
		super.onDestroy();
		// Ends the whole process after super.onDestroy, so no static NewDTVApp state carries over
		// to a later launch.
		System.exit(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Before the columns finish loading, every key except BACK is consumed, and with no focused
	 * view every key is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		View view = this.getCurrentFocus();
		LogUtil.d(TAG, "onKeyDown keyCode=" + keyCode + " view="
				+ getCurrentFocus() + " view.parent="
				+ (view != null ? view.getRootView() : null));
		if (!bGetAllMovieDone && (keyCode != KeyEvent.KEYCODE_BACK)) {
			return true;
		}
		if (view == null)
			return true;
		// UP from the top content row (first shortcut, big tile, history, collect, first vertical
		// tile) returns focus to the last tab, refresh or settings view whose focus changed,
		// instead of leaving the choice to focus search.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			switch (view.getId()) {
			case R.id.left_1_re:
			case R.id.relative_recomend_big:
			case R.id.relative_index_history:
			case R.id.relative_index_collect:
			case R.id.relative_recomend_vertical_one: // 长方形
				if (mCurrentTabItemFocusView != null) {
					mCurrentTabItemFocusView.requestFocus();
					return true;
				}
				break;

			default:
				break;
			}
		}
		// Double-press exit: the first BACK arms exitFlag and shows a toast, and EXIT_APP clears
		// the flag 2000 ms later; a second BACK within that window finishes. BACK is consumed
		// either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitFlag) {
				finish();
				return true;
			} else {
				exitFlag = true;
				Toast.makeText(getApplicationContext(),
						getString(R.string.press_again_to_exits),
						Toast.LENGTH_LONG).show();
				mainHanlder.sendEmptyMessageDelayed(EXIT_APP, 2000);
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Views are looked up and wired first; the clock starts 1 s later.
	 */
	public void initView() {
		findViewById(); // 获取控件的引用
		setListener(); // 设置listener
		homeHandler.sendEmptyMessageDelayed(5, 1000);
	}

	/**
	 * No-argument overload, separate from Activity.findViewById(int), which it calls for each
	 * view. It looks up the header, tiles and tab bar, attaches the focus and click listeners and
	 * gives the TV tab initial focus.
	 */
	public void findViewById() {
		mSetting = (ImageView) this.findViewById(R.id.setting_img);
		mRefresh = (ImageView) this.findViewById(R.id.refresh_img);
		mWeek = (TextView) this.findViewById(R.id.system_week);
		mTime = (TextView) this.findViewById(R.id.system_time);

		// mFirstFocus only writes a log line.
		mainHanlder.post(mFirstFocus);
		mRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A press during a refresh only shows a toast; otherwise a full refresh is posted
				// to the main thread.
				if (isRefreshing) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.freshing), Toast.LENGTH_LONG)
							.show();
				} else {
					mainHanlder.post(mRefreshMovieList);
				}
			}
		});

		mRefresh.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Records the refresh icon on focus gain or loss, so UP from the content row can
				// return to it.
				mCurrentTabItemFocusView = v;
			}
		});

		mImageBigLeft = (ImageView) this.findViewById(R.id.recomend_big);
		mImageSmallRight1 = (ImageView) this
				.findViewById(R.id.recomend_vertical_one);
		mImageSmallRight2 = (ImageView) this
				.findViewById(R.id.recomend_vertical_two);

		mImageSmall1 = (ImageView) this.findViewById(R.id.recomend_small_one);
		mImageSmall2 = (ImageView) this.findViewById(R.id.recomend_small_two);
		mImageSmall3 = (ImageView) this.findViewById(R.id.recomend_small_three);
		mImageSmall4 = (ImageView) this.findViewById(R.id.recomend_small_four);

		left_1_re = (RelativeLayout) findViewById(R.id.left_1_re);
		RelativeLayout left_2_re = (RelativeLayout) findViewById(R.id.left_2_re);
		RelativeLayout left_3_re = (RelativeLayout) findViewById(R.id.left_3_re);

		imageBigLeftRel = (RelativeLayout) findViewById(R.id.relative_recomend_big);
		RelativeLayout imageSmallRight1 = (RelativeLayout) findViewById(R.id.relative_recomend_vertical_one);
		RelativeLayout imageSmallRight2 = (RelativeLayout) findViewById(R.id.relative_recomend_vertical_two);
		RelativeLayout imageSmall1 = (RelativeLayout) findViewById(R.id.relative_recomend_small_one);
		RelativeLayout imageSmall2 = (RelativeLayout) findViewById(R.id.relative_recomend_small_two);
		RelativeLayout imageSmall3 = (RelativeLayout) findViewById(R.id.relative_recomend_small_three);
		RelativeLayout imageSmall4 = (RelativeLayout) findViewById(R.id.relative_recomend_small_four);

		RelativeLayout collect = (RelativeLayout) findViewById(R.id.relative_index_collect);
		RelativeLayout history = (RelativeLayout) findViewById(R.id.relative_index_history);

		// All tiles share mHomeFocusListener for captions and this activity's onClick for
		// navigation.
		left_1_re.setOnFocusChangeListener(mHomeFocusListener);
		left_2_re.setOnFocusChangeListener(mHomeFocusListener);
		left_3_re.setOnFocusChangeListener(mHomeFocusListener);
		imageBigLeftRel.setOnFocusChangeListener(mHomeFocusListener);
		imageSmallRight1.setOnFocusChangeListener(mHomeFocusListener);
		imageSmallRight2.setOnFocusChangeListener(mHomeFocusListener);
		imageSmall1.setOnFocusChangeListener(mHomeFocusListener);
		imageSmall2.setOnFocusChangeListener(mHomeFocusListener);
		imageSmall3.setOnFocusChangeListener(mHomeFocusListener);
		imageSmall4.setOnFocusChangeListener(mHomeFocusListener);
		collect.setOnFocusChangeListener(mHomeFocusListener);
		history.setOnFocusChangeListener(mHomeFocusListener);

		// 最上方竖着的
		left_1_re.setOnClickListener(this);
		left_2_re.setOnClickListener(this);
		left_3_re.setOnClickListener(this);
		// 最左边的图片
		imageBigLeftRel.setOnClickListener(this);

		imageSmallRight1.setOnClickListener(this);
		imageSmallRight2.setOnClickListener(this);

		imageSmall1.setOnClickListener(this);
		imageSmall2.setOnClickListener(this);
		imageSmall3.setOnClickListener(this);
		imageSmall4.setOnClickListener(this);

		// collect and history
		collect.setOnClickListener(this);
		history.setOnClickListener(this);

		// tabbar
		mTvRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.main_tab_item_tv);
		mMovieRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.main_tab_item_movie);
		mZYRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.main_tab_item_zongyi);
		mTanSuoRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.main_tab_item_tansuo);
		mYSRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.main_tab_item_yangsheng);
		mCartoonRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.main_tab_item_cartoon);
		
		TextView tvText = (TextView) this
				.findViewById(R.id.main_tab_item_tv_text);
		TextView movieText = (TextView) this
				.findViewById(R.id.main_tab_item_movie_text);
		TextView zyText = (TextView) this
				.findViewById(R.id.main_tab_item_zongyi_text);
		TextView tsText = (TextView) this
				.findViewById(R.id.main_tab_item_tansuo_text);
		TextView ysText = (TextView) this
				.findViewById(R.id.main_tab_item_yangsheng_text);
		TextView cartoonText = (TextView) this
				.findViewById(R.id.main_tab_item_cartoon_text);

		// Tab labels start selected; mTabItemFocusListener then switches selection and colour as
		// focus moves.
		tvText.setSelected(true);
		movieText.setSelected(true);
		zyText.setSelected(true);
		tsText.setSelected(true);
		ysText.setSelected(true);
		cartoonText.setSelected(true);

		mTvRelativeLayout.setOnFocusChangeListener(mTabItemFocusListener);
		mMovieRelativeLayout.setOnFocusChangeListener(mTabItemFocusListener);
		mZYRelativeLayout.setOnFocusChangeListener(mTabItemFocusListener);
		mTanSuoRelativeLayout.setOnFocusChangeListener(mTabItemFocusListener);
		mYSRelativeLayout.setOnFocusChangeListener(mTabItemFocusListener);
		mCartoonRelativeLayout.setOnFocusChangeListener(mTabItemFocusListener);

		mTvRelativeLayout.setOnClickListener(this);
		mMovieRelativeLayout.setOnClickListener(this);
		mZYRelativeLayout.setOnClickListener(this);
		mTanSuoRelativeLayout.setOnClickListener(this);
		mYSRelativeLayout.setOnClickListener(this);
		mCartoonRelativeLayout.setOnClickListener(this);

		// Focusing the TV tab also runs mTabItemFocusListener, which makes it
		// mCurrentTabItemFocusView.
		mTvRelativeLayout.requestFocus();
	}

	public void setListener() {
		// Only the settings icon uses the activity's own onFocusChange, which records it as the UP
		// target.
		mSetting.setOnFocusChangeListener(this);
		// 设置
		mSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, NewSettingActivity.class);
				startActivity(intent);
			}
		});
	}

	protected void showProgressDialog() {
		Utils.loadingShow_tv(this, getString(R.string.load_msg));
	}

	protected void closeProgressDialog() {
		Utils.loadingClose_Tv();
	}

	/**
	 * Last tab, refresh or settings view to gain or lose focus; onKeyDown sends UP from the
	 * content row back to it. Null until one of them changes focus.
	 */
	private View mCurrentTabItemFocusView = null;
	private OnFocusChangeListener mTabItemFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Set on blur as well as on focus, so it holds whichever of these views changed last.
			mCurrentTabItemFocusView = v;
			TextView tab_item_txt = null;
			switch (v.getId()) {
			case R.id.main_tab_item_tv:
				tab_item_txt = (TextView) v
						.findViewById(R.id.main_tab_item_tv_text);
				break;
			case R.id.main_tab_item_movie:
				tab_item_txt = (TextView) v
						.findViewById(R.id.main_tab_item_movie_text);
				break;
			case R.id.main_tab_item_zongyi:
				tab_item_txt = (TextView) v
						.findViewById(R.id.main_tab_item_zongyi_text);
				break;
			case R.id.main_tab_item_tansuo:
				tab_item_txt = (TextView) v
						.findViewById(R.id.main_tab_item_tansuo_text);
				break;
			case R.id.main_tab_item_yangsheng:
				tab_item_txt = (TextView) v
						.findViewById(R.id.main_tab_item_yangsheng_text);
				break;
			case R.id.main_tab_item_cartoon:
				tab_item_txt = (TextView) v
						.findViewById(R.id.main_tab_item_cartoon_text);
				break;
			default:
				break;
			}
			if (tab_item_txt != null) {
				if (hasFocus) {
					// The focused tab label turns yellow_light and the unfocused label turns
					// white.
					tab_item_txt.setTextColor(getResources().getColor(R.color.yellow_light));
					tab_item_txt.setSelected(true);
				} else {
					tab_item_txt.setTextColor(getResources().getColor(R.color.white));
					tab_item_txt.setSelected(false);
				}
			}


		}
	};

	/**
	 * Posted once from findViewById; it only logs.
	 */
	private Runnable mFirstFocus = new Runnable() {
		@Override
		public void run() {
			LogUtil.i(TAG, "handleMessage FIRSTFOCUS again");
		}
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {

		case R.id.setting_img:
			mCurrentTabItemFocusView = v;
			break;
		default:
			break;
		}
	}

	/**
	 * Turns the column list into type-tagged categories: it sorts by sequence, keeps only 'movie'
	 * entries, assigns tv_type, registers ids in the NewDTVApp sets and mCateColumnMap, stores one
	 * Category row each, then posts mGetSubGategory, even if no entry was kept.
	 */
	@Override
	public void onSucceedGetColumnContents(GetColumnsResult getColumnContentsResult,
			int requestType) {
		// An empty or missing result returns without posting mGetSubGategory, so bGetAllMovieDone
		// stays false, the loading dialog stays up and keys other than BACK stay blocked.
		if (getColumnContentsResult == null
				|| getColumnContentsResult.getData() == null
				|| (getColumnContentsResult.getData().size() <= 0)) {
			return;
		}

		// Sorts in ascending sequence. A child finds its tv_type only through a parent id
		// registered earlier in this same pass, so a child sorted ahead of its parent gets -1.
		Collections.sort(getColumnContentsResult.getData(), new Comparator<GetColumnsResultData>() {
			@Override
			public int compare(GetColumnsResultData lhs,
					GetColumnsResultData rhs) {
				if (lhs.getSequence() > rhs.getSequence()) {
					return 1;
				} else if (lhs.getSequence() == rhs.getSequence()) {
					return 0;
				} else {
					return -1;
				}
			}
		});

		for (int i = 0; i < getColumnContentsResult.getData().size(); i++) {
			GetColumnsResultData result = getColumnContentsResult.getData()
					.get(i);
			if (result == null || !result.getType().equals("movie"))
				continue;

			LogUtil.i(TAG,
					"onSucceedGetColumnContents title=" + result.getTitle() + " category_id="
							+ result.getCategory_id());
			// This id only adds a marker log line; it is handled like the others below.
			if (result.getCategory_id().equals(
					"a703de37-c670-4fc7-ab82-0a7bc0806bf9")) {
				LogUtil.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>");
			}
			// 8 is kept only for the two serial-variety ids at depth 1 and for their descendants;
			// findCategory(8) serves the third shortcut tile.
			int tv_type = 8;
			// Known top-level ids map to the fixed tv_type values 0-7; an unknown top-level id
			// gets -1 but is still added to mCategoryList and stored.
			if (result.getDepth() == 1) {
				String current_id = result.getCategory_id();
				if (current_id
						.equals("096db251-4c1a-4571-affa-a48ee8cde670")) {
					tv_type = 0; // 电视
					NewDTVApp.mTvCates.add(current_id);
				} else if (current_id
						.equals("54aebeac-26b2-43de-8003-2f14b7b0f411")) {
					tv_type = 1; // 电影
					NewDTVApp.mMovieCates.add(current_id);
				} else if (current_id
						.equals("882e9d87-5ca1-4f45-9900-82b478e76096")) {
					tv_type = 2; // 综艺
					NewDTVApp.mZYCates.add(current_id);
				} else if (current_id
						.equals("217bacc9-5acb-49f5-817c-94f54c8f649f")) {
					tv_type = 3; // 探索
					NewDTVApp.mTSCates.add(current_id);
				} else if (current_id
						.equals("ae560d06-1483-4be4-9dd8-5eb383858ff6")) {
					tv_type = 4; // 养身
					NewDTVApp.mYSCates.add(current_id);
				} else if (current_id
						.equals("ff0709e5-b558-40c8-8577-0daed8ac2a6e")) {
					tv_type = 5; // 卡通
					NewDTVApp.mCartoonCates.add(current_id);
				} else if (current_id
						.equals("a703de37-c670-4fc7-ab82-0a7bc0806bf9")) {
					tv_type = 7; // 追剧-电影
					NewDTVApp.mSerialMovieCates.add(current_id);
				} else if (current_id
						.equals("a0ad334b-9661-4b15-851e-3d87f65d8a80")) {
					tv_type = 6; // 追剧-电视剧
					NewDTVApp.mSerialTVCates.add(current_id);
				} else if (current_id
						.equals("77753b25-df72-4d28-9ef3-70f74613d23c")
						|| current_id
								.equals("321d1386-725f-4d63-b62c-809ee66d5af7")) {
					// 追剧-综艺
					NewDTVApp.mSerialZYCates.add(current_id);
				} else {
					tv_type = -1;
				}

				// Stored on the result so findCategory can search mCategoryList by type.
				result.setTvType(tv_type);

				// Makes sure an empty column list exists for the type, type 8 included; the
				// depth-2 children below fill it.
				if ((tv_type != -1)
						&& (false == NewDTVApp.mCateColumnMap
								.containsKey(tv_type))) {
					NewDTVApp.mCateColumnMap.put(tv_type,
							new ArrayList<GetColumnsResultData>());
				}

				mCategoryList.add(result);

			} else {
				// A child inherits the type of whichever set holds its parent id and adds its own
				// id to that set, so its own children resolve too. For example, depth-2 X under
				// the TV id gets 0 and joins mTvCates, and a depth-3 Y under X then also gets 0.
				String parent_id = result.getParent_id();
				if (NewDTVApp.mTvCates.contains(parent_id)) {
					tv_type = 0; // 电视
					NewDTVApp.mTvCates.add(result.getCategory_id());
				} else if (NewDTVApp.mMovieCates.contains(parent_id)) {
					tv_type = 1; // 电影
					NewDTVApp.mMovieCates.add(result.getCategory_id());
				} else if (NewDTVApp.mZYCates.contains(parent_id)) {
					tv_type = 2; // 综艺
					NewDTVApp.mZYCates.add(result.getCategory_id());
				} else if (NewDTVApp.mTSCates.contains(parent_id)) {
					tv_type = 3; // 探索
					NewDTVApp.mTSCates.add(result.getCategory_id());
				} else if (NewDTVApp.mYSCates.contains(parent_id)) {
					tv_type = 4; // 养身
					NewDTVApp.mYSCates.add(result.getCategory_id());
				} else if (NewDTVApp.mCartoonCates.contains(parent_id)) {
					tv_type = 5; // 卡通
					NewDTVApp.mCartoonCates.add(result.getCategory_id());
				} else if (NewDTVApp.mSerialMovieCates.contains(parent_id)) {
					tv_type = 7; // 追剧-电影
					NewDTVApp.mSerialMovieCates.add(result.getCategory_id());
				} else if (NewDTVApp.mSerialTVCates.contains(parent_id)) {
					tv_type = 6; // 追剧-电视剧
					NewDTVApp.mSerialTVCates.add(result.getCategory_id());
				} else if (NewDTVApp.mSerialZYCates.contains(parent_id)) {
					// 追剧-综艺
					NewDTVApp.mSerialZYCates.add(result.getCategory_id());
				} else {
					tv_type = -1;
				}
				result.setTvType(tv_type);

				// Only depth-2 children are listed in mCateColumnMap; deeper ones are typed and
				// stored but not listed.
				if ((tv_type != -1) && (result.getDepth() == 2)) {
					if (false == NewDTVApp.mCateColumnMap
							.containsKey(tv_type)) {
						NewDTVApp.mCateColumnMap.put(tv_type,
								new ArrayList<GetColumnsResultData>());
					}
					NewDTVApp.mCateColumnMap.get(tv_type).add(result);
				}
			}

			// One Category row per kept entry: short_title holds the poster URL and type holds the
			// resolved tv_type, including -1 and 8. Both refresh passes read the tree back from
			// these rows by parent id.
			Category c = new Category();

			c.setCategory_id(result.getCategory_id());
			c.setSequence(result.getSequence());
			c.setTitle(result.getTitle());
			c.setParent_id(result.getParent_id());
			c.setShort_title(Utils.getPosterUrl(result));
			c.setSubtitle(result.getSubtitle());
			c.setDepth(result.getDepth());
			c.setState(0);
			c.setType(tv_type);
			mVodDao.addCategorys(c);
		}

		mainHanlder.post(mGetSubGategory);
	}

	/**
	 * Retry of the column request, posted by the error callback.
	 */
	private Runnable mGetComlun = new Runnable() {
		@Override
		public void run() {
			getColumnsPresenter.requestData("movie", false);
		}
	};

	/**
	 * On a column error, closes the dialog and retries 1 s later; removing any pending retry first
	 * keeps at most one queued. bGetAllMovieDone is set, so keys work while retries go on.
	 */
	@Override
	public void showErrDialogGetColumnContents(String str, int requestType) {
		LogUtil.d(TAG,
				"showErrDialogGetColumnContents now:"
						+ System.currentTimeMillis());
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				closeProgressDialog();
			}
		});
		mainHanlder.removeCallbacks(mGetComlun);
		mainHanlder.postDelayed(mGetComlun, 1000);
		bGetAllMovieDone = true;
	}

	@Override
	public void onSucceedGetHotMovie(GetHotMovieResult movieResult) {
		LogUtil.d(TAG, "onSucceedGetHotMovie ");
		if (movieResult == null || movieResult.getData() == null
				|| movieResult.getData().size() <= 0) {
			 // An empty result sends a new request at once, with no delay and no limit.
			 getHotMoviePresenter.request(false, 0, 1000);
			 return;
		}

		// mHotMovie holds the same list object that is sorted below, so it sees the ascending
		// sequence order that mShowImage relies on for slot placement.
		mHotMovie = movieResult;
		Collections.sort(movieResult.getData(), new Comparator<MovieDetail>() {
			@Override
			public int compare(MovieDetail lhs, MovieDetail rhs) {
				if (lhs.getSequence() > rhs.getSequence()) {
					return 1;
				} else if (lhs.getSequence() == rhs.getSequence()) {
					return 0;
				} else {
					return -1;
				}
			}
		});

		mainHanlder.post(mShowImage);

	}

	@Override
	public void showErrDialogGetHotMovie(String str) {
		LogUtil.i(TAG, "showErrDialogGetHotMovie str=" + str);
		// Errors also retry at once.
		getHotMoviePresenter.request(false, 0, 1000);
	}

	/**
	 * Runs on the main thread after the columns load: unblocks keys, starts the first refresh pass
	 * on a new thread and closes the loading dialog.
	 */
	private Runnable mGetSubGategory = new Runnable() {
		@Override
		public void run() {
			bGetAllMovieDone = true;
			
			LogUtil.i(TAG,
					"mGetSubGategory bGetAllMovieDone:true,now:"
							+ System.currentTimeMillis());

			/**
			 * 获取电影Url，查询电影链接
			 */
			new Thread(mGetMovieList).start();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					closeProgressDialog();
				}
			});
		}
	};

	private Runnable mFinishRun = new Runnable() {
		@Override
		public void run() {
			closeProgressDialog();
			bGetAllMovieDone = true;
			System.gc();
			System.gc();
		}
	};

	/**
	 * First refresh pass, run on a worker thread. For each top-level column it builds one list:
	 * one not-yet-used special category, then the column itself unless it is special, then its
	 * subtree to four levels in pre-order, with each level sorted by sequence and special ids
	 * skipped. One EpgTask per list, plus one EpgTodayTask, run on AsyncTask.THREAD_POOL_EXECUTOR.
	 */
	private Runnable mGetMovieList = new Runnable() {
		@Override
		public void run() {
			// Set here on the worker thread; the refresh button and the clock tick read it on the
			// main thread.
			isRefreshing = true;
			mRefreshingStart = System.currentTimeMillis();
			LogUtil.i(TAG, "mGetMovieList mRefreshingStart:"
					+ mRefreshingStart);
			// The UI work goes to the main thread as messages: 206 starts the spinner, and 205
			// begins the 5 s status poll after 500 ms.
			mainHanlder.sendEmptyMessage(206);
			mainHanlder.sendEmptyMessageDelayed(205, 500);

			if (mCategoryList != null && mCategoryList.size() > 0) {
				for (int i = 0; i < mCategoryList.size(); i++) {
					EpgDData epgDData = null;

					List<EpgDData> epgdDataList = new ArrayList<EpgDData>();
					// HashMap iteration order is unspecified, so which special category joins
					// which top-level column doesn't follow insertion order.
					if (mSpecialCategoryMaps.size() > 0) {
						Set<String> cates = mSpecialCategoryMaps.keySet();
						Iterator<String> iter = cates.iterator();

						while (iter.hasNext()) {
							String key = iter.next();
							String title = mSpecialCategoryMaps
									.get(key);

							if (title == null)
								continue;

							epgDData = new EpgDData();
							epgDData.status = 0;
							epgDData.category_id = key;
							epgDData.title = title;

							// An existing row keeps its updateDate and only has its status reset
							// to 0; a new row gets status 0, and its entry starts from the 1970
							// value.
							EpgDl epgDl = mVodDao
									.queryEpgDlById(epgDData.category_id);
							if (null != epgDl) {
								epgDl.status = 0;
								if (null != epgDl.updateDate)
									epgDData.updateDate = new String(
											epgDl.updateDate);
								else
									epgDData.updateDate = "1970-01-01T00:00:00";

								epgDData.LastDate = epgDData.updateDate;
								mVodDao.addEpgDl(epgDl);
							} else {
								epgDl = new EpgDl();
								epgDl.category_id = epgDData.category_id;
								epgDl.status = 0;
								mVodDao.addEpgDl(epgDl);
								epgDData.updateDate = "1970-01-01T00:00:00";
								epgDData.LastDate = epgDData.updateDate;
							}

							epgdDataList.add(epgDData);
							// Removing through the map invalidates the iterator; the break right
							// after it keeps the iterator from being advanced, which would throw
							// ConcurrentModificationException.
							mSpecialCategoryMaps.remove(key);
							mSpecialCategorySets.add(key);
							// 每个栏目只处理一个特别栏目
							break;
						}
					}

					// Skipped if this column's id was handed out as a special category.
					if (!mSpecialCategorySets.contains(mCategoryList.get(i)
							.getCategory_id())) {
						epgDData = new EpgDData();
						epgDData.status = 0;
						epgDData.category_id = mCategoryList.get(i)
								.getCategory_id();
						epgDData.title = mCategoryList.get(i).getTitle();

						EpgDl epgDl = mVodDao
								.queryEpgDlById(epgDData.category_id);
						if (null != epgDl) {
							epgDl.status = 0;
							if (null != epgDl.updateDate)
								epgDData.updateDate = new String(
										epgDl.updateDate);
							else
								epgDData.updateDate = "1970-01-01T00:00:00";

							epgDData.LastDate = epgDData.updateDate;
							mVodDao.addEpgDl(epgDl);
						} else {
							epgDl = new EpgDl();
							epgDl.category_id = epgDData.category_id;
							epgDl.status = 0;
							mVodDao.addEpgDl(epgDl);
							epgDData.updateDate = "1970-01-01T00:00:00";
							epgDData.LastDate = epgDData.updateDate;
						}

						epgdDataList.add(epgDData);
					}

					// Children come from the Category rows stored in onSucceedGetColumnContents.
					List<Category> subCategoryList = mVodDao
							.queryCategoryByParentId(mCategoryList.get(i)
									.getCategory_id());
					if ((subCategoryList != null)
							&& (subCategoryList.size() > 0)) {

						Collections.sort(subCategoryList,
								new Comparator<Category>() {
									@Override
									public int compare(Category lhs,
											Category rhs) {
										if (lhs.getSequence() > rhs
												.getSequence()) {
											return 1;
										} else if (lhs.getSequence() == rhs
												.getSequence()) {
											return 0;
										} else {
											return -1;
										}
									}
								});
						// Get two level category url.
						for (int sub = 0; sub < subCategoryList.size(); sub++) {
							// For column A with children A1 and A2, where A2 has child A2a, the
							// list becomes [special, A, A1, A2, A2a].
							if (!mSpecialCategorySets
									.contains(subCategoryList.get(sub)
											.getCategory_id())) {
								epgDData = new EpgDData();
								epgDData.status = 0;
								epgDData.category_id = subCategoryList.get(sub)
										.getCategory_id();
								epgDData.title = subCategoryList.get(sub)
										.getTitle();

								EpgDl epgDl = mVodDao
										.queryEpgDlById(epgDData.category_id);
								if (null != epgDl) {
									epgDl.status = 0;
									if (null != epgDl.updateDate)
										epgDData.updateDate = new String(
												epgDl.updateDate);
									else
										epgDData.updateDate = "1970-01-01T00:00:00";

									epgDData.LastDate = epgDData.updateDate;
									mVodDao.addEpgDl(epgDl);
								} else {
									epgDl = new EpgDl();
									epgDl.category_id = epgDData.category_id;
									epgDl.status = 0;
									mVodDao.addEpgDl(epgDl);
									epgDData.updateDate = "1970-01-01T00:00:00";
									epgDData.LastDate = epgDData.updateDate;
								}

								epgdDataList.add(epgDData);
							}

							List<Category> subsubCategoryList = mVodDao
									.queryCategoryByParentId(subCategoryList
											.get(sub).getCategory_id());
							if ((subsubCategoryList != null)
									&& (subsubCategoryList.size() > 0)) {
								LogUtil.d(TAG, "has 3 level cate.");

								Collections.sort(subsubCategoryList,
										new Comparator<Category>() {
											@Override
											public int compare(Category lhs,
													Category rhs) {
												if (lhs.getSequence() > rhs
														.getSequence()) {
													return 1;
												} else if (lhs.getSequence() == rhs
														.getSequence()) {
													return 0;
												} else {
													return -1;
												}
											}
										});
								for (int subsub = 0; subsub < subsubCategoryList
										.size(); subsub++) {
									if (!mSpecialCategorySets
											.contains(subsubCategoryList
													.get(subsub)
													.getCategory_id())) {
										epgDData = new EpgDData();
										epgDData.status = 0;
										epgDData.category_id = subsubCategoryList
												.get(subsub).getCategory_id();
										epgDData.title = subsubCategoryList
												.get(subsub).getTitle();

										EpgDl epgDl = mVodDao
												.queryEpgDlById(epgDData.category_id);
										if (null != epgDl) {
											epgDl.status = 0;
											if (null != epgDl.updateDate)
												epgDData.updateDate = new String(
														epgDl.updateDate);
											else
												epgDData.updateDate = "1970-01-01T00:00:00";

											epgDData.LastDate = epgDData.updateDate;
											mVodDao.addEpgDl(epgDl);
										} else {
											epgDl = new EpgDl();
											epgDl.category_id = epgDData.category_id;
											epgDl.status = 0;
											mVodDao.addEpgDl(epgDl);
											epgDData.updateDate = "1970-01-01T00:00:00";
											epgDData.LastDate = epgDData.updateDate;
										}

										epgdDataList.add(epgDData);
									}

									List<Category> subsubsubCategoryList = mVodDao
											.queryCategoryByParentId(subsubCategoryList
													.get(subsub)
													.getCategory_id());

									if ((subsubsubCategoryList != null)
											&& (subsubsubCategoryList.size() > 0)) {
										LogUtil.d(TAG, "has 4 level cate.");

										Collections
												.sort(subsubsubCategoryList,
														new Comparator<Category>() {
															@Override
															public int compare(
																	Category lhs,
																	Category rhs) {
																if (lhs.getSequence() > rhs
																		.getSequence()) {
																	return 1;
																} else if (lhs.getSequence() == rhs
																		.getSequence()) {
																	return 0;
																} else {
																	return -1;
																}
															}
														});
										for (int subsubsub = 0; subsubsub < subsubsubCategoryList
												.size(); subsubsub++) {
											if (!mSpecialCategorySets
													.contains(subsubsubCategoryList
															.get(subsubsub)
															.getCategory_id())) {
												epgDData = new EpgDData();
												epgDData.status = 0;
												epgDData.category_id = subsubsubCategoryList
														.get(subsubsub)
														.getCategory_id();
												epgDData.title = subsubsubCategoryList
														.get(subsubsub)
														.getTitle();

												EpgDl epgDl = mVodDao
														.queryEpgDlById(epgDData.category_id);
												if (null != epgDl) {
													epgDl.status = 0;
													if (null != epgDl.updateDate)
														epgDData.updateDate = new String(
																epgDl.updateDate);
													else
														epgDData.updateDate = "1970-01-01T00:00:00";

													epgDData.LastDate = epgDData.updateDate;
													mVodDao.addEpgDl(epgDl);
												} else {
													epgDl = new EpgDl();
													epgDl.category_id = epgDData.category_id;
													epgDl.status = 0;
													mVodDao.addEpgDl(epgDl);
													epgDData.updateDate = "1970-01-01T00:00:00";
													epgDData.LastDate = epgDData.updateDate;
												}

												epgdDataList.add(epgDData);
											}
										}
									}
								}
							}
						}
					}

					// One task per top-level column, even when its list ended up empty.
					EpgTask epgTask = new EpgTask();
					epgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							epgdDataList);
					mGetEpgTaskList.add(epgTask);
				}
				// Get epg today.
				List<EpgDData> epgTodayList = new ArrayList<EpgDData>();
				// A single 'today' entry with an empty category id and the 1970 start date drives
				// EpgTodayTask; it is created only when mCategoryList isn't empty.
				EpgDData epgTodayData = new EpgDData();
				epgTodayData.status = 0;
				epgTodayData.category_id = "";
				epgTodayData.title = "today";
				epgTodayData.updateDate = "1970-01-01T00:00:00";
				epgTodayData.LastDate = epgTodayData.updateDate;
				epgTodayList.add(epgTodayData);

				mEpgTodayTask = new EpgTodayTask();
				mEpgTodayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						epgTodayList);
				mGetEpgTaskList.add(mEpgTodayTask);
			}
		}
	};

	/**
	 * 用于栏目刷新后，主页的刷新
	 */
	private Runnable mRefreshMovieList = new Runnable() {
		// Full refresh, run on the main thread from the refresh button or the daily tick. It
		// cancels running tasks, restarts the spinner and status poll, and for each top-level
		// column that has children it queues the whole subtree, deepest level first, with every
		// entry starting from the 1970 date. The top-level columns themselves, top-level columns
		// without children and the special categories aren't queued here.
		@Override
		public void run() {
			isRefreshing = true;
			// Cancelled tasks stay in mGetEpgTaskList until message 205 clears it.
			for (int i = 0; i < mGetEpgTaskList.size(); i++) {
				mGetEpgTaskList.get(i).cancel(true);
			}

			mRefreshingStart = System.currentTimeMillis();
			// Started directly because this pass already runs on the main thread.
			mRefresh.startAnimation(AnimationUtils.loadAnimation(
					MainActivity.this, R.anim.loading_rotate));

			mainHanlder.sendEmptyMessageDelayed(205, 500);

			if (mCategoryList != null && mCategoryList.size() > 0) {
				for (int i = 0; i < mCategoryList.size(); i++) {
					EpgDData epgDData = null;

					List<Category> subCategoryList = mVodDao
							.queryCategoryByParentId(mCategoryList.get(i)
									.getCategory_id());
					if ((subCategoryList != null)
							&& (subCategoryList.size() > 0)) {
						List<EpgDData> epgdDataList = new ArrayList<EpgDData>();

						// Get two level category url.
						for (int sub = 0; sub < subCategoryList.size(); sub++) {

							// For child A1 with grandchild A1x and great-grandchild A1x1, the
							// order is [A1x1, A1x, A1].
							List<Category> subsubCategoryList = mVodDao
									.queryCategoryByParentId(subCategoryList
											.get(sub).getCategory_id());
							if ((subsubCategoryList != null)
									&& (subsubCategoryList.size() > 0)) {
								LogUtil.d(TAG, "has 3 level cate.");
								for (int subsub = 0; subsub < subsubCategoryList
										.size(); subsub++) {
									List<Category> subsubsubCategoryList = mVodDao
											.queryCategoryByParentId(subsubCategoryList
													.get(subsub)
													.getCategory_id());
									if ((subsubsubCategoryList != null)
											&& (subsubsubCategoryList.size() > 0)) {
										LogUtil.d(TAG, "has 4 level cate.");
										for (int subsubsub = 0; subsubsub < subsubsubCategoryList
												.size(); subsubsub++) {
											epgDData = new EpgDData();
											epgDData.status = 0;
											epgDData.category_id = subsubsubCategoryList
													.get(subsubsub)
													.getCategory_id();
											epgDData.title = subsubsubCategoryList
													.get(subsubsub).getTitle();
											// Every entry restarts from the 1970 value, whatever
											// updateDate is stored for it.
											epgDData.updateDate = "1970-01-01T00:00:00";
											epgDData.LastDate = epgDData.updateDate;
											epgdDataList.add(epgDData);
										}
									}
									epgDData = new EpgDData();
									epgDData.status = 0;
									epgDData.category_id = subsubCategoryList
											.get(subsub).getCategory_id();
									epgDData.title = subsubCategoryList.get(
											subsub).getTitle();
									epgDData.updateDate = "1970-01-01T00:00:00";
									epgDData.LastDate = epgDData.updateDate;
									epgdDataList.add(epgDData);
								}
							}

							epgDData = new EpgDData();
							epgDData.status = 0;
							epgDData.category_id = subCategoryList.get(sub)
									.getCategory_id();
							epgDData.title = subCategoryList.get(sub)
									.getTitle();
							epgDData.updateDate = "1970-01-01T00:00:00";
							epgDData.LastDate = epgDData.updateDate;
							epgdDataList.add(epgDData);
						}

						// Sets every queued row to status 0, creating missing rows, so the 205
						// poll waits for them.
						for (EpgDData queued : epgdDataList) {
							EpgDl epgDl = mVodDao.queryEpgDlById(queued.category_id);
							if (null == epgDl) {
								epgDl = new EpgDl();
								epgDl.category_id = queued.category_id;
							}
							epgDl.status = 0;
							mVodDao.addEpgDl(epgDl);
						}

						EpgTask epgTask = new EpgTask();
						epgTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, epgdDataList);
						mGetEpgTaskList.add(epgTask);
					}
				}

				// Get epg today.
				List<EpgDData> epgTodayList = new ArrayList<EpgDData>();
				EpgDData epgTodayData = new EpgDData();
				epgTodayData.status = 0;
				epgTodayData.category_id = "";
				epgTodayData.title = "today";
				epgTodayData.updateDate = "1970-01-01T00:00:00";
				epgTodayData.LastDate = epgTodayData.updateDate;
				epgTodayList.add(epgTodayData);

				mEpgTodayTask = new EpgTodayTask();
				mEpgTodayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						epgTodayList);
				mGetEpgTaskList.add(mEpgTodayTask);
			}
		}
	};

	/**
	 * Shown for notice messages 200-202 and released by mClearFloatWindow or onDestroy.
	 */
	private NoticeWindow mNoticeDialog = null;

	/**
	 * Returns the first depth-1 column with the given tv_type in sequence order, or null when none
	 * matches or the columns haven't loaded; for type 8 this is whichever of the two
	 * serial-variety ids sorted first.
	 */
	private GetColumnsResultData findCategory(int type) {
		for (int index = 0; index < mCategoryList.size(); index++) {
			if (mCategoryList.get(index).getTvType() == type) {
				return mCategoryList.get(index);
			}
		}

		return null;
	}

	/**
	 * Tabs and shortcut tiles open NewVodTypeActivity with the matching depth-1 column (tabs use
	 * types 0-5, the shortcuts 7, 6 and 8) and do nothing when findCategory returns null.
	 * Recommendation tiles open NewDetailActivity for their movieDetailList item, and collect and
	 * history open UserActivity with a TYPE extra.
	 */
	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick v=" + v);
		Intent intent;
		switch (v.getId()) {
		case R.id.main_tab_item_tv: // 电视
			GetColumnsResultData result = findCategory(0);
			if (result != null) {
				intent = new Intent();
				intent.putExtra("VOD_TYPE", result);
				intent.setClass(MainActivity.this,
						NewVodTypeActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.main_tab_item_movie: // 电影
			result = findCategory(1);
			if (result != null) {
				intent = new Intent();
				intent.putExtra("VOD_TYPE", result);
				intent.setClass(MainActivity.this,
						NewVodTypeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.main_tab_item_zongyi: // 综艺
			result = findCategory(2);
			if (result != null) {
				intent = new Intent();
				intent.putExtra("VOD_TYPE", result);
				intent.setClass(MainActivity.this,
						NewVodTypeActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.main_tab_item_tansuo: // 探索
			result = findCategory(3);
			if (result != null) {
				intent = new Intent();
				intent.putExtra("VOD_TYPE", result);
				intent.setClass(MainActivity.this,
						NewVodTypeActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.main_tab_item_yangsheng: // 养生
			result = findCategory(4);
			if (result != null) {
				intent = new Intent();
				intent.putExtra("VOD_TYPE", result);
				intent.setClass(MainActivity.this,
						NewVodTypeActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.main_tab_item_cartoon: // 卡通
			result = findCategory(5);
			if (result != null) {
				intent = new Intent();
				intent.putExtra("VOD_TYPE", result);
				intent.setClass(MainActivity.this,
						NewVodTypeActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.left_1_re: // 追剧-电影,上方竖着的
			result = findCategory(7);
			if (result != null) {
				intent = new Intent();
				intent.putExtra("VOD_TYPE", result);
				intent.setClass(MainActivity.this,
						NewVodTypeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.left_2_re: // 追剧+电视剧,上方竖着的
			result = findCategory(6);
			if (result != null) {
				intent = new Intent();
				intent.putExtra("VOD_TYPE", result);
				intent.setClass(MainActivity.this,
						NewVodTypeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.left_3_re: // 追剧+综艺,上方竖着的
			result = findCategory(8);
			if (result != null) {
				intent = new Intent();
				intent.putExtra("VOD_TYPE", result);
				intent.setClass(MainActivity.this,
						NewVodTypeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.relative_recomend_big:
			// 左边的大图
			synchronized (this) {
				// The big tile opens whichever item mCurPos shows at the moment of the click.
				if ((mHotMovie != null)
						&& (movieDetailList != null)
						&& (movieDetailList.size() > mCurPos)) {
					LogUtil.d(TAG, "mcurpos = " + mCurPos);
					intent = new Intent();
					intent.putExtra("movie_id",
							movieDetailList.get(mCurPos).getMovie_id());
					intent.putExtra("category_id", movieDetailList
							.get(mCurPos).getCategory_id());
					intent.setClass(MainActivity.this,
							NewDetailActivity.class);
					startActivity(intent);
				}
			}

			break;
		case R.id.relative_index_collect:
			intent = new Intent();
			intent.putExtra("TYPE", "Collect");
			intent.setClass(MainActivity.this, UserActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_index_history:
			intent = new Intent();
			intent.putExtra("TYPE", "History");
			intent.setClass(MainActivity.this, UserActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_recomend_vertical_one:
			// Fixed-index tiles open only when movieDetailList is long enough to have their item;
			// otherwise the click is ignored.
			if ((mHotMovie != null)
					&& (movieDetailList != null)
					&& (movieDetailList.size() > 5)) {
				intent = new Intent();
				intent.putExtra("movie_id", movieDetailList.get(5)
						.getMovie_id());
				intent.putExtra("category_id", movieDetailList.get(5)
						.getCategory_id());
				intent.setClass(MainActivity.this,
						NewDetailActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.relative_recomend_vertical_two:
			if ((mHotMovie != null)
					&& (movieDetailList != null)
					&& (movieDetailList.size() > 6)) {
				intent = new Intent();
				intent.putExtra("movie_id", movieDetailList.get(6)
						.getMovie_id());
				intent.putExtra("category_id", movieDetailList.get(6)
						.getCategory_id());
				intent.setClass(MainActivity.this,
						NewDetailActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.relative_recomend_small_one:
			if ((mHotMovie != null)
					&& (movieDetailList != null)
					&& (movieDetailList.size() > 1)) {
				intent = new Intent();
				intent.putExtra("movie_id", movieDetailList.get(1)
						.getMovie_id());
				intent.putExtra("category_id", movieDetailList.get(1)
						.getCategory_id());
				intent.setClass(MainActivity.this,
						NewDetailActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.relative_recomend_small_two:
			if ((mHotMovie != null)
					&& (movieDetailList != null)
					&& (movieDetailList.size() > 2)) {
				intent = new Intent();
				intent.putExtra("movie_id", movieDetailList.get(2)
						.getMovie_id());
				intent.putExtra("category_id", movieDetailList.get(2)
						.getCategory_id());
				intent.setClass(MainActivity.this,
						NewDetailActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.relative_recomend_small_three:
			if ((mHotMovie != null)
					&& (movieDetailList != null)
					&& (movieDetailList.size() > 3)) {
				intent = new Intent();
				intent.putExtra("movie_id", movieDetailList.get(3)
						.getMovie_id());
				intent.putExtra("category_id", movieDetailList.get(3)
						.getCategory_id());
				intent.setClass(MainActivity.this,
						NewDetailActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.relative_recomend_small_four:
			if ((mHotMovie != null)
					&& (movieDetailList != null)
					&& (movieDetailList.size() > 4)) {
				intent = new Intent();
				intent.putExtra("movie_id", movieDetailList.get(4)
						.getMovie_id());
				intent.putExtra("category_id", movieDetailList.get(4)
						.getCategory_id());
				intent.setClass(MainActivity.this,
						NewDetailActivity.class);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}
}
