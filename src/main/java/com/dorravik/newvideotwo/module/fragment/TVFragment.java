/*
 * Shows one category page of a TV home screen: fav and history tiles, up to five category labels,
 * a big banner that cycles through the first two movies, and two small banners for the third and
 * fourth. Data comes in as arguments through newInstance and onCreate, or later through Refresh.
 * lazyLoad falls back to NewDTVApp's per-type maps when either list is null or empty, then SetCate
 * and SetBanner redraw into the views that initView looked up after inflation. mHandler drives the
 * mSwitchImage rotation, which shares mCurPos with onClick and onFocusChange so the big banner
 * opens and describes the movie it currently shows. Focus changes scale the focused tile, raise it
 * above its neighbours and show or hide banner titles.
 */
package com.dorravik.newvideotwo.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.base.BaseFragment;
import com.dorravik.newvideotwo.module.category.NewVodTypeActivity;
import com.dorravik.newvideotwo.module.detail.NewDetailActivity;
import com.dorravik.newvideotwo.module.history.UserActivity;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResultData;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.ImageLoaderUtil;
import com.dorravik.newvideotwo.utils.Utils;
import com.dorravik.newvideotwo.view.OnDefaultFocusPositionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The fragment is its own click, focus and default-focus listener; each of the ten tile containers
 * wired in initView reports to onClick and onFocusChange, which branch on the view id.
 */
public class TVFragment extends BaseFragment implements View.OnClickListener, OnDefaultFocusPositionListener, View.OnFocusChangeListener {
    /**
     * Log tag for this class; its messages appear under the name BaseFragment.
     */
    private static final String TAG = "BaseFragment";
    /**
     * Index into movieDetailList of the movie the big banner shows. mSwitchImage keeps it at 0 or
     * 1, SetBanner resets it to 0, and onClick and onFocusChange read it to pick the movie to open
     * or describe.
     */
    private int mCurPos = 0;
    /**
     * Category type read from the arguments in onCreate. It keys NewDTVApp.mCateColumnMap and
     * mCateHotMovieMap in lazyLoad, selects the labels in SetFavHistory and decides where the fav
     * tile leads in onClick.
     */
    private int type = 0;
    private RelativeLayout mFavRe;
    private TextView mFavText;
    private RelativeLayout mHistoryRe;
    private TextView mHistoryText;
    private RelativeLayout mCate1Re;
    private TextView mCate1Text;
    private RelativeLayout mCate2Re;
    private TextView mCate2Text;
    private RelativeLayout mCate3Re;
    private TextView mCate3Text;
    private RelativeLayout mCate4Re;
    private TextView mCate4Text;
    private RelativeLayout mCate5Re;
    private TextView mCate5Text;
    /**
     * The five category labels in screen order, so label i shows cateList entry i. It is null
     * until initView runs, which makes SetCate do nothing before inflation.
     */
    private List<TextView> cateViewList;

    private RelativeLayout mBannerBigRe;
    private ImageView mBannerBigImage;
    private RelativeLayout mBanner1Re;
    private ImageView mBanner1Image;
    private RelativeLayout mBanner2Re;
    private ImageView mBanner2Image;

    /**
     * Values for type. SetFavHistory gives 0, 2, 3, 4 and 5 the general fav label, 1 the movie
     * label, and leaves the layout's own text for -1 and for 6 to 8.
     */
    public static final int CATE_TYPE_NONE = -1;
    public static final int CATE_TYPE_TV = 0;
    public static final int CATE_TYPE_MOVIE = 1;
    public static final int CATE_TYPE_ZONGYI = 2;
    public static final int CATE_TYPE_TANSUO = 3;
    public static final int CATE_TYPE_YANGSHENG = 4;
    public static final int CATE_TYPE_CARTOON = 5;
    public static final int CATE_TYPE_SERIAL_TV = 6; //电视剧
    public static final int CATE_TYPE_SERIAL_MOVIE = 7;  //电影
    public static final int CATE_TYPE_SERIAL_ZY = 8; //综艺

    /**
     * Index in movieDetailList of the movie in the first small banner; indices 0 and 1 belong to
     * the big banner's rotation and FIRST_BANNER_NUMBER + 1, which is 3, to the second small
     * banner.
     */
    public static final int FIRST_BANNER_NUMBER = 2;//banner图还有三张、一张大图，小图二

    /**
     * View of the latest focus event, gained or lost; setDefaultFocusPosition sends focus back to
     * it.
     */
    private View mCurrentFocusView = null;

