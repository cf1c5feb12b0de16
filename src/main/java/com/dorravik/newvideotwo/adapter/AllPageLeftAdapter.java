/*
 * Shows a list of strings as text rows and keeps one row drawn as highlighted. When a row gains
 * focus, its focus listener resets the previously highlighted row to the plain text color and a
 * transparent background, then gives the new row the yellow text and the focus background. Click
 * and focus events are forwarded to listeners set from outside. The key listener is attached only
 * while a row is bound, so it should be set before the list is shown.
 */
package com.dorravik.newvideotwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;

import java.util.ArrayList;
import java.util.List;

public class AllPageLeftAdapter extends RecyclerView.Adapter<AllPageLeftAdapter.ViewHolder> {
    private static final String TAG = "AllPageLeftAdapter";
    /**
     * Never null after the constructor. The caller's list is kept itself, so changes to it show up
     * after a notify call.
     */
    private List<String> strList = null;
    private Context mContext = null;
    /**
     * The row currently drawn as highlighted. The first bound row claims it, so the first focus
     * change resets that row even if it never had the highlight.
     */
    private View selectView = null;

    private View.OnClickListener mOnClickListener = null;
    private View.OnKeyListener mOnKeyListener = null;
    private View.OnFocusChangeListener mOnFocusListener = null;
    private LayoutInflater mInflater;

    public AllPageLeftAdapter(Context context, List<String> datas) {
        if (datas != null) {
            strList = datas;
        } else {
            strList = new ArrayList<String>();
        }
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.all_page_item_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Replaces the constructor's context with the parent's context, which the focus listener
        // later uses to read colors.
        mContext = viewGroup.getContext();
        View view = mInflater.inflate(R.layout.all_page_left_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int postion) {
        // A position past the end of the list leaves the row unbound, keeping whatever it showed
        // before.
        if (postion < strList.size()) {
            // The tag carries the adapter position, so listeners shared across rows can tell which
            // row fired.
            holder.itemView.setTag(postion);

            String str = strList.get(postion);
            holder.nameText.setText(str);

            // The wrapper reads mOnClickListener at click time, so a listener set after binding
            // still receives clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(view);
                    }
                }
            });

            if (selectView == null) {
                selectView = holder.itemView;
            }

            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean b) {
                    // If focus moves from row 0 to row 3, row 0 returns to search_right_bg on a
                    // transparent background and row 3 becomes yellow_light with the focus image.
                    // Losing focus changes nothing, so the last focused row stays highlighted
                    // after focus leaves the list.
                    if (b) {
                        if (selectView != null) {
                            TextView textview = (TextView) selectView.findViewById(R.id.all_page_item_name);
                            if (textview != null) {
                                textview.setTextColor(mContext.getResources().getColor(R.color.search_right_bg));
                                textview.setBackgroundResource(R.color.transparent);
                            }

                            selectView.setBackgroundResource(R.color.transparent);
                        }
                        holder.nameText.setTextColor(mContext.getResources().getColor(R.color.yellow_light));
                        holder.itemView.setBackgroundResource(R.mipmap.new_detail_btn_focus);
                        selectView = v;

                    }
                    if (mOnFocusListener != null) {
                        mOnFocusListener.onFocusChange(v, b);
                    }
                }
            });

            // Read at bind time, so rows bound before the setter was called keep the listener they
            // had.
            if (mOnKeyListener != null) {
                holder.itemView.setOnKeyListener(mOnKeyListener);
            }
        }
    }

    @Override
    public int getItemCount() {
        // strList is never null after construction, so this always returns the list size.
        if (strList != null) {
            return strList.size();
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
}
