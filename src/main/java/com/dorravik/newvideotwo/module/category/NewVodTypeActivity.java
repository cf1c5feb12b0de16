/*
 * Shows one main video category on a remote-driven TV screen: a left list with a search row, a
 * filter row and one row per child category from the local VodDao, beside a five-column grid of
 * albums paged ten at a time. Focusing a child row reads that category's albums or sub-category
 * tiles from the database, and waits on a download record when the data is not ready. The filter
 * menu sends country, type and year choices to FilterContentPresenter, and the results come back
 * through getFilterContentSuc. Both paths feed setGridViewData, which either installs a new
 * NewVodTypeAdapter or merges new items into the current list, while updatePage keeps totalpage in
 * step. onKeyDown throttles keys, moves focus between the list, grid, menu and page box, scrolls
 * the grid one fixed page height at a time and keeps pageindex current. mHandler retries focus
 * until the left rows are laid out and polls the download status every 500 ms.
 */
package com.dorravik.newvideotwo.module.category;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.adapter.AllPageLeftAdapter;
import com.dorravik.newvideotwo.adapter.NewTypeAgeAdapter;
import com.dorravik.newvideotwo.adapter.NewVodTypeAdapter;
import com.dorravik.newvideotwo.base.BaseActivity;
import com.dorravik.newvideotwo.db.Album;
import com.dorravik.newvideotwo.db.Category;
import com.dorravik.newvideotwo.db.EpgDl;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.module.detail.NewDetailActivity;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.beanResult.FilterContentResult;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResult;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResultData;
import com.dorravik.newvideotwo.mvp.beanResult.GetHotMovieResult;
import com.dorravik.newvideotwo.mvp.http.constants.PortalErrUtil;
import com.dorravik.newvideotwo.mvp.presenter.FilterContentPresenter;
import com.dorravik.newvideotwo.mvp.presenter.GetHotMoviePresenter;
import com.dorravik.newvideotwo.mvp.view.IFilterContentView;
import com.dorravik.newvideotwo.mvp.view.IGetColumnsView;
import com.dorravik.newvideotwo.mvp.view.IGetHotMovieView;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.MeasureUtil;
import com.dorravik.newvideotwo.utils.Tools;
import com.dorravik.newvideotwo.utils.Utils;
import com.dorravik.newvideotwo.view.GridSpacesItemDecoration1;
import com.dorravik.newvideotwo.view.MyGridLayoutManager;
import com.dorravik.newvideotwo.view.MyLinearLayoutManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewVodTypeActivity extends BaseActivity implements View.OnClickListener, IGetColumnsView, IFilterContentView, IGetHotMovieView {
    private static final String TAG = NewVodTypeActivity.class.getSimpleName();
    /**
     * Read from the "VOD_TYPE" extra in initIntent before any view work runs. When it is null,
     * initData adds only the two fixed left rows and initTypeTittle leaves the title unset.
     */
    private GetColumnsResultData mMainCategory = null;//主分类行数据信息
    /**
     * Index i here belongs to left row i + 2, because rows 0 and 1 are search and filter.
     * focusChangeListener relies on this offset when it reads pos - 2.
     */
    private List<Category> childColumnList = null;//主分类子分类行数据信息
    /**
     * Set in focusChangeListener from the focused child row. processLogic and mCheckDataLoading
     * read it, so polling always checks the category the user last landed on.
     */
    private String columnId = null;//分类的columnId
    private LinearLayout menulayout;//过滤菜单布局
    /**
     * Built in initFilter: the country chips use type 0, the tag chips 1 and the year chips 2.
     * setFilterString branches on the same three numbers as typePos.
     */
    private NewTypeAgeAdapter typeAgeAdapter, typeCountryAdapter, typeTagAdapter;
    private RelativeLayout arrow_layout;//左侧更多箭头
    private View mLeftItemFocusView = null;
    private RecyclerView mMovieListRecycler;
    private TextView movelist_page, movelist_total_num, movelist_typetitle;
    private TextView movelist_typesubtitle;//电影列表已选标签类型
    private TextView tv_filter_year;
    private FilterContentPresenter filterContentPresenter = null;

    private String page_String;//页面
    private String filter;
    /**
     * The left row whose data was last loaded. It is set to -1 after a filter or clear, so
     * focusing any child row afterwards reloads instead of being skipped as unchanged.
     */
    private int pickPostion = 0;//点击某一电影位置
    private RecyclerView allPageLeftRecyclerView = null;
    private AllPageLeftAdapter allPageLeftAdapter = null;
    /**
     * Row order is fixed: 0 is search, 1 is filter and 2 onward are child categories. The adapter
     * is built over this list, so each add in initData is followed by a notifyItemRangeInserted
     * call.
     */
    private List<String> leftStringList = null;//记录列表左侧数据信息
    private RecyclerView filter_list_type, filter_list_year, filter_list_area;
    private FrameLayout filter_seach;
    private EditText input_page;//输入框
    private View mMovieListFocusView;
    /**
     * Caps how many spare views of type 0 the grid's recycled pool keeps.
     */
    private static final int PAGESIZE = 10;
    /**
     * Holds the left row position last focused and is passed to setMoreLayout_show. The filter
     * paths write 100 into it.
     */
    private int tv_Lofcus_pos;//保存鼠标点击内容位置
    /**
     * The left row view that last gained or lost focus. LEFT and BACK send focus back to it, and
     * its background is swapped while the filter menu or the page box is active.
     */
    private View tv_Lofcus_v;//刷屏布局中左侧列表书签背景
    private String language;
    /**
     * Local database access used here for child categories, albums, download records and the three
     * filter value lists.
     */
    private VodDao mVodDao = VodDao.newInstances();


    /**
     * Remembers the last grid tile that gained focus so that setViewFocus, showFilter and DOWN
     * from the page box can return there. clearDataWithAdpter resets it because those tiles are
     * replaced.
     */
    private View.OnFocusChangeListener mMovieListFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                mMovieListFocusView = view;
            }
        }
    };

    /**
     * Each tile's tag holds its adapter position, which is used directly as an index into
     * assetList.
     */
    private View.OnClickListener mMovieListClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();
            startVodDetailActivity(pos);
        }
    };


    /**
     * Voice input opens the search screen and passes pureNumber as the "search" extra; rawResult
     * is not used.
     */
    @Override
    protected void OnSpeakerInput(String rawResult, String pureNumber) {
        Intent intent = new Intent(this, NewSearchActivity.class);
        intent.putExtra("search", pureNumber);
        startActivity(intent);
    }

    /**
     * The order matters: the intent must be read before initView so the title can use
     * mMainCategory, language must be set before initData chooses title or subtitle, and initView
     * creates the list and adapter that initData fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_movelist);
        initIntent();//初始获取intent
        language = Utils.getLanguage(NewVodTypeActivity.this);
        initView();
        initData();
    }

    protected void initView() {
        creatObject();
        findViewById();
        initTypeTittle();//初始化电影类型
        filterContentPresenter = new FilterContentPresenter(this);
    }


    /**
     * Caches the localized page label string.
     */
    private void creatObject() {
        page_String = getResources().getString(R.string.page);
    }

    /**
     * The page box is normally kept non-focusable so D-pad moves pass over it. It becomes
     * focusable only when digits are typed or UP is pressed from the top grid row.
     */
    private void requestEditTvFocus() {
        input_page.setFocusable(true);
        input_page.requestFocus();
    }

    /**
     * Clears focus first and then turns off focusability, so the box cannot keep focus it already
     * holds.
     */
    private void unRequestEditTvFocus() {
        input_page.clearFocus();
        input_page.setFocusable(false);
    }

    /**
     * Builds the left rows, then posts FIRSTFOCUS to focus row 2. That focus runs
     * focusChangeListener, which loads the first category's grid.
     */
    private void initData() {
        showProgressDialog();
        // The two fixed rows go in first so that child rows start at position 2, which matches the
        // pos - 2 lookup into childColumnList.
        leftStringList.add(getResources().getString(R.string.movelist_sousou));
        leftStringList.add(getResources().getString(R.string.movelist_shuaxuan));
        if (mMainCategory != null) {
            List<Category> categoryList = mVodDao.queryCategoryByParentId(mMainCategory.getCategory_id());
            if (categoryList != null && categoryList.size() > 0) {
                // Sorts ascending by sequence. Collections.sort is stable, so rows with equal
                // sequence keep their database order.
                Collections.sort(categoryList, new Comparator<Category>() {
                    @Override
                    public int compare(Category o1, Category o2) {
                        if (o1.getSequence() > o2.getSequence()) {
                            return 1;
                        }
                        if (o1.getSequence() == o2.getSequence()) {
                            return 0;
                        }
                        return -1;
                    }
                });
                // The index is 2 at this point, since only the two fixed rows exist.
                int index = leftStringList.size();
                for (int i = 0; i < categoryList.size(); i++) {
                    if (language.equals("zh")) {
                        leftStringList.add(categoryList.get(i).getTitle());//添加主分类下所有子分类
                    } else {
                        leftStringList.add(categoryList.get(i).getSubtitle());//添加主分类下所有子分类
                    }
                }
                allPageLeftAdapter.notifyItemRangeInserted(index, categoryList.size());
                // The more arrow is shown when there are more than seven child rows;
                // setMoreLayout_show hides it again near the end of the list.
                if (categoryList.size() > 7) {
                    arrow_layout.setVisibility(View.VISIBLE);
                }
                childColumnList = categoryList;
            } else {
                Category category = new Category();
                category.setType(mMainCategory.getTvType());
                category.setCategory_id(mMainCategory.getCategory_id());
                category.setDepth(mMainCategory.getDepth());
                category.setParent_id(mMainCategory.getParent_id());
                category.setSequence(mMainCategory.getSequence());
                category.setShort_title(mMainCategory.getShort_title());
                category.setState(1);
                category.setSubtitle(mMainCategory.getSubtitle());
                category.setTitle(mMainCategory.getTitle());
                childColumnList = new ArrayList<>();
                childColumnList.add(category);
                int index = leftStringList.size();
                if (language.equals("zh")) {
                    leftStringList.add(mMainCategory.getTitle());//添加主分类
                } else {
                    leftStringList.add(mMainCategory.getSubtitle());//添加主分类
                }
                allPageLeftAdapter.notifyItemRangeInserted(index, 1);
            }
        }
        // The focus message goes through the handler because row views may not be laid out yet;
        // FIRSTFOCUS retries until they are.
        mHandler.sendEmptyMessage(FIRSTFOCUS);
        unRequestEditTvFocus();
        setListener();
    }

    /**
     * Sets up the grid with five columns, so a ten-item page is two rows. It turns off every item
     * animation so scrolling by a fixed page height lands on settled rows.
     */
    protected void findViewById() {
        movelist_total_num = (TextView) findViewById(R.id.new_movelist_total_num);
        movelist_page = (TextView) findViewById(R.id.new_movelist_page);
        mMovieListRecycler = (RecyclerView) findViewById(R.id.new_movieList);
        GridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSmoothScrollbarEnabled(false);
        mMovieListRecycler.setLayoutManager(gridLayoutManager);

        int horizontalSpaceWidth = (int) getResources().getDimension(R.dimen._25dp_in1080p);
        int verticalSpaceHeight = (int) getResources().getDimension(R.dimen._12dp_in1080p);
        mMovieListRecycler.addItemDecoration(new GridSpacesItemDecoration1(horizontalSpaceWidth, verticalSpaceHeight));
        ((SimpleItemAnimator)mMovieListRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        mMovieListRecycler.getItemAnimator().setAddDuration(0);
        mMovieListRecycler.getItemAnimator().setChangeDuration(0);
        mMovieListRecycler.getItemAnimator().setMoveDuration(0);
        mMovieListRecycler.getItemAnimator().setRemoveDuration(0);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Pool view type 0 is limited to PAGESIZE spare views.
        pool.setMaxRecycledViews(0, PAGESIZE);
        mMovieListRecycler.setRecycledViewPool(pool);

        arrow_layout = (RelativeLayout) findViewById(R.id.new_movelist_mian_arrow_layout);
        movelist_typetitle = (TextView) findViewById(R.id.new_movelist_typetitle);

        menulayout = (LinearLayout) findViewById(R.id.new_type_details_menulayout);
        Tools.setFrameLayoutParam(menulayout, -1, 480, -1, -1);

        tv_filter_year = (TextView) menulayout.findViewById(R.id.new_tv_filter_year);
        filter_list_type = (RecyclerView) menulayout.findViewById(R.id.new_filter_list_type);
        Tools.setLinearLayoutParam(filter_list_type, 1332, 80, -1, -1);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filter_list_type.setLayoutManager(linearLayoutManager);

        filter_list_year = (RecyclerView) menulayout.findViewById(R.id.new_filter_list_year);
        Tools.setLinearLayoutParam(filter_list_year, 1332, 80, -1, -1);
        MyLinearLayoutManager linearLayoutManager2 = new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filter_list_year.setLayoutManager(linearLayoutManager2);

        filter_list_area = (RecyclerView) menulayout.findViewById(R.id.new_filter_list_area);
        Tools.setLinearLayoutParam(filter_list_area, 1332, 80, -1, -1);
        MyLinearLayoutManager linearLayoutManager3 = new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filter_list_area.setLayoutManager(linearLayoutManager3);

        filter_seach = (FrameLayout) menulayout.findViewById(R.id.new_filter_rank);
        filter_seach.setBackgroundResource(R.color.blue);
        TextView filter_search_reset = (TextView) menulayout.findViewById(R.id.filter_search_reset);
        MeasureUtil.setTextSize(filter_search_reset, 24);
        // Consumes LEFT on the reset button so focus does not leave the filter menu sideways.
        filter_search_reset.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
                return false;
            }
        });
        filter_search_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MENU opens the menu before the filter row has built the chip adapters.
                if (typeCountryAdapter == null) return;
                // Only the highlighted chips are cleared; the filter strings and the grid keep
                // their current state, unlike in clearFilter.
                typeCountryAdapter.setSelctItem(-1);
                typeAgeAdapter.setSelctItem(-1);
                typeTagAdapter.setSelctItem(-1);
            }
        });

        input_page = (EditText) findViewById(R.id.new_movelist_input);
        input_page.setTextColor(getResources().getColor(R.color.white));
        input_page.setPadding((int) MeasureUtil.getWidthSize(26), 0, 0, 0);

        movelist_typesubtitle = (TextView) findViewById(R.id.new_movelist_subtitle);
        allPageLeftRecyclerView = (RecyclerView) findViewById(R.id.all_page_left_recycler);
        MyLinearLayoutManager linearLayoutManager1 = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        allPageLeftRecyclerView.setLayoutManager(linearLayoutManager1);
        leftStringList = new ArrayList<>();
        // The adapter receives the list created on the line above, so the ArrayList cast holds.
        allPageLeftAdapter = new AllPageLeftAdapter(this, (ArrayList<String>) leftStringList);
        allPageLeftAdapter.setOnFocusListener(focusChangeListener);
        allPageLeftAdapter.setOnClickListenter(leftRecyclerViewOnClickListener);
        allPageLeftRecyclerView.setAdapter(allPageLeftAdapter);

        // The page box takes input only from the remote's digit keys through getKeyCode, so the
        // on-screen keyboard is suppressed.
        disableShowSoftInput(input_page);//焦点在输入框的时候不调出系统键盘
        allPageLeftRecyclerView.requestFocus();

    }

    /**
     * Called at the end of initData, after the menu views exist, to wire the page box and the
     * filter reset bar.
     */
    protected void setListener() {
        input_page.setOnClickListener(queRenOnClikLister);
        filter_seach.setOnFocusChangeListener(filterFocChgeLister);
        filter_seach.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Because && binds tighter than ||, LEFT is consumed on any action, while UP is
                // consumed only on ACTION_DOWN. Both keep focus inside the bar.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // DOWN from the bar goes to the first tag chip, which is the menu row directly
                    // below it.
                    RecyclerView.ViewHolder view = filter_list_type.findViewHolderForAdapterPosition(0);
                    if (view != null) {
                        view.itemView.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        // A click goes to onClick, which matches filter_seach and runs clearFilter.
        filter_seach.setOnClickListener(this);
    }

    /**
     * Runs each time the filter row is clicked, so the three adapters are rebuilt from the
     * database and replace the previous ones. The chip selection is read back from these adapters
     * in setFilterString.
     */
    private void initFilter() {
        country = mVodDao.queryAllCountrylById();
        typeCountryAdapter = new NewTypeAgeAdapter(this, country, 0);
        typeCountryAdapter.setOnClickListener(this);
        typeCountryAdapter.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes DOWN on the country chips so focus cannot fall out below the menu.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
                return false;
            }
        });
        filter_list_area.setAdapter(typeCountryAdapter);

        types = mVodDao.queryAllTypeById();
        typeTagAdapter = new NewTypeAgeAdapter(this, types, 1);
        typeTagAdapter.setOnClickListener(this);
        typeTagAdapter.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // UP from the tag chips goes back to the reset bar, matching the DOWN move that
                // bar makes into this row.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    filter_seach.requestFocus();
                    return true;
                }
                return false;
            }
        });
        filter_list_type.setAdapter(typeTagAdapter);

        years = mVodDao.queryAllYearById();
        typeAgeAdapter = new NewTypeAgeAdapter(this, years, 2);
        typeAgeAdapter.setOnClickListener(this);
        filter_list_year.setAdapter(typeAgeAdapter);

    }

    /**
     * Toggles one filter based on the chip the adapter reports as selected, then reloads through
     * processLogicFilter. For example, picking country chip 3 sets countryFilterString; picking
     * the same chip again matches the stored string, clears the selection and sets the field to
     * null.
     */
    private void setFilterString(int typePos) {
        assetList.clear();
        // Clearing the grid list and setting pickPostion to -1 make the next child-row focus
        // reload rather than compare as unchanged.
        pickPostion = -1;
        pageindex = 1;
        if (typePos == 0) {
            int index = typeCountryAdapter.getSelectItem();
            // An out-of-range or -1 selection leaves that filter unchanged but still refetches
            // below.
            if (index >= 0 && index < country.size()) {
                if (countryFilterString != null && countryFilterString.equals(country.get(index))) {
                    typeCountryAdapter.setSelctItem(-1);
                    countryFilterString = null;
                } else {
                    countryFilterString = country.get(index);
                }
            }
        } else if (typePos == 1) {
            int index = typeTagAdapter.getSelectItem();
            if (index >= 0 && index < types.size()) {
                if (typeFilterString != null && typeFilterString.equals(types.get(index))) {
                    typeTagAdapter.setSelctItem(-1);
                    typeFilterString = null;
                } else {
                    typeFilterString = types.get(index);
                }
            }
        } else if (typePos == 2) {
            int index = typeAgeAdapter.getSelectItem();
            if (index >= 0 && index < years.size()) {
                if (yearFilterString != null && yearFilterString.equals(years.get(index))) {
                    typeAgeAdapter.setSelctItem(-1);
                    yearFilterString = null;
                } else {
                    yearFilterString = years.get(index) + "";
                }
            }
        }
        tv_Lofcus_pos = 100;//不要展开更多
        // All three current strings are sent together, so the choices combine rather than replace
        // one another.
        processLogicFilter(countryFilterString, typeFilterString, yearFilterString);//根据分类获取数据
    }

    /**
     * Only rows 0 and 1 act on click; child rows load on focus through focusChangeListener.
     */
    private View.OnClickListener leftRecyclerViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            int itemPos = (int) v.getTag();
            LogUtil.d(TAG, "leftRecyclerViewOnClickListener pos=" + itemPos);
            if (itemPos == 0) {
                Intent newIntent = new Intent(NewVodTypeActivity.this, NewSearchActivity.class);
                // The main category is passed to search only when it has a category id; otherwise
                // search opens with no category.
                if (mMainCategory != null && mMainCategory.getCategory_id() != null) {
                    newIntent.putExtra("VOD_TYPE", mMainCategory);
                }
                startActivity(newIntent);
                NewVodTypeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else if (itemPos == 1) {
                initFilter();
                setSubVodType(getString(R.string.movelist_shuaxuan));
                showFilter();
            }
        }
    };

    /**
     * Swaps the reset bar background for its hover image while it holds focus.
     */
    private View.OnFocusChangeListener filterFocChgeLister = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LogUtil.i(TAG, "filterFocChgeLister onFocusChange hasFocus=" + hasFocus + " v=" + v);
            if (v.getId() == R.id.new_filter_rank) {
                if (hasFocus) {
                    v.setBackgroundResource(R.mipmap.new_move_list_filter_hover);
                } else {
                    v.setBackgroundResource(R.color.transparent);
                }
            }
        }
    };


    /**
     * Toggles the filter menu. Opening it clears the current left row's background; closing it
     * restores the selector background and, if the grid holds focus, moves it to the remembered
     * tile or to tile 0.
     */
    protected void showFilter() {
        if (menulayout.getVisibility() != View.VISIBLE) {
            menulayout.setFocusable(true);
            menulayout.requestFocus();
            if (tv_Lofcus_v != null) {
                tv_Lofcus_v.setBackgroundResource(R.color.transparent);
            }
            menulayout.setVisibility(View.VISIBLE);
        } else {
            LogUtil.i(TAG, "menulayout=VISIBIE");
            menulayout.clearFocus();
            menulayout.setVisibility(View.GONE);
            if (mMovieListRecycler.hasFocus()) {
                if (mMovieListFocusView != null){
                    mMovieListFocusView.requestFocus();
                }else {
                    RecyclerView.ViewHolder view = mMovieListRecycler.findViewHolderForAdapterPosition(0);
                    if (view != null) {
                        view.itemView.requestFocus();
                    }
                }
            }
            if (tv_Lofcus_v != null) {
                tv_Lofcus_v.setBackgroundResource(R.drawable.new_movelist_left_selector);
            }
        }
    }

    private NewVodTypeAdapter vodtypeAdapter;

    private void initTypeTittle() {
        if (mMainCategory != null) {
            movelist_typetitle.setText(mMainCategory.getTitle());
        }
    }

    /**
     * Resets every chip, empties the grid and nulls all three filter strings without sending a new
     * request, so the counter shows 0 until another filter or row focus loads data.
     */
    private void clearFilter() {
        if (filter_list_area.getAdapter() != null) {
            NewTypeAgeAdapter city = (NewTypeAgeAdapter) filter_list_area.getAdapter();
            city.setSelctItem(-1);
        }
        if (filter_list_type.getAdapter() != null) {
            NewTypeAgeAdapter type = (NewTypeAgeAdapter) filter_list_type.getAdapter();
            type.setSelctItem(-1);
        }
        if (filter_list_year.getAdapter() != null) {
            NewTypeAgeAdapter year = (NewTypeAgeAdapter) filter_list_year.getAdapter();
            year.setSelctItem(-1);
        }

        clearDataWithAdpter();
        pageindex = 1;
        pickPostion = -1;
        typeFilterString = null;
        yearFilterString = null;
        countryFilterString = null;
        tv_Lofcus_pos = 100;//不要展开更多
        setPageTextShow();
    }

    /**
     * Loads grid data for left row postion; rows 0 and 1 do nothing. A category with children
     * becomes a grid of "cate" tiles that open a new instance of this screen. Otherwise its albums
     * are read once the download record shows the data is ready.
     */
    protected void processLogic(int postion) {
        if (postion >= 2) {
            clearDataWithAdpter();
            // bLoading stays true until the data is placed, which makes RIGHT ignore presses into
            // a grid that is still changing.
            bLoading = true;
            showProgressDialog();
            // This local list shadows the field. Because clearDataWithAdpter has just emptied the
            // field list, setGridViewData sees size 0 and installs a new adapter over this list.
            List<Album> assetList = new ArrayList<>();
            List<Category> childList = mVodDao.queryCategoryByParentId(columnId);
            if (childList != null && childList.size() > 0) {//有子类
                assetList = new ArrayList<>();
                for (int i = 0; i < childList.size(); i++) {
                    Album album = new Album();
                    album.setRated_stars(0);
                    if (language.equals("zh")) {
                        album.setTitle(childList.get(i).getTitle());
                    } else {
                        album.setTitle(childList.get(i).getSubtitle());
                    }
                    LogUtil.d(TAG, "cateid:" + childList.get(i).getCategory_id() + "  image url=" + childList.get(i).getShort_title());
                    // The child's short_title is used as the tile image.
                    album.setAlbumPic(childList.get(i).getShort_title());
                    album.setCategory_id(childList.get(i).getCategory_id());
                    album.setMedia_type("cate");
                    assetList.add(album);
                }
            } else {
                EpgDl dl = mVodDao.queryEpgDlById(columnId);
                // With no download record, loading stops here, the grid stays empty and no polling
                // starts.
                if (dl == null) {
                    LogUtil.d(TAG, "category_id:" + columnId + " no data.");
                    closeProgressDialog();
                    bLoading = false;
                    return;
                }
                // Status 0 is treated as still downloading. Polling takes over and bLoading stays
                // true until mCheckDataLoading finishes.
                if (dl.status == 0) {
                    LogUtil.d(TAG, "category_id:" + dl.category_id + " downloading.");
                    mHandler.post(mCheckDataLoading);
                    showProgressDialog();
                    return;
                }
                assetList = mVodDao.queryAlbumByCategoryId(columnId);
                if (assetList != null) {
                    // Newest first: a larger last_update sorts earlier.
                    Collections.sort(assetList, new Comparator<Album>() {
                        @Override
                        public int compare(Album o1, Album o2) {
                            if (o1.getLast_update() > o2.getLast_update()) {
                                return -1;
                            }
                            if (o1.getLast_update() == o2.getLast_update()) {
                                return 0;
                            }
                            return 1;
                        }
                    });
                }

            }
            if (assetList != null) {
                setGridViewData(assetList, true);
            }
            closeProgressDialog();
            bLoading = false;
        }
    }

    // 每500毫秒检查一次分类数据是否下载完成
    private Runnable mCheckDataLoading = new Runnable() {

        // Unlike processLogic, a missing record here keeps polling as well; only a record with a
        // non-zero status ends the wait.
        @Override
        public void run() {
            EpgDl dl = mVodDao.queryEpgDlById(columnId);
            if (dl == null || dl.status == 0) {
                LogUtil.d(TAG, "columnId:" + columnId + "is downloading.");
                mHandler.postDelayed(this, 500);
            } else {
                LogUtil.d(TAG, "before query time:" + System.currentTimeMillis());
                List<Album> assetList = mVodDao.queryAlbumByCategoryId(columnId);
                LogUtil.d(TAG, "after query time:" + System.currentTimeMillis());
                if (assetList != null) Collections.sort(assetList, new Comparator<Album>() {
                    @Override
                    public int compare(Album o1, Album o2) {
                        if (o1.getLast_update() > o2.getLast_update()) {
                            return -1;
                        }
                        if (o1.getLast_update() == o2.getLast_update()) {
                            return 0;
                        }
                        return 1;
                    }
                });
                if (assetList != null) {
                    setGridViewData(assetList, false);
                }
                // Clearing every callback and message also drops any pending FIRSTFOCUS or
                // FILTERFOCUS retry.
                mHandler.removeCallbacksAndMessages(null);
                closeProgressDialog();
                bLoading = false;
            }

        }
    };

    /**
     * Accepts one to four digits and jumps to that page. For example, "12" calls getmVod(12),
     * while "" or "12345" shows the error toast. Either way the typed digits are reset and the box
     * is emptied.
     */
    private View.OnClickListener queRenOnClikLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "queRenOnClikLister v=" + v);
            String tString = input_page.getText().toString();
            if (!tString.isEmpty() && tString.length() > 0 && isNumberic(tString) &&
                    !isThanFourBit(tString)) {
                getmVod(Integer.valueOf(tString));
            } else {
                Utils.showToast(NewVodTypeActivity.this, getString(R.string.selete_page_error_hint), R.mipmap.toast_smile);
            }
            sb = new StringBuilder();//清空重新记录;
            updataEditTV(sb);
        }
    };

    /**
     * Results arrive later through getFilterContentSuc or getFilterContentFail, which close the
     * progress dialog. The request is scoped to the main category's id.
     */
    protected void processLogicFilter(String country, String tag, String age) {
        clearDataWithAdpter();
        showProgressDialog();
        filterContentPresenter.filterContent(country, tag, age, mMainCategory.getCategory_id());

    }


    /**
     * Returns focus to the remembered tile, or to tile 0 if that view holder is currently bound.
     */
    private void setViewFocus() {
        if (mMovieListFocusView != null){
            mMovieListFocusView.requestFocus();
        }else {
            RecyclerView.ViewHolder view = mMovieListRecycler.findViewHolderForAdapterPosition(0);
            if (view != null) {
                view.itemView.requestFocus();
            }
        }
    }

    private void setGridViewFocus2() {
        if (limitType_pos > 0 && isLimitTypeShow) {
            setViewFocus();
        }
    }

    /**
     * Must run before initView and initData, which both read mMainCategory.
     */
    private void initIntent() {
        Intent intent = getIntent();
        mMainCategory = (GetColumnsResultData) intent.getSerializableExtra("VOD_TYPE");
    }

    protected void showProgressDialog() {
        Utils.loadingShow_tv(this, getString(R.string.load_msg));
    }

    protected void closeProgressDialog() {
        Utils.loadingClose_Tv();
    }

    /**
     * Applies the fade transition as the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The handler is cleared so download polling and focus retries do not run after the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        setEmptryNull();
        closeProgressDialog();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        System.gc();
    }

    /**
     * Nulls the grid list; the methods that read assetList check for null before using it.
     */
    private void setEmptryNull() {
        if (assetList != null) {
            assetList.clear();
            assetList = null;
        }
    }

    /**
     * Handles the reset bar and the chip items. Chip views carry their filter type (0, 1 or 2) as
     * the tag passed to setFilterString.
     */
    @Override
    public void onClick(View v) {
        LogUtil.i(TAG, "onClick v=" + v);
        if (v == filter_seach) {
            clearFilter();
        } else if (v.getId() == R.id.new_filter_item_bg) {
            setFilterString((int) v.getTag());
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * An empty string is ignored, so the previous subtitle stays visible.
     */
    private void setSubVodType(String smallTitle) {
        if (!smallTitle.isEmpty()) {
            movelist_typesubtitle.setText(smallTitle);
        }
    }

    /**
     * True only for one or more ASCII digits; an empty string fails.
     */
    private boolean isNumberic(String msg) {
        return msg.matches("[0-9]+");
    }

    private boolean isThanFourBit(String msg) {
        return msg.length() > 4;
    }

    /**
     * Indexes past the list end are ignored. "cate" tiles open another instance of this screen for
     * that subcategory, and any other tile opens the detail screen with its movie and category
     * ids.
     */
    private void startVodDetailActivity(int itemID) {
        if (assetList != null && itemID < assetList.size()) {
            if (assetList.get(itemID).getMedia_type().equals("cate")) {
                GetColumnsResultData columnsResultData = new GetColumnsResultData();
                columnsResultData.setCategory_id(assetList.get(itemID).getCategory_id());
                columnsResultData.setTitle(assetList.get(itemID).getTitle());
                columnsResultData.setSubtitle(assetList.get(itemID).getTitle());//非中文时左侧菜单显示subtitle
                Intent intent = new Intent();
                intent.putExtra("VOD_TYPE", columnsResultData);
                intent.setClass(this, NewVodTypeActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NewDetailActivity.class);
                intent.putExtra("movie_id", assetList.get(itemID).getMovie_id());
                intent.putExtra("category_id", assetList.get(itemID).getCategory_id());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }


    /**
     * Message codes for mHandler.
     */
    private static final int FIRSTFOCUS = 0;
    private static final int INITDATA = 1;
    private static final int FILTERFOCUS = 2;

    /**
     * Both focus messages scroll the left list first, then focus the child view at that index if
     * it is laid out and visible, or retry after one second. getChildAt counts attached views, so
     * index 2 is row 2 while the list sits at its top.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FIRSTFOCUS:
                    LogUtil.i(TAG, "handleMessage ");
                    allPageLeftRecyclerView.scrollToPosition(2);
                    if (allPageLeftRecyclerView.getChildAt(2) != null && allPageLeftRecyclerView.getChildAt(2).getVisibility() == View.VISIBLE) {
                        LogUtil.i(TAG, "handleMessage requestFocus");
                        allPageLeftRecyclerView.getChildAt(2).requestFocus();
                    } else {
                        LogUtil.i(TAG, "handleMessage FIRSTFOCUS again");
                        mHandler.sendEmptyMessageDelayed(FIRSTFOCUS, 1000);
                    }
                    break;
                // Posted when BACK closes the filter menu, to put focus back on the filter row.
                case FILTERFOCUS:
                    LogUtil.i(TAG, "handleMessage FILTERFOCUS");
                    allPageLeftRecyclerView.scrollToPosition(1);
                    if (allPageLeftRecyclerView.getChildAt(1) != null && allPageLeftRecyclerView.getChildAt(1).getVisibility() == View.VISIBLE) {
                        LogUtil.i(TAG, "handleMessage FILTERFOCUS");
                        allPageLeftRecyclerView.getChildAt(1).setFocusable(true);
                        allPageLeftRecyclerView.getChildAt(1).requestFocus();
                    } else {
                        LogUtil.i(TAG, "handleMessage FILTERFOCUS again");
                        mHandler.sendEmptyMessageDelayed(FILTERFOCUS, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gaining focus on a child row loads it. Rows 0 and 1 are skipped, and refocusing the row
     * already loaded does nothing. For example, focusing row 4 sets columnId from
     * childColumnList.get(2), cancels any download polling for the old category and calls
     * processLogic(4).
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LogUtil.i(TAG, "focusChangeListener hasFocus=" + hasFocus + " pos=" + (int) v.getTag());
            if (hasFocus) {
                int pos = (int) v.getTag();
                if (pos < 2) return;
                mHandler.removeCallbacks(mCheckDataLoading);
                if (pos != pickPostion) {
                    if (!bLoading){
                        closeProgressDialog();
                    }
                    pageindex = 1;
                    if (pos >= 2 && childColumnList != null && childColumnList.size() > 0) {
                        // The subtitle uses getTitle regardless of language, unlike the left row
                        // labels.
                        columnId = childColumnList.get(pos - 2).getCategory_id();
                        setSubVodType(childColumnList.get(pos - 2).getTitle());
                    }
                    tv_Lofcus_pos = pos;
                    setPageTextShow();
                    setMoreLayout_show(tv_Lofcus_pos);
                    processLogic(pos);
                    tv_Lofcus_v = v;
                    pickPostion = pos;
                }
            } else {
                // On focus loss the row keeps a default background as a marker, and it is
                // remembered so LEFT can return to it.
                tv_Lofcus_v = v;
                tv_Lofcus_v.setBackgroundResource(R.drawable.gdefault);
            }
        }
    };
    /**
     * Time of the last key accepted by onKeyDown, used together with kMaxTime.
     */
    private long mPreReleaseTime = 0;
    /**
     * One-based page shown in the grid, moved by the scroll paths in onKeyDown and by getmVod.
     */
    private int pageindex = 1;
    /**
     * Set by updatePage as the ceiling of the item count divided by 10.
     */
    private int totalpage;

    /**
     * Minimum gap between accepted key presses in milliseconds.
     */
    private static final long kMaxTime = 300;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        View view = getCurrentFocus();
        long eventTime = event.getEventTime();
        // Keys within 300 ms of the last accepted key are consumed. For example, a key at 1000 ms
        // is accepted, one at 1200 ms is dropped, and one at 1300 ms is accepted because the gap
        // equals kMaxTime.
        if ((mPreReleaseTime <= 0) || ((eventTime - mPreReleaseTime) >= kMaxTime)) {
            mPreReleaseTime = eventTime;
        } else {
            return true;
        }
        LogUtil.d(TAG, "keycode=" + keyCode + " view=" + view);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (menulayout.getVisibility() == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event);
                }
                if (menulayout.getVisibility() != View.VISIBLE) {
                    // From a first-column tile (tag 0, 5, 10 and so on), focus jumps back to the
                    // left row. Other tiles fall through to default focus search.
                    if (view != null && view.getId() == R.id.movetype_details_item_rv) {
                        if ((Integer) view.getTag() % 5 == 0) {
                            if (tv_Lofcus_v != null) {
                                tv_Lofcus_v.setFocusable(true);
                                tv_Lofcus_v.requestFocus();
                                return true;
                            }
                        }
                    } else {
                        // From the page box or any view outside the grid, the box gives up focus
                        // and the left row takes it.
                        if (input_page.hasFocus()) {
                            unRequestEditTvFocus();
                        }
                        if (tv_Lofcus_v != null) {
                            tv_Lofcus_v.setFocusable(true);
                            tv_Lofcus_v.requestFocus();
                            return true;
                        }
                    }
                } else {
                    if (childColumnList == null || childColumnList.size() == 0) {
                        return true;
                    }
                    if (view != null && view.getId() == R.id.movetype_details_item_rv) {
                        int index = (int) view.getTag();
                        if (index > 0 && index % 10 == 0 && pageindex > 0) {
                            mMovieListRecycler.scrollBy(0, -(int) MeasureUtil.getHeightSize(894));
                            pageindex--;
                            movelist_page.setText(pageindex + "/" + totalpage + getResources().getString(R.string.page));
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Ignored while a category is loading, so focus cannot enter a grid that is being
                // rebuilt.
                if (bLoading) return true;
                if (input_page.hasFocus()) {
                    return super.onKeyDown(keyCode, event);
                }
                // Moving from the left row into the grid waits until any scroll has stopped, then
                // restores the remembered tile or tile 0.
                if (menulayout.getVisibility() != View.VISIBLE && view != null && view.getId() == R.id.all_page_left_item_bg) {
                    if (mMovieListRecycler.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)
                        return true;
                    unRequestEditTvFocus();//输入框失去焦点
                    setSeleteTvLeftUnfocus();
                    setViewFocus();
                    return true;
                } else if (view != null && view.getId() == R.id.movetype_details_item_rv) {
                    int index = (int) view.getTag();
                    // The last tile of a page (index 9, 19 and so on) scrolls one page height down
                    // and advances pageindex if pages remain.
                    if (index < assetList.size() && (index + 1) % 10 == 0) {
                        if (pageindex < totalpage) {
                            mMovieListRecycler.scrollBy(0, (int) MeasureUtil.getHeightSize(894));
                            pageindex++;
                            movelist_page.setText(pageindex + "/" + totalpage + getResources().getString(R.string.page));
                        }
                    } else {
                        // Other tiles move focus to index + 1 by hand, so the last column wraps to
                        // the next row. For example, 4 goes to 5, which default focus search would
                        // not do.
                        if (index < assetList.size() - 1) {
                            RecyclerView.ViewHolder holder = mMovieListRecycler.findViewHolderForAdapterPosition(index + 1);
                            if (holder != null) {
                                holder.itemView.requestFocus();
                                return true;
                            } else {
                                LogUtil.d(TAG, "??????????");
                                return true;
                            }
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                LogUtil.d(TAG, "");
                if (menulayout.getVisibility() == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event);
                }
                if (view != null && view.getId() == R.id.movetype_details_item_rv) {
                    int index = (int) view.getTag();
                    // The top grid row moves up into the page box.
                    if (index < 5) {
                        requestEditTvFocus();
                        return true;
                    } else if (index >= 5 && (index % 10) < 5 && pageindex > 0) {
                        mMovieListRecycler.scrollBy(0, -(int) MeasureUtil.getHeightSize(894));
                        pageindex--;
                        movelist_page.setText(pageindex + "/" + totalpage + getResources().getString(R.string.page));
                    }
                } else {
                    if (view != null && view.getId() == R.id.all_page_left_item_bg) {
                        int pos = (int) view.getTag();
                        LogUtil.d(TAG, "all_page_left_item_bg pos:" + pos);
                        // Forgetting the grid focus here makes the next RIGHT start at tile 0.
                        mMovieListFocusView = null;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (menulayout.getVisibility() == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event);
                }
                if (view != null && view.getId() == R.id.movetype_details_item_rv) {
                    int index = (int) view.getTag();
                    if (index < assetList.size()) {
                        // judge + index is the last tile of the current row, or of the next row
                        // for a last-column tile. For example, index 17 gives 5 - 3 = 2, so tile
                        // 19 must exist.
                        int judge = 5 - ((index + 1) % 5);
                        if (judge + index < assetList.size()) {
                            // Only tiles in the second row of a page (index % 10 above 4) page
                            // down. For example, with 20 items tile 16 scrolls, and since 21 is
                            // past the end, focus goes to tile 19, the last one.
                            if (index >= 5 && (index % 10) > 4) {
                                if ((pageindex < assetList.size())) {
                                    mMovieListRecycler.scrollBy(0, (int) MeasureUtil.getHeightSize(894));
                                    pageindex = pageindex + 1;
                                    movelist_page.setText(pageindex + "/" + totalpage + getResources().getString(R.string.page));
                                }
                                if ((index + 5) < assetList.size()) {
                                    RecyclerView.ViewHolder holder = mMovieListRecycler.findViewHolderForAdapterPosition(index + 5);
                                    if (holder != null) {
                                        holder.itemView.requestFocus();
                                        return true;
                                    }
                                } else {
                                    RecyclerView.ViewHolder holder = mMovieListRecycler.findViewHolderForAdapterPosition(assetList.size() - 1);
                                    if (holder != null) {
                                        holder.itemView.requestFocus();
                                        return true;
                                    }
                                }
                            }
                        }

                    }
                } else {
                    // DOWN from the page box returns to the remembered tile or tile 0.
                    if (input_page.hasFocus()) {
                        if (mMovieListFocusView != null) {
                            mMovieListFocusView.requestFocus();
                            return true;
                        } else {
                            RecyclerView.ViewHolder view1 = mMovieListRecycler.findViewHolderForAdapterPosition(0);
                            if (view1 != null) {
                                view1.itemView.requestFocus();
                                return true;
                            }
                        }
                    }
                    if (view != null && view.getId() == R.id.all_page_left_item_bg) {
                        int pos = (int) view.getTag();
                        LogUtil.d(TAG, "all_page_left_item_bg pos:" + pos);
                        mMovieListFocusView = null;
                    }
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                showFilter();
                break;
            // With the menu open, BACK closes it and posts FILTERFOCUS to refocus the filter row;
            // otherwise it closes the screen with a fade.
            case KeyEvent.KEYCODE_BACK:
                if (menulayout.getVisibility() == View.VISIBLE) {
                    menulayout.setVisibility(View.GONE);
                    tv_Lofcus_v.setFocusable(true);
                    mHandler.sendEmptyMessageDelayed(FILTERFOCUS, 0);
                    return true;
                }
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                // Digit keys feed the page box only while the menu is hidden; with the menu open,
                // other keys are consumed.
                if (menulayout.getVisibility() != View.VISIBLE) {
                    getKeyCode(keyCode, event);
                } else {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Digits typed so far for the page box; queRenOnClikLister replaces it after each submit.
     */
    private StringBuilder sb = new StringBuilder();

    /**
     * Each digit is appended, focus moves to the page box, and the box text is refreshed. DEL
     * trims only the buffer; the box shows the change on the next updataEditTV call.
     */
    private void getKeyCode(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                sb.append("0");
                seleteRequestFocus();
                updataEditTV(sb);
                break;
            case KeyEvent.KEYCODE_1:
                if (menulayout.getVisibility() == View.VISIBLE) return;
                sb.append("1");
                seleteRequestFocus();
                updataEditTV(sb);
                break;
            case KeyEvent.KEYCODE_2:
                sb.append("2");
                seleteRequestFocus();
                updataEditTV(sb);
                break;
            case KeyEvent.KEYCODE_3:
                sb.append("3");
                seleteRequestFocus();
                updataEditTV(sb);
                break;
            case KeyEvent.KEYCODE_4:
                sb.append("4");
                seleteRequestFocus();
                updataEditTV(sb);
                break;
            case KeyEvent.KEYCODE_5:
                sb.append("5");
                seleteRequestFocus();
                updataEditTV(sb);
                break;
            case KeyEvent.KEYCODE_6:
                sb.append("6");
                seleteRequestFocus();
                updataEditTV(sb);
                break;
            case KeyEvent.KEYCODE_7:
                sb.append("7");
                seleteRequestFocus();
                updataEditTV(sb);
                break;
            case KeyEvent.KEYCODE_8:
                sb.append("8");
                seleteRequestFocus();
                updataEditTV(sb);
                break;
            case KeyEvent.KEYCODE_9:
                sb.append("9");
                seleteRequestFocus();
                updataEditTV(sb);
                break;
            case KeyEvent.KEYCODE_DEL:
                if (sb != null) {
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * On the first digit, focus moves to the page box and the left row loses its highlight; later
     * digits leave focus where it is.
     */
    private void seleteRequestFocus() {
        if (!input_page.hasFocus()) {
            requestEditTvFocus();
            setSeleteTvLeftUnfocus();
        }
    }

    private void setSeleteTvLeftUnfocus() {
        if (tv_Lofcus_v != null) {
            tv_Lofcus_v.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Writes the buffer into the box and puts the caret after the last digit.
     */
    private void updataEditTV(StringBuilder sb) {
        if (sb != null && sb.toString() != null && sb.toString().length() > 0) {
            input_page.setText(sb.toString());
        } else {
            input_page.setText("");
        }
        input_page.setSelection(input_page.getText().length());//把光标置于数字末端
        LogUtil.d(TAG, "selePage_keycode = " + sb.toString());
    }

    /**
     * Valid pages run from 1 to totalpage. The grid scrolls (selePage - pageindex) page heights,
     * and a negative count scrolls up: at page 2, entering 5 scrolls down three pages and entering
     * 1 scrolls up one. Focus then goes to the first visible tile.
     */
    private void getmVod(int selePage) {
        LogUtil.d(TAG, "selePage = " + selePage + "pageindex=" + pageindex);
        if (selePage > 0 && selePage <= totalpage) {
            if (selePage > pageindex) {
                mMovieListRecycler.scrollBy(0, (int) MeasureUtil.getHeightSize(894) * (selePage - pageindex));
                pageindex = selePage;
                movelist_page.setText(pageindex + "/" + totalpage + getResources().getString(R.string.page));
                RecyclerView.LayoutManager layoutManager = mMovieListRecycler.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    int end = gridLayoutManager.findLastVisibleItemPosition();
                    int start = gridLayoutManager.findFirstVisibleItemPosition();
                    LogUtil.d(TAG, "right first=" + start + " last=" + end);
                    if (start > -1) {
                        RecyclerView.ViewHolder holder = mMovieListRecycler.findViewHolderForAdapterPosition(start);
                        if (holder != null) {
                            holder.itemView.requestFocus();
                        }
                    }
                }
            } else if (selePage <= pageindex) {
                mMovieListRecycler.scrollBy(0, (int) MeasureUtil.getHeightSize(894) * (selePage - pageindex));
                pageindex = selePage;
                movelist_page.setText(pageindex + "/" + totalpage + getResources().getString(R.string.page));
                RecyclerView.LayoutManager layoutManager = mMovieListRecycler.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    int end = gridLayoutManager.findLastVisibleItemPosition();
                    int start = gridLayoutManager.findFirstVisibleItemPosition();
                    LogUtil.d(TAG, "right first=" + start + " last=" + end);
                    if (start > -1) {
                        RecyclerView.ViewHolder holder = mMovieListRecycler.findViewHolderForAdapterPosition(start);
                        if (holder != null) {
                            holder.itemView.requestFocus();
                        }
                    }
                }
            }
        } else {
            Utils.showToast(NewVodTypeActivity.this, getString(R.string.selete_page_error_hint), R.mipmap.toast_smile);
        }

    }

    /**
     * postion is a left row position. With nine children, row 8 reaches 8 >= 8 and hides the
     * arrow.
     */
    private void setMoreLayout_show(int postion) {
        if (childColumnList != null && childColumnList.size() > 7) {
            arrow_layout.setVisibility(View.VISIBLE);
        }
        if (childColumnList != null && postion >= (childColumnList.size() - 1)) {
            arrow_layout.setVisibility(View.GONE);
        }
    }

    private Boolean isLimitTypeShow = false;

    /**
     * Empties the grid list in place and forgets the focused tile, because that view no longer
     * matches an item. The next setGridViewData then sees size 0 and installs a fresh adapter.
     */
    private void clearDataWithAdpter() {
        if (assetList != null) {
            assetList.clear();
        }
        mMovieListFocusView = null;
        if (vodtypeAdapter != null) {
            vodtypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On API 10 and lower the input type is set to none. Newer versions call the
     * keyboard-suppressing method by reflection under two names; each attempt's failure is ignored
     * independently.
     */
    public void disableShowSoftInput(EditText edit_text) {
        if (Build.VERSION.SDK_INT <= 10) {
            edit_text.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(edit_text, false);
            } catch (Exception e) {
            }
            try {
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(edit_text, false);
            } catch (Exception e) {
            }

        }
    }

    private int limitType_pos;

    /**
     * Blanks the page label and shows a count of 0 while a new list is loading.
     */
    private void setPageTextShow() {
        movelist_page.setText("");
        movelist_total_num.setText(getResources().getString(R.string.total_movelist_number) + 0 +
                getResources().getString(R.string.total_movelist_numset));
    }
    //-------------------------------------电影刷选--------------------------------------------
    private String typeFilterString = "";//类型筛选字段
    private String yearFilterString = "";//年份筛选字段
    private String countryFilterString = "";//地区筛选字段
    /**
     * Filled by initFilter; each chip's position indexes into the matching list in
     * setFilterString.
     */
    private List<String> country, years, types;

    /**
     * With items already shown, incoming items are merged; otherwise the caller's list itself
     * becomes the grid list under a new adapter. isNext does not affect either path.
     */
    public void setGridViewData(List<Album> assetList, boolean isNext) {
        if (assetList == null) return;
        if (this.assetList != null && this.assetList.size() > 0) {
            int oldSize = this.assetList.size();
            int newAdd = 0;
            // Appends only the incoming items whose movie id the current list does not hold yet.
            for (int i = 0; i < assetList.size(); i++) {
                boolean held = false;
                for (int j = 0; j < this.assetList.size(); j++)
                    held |= this.assetList.get(j).getMovie_id().equals(assetList.get(i).getMovie_id());
                if (!held) {
                    this.assetList.add(assetList.get(i));
                    newAdd++;
                }
            }
            if (newAdd > 0) {
                if (oldSize == 0) {
                    vodtypeAdapter.notifyDataSetChanged();
                } else {
                    // The range starts at the last old item. For example, oldSize 20 and newAdd 5
                    // refresh positions 19 through 24.
                    vodtypeAdapter.notifyItemRangeChanged(oldSize - 1, newAdd + 1);
                }
                updatePage();
            }
            setGridViewFocus2();
        } else {
            this.assetList = assetList;
            // The last argument is how many slots remain to the next multiple of ten. For example,
            // 23 items gives 7 and 20 items gives 0.
            vodtypeAdapter = new NewVodTypeAdapter(this, (ArrayList<Album>) assetList, "vod",
                    (assetList.size() % 10 == 0) ? 0 : (10 - this.assetList.size() % 10));
            vodtypeAdapter.setOnClickListenter(mMovieListClickListener);
            vodtypeAdapter.setOnFocusListener(mMovieListFocusListener);
            mMovieListRecycler.setAdapter(vodtypeAdapter);
            ((SimpleItemAnimator)mMovieListRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
            updatePage();
        }
    }

    /**
     * totalpage is the ceiling of the item count over 10: 23 items give 3, 20 give 2 and 0 gives
     * 0.
     */
    private void updatePage() {
        if (assetList != null) {
            totalpage = (assetList.size() % 10 == 0) ? assetList.size() / 10 : ((assetList.size() / 10) + 1);
            movelist_page.setText(pageindex + "/" + totalpage + getResources().getString(R.string.page));
            movelist_total_num.setText(getResources().getString(R.string.total_movelist_number)+assetList.size()+
                    getResources().getString(R.string.total_movelist_numset));
        }
    }

    private boolean isNeedJumpPage = false;
    /**
     * Grid data read by key handling and tile clicks; it becomes null only in onDestroy.
     */
    private List<Album> assetList = new ArrayList<>();

    GetHotMoviePresenter columnContentPresenter;
    private List<Album> tmpAssetList;
    private List<MovieDetail> mAllMovies = new ArrayList<>();
    /**
     * A reply of at least this many movies is taken as a full page and triggers the next request.
     */
    private static final int mPageSize = 1000;
    private int mGotMovieCount = 0;
    /**
     * True from the start of a category load until its data is placed, or until polling finishes.
     */
    private boolean bLoading = false;

    /**
     * Only the progress dialog is closed; no message is shown.
     */
    @Override
    public void showErrDialogGetColumnContents(String errCode, int reqCount) {
        closeProgressDialog();
    }

    @Override
    public void onSucceedGetColumnContents(GetColumnsResult getColumnsResult, int position) {

    }

    /**
     * The grid stays empty because processLogicFilter cleared it before the request.
     */
    @Override
    public void getFilterContentFail(String errMsg) {
        LogUtil.i(TAG, "getFilterContentFail...");
        closeProgressDialog();
    }

    /**
     * An empty result leaves the cleared grid empty. A non-empty one reaches setGridViewData with
     * size 0 and gets a new adapter.
     */
    @Override
    public void getFilterContentSuc(FilterContentResult filterContentResult, String filterFlag) {
        LogUtil.i(TAG, "getFilterContentSuc...");
        if (filterContentResult != null && filterContentResult.getmAlbumList() != null && filterContentResult.getmAlbumList().size() > 0) {
            setGridViewData(filterContentResult.getmAlbumList(), true);
        }
        closeProgressDialog();
    }

    @Override
    public void showErrDialogGetHotMovie(String errCode) {

    }

    /**
     * Accumulates hot movies page by page. For example, a first reply of 1000 movies sets the
     * count to 1000 and requests 1000 through 1999. A null result or null data records error code
     * "ed2".
     */
    @Override
    public void onSucceedGetHotMovie(GetHotMovieResult getHotMovieResult) {
        LogUtil.d(TAG, "onSucceedGetHotMovie ");
        if (getHotMovieResult != null && getHotMovieResult.getData() != null) {
            if (getHotMovieResult.getData().size() > 0) {
                mGotMovieCount += getHotMovieResult.getData().size();
                mAllMovies.addAll(getHotMovieResult.getData());
                if (getHotMovieResult.getData().size() >= mPageSize) {
                    columnContentPresenter.request(false, mGotMovieCount, mGotMovieCount + mPageSize - 1);
                }
            }
        } else {
            PortalErrUtil.getInstance().setErrCode("ed2");
        }
    }


}
