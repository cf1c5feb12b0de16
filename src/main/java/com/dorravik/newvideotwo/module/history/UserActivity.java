/*
 * Shows either the user's watch history or their favorites as vertical rows of poster grids,
 * driven by the remote control. The "TYPE" intent extra picks the mode. History rows group records
 * of type 0 into time buckets. Favorite rows group records of type 1 by main category, with the
 * child categories merged in. Each row is drawn by RowAdapter, which calls back into this
 * activity's up/down key handlers, item click handler and focus listener, all indexing into the
 * shared mlist. The edit button or the menu key toggles isEditing, which turns an item click from
 * opening the detail screen into deleting that record from the database and from mlist.
 */
package com.dorravik.newvideotwo.module.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.adapter.RowAdapter;
import com.dorravik.newvideotwo.base.BaseActivity;
import com.dorravik.newvideotwo.bean.TimeLineRecord;
import com.dorravik.newvideotwo.db.Category;
import com.dorravik.newvideotwo.db.Record;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.module.category.NewSearchActivity;
import com.dorravik.newvideotwo.module.detail.NewDetailActivity;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.MeasureUtil;
import com.dorravik.newvideotwo.utils.Utils;
import com.dorravik.newvideotwo.view.ItemSpecKeyPress;
import com.dorravik.newvideotwo.view.MyItemClick;
import com.dorravik.newvideotwo.view.ScrollSpeedLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends BaseActivity implements AbsListView.OnScrollListener, CheckUpdateManger.getNewCount
        ,View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Created in onCreate before initView, because InitIntent queries it right away; every read
     * and delete in this screen goes through it.
     */
    private VodDao dao;
    /**
     * Group titles for history rows, loaded at the end of findViewById; getJiLuRecordData reads
     * entries 0 to 3, so the array needs at least four items.
     */
    private String[] TimeStr;
    private RecyclerView listview;
    /**
     * Taken from the "TYPE" extra and compared with equals in several places, so the extra must be
     * present; "History" means record type 0, anything else is handled as favorites (type 1) when
     * deleting.
     */
    private String Vod_Type;
    private RowAdapter listviewAdapter;
    /**
     * Holds the list most recently fetched in getJiLuRecordData; each non-empty list is also
     * handed to a TimeLineRecord, and onDestroy clears whichever one is held last.
     */
    private List<Record> Recordls = null;
    private final String TAG = "NewUserActivity";
    /**
     * Backing list shared with RowAdapter; the row index passed to the key and click callbacks is
     * an index into this list, so it is changed in place and then the adapter is notified.
     */
    private List<TimeLineRecord> mlist;
    private RelativeLayout exit_edit,clear_rlue;
    /**
     * True while deleting is active; only setHis_EditState flips it, and item clicks and the focus
     * highlight both branch on it.
     */
    private boolean isEditing = false;
    private TextView tv_no_data;
    private boolean isedited = false;
    private List<Category> mCategoryList = null;

    private EditText input_password ;
    /**
     * Last item view whose focus changed, set in onFocusChange, so the delete overlay can be shown
     * or hidden on it when edit mode toggles without waiting for the next focus change.
     */
    private View mLastFocusView = null;

    // 编辑状态切换时，更新最后获得焦点的item的删除标记
    private ListerEditingChange editingLister = new ListerEditingChange() {
        @Override
        public void changeEditState(boolean b) {
            // On entering edit mode, nomorToEditSate shows the overlay only if neither top button
            // holds focus; on leaving, the overlay is always hidden.
            if(b){
                if(mLastFocusView != null ){
                    nomorToEditSate(mLastFocusView);
                }
            }else{
                if(mLastFocusView != null ){
                    editToNomorSate(mLastFocusView);
                }
            }
        }
    };

    /**
     * Deletes every record of the current type from the database, then empties the in-memory rows
     * as well, since the adapter still points at mlist.
     */
    private View.OnClickListener clearRuleLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Vod_Type.equals("History")) {
                dao.deleteAllByType(0);
                // 清空数据库时，只是删除recycleview中各数据，数据依旧保存在内存中，
                // 等下次oncreate为新，方会清除其内存，所以需要删除其内存
                if (mlist != null) {
                    // Each row's record list is emptied first and, if that row currently has a
                    // bound view holder, its inner grid is refreshed, before mlist itself is
                    // cleared and the outer list notified.
                    for (int i = 0; i < mlist.size(); i++) {
                        if (mlist.get(i) == null || mlist.get(i).getRecords() == null) {
                            continue;
                        }
                        mlist.get(i).getRecords().clear();
                        RecyclerView.ViewHolder holder = listview.findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            RecyclerView subView = (RecyclerView)holder.itemView.findViewById(R.id.new_gv_albums);
                            subView.getAdapter().notifyDataSetChanged();
                        }
                    }
                    mlist.clear();
                    if (listview.getAdapter() != null) {
                        listview.getAdapter().notifyDataSetChanged();
                    }
                }
            } else {
                dao.deleteAllByType(1);
                // 清空数据库时，只是删除recycleview中各数据，数据依旧保存在内存中，
                // 等下次oncreate为新，方会清除其内存，所以需要删除其内存
                if (mlist != null) {
                    for (int i = 0; i < mlist.size(); i++) {
                        if (mlist.get(i) == null || mlist.get(i).getRecords() == null) {
                            continue;
                        }
                        mlist.get(i).getRecords().clear();
                        RecyclerView.ViewHolder holder = listview.findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            RecyclerView subView = (RecyclerView)holder.itemView.findViewById(R.id.new_gv_albums);
                            subView.getAdapter().notifyDataSetChanged();
                        }
                    }
                    mlist.clear();
                    if (listview.getAdapter() != null) {
                        listview.getAdapter().notifyDataSetChanged();
                    }
                }
            }
            // With mlist now empty, notiyDataSet shows the cleared toast.
            notiyDataSet();
        }
    };

    /**
     * Registered on RowAdapter through setmOnClickListener; it only logs the clicked view.
     */
    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick view=" + v);
    }

    private View.OnClickListener exitEditLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setHis_EditState();
        }
    };

    /**
     * Callback from CheckUpdateManger, which this activity registers with in findViewById and
     * leaves in onDestroy; the amount is ignored and the manager's records are cleared.
     */
    @Override
    public void getALL(int amount) {
        CheckUpdateManger.getInstace(this).clearAllRecord();
    }

    @Override
    public void getSub(int i, int j) {

    }

    /**
     * Receives the new edit state after every toggle in setHis_EditState.
     */
    public interface ListerEditingChange{
        void changeEditState(boolean b);
    }

    // 如果是item触发了该动作，则index代表item索引，pos代表item内索引
    private ItemSpecKeyPress mItemUpKeyPress = new ItemSpecKeyPress() {
        @Override
        public boolean itemKeyPress(int index, int pos, View view) {
            LogUtil.i(TAG, "mItemUpKeyPress index=" + index + " pos=" + pos);
            // Returns true only when focus moved into the previous row's inner grid; if that row
            // has no bound holder, false leaves the key to default handling. The top row sends
            // focus to the edit button but still returns false.
            if (index > 0) {
                // 需要取上一个
                RecyclerView.ViewHolder holder = listview.findViewHolderForAdapterPosition(index - 1);
                if (holder != null) {
                    RecyclerView subView = (RecyclerView)holder.itemView.findViewById(R.id.new_gv_albums);
                    subView.requestFocus();
                    return true;
                }
            } else if (index == 0) {
                exit_edit.requestFocus();
            }
            return false;
        }
    };

    // 如果是item触发了该动作，则index代表item索引，pos代表item内索引
    private ItemSpecKeyPress mItemDownKeyPress = new ItemSpecKeyPress() {
        @Override
        public boolean itemKeyPress(int index, int pos, View view) {
            LogUtil.i(TAG, "mItemDownKeyPress index=" + index + " pos=" + pos + " listview.getChildCount()=" + listview.getChildCount());
            // With three rows, index 1 moves focus to row 2, while index 2 is the last row and
            // returns false.
            if (index < mlist.size() - 1) {
                // 需要取下一个
                int cur = index + 1;
                LogUtil.i(TAG, "mItemDownKeyPress cur=" + cur + " need to focus.");
                RecyclerView.ViewHolder holder = listview.findViewHolderForAdapterPosition(cur);
                if (holder != null) {
                    RecyclerView subView = (RecyclerView)holder.itemView.findViewById(R.id.new_gv_albums);
                    subView.requestFocus();
                    return true;
                }
            }
            return false;
        }
    };

    // 如果是item触发了该动作，则index代表item索引，pos代表item内索引
    private MyItemClick mItemClick = new MyItemClick() {
        @Override
        public void ItemClick(final int index, int pos, View view) {
            // Guards against a row or position that no longer exists in mlist, for example after a
            // delete has shifted indexes.
            if (mlist == null || index >= mlist.size() || mlist.get(index) == null
                    || mlist.get(index).getRecords() == null
                    || pos >= mlist.get(index).getRecords().size()) {
               return ;
            }
            if (isEditing) {
                RecyclerView.ViewHolder holder = listview.findViewHolderForAdapterPosition(index);
                if (holder != null) {
                    // Worked out before the removal: true when the count is 5k+1, so removing one
                    // item drops a grid line in the five-column grid. For example, 6 records
                    // before removal leave 5 after it, in one line instead of two.
                    boolean needUpdateItemBG = (mlist.get(index).getRecords().size() - 1) % 5 == 0;
                    RecyclerView subView = (RecyclerView)holder.itemView.findViewById(R.id.new_gv_albums);
                    // 删除数据后，如果删除的是最后一个数据，则焦点跳到上一个，否则留在当前位置
                    final int cur = pos == mlist.get(index).getRecords().size() - 1 ? pos - 1 : pos;
                    Record record = mlist.get(index).getRecords().get(pos);
                    // 从数据库删除数据
                    if (Vod_Type.equals("History")) {
                        // History deletes also remove the episode links stored under the same
                        // movie id.
                        dao.deleteByTypeAndId(record.getTypeId(), record.getMovie_id());
                        //delete the albums of the episode
                        dao.deleteLinksByAlbumContentId(record.getMovie_id());
                    } else {
                        dao.deleteByTypeAndId(record.getTypeId(), record.getMovie_id());
                    }
                    // 删除内存数据
                    mlist.get(index).getRecords().remove(pos);
                    if (mlist.get(index).getRecords().size() == 0) {
                        // 对于最后item数量为0的数据需要移除item
                        mlist.remove(index);
                        listviewAdapter.notifyDataSetChanged();
                    } else {
                        subView.getAdapter().notifyDataSetChanged();
                        // 只有当移除时，当前item中数据发生跨行时才需要更新item的背景
                        if (needUpdateItemBG && mlist.get(index).getRecords() != null) {
                            RelativeLayout item_bg = (RelativeLayout) holder.itemView
                                    .findViewById(R.id.new_recycler_view_re);
                            // Rounds the record count up to whole lines of five, so 7 records give
                            // 2 lines and 10 give 2. The height is then 10 plus 436 per line, in
                            // design units scaled by MeasureUtil.
                            int rowCount = mlist.get(index).getRecords().size() % 5 == 0 ?
                                    mlist.get(index).getRecords().size() / 5
                                    : mlist.get(index).getRecords().size() / 5 + 1;
                            RelativeLayout.LayoutParams params =
                                    (RelativeLayout.LayoutParams) item_bg.getLayoutParams();
                            // 按行数计算背景高度，每行436
                            params.height = (int)MeasureUtil.getHeightSize(10 + rowCount * 436);
                            params.leftMargin = (int)MeasureUtil.getWidthSize(224f);
                            params.rightMargin = (int)MeasureUtil.getWidthSize(104f);
                            item_bg.setLayoutParams(params);
                        }
                        // Posted so it runs after the inner grid has laid out the changed data;
                        // the holders are looked up again by index because the ones found before
                        // the notify may no longer be bound. It also updates the row's count
                        // label.
                        subView.post(new Runnable() {
                            @Override
                            public void run() {
                                RecyclerView.ViewHolder holder = listview.findViewHolderForAdapterPosition(index);
                                if (holder != null) {
                                    RecyclerView subView = (RecyclerView)holder.itemView.findViewById(R.id.new_gv_albums);
                                    RecyclerView.ViewHolder subHolder = subView.findViewHolderForAdapterPosition(cur);
                                    if (subHolder != null) {
                                        subHolder.itemView.requestFocus();
                                    }
                                    TextView info_tv = (TextView) holder.itemView.findViewById(R.id.new_info_num_tv);
                                    info_tv.setText(getString(R.string.total_movelist_number) + mlist.get(index).getRecords().size()
                                            + getString(R.string.total_movelist_numset));
                                }
                            }
                        });
                    }
                }
            } else {
                Record record = mlist.get(index).getRecords().get(pos);
                Intent intent = null;
                intent = new Intent(UserActivity.this, NewDetailActivity.class);
                int temIndex = 0;
                // Strips the type suffix from the stored id before opening the detail screen, so
                // "123_1" in favorites becomes "123"; when the suffix is absent the id is passed
                // unchanged.
                if (Vod_Type.equals("History"))
                    temIndex = record.getMovie_id().indexOf("_0");
                else
                    temIndex = record.getMovie_id().indexOf("_1");
                String movie_id = temIndex == -1 ? record.getMovie_id() : record.getMovie_id().substring(0, temIndex);
                if (movie_id != null) {
                    intent.putExtra("movie_id", movie_id);
                    intent.putExtra("category_id", record.getCategory_id());
                    LogUtil.d(TAG, "mItemClick movie_id=" + movie_id);
                    startActivity(intent);
                }
            }
        }
    };

    private View.OnClickListener mRecyclerViewItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "mRecyclerViewItemClickListener v=" + v);
        }
    };

    private View.OnFocusChangeListener mRecyclerViewOnFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean b) {
            LogUtil.i(TAG, "mRecyclerViewOnFocusListener onFocusChange b=" + b + " v=" + v);
        }
    };

    /**
     * Shared by the edit and clear buttons: while focused they show yellow text with no
     * background, and otherwise white text on the default title background.
     */
    private View.OnFocusChangeListener mTopButtonFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v,boolean hasFocus) {
            if (v == null) {
                return;
            }
            if(v.getId() == R.id.new_edit_re){
                if(hasFocus){
                    ((TextView)v.findViewById(R.id.new_edit)).setTextColor(getResources().getColor(R.color.yellow_light));
                    ((TextView)v.findViewById(R.id.new_edit)).setBackgroundResource(0);
                }else{
                    ((TextView)v.findViewById(R.id.new_edit)).setTextColor(getResources().getColor(R.color.white));
                    ((TextView)v.findViewById(R.id.new_edit)).setBackgroundResource(R.mipmap.user_title_default);
                }

            }else if(v.getId() == R.id.new_clear_rlue_re){
                if(hasFocus){
                    ((TextView)v.findViewById(R.id.new_clear_rlue)).setTextColor(getResources().getColor(R.color.yellow_light));
                    ((TextView)v.findViewById(R.id.new_clear_rlue)).setBackgroundResource(0);

                }else{
                    ((TextView)v.findViewById(R.id.new_clear_rlue)).setTextColor(getResources().getColor(R.color.white));
                    ((TextView)v.findViewById(R.id.new_clear_rlue)).setBackgroundResource(R.mipmap.user_title_default);
                }
            }
        }
    };

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_historylist);
        dao = VodDao.newInstances();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The order matters: findViewById binds the views and loads TimeStr before InitIntent reads
     * them, and the list is made unfocusable afterwards so the first focus stays on the edit
     * button.
     */
    protected void initView(){
        findViewById();
        InitIntent();
        unRequestListViewFocus();
    }

    private void requestListViewFocus(){
        listview.setFocusable(true);
        listview.requestFocus();
    }

    private void unRequestListViewFocus(){
        listview.clearFocus();
        listview.setFocusable(false);
    }

    /**
     * Voice input opens the search screen with the given id as the "search" extra; the spoken text
     * itself is not used.
     */
    @Override
    protected void OnSpeakerInput(String input_text,String id){
        Intent intent = new Intent(this, NewSearchActivity.class);
        intent.putExtra("search", id);
        startActivity(intent);
    }

    /**
     * Reads the mode, builds mlist for it, and attaches a new RowAdapter when there is something
     * to show; otherwise it hides the list and shows the no-data text.
     */
    private void InitIntent(){
        Vod_Type=getIntent().getStringExtra("TYPE");
        // 进入界面时默认焦点定位在exit_edit
        exit_edit.requestFocus();
        if(Vod_Type.equals("History"))
        {
            tv_no_data.setText(getResources().getString(R.string.wacth_no_contair));
            getJiLuRecordData();
            if (mlist != null && mlist.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                listviewAdapter = new RowAdapter(this, mlist,mItemUpKeyPress,mItemDownKeyPress,mItemClick);
                listviewAdapter.setOnFocusListener(this);
                listviewAdapter.setmOnClickListener(this);
                listview.setAdapter(listviewAdapter);
            } else {
                tv_no_data.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                if (listviewAdapter != null) {
                    listviewAdapter.notifyDataSetChanged();
                }
            }
        }else if(Vod_Type.equals("Collect")){
            // Each main category becomes one row that holds its own favorites followed by those of
            // its child categories.
            mlist = new ArrayList<TimeLineRecord>();
            mCategoryList = dao.queryAllMainCategory();
            if (mCategoryList != null && mCategoryList.size() > 0) {
                for (int i = 0; i < mCategoryList.size(); i++) {
                    List<Record> records = new ArrayList<Record>();
                    List<Record> mRecordls = dao.queryAllAppsByType(1, mCategoryList.get(i).getCategory_id());
                    if (mRecordls != null && mRecordls.size() > 0) {
                        for(int j = 0;j < mRecordls.size();j++){
                            // The part of the id before the first underscore is used to find the
                            // matching history record, for example "123_1" looks up "123_0" of
                            // type 0. Each favorite id must therefore contain an underscore, or
                            // substring throws.
                            String firstTemplateId = mRecordls.get(j).getMovie_id().substring(0,mRecordls.get(j).getMovie_id().indexOf("_"));
                            Record newRecord = dao.queryRecordByTypeAndId(firstTemplateId +"_0", 0);
                            // When a matching history record exists, its title, playback position
                            // fields and category are copied onto the favorite, stamped with the
                            // current time, and saved back through addRecords.
                            if(newRecord != null){
                                mRecordls.get(j).setTitle(newRecord.getTitle());
                                mRecordls.get(j).setTime(Utils.getSystemTime());
                                mRecordls.get(j).setMedia_type(newRecord.getMedia_type());
                                mRecordls.get(j).setCategory_id(newRecord.getCategory_id());
                                mRecordls.get(j).setPlayIndexTitle(newRecord.getPlayIndexTitle());
                                mRecordls.get(j).setStreamNumber(newRecord.getStreamNumber());
                                mRecordls.get(j).setDecplayIndex(newRecord.getDecplayIndex());
                                mRecordls.get(j).setPostiveplayIndex(newRecord.getPostiveplayIndex());
                                dao.addRecords(mRecordls.get(j));
                            }
                        }
                        // addAll copies the references, so clearing the fetched list afterwards
                        // leaves the records in the row intact.
                        records.addAll(mRecordls);
                        mRecordls.clear();
                    }

                    List<Category> mChildCategory = dao.queryCategoryByParentId(mCategoryList.get(i).getCategory_id());
                    if (mChildCategory != null && mChildCategory.size() > 0) {
                        for (int k = 0; k < mChildCategory.size(); k++) {
                            List<Record> mChildRecord = dao.queryAllAppsByType(1, mChildCategory.get(k).getCategory_id());
                            if (mChildRecord != null && mChildRecord.size() > 0) {
                                for (int l = 0; l < mChildRecord.size(); l++) {
                                    String firstTemplateId = mChildRecord.get(l).getMovie_id().substring(0, mChildRecord.get(l).getMovie_id().indexOf("_"));
                                    Record childTemplateRecord = dao.queryRecordByTypeAndId(firstTemplateId + "_0", 0);
                                    if (childTemplateRecord != null) {
                                        mChildRecord.get(l).setTitle(childTemplateRecord.getTitle());
                                        mChildRecord.get(l).setTime(Utils.getSystemTime());
                                        mChildRecord.get(l).setMedia_type(childTemplateRecord.getMedia_type());
                                        mChildRecord.get(l).setCategory_id(childTemplateRecord.getCategory_id());
                                        mChildRecord.get(l).setPlayIndexTitle(childTemplateRecord.getPlayIndexTitle());
                                        mChildRecord.get(l).setStreamNumber(childTemplateRecord.getStreamNumber());
                                        mChildRecord.get(l).setDecplayIndex(childTemplateRecord.getDecplayIndex());
                                        mChildRecord.get(l).setPostiveplayIndex(childTemplateRecord.getPostiveplayIndex());
                                        dao.addRecords(mChildRecord.get(l));
                                    }
                                }
                                records.addAll(mChildRecord);
                                mChildRecord.clear();
                            }
                        }
                    }
                    // A row is added for every main category even when it collected no records, so
                    // the no-data text appears only when there are no main categories at all.
                    mlist.add(new TimeLineRecord(mCategoryList.get(i).getTitle() + getResources().getString(R.string.home_fav), records));
                }
            }
            if (mlist != null && mlist.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                listviewAdapter = new RowAdapter(this, mlist,mItemUpKeyPress,mItemDownKeyPress,mItemClick);
                listviewAdapter.setOnFocusListener(this);
                listviewAdapter.setmOnClickListener(this);
                listview.setAdapter(listviewAdapter);
            } else {
                tv_no_data.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                if (listviewAdapter != null) {
                    listviewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initTimeStr() { //初始化时间分组标题
        TimeStr=getResources().getStringArray(R.array.collect_time);
    }

    /**
     * Reuses mlist and adds one row per non-empty history time group 0 to 3, titled from TimeStr.
     * Empty groups are skipped, so a row's index need not match its group number.
     */
    private void getJiLuRecordData(){
        if (mlist == null){
            mlist = new ArrayList<TimeLineRecord>();
        }
        mlist.clear();
        for(int i =0;i<4;i++) {
            Recordls=dao.queryAllAppsByType(0,i);
            if(Recordls != null && Recordls.size() >0){
                 mlist.add(new TimeLineRecord(TimeStr[i],Recordls));
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int arg1) {
    }

    /**
     * Binds the views, gives the list a vertical layout manager, links left and right focus
     * between the two top buttons, and registers for record updates; it ends by loading the
     * time-group titles.
     */
    protected void findViewById() {
        listview = (RecyclerView) findViewById(R.id.new_listview);
        ScrollSpeedLinearLayoutManager manager = new ScrollSpeedLinearLayoutManager(this, ScrollSpeedLinearLayoutManager.VERTICAL, false);
        listview.setLayoutManager(manager);

        exit_edit =(RelativeLayout) findViewById(R.id.new_edit_re);
        exit_edit.setOnClickListener(exitEditLister);
        exit_edit.setOnFocusChangeListener(mTopButtonFocusListener);

        clear_rlue =(RelativeLayout) findViewById(R.id.new_clear_rlue_re);

        clear_rlue.setOnClickListener(clearRuleLister);
        clear_rlue.setOnFocusChangeListener(mTopButtonFocusListener);

        tv_no_data = (TextView)findViewById(R.id.new_tv_no_data);

        exit_edit.setNextFocusRightId(clear_rlue.getId());
        clear_rlue.setNextFocusLeftId(exit_edit.getId());
        CheckUpdateManger.getInstace(this).addRecordUpdateLister(this);
        initTimeStr();
    }

    /**
     * Shows the cleared toast when no adapter was ever attached or when no rows remain.
     */
    private void notiyDataSet(){
        if (listviewAdapter == null) {
            Utils.showToast(this, getString(R.string.deleta_program_clear), R.mipmap.toast_shut);
        } else if (mlist == null || mlist.size() <= 0) {
            Utils.showToast(this, getString(R.string.deleta_program_clear), R.mipmap.toast_shut);
        }
    }

    /**
     * When leaving edit mode, focus is settled first through backPressReqFocus, and only then is
     * the flag cleared and the label restored; the listener is told about the new state in both
     * directions.
     */
    private void setHis_EditState() {
        TextView eidt_view = (TextView) exit_edit.findViewById(R.id.new_edit);
        if (isEditing == false) {
            /*
            * 点击编辑按钮变成完成按钮
            * */
            isEditing = true;
            eidt_view.setText(getResources().getString(R.string.exit_edit));
        } else {
            /*
            * 完成按钮变成编辑按钮
            * */
            backPressReqFocus();
            isEditing = false;
            eidt_view.setText(getResources().getString(R.string.edit));
        }

        if(editingLister != null){
            editingLister.changeEditState(isEditing);
        }
    }

    /**
     * Sends focus back to the edit button only while a top button holds focus and the list does
     * not.
     */
    private void backPressReqFocus() {
        if (exit_edit.hasFocus() || clear_rlue.hasFocus()) {
            if (!listview.hasFocus()) {
                exit_edit.requestFocus();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i(TAG, "onKeyDown keyCode=" + keyCode + " fv=" + getCurrentFocus());
        // Back leaves edit mode instead of closing the screen. Up is swallowed while a top button
        // is focused, so focus cannot move above them. Menu toggles edit mode and then still
        // reaches the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isEditing) {
                    setHis_EditState();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (exit_edit.hasFocus() || clear_rlue.hasFocus()) {
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_MENU:
                setHis_EditState();
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Shows the delete overlay on the given item unless a top button holds focus.
     */
    private void nomorToEditSate(View del_view) {
        if (del_view == null) {
            return;
        }
        LogUtil.i(TAG, "nomorToEditSate view=" + del_view);
        if(!exit_edit.hasFocus() && !clear_rlue.hasFocus()) {
            del_view.findViewById(R.id.new_del_bg).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always hides the delete overlay on the given item.
     */
    private void editToNomorSate(View del_view) {
        if (del_view == null) {
            return;
        }
        LogUtil.i(TAG, "editToNomorSate view=" + del_view);
        del_view.findViewById(R.id.new_del_bg).setVisibility(View.GONE);
        if(!exit_edit.hasFocus()){
            clear_rlue.hasFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 界面在onDestroy处理,那么内存随着界面关闭而清除
        if(Recordls != null){
            Recordls.clear();
        }
        // Unregistering here stops CheckUpdateManger from calling back into a destroyed activity.
        CheckUpdateManger.getInstace(this).removeRecordUpdateLister(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Set on RowAdapter through setOnFocusListener, so it fires for item views as well as others.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtil.i(TAG, "onFocusChange hasFocus=" + hasFocus + " v=" + v);
        if (v == null) {
            return;
        }
        if (hasFocus) {
            int[] location = new int[2];
            int[] minelocation = new int[2];
            v.getLocationInWindow(location);  //获得在窗口中的位置
            listview.getLocationInWindow(minelocation);

            LogUtil.d(TAG, "onFocusChange: "+location[1] +"   "+minelocation[1]);

            // Scrolls by the amount that centers the focused view in the list. For example, with
            // the list at top 100 and height 800, and a view at top 700 with height 400, change is
            // -200 and the scroll is 700 - 100 - 200 = 400. The view's center then moves from 900
            // to 500, the list's center.
            int num = minelocation[1];
            int change = (v.getHeight() - listview.getHeight()) / 2;
            int width = location[1] - num + change;//修改页面上下移动距离
            listview.smoothScrollBy(0,width);
        }
        // Only poster items take part: in edit mode focus shows or hides their delete overlay. In
        // normal mode they scale to 1.1 over 150 ms, and bringToFront draws the enlarged item
        // above its neighbours.
        if (v.getId() == R.id.item_history_bg) {
            mLastFocusView = v;
            if (isEditing){
                RelativeLayout del_bg = (RelativeLayout)v.findViewById(R.id.new_del_bg);
                if(hasFocus){
                    if(del_bg != null){
                        del_bg.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(del_bg != null){
                        del_bg.setVisibility(View.GONE);
                    }
                }

            }else {
                if (hasFocus) {
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
                    v.bringToFront();
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish follows the superclass back handling.
        finish();
    }
}
