/*
 * Shows pages of episode ranges: a leading item at position 0, then one item per block of
 * mStepSize episodes, each labelled with its first and last episode number in ascending or
 * descending order. Binding writes the range text and highlights the item at mSelectPosition,
 * remembering its view. A click on a different item moves the highlight, except that position 0
 * never takes it. Every click that is not on the remembered view is forwarded to the outer
 * listener.
 */
package com.dorravik.newvideotwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.mvp.bean.StreamInfo;

import java.util.List;

public class SerialTotalItemAdapter extends RecyclerView.Adapter<SerialTotalItemAdapter.SerialHolder> {

    private static final String TAG = "SerialTotalItemAdapter";
    private List<StreamInfo> mSerialList = null;
    private Context mContext = null;
    private TextView selectTextView = null;
    private View.OnClickListener mOnClickListener = null;
    private View.OnKeyListener mOnKeyListener = null;
    private View.OnFocusChangeListener mOnFocusListener = null;
    private VodDao mVodDao = null;
    private View mSerialSelectedView = null;
    /**
     * Episodes per page; the constructor replaces this value with its stepSize argument.
     */
    private int mStepSize = 20;
    private int mTotal = 0;
    private int mSelectPosition = 0;
    private boolean bOrderSet = true;

    public SerialTotalItemAdapter(VodDao vodDao, List<StreamInfo> serialList, int stepSize) {
        this.mVodDao = vodDao;
        this.mSerialList = serialList;
        this.mStepSize = stepSize;
        // The item count is ceil(size / stepSize) plus one leading item; for 45 episodes and a
        // step of 20 that is 2, then 3 for the remainder of 5, then 4. stepSize must be non-zero,
        // and an empty list still yields the single leading item.
        mTotal = serialList.size() / mStepSize;
        if (mSerialList.size() % mStepSize != 0) {
            mTotal++;
        }
        // extra leading item at position 0
        mTotal++;
    }

    public int getmSelectPosition() {
        return mSelectPosition;
    }

    public void setmSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
    }

    /**
     * Chooses ascending (true) or descending (false) range labels; the choice takes effect only on
     * the next bind.
     */
    public void SetOrderSet(boolean b) {
        bOrderSet = b;
    }

    public int getTotal() {
        return mTotal;
    }

    @Override
    public SerialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_detail_total_item, parent, false);
        SerialHolder holder = new SerialHolder(contentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SerialHolder holder, final int position) {
        // Positions outside the page count leave the holder untouched.
        if (position < 0 || position >= mTotal) {
            return;
        }
        if ((holder.itemView != null) && (holder.mSerial != null)) {
            holder.mSerial.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        // Position 0 gets no range text here.
        if (position != 0) {
            String prefix = "";
            if (bOrderSet) {
                // Ascending example: with 45 episodes and a step of 20, position 1 reads 1-20,
                // position 2 reads 21-40 and position 3 reads 41-45, because the upper end is
                // clamped to the list size.
                prefix = (position - 1) * mStepSize + 1 + "-";
                if (position * mStepSize < mSerialList.size()) {
                    prefix += position * mStepSize;
                } else {
                    prefix += mSerialList.size();
                }
            } else {
                // Descending counts blocks from the end: with mTotal 4, position 1 uses block 3
                // and reads 45-41, position 2 reads 40-21 and position 3 reads 20-1.
                int maxIndex = mTotal - position;
                prefix = "";
                if (maxIndex * mStepSize < mSerialList.size()) {
                    prefix += maxIndex * mStepSize;
                } else {
                    prefix += mSerialList.size();
                }
                prefix += "-" + ((maxIndex - 1) * mStepSize + 1);
            }
            holder.mSerial.setText(prefix);
        }

        if (position == mSelectPosition) {
            mSerialSelectedView = holder.itemView;
            TextView tv = (TextView) mSerialSelectedView.findViewById(R.id.new_detail_total_index_name);
            if (tv != null) {
                tv.setTextColor(mContext.getResources().getColor(R.color.yellow_light));
            }
        }

        holder.itemView.setTag(Integer.valueOf(position));
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (mOnFocusListener != null) {
                    mOnFocusListener.onFocusChange(v, b);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the already highlighted view does nothing, and the click is not
                // forwarded.
                if (mSerialSelectedView != null) {
                    if (mSerialSelectedView == v) {
                        return;
                    }
                }
                // The leading item forwards its click but never takes the highlight; clicks update
                // only mSerialSelectedView, never mSelectPosition.
                if (position != 0) {
                    if (mSerialSelectedView != null) {
                        TextView tv = (TextView) mSerialSelectedView.findViewById(R.id.new_detail_total_index_name);
                        if (tv != null) {
                            tv.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                    }
                    TextView tvNew = (TextView) v.findViewById(R.id.new_detail_total_index_name);
                    if (tvNew != null) {
                        tvNew.setTextColor(mContext.getResources().getColor(R.color.yellow_light));
                    }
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
        return mSerialList.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        // The page count including the leading item, fixed at construction.
        return mTotal;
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
        public TextView mSerial = null;

        public SerialHolder(View view) {
            super(view);
            if (view != null) {
                mSerial = (TextView) view.findViewById(R.id.new_detail_total_index_name);
            }
        }
    }
}
