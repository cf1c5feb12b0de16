/*
 * Shows a movie's details: title, rating, year, area, genres, director, actors and a shortened
 * description. onCreate binds the text views, then takeOutData reads the MovieDetail from the
 * videoinfo extra and loadMediaData fills them, leaving every view untouched when the detail is
 * null.
 */
package com.dorravik.newvideotwo.module.detail;

import android.os.Bundle;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.base.BaseActivity;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.utils.MyUtils;
import com.dorravik.newvideotwo.utils.Utils;

import java.util.List;

public class DescActivity extends BaseActivity {
    private TextView mDetailTitle;
    private TextView mDetailScore;
    private TextView mDetailYear;
    private TextView mDetailArea;
    private TextView mDetailCategory;
    private TextView mDetailDirector;
    private TextView mDetailActor;
    private TextView mDetailShortcut;
    private MovieDetail mMovieDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        mDetailTitle = (TextView) this.findViewById(R.id.description_title);
        mDetailScore = (TextView) this.findViewById(R.id.description_score);
        mDetailYear = (TextView) this.findViewById(R.id.description_year);
        mDetailArea = (TextView) this.findViewById(R.id.description_area);
        mDetailCategory = (TextView) this.findViewById(R.id.description_category);
        mDetailDirector = (TextView) this.findViewById(R.id.description_director);
        mDetailActor = (TextView) this.findViewById(R.id.description_actr);
        mDetailShortcut = (TextView) this.findViewById(R.id.description_shortcut);
        takeOutData();
    }

    private void loadMediaData() {
        if (mMovieDetail != null) {
            mDetailTitle.setText(mMovieDetail.getTitle());
            // Float.toString gives text such as 7.5, or 8.0 for a whole number.
            mDetailScore.setText(Float.toString(mMovieDetail.getRated_stars()));
            String txtCombine = getString(R.string.description_tip)+mMovieDetail.getDescription();
            // The tip prefix is joined to the description before Utils.toDBC converts it, so the
            // 55-character limit counts the converted text, prefix included.
            txtCombine = Utils.toDBC(txtCombine);
            // Longer text is cut to exactly its first 55 characters with no ellipsis; an
            // 80-character text shows characters 0 to 54.
            if (txtCombine.length() > 55) {
                String txtt = txtCombine.substring(0, 55);
                MyUtils.setText(mDetailShortcut, txtt);
            } else {
                MyUtils.setText(mDetailShortcut, txtCombine);
            }
            MyUtils.setText(mDetailActor, mMovieDetail.getActors());
            MyUtils.setText(mDetailDirector, mMovieDetail.getDirector());
            List<String> arrStr = mMovieDetail.getGenres();
            // Genres are joined with slashes, so [Drama, War] shows as Drama/War; a null or empty
            // list leaves the category view as laid out.
            if (arrStr != null && arrStr.size() > 0) {
                StringBuilder result = new StringBuilder();
                result.append(arrStr.get(0));
                for (int i = 1; i < arrStr.size(); i++) {
                    result.append("/" + arrStr.get(i));
                }
                MyUtils.setText(mDetailCategory, result.toString());
            }
            MyUtils.setText(mDetailArea, mMovieDetail.getCountry());
            // The year is shown as a plain number, so a release year of 0 appears as the text 0.
            MyUtils.setText(mDetailYear, Integer.toString(mMovieDetail.getRelease_year()));
        }
    }

    private void takeOutData() {
        // The extras must be present; a missing videoinfo entry gives a null detail, and
        // loadMediaData then skips everything.
        Bundle mBundle = getIntent().getExtras();
        this.mMovieDetail = (MovieDetail) mBundle.getSerializable("videoinfo");
        loadMediaData();
    }

}
