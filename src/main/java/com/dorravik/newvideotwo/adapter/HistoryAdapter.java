/*
 * Backs a grid or list of watch-history entries with a BaseAdapter over a generic list, though
 * getView casts each item to Record. Each cell shows only the title, and the state line is always
 * hidden. changData swaps the list and refreshes the view. setAppData, clearDatas and both remove
 * methods change the data without notifying, so the caller must call notifyDataSetChanged
 * afterwards. Binding is skipped while a BaseGridView parent is in its measure pass.
 */
package com.dorravik.newvideotwo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.db.Record;
import com.dorravik.newvideotwo.utils.ImageLoaderUtil;
import com.dorravik.newvideotwo.utils.Utils;
import com.dorravik.newvideotwo.view.BaseGridView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter<T> extends BaseAdapter {
    private String TAG = "HistoryAdapter";
    private Context mContext;
    /**
     * The constructor copies the given items into this list, so datas must not be null. Later
     * setters keep the caller's list itself instead of copying it.
     */
    private List<T> vodDatas = new ArrayList<T>();
    private LayoutInflater mInflater;
    private int type;

    private ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();

    public HistoryAdapter(Context context, List<T> datas, int type) {
        mContext = context;
        vodDatas.addAll(datas);
        this.type = type;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void changData(List<T> vds) {
        setVideos(vds);
        notifyDataSetChanged();
    }

    /**
     * Takes a raw list with no refresh. A null argument keeps the current data.
     */
    public void setAppData(List applist) {
        if (applist != null) {
            vodDatas = applist;
        }

    }

    /**
     * Turns null into an empty list, so getCount never hits a null list.
     */
    private void setVideos(List<T> vds) {
        if (vds != null) {
            vodDatas = vds;
        } else {
            vodDatas = new ArrayList<T>();
        }
    }

    public void clearDatas() {
        if (vodDatas != null && vodDatas.size() > 0) {
            vodDatas.clear();
        }
    }

    public void remove(int pos) {
        // Removes only when pos is below the size, and does not notify.
        if (vodDatas != null && vodDatas.size() > pos)
            vodDatas.remove(pos);
    }

    public void remove(T item) {
        if (vodDatas != null) {
            // Removes the first element equal to item, using equals.
            vodDatas.remove(item);
        }
    }

    public List<T> getDatas() {
        // Returns the live list, so changes to it change what the adapter shows.
        return vodDatas;
    }


    private String getEpisodeTitle(String videoData) {
        // A numeric string is wrapped between two string resources, so "12" becomes the set text,
        // then "12", then the sets text. Anything else is returned unchanged.
        if (videoData != null && !videoData.isEmpty() && Utils.isNumberic(videoData)) {

            videoData = mContext.getString(R.string.set) + videoData + mContext.getString(R.string.sets);
        }
        return videoData;
    }

    static class ViewHolder {
        private ImageView poster;
        private TextView videoName;
        private TextView state;
        private TextView movelist_rate;
        private View topicTip;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_history_details, null);

            holder = new ViewHolder();
            holder.poster = (ImageView) convertView.findViewById(R.id.new_video_poster);
            holder.state = (TextView) convertView.findViewById(R.id.new_video_state);
            holder.videoName = (TextView) convertView.findViewById(R.id.new_video_name);

            convertView.setTag(holder);
        } else {
            // A recycled view already carries the ViewHolder built for it in the branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        // During a BaseGridView measure pass the cell is returned without rebinding, so measuring
        // does not set text.
        if (!(parent instanceof BaseGridView && ((BaseGridView) parent).isOnMeasure)) {
            // Every item must be a Record, or this cast throws.
            Record vd = (Record) vodDatas.get(position);
            setTitle(holder.videoName, vd);

            if (TextUtils.isEmpty(vd.getAlbumPic())) {
            } else {
            }

            holder.state.setVisibility(View.GONE);

            // The card layout has no rate or topic views, so the holder leaves both null.
            if (holder.movelist_rate != null) {
                holder.movelist_rate.setVisibility(View.GONE);
            }
            if (holder.topicTip != null) {
                holder.topicTip.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private void setTitle(TextView videoName, Record data) {

        // An empty title leaves whatever text the view already had.
        if (!TextUtils.isEmpty(data.getTitle())) {
            videoName.setText(data.getTitle());
        }

    }

    @Override
    public int getCount() {
        return vodDatas.size();
    }

    @Override
    public Object getItem(int pos) {
        return vodDatas.get(pos);
    }

    @Override
    public long getItemId(int id) {
        // The item id is simply the position.
        return id;
    }

}