    /**
     * Banner movies and category columns. Both are replaced as a whole by onCreate, Refresh and
     * lazyLoad, and only the category list is reordered after it arrives.
     */
    List<MovieDetail> movieDetailList = null;
    List<GetColumnsResultData> cateList = null;

    /**
     * Built with no Looper argument, so it is bound to the thread that constructs the fragment,
     * and mSwitchImage runs there while it touches views.
     */
    private Handler mHandler = new Handler();
    private ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();

    /**
     * 轮播图  定时切换大图
     */
    private Runnable mSwitchImage = new Runnable() {

        // Each tick advances mCurPos, reloads the big image and, if the big tile has focus,
        // rewrites its title and state to match.
        @Override
        public void run() {
            synchronized (this) {
                // A null list ends the rotation, because the repost at the bottom is never
                // reached; SetBanner has to run again to start it.
                if (movieDetailList == null) {
                    return;
                }
                String url;
                // With two or more movies only indices 0 and 1 take turns, for example 0, 1, 0, 1;
                // indices 2 and 3 stay on the small banners.
                if (movieDetailList.size() >= 2) {
                    if (mCurPos < 1) {
                        mCurPos += 1;
                    } else if (mCurPos == 1) {
                        mCurPos = 0;
                    }

                } else {
                    // An empty list also ends the rotation without a repost.
                    if (movieDetailList.size() <= 0) {
                        return;
                    }
                    // With exactly one movie mCurPos is 0, which equals size - 1, so it stays 0
                    // and the same image reloads on each tick.
                    if (mCurPos < movieDetailList.size() - 1) {
                        mCurPos += 1;
                    } else if (mCurPos == movieDetailList.size() - 1) {
                        mCurPos = 0;
                    }
                }
                // The banner URL is used when getBannerUrl returns non-null; otherwise the poster
                // URL is used.
                url = Utils.getBannerUrl(movieDetailList.get(mCurPos)) != null ? Utils.getBannerUrl(movieDetailList.get(mCurPos)) : Utils.getPosterUrl(movieDetailList.get(mCurPos));
                // The rotation loads with the scaleback animation, while SetBanner's first load
                // uses anim_zoom_in.
                imageLoaderUtil.loadImage_a(url, mBannerBigImage, getActivity(), R.mipmap.default_orientatino_small, R.anim.scaleback);
                // The overlay text follows the new image only while the big tile holds focus;
                // otherwise onFocusChange fills it on the next focus gain.
                if (mBannerBigRe.hasFocus() && movieDetailList != null && movieDetailList.size() > mCurPos) {

                    MovieDetail movieDetail = movieDetailList.get(mCurPos);
                    TextView textViewtitle = mBannerBigRe.findViewById(R.id.banner_big_title);
                    TextView stateTv = mBannerBigRe.findViewById(R.id.banner_big_state);
                    // Here the title and state are shown only for media type "serial", while
                    // onFocusChange uses the test getType() != 1 instead.
                    if (textViewtitle != null && stateTv != null && movieDetail.getMedia_type().equals("serial")) {
                        textViewtitle.setSelected(true);
                        stateTv.setSelected(true);
                        textViewtitle.setVisibility(View.VISIBLE);
                        textViewtitle.setText(movieDetail.getTitle());
                        // State text: total 0 with 0 released hides it; released equal to a
                        // nonzero total shows the end-of-updates string; a nonzero total with
                        // fewer than 10 released pads one zero, so 7 of 20 gives update_set + "07"
                        // + sets and 0 of 20 gives "00"; otherwise any nonzero count is shown as
                        // is, so 12 of 20 gives "12" and 5 with total 0 gives "5".
                        if (movieDetail.getSerial_total() == 0 && movieDetail.getSerial_release_count() == 0) {
                            stateTv.setVisibility(View.GONE);
                        } else if ((movieDetail.getSerial_release_count() != 0) && (movieDetail.getSerial_total() != 0) && (movieDetail
                                .getSerial_release_count() == movieDetail.getSerial_total())) {
                            stateTv.setVisibility(View.VISIBLE);
                            stateTv.setText(mActivity.getString(R.string.end_of_video_update));
                        } else if ((movieDetail.getSerial_total() != 0) && (movieDetail.getSerial_release_count() < 10)) {
                            stateTv.setVisibility(View.VISIBLE);
                            stateTv.setText(mActivity.getString(R.string
                                    .update_set) + "0" + movieDetail.getSerial_release_count() + mActivity
                                    .getString(R.string.sets));
                        } else if (movieDetail.getSerial_release_count() != 0) {
                            stateTv.setVisibility(View.VISIBLE);
                            stateTv.setText(mActivity.getString(R
                                    .string.update_set) + movieDetail.getSerial_release_count() + mActivity
                                    .getString(R.string.sets));
                        }
                    }
                }
            }
            // Reposting unconditionally keeps the rotation alive every 8 seconds. It stops only
            // through the early returns above, removeCallbacksAndMessages in onCreateView, the
            // restart in SetBanner or onDestroyView.
            mHandler.postDelayed(mSwitchImage, 8000);
        }
    };

