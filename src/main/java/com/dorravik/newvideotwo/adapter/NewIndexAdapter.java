/*
 * Shows a row of index labels where one label can be marked as selected. The selected label, or a
 * focused one, is drawn in yellow, and the others are drawn in the plain color. setSelctItem
 * stores the selection and rebinds every row to repaint it. A click does not change the selection;
 * it only forwards to the outside listener. A Left press on the first label is swallowed, so focus
 * cannot leave that way.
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

import java.util.ArrayList;
import java.util.List;

public class NewIndexAdapter extends RecyclerView.Adapter<NewIndexAdapter.ViewHolder> {


    private Context context;
    private List<String> lists;
    /**
     * -1 means no label is selected.
     */
    private int selcted = -1;

    private TextView selectView = null;

    private View.OnClickListener mOnClickListener = null;
    private View.OnFocusChangeListener mOnFocusListener = null;


    public NewIndexAdapter(Context context, List<String> lists) {
        this.context = context;
        if (lists != null) {
            this.lists = lists;
        } else {
            this.lists = new ArrayList<String>();
        }
    }

    @Override
    public NewIndexAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_home_index_item, viewGroup, false);
        NewIndexAdapter.ViewHolder holder = new NewIndexAdapter.ViewHolder(view);

        return holder;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView itemShadow;

        public ViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.index_name);
        }
    }

    @Override
    public void onBindViewHolder(final NewIndexAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.itemView.setTag(position);

        final String leftString = lists.get(position);
        viewHolder.nameText.setText(leftString);
        // For example, with selcted set to 2, position 2 is yellow and every other row uses
        // search_right_bg unless that row currently has focus.
        viewHolder.nameText.setTextColor(context.getResources().getColor(selcted == position || viewHolder.itemView.hasFocus() ? R.color.yellow_light : R.color.search_right_bg));


        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When a row loses focus, it keeps yellow only if it is the selected row.
                if (b)
                    viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.yellow_light));
                else {
                    if (selcted != position)
                        viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.search_right_bg));
                }
                if (mOnFocusListener != null) {
                    mOnFocusListener.onFocusChange(view, b);
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the clicked row's text view but does not change selcted. Selection
                // changes only through setSelctItem.
                selectView = viewHolder.nameText;

                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
            }
        });

        viewHolder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming Left on position 0 stops the focus search, so focus stays in this
                // list.
                if (position == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnFocusListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.mOnFocusListener = onFocusChangeListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        if (lists != null)
            return lists.size();
        else
            return 0;
    }

    public int getSelectItem() {
        // Returns -1 while nothing is selected.
        return selcted;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void setSelctItem(int selcted) {
        this.selcted = selcted;
        // Rebinds all rows, so both the old and the new selected rows repaint their colors.
        notifyDataSetChanged();
    }


}
