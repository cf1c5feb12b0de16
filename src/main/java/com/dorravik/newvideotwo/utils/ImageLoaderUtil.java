/*
 * Picks an image URL from a list of poster or photo entries by matching a type key, then loads it
 * into an ImageView with Glide. The loadImageToView methods look the URL up through getImagePath
 * or getImagePath_ex and either show the fallback drawable or pass the URL to loadImage.
 * loadImage_e and loadImage_a instead tag the view with the requested URL under R.id.image_tag and
 * also run an animation resource. loadImage_e compares that tag when the load finishes, so a view
 * reused for another URL is not overwritten.
 */
package com.dorravik.newvideotwo.utils;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.bean.PosterList;
import com.dorravik.newvideotwo.mvp.bean.PhotoInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageLoaderUtil {
    
	 public static final String TAG	=	"ImageLoaderUtil";

	
	 /**Logo 公司LOGO**/
	 /**Banner  公司宣传大图**/
	 /**Icon**/
	 /**Topic 主题图**/
	 /**Special_topic 专题图**/
	 /**Poster 电影海报**Video剧照震撼**/
	 /**Background 背景图 **/
	 public enum ImageType{

		 Logo("logo"),
	     Banner("banner"),
	     Icon("icon"),
	     Topic("topic"),
	     Special_topic("special_topic"),
	     Poster("poster"),
	     Background("background");
		 
          /**
           * Lowercase key that getImagePath and getImagePath_ex compare, ignoring case, with each
           * entry's file type or media type.
           */
          private  String type;
		
		ImageType(String type) {
			this.type	=	type;
		}
		
		public String getType() {
			return type;
		}

	 }
	

	private int index = -1;
	
	
	
	

	
	 /**
     * 加载图片
     *
     * @param webmediaModels	从json文件中接收的图片数据链表
     * @param type	指定加载Logo/Banner
     * @param show	在哪个控件中加载
     */
	public  void  loadImageToView(ArrayList<PosterList> webmediaModels,ImageType type,ImageView show,Context context,int mDrawable,float radius) {
		
		// A null or empty list returns without touching the view, so the view keeps whatever it
		// showed before.
		if(webmediaModels==null){
			return;
		}
		if (webmediaModels.size()<=0) {
			return;
		}
		
		String fileUrl=getImagePath(webmediaModels, type);
		
		// No entry of the requested type, or an empty URL, shows the fallback drawable at once
		// without starting a Glide request.
		if (TextUtils.isEmpty(fileUrl)) {
			show.setImageResource(mDrawable);
		}else {
			loadImage(fileUrl, show, context, mDrawable, radius);
		}
		
	}

	public  void  loadImageToView_ex(List<PhotoInfo> webmediaModels,ImageType type,ImageView show,Context context,int mDrawable,float radius) {
		
		if(webmediaModels==null){
			return;
		}
		if (webmediaModels.size()<=0) {
			return;
		}
		
		// Same flow as loadImageToView, but the URL comes from PhotoInfo media types instead of
		// PosterList file types.
		String fileUrl=getImagePath_ex(webmediaModels, type);
		
		if (TextUtils.isEmpty(fileUrl)) {
			show.setImageResource(mDrawable);
		}else {
			loadImage(fileUrl, show, context, mDrawable, radius);
		}
		
	}
	
	
	/**
	 * 
	 * @param path			图片地址
	 * @param imageView		显示控件
	 * @param context		上下文
	 * @param mDrawable		占位图/加载失败图
	 * @param radius		圆角大小
	 */
	public  void loadImage(final String path, ImageView imageView, Context context, final int mDrawable, float radius) {

	 WeakReference<ImageView> wr=new WeakReference<ImageView>(imageView);
	 final ImageView show=wr.get();	
	
	// The same drawable serves as placeholder while loading and as error image on failure.
	// DiskCacheStrategy.ALL caches both the source and the transformed result. The radius argument
	// is not used here.
	Glide.with(context).load(path).crossFade().placeholder(mDrawable).error(mDrawable).diskCacheStrategy(DiskCacheStrategy.ALL).into(show);

}
	/**
	 * path:	图片地址
	 * imageview	显示控件
	 * mDrawable 	动画时的背景
	 */
	public  void loadImage_e(final String url, final ImageView imageView, Context context, final int mDrawable, int resid) {

		 // Records which URL this view currently wants; the callbacks below read it back to tell
		 // whether the result still belongs to this view.
		 imageView.setTag(R.id.image_tag, url);
		 
		 Glide.with(context)
		      .load(url)
		      .placeholder(mDrawable)
		      .error(mDrawable)
		      .diskCacheStrategy(DiskCacheStrategy.ALL)
		      .into(new SimpleTarget<GlideDrawable>() {
		          @Override
		          public void onResourceReady(GlideDrawable resource,
		                  GlideAnimation<? super GlideDrawable> glideAnimation) {
		        	  // Applies the image and plays the animator from resid only if the view's tag
		        	  // still equals this URL. A view reused for a newer request ignores a late
		        	  // result.
		        	  if (url!=null && url.equals(imageView.getTag(R.id.image_tag))) {//避免控件的图片被复用
		        		  imageView.setImageDrawable(resource);
		        		   
		        		  AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, resid);
		        		  set.setTarget(imageView);
		        		  set.start();
		        	  }else if (url==null) {
		        		  // A null URL cannot match any tag, so it falls back to the drawable as a
		        		  // background.
		        		  imageView.setBackgroundResource(mDrawable);
					}
		          }
		          @Override
				public void onLoadFailed(Exception e, Drawable errorDrawable)
				{
		        	  super.onLoadFailed(e, errorDrawable);
		        	  
		        	  // On failure the fallback goes in as the background, not the image, again
		        	  // only when the tag still matches.
		        	  if (url!=null && url.equals(imageView.getTag(R.id.image_tag))) {//避免控件的图片被复用
		        		  imageView.setBackgroundResource(mDrawable);
		        	  }else if (url==null) {
		        		  imageView.setBackgroundResource(mDrawable);
					}
		        	 
				}
		      });
		 
		}
	
	
	 public void loadImage_a(final String path, ImageView imageView, Context context, final int mDrawable, int resid) {

		 // Returns without loading when there is no context or the view is not attached to one.
		 if (context==null||imageView.getContext()==null) {
			return;
			
		}
		 
		 WeakReference<ImageView> wr=new WeakReference<ImageView>(imageView);
		 final ImageView iv=wr.get();
		 if (iv==null) {
			return;
		}
		 // Tags the view with the path, in the same way loadImage_e does.
		 iv.setTag(R.id.image_tag, path);

			
			//glide需要传入Activity或context,进入glide源码可知activity或context是来处理生命周期的,
			//也就是在activity或result的当前线程中都要判断Util.isOnBackgroundThread(),如果在非UI线程调用glide，
			//抛出异常“You must not call this method from a background thread”
			
		Glide.with(context).load(path).animate(resid).error(mDrawable).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
		 
		}
	
	/**
     * 获取指定类型的图片地址
     *
     * @param webmediaModels	从json文件中接收的图片数据链表
     * @param type	指定加载Logo/Banner
     */
	public static String  getImagePath(ArrayList<PosterList> webmediaModels,ImageType type) {
		if(webmediaModels==null||!(webmediaModels.size()>0)){
			return null;
		}
		
		// Returns the URL of the first entry whose type matches, so later entries of the same type
		// are ignored. Entries with an empty type are skipped. Null means no match.
		for (PosterList model : webmediaModels) {
            if (!TextUtils.isEmpty(model.getFileType())) {
                if (model.getFileType().equalsIgnoreCase(type.getType())) {
                    return model.getFileUrl();
                }
            }
        }
		return null;
	}

	public static String  getImagePath_ex(List<PhotoInfo> webmediaModels,ImageType type) {
		if(webmediaModels==null||!(webmediaModels.size()>0)){
			return null;
		}
		
		// Same first-match search over PhotoInfo media types; for example, with entries typed
		// "Poster" and "poster", the first one's media URL is returned.
		for (PhotoInfo model : webmediaModels) {
            if (!TextUtils.isEmpty(model.getMedia_type())) {
                if (model.getMedia_type().equalsIgnoreCase(type.getType())) {
                    return model.getMedia_url();
                }
            }
        }
		return null;
	}

}
