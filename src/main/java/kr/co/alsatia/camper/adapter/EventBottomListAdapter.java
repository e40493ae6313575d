/*
 * Binds a list of event row maps to row views showing a title, the date part of reg_date, a hit
 * count and a profile thumbnail. getView inflates and caches views through a ViewHolder tag and
 * rebuilds the image options on each call. The thumbnail is loaded asynchronously through the
 * ImageLoader singleton with a rounded displayer. A static listener fades a bitmap in only the
 * first time its URI finishes loading in the process. The separator line is hidden on the first
 * row only.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.R;

public class EventBottomListAdapter extends BaseAdapter {
	 private int resourceLayoutId;
	 private LayoutInflater mInflater;
	 private Display display;
	 private ArrayList<HashMap<String,String>> eventList;
	 HashMap<String,String> rowlist;

	 
	 public EventBottomListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String,String>> eventlist){
		 this.eventList = eventlist;
		 this.resourceLayoutId = resourceID;
		 this.mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
	     this.display = wm.getDefaultDisplay();
	 }
	 /**
	  * Caches the row's views so that a recycled row skips the findViewById lookups.
	  */
	 public class ViewHolder{
		 TextView noticeTitle;
		 TextView noticeDatetime;
		 TextView noticeHits;
		 TextView noticeRead;
		 TextView noticeOption;
		 ImageView imgPhoto;
		 ImageView imgReply;
		 
		 RelativeLayout profileListLine;
	 }

	 @SuppressWarnings("deprecation")
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		 rowlist = eventList.get(position);
		 
		 if (convertView == null) {
			 convertView = mInflater.inflate(resourceLayoutId, null);
		     holder = new ViewHolder();
		
		     holder.noticeTitle = (TextView)convertView.findViewById(R.id.notice_title);
		     
		     holder.noticeDatetime = (TextView)convertView.findViewById(R.id.notice_datetime);
		     
		     holder.noticeHits = (TextView)convertView.findViewById(R.id.notice_hits);
		     
		     holder.noticeRead = (TextView)convertView.findViewById(R.id.notice_read);
		     
		     holder.imgPhoto = (ImageView)convertView.findViewById(R.id.newsalram_profile);
		     
		     holder.profileListLine = (RelativeLayout)convertView.findViewById(R.id.profile_list_line);
		     
		     holder.noticeOption = (TextView)convertView.findViewById(R.id.notice_option2);
		     // These two are hidden only at inflation, and nothing here shows them again, so
		     // recycled rows keep them hidden.
		     holder.noticeOption.setVisibility(View.INVISIBLE);
		     holder.noticeRead.setVisibility(View.INVISIBLE);
		     
		     convertView.setTag(holder);
		 }else{
		     holder = (ViewHolder) convertView.getTag();
		 }
		 // The corner radius is 200 pixels, and one placeholder covers loading, an empty URI and a
		 // failure. RGB_565 uses 2 bytes per pixel, so a 100x100 bitmap takes 20,000 bytes instead
		 // of 40,000 with ARGB_8888.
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
		
		 if(rowlist != null){
			 //date, title, hit
			 
			 if(position == 0){
				 // Both branches set the line's visibility because a recycled view may carry
				 // either state.
				 holder.profileListLine.setVisibility(View.GONE 	);
			 }else{
				 holder.profileListLine.setVisibility(View.VISIBLE);
			 }
			 
			 // Element 0 is the text before the first space, and a null reg_date throws here.
			 String[] datetime = rowlist.get("reg_date").split(" ");
			 holder.noticeTitle.setText(rowlist.get("title"));
			 holder.noticeDatetime.setText(datetime[0]);
			 // A missing hit key prints as "null" through string concatenation.
			 holder.noticeHits.setText("조회수 : "+rowlist.get("hit"));
			 
			 // The URL is the thumbnail base, then "/", then the file name, so "a" and "b.jpg"
			 // give "a/b.jpg".
			 String strThumnail = rowlist.get("userimage_thumburl")+"/"+rowlist.get("profile_image");
			 // Loads into the cached ImageView, showing the stub drawable until the bitmap
			 // arrives.
			 ImageLoader.getInstance().displayImage(strThumnail, holder.imgPhoto, options, animateFirstListener);
		} else holder.imgPhoto = null;
		return convertView;
	 }

	 public int getCount() {
		 return eventList.size();
	 }

	 public Object getItem(int position) {
		 return eventList.get(position);
	 }

	 public long getItemId(int position) {
		 return position;
	 }
	 
	 /**
	  * displayedImages is static, so every adapter instance shares it. It grows by one for each
	  * distinct URI and is never cleared here.
	  */
	 static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	     static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	 	
	 	@Override
	 	 public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	 		 // A null bitmap skips the animation and records nothing, so the next load of that URI
	 		 // can still fade in.
	 		 if (loadedImage != null) {
	 			 ImageView imageView = (ImageView) view;
	 			 // contains is a linear scan of the linked list.
	 			 boolean firstDisplay = !displayedImages.contains(imageUri);
	 			 if (firstDisplay) {
	 				 // Fades the image in over 500 ms.
	 				 FadeInBitmapDisplayer.animate(imageView, 500);
	 				 displayedImages.add(imageUri);
	 			 }
	 		}
	 	}
	 }
	 /**
	  * There is one listener per adapter, but all of them share the static URI list.
	  */
	 private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	 /**
	  * This field is reassigned on every getView call.
	  */
	 DisplayImageOptions options;
}
