/*
 * Shows a dialog listing every episode of a serial as a ten-column vertical grid and moves focus
 * to the episode at the position given to the constructor. onCreate inflates the layout and then
 * calls initView, which looks up the views and sets the layout manager. Only after that does
 * takeOutData set the title, copy and sort the streams and attach the adapter, because it writes
 * to the views initView found. Once the adapter is set, a delayed runnable focuses the chosen item
 * after the grid has laid it out, and the Back and Enter keys both close the dialog.
 */
package com.dorravik.newvideotwo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.adapter.SerialItemAdapter;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.module.detail.AllSerialActivity;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.bean.StreamInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllSerialDialog extends Dialog {
    private static final String TAG = AllSerialActivity.class.getSimpleName();
    private Context mContext = null;
    private TextView mDetailTitle = null;
    private VodDao mVodDao = null;
    private List<StreamInfo> mSerialList= null;
    /**
     * Index into the sorted episode list; it is passed to the adapter as the selected item and
     * used to find the view to focus, and the shown code never changes it after construction.
     */
    private int mCurPos = 0;
    private MovieDetail mMovieDetail = null;
    static public interface DialogButtonListener {
        public void onClick(Dialog dlg, View btn);
    }
    /**
     * Returns the position given to the constructor, since nothing in this class updates mCurPos.
     */
    public int GetPos(){
        return mCurPos;
    }
    /**
     * Expects initView to have run, as it writes to mDetailTitle and mRecyclerView.
     */
    private void takeOutData()
    {


        if (mMovieDetail != null)
        {
            mDetailTitle.setText(mMovieDetail.getTitle());
        }
        // Only media of type "serial" gets a grid; for any other type, or a null detail, the
        // recycler view stays without an adapter. getMedia_type must not return null here because
        // equals is called on its result.
        if(mMovieDetail != null  &&mMovieDetail.getMedia_type().equals("serial")) {
            // Streams are copied into a new list so sorting does not reorder the list held by the
            // movie detail; with a null or empty stream list the adapter gets an empty list.
            mSerialList = new ArrayList<StreamInfo>();
            List<StreamInfo> infoList = mMovieDetail.getStreaming();
            if(infoList != null && infoList.size()>0) {
                for(int i=0; i<infoList.size();i++){
                    mSerialList.add(infoList.get(i));
                }
                // Orders episodes by ascending sequence number, e.g. sequences 3, 1, 2 become 1,
                // 2, 3, so mCurPos indexes episodes in that order; equal sequences keep their
                // relative order because Collections.sort is stable.
                Collections.sort(mSerialList, new Comparator<StreamInfo>() {
                    @Override
                    public int compare(StreamInfo o1, StreamInfo o2) {
                        if(o1.getSequence() > o2.getSequence()){
                            return 1;
                        }
                        if(o1.getSequence() == o2.getSequence()){
                            return 0;
                        }
                        return -1;
                    }
                });
            }
            mSerialItemAdapter = new SerialItemAdapter(mVodDao,mSerialList);
            mSerialItemAdapter.setOnClickListenter(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Marks the episode at mCurPos as selected before the adapter is attached to the grid.
            mSerialItemAdapter.setmSelectPosition(mCurPos);
            mRecyclerView.setAdapter(mSerialItemAdapter);
            // Waits 500 ms before trying to focus, giving the grid time to lay out its first
            // items.
            handler.postDelayed(mGetFocus,500);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("DescribeDialog", "keycode=" + keyCode);
        // Enter closes the dialog just like Back, and returning true keeps the key from reaching
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK|| keyCode == KeyEvent.KEYCODE_ENTER){
            dismiss();
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private RecyclerView mRecyclerView = null;
    private SerialItemAdapter mSerialItemAdapter = null;
    private ImageView mPositiveImage = null;

    public AllSerialDialog(Context activity, int theme, MovieDetail movie ,int pos)
    {
        super(activity, theme);
        mContext = activity;
        mMovieDetail = movie;
        mCurPos = pos;
    }
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * dialog.
     */
    private Handler handler = new Handler();
    // Focuses the current episode; retries once later if its view is not laid out yet
    private Runnable mGetFocus = new Runnable() {
        @Override
        public void run() {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Returns null while the item at mCurPos has no bound view, such as before the
                    // first layout pass, which is what sends control to the single retry below.
                    RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(mCurPos);
                    if(vh != null){
                        vh.itemView.requestFocus();
                    }else{
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The retry posts once more to the recycler view so the lookup
                                // runs after any pending layout; if the view is still missing,
                                // focus is not set at all.
                                mRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        RecyclerView.ViewHolder vh =  mRecyclerView.findViewHolderForAdapterPosition(mCurPos);
                                        if(vh != null) {
                                            vh.itemView.requestFocus();
                                        }
                                    }
                                });

                            }
                        },500);
                    }
                }
            });
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_serial);
        mVodDao = VodDao.newInstances();
        initView();
        takeOutData();

    }
    private void initView(){
        mDetailTitle = findViewById(R.id.all_serial_title);
        mRecyclerView = findViewById(R.id.all_serial_recyclerview);
        mPositiveImage = findViewById(R.id.all_serial_positive);
        // Ten items per row; vertical orientation stacks the rows downward so the list scrolls
        // vertically.
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(mContext,10);
        myGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(myGridLayoutManager);

        mRecyclerView.addItemDecoration(new NewGridSpacesItemDecoration(-3,-3));
    }



}
