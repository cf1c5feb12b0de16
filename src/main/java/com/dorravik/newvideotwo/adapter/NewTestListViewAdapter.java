/*
 * Renders a list of timeline groups, each row showing a time label, a count of that group's
 * records and a nested five-column RecyclerView of those records. getView inflates a row once and
 * caches its child views in a ViewHolder tag, fills in the texts, then hands the row's grid to
 * initInfoImages. initInfoImages sizes the grid's container from the number of rows and attaches a
 * new NewHistoryAdapter carrying the click and focus listeners given to the constructor. The
 * adapter keeps the caller's list by reference. Only changeData notifies the view; setList and
 * clearDatas change the data silently.
 */
package com.dorravik.newvideotwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.bean.TimeLineRecord;
import com.dorravik.newvideotwo.db.Record;
import com.dorravik.newvideotwo.utils.ImageLoaderUtil;
import com.dorravik.newvideotwo.utils.MeasureUtil;
import com.dorravik.newvideotwo.view.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NewTestListViewAdapter extends BaseAdapter {

    /**
     * Backing list of groups; it may be null, which getCount reports as zero items and getItem as
     * null.
     */
    private List<TimeLineRecord> list;

    private Context context;

    private LayoutInflater mInflater;

    private ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();

    private View.OnClickListener mOnClickListener = null;

    private View.OnFocusChangeListener mOnFocusChangeListener = null;


    /**
     * Holds only the adapter most recently built by initInfoImages; every bound row gets its own
     * new instance.
     */
    private NewHistoryAdapter nearByInfoImgsAdapter;

    private int type = 0 ;


    public NewTestListViewAdapter(Context mContext, List<TimeLineRecord> list, View.OnClickListener onClickListener, View.OnFocusChangeListener listener, int type) {
        this.mInflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.list = list;
        this.mOnClickListener = onClickListener;
        this.mOnFocusChangeListener = listener;
        this.type = type ;
    }

    public List<TimeLineRecord> getList() {
        return list;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must notify for the
     * view to refresh.
     */
    public void setList(List<TimeLineRecord> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return (list == null) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (list == null) ? null : position;
    }


    /**
     * Clears the current list in place, so a caller holding the same list reference sees it
     * emptied too; no notification is sent.
     */
    public void clearDatas() {
        if (list != null && list.size() > 0) {
            list.clear();
        }
    }


    /**
     * A null argument becomes a new empty list, so getView and getCount never meet null after this
     * call; the view is notified at once.
     */
    public void changeData(List<TimeLineRecord> datas) {
        if (datas != null) {
            list = datas;
        } else {
            list = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public List<TimeLineRecord> getDatas() {
        return list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // On first use the row is inflated and its child views are looked up once and stored in
        // the tag; a recycled row reuses them through getTag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview, null);
            holder = new ViewHolder();
            holder.info_timerange_tv = (TextView) convertView.findViewById(R.id.new_info_timerange_tv);
            holder.info_num_tv = (TextView) convertView.findViewById(R.id.new_info_num_tv);
            holder.llear_layout = (LinearLayout) convertView.findViewById(R.id.new_llear_layout);
            holder.gv_albums = (RecyclerView) convertView.findViewById(R.id.new_gv_albums);
            holder.recyclerViewRe = (RelativeLayout) convertView.findViewById(R.id.new_recycler_view_re);
            // The five-span layout manager is set only when the row is inflated; initInfoImages
            // sizes the container on the same five-items-per-row basis.
            holder.gv_albums.setLayoutManager(new MyGridLayoutManager(context, 5));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TimeLineRecord record = list.get(position);
        if (record.getTimeTv() != null) {
            holder.info_timerange_tv.setText(record.getTimeTv());
        }
        // The count text is the size placed between two string resources; for example, 7 records
        // gives the prefix, "7", then the suffix.
        if (record.getRecords() != null) {
            holder.info_num_tv.setText(context.getString(R.string.total_movelist_number) + record.getRecords().size() + context.getString(R.string.total_movelist_numset));
        }
        // Runs on every bind, including recycled rows, so the nested grid is rebuilt from this
        // row's own records.
        initInfoImages(holder.gv_albums, holder.recyclerViewRe, record.getRecords());
        return convertView;
    }


    static class ViewHolder {
        TextView info_timerange_tv, info_num_tv;
        LinearLayout llear_layout;
        RecyclerView gv_albums;
        RelativeLayout recyclerViewRe;
    }


    /**
     * Sets the container height from the row count times 436, passed through MeasureUtil, with
     * fixed side margins, then attaches a fresh adapter. It returns the height before MeasureUtil
     * is applied, or 0 with no views touched when the list is null or empty. Example: 12 records
     * gives 12 / 5 = 2 with remainder 2, so 3 rows and a height of 1308.
     */
    public int initInfoImages(final RecyclerView gv_images, RelativeLayout  recyclerViewRe, final List<Record> Albumls) {
        if (Albumls != null && Albumls.size() > 0) {
            int mod = Albumls.size() % 5;
            int height = 0;

            // one row per five items, rounded up
            int count = Albumls.size() / 5;
            if (mod != 0) {
                count = count + 1;
            }
            ViewGroup.LayoutParams lp = recyclerViewRe.getLayoutParams();
            height = count * 436 ;
            lp.height = (int) MeasureUtil.getHeightSize(height);
            ((RelativeLayout.LayoutParams) lp).leftMargin = (int) MeasureUtil.getWidthSize(224);
            ((RelativeLayout.LayoutParams) lp).rightMargin = (int) MeasureUtil.getWidthSize(104);
            recyclerViewRe.setLayoutParams(lp);
            nearByInfoImgsAdapter = new NewHistoryAdapter(0, Albumls, null, null, null);
            // The nested adapter receives the same click and focus listeners this adapter was
            // constructed with.
            nearByInfoImgsAdapter.setOnClickListenter(mOnClickListener);
            nearByInfoImgsAdapter.setOnFocusListener(mOnFocusChangeListener);
            gv_images.setAdapter(nearByInfoImgsAdapter);
            return height ;
        }
        return 0;
    }

}
