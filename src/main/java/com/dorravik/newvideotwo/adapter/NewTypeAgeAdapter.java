/*
 * Shows a row of filter labels for D-pad navigation and keeps track of one selected index. Focus
 * turns a label yellow. A click records its index and text view, then calls the outer click
 * listener. setSelctItem lets callers change the index from outside. Every item view is tagged
 * with the type passed to the constructor, so a listener can read it from the clicked view. Left
 * and right key presses at the two ends of the row are consumed so focus stays inside the list.
 */
package com.dorravik.newvideotwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NewTypeAgeAdapter extends RecyclerView.Adapter<NewTypeAgeAdapter.ViewHolder> {

    private Context context;
    private List<String> lists;
    /**
     * Index of the chosen label, -1 when none; set by a click or by setSelctItem.
     */
    private int selcted = -1;
    /**
     * Text view of the last clicked label, kept so its normal colour can be restored when the
     * selection moves.
     */
    private TextView selectView = null;
    private View.OnClickListener mOnClickListener = null;
    private View.OnKeyListener mOnKeyListener = null;
    private int type = 0;

    public NewTypeAgeAdapter(Context mContext, List<String> list, int type) {
        this.context = mContext;
        // A null list becomes an empty one, so binding and the lists.size() check in the key
        // handler never see null.
        if(list != null){
            this.lists = list;
        }else {
            this.lists = new ArrayList<>();
        }
        this.type = type;
    }





    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.new_type_details_filter_item, null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        LogUtil.d("NewTypeAgeAdapter","onBindViewHolder i="+i+" select:"+selcted);
        viewHolder.nameText.setText(lists.get(i));
        // The tag holds the adapter's type, not the position, so every item of one adapter carries
        // the same tag.
        viewHolder.itemView.setTag(type);
        if (selcted == i) {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.yellow_light));
            viewHolder.nameText.setSelected(true);
        }
        // The listeners capture the bind-time index i; they are replaced on every bind, so they
        // follow the position the holder currently shows.
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.yellow_light));
                    viewHolder.nameText.setSelected(true);
                } else {
                    // Losing focus removes the highlight only from labels that are not the
                    // selected index, so the chosen filter stays yellow while focus moves on.
                    if (selcted != i) {
                        viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.search_right_bg));
                        viewHolder.nameText.setSelected(false);
                    }
                }
            }
        });


        viewHolder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // keep focus from leaving the row past the first and last items
                if (i == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
                // Right on the last item is consumed; with a single item, both this check and the
                // left check apply to index 0.
                if (i == lists.size() -1  && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }
                // Any other key goes to the outer key listener if one is set; returning false lets
                // the system move focus as usual.
                if (mOnKeyListener != null) {
                    return mOnKeyListener.onKey(view, keyCode, keyEvent);
                }
                return false;
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new index is stored and the previous label is recoloured before the outer
                // listener runs, so that listener already sees the new value through
                // getSelectItem.
                selcted = i;
                if (selectView != null) {
                    selectView.setTextColor(context.getResources().getColor(R.color.search_right_bg));
                    selectView = null;
                }
                selectView = viewHolder.nameText;
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
            }
        });




    }

    public void setOnKeyListener(View.OnKeyListener onKeyListener){
        this.mOnKeyListener = onKeyListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return (lists != null) ? lists.size() : 0;
    }

    public int getSelectItem() {
        return selcted;
    }

    /**
     * Changes the index and recolours the last clicked label, but triggers no rebind; the newly
     * selected label is coloured when it is next bound or focused.
     */
    public void setSelctItem(int i) {
        selcted = i;
        if (selectView != null) {
            selectView.setTextColor(context.getResources().getColor(R.color.search_right_bg));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class  ViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        ImageView localImageView;
        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.new_filter_name);
        }
    }
}
