/*
 * Screen that searches titles by pinyin initials: each text change in the input runs doSearch,
 * which converts the text and asks SearchByNamePresenter for matches in searchType. The presenter
 * answers through getSearchByNameSuc or getSearchByNameFail, which close the loading indicator and
 * replace the grid's data. Voice input, at start through the intent or later through
 * OnSpeakerInput, only sets the input text, so it takes the same path as typing. initIntent must
 * run before initView, because the title and the search scope depend on the category read from the
 * intent.
 */
package com.dorravik.newvideotwo.module.category;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.adapter.VodtypeAdapter;
import com.dorravik.newvideotwo.base.BaseActivity;
import com.dorravik.newvideotwo.db.Album;
import com.dorravik.newvideotwo.module.detail.NewDetailActivity;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResultData;
import com.dorravik.newvideotwo.mvp.beanResult.SearchByNameResult;
import com.dorravik.newvideotwo.mvp.presenter.SearchByNamePresenter;
import com.dorravik.newvideotwo.mvp.view.ISearchByNameView;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.PinYinUtil;
import com.dorravik.newvideotwo.utils.Utils;
import com.dorravik.newvideotwo.view.SearchGridview;

import java.util.ArrayList;

/**
 * Search by pinyin initials, typed into the input box or spoken (extra "search"), within the
 * category of the extra VOD_TYPE or, without it, in all titles; a result opens its detail page.
 */
public class NewSearchActivity extends BaseActivity implements ISearchByNameView {
    private static final String TAG = NewSearchActivity.class.getSimpleName();
    private GetColumnsResultData mMainCategory = null;//所在主分类，可为空
    /**
     * Sent to the presenter as the scope; stays "movie" when the extra is missing or has no id.
     */
    private String searchType = "movie";//主分类id，无分类时搜索全部
    private EditText search_input;
    private SearchGridview mGridView;
    private VodtypeAdapter vodtypeAdapter;
    private SearchByNamePresenter searchByNamePresenter;
    private String searchStr = "";//当前搜索的拼音首字母

    /**
     * A voice search while this screen is open searches in place.
     */
    @Override
    protected void OnSpeakerInput(String action, String data) {
        // Setting the text fires the TextWatcher, which runs the search; other actions are
        // ignored.
        if ("search".equals(action) && data != null) {
            search_input.setText(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initIntent();
        initView();
        // Read only after initView, because setText needs search_input and the watcher added
        // there.
        String speech = getIntent().getStringExtra("search");
        LogUtil.d(TAG, "search=" + speech + " type=" + searchType);
        if (!TextUtils.isEmpty(speech)) {
            search_input.setText(speech);//触发搜索
        }
    }

    private void initIntent() {
        // A missing extra leaves mMainCategory null and searchType at its default.
        mMainCategory = (GetColumnsResultData) getIntent().getSerializableExtra("VOD_TYPE");
        if (mMainCategory != null && mMainCategory.getCategory_id() != null) {
            searchType = mMainCategory.getCategory_id();
        }
    }

    private void initView() {
        searchByNamePresenter = new SearchByNamePresenter(this);
        TextView search_title = (TextView) findViewById(R.id.search_title);
        if (mMainCategory != null && mMainCategory.getTitle() != null) {
            search_title.setText(mMainCategory.getTitle() + getString(R.string.movelist_sousou));
        } else {
            search_title.setText(R.string.movelist_sousou);
        }
        mGridView = (SearchGridview) findViewById(R.id.search_gridview);
        // Starts empty; every result or failure swaps in a new list.
        vodtypeAdapter = new VodtypeAdapter(this, new ArrayList<Album>(), "vod");
        mGridView.setAdapter(vodtypeAdapter);
        // The item layout is focusable for the browse grid's RecyclerView; a focusable item keeps
        // the OK key from clicking the selected item of this GridView.
        mGridView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                child.setFocusable(false);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startVodDetailActivity((Album) vodtypeAdapter.getItem(position));
            }
        });
        search_input = (EditText) findViewById(R.id.search_input);
        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input of only spaces counts as empty and clears the results.
                doSearch(s.toString().trim());
            }
        });
        search_input.requestFocus();
    }

    /**
     * Spoken text is turned into its pinyin initials the way Album.short_name was made; typed
     * letters pass through unchanged.
     */
    private void doSearch(String text) {
        // Element 0 of the returned array is used; empty text skips the conversion and yields "".
        searchStr = text.length() > 0 ? PinYinUtil.getFullSpellAllInOne(text)[0] : "";
        LogUtil.d(TAG, "doSearch text=" + text + " searchStr=" + searchStr);
        // Empty input goes through the failure path, which clears the grid and shows the input
        // hint instead of the no-result message.
        if (searchStr.length() == 0) {
            getSearchByNameFail("");
            return;
        }
        Utils.loadingSearch_tv(this, R.string.search_loading);
        // Each keystroke sends a new request; replies come back through the view callbacks below.
        searchByNamePresenter.searchByName(searchStr, searchType);
    }

    @Override
    public void getSearchByNameSuc(SearchByNameResult result, String searchStr) {
        Utils.loadingSerchClose_Tv();
        ArrayList<Album> albums = new ArrayList<>(result.getmAlbumList());
        LogUtil.d(TAG, "getSearchByNameSuc searchStr=" + searchStr + " size=" + albums.size());
        vodtypeAdapter.changData(albums);
    }

    @Override
    public void getSearchByNameFail(String errCode) {
        LogUtil.d(TAG, "getSearchByNameFail errCode=" + errCode);
        Utils.loadingSerchClose_Tv();
        vodtypeAdapter.changData(new ArrayList<Album>());
        // The field searchStr picks the message: empty means nothing was typed, so the hint is
        // shown; otherwise no matches were found.
        Utils.showToast(this, getString(searchStr.length() == 0 ? R.string.search_input_hint
                : R.string.search_no_result), R.mipmap.toast_smile);
    }

    private void startVodDetailActivity(Album album) {
        Intent intent = new Intent(this, NewDetailActivity.class);
        // Only the two ids are passed; the Album itself is not put in the intent.
        intent.putExtra("movie_id", album.getMovie_id());
        intent.putExtra("category_id", album.getCategory_id());
        startActivity(intent);
        // Replaces the default transition with a fade, and has to follow startActivity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
