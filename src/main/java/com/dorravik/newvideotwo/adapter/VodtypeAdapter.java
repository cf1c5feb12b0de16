/*
 * Shows a list of Album items in an AdapterView, one row per album with a poster image and a
 * title. Rows are recycled through a ViewHolder kept in each row view's tag. The poster address is
 * the API root joined to the album's picture path. changData swaps in a new list and clearData
 * empties the current one, and both trigger a redraw. twoDateDistance is a separate date check
 * that caches the current time on first use.
 */
package com.dorravik.newvideotwo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.db.Album;
import com.dorravik.newvideotwo.utils.ImageLoaderUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VodtypeAdapter extends BaseAdapter{
	private Context context;
	public List<Album> vodDatas;
	private ImageLoaderUtil imageLoaderUtil  =new ImageLoaderUtil();
	private LayoutInflater mInflater;
	/**
	 * Current time as text, set on the first twoDateDistance call and then reused by every later
	 * call on this adapter.
	 */
	private String curreDate;
	private String vodType;

	public VodtypeAdapter(Context context, ArrayList<Album> vodsarrays,String vodType) {
		this.context = context;
		// The list is stored as given, not copied, so it must not be null and later changes by the
		// caller show up here.
		this.vodDatas = vodsarrays;
		this.vodType = vodType;
		mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	/**
	 * Replaces the backing list and redraws; a null list is turned into an empty one so getCount
	 * returns zero.
	 */
	public void changData(ArrayList<Album> newdatas) {
		
		setVideos(newdatas);
		notifyDataSetChanged();
	}
	private void setVideos(ArrayList<Album> newdatas) {
		if(newdatas!=null){
			vodDatas = newdatas;
		}else{
			vodDatas = new ArrayList<Album>();
	}
	}

	@Override
	public int getCount() {
		return vodDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return vodDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is no view to recycle; a recycled row already
		// carries its holder as its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.movetype_details_item,null);
			holder = new ViewHolder();
			holder.poster = (ImageView) convertView.findViewById(R.id.video_poster);
			holder.videoName = (TextView) convertView.findViewById(R.id.video_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Album temp = vodDatas.get(position);
		// Clears the poster first so a recycled row does not keep the previous album's picture
		// while the new one loads.
		holder.poster.setImageResource(R.color.transparent);
			imageLoaderUtil.loadImage(Constants.API_ROOT() + temp.getAlbumPic(), holder.poster, context,
R.mipmap.default_poster, 5.0F);
			if(!TextUtils.isEmpty(temp.getTitle())){
				holder.videoName.setText(temp.getTitle());
			}else{
				holder.videoName.setText("");
			}
		return convertView;
	}
	
	// true when the given date is within 7 days of the current date
	public boolean twoDateDistance(String compreeData){
		if(TextUtils.isEmpty(compreeData)){
			return  false;
		}
		if(TextUtils.isEmpty(curreDate)){
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			curreDate = formatter.format(curDate);
		}
		Date curDate2 = null;
		Date mydate2=null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				curDate2=format.parse(curreDate);
				mydate2 = format.parse(compreeData);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		try{
			// Whole days, truncated toward zero: a date 7 days 23 hours earlier gives 7 and
			// returns true, while 8 days gives 8 and returns false. Math.abs makes future dates
			// count the same way. If either parse failed, its Date is null, getTime throws, and
			// the catch falls through to false.
			long days=(curDate2.getTime()-mydate2.getTime())/(24*60*60*1000);
			if(Math.abs(days) <= 7){
				return true;
			}
		}catch (Exception e) {
		}
		return false;
	}
	static class ViewHolder{
		private TextView videoName;
		private ImageView poster;
	}
	/**
	 * Clears the stored list in place, which is the same list object the caller passed in.
	 */
	public void clearData() {
		vodDatas.clear();
		notifyDataSetChanged();
	}
}
