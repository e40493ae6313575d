/*
 * Supplies one image view per row of a caller-supplied list of string maps, building each image
 * URL from the row's "banner_upload_path" and "image" values and passing it to the shared
 * Universal Image Loader singleton. getView reuses inflated rows through a ViewHolder kept in the
 * view's tag, so the image view lookup runs only when a row is first inflated. A listener shared
 * by each adapter instance fades an image in only the first time its URI finishes loading, tracked
 * in a static list that lives for the whole process. The backing list is held by reference, so
 * addItem and the caller change the same list.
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

public class ViewFlipperListAdapter extends BaseAdapter {
	/**
	 * Caller's list of row maps; getCount, getItem and getView all index into it, so adapter
	 * positions map one-to-one to list entries.
	 */
	private ArrayList<HashMap<String, String>> minmullist;
	private int resourceLayoutId;
	private LayoutInflater mInflater;
	private Display display;
	private Context mContext;
	/**
	 * Gains one weak reference per bind in getView, including rebinds of recycled rows, so the
	 * same image view can appear many times.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	HashMap<String, String> rowlist;
	DisplayImageOptions options;

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Shared by every listener instance; entries are only added, one per distinct URI, and the
		 * synchronized wrapper guards each add and contains call.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// contains on a linked list scans every URI recorded so far.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The 500 ms fade runs only on a URI's first completion; later loads of that
					// URI, such as from cache after scrolling, appear without a fade.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	public ViewFlipperListAdapter(Context ctx, int resourceID,
			ArrayList<HashMap<String, String>> minmullist) {
		this.minmullist = minmullist;
		this.resourceLayoutId = resourceID;

		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The display is captured once here; getView reads its size on every call.
		WindowManager ww = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		display = ww.getDefaultDisplay();
		this.mContext = ctx;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		float displayWidth, displayHeight;
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		// rowlist is a field, overwritten on each call, so it holds only the most recently bound
		// row.
		rowlist = minmullist.get(position);

		// Only freshly inflated rows look up the image view; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(resourceLayoutId, null);

			holder = new ViewHolder();

			holder.ViewFlipperImageView = (ImageView) convertView
					.findViewById(R.id.viewflipperimage);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// EXACTLY decodes the image scaled to the target view's size, and RGB_565 stores 2 bytes
		// per pixel with no alpha; results are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// A null row map skips loading, so a recycled view keeps showing its previous image.
		if(rowlist != null){
			// For example "/upload/" and "a.jpg" give "/upload/a.jpg"; a missing key appends the
			// text "null", since StringBuilder.append of a null String does that.
			String url = new StringBuilder().append(rowlist.get("banner_upload_path")).append(rowlist.get("image")).toString();
			ImageLoader.getInstance().displayImage(url, holder.ViewFlipperImageView, options, animateFirstListener);
			mRecycleList.add(new WeakReference<View>(holder.ViewFlipperImageView));
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView ViewFlipperImageView;
	}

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
		// The row id is simply the position.
		return position;
	}
	
	/**
	 * Appends to the caller's list without notifying observers.
	 */
	public void addItem(HashMap<String, String> item) {
		minmullist.add(item);
	}

}
