/*
 * Lists the episodes of a series as numbered buttons, marks those that have a stored play record,
 * and highlights one selected episode. Each bind resets a recycled holder and writes the sequence
 * number. It then looks up play history in VodDao by media code and, when the position equals
 * mSelectPosition, highlights the item and remembers its view in mSerialSelectedView. A click
 * moves the highlight from that remembered view to the clicked one, updates mSelectPosition from
 * the view's tag and forwards the click to the outer listener. Focus changes are forwarded the
 * same way.
 */
package com.dorravik.newvideotwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.db.Links;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.mvp.bean.StreamInfo;
import com.dorravik.newvideotwo.util.LogUtil;

import java.util.List;

/**
 * 选集
 */
public class SerialItemAdapter extends RecyclerView.Adapter<SerialItemAdapter.SerialHolder> {
    private static final String TAG = "SerialItemAdapter";
    private List<StreamInfo> mSerialList = null;
    private Context mContext = null;
    private TextView selectTextView = null;
    private View.OnClickListener mOnClickListener = null;
    private View.OnKeyListener mOnKeyListener = null;
    private View.OnFocusChangeListener mOnFocusListener = null;
    private VodDao mVodDao = null;
    /**
     * The view currently shown as selected; the click handler restores its white title and hides
     * its index icon before highlighting another view.
     */
    private View mSerialSelectedView = null;
    /**
     * Defaults to the first episode; setmSelectPosition only stores the value, so views that are
     * already bound change only when they are rebound.
     */
    private int mSelectPosition = 0;

    public SerialItemAdapter(VodDao vodDao, List<StreamInfo> serialList) {
        this.mVodDao = vodDao;
        this.mSerialList = serialList;
    }

    public int getmSelectPosition() {
        return mSelectPosition;
    }

    public void setmSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
    }

    /**
     * Returns the first stored link for the episode's media code, or null when the query returns
     * null, returns an empty list or throws; a failure is logged and treated as no history.
     */
    private Links searchPlayHistory(VodDao vodDao, int pos) {
        Links ret = null;
        try {
            List<Links> linkList = vodDao.queryLinkById(mSerialList.get(pos).getMedia_code());
            if (linkList != null && linkList.size() > 0) {
                ret = linkList.get(0);
            }
        } catch (Exception ex) {
            LogUtil.e("NumberListAdapter", "queryLinkById ....has Exception = " + ex.getLocalizedMessage());
        }
        return ret;
    }

    @Override
    public SerialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here, so onBindViewHolder, which always follows creation of its
        // holder, can read colours from it.
        mContext = parent.getContext();
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_detail_serial_item, parent, false);
        SerialHolder holder = new SerialHolder(contentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SerialHolder holder, int position) {
        LogUtil.d(TAG, "onBindViewHolder position=" + position);
        // Positions outside the list leave the holder untouched.
        if (mSerialList == null || position >= mSerialList.size()) {
            return;
        }
        // A recycled holder may still show another episode's index icon, history tip or yellow
        // title, so all three are reset before this position is drawn.
        holder.mPlayIndex.setVisibility(View.GONE);
        holder.mTipImage.setVisibility(View.GONE);
        if ((holder.itemView != null) && (holder.mSerial != null)) {
            holder.mSerial.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // Concatenating with an empty string turns the sequence into its text form.
        holder.mSerial.setText("" + mSerialList.get(position).getSequence());
        Links link = searchPlayHistory(mVodDao, position);
        // The tip icon appears whenever any play record exists for this episode's media code.
        if (link != null) {
            holder.mTipImage.setVisibility(View.VISIBLE);
        }

        // Only the holder at mSelectPosition is highlighted; binding it also replaces
        // mSerialSelectedView, so the remembered view follows whichever holder last bound the
        // selected position.
        if (position == mSelectPosition) {
            holder.mPlayIndex.setVisibility(View.VISIBLE);
            mSerialSelectedView = holder.itemView;
            TextView tv = (TextView) mSerialSelectedView.findViewById(R.id.new_detail_serial_item_title);
            if (tv != null) {
                tv.setTextColor(mContext.getResources().getColor(R.color.yellow_light));
            }
            ImageView iv = (ImageView) mSerialSelectedView.findViewById(R.id.new_detail_serial_item_index);
            if (iv != null) {
                iv.setVisibility(View.VISIBLE);
            }
        }

        holder.itemView.setTag(Integer.valueOf(position));
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                LogUtil.i(TAG, "mSerial onFocusChange b = " + b + " pos=" + v.getTag());
                if (mOnFocusListener != null) {
                    mOnFocusListener.onFocusChange(v, b);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set during binding carries the adapter position that this view currently
                // shows.
                int newPos = (int) v.getTag();
                // Clicking the already highlighted view skips re-highlighting but still forwards
                // the click to the outer listener; a recycled view bound to another episode is
                // highlighted again.
                if (mSerialSelectedView != v || mSelectPosition != newPos) {
                    if (mSerialSelectedView != null) {
                        TextView tv = (TextView) mSerialSelectedView.findViewById(R.id.new_detail_serial_item_title);
                        if (tv != null) {
                            tv.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                        ImageView iv = (ImageView) mSerialSelectedView.findViewById(R.id.new_detail_serial_item_index);
                        if (iv != null) {
                            iv.setVisibility(View.GONE);
                        }
                    }
                    TextView tvNew = (TextView) v.findViewById(R.id.new_detail_serial_item_title);
                    if (tvNew != null) {
                        tvNew.setTextColor(mContext.getResources().getColor(R.color.yellow_light));
                    }
                    ImageView ivNew = (ImageView) v.findViewById(R.id.new_detail_serial_item_index);
                    if (ivNew != null) {
                        ivNew.setVisibility(View.VISIBLE);
                    }
                    mSelectPosition = newPos;
                    mSerialSelectedView = v;
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each StreamInfo's hashCode, so entries with equal hashes share an id.
        return mSerialList.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return mSerialList != null ? mSerialList.size() : 0;
    }

    public void setOnRightKeyListener(View.OnKeyListener listener) {
        this.mOnKeyListener = listener;
    }

    public void setOnClickListenter(View.OnClickListener listenter) {
        this.mOnClickListener = listenter;
    }

    public void setOnFocusListener(View.OnFocusChangeListener listener) {
        this.mOnFocusListener = listener;
    }

    public class SerialHolder extends RecyclerView.ViewHolder {
        public Button mSerial = null;
        public ImageView mTipImage = null;
        public ImageView mPlayIndex = null;

        public SerialHolder(View view) {
            super(view);
            if (view != null) {
                mSerial = (Button) view.findViewById(R.id.new_detail_serial_item_title);
                mPlayIndex = (ImageView) view.findViewById(R.id.new_detail_serial_item_index);
                mTipImage = (ImageView) view.findViewById(R.id.new_detail_serial_item_time_tip);
            }
        }
    }
}
