/*
 * Binds notice rows, one string map each, to views inflated from the given layout. Child views are
 * found once per inflated row and reused through the holder stored as the view's tag. getView
 * shows the title, "NO." followed by mid, the author name, the date part of reg_date and a hit
 * count.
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

public class NoticeListAdapter extends BaseAdapter {

	/**
	 * Set from the constructor's last argument; getCount uses the list size instead of this value.
	 */
	private int mCount = 0;
	// 리스트 데이터
	private ArrayList<HashMap<String, String>> minmullist;
	HashMap<String, String> rowlist;
	// 리스트 리소스 아이디
	private int resourceLayoutId;

	// Views item
	public class ViewHolder {
		boolean addImg = true;

		ImageView imgPhoto;
		ImageView imgReply;

	
		TextView noticeTitle;
		TextView noticeNumber;
		TextView noticeAdmin;
		TextView noticeDatetime;
		TextView noticeHits;
		

	}

	private Display display;
	DisplayImageOptions options;

	private LayoutInflater mInflater;

	/**
	 * The layout named by resourceID must contain notice_title, notice_number, notice_admin,
	 * notice_datetime and notice_hits, because getView looks up each of them and sets its text.
	 */
	public NoticeListAdapter(Context ctx, int resourceID,
			ArrayList<HashMap<String, String>> minmullist, int mCounts) {
		this.minmullist = minmullist;
		this.resourceLayoutId = resourceID;
		this.mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);

		display = wm.getDefaultDisplay();
		mCount = mCounts;
	}

	@Override	
	public View getView(int position, View convertView, ViewGroup parent) {

		float screenWidth = display.getWidth();
		float screenHeight = display.getHeight();

		ViewHolder holder = null;
		// position must be within 0..getCount()-1, or ArrayList.get throws.
		rowlist = minmullist.get(position);

		if (convertView == null) {

			
			// Inflating with a null parent means the layout's root layout params are not measured
			// against the list.
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();

			holder.noticeTitle = (TextView) convertView
					.findViewById(R.id.notice_title);
			holder.noticeNumber = (TextView) convertView
					.findViewById(R.id.notice_number);
			holder.noticeAdmin = (TextView) convertView
					.findViewById(R.id.notice_admin);
			holder.noticeDatetime = (TextView) convertView
					.findViewById(R.id.notice_datetime);
			holder.noticeHits = (TextView) convertView
					.findViewById(R.id.notice_hits);


			// Tag set
			convertView.setTag(holder);
		} else {
			// Tag get
			holder = (ViewHolder) convertView.getTag();
		}

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon)
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		if (rowlist != null) {
			
			// Only the text before the first space is shown, so "date time" displays as the date
			// alone, and a value with no space is shown whole; reg_date must be present.
			String []datetime = rowlist.get("reg_date").split(" ");
			
			
			holder.noticeTitle.setText(rowlist.get("title"));
			// A mid of 12 shows as "NO.12"; a missing mid shows as "NO.null" through string
			// concatenation.
			holder.noticeNumber.setText("NO." + rowlist.get("mid"));
			holder.noticeAdmin.setText(rowlist.get("name"));
			holder.noticeDatetime.setText(datetime[0]);
			// The hit value is appended to a fixed label as it is, with no number formatting.
			holder.noticeHits.setText("조회수 : " + rowlist.get("hit"));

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
		// The id is the position, so it is not stable when rows are inserted or removed.
		return position;
	}

	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so every listener of this class shares one record of URIs that have already
		 * faded in.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Only the first successful load of a URI gets the 500 ms fade.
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
