/*
 * Shows a read-only dialog with a movie's title, rating, shortened description, actors, director,
 * genres, country and release year. The constructor only stores the movie detail; onCreate
 * inflates the layout, looks up every text view and then fills them through loadMediaData, which
 * must come after those lookups. The Back and Enter keys both close it.
 */
package com.dorravik.newvideotwo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.utils.MyUtils;
import com.dorravik.newvideotwo.utils.Utils;

import java.util.List;

public class DescribeDialog extends Dialog {
    private Context mContext = null;

    private MovieDetail mMovieDetail = null;
    private TextView mDetailTitle = null;
    private TextView mDetailScore = null;

    private TextView mDetailYear = null;
    private TextView mDetailArea = null;
    private TextView mDetailCategory = null;
    private TextView mDetailDirector = null;
    private TextView mDetailActor = null;
    private TextView mDetailShortcut = null;
    static public interface DialogButtonListener{
        public void onClick(Dialog dlg,View btn);
    }
    /**
     * Does nothing when the movie detail is null, leaving the layout's default texts in place.
     */
    private void loadMediaData(){
        if(mMovieDetail != null)
        {
            mDetailTitle.setText(mMovieDetail.getTitle());
            // The float rating is shown as Java prints it, e.g. 7.5f becomes "7.5" and 8f becomes
            // "8.0".
            mDetailScore.setText(Float.toString(mMovieDetail.getRated_stars()));
            // The localized prefix counts toward the length limit below, since it is joined to the
            // description first; a null description is appended as the text "null".
            String all = mContext.getString(R.string.description_tip) + mMovieDetail.getDescription();
            all = Utils.toDBC(all);
            // Keeps at most the first 55 characters after conversion, e.g. a 70-character string
            // is cut to characters 0 through 54 with no ellipsis added; both branches set the same
            // view.
            if (all.length() > 55)
            {
                all = all.substring(0, 55);
                MyUtils.setText(mDetailShortcut,all);
            }
            else
            {
                MyUtils.setText(mDetailShortcut,all);
            }
            MyUtils.setText(mDetailActor,mMovieDetail.getActors());
            MyUtils.setText(mDetailDirector,mMovieDetail.getDirector());
            List<String> list = mMovieDetail.getGenres();
            // Genres are joined with slashes, e.g. ["Action", "Drama"] becomes "Action/Drama"; a
            // null or empty list leaves the category view unchanged.
            if (list != null && list.size() > 0)
            {
                StringBuilder sb = new StringBuilder();
                sb.append(list.get(0));

                for (int i = 1; i < list.size(); i++)
                {
                    sb.append("/" + list.get(i));
                }

                MyUtils.setText(mDetailCategory,sb.toString());
            }

          MyUtils.setText(mDetailArea,mMovieDetail.getCountry());
          // The year is printed as a plain integer, so a value of 0 shows as "0".
          MyUtils.setText(mDetailYear,Integer.toString(mMovieDetail.getRelease_year()));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("DescribeDialog", "keycode=" + keyCode);
        // Enter closes the dialog like Back, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK|| keyCode == KeyEvent.KEYCODE_ENTER){
            dismiss();
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public DescribeDialog(Context context,int theme,MovieDetail movie)
    {
        super(context, theme);
        mContext = context;
        mMovieDetail = movie;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.activity_description);
        mDetailTitle = (TextView) findViewById(R.id.description_title);
        mDetailScore = (TextView) findViewById(R.id.description_score);
        mDetailYear = (TextView) findViewById(R.id.description_year);
        mDetailArea = (TextView) findViewById(R.id.description_area);
        mDetailCategory = (TextView) findViewById(R.id.description_category);
        mDetailDirector = (TextView) findViewById(R.id.description_director);
        mDetailActor = (TextView) findViewById(R.id.description_actr);
        mDetailShortcut = (TextView) findViewById(R.id.description_shortcut);
        loadMediaData();

    }

}
