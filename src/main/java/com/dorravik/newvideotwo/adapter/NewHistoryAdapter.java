/*
 * Binds watch-history Record items into a RecyclerView laid out five columns wide. Each cell shows
 * the title, a poster loaded from the API root plus the stored path (or a default image), and a
 * progress line. For serial media the progress line is the episode; for other media it is the
 * playback time read from the database. Up presses on the first row and down presses on the last
 * row go to ItemSpecKeyPress callbacks, and clicks go to MyItemClick. Every callback receives
 * mIndex, so one listener can serve several adapters. The context is taken in onCreateViewHolder,
 * and binding uses it.
 */
package com.dorravik.newvideotwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.db.Links;
import com.dorravik.newvideotwo.db.Record;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.ImageLoaderUtil;
import com.dorravik.newvideotwo.view.ItemSpecKeyPress;
import com.dorravik.newvideotwo.view.MyItemClick;

import java.util.List;
import java.util.Locale;

public class NewHistoryAdapter<T> extends RecyclerView.Adapter<NewHistoryAdapter.ViewHolder> {
    private static final String TAG = "NewHistoryAdapter";

    private List<T> vodDatas = null;
    private Context mContext = null;
    private View mLastFocusView = null;

    private View.OnClickListener mOnClickListener = null;
    private View.OnKeyListener mOnKeyListener = null;
    private View.OnFocusChangeListener mOnFocusListener = null;
    private ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
    private ItemSpecKeyPress mDownKeyPress = null;
    private ItemSpecKeyPress mUpKeyPress = null;
    private MyItemClick mItemClick = null;
    /**
     * The number passed back to every callback, identifying this adapter to a shared listener.
     */
    private int mIndex = 0;

    public NewHistoryAdapter(int index, List<T> datas, ItemSpecKeyPress upPress, ItemSpecKeyPress DownPress, MyItemClick itemClick) {
        // The list is kept by reference. getItemCount treats null as empty.
        vodDatas = datas;
        mDownKeyPress = DownPress;
        mUpKeyPress = upPress;
        mItemClick = itemClick;
        mIndex = index;
    }

    public void setmItemClick(MyItemClick mItemClick) {
        this.mItemClick = mItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // This context is what onBindViewHolder uses for strings, colors and image loading.
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_history_details, null);
        NewHistoryAdapter.ViewHolder holder = new NewHistoryAdapter.ViewHolder(view);

