/*
 * Base fragment that caches the host activity and the app, and stays registered with the event bus
 * from onStart until onDestroy. onSaveInstanceState stores isHidden(), and onCreate applies it
 * again in a transaction, so a recreated fragment comes back hidden or shown as before.
 */
package com.dorravik.newvideotwo.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResultData;
import com.dorravik.newvideotwo.util.EventUtil;
import com.dorravik.newvideotwo.util.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends Fragment {
	
	/**
	 * Set in onAttach and onCreate and nulled in onDetach; showToast and startActivity depend on
	 * it.
	 */
	protected Activity mActivity;

	/**
	 * Together with isVisible it gates lazyLoad; subclasses set both.
	 */
	public boolean isPrepared = false;
	
	private static final String TAG ="BaseFragment";
	
	protected View view;
	protected boolean isVisible = false;
	protected int type;
	
	protected NewDTVApp mAppContext;

	protected Handler hd;
	private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppContext = NewDTVApp.getApp();
		// Anything posted on hd runs on the main thread.
		hd = new Handler(this.getActivity().getMainLooper());
		mActivity = getActivity();
		
		if(savedInstanceState != null){
			boolean isMHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (isMHidden) {
				ft.hide(this);
			} else {
				ft.show(this);
			}
			ft.commit();
		}
		
	}
	
	protected void showToast(String txt){
		Toast.makeText(mActivity, txt , Toast.LENGTH_SHORT).show();
	}
	
	public void startActivity(Class mClass) {
		startActivity(new Intent(mActivity, mClass));
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and removed only in onDestroy, so events also arrive while the
		// fragment is stopped.
		EventUtil.register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventUtil.unregister(this);
	}

	
	public void Refresh(List<GetColumnsResultData> results, List<MovieDetail> movieDetail){
	}

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    LogUtil.d(TAG, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
	    // Only becoming visible triggers lazyLoad, which subclasses override to load their data.
	    if (isVisibleToUser ) {
	        lazyLoad();
	    }
	}
	
	protected void lazyLoad() {
	    LogUtil.d(TAG, "lazyLoad isPrepared:" + isPrepared + " isVisible:" + isVisible);
	    if (!isPrepared || isVisible) {
	        return;
	    } 
	}

	
	protected void hide() {
	    if (!isVisible) {
	        return;
	    }
	}
    
    @Override
    public void onAttach(Activity activity)
    {
    	super.onAttach(activity);
    	mActivity = activity;
    }
    
    @Override
    public void onDetach()
    {
    	super.onDetach();
    	mActivity = null;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    	outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }
    
    /**
     * Empty subscriber, so subclasses always have a method the event bus can register.
     */
    @Subscribe
    public void onEvent(Object obj)
    {

    }
}
