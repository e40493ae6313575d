/*
 * Binds a list of string maps, one per notification, to rows inflated from the given layout. Each
 * new row's child views are found once and kept in a ViewHolder set as the view's tag, so a
 * recycled row skips the lookups. getView fills in the title, the date part of reg_date, a label
 * chosen from the newstype code and a read or unread marker, then starts an asynchronous load of a
 * rounded profile image. The adapter keeps the caller's list reference, so getCount and getItem
 * follow later changes to that list. The image listener keeps a static record of URIs so that each
 * image fades in only on its first successful load.
 */
package kr.co.alsatia.camper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.R;

public class NewsAlramListAdapter extends BaseAdapter {

	// 리스트 데이터
	private ArrayList<HashMap<String, String>> minmullist;
	/**
	 * Holds the map for the position most recently passed to getView and is overwritten on every
	 * call, so it only means something inside a getView call.
	 */
	HashMap<String, String> rowlist;
	// 리스트 리소스 아이디
	private int resourceLayoutId;

	// Views item
	public class ViewHolder {
		/**
		 * The holder keeps the child views found for one inflated row; the same holder comes back
		 * from the tag whenever the list recycles that row.
		 */
		boolean addImg = true;
		
		ImageView imgPhoto;
		ImageView imgReply;
		
		TextView noticeTitle;
		TextView noticeDatetime;
		TextView noticeHits;
		TextView noticeRead;
		RelativeLayout profileListLine;
	}

	/**
	 * The default display, read for its width and height at the start of each getView call.
	 */
	private Display display;
	/**
	 * Rebuilt on every getView call and passed to the image loader for the row being bound.
	 */
	DisplayImageOptions options; 
	
	private LayoutInflater mInflater;

