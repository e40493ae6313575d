/*
 * Binds a list of string-keyed row maps, one map per position, to row views showing a title, a
 * name, a date and a processing status. getView inflates the layout given at construction only
 * when no recycled view is passed in. It finds the four TextViews once, keeps them in a ViewHolder
 * stored as the view's tag, and then fills them from the map at that position. The adapter holds
 * the caller's list itself rather than a copy, so getCount and getItem read that list as it stands
 * at each call.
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

public class ConfigurationReportListAdapter extends BaseAdapter {
	 private int resourceLayoutId;
	 private LayoutInflater mInflater;
	 private Display display;
	 private ArrayList<HashMap<String,String>> minmullist;
	 HashMap<String,String> rowlist;
	 private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	 
	 /**
	  * The context is used only here, to look up the inflater and the window manager. The list is
	  * stored by reference.
	  */
	 public ConfigurationReportListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String,String>> minmullist){
		 this.minmullist = minmullist;
		 this.resourceLayoutId = resourceID;
		 this.mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
	     this.display = wm.getDefaultDisplay();
	 }
	 /**
	  * Caches the row's TextViews so that a recycled row skips the findViewById lookups.
	  */
	 public class ViewHolder{
		 TextView noticeTitle;
		 TextView noticeAdmin;
		 TextView noticeDatetime;
		 TextView reportStatus;
		 
		 boolean addImg = true;
	 }

	 @SuppressWarnings("deprecation")
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		 float screenW = display.getWidth();
		 float screenH = display.getHeight(); 
		 // This shared field is overwritten on every call, so it holds only the row currently
		 // being bound.
		 rowlist = minmullist.get(position);
		 
		 if (convertView == null) {
			 // With a null parent, the layout's root layout_* attributes are not applied against
			 // the list.
			 convertView = mInflater.inflate(resourceLayoutId, null);
		     holder = new ViewHolder();
		
		     holder.noticeTitle = (TextView)convertView.findViewById(R.id.notice_title);
		     
		     holder.noticeAdmin = (TextView)convertView.findViewById(R.id.notice_admin);
		     
		     holder.noticeDatetime = (TextView)convertView.findViewById(R.id.notice_datetime);
		     
		     holder.reportStatus = (TextView)convertView.findViewById(R.id.report_status);
		      
		     // The holder rides on the view's tag, and the else branch reads it back from there
		     // when the view is reused.
		     convertView.setTag(holder);
		 }else{
		     holder = (ViewHolder) convertView.getTag();
		 }
		 options = new DisplayImageOptions.Builder()
		 .showStubImage(R.drawable.smallgroupboard_no_img)
		 .showImageForEmptyUri(R.drawable.smallgroupboard_no_img)
		 .showImageOnFail(R.drawable.smallgroupboard_no_img)
		 .imageScaleType(ImageScaleType.EXACTLY)
		 .cacheInMemory(true)
		 .cacheOnDisc(true)
		 .bitmapConfig(Bitmap.Config.RGB_565)
		 .build();
		
		 // For a null row, no text is set, so a recycled view keeps the previous row's contents.
		 if(rowlist != null){
			 //date, title, name
			 String[] datetime = rowlist.get("reg_date").split(" "); 
			 holder.noticeTitle.setText(rowlist.get("title"));
			 holder.noticeAdmin.setText(rowlist.get("name"));
			 // Element 0 is the text before the first space, so "A B" shows "A" and a value with
			 // no space shows whole; a null reg_date throws at split.
			 holder.noticeDatetime.setText(datetime[0]);
			 
			 // "N" 처리중 , "Y" 처리완료
			 if(rowlist.get("isproc").equals("N")){
				// A null isproc throws at equals; any value other than N or Y sets no text, so a
				// recycled row keeps its old status.
				holder.reportStatus.setText("처리중"); 
			 }else if(rowlist.get("isproc").equals("Y")){
				holder.reportStatus.setText("처리완료") ; 
			 }
			 
		} 
		return convertView;
	 }

	 public int getCount() {
		 return minmullist.size();
	 }

	 public Object getItem(int position) {
		 return minmullist.get(position);
	 }

	 /**
	  * The id is just the position, so it does not follow an item if the list is reordered.
	  */
	 public long getItemId(int position) {
		 return position;
	 }
	 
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
	 private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	 DisplayImageOptions options;
}