        return holder;
    }

    private int getIndex(Record data) {
        // The value logged and returned is the Record's own stored index, with no adjustment.
        LogUtil.d(TAG, "getIndex" + data.getDecplayIndex());
        return data.getDecplayIndex();
    }

    /**
     * search the video info from db
     */
    private Links searchPlayHistory(int index, Record vod) {
        // The result depends only on the media code. The first matching Links row is used, and any
        // exception is logged and treated as no record.
        try {
            List<Links> linksList = VodDao.newInstances().queryLinkById(vod.getMedia_code());
            if (linksList != null && linksList.size() > 0) {
                return linksList.get(0);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getVideoOperation ....has Exception = " + e.getLocalizedMessage());
        }
        return null;

    }

    public String showTime(long time) {
        // Converts whole seconds into HH:MM:SS. For example, 3725 gives 1 hour, 2 minutes and 5
        // seconds, shown as 01:02:05. Hours are not capped, so 90000 gives 25:00:00.
        int timeInt = (int) time;// 要转换的时间
        String retStr = null;
        int hour = timeInt / 60 / 60;
        int minute = timeInt / 60 % 60;
        int second = timeInt % 60;
        retStr = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        return retStr;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int postion) {
        if (postion < vodDatas.size()) {
            viewHolder.itemView.setTag(postion);

            final Record data = (Record) vodDatas.get(postion);
            setTitle(viewHolder.videoName, data);
            if (TextUtils.isEmpty(data.getAlbumPic())) {
                viewHolder.poster.setImageResource(R.mipmap.default_poster);
            } else {
                // The poster URL is Constants.API_ROOT() followed by the Record's relative picture
                // path. The default poster is used while loading.
                imageLoaderUtil.loadImage(Constants.API_ROOT() + data.getAlbumPic(), viewHolder.poster, mContext, R.mipmap.default_poster, 5);

            }
            int media_index = getIndex(data);
            // Serial media show the last watched episode title, or the episode index when there is
            // no title; other types show the stored playback position. The state view is hidden
            // first, so a recycled row does not keep old text.
            viewHolder.state.setVisibility(View.GONE);
            // A null media type leaves the progress line hidden.
            if (data.getMedia_type() != null) {
                if (data.getMedia_type().equals("serial")) {
                    viewHolder.state.setVisibility(View.VISIBLE);
                    viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.yellow_light));
                    // A stored episode title wins. Without one, the thexone resource is formatted
                    // with the Record's index.
                    if (data.getPlayIndexTitle() != null) {
                        viewHolder.state.setText(mContext.getString(R.string.had_look) + data.getPlayIndexTitle());
                    } else {
                        viewHolder.state.setText(mContext.getString(R.string.had_look) + mContext.getString(R.string.thexone, media_index));
                    }
                } else {
                    Links links = searchPlayHistory(media_index, data);
                    // The progress line is shown only when a record exists with a positive time.
                    // The stored time is divided by 1000 before showTime, so 125000 shows as
                    // 00:02:05.
                    if (links != null && links.getRecordTime() > 0) {
                        viewHolder.state.setVisibility(View.VISIBLE);
                        viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.yellow_light));
                        viewHolder.state.setText(mContext.getString(R.string.had_look) + showTime(links.getRecordTime() / 1000));
                    }
                }
            }


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogUtil.i(TAG, "view=" + v);

                    if (mItemClick != null) {
                        mItemClick.ItemClick(mIndex, postion, v);
                    }
                }
            });
            viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean b) {
                    LogUtil.i(TAG, "onFocusChange pos=" + postion + " b=" + b + " titile=" + data.getTitle());
                    // Set on both gaining and losing focus, so this holds the last row whose focus
                    // changed.
                    mLastFocusView = v;
                    if (mOnFocusListener != null) {
                        mOnFocusListener.onFocusChange(v, b);
                    }
                }
            });

            viewHolder.itemView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // With five columns, positions 0 to 4 form the top row, so only those hand Up
                    // to the callback. Its return value decides whether the press is consumed.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP && postion < 5) {
                        LogUtil.i(TAG, "UP pos=" + postion);
                        if (mUpKeyPress != null) {
                            return mUpKeyPress.itemKeyPress(mIndex, postion, v);
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        LogUtil.i(TAG, "DOWN pos=" + postion);
                        int columns = 5;
                        int rows = postion / columns;
                        // lastRows is the list size divided by five, rounded up. With 12 items, 12
                        // % 5 is 2, so there are 3 rows. Position 11 is in row 2, the last row, so
                        // Down goes to the callback. Position 6 is in row 1, so Down falls through
                        // to normal focus movement.
                        int lastRows = vodDatas.size() % 5 == 0 ? vodDatas.size() / 5 : vodDatas.size() / 5 + 1;

                        if (rows == lastRows - 1) {
                            if (mDownKeyPress != null) {
                                return mDownKeyPress.itemKeyPress(mIndex, postion, v);
                            }
                        }
                    }

                    // Returning false lets the system move focus as usual.
                    return false;
                }
            });

            // A view holds one key listener, so an external one set here replaces the up/down
            // handling above.
            if (mOnKeyListener != null) {
                viewHolder.itemView.setOnKeyListener(mOnKeyListener);
            }
        }
    }

    private void setTitle(TextView videoName, Record data) {
        videoName.setText(data.getTitle());


    }

    @Override
    public int getItemCount() {
        if (vodDatas != null) {
            return vodDatas.size();
        } else {
            return 0;
        }
    }

    public void setOnRightKeyListener(View.OnKeyListener onKeyListener) {
        this.mOnKeyListener = onKeyListener;
    }

    public void setOnClickListenter(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setOnFocusListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.mOnFocusListener = onFocusChangeListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView movelist_rate;
        private ImageView poster;
        private TextView videoName;
        private TextView state;

        private View topicTip;

        public ViewHolder(View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(R.id.new_video_poster);
            videoName = (TextView) itemView.findViewById(R.id.new_video_name);
            state = (TextView) itemView.findViewById(R.id.new_video_state);


        }
    }
}