    /**
     * Packs type and both lists into the arguments for onCreate to read back. The Serializable
     * casts need list types that implement Serializable, such as ArrayList, or they throw
     * ClassCastException; null lists pass through.
     */
    public static TVFragment newInstance(List<GetColumnsResultData> cate, List<MovieDetail> movies, int type) {
        LogUtil.i(TAG, "TVFragment newInstance");
        TVFragment firstHomeFragment = new TVFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("cate", (Serializable) cate);
        bundle.putSerializable("movies", (Serializable) movies);
        firstHomeFragment.setArguments(bundle);
        return firstHomeFragment;
    }

    public int GetType() {
        return type;
    }

    /**
     * Takes new data from the host and redraws through lazyLoad. Sorting happens in place, so the
     * caller's own category list is reordered as well.
     */
    @Override
    public void Refresh(List<GetColumnsResultData> cate, List<MovieDetail> movies) {
        LogUtil.d(TAG, "refresh type=" + type);
        if (cate != null)
            LogUtil.d(TAG, " catelist:" + cate.size());
        if (movies != null)
            LogUtil.d(TAG, "movies:" + movies.size());

        cateList = cate;
        if (cateList != null) {
            // Ascending by getSequence, returning -1, 0 or 1 by direct comparison; for example
            // sequences 3, 1, 2 become 1, 2, 3. Collections.sort is stable, so entries with equal
            // sequence keep their order.
            Collections.sort(cateList, new Comparator<GetColumnsResultData>() {
                @Override
                public int compare(GetColumnsResultData arg0, GetColumnsResultData arg1) {
                    if (arg0.getSequence() > arg1.getSequence())
                        return 1;
                    else if (arg0.getSequence() == arg1.getSequence())
                        return 0;
                    return -1;
                }
            });
        }
        // The movie list keeps the order it arrives in; positions 0 to 3 decide which banner shows
        // which movie.
        movieDetailList = movies;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Returns before any drawing when there is no activity or it is destroyed.
        if (mActivity == null || mActivity.isDestroyed())
            return;

        LogUtil.d(TAG, "lazyLoad type=" + type);
        // If either list is null or empty, both are replaced from the cache for this type, so the
        // page never mixes a new list with a cached one. The cached category list is not sorted
        // here, and either map may return null, which both setters accept.
        if (cateList == null || cateList.size() == 0 || movieDetailList == null || movieDetailList.size() == 0) {
            cateList = NewDTVApp.mCateColumnMap.get(type);
            movieDetailList = NewDTVApp.mCateHotMovieMap.get(type);
        }

        // Both setters write into the views found by initView.
        SetCate();
        SetBanner();
    }


