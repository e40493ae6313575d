/*
 * Binds rows describing a ship listing to views inflated from the given layout, reusing each row's
 * ViewHolder through the view's tag. getView builds an area text from the "sea" value and
 * port_area, shows the ship name, parses four price fields into integers and formats them with
 * digit grouping, then loads the row's image asynchronously from imagepath. Image options are
 * rebuilt on every call. The static listener fades each image URI in only on its first successful
 * load.
 */
package kr.co.alsatia.camper.adapter;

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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.R;

public class NewsPagerAdapter extends BaseAdapter {


	// 리스트 데이터
	private ArrayList<HashMap<String, String>> minmullist;
	/**
	 * Holds the map for the position most recently passed to getView and is replaced on each call.
	 */
	HashMap<String, String> rowlist;
	// 리스트 리소스 아이디
	private int resourceLayoutId;

	// Views item
	public class ViewHolder {
		boolean addImg = true;
		
		ImageView imgPhoto;
		ImageView imgReply;

		TextView mainArea;
		TextView mainTitle;
		TextView groupPay01;
		TextView groupPay02;
		TextView personPay01;
		TextView personPay02;
		
	}

	private Display display;
	DisplayImageOptions options; 
	
	private LayoutInflater mInflater;

	public NewsPagerAdapter(Context ctx, int resourceID,
			ArrayList<HashMap<String, String>> minmullist) {
		this.minmullist = minmullist;
		this.resourceLayoutId = resourceID;
		this.mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);

		display = wm.getDefaultDisplay();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		float screenWidth = display.getWidth();
		float screenHeight = display.getHeight();

		ViewHolder holder = null;
		// position must be within 0..getCount()-1, or ArrayList.get throws.
		rowlist = minmullist.get(position);
		
		if (convertView == null) {
			
				convertView = mInflater.inflate(resourceLayoutId, null);
				holder = new ViewHolder();
					
			// Tag set
			convertView.setTag(holder);
		} else {
			// Tag get
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// The icon drawable stands in while loading, for an empty URI and on failure; no rounded
		// displayer is set, so images show with square corners.
		options = new DisplayImageOptions.Builder()
				    .showStubImage(R.drawable.icon)
					.showImageForEmptyUri(R.drawable.icon)
					.showImageOnFail(R.drawable.icon) 
					.imageScaleType(ImageScaleType.EXACTLY)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build(); 
		

		if (rowlist != null) {
			
			// imagepath must be present, since trim is called on it; trim removes leading and
			// trailing whitespace before the URL reaches the loader.
			String strThumnail = rowlist.get("imagepath").trim();
			String strArea= "";
			// Only WEST, EAST and SOUTH set a prefix. Any other value leaves strArea empty, so the
			// area reads "()" followed by port_area. sea must not be null, because equals is
			// called on it.
			if (rowlist.get("sea").equals("WEST")){
				strArea = "\ufffd\ufffd\ufffd\u063e\ufffd";
			} else if (rowlist.get("sea").equals("EAST")){
				strArea = "\ufffd\ufffd\ufffd\u063e\ufffd";
			} else if (rowlist.get("sea").equals("SOUTH")){
				strArea = "\ufffd\ufffd\ufffd\u063e\ufffd";
			} 
			
			// With prefix P and port_area X, the text becomes "(P)X".
			holder.mainArea.setText("(" + strArea + ")" + rowlist.get("port_area"));
			holder.mainTitle.setText(" " + rowlist.get("ship_name"));
			
			// Each price must be plain integer text; an empty string, a decimal or a value above
			// Integer.MAX_VALUE makes parseInt throw NumberFormatException.
			int groupWeek = Integer.parseInt(rowlist.get("group_week"));
			int groupWeekend = Integer.parseInt(rowlist.get("group_weekend"));
			int personWeek = Integer.parseInt(rowlist.get("person_week"));
			int personWeekend = Integer.parseInt(rowlist.get("person_weekend"));
			
			// 천 단위 구분 기호로 금액 표시
			DecimalFormat df=new DecimalFormat("###,###,###");
			// The pattern groups digits in threes using the default locale's separator, so 1234567
			// becomes "1,234,567" where that separator is a comma, and 0 becomes "0".
			String strGroupWeek = df.format(groupWeek);
			String strGroupWeekend = df.format(groupWeekend);
			String strPersonWeek = df.format(personWeek);
			String strPersonWeekend = df.format(personWeekend);
			
			holder.groupPay01.setText(strGroupWeek);
			holder.groupPay02.setText(strGroupWeekend);
			holder.personPay01.setText(strPersonWeek);
			holder.personPay02.setText(strPersonWeekend);
			
			ImageLoader.getInstance().displayImage(strThumnail, holder.imgPhoto,
					options, animateFirstListener);
			// Adds one weak reference for every bound row, so the list grows with scrolling.
			mRecycleList.add(new WeakReference<View>(holder.imgPhoto));

		}// if
		else {
			holder.imgPhoto = null;
		}

		return convertView;
	}// getView

	@Override
	public int getCount() {
		return minmullist.size();
	}

	@Override
	public Object getItem(int position) {
		return minmullist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it does not stay with an item when the data changes.
		return position;
	}


	 
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and shared by every listener of this class; the shown code never clears it.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A URI fades in over 500 ms on its first successful load only; later loads of the
			// same URI appear without animation.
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