	/**
	 * The layout named by resourceID must contain notice_title, notice_datetime, notice_hits,
	 * notice_read, newsalram_profile and profile_list_line, because getView looks up each of them
	 * and then uses it.
	 */
	public NewsAlramListAdapter(Context ctx, int resourceID,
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
		// position must lie in 0..getCount()-1; otherwise ArrayList.get throws
		// IndexOutOfBoundsException.
		rowlist = minmullist.get(position);
		
		if (convertView == null) {
			
				convertView = mInflater.inflate(resourceLayoutId, null);

				holder = new ViewHolder();
				
				holder.noticeTitle = (TextView) convertView
							.findViewById(R.id.notice_title);
					holder.noticeDatetime = (TextView) convertView
							.findViewById(R.id.notice_datetime);
					holder.noticeHits = (TextView) convertView
							.findViewById(R.id.notice_hits);
					holder.noticeRead = (TextView) convertView
							.findViewById(R.id.notice_read);
					holder.imgPhoto = (ImageView) convertView
							.findViewById(R.id.newsalram_profile);
					holder.profileListLine = (RelativeLayout) convertView
							.findViewById(R.id.profile_list_line);
			
			// Tag set
			convertView.setTag(holder);
		} else {
			// Tag get
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// The same drawable is shown while loading, for an empty URI and on failure; RGB_565
		// stores 2 bytes per pixel instead of 4, and RoundedBitmapDisplayer(200) rounds the
		// corners with a 200 px radius.
		options = new DisplayImageOptions.Builder()
				    .displayer(new RoundedBitmapDisplayer(200))
				    .showStubImage(R.drawable.smallgroupboard_no_img)
					.showImageForEmptyUri(R.drawable.smallgroupboard_no_img)
					.showImageOnFail(R.drawable.smallgroupboard_no_img) 
					.imageScaleType(ImageScaleType.EXACTLY)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build(); 
		

		if (rowlist != null) {
		
			// The separator line is hidden on the first row only; the VISIBLE branch is needed
			// because a recycled view that last showed position 0 would otherwise stay hidden.
			if(position == 0){
				holder.profileListLine.setVisibility(View.GONE);
			}else{
				holder.profileListLine.setVisibility(View.VISIBLE);
			}
			
			// Splitting on one space keeps only the text before it, so a value of the form "date
			// time" shows just the date, and a value with no space is shown whole.
			String []datetime = rowlist.get("reg_date").split(" ");
			
			holder.noticeTitle.setText(rowlist.get("title"));
			holder.noticeDatetime.setText(datetime[0]);
			
			// Codes are matched as exact strings, and several share one label: 0 and 10, 1 and 71,
			// 2 and 70, 4 and 7, 23 and 43 to 49, 24 to 26. A code not listed sets no text, so the
			// view keeps whatever text it had. newstype must be present, because equals is called
			// on it.
			if(rowlist.get("newstype").equals("0")){
				holder.noticeHits.setText("쪽지");
			}
			else if(rowlist.get("newstype").equals("1")){
				holder.noticeHits.setText("내글에 댓글");
			}
			else if(rowlist.get("newstype").equals("2")){
				holder.noticeHits.setText("내글에 추천");
			}
			else if(rowlist.get("newstype").equals("3")){
				holder.noticeHits.setText("회원가입");
			}
			else if(rowlist.get("newstype").equals("4")){
				holder.noticeHits.setText("공지사항");
			}
			else if(rowlist.get("newstype").equals("5")){
				holder.noticeHits.setText("일정");
			}
			else if(rowlist.get("newstype").equals("6")){
				holder.noticeHits.setText("앨범");
			}
			else if(rowlist.get("newstype").equals("7")){
				holder.noticeHits.setText("공지사항");
			}
			else if(rowlist.get("newstype").equals("10")){
				holder.noticeHits.setText("쪽지");
			}
			else if(rowlist.get("newstype").equals("21")){
				holder.noticeHits.setText("비즈플러스");
			}
			else if(rowlist.get("newstype").equals("22")){
				holder.noticeHits.setText("신고");
			}
			else if(rowlist.get("newstype").equals("23")){
				holder.noticeHits.setText("소모임");
			}
			else if(rowlist.get("newstype").equals("24")){
				holder.noticeHits.setText("친구관리");
			}
			else if(rowlist.get("newstype").equals("25")){
				holder.noticeHits.setText("친구관리");
			}
			else if(rowlist.get("newstype").equals("26")){
				holder.noticeHits.setText("친구관리");
			}
			else if(rowlist.get("newstype").equals("43")){
				holder.noticeHits.setText("소모임");
			}
			else if(rowlist.get("newstype").equals("44")){
				holder.noticeHits.setText("소모임");
			}
			else if(rowlist.get("newstype").equals("45")){
				holder.noticeHits.setText("소모임");
			}
			else if(rowlist.get("newstype").equals("46")){
				holder.noticeHits.setText("소모임");
			}
			else if(rowlist.get("newstype").equals("47")){
				holder.noticeHits.setText("소모임");
			}
			else if(rowlist.get("newstype").equals("48")){
				holder.noticeHits.setText("소모임");
			}
			else if(rowlist.get("newstype").equals("49")){
				holder.noticeHits.setText("소모임");
			}
			else if(rowlist.get("newstype").equals("70")){
				holder.noticeHits.setText("내글에 추천");
			}
			else if(rowlist.get("newstype").equals("71")){
				holder.noticeHits.setText("내글에 댓글");
			}
			
			// Only the exact value "Y" counts as read and is shown in green; any other value shows
			// the unread label in red.
			if(rowlist.get("isread").equals("Y")){
				holder.noticeRead.setText("읽음");
				holder.noticeRead.setTextColor(Color.parseColor("#00df1a"));
			}
			else{
				holder.noticeRead.setText("안읽음");
				holder.noticeRead.setTextColor(Color.parseColor("#e80000"));
			}
			
			// The base URL and the file name are joined with a slash; a missing key contributes
			// the text "null", as Java string concatenation does with null.
			String strThumnail = rowlist.get("userimage_thumburl")+ "/" + rowlist.get("profile_image");

			// displayImage returns at once, and animateFirstListener is called when loading
			// finishes.
			ImageLoader.getInstance().displayImage(strThumnail, holder.imgPhoto,
					options, animateFirstListener);
			// Adds one weak reference for every bound row, so the list grows as the user scrolls.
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
		// The id is simply the position, so ids do not stay with an item when the list changes.
		return position;
	}

	/**
	 * Weak references let the image views be garbage-collected even while they are listed here.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every listener of this class. The shown code never clears it,
		 * and contains scans it from the start.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is ignored. A URI gets the 500 ms fade only the first time; later
			// loads of the same URI, such as when rows scroll back into view, appear without
			// animation.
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