    @Override
    public void onDestroyView() {
        // The rotation loads into this view with the activity, so it ends with the view.
        mHandler.removeCallbacks(mSwitchImage);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            // Unchecked casts; the arguments hold whatever lists newInstance put there.
            cateList = (List<GetColumnsResultData>) getArguments().getSerializable("cate");
            if (cateList != null) {
                // Same ascending sort by sequence as in Refresh, so the labels appear in sequence
                // order from the first draw.
                Collections.sort(cateList, new Comparator<GetColumnsResultData>() {
                    @Override
                    public int compare(GetColumnsResultData arg0, GetColumnsResultData arg1) {
                        if (arg0.getSequence() > arg1.getSequence())
                            return 1;
                        else if (arg0.getSequence() == arg1.getSequence())
                            return 0;
                        return -1;
                    }
                });
            }

            movieDetailList = (List<MovieDetail>) getArguments().getSerializable("movies");
            // This post only happens with more than two movies, and onCreateView clears it again
            // with removeCallbacksAndMessages; the rotation then depends on SetBanner posting it.
            if (movieDetailList != null && movieDetailList.size() > 2) {
                mHandler.postDelayed(mSwitchImage, 8000);
            }
        }

    }

    /**
     * 填充生成View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is no parent to show in, so no view is created.
        if (container == null) {
            return null;
        }
        // Drops every pending callback on mHandler, including the rotation posted in onCreate. On
        // first inflation initView's SetBanner posts it again; when the view is reused, only a
        // later lazyLoad does.
        mHandler.removeCallbacksAndMessages(null);
        // view is kept between calls, so a second onCreateView reuses the inflated layout with its
        // listeners and data instead of inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tv, container, false);
            initView();
        } else {
            // A reused view still attached to its old parent has to be detached first, since
            // Android refuses to add a child that already has a parent.
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        }
        return view;
    }


    private void SetFavHistory() {
        // Called once from initView, so the labels follow the type read in onCreate.
        switch (type) {
            case CATE_TYPE_NONE:
                break;
            case CATE_TYPE_TV:
            case CATE_TYPE_CARTOON:
            case CATE_TYPE_TANSUO:
            case CATE_TYPE_YANGSHENG:
            case CATE_TYPE_ZONGYI:
                mFavText.setText(getString(R.string.home_fav));
                mHistoryText.setText(getString(R.string.home_history));
                break;
            // Only the movie type gets a separate fav label, matching onClick, where its fav tile
            // opens a fixed column rather than the collect list.
            case CATE_TYPE_MOVIE:
                mFavText.setText(getString(R.string.history_movie_collect));
                mHistoryText.setText(getString(R.string.home_history));
                break;
            default:
                break;
        }

    }

    private void SetCate() {
        // Labels use the title when the app language is "zh" and the subtitle for any other
        // language.
        String language = Utils.getLanguage(NewDTVApp.getApp());
        if (cateList != null && cateList.size() > 0 && cateViewList != null && cateViewList.size() > 0) {
            Log.d(TAG, "type=" + type + " cate size:" + cateList.size());
            int i = 0;
            // Fills the first min(cateList.size(), 5) labels; with three categories cate1 to cate3
            // are filled and i ends at 3.
            for (; i < cateList.size() && i < cateViewList.size(); i++) {
                if (language.equals("zh")) {
                    cateViewList.get(i).setText(cateList.get(i).getTitle());
                } else {
                    cateViewList.get(i).setText(cateList.get(i).getSubtitle());
                }
            }
            // The leftover labels are hidden, for example cate4 and cate5 when there are three
            // categories. Only the TextView is hidden; its container keeps its listeners, and
            // onClick's size checks make a click on it do nothing.
            if (i < cateViewList.size()) {
                for (int j = i; j < cateViewList.size(); j++) {
                    cateViewList.get(j).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置轮播图的图片
     */
    private void SetBanner() {
        // A refresh restarts the rotation from index 0 instead of adding a second one.
        mHandler.removeCallbacks(mSwitchImage);
        // The rotation restarts from the first movie, matching the image loaded just below.
        mCurPos = 0;
        if (movieDetailList == null) {
            return;
        }
        String url;
        // Index 0 goes to the big banner at once; index 1 appears there only after the first
        // 8-second tick.
        if (movieDetailList.size() > 0) {
            url = Utils.getBannerUrl(movieDetailList.get(0)) != null ? Utils.getBannerUrl(movieDetailList.get(0)) : Utils.getPosterUrl(movieDetailList.get(0));
            imageLoaderUtil.loadImage_a(url, mBannerBigImage, getActivity(), R.mipmap.default_orientatino_small, R.anim.anim_zoom_in);
            // The rotation is posted only with more than two movies, so with exactly two the big
            // banner stays on index 0.
            if (movieDetailList.size() > 2) {
                mHandler.postDelayed(mSwitchImage, 8000);
            }
        }
        // Index 2 fills the first small banner and index 3 the second; with fewer movies those
        // images keep whatever they showed before.
        if (movieDetailList.size() > 2) {
            url = Utils.getBannerUrl(movieDetailList.get(2)) != null ? Utils.getBannerUrl(movieDetailList.get(2)) : Utils.getPosterUrl(movieDetailList.get(2));
            imageLoaderUtil.loadImage_a(url, mBanner1Image, getActivity(), R.mipmap.default_orientatino_small, R.anim.anim_zoom_in);
        }
        if (movieDetailList.size() > 3) {
            url = Utils.getBannerUrl(movieDetailList.get(3)) != null ? Utils.getBannerUrl(movieDetailList.get(3)) : Utils.getPosterUrl(movieDetailList.get(3));
            imageLoaderUtil.loadImage_a(url, mBanner2Image, getActivity(), R.mipmap.default_orientatino_small, R.anim.anim_zoom_in);

        }
    }

    /**
     * 初始化view
     */
    public void initView() {
        // Runs once per inflated layout: looks up every tile, wires the listeners and then fills
        // labels and images.
        cateViewList = new ArrayList<>();

        mFavRe = view.findViewById(R.id.fav_re);
        mFavText = view.findViewById(R.id.fav_text);
        mHistoryRe = view.findViewById(R.id.history_re);
        mHistoryText = view.findViewById(R.id.history_text);
        mCate1Re = view.findViewById(R.id.cate1_re);
        mCate1Text = view.findViewById(R.id.cate1_text);
        mCate2Re = view.findViewById(R.id.cate2_re);
        mCate2Text = view.findViewById(R.id.cate2_text);
        mCate3Re = view.findViewById(R.id.cate3_re);
        mCate3Text = view.findViewById(R.id.cate3_text);
        mCate4Re = view.findViewById(R.id.cate4_re);
        mCate4Text = view.findViewById(R.id.cate4_text);
        mCate5Re = view.findViewById(R.id.cate5_re);
        mCate5Text = view.findViewById(R.id.cate5_text);

        // The order of these adds decides which category each label shows, matching onClick's
        // cate1 to cate5 cases.
        cateViewList.add(mCate1Text);
        cateViewList.add(mCate2Text);
        cateViewList.add(mCate3Text);
        cateViewList.add(mCate4Text);
        cateViewList.add(mCate5Text);

        mBanner1Re = view.findViewById(R.id.banner1_re);
        mBanner1Image = view.findViewById(R.id.banner1_image);
        mBanner2Re = view.findViewById(R.id.banner2_re);
        mBanner2Image = view.findViewById(R.id.banner2_image);
        mBannerBigRe = view.findViewById(R.id.banner_big_re);
        mBannerBigImage = view.findViewById(R.id.banner_big_image);

        // Only the RelativeLayout containers get listeners, so their ids are the ones onClick and
        // onFocusChange switch on.
        mFavRe.setOnClickListener(this);
        mHistoryRe.setOnClickListener(this);

        mCate1Re.setOnClickListener(this);
        mCate2Re.setOnClickListener(this);
        mCate3Re.setOnClickListener(this);
        mCate4Re.setOnClickListener(this);
        mCate5Re.setOnClickListener(this);

        mBannerBigRe.setOnClickListener(this);
        mBanner1Re.setOnClickListener(this);
        mBanner2Re.setOnClickListener(this);

        mFavRe.setOnFocusChangeListener(this);
        mHistoryRe.setOnFocusChangeListener(this);

        mCate1Re.setOnFocusChangeListener(this);
        mCate2Re.setOnFocusChangeListener(this);
        mCate3Re.setOnFocusChangeListener(this);
        mCate4Re.setOnFocusChangeListener(this);
        mCate5Re.setOnFocusChangeListener(this);

        mBannerBigRe.setOnFocusChangeListener(this);
        mBanner1Re.setOnFocusChangeListener(this);
        mBanner2Re.setOnFocusChangeListener(this);

        // The setters come last because they write into the views looked up above.
        SetFavHistory();
        SetCate();
        SetBanner();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fav_re:  //点击“收藏”图标跳转
                // For the movie type the fav tile opens NewVodTypeActivity with a fixed column
                // built here; other types open UserActivity in Collect mode, passing their type.
                if (type == CATE_TYPE_MOVIE) {
                    GetColumnsResultData columnsResultData = new GetColumnsResultData();
                    columnsResultData.setSequence(1);
                    columnsResultData.setCategory_id("a4f6f972-4c8d-4777-9408-a39001e9d5b5");
                    columnsResultData.setSubtitle("最新");
                    columnsResultData.setDepth(2);
                    columnsResultData.setParent_id("54aebeac-26b2-43de-8003-2f14b7b0f411");
                    columnsResultData.setTitle("最新");
                    columnsResultData.setTvType(1);
                    Intent intent = new Intent();
                    intent.putExtra("VOD_TYPE", columnsResultData);
                    intent.setClass(getActivity(), NewVodTypeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "Collect");
                    intent.putExtra("cate_type", type);
                    intent.setClass(getActivity(), UserActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.history_re:  //点击“历史”图标跳转
                // History opens UserActivity in History mode for every type. The intent declared
                // here stays in scope for the later cases, which reassign it.
                Intent intent = new Intent();
                intent.putExtra("TYPE", "History");
                intent.putExtra("cate_type", type);
                intent.setClass(getActivity(), UserActivity.class);
                startActivity(intent);
                break;
            case R.id.cate1_re:
                // Each category tile copies the fields of cateList entry 0 to 4 into a new
                // GetColumnsResultData and passes it as VOD_TYPE. The size check skips a tile with
                // no entry, for example cate5 when there are four categories.
                if (cateList != null && cateList.size() > 0) {
                    GetColumnsResultData cateData = new GetColumnsResultData();
                    cateData.setSequence(cateList.get(0).getSequence());
                    cateData.setCategory_id(cateList.get(0).getCategory_id());
                    cateData.setSubtitle(cateList.get(0).getSubtitle());
                    cateData.setDepth(cateList.get(0).getDepth());
                    cateData.setParent_id(cateList.get(0).getParent_id());
                    cateData.setTitle(cateList.get(0).getTitle());
                    cateData.setTvType(cateList.get(0).getTvType());
                    intent = new Intent();
                    intent.putExtra("VOD_TYPE", cateData);
                    intent.setClass(getActivity(), NewVodTypeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cate2_re:
                if (cateList != null && cateList.size() > 1) {
                    GetColumnsResultData cateData = new GetColumnsResultData();
                    cateData.setSequence(cateList.get(1).getSequence());
                    cateData.setCategory_id(cateList.get(1).getCategory_id());
                    cateData.setSubtitle(cateList.get(1).getSubtitle());
                    cateData.setDepth(cateList.get(1).getDepth());
                    cateData.setParent_id(cateList.get(1).getParent_id());
                    cateData.setTitle(cateList.get(1).getTitle());
                    cateData.setTvType(cateList.get(1).getTvType());
                    intent = new Intent();
                    intent.putExtra("VOD_TYPE", cateData);
                    intent.setClass(getActivity(), NewVodTypeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cate3_re:
                if (cateList != null && cateList.size() > 2) {
                    GetColumnsResultData cateData = new GetColumnsResultData();
                    cateData.setSequence(cateList.get(2).getSequence());
                    cateData.setCategory_id(cateList.get(2).getCategory_id());
                    cateData.setSubtitle(cateList.get(2).getSubtitle());
                    cateData.setDepth(cateList.get(2).getDepth());
                    cateData.setParent_id(cateList.get(2).getParent_id());
                    cateData.setTitle(cateList.get(2).getTitle());
                    cateData.setTvType(cateList.get(2).getTvType());
                    intent = new Intent();
                    intent.putExtra("VOD_TYPE", cateData);
                    intent.setClass(getActivity(), NewVodTypeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cate4_re:
                if (cateList != null && cateList.size() > 3) {
                    GetColumnsResultData cateData = new GetColumnsResultData();
                    cateData.setSequence(cateList.get(3).getSequence());
                    cateData.setCategory_id(cateList.get(3).getCategory_id());
                    cateData.setSubtitle(cateList.get(3).getSubtitle());
                    cateData.setDepth(cateList.get(3).getDepth());
                    cateData.setParent_id(cateList.get(3).getParent_id());
                    cateData.setTitle(cateList.get(3).getTitle());
                    cateData.setTvType(cateList.get(3).getTvType());
                    intent = new Intent();
                    intent.putExtra("VOD_TYPE", cateData);
                    intent.setClass(getActivity(), NewVodTypeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cate5_re:
                if (cateList != null && cateList.size() > 4) {
                    GetColumnsResultData cateData = new GetColumnsResultData();
                    cateData.setSequence(cateList.get(4).getSequence());
                    cateData.setCategory_id(cateList.get(4).getCategory_id());
                    cateData.setSubtitle(cateList.get(4).getSubtitle());
                    cateData.setDepth(cateList.get(4).getDepth());
                    cateData.setParent_id(cateList.get(4).getParent_id());
                    cateData.setTitle(cateList.get(4).getTitle());
                    cateData.setTvType(cateList.get(4).getTvType());
                    intent = new Intent();
                    intent.putExtra("VOD_TYPE", cateData);
                    intent.setClass(getActivity(), NewVodTypeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.banner1_re:
                /**
                 * 点击jump to video detailActivity
                 */
                if (movieDetailList != null && movieDetailList.size() > FIRST_BANNER_NUMBER) {
                    intent = new Intent();
                    intent.putExtra("movie_id", movieDetailList.get(2).getMovie_id());
                    intent.putExtra("category_id", movieDetailList.get(2).getCategory_id());
                    intent.setClass(getActivity(), NewDetailActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.banner2_re:
                /**
                 * 点击jump to video detailActivity
                 */
                if (movieDetailList != null && movieDetailList.size() > FIRST_BANNER_NUMBER + 1) {
                    intent = new Intent();
                    intent.putExtra("movie_id", movieDetailList.get(3).getMovie_id());
                    intent.putExtra("category_id", movieDetailList.get(3).getCategory_id());
                    intent.setClass(getActivity(), NewDetailActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.banner_big_re:
                synchronized (this) {
                    // Opens whichever movie mCurPos points at, so the click matches the image the
                    // rotation last loaded.
                    if (movieDetailList != null && movieDetailList.size() > mCurPos) {
                        LogUtil.d(TAG, "mcurpos = " + mCurPos);
                        intent = new Intent();
                        intent.putExtra("movie_id", movieDetailList.get(mCurPos).getMovie_id());
                        intent.putExtra("category_id", movieDetailList.get(mCurPos).getCategory_id());
                        intent.setClass(getActivity(), NewDetailActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void setDefaultFocusPosition() {
        if (mCurrentFocusView != null) {
            mCurrentFocusView.requestFocus();
        } else {
            mCate1Re.requestFocus();
        }
    }

    /*聚焦条目发生变化*/
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The parameter view hides the fragment's root field, so the row lookups below go through
        // this.view.
        LogUtil.d(TAG, "onFocusChange b=" + hasFocus + " view=" + view);
        if (hasFocus) {
            View viewGroup = null;
            switch (view.getId()) {
                case R.id.fav_re:
                case R.id.history_re:
                    // Each case finds the row that holds the tile, so it can be raised along with
                    // the tile.
                    viewGroup = this.view.findViewById(R.id.fav_history_re);
                    break;
                case R.id.cate1_re:
                case R.id.cate2_re:
                case R.id.cate3_re:
                case R.id.cate4_re:
                case R.id.cate5_re:
                    viewGroup = this.view.findViewById(R.id.cate_re);
                    break;
                // The big banner sets no row, so only the tile itself is raised.
                case R.id.banner_big_re:
                    synchronized (this) {
                        // Describes the movie now in the big banner when its getType() is not 1,
                        // with the same state rules as mSwitchImage.
                        if (movieDetailList != null && movieDetailList.size() > mCurPos) {
                            MovieDetail movieDetail = movieDetailList.get(mCurPos);
                            TextView textViewtitle = view.findViewById(R.id.banner_big_title);
                            TextView stateTv = view.findViewById(R.id.banner_big_state);
                            if (textViewtitle != null && stateTv != null && movieDetail.getType() != 1) {
                                textViewtitle.setSelected(true);
                                stateTv.setSelected(true);
                                textViewtitle.setVisibility(View.VISIBLE);
                                textViewtitle.setText(movieDetail.getTitle());
                                if (movieDetail.getSerial_total() == 0 && movieDetail.getSerial_release_count() == 0) {
                                    stateTv.setVisibility(View.GONE);
                                } else if ((movieDetail.getSerial_release_count() != 0) && (movieDetail.getSerial_total() != 0) && (movieDetail.getSerial_release_count() == movieDetail.getSerial_total())) {
                                    stateTv.setVisibility(View.VISIBLE);
                                    stateTv.setText(mActivity.getString(R.string.end_of_video_update));
                                } else if ((movieDetail.getSerial_total() != 0) && (movieDetail.getSerial_release_count() < 10)) {
                                    stateTv.setVisibility(View.VISIBLE);
                                    stateTv.setText(mActivity.getString(R.string
                                            .update_set) + "0" + movieDetail.getSerial_release_count() + mActivity
                                            .getString(R.string.sets));
                                } else if (movieDetail.getSerial_release_count() != 0) {
                                    stateTv.setVisibility(View.VISIBLE);
                                    stateTv.setText(mActivity.getString(R
                                            .string.update_set) + movieDetail.getSerial_release_count() + mActivity
                                            .getString(R.string.sets));
                                }


                            }
                        }
                    }
                    break;
                case R.id.banner1_re:
                    viewGroup = this.view.findViewById(R.id.banner_re);
                    if (movieDetailList != null && movieDetailList.size() > 2) {
                        // The first small banner describes index FIRST_BANNER_NUMBER, that is 2.
                        MovieDetail movieDetail = movieDetailList.get(FIRST_BANNER_NUMBER);
                        TextView textViewtitle = view.findViewById(R.id.banner1_title);
                        TextView stateTv = view.findViewById(R.id.banner1_state);
                        if (textViewtitle != null && stateTv != null && movieDetail.getType() != 1) {
                            textViewtitle.setSelected(true);
                            stateTv.setSelected(true);
                            textViewtitle.setVisibility(View.VISIBLE);
                            textViewtitle.setText(movieDetail.getTitle());
                            if (movieDetail.getSerial_total() == 0 && movieDetail.getSerial_release_count() == 0) {
                                stateTv.setVisibility(View.GONE);
                            } else if ((movieDetail.getSerial_release_count() != 0) && (movieDetail.getSerial_total() != 0) && (movieDetail.getSerial_release_count() == movieDetail.getSerial_total())) {
                                stateTv.setVisibility(View.VISIBLE);
                                stateTv.setText(mActivity.getString(R.string.end_of_video_update));
                            } else if ((movieDetail.getSerial_total() != 0) && (movieDetail.getSerial_release_count() < 10)) {
                                stateTv.setVisibility(View.VISIBLE);
                                stateTv.setText(mActivity.getString(R.string
                                        .update_set) + "0" + movieDetail.getSerial_release_count() + mActivity
                                        .getString(R.string.sets));
                            } else if (movieDetail.getSerial_release_count() != 0) {
                                stateTv.setVisibility(View.VISIBLE);
                                stateTv.setText(mActivity.getString(R
                                        .string.update_set) + movieDetail.getSerial_release_count() + mActivity
                                        .getString(R.string.sets));

                            }

                        }
                    }
                    break;
                case R.id.banner2_re:
                    viewGroup = this.view.findViewById(R.id.banner_re);
                    if (movieDetailList != null && movieDetailList.size() > 3) {
                        // The second small banner describes index 3.
                        MovieDetail movieDetail = movieDetailList.get(3);
                        TextView textViewtitle = view.findViewById(R.id.banner2_title);
                        TextView stateTv = view.findViewById(R.id.banner2_state);
                        if (textViewtitle != null && stateTv != null && movieDetail.getType() != 1) {
                            textViewtitle.setSelected(true);
                            stateTv.setSelected(true);
                            textViewtitle.setVisibility(View.VISIBLE);
                            textViewtitle.setText(movieDetail.getTitle());
                            if (movieDetail.getSerial_total() == 0 && movieDetail.getSerial_release_count() == 0) {
                                stateTv.setVisibility(View.GONE);
                            } else if ((movieDetail.getSerial_release_count() != 0) && (movieDetail.getSerial_total() != 0) && (movieDetail.getSerial_release_count() == movieDetail.getSerial_total())) {
                                stateTv.setVisibility(View.VISIBLE);
                                stateTv.setText(mActivity.getString(R.string.end_of_video_update));
                            } else if ((movieDetail.getSerial_total() != 0) && (movieDetail.getSerial_release_count() < 10)) {
                                stateTv.setVisibility(View.VISIBLE);
                                stateTv.setText(mActivity.getString(R.string
                                        .update_set) + "0" + movieDetail.getSerial_release_count() + mActivity
                                        .getString(R.string.sets));
                            } else if (movieDetail.getSerial_release_count() != 0) {
                                stateTv.setVisibility(View.VISIBLE);
                                stateTv.setText(mActivity.getString(R
                                        .string.update_set) + movieDetail.getSerial_release_count() + mActivity
                                        .getString(R.string.sets));
                            }

                        }
                    }
                    break;
            }
            // Focus scales the tile to 110% over 150 ms; raising its row and then the tile keeps
            // the enlarged tile drawn above its neighbours.
            view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
            if (viewGroup != null) {
                viewGroup.bringToFront();
            }
            view.bringToFront();
        } else {
            // On focus loss each banner tile clears selection on its title and state and hides
            // both, undoing what focus gain showed.
            switch (view.getId()) {
                case R.id.banner_big_re:
                    TextView textViewtitle = view.findViewById(R.id.banner_big_title);
                    TextView stateTv = view.findViewById(R.id.banner_big_state);
                    if (textViewtitle != null && stateTv != null) {
                        textViewtitle.setSelected(false);
                        stateTv.setSelected(false);
                        textViewtitle.setVisibility(View.GONE);
                        stateTv.setVisibility(View.GONE);
                    }
                    break;
                case R.id.banner1_re:
                    textViewtitle = view.findViewById(R.id.banner1_title);
                    stateTv = view.findViewById(R.id.banner1_state);
                    if (textViewtitle != null && stateTv != null) {
                        textViewtitle.setSelected(false);
                        stateTv.setSelected(false);
                        textViewtitle.setVisibility(View.GONE);
                        stateTv.setVisibility(View.GONE);
                    }
                    break;
                case R.id.banner2_re:
                    textViewtitle = view.findViewById(R.id.banner2_title);
                    stateTv = view.findViewById(R.id.banner2_state);
                    if (textViewtitle != null && stateTv != null) {
                        textViewtitle.setSelected(false);
                        stateTv.setSelected(false);
                        textViewtitle.setVisibility(View.GONE);
                        stateTv.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            // The scale goes back to 100% for every tile, banner or not.
            view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
        // Recorded on both gain and loss, so setDefaultFocusPosition returns to the tile with the
        // latest event.
        this.mCurrentFocusView = view;
    }

}
