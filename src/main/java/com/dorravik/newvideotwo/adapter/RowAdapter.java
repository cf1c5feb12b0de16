/*
 * Shows a vertical list of time-range rows, and each row holds a nested five-column grid of the
 * records in that range. Binding a row fills in its range label and a record count. It then builds
 * a fresh NewHistoryAdapter for that row's records and hands it the up/down key handlers, the item
 * click handler and any focus or click listeners set on this adapter. The row's grid container is
 * resized from its record count so the nested grid has room for every item. Listeners set after a
 * row is bound reach only rows bound later.
 */
package com.dorravik.newvideotwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.bean.TimeLineRecord;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.MeasureUtil;
import com.dorravik.newvideotwo.view.GridSpacesItemDecoration;
import com.dorravik.newvideotwo.view.ItemSpecKeyPress;
import com.dorravik.newvideotwo.view.MyGridLayoutManager;
import com.dorravik.newvideotwo.view.MyItemClick;

import java.util.List;

public class RowAdapter extends RecyclerView.Adapter {
    private static final String TAG = "RowAdapter";
    /**
     * One TimeLineRecord per outer row; its record list feeds the nested grid for that row.
     */
    private List<TimeLineRecord> mRowList = null;
    private View.OnFocusChangeListener mOnFocusListener = null;
    private View.OnClickListener mOnClickListener = null;
    private ItemSpecKeyPress mDownKeyPress = null;
    private ItemSpecKeyPress mUpKeyPress = null;
    private MyItemClick mItemClick=null;
    private Context mContext;

    public RowAdapter(Context context, List<TimeLineRecord> rowList, ItemSpecKeyPress mUpKeyPress, ItemSpecKeyPress mDownKeyPress, MyItemClick mItemClick) {
        this.mContext = context;
        this.mRowList = rowList;
        this.mDownKeyPress = mDownKeyPress;
        this.mUpKeyPress = mUpKeyPress;
        this.mItemClick=mItemClick;
    }

    public void setmItemClick(MyItemClick mItemClick){
        this.mItemClick=mItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RowHolder rowHolder = (RowHolder) holder;
        LogUtil.d(TAG, "onBindViewHolder position=" + position);
        TimeLineRecord row = null;
        if (mRowList != null && mRowList.size() > position) {
            row = mRowList.get(position);
        }

        // The row index travels on the item view as an Integer tag.
        rowHolder.itemView.setTag(Integer.valueOf(position));

        TimeLineRecord timeLineRecord = mRowList.get(position);
        if (timeLineRecord.getTimeTv() != null) {
            rowHolder.info_timerange_tv.setText(timeLineRecord.getTimeTv());
        }

        if (timeLineRecord.getRecords() != null) {
            // The count line is built from two string resources placed around the number of
            // records in the row.
            rowHolder.info_num_tv.setText(mContext.getString(R.string.total_movelist_number) + timeLineRecord.getRecords().size() + mContext.getString(R.string.total_movelist_numset));
        }

        // A new nested adapter is made on every bind, including when a recycled holder is rebound,
        // and the holder keeps a reference to it; the row position is passed so the nested items
        // carry their row index.
        NewHistoryAdapter adapter = new NewHistoryAdapter(position, row.getRecords(), mUpKeyPress, mDownKeyPress, mItemClick);
        rowHolder.mAdapter = adapter;
        if (mOnFocusListener != null) {
            adapter.setOnFocusListener(mOnFocusListener);
        }
        if (mOnClickListener != null) {
            adapter.setOnClickListenter(mOnClickListener);
        }

        rowHolder.gv_albums.setAdapter(adapter);

        if (row.getRecords() != null) {
            // rows of 5 items each
            int gridRows;
            if (row.getRecords().size() % 5 == 0) {
                gridRows = row.getRecords().size() / 5;
            } else {
                gridRows = (row.getRecords().size() / 5) + 1;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rowHolder.recyclerViewRe.getLayoutParams();
            // The height is ceil(records / 5) grid rows of 436 plus 10, passed through
            // MeasureUtil; for example 12 records give 12 / 5 + 1 = 3 rows and 1318, while 10
            // records give exactly 2 rows and 882.
            params.height = (int) MeasureUtil.getHeightSize(gridRows * 436 + 10);
            params.leftMargin = (int) MeasureUtil.getWidthSize(224.0F);
            params.rightMargin = (int) MeasureUtil.getWidthSize(104.0F);

            rowHolder.recyclerViewRe.setLayoutParams(params);
        }

        // The same focus listener given to the nested adapter is also put on the row view itself.
        if (mOnFocusListener != null) {
            holder.itemView.setOnFocusChangeListener(mOnFocusListener);
        }
    }

    @Override
    public int getItemCount() {
        return mRowList != null ? mRowList.size() : 0;
    }

    public void setOnFocusListener(View.OnFocusChangeListener listener) {
        mOnFocusListener = listener;
    }

    public void setmOnClickListener(View.OnClickListener l) {
        mOnClickListener = l;
    }


    /**
     * Holds the views of one inflated item_listview row; the lookups in the field initializers run
     * right after the superclass constructor has stored itemView, so they search the inflated row.
     */
    public class RowHolder extends RecyclerView.ViewHolder {

        TextView info_timerange_tv = (TextView) itemView.findViewById(R.id.new_info_timerange_tv);
        TextView info_num_tv = (TextView) itemView.findViewById(R.id.new_info_num_tv);
        LinearLayout llear_layout = (LinearLayout) itemView.findViewById(R.id.new_llear_layout);
        RecyclerView gv_albums = (RecyclerView) itemView.findViewById(R.id.new_gv_albums);
        RelativeLayout recyclerViewRe = (RelativeLayout) itemView.findViewById(R.id.new_recycler_view_re);
        public NewHistoryAdapter mAdapter;

        public RowHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview, parent, false));
            // Five columns here match the divide-by-five used to size the row height in
            // onBindViewHolder; the context comes from the outer adapter, not from the parent.
            MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(mContext, 5);
            gv_albums.setLayoutManager(gridLayoutManager);
            gv_albums.addItemDecoration(new GridSpacesItemDecoration(32));
            if (mRowList != null) {
                recyclerViewRe = (RelativeLayout) itemView.findViewById(R.id.new_recycler_view_re);
            }
            // The nested adapter is attached only during binding.
            mAdapter = null;
        }
    }
}
