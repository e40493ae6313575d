/*
 * Binds rows of string maps to list items showing a title, name, category, content, hit count,
 * sale badge, distance and a remote thumbnail. getView inflates the layout only for a fresh view,
 * caches its children in a ViewHolder, and fills them from the row at that position. The distance
 * comes from calcDistance, using the current coordinates held in x and y. updateReceiptsList
 * replaces the rows and the coordinates together and then asks the list to redraw. Thumbnails go
 * through the shared ImageLoader, whose listener fades an image in only the first time its URI
 * finishes loading.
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

public class BizPlusClassificationListAdapter extends BaseAdapter {
	
	/**
	 * The caller's own list object: updateReceiptsList clears and refills it in place, so the
	 * caller's reference sees the same contents.
	 */
	private ArrayList<HashMap<String,String>> minmullist;
	private Context mContext;
	private LayoutInflater mInflater;
	private Display display;
	private Activity mActivity;
	private int resourceLayoutId;
	private WooriAppParser parser;
	/**
	 * Holds the row being bound; every getView call overwrites it, so it has meaning only during
	 * that call.
	 */
	HashMap<String, String> rowlist;
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions profileOption;
	
	/**
	 * Current latitude (x) and longitude (y), passed to calcDistance as the first point for every
	 * row.
	 */
	private double x;
	private double y;
	
	public BizPlusClassificationListAdapter(Context ctx,
			int resourceID,
			ArrayList<HashMap<String, String>> minmullist,
			Activity activity, double now_x, double now_y) {
		this.minmullist = minmullist;
		resourceLayoutId = resourceID;
		mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display  = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mContext = ctx;
		mActivity = activity;
		x = now_x;
		y = now_y;

        parser = new WooriAppParser(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		float w = display.getWidth();
		float h = display.getHeight();
		ViewHolder holder;
		// Read before the view is set up, so this one row feeds every field below.
		rowlist = minmullist.get(position);
		// Inflate and look up children only for a fresh view; a recycled view already carries its
		// ViewHolder in its tag.
		if(convertView == null) {
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();
			
			holder.bizPlusClassificationjob = (TextView)convertView.findViewById(R.id.bizplus_classification_job);
			holder.bizPlusClassificationArea = (TextView)convertView.findViewById(R.id.bizplus_classification_area);
			holder.bizPlusClassificationCompany = (TextView)convertView.findViewById(R.id.bizplus_classification_company);
			holder.bizPlusClassificationGroup = (TextView)convertView.findViewById(R.id.bizplus_classification_smallgroup);
			holder.bizPlusClassificationHit = (TextView)convertView.findViewById(R.id.bizplus_classification_hit);
			holder.bizPlusClassificationDistance = (TextView)convertView.findViewById(R.id.bizplus_classification_distance);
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

		// Rebuilt on every call with the same settings: a placeholder while loading, on an empty
		// URI and on failure, exact scaling, memory and disc caching, and RGB_565 bitmaps.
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
			
			// Caps the title at 40% and the category at 32% of the stored screen width. At 1080 px
			// that gives 432 px and 345 px, because 0.32 × 1080 = 345.6 and the int cast truncates
			// it.
			holder.bizPlusClassificationjob.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.4F));  
			holder.bizPlusClassificationCompany.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.32F));  
			
			// Every row must carry issale. Any value other than exactly "N" shows the badge.
			if (rowlist.get("issale").equals("N")) {
				holder.bizPlusClassificationSaleImage.setVisibility(View.GONE);
			} else {
				holder.bizPlusClassificationSaleImage.setVisibility(View.VISIBLE);
			}
			
			// Every row must have lat and lng that parse as doubles, or the parse throws and the
			// row cannot be bound.
			String distance = calcDistance(x, y, Double.parseDouble(rowlist.get("lat")), Double.parseDouble(rowlist.get("lng")));
			holder.bizPlusClassificationDistance.setText(distance);

			// The URL is the base path and the file name joined by a slash. A missing key joins as
			// the text "null".
			String strProfileThumnail =  rowlist.get("image_url") + "/" + rowlist.get("save_name");
			ImageLoader.getInstance().displayImage(strProfileThumnail, holder.bizPlusClassificationImageView, profileOption, animateFirstListener);
			// Adds one weak reference for every bind, rebinds of recycled views included. Because
			// the references are weak, the list does not keep the views alive.
			mRecycleList.add(new WeakReference<View>(holder.bizPlusClassificationImageView));
		}
		
		return convertView;
	}
	
	/**
	 * Clears before adding, so newlist must be a different object from the adapter's list; passing
	 * the same list would leave it empty. The redraw from notifyDataSetChanged recomputes every
	 * distance with the new coordinates.
	 */
	public void updateReceiptsList(ArrayList<HashMap<String, String>> newlist, double newX, double newY) {
		minmullist.clear();
		minmullist.addAll(newlist);
		x = newX;
		y = newY;
		notifyDataSetChanged();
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
	 * The position doubles as the id, so ids change when updateReceiptsList reorders rows.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Computes great-circle distance by the spherical law of cosines on a 6,371,000 m radius,
	 * reading x as latitude and y as longitude in degrees. Under 1000 m after rounding to whole
	 * metres it prints metres, otherwise km to one decimal. For example, 850.4 m rounds to 850 and
	 * 850/1000 is 0, giving "850 m"; 999.6 m rounds to 1000, which gives 1, so it prints "1.0 km".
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
		// String.format uses the default locale, so the decimal separator may be a comma.
		strKm = String.valueOf(String.format("%.1f", kslt));
		strKm = strKm + " km";

		if(rslt == 0){
			strKm = String.valueOf(Math.round(ret));
			strKm = strKm + " m";
		}
		
		return strKm;
	}
	
	/**
	 * Holds the child views found once per inflated row, so a rebind skips findViewById.
	 */
	public class ViewHolder {
		TextView bizPlusClassificationjob, bizPlusClassificationArea, bizPlusClassificationCompany,
				bizPlusClassificationGroup, bizPlusClassificationHit, bizPlusClassificationDistance;
		ImageView bizPlusClassificationSaleImage, bizPlusClassificationImageView;
		boolean addImg = true;
	}
	
	/**
	 * displayedImages is static, so every instance of this adapter shares one record of shown URIs
	 * for the life of the process. The code only ever adds to it.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only loads that return a bitmap are recorded, so a URI that failed before still
				// fades in when it later succeeds.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
