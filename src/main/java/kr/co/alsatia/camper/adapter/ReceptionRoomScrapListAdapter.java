/*
 * Turns a list of string maps, one per scrapped post, into rows of a list view. getCount, getItem
 * and getItemId read that same list by index. getView inflates the row layout only when no
 * recycled view is offered, caching its text views in a ViewHolder stored as the view's tag. Each
 * bind shows the title, the name, the part of reg_date before the first space, and a label chosen
 * from scraptype. The nested listener fades an image in only the first time its URI finishes
 * loading, tracked in a static list shared by every listener instance.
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

public class ReceptionRoomScrapListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so changes the caller makes to it show up the next time the
	 * list view asks for rows. Every non-null row must contain reg_date and scraptype, because
	 * getView calls methods on both values directly.
	 */
	private ArrayList<HashMap<String, String>> minmullist;
	private LayoutInflater mInflater;
	private int resourceLayoutId;
	HashMap<String, String> rowlist;

	private Display display;

	DisplayImageOptions options;

	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated, not on
	 * every rebind.
	 */
	public class ViewHolder {
		TextView noticeTitle;
		TextView noticeNumber;
		TextView noticeAdmin;
		TextView noticeDatetime;
		TextView noticeHits;
		ImageView imgPhoto;
		boolean addImg = true;
		ImageView imgReply;
	}

	/**
	 * 생성자
	 * 
	 * @param ctx
	 * @param resourceID
	 * @param minmullist
	 */
	public ReceptionRoomScrapListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String, String>> minmullist) {
		this.minmullist = minmullist;
		this.resourceLayoutId = resourceID;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	@Override
	public int getCount() {
		int nMinmulCount = 0;
		nMinmulCount = minmullist.size();

		return nMinmulCount;
	}

	/**
	 * ArrayList에 해당 Position을 가진 Item을 반환한다.
	 */
	@Override
	public Object getItem(int position) {
		return minmullist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 스크랩 항목의 View를 반환한다.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		float displayWidth = display.getWidth();
		float displayHeight = display.getHeight();
		// Also stored in the rowlist field, so that field always holds the row bound most
		// recently.
		rowlist = minmullist.get(position);
		// A null convertView means the list has no row to recycle, so a new one is inflated;
		// otherwise the holder saved in its tag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();

			holder.noticeTitle = (TextView) convertView.findViewById(R.id.notice_title);
			holder.noticeNumber = (TextView) convertView.findViewById(R.id.notice_number);
			holder.noticeAdmin = (TextView) convertView.findViewById(R.id.notice_admin);
			holder.noticeDatetime = (TextView) convertView.findViewById(R.id.notice_datetime);
			holder.noticeHits = (TextView) convertView.findViewById(R.id.notice_hits);

			// Storing the holder as the tag is what lets the else branch recover it for recycled
			// rows.
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon).showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		if (rowlist != null) {
			// Only the first space-separated token is shown: a value "day time" splits into
			// ["day", "time"] and displays "day"; with no space, the whole string is element 0.
			String[] datetime = rowlist.get("reg_date").split(" ");
			holder.noticeTitle.setText(rowlist.get("title"));
			holder.noticeAdmin.setText(rowlist.get("name"));
			holder.noticeDatetime.setText(datetime[0]);
			// scraptype "0" shows the board label and "1" the small-group label; any other value
			// leaves this text view as it was.
			if (rowlist.get("scraptype").equals("0")) {
				holder.noticeHits.setText("게시판");
			} else if (rowlist.get("scraptype").equals("1")) {
				holder.noticeHits.setText("소모임");
			}
		} else {
			holder.imgPhoto = null;
		}

		return convertView;
	}

	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so a URI that has faded in once won't fade again in any list; entries are only
		 * added, never removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means nothing was loaded, so no fade is started.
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
