/*
 * Shows a row of poster images for related albums and forwards item clicks to one outer listener.
 * Binding builds the address of each album's picture by prefixing its path with
 * Constants.API_ROOT() and hands it to ImageLoaderUtil. When the path is empty, the default poster
 * is shown instead. Each item view carries its position as a tag, and the forwarded click passes
 * that view to the outer listener.
 */
package com.dorravik.newvideotwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.db.Album;
import com.dorravik.newvideotwo.utils.ImageLoaderUtil;

import java.util.List;

public class SimilarItemAdapter extends RecyclerView.Adapter<SimilarItemAdapter.SerialHolder> {

    private static final String TAG = "SimilarItemAdapter";
    private List<Album> mSerialList = null;
    private Context mContext = null;
    private View.OnClickListener mOnClickListener = null;
    private View.OnKeyListener mOnKeyListener = null;
    private View.OnFocusChangeListener mOnFocusListener = null;

    /**
     * One loader instance serves every bind of this adapter.
     */
    private ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();

    public SimilarItemAdapter(List<Album> serialList) {
        this.mSerialList = serialList;
    }

    @Override
    public SerialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured at creation for the image loader used in onBindViewHolder.
        mContext = parent.getContext();
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.similar_item, parent, false);
        SerialHolder holder = new SerialHolder(contentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SerialHolder holder, int position) {
        // Positions outside the list leave the holder untouched.
        if (mSerialList == null || position >= mSerialList.size()) {
            return;
        }
        Album serial = mSerialList.get(position);
        // The icon is looked up again on each bind rather than read from the holder's
        // mPosterImage; both use the same view id.
        ImageView icon = (ImageView) holder.itemView.findViewById(R.id.similar_item_icon);
        if (icon != null) {
            // A null or empty path shows the default poster directly, without calling the loader.
            if (TextUtils.isEmpty(serial.getAlbumPic())) {
                icon.setImageResource(R.mipmap.default_poster);
            } else {
                // The default poster resource is passed to the loader along with the address and
                // target view.
                imageLoaderUtil.loadImage(Constants.API_ROOT() + serial.getAlbumPic(), icon, mContext, R.mipmap.default_poster, 5.0F);
            }
        }

        holder.itemView.setTag(Integer.valueOf(position));
        // Focus changes on items are ignored here.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
            }
        });

        // Clicks are forwarded only when a listener has been set; otherwise tapping an item does
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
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
        public ImageView mPosterImage = null;

        public SerialHolder(View view) {
            super(view);
            if (view != null) {
                mPosterImage = (ImageView) view.findViewById(R.id.similar_item_icon);
            }
        }
    }
}
