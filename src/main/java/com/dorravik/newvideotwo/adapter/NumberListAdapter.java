/*
 * Shows episode numbers from StreamInfo entries in a grid that the key handling treats as ten
 * items per row. Each cell is marked when VodDao holds a play record for that episode, and one
 * selected cell is also marked. mSelectPosition and mSerialSelectedView are shared between binding
 * and clicking. Binding marks whichever cell shows the selected position. A click moves the mark
 * from the old cell to the new one, calls the outer listener, and then stores the new selection.
 * Every bind runs a database query for its episode.
 */
package com.dorravik.newvideotwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.db.Links;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.mvp.bean.StreamInfo;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.MeasureUtil;
import com.dorravik.newvideotwo.utils.Tools;

import java.util.List;

public class NumberListAdapter extends RecyclerView.Adapter<NumberListAdapter.SerialHolder>{

	private static final String TAG = "NumberListAdapter";

	/**
	 * Held by reference; a null list gives zero items and makes binding do nothing.
	 */
	private List<StreamInfo> mSerialList = null;

	/**
	 * Taken from the parent in onCreateViewHolder, so it stays null until the first holder is
	 * created.
	 */
	private Context mContext = null;

	private TextView selectTextView = null;
	private View.OnClickListener mOnClickListener = null;
	private View.OnKeyListener mOnKeyListener = null;
	private View.OnFocusChangeListener mOnFocusListener = null;

	private VodDao mVodDao = null;

	/**
	 * Item view that last showed the selected mark, kept so a click can hide the mark there.
	 */
	private View mSerialSelectedView = null;
	/**
	 * Starts at 0, so the first episode is marked until it is changed; the setter does not trigger
	 * a rebind.
	 */
	private int mSelectPosition = 0;
	
	public int getmSelectPosition() {
		return mSelectPosition;
	}

	public void setmSelectPosition(int mSelectPosition) {
		this.mSelectPosition = mSelectPosition;
	}

	public NumberListAdapter(VodDao vodDao, List<StreamInfo> mSerialList) {
			this.mVodDao = vodDao;
			this.mSerialList = mSerialList;
	}

	/**
	 *  根据index查询播放记录
	 * @param vodDao
	 * @param index
	 */
	private Links searchPlayHistory(VodDao vodDao, int index){

		// Returns the first Links row stored for this episode's media code. It returns null when
		// the query finds nothing or throws; the exception is logged and swallowed, so a failed
		// lookup just hides the play-record mark.
		Links links = null;
		try{
			List<Links> linksList = vodDao.queryLinkById(mSerialList.get(index).getMedia_code());
			if(linksList != null){
				if(linksList.size() > 0){
					links = linksList.get(0);
				}
			}
		}catch(Exception e){
			LogUtil.e(TAG, "queryLinkById ....has Exception = "+e.getLocalizedMessage());
		}
		return links;
	}

	@Override
	public SerialHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		mContext = viewGroup.getContext();
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_serial_item, viewGroup, false);
		SerialHolder holder = new SerialHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final SerialHolder holder, int i) {
		// Positions past the list are left exactly as inflated.
		if(mSerialList != null  && i < mSerialList.size()){
			holder.mSerial.setText(""+mSerialList.get(i).getSequence());

			Tools.setRelativeLayoutParam(holder.mSerial, -1, 96, -1, -1);
			MeasureUtil.setTextSize(holder.mSerial, 21f);

			// Both marks are set on every bind, so a recycled holder keeps neither from another
			// episode.
			if(searchPlayHistory(mVodDao, i) != null){
				holder.mTipImage.setVisibility(View.VISIBLE);
			} else {
				holder.mTipImage.setVisibility(View.GONE);
			}

			if(i == mSelectPosition){
				holder.mPlayIndex.setVisibility(View.VISIBLE);
				// Updated whenever the selected position is bound, so the remembered view follows
				// whichever recycled cell now shows that episode.
				mSerialSelectedView = holder.itemView;
			} else {
				holder.mPlayIndex.setVisibility(View.GONE);
			}

			// The bind position is stored in the tag, and the key and click listeners read it from
			// the view, so they follow recycling.
			holder.itemView.setTag(i);
			holder.itemView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// consume up on the first row and down on the last row (10 items per row)
					boolean handled = false;
					if(event.getAction() == KeyEvent.ACTION_DOWN){
						int position = (int) v.getTag();
						switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_UP:
								// With 25 episodes, up is consumed for positions 0–9 and down for
								// positions 15–24, since 15 + 10 >= 25.
								if(position < 10){
									handled = true;
								}
								break;
							case KeyEvent.KEYCODE_DPAD_DOWN:
								if(position + 10 >= mSerialList.size()){
									handled = true;
								}
								break;
						}
					}
					return handled;
				}
			});

			// Focus changes are only logged here; the stored focus listener is not called.
			holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					LogUtil.i(TAG, "mSerial onFocusChange b = " + hasFocus +" pos="+ v.getTag());
				}
			});

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer pos = (Integer) v.getTag();
					// A click on the already marked cell only re-stores it; the outer listener
					// runs only when the selection moves to a new cell or episode (a recycled cell).
					if(mSerialSelectedView != v || mSelectPosition != pos){
						// The old mark is found through the remembered view rather than through a
						// holder, because the old cell may belong to a holder bound elsewhere.
						if(mSerialSelectedView != null) {
							ImageView view = (ImageView) mSerialSelectedView.findViewById(R.id.serial_item_index);
							view.setVisibility(View.GONE);
						}
						ImageView image = (ImageView) v.findViewById(R.id.serial_item_index);
						image.setVisibility(View.VISIBLE);
						if (mOnClickListener != null) {
							mOnClickListener.onClick(v);
						}
					}
					// The new selection is stored only after the outer listener has run, so a
					// listener that calls getmSelectPosition still gets the previous position.
					mSerialSelectedView = v;
					mSelectPosition = pos;
				}
			});




		}
	}

	@Override
	public int getItemCount() {
		return (mSerialList != null) ? mSerialList.size() : 0;
	}

	public void setOnRightKeyListener(View.OnKeyListener onRightKeyListener){
		this.mOnKeyListener = onRightKeyListener;
	}

	/**
	 * 设置条目点击事件监听器
	 * @param onClickListenter
	 */
	public void setOnClickListenter(View.OnClickListener onClickListenter){
		this.mOnClickListener = onClickListenter;
	}

	public void setOnFocusListener(View.OnFocusChangeListener onFocusListener){
		this.mOnFocusListener = onFocusListener;
	}

	public class SerialHolder extends  RecyclerView.ViewHolder {
		public Button mSerial = null;
		public ImageView mTipImage = null;
		public ImageView mPlayIndex = null;

		public SerialHolder(View itemView) {
			super(itemView);
			if (itemView != null) {
				mSerial = (Button)itemView.findViewById(R.id.item_title);
				mPlayIndex = (ImageView) itemView.findViewById(R.id.serial_item_index);
				mTipImage = (ImageView) itemView.findViewById(R.id.detail_item_time_tip);
			}
		}
	}
}
