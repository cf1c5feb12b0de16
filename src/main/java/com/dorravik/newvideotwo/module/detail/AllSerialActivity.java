/*
 * Shows a serial's episodes in a ten-column grid and returns the chosen one to the caller.
 * onCreate inflates the layout, gets a VodDao, configures the grid in initView, and then calls
 * takeOutData. takeOutData reads the MovieDetail and starting index from the intent, sorts a copy
 * of the streams by sequence and binds a SerialItemAdapter. Half a second later mGetFocus moves
 * focus to the starting episode. Voice input opens NewSearchActivity with the recognised text
 * instead.
 */
package com.dorravik.newvideotwo.module.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.adapter.SerialItemAdapter;
import com.dorravik.newvideotwo.base.BaseActivity;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.module.category.NewSearchActivity;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.bean.StreamInfo;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.view.MyGridLayoutManager;
import com.dorravik.newvideotwo.view.NewGridSpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Grid of every episode of a serial; clicking one finishes with RESULT_FIRST_USER plus the episode
 * position as the result code.
 */
public class AllSerialActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {
    private static final String TAG = "AllSerialActivity";
    private RecyclerView mRecyclerView;
    private TextView mDetailTitle;
    private SerialItemAdapter mSerialItemAdapter;
    private ImageView mPositiveImage;
    private VodDao mVodDao = null;
    private MovieDetail mMovieDetail;
    private List<StreamInfo> mSerialList = null;
    /**
     * Index of the starting episode in the sorted list; it drives both the adapter's selection and
     * the item mGetFocus focuses.
     */
    private int mCurPos = 0;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_serial);
        // The DAO is fetched before takeOutData runs, because the adapter built there receives it.
        mVodDao = VodDao.newInstances();
        initView();
        // initView must run first, since takeOutData writes into the title view and sets the
        // adapter on the RecyclerView.
        takeOutData();
    }

    @Override
    protected void OnSpeakerInput(String action, String result) {
        Intent intent = new Intent(AllSerialActivity.this, NewSearchActivity.class);
        intent.putExtra("search",result);
        startActivity(intent);
    }

    // Focus the current episode; if its item is not laid out yet, retry once after a delay.
    private Runnable mGetFocus = new Runnable() {
        @Override
        public void run() {
            // The lookup is posted so it runs after pending layout passes;
            // findViewHolderForAdapterPosition returns null for items not yet laid out.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(mCurPos);
                    if (vh != null) {
                        vh.itemView.requestFocus();
                    } else {
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(mCurPos);
                                        if (vh != null) {
                                            vh.itemView.requestFocus();
                                        }
                                    }
                                });
                            }
                        }, 500);
                    }
                }
            });
        }
    };

    private void takeOutData() {
        // The extras must hold a Serializable MovieDetail under videoinfo; index falls back to 0
        // when absent, because getInt defaults to 0.
        Bundle mBundle = getIntent().getExtras();
        this.mMovieDetail = (MovieDetail) mBundle.getSerializable("videoinfo");
        if (mMovieDetail != null) {
            mDetailTitle.setText(mMovieDetail.getTitle());
        }
        mCurPos = mBundle.getInt("index");
        // Only a detail whose media type is exactly serial gets a list, adapter and focus; any
        // other type leaves the grid empty.
        if (mMovieDetail != null && mMovieDetail.getMedia_type().equals("serial")) {
            mSerialList = new ArrayList<StreamInfo>();
            List<StreamInfo> sl = mMovieDetail.getStreaming();
            // A copy is sorted, so the MovieDetail's own stream order is left as it was.
            if (sl != null && sl.size() > 0) {
                for (int i = 0; i < sl.size(); i++) {
                    mSerialList.add(sl.get(i));
                }
                // Ascending by sequence: streams with sequences 3, 1, 2 end up as 1, 2, 3.
                // Collections.sort is stable, so equal sequences keep their original order. Grid
                // positions, the index extra and the returned result all refer to this sorted
                // order.
                Collections.sort(mSerialList, new Comparator<StreamInfo>() {
                    @Override
                    public int compare(StreamInfo o1, StreamInfo o2) {
                        if (o1.getSequence() > o2.getSequence())
                            return 1;
                        else if (o1.getSequence() == o2.getSequence())
                            return 0;
                        else
                            return -1;
                    }
                });
            }

            // Built even when the stream list is empty or null, in which case the grid shows
            // nothing.
            mSerialItemAdapter = new SerialItemAdapter(mVodDao, mSerialList);
            mSerialItemAdapter.setOnClickListenter(this);
            mSerialItemAdapter.setOnFocusListener(this);
            // Marks the starting episode in the adapter; moving focus to it is left to mGetFocus.
            mSerialItemAdapter.setmSelectPosition(mCurPos);
            mRecyclerView.setAdapter(mSerialItemAdapter);
            // Focus is first tried after 500 ms and, if needed, once more 500 ms later, so roughly
            // a second at most.
            handler.postDelayed(mGetFocus, 500);
        }
    }

    private void createGridviewLayout(boolean gridSize) {
        LogUtil.d(TAG,"createGridviewLayout flags="+gridSize);
        // The flag is only logged; the method just refreshes the adapter when the list has items.
        if (mSerialList != null && mSerialList.size() > 0) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        mDetailTitle = (TextView) findViewById(R.id.all_serial_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.all_serial_recyclerview);
        mPositiveImage = (ImageView) findViewById(R.id.all_serial_positive);
        // Ten columns per row, so with mCurPos 23 the starting episode sits in row 3, column 4
        // (counting from 1).
        MyGridLayoutManager mmgd = new MyGridLayoutManager(this, 10);
        mmgd.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mmgd);
        mRecyclerView.addItemDecoration(new NewGridSpacesItemDecoration(0, 3));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored and the activity stays open.
        if (v.getTag() != null) {
            // Tags are set by the adapter; the cast assumes an Integer, and the value is returned
            // through setResult as the result code above RESULT_FIRST_USER, apart from
            // RESULT_CANCELED.
            int pos = (int) v.getTag();
            // For example a tag of 4 gives result code 5, since RESULT_FIRST_USER is 1.
            setResult(RESULT_FIRST_USER + pos);
            LogUtil.d(TAG,"pos="+pos);
            finish();
        }
    }
}
