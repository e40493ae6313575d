/*
 * Shows one thumbnail per map in a list of string maps, building each image address from the row's
 * image_thumburl and save_name and loading it asynchronously. getView reuses inflated views
 * through a ViewHolder in the view tag and hands the ImageView, display options and a fade-once
 * listener to the shared ImageLoader instance. The listener fades an image only the first time its
 * URI completes loading, and records that URI in a static list.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.R;

public class AlbumListAdapter extends BaseAdapter{
	DisplayImageOptions options;
	
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ArrayList<HashMap<String, String>> minmullist;	
	private int resourceLayoutId;
	private LayoutInflater mInflater;
	private Display display;
	/**
	 * Overwritten on each getView call with the row being bound.
	 */
	HashMap<String, String>  rowlist;
	
	public AlbumListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String, String>> minmullist){
		this.minmullist = minmullist;
		this.resourceLayoutId = resourceID;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wind = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		display = wind.getDefaultDisplay();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final float displayWidth = display.getWidth();
		final float displayHeight = display.getHeight();
 		
		rowlist = minmullist.get(position);
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();
			holder.imgPhoto = (ImageView)convertView.findViewById(R.id.album_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Built on every bind; images are cached in memory and on disc, and RGB_565 uses 2 bytes
		// per pixel instead of 4, so a 100×100 thumbnail takes 20,000 bytes rather than 40,000.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon)
		.showImageForEmptyUri(R.drawable.icon)
		.showImageOnFail(R.drawable.icon)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		if (rowlist != null) 
		{
			// Plain concatenation adds no separator, so "base/" + "a.jpg" gives "base/a.jpg"; a
			// missing key contributes the text "null".
			String photoURL = rowlist.get("image_thumburl") + rowlist.get("save_name");
				
			// Loading happens off the calling thread, and a fresh request for a recycled ImageView
			// replaces the earlier one, so a fast scroll does not show a stale image.
			ImageLoader.getInstance().displayImage(photoURL, holder.imgPhoto, options, animateFirstListener);
			// Each bind appends a weak reference, which does not keep the view from being garbage
			// collected.
			mRecycleList.add(new WeakReference<View>(holder.imgPhoto));	
		}
		else
		{
			// Keeps the cached ImageView in the holder and shows the empty-URI image, replacing any
			// earlier request for this recycled view.
			ImageLoader.getInstance().displayImage(null, holder.imgPhoto, options, animateFirstListener);
		}
		return convertView;
	}
	public int getCount() {
		return minmullist.size();
	}

	public Object getItem(int position) {
		return minmullist.get(position);
	}

	public long getItemId(int position) {
		// The index serves as the id, so ids shift when earlier rows are inserted or removed.
		return position;
	}

	// Fades an image in only the first time its URI is displayed.
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and shared by all instances of this listener while the class is loaded; entries
		 * are only added.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A failed load gives a null bitmap, so the URI stays unrecorded and a later
                // successful load still fades in for 500 ms.
                if (loadedImage != null) 
                {
                        ImageView imageView = (ImageView) view;
                        boolean firstDisplay = !displayedImages.contains(imageUri);
                        if (firstDisplay) 
                        {
                                FadeInBitmapDisplayer.animate(imageView, 500);
                                displayedImages.add(imageUri);
                        }
                }
		}
	}
	
	/**
	 * Only imgPhoto is filled in by getView; the holder is stored in the view tag so the lookup
	 * runs once per inflated view.
	 */
	public class ViewHolder
	{
		boolean addImg = true;
		TextView noticeTitle;
		TextView noticeAdmin;
		TextView noticeDatetime;
		TextView noticeNumber;
		TextView noticeHits;
		ImageView imgPhoto;
		ImageView imgReply;
	}
}
