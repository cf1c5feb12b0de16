/*
 * Binds Album posters into cards whose slot count is the album count plus an optional number of
 * padding slots. Slots past the data are bound as hidden views. Each real card gets its poster,
 * its rating and title, and a serial status text worked out from the episode counts. Each card
 * also gets listeners that apply the focus styling and scaling themselves, then forward clicks and
 * focus changes to the listeners set through the setters. Because recycled holders may carry
 * another album's state, visibility, state text and scale are reset on every bind.
 */
package com.dorravik.newvideotwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.db.Album;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class NewVodTypeAdapter extends  RecyclerView.Adapter<NewVodTypeAdapter.ViewHolder> {

    private static final String TAG = "NewVodTypeAdapter";

    private Context context;
    /**
     * Held by reference from the constructor; getItemCount treats null as zero items.
     */
    public List<Album> vodDatas;
    private LayoutInflater mInflater;
    private ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
    private String curreDate;
    private View.OnClickListener mOnClickListener = null;
    private View.OnKeyListener mOnKeyListener = null;
    private View.OnFocusChangeListener mOnFocusListener = null;

    /**
     * Number of empty slots appended after the albums; values of 0 or less add none.
     */
    private int mPadingCount = 0;

    public NewVodTypeAdapter(Context context, ArrayList<Album> vodDatas, String date, int paddingCount){
        this.context = context;
        this.vodDatas = vodDatas;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPadingCount = paddingCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.movetype_details_item,parent,false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions at or beyond the album count are padding slots and are hidden in the else
        // branch.
        if (position < vodDatas.size()) {
            Album album = vodDatas.get(position);
            String posterPath = Constants.API_ROOT() + album.getAlbumPic();

            String tag = (String) holder.videoName.getTag();
            holder.videoName.setTag(posterPath);

            // Clears the previous album's image first, so a recycled card shows the transparent
            // colour until loadImage sets the new poster.
            holder.poster.setImageResource(R.color.transparent);

            imageLoaderUtil.loadImage(Constants.API_ROOT() + album.getAlbumPic(), holder.poster, context, R.mipmap.default_poster, 5);
            // The adapter position is stored on the card so the outer click listener can read
            // which album was chosen.
            holder.itemView.setTag(position);

            //评分
            holder.scoreText.setText("" + album.getRated_stars());
            if (!TextUtils.isEmpty(album.getTitle())) {
                holder.videoName.setText(album.getTitle());
            }

            // Padding slots set the card to GONE, so a recycled holder must be made visible again
            // before it shows an album.
            if (holder.itemView.getVisibility() != View.VISIBLE) {
                holder.itemView.setVisibility(View.VISIBLE);
            }

            // State text is reset before the serial checks, so a recycled card keeps no old text
            // and non-serial albums show none.
            holder.stateText.setVisibility(View.GONE);
            holder.stateText.setText("");

            // Cases in order. Both counts 0: hidden. Equal nonzero counts: finished text. Nonzero
            // total with a count under 10: zero-padded, so count 7 gives the prefix, "07", then
            // the suffix, and count 0 with total 5 gives "00". Otherwise a nonzero count is shown
            // plain, for example 12, or 3 when the total is 0.
            if (album.getMedia_type().equals("serial")) {
                if (album.getSerial_total() == 0 && album.getSerial_count() == 0) {
                    holder.stateText.setVisibility(View.GONE);
                } else if (album.getSerial_count() != 0 && album.getSerial_total() != 0 && album.getSerial_count() == album.getSerial_total()) {
                    holder.stateText.setVisibility(View.VISIBLE);
                    holder.stateText.setText(context.getString(R.string.end_of_video_update));
                } else if (album.getSerial_total() != 0 && album.getSerial_count() < 10) {
                    holder.stateText.setVisibility(View.VISIBLE);
                    String str = context.getString(R.string.update_set) + "0" + album.getSerial_count() + context.getString(R.string.sets);
                    holder.stateText.setText(str);
                } else if (album.getSerial_count() != 0) {
                    holder.stateText.setVisibility(View.VISIBLE);
                    String str = context.getString(R.string.update_set) + album.getSerial_count() + context.getString(R.string.sets);
                    holder.stateText.setText(str);

                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            });

            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    LogUtil.i(TAG, "onFocusChange b=" + hasFocus + " v.h=" + v.getHeight() + " v=" + v);
                    if (hasFocus) {
                        holder.videoName.setTextColor(context.getResources().getColor(R.color.black));
                        holder.videoName.setBackgroundResource(R.color.yellow_light);
                        // Focus scales the card to 110% over 150 ms and swaps the title colours;
                        // losing focus reverses both, and the outer focus listener is called
                        // afterwards either way.
                        v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
                    } else {
                        holder.videoName.setTextColor(context.getResources().getColor(R.color.white));
                        holder.videoName.setBackgroundResource(R.color.movie_item_bg);
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                    }
                    if (mOnFocusListener != null) {
                        mOnFocusListener.onFocusChange(v, hasFocus);
                    }
                }
            });
            // A zero-length animation resets the scale, so a recycled card that was enlarged while
            // focused starts at normal size.
            holder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(0).start();
        }else{
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 8 albums with a padding count of 2 give 10 slots; a null list gives 0.
        return vodDatas!= null?(mPadingCount > 0)?(vodDatas.size() + mPadingCount):vodDatas.size():0;
    }


    public void setOnClickListenter(View.OnClickListener onClickListenter){
        this.mOnClickListener = onClickListenter;
    }

    public void setOnFocusListener(View.OnFocusChangeListener onFocusListener){
        this.mOnFocusListener = onFocusListener;
    }


    static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView poster;
        private TextView videoName,scoreText,stateText;

        public ViewHolder(View view){
            super(view);
            poster = (ImageView) view.findViewById(R.id.video_poster);
            videoName = (TextView) view.findViewById(R.id.video_name);
            scoreText = (TextView) view.findViewById(R.id.yue_movie_score_text);
            stateText = (TextView) view.findViewById(R.id.yue_video_state);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
