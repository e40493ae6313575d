/*
 * Binds rows of string maps to list items showing a title, name, category, content, hit count,
 * sale badge and a remote thumbnail, with no distance field. getView inflates the layout only for
 * a fresh view, caches its children in a ViewHolder and fills them from the row at that position.
 * Thumbnails go through the shared ImageLoader with a listener that fades an image in only the
 * first time its URI finishes loading. The static calcDistance formats the distance between two
 * latitude/longitude points and is not called within this class.
 */
package kr.co.alsatia.camper.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class BizPlusClassificationNewListAdapter extends BaseAdapter {
	
	/**
	 * The caller's list object, read directly by getCount, getItem and getView on each call.
	 */
	private ArrayList<HashMap<String,String>> minmullist;
	private Context mContext;
	private LayoutInflater mInflater;
	private Display display;
	private Activity mActivity;
	private int resourceLayoutId;
	private WooriAppParser parser;
	/**
	 * Holds the row being bound; getView overwrites it on each call.
	 */
	HashMap<String, String> rowlist;
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions profileOption;
	
	public BizPlusClassificationNewListAdapter(Context ctx,
			int resourceID,
			ArrayList<HashMap<String, String>> minmullist,
			Activity activity) {
		this.minmullist = minmullist;
		resourceLayoutId = resourceID;
		mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display  = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mContext = ctx;
		mActivity = activity;

        parser = new WooriAppParser(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		float w = display.getWidth();
		float h = display.getHeight();
		ViewHolder holder;
		// Fetched first so that every field below is filled from the same row.
		rowlist = minmullist.get(position);
		// Only a fresh view is inflated and searched; a recycled view brings its ViewHolder back
		// through its tag.
		if(convertView == null) {
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();
			
			holder.bizPlusClassificationjob = (TextView)convertView.findViewById(R.id.bizplus_classification_job);
			holder.bizPlusClassificationArea = (TextView)convertView.findViewById(R.id.bizplus_classification_area);
			holder.bizPlusClassificationCompany = (TextView)convertView.findViewById(R.id.bizplus_classification_company);
			holder.bizPlusClassificationGroup = (TextView)convertView.findViewById(R.id.bizplus_classification_smallgroup);
			holder.bizPlusClassificationHit = (TextView)convertView.findViewById(R.id.bizplus_classification_hit);
			holder.bizPlusClassificationSaleImage = (ImageView)convertView.findViewById(R.id.bizplus_classification_sale);
			holder.bizPlusClassificationImageView = (ImageView)convertView.findViewById(R.id.smallgroup_member_profile);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.profilebox)
		.showImageForEmptyUri(R.drawable.profilebox)
		.showImageOnFail(R.drawable.profilebox).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565) 
		.build();

		// Rebuilt with identical settings on each call: a placeholder for loading, an empty URI
		// and failure, exact scaling, memory and disc caching, and RGB_565 bitmaps.
		profileOption = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.profilebox)
		.showImageForEmptyUri(R.drawable.profilebox)
		.showImageOnFail(R.drawable.profilebox).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565) 
		.build();
		
		if (rowlist != null) {
			holder.bizPlusClassificationjob.setText(rowlist.get("title"));
			holder.bizPlusClassificationArea.setText(rowlist.get("name"));
			holder.bizPlusClassificationCompany.setText(rowlist.get("confcate_name"));
			holder.bizPlusClassificationGroup.setText(rowlist.get("content"));
			holder.bizPlusClassificationHit.setText(rowlist.get("hit"));
			
			// The limits scale with the stored screen width. At 720 px the title caps at 288 px
			// and the category at 230 px (0.32 × 720 = 230.4, truncated).
			holder.bizPlusClassificationjob.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.4F));  
			holder.bizPlusClassificationCompany.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.32F));  
			
			// Each row needs an issale value. Only exactly "N" hides the badge; any other text
			// shows it.
			if (rowlist.get("issale").equals("N")) {
				holder.bizPlusClassificationSaleImage.setVisibility(View.GONE);
			} else {
				holder.bizPlusClassificationSaleImage.setVisibility(View.VISIBLE);
			}

			// A slash joins the base path and the file name. An absent key joins as "null".
			String strProfileThumnail =  rowlist.get("image_url") + "/" + rowlist.get("save_name");
			ImageLoader.getInstance().displayImage(strProfileThumnail, holder.bizPlusClassificationImageView, profileOption, animateFirstListener);
			// Adds one weak reference for each bind, so the list grows with scrolling without
			// holding the views alive.
			mRecycleList.add(new WeakReference<View>(holder.bizPlusClassificationImageView));
		}
		
		return convertView;
	}
   
	public void setCount() {		
		
	}
	
	public int getCount() {
		return minmullist.size();
	}
	
	public Object getItem(int position) {
		return minmullist.get(position);
	}

	/**
	 * The position serves as the id.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Uses the spherical law of cosines on a 6,371,000 m radius, with x as latitude and y as
	 * longitude in degrees. After rounding to whole metres, integer division by 1000 decides the
	 * unit: 432.7 m becomes 433, and 433/1000 is 0, so it prints "433 m"; 2345.0 m gives 2, so it
	 * prints "2.3 km". The km text follows the default locale's decimal separator.
	 */
	public static String calcDistance(double x1, double y1, final double x2, final double y2) {
        String strKm = "";
		double distance = 0;
		final double EARTH_R, Rad, radLat1, radLat2, radDist;
		double ret;
		double rslt;
		double kslt;
		
		EARTH_R = 6371000.0;
		Rad = Math.PI/180;
		radLat1 = Rad * x1;
		radLat2 = Rad * x2;
		radDist = Rad * (y1 - y2);
		
		distance = Math.sin(radLat1) * Math.sin(radLat2);
		distance = distance + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radDist);
		ret = EARTH_R * Math.acos(distance);
		
		// whole kilometres, truncated
		rslt = Math.round(Math.round(ret)/1000L);

		kslt = ret / (double)1000;
		strKm = String.valueOf(String.format("%.1f", kslt));
		strKm = strKm + " km";

		if(rslt == 0){
			strKm = String.valueOf(Math.round(ret));
			strKm = strKm + " m";
		}
		
		return strKm;
	}
	
	/**
	 * Caches the child views looked up when a row is inflated.
	 */
	public class ViewHolder {
		TextView bizPlusClassificationjob, bizPlusClassificationArea, bizPlusClassificationCompany,
				bizPlusClassificationGroup, bizPlusClassificationHit;
		ImageView bizPlusClassificationSaleImage, bizPlusClassificationImageView;
		boolean addImg = true;
	}
	
	/**
	 * The static displayedImages list is shared by every instance of this adapter and only grows.
	 * A URI fades in for 500 ms the first time a bitmap arrives for it.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
