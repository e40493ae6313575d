/*
 * Binds a list of board post rows, each a map of string fields, to reusable list item views,
 * filling in text, a map button, a post image and a rounded profile image through Universal Image
 * Loader. A ViewHolder stored as the view's tag caches the child lookups, so each recycled view is
 * looked up only once. Clicks on the comment and more controls go to the static
 * ReceptionRoomViewMyStoryFragment.instance, and clicks on the map button start MapViewActivity.
 * The more control opens a chooser dialog whose entries lead back to that fragment. The
 * constructor stores the screen size in static fields, which the image listener reads after each
 * load.
 */
package kr.co.alsatia.camper.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import kr.co.alsatia.camper.MapViewActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.fragment.ReceptionRoomViewMyStoryFragment;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.ScalingUtilities;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class ReceptionRoomViewBoardMyStoryListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The constructor keeps the caller's list itself, not a copy. Click handlers look rows up by
	 * position when clicked, so they see the list as it stands at click time.
	 */
	private ArrayList<HashMap<String, String>> minmullist;
	/**
	 * Holds the row being bound; each getView call overwrites it first.
	 */
	HashMap<String, String> rowlist;
	public static final int MAX_HEIGHT = 1000;
	private int resourceLayoutId;
	private Display display;
	DisplayImageOptions options;
	DisplayImageOptions profileOption;
	/**
	 * These are static because the static listener class has no adapter reference, and each new
	 * adapter overwrites them for every instance.
	 */
	private static int mDisplayWidth;
	private static int mDisplayHeight;
	/**
	 * Weak references, so this list does not keep detached item views alive.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	/**
	 * One listener is shared by both image loads in every row.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private WooriAppParser parser;
	private Context mContext;
	private Activity mActivity;

	/**
	 * The activity must be non-null, since the screen size is read from its resources; ctx
	 * supplies the inflater and the window manager.
	 */
	public ReceptionRoomViewBoardMyStoryListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String, String>> minmullist, Activity activity) {
		this.minmullist = minmullist;
		resourceLayoutId = resourceID;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		this.mContext = ctx;
		this.mActivity = activity;

		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		mDisplayWidth = dm.widthPixels;
		mDisplayHeight = dm.heightPixels;

		parser = new WooriAppParser(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final int categoryFlag;
		final String[] categoryArray;

		float w = display.getWidth();
		float h = display.getHeight();

		rowlist = minmullist.get(position);

		// A new view is inflated only when there is none to recycle; a recycled view gets its
		// holder back from the tag set here.
		if (convertView == null) {
			convertView = mInflater.inflate(resourceLayoutId, null);

			holder = new ViewHolder();
			holder.SmallGroupBoardWriter = (TextView) convertView
					.findViewById(R.id.SmallGroupViewBoard_Writer);
			holder.SmallGroupBoardDatetime = (TextView) convertView
					.findViewById(R.id.SmallGroupViewBoard_Datetime);
			holder.SmallGroupBoardHit = (TextView) convertView
					.findViewById(R.id.SmallGroupViewBoard_Hit);
			holder.SmallGroupBoardContent = (TextView) convertView
					.findViewById(R.id.SmallGroupViewBoard_Content);
			holder.SmallGroupBoardRecommend = (TextView) convertView
					.findViewById(R.id.SmallGroupViewBoard_Like);
			holder.SmallGroupBoardComment = (TextView) convertView
					.findViewById(R.id.SmallGroupViewBoard_Comment);
			holder.SmallGroupBoardTitle = (TextView) convertView
					.findViewById(R.id.SmallGroupViewBoard_Title);
			holder.boardImageLayout = (LinearLayout) convertView.findViewById(R.id.board_image_laytout);
			holder.SmallGroupBoardLikeBtn = (Button) convertView.findViewById(R.id.SmallGroupViewBoard_LikeButton);
			holder.SmallGroupBoardCommentBtn = (Button) convertView.findViewById(R.id.SmallGroupViewBoard_CommentButton);
			holder.SmallGroupBoardMapBtn = (Button) convertView.findViewById(R.id.SmallGroupViewBoard_MapButton);
			holder.SmallGroupBoardImage = (ImageView) convertView.findViewById(R.id.SmallGroupViewBoard_Image);
			holder.SmallGroupBoardProfileImage = (ImageView) convertView.findViewById(R.id.SmallGroupViewBoard_Profile);
			holder.SmallGroupBoardMoreBtn = (ImageView) convertView.findViewById(R.id.SmallGroupViewBoard_moreButton);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// These options are rebuilt on every bind. Images are scaled exactly to the view and
		// cached in memory and on disk, and RGB_565 uses two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Profile images get rounded corners of radius 100, and one placeholder drawable is shown
		// while loading, for an empty URI and on failure.
		profileOption = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(100))
				.showStubImage(R.drawable.smallgroupboard_no_img)
				.showImageForEmptyUri(R.drawable.smallgroupboard_no_img)
				.showImageOnFail(R.drawable.smallgroupboard_no_img)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// For a null row, the view is returned as inflated or as it was last bound.
		if(rowlist != null){

			holder.SmallGroupBoardLikeBtn.setVisibility(View.GONE);

			// The writer gets edit/delete, everyone else scrap/report
			if (WooriAppUtil.userIdTxt.equals(rowlist.get("writer"))) {
				// Writer rows get flag 1, and DialogRadio acts only on flag 1.
				// WooriAppUtil.userIdTxt must be non-null, because equals is called on it.
				categoryFlag = 1;
				categoryArray = new String[] { "수정", "삭제" };
			} else {
				categoryFlag = 2;
				categoryArray = new String[] { "스크랩", "신고" };
			}

			// A value such as "day time" shows only "day"; a value with no space shows whole. A
			// missing reg_date throws here.
			final String[] dateSplit = rowlist.get("reg_date").split(" ");

			holder.SmallGroupBoardTitle.setText(rowlist.get("title"));
			holder.SmallGroupBoardWriter.setText(rowlist.get("name"));
			holder.SmallGroupBoardDatetime.setText(dateSplit[0]);
			holder.SmallGroupBoardHit.setText(rowlist.get("hit"));
			holder.SmallGroupBoardContent.setText(rowlist.get("content"));
			holder.SmallGroupBoardRecommend.setText(rowlist.get("recommend"));
			holder.SmallGroupBoardComment.setText(rowlist.get("comment_count"));
			// Integer.parseInt throws NumberFormatException when recommend is null or not an
			// integer string.
			holder.recommendCount = Integer.parseInt(rowlist.get("recommend"));

			// The button is made invisible, keeping its space, when either coordinate is "null",
			// "0" or empty. For example, lat "37.5" with lng "0" hides it. Both keys must be
			// present, or equals throws on null.
			if(rowlist.get("lat").equals("null") || rowlist.get("lng").equals("null") || rowlist.get("lat").equals("0") || rowlist.get("lng").equals("0") || rowlist.get("lat").equals("") || rowlist.get("lng").equals("")) {
				holder.SmallGroupBoardMapBtn.setVisibility(View.INVISIBLE);
			}else {
				holder.SmallGroupBoardMapBtn.setVisibility(View.VISIBLE);
			}

			// Listeners are set again on every bind, so a recycled view captures the current
			// position and menu items instead of those of its last row.
			holder.SmallGroupBoardMoreBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogRadio(position, categoryFlag, categoryArray);
				}
			});

			holder.SmallGroupBoardCommentBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When no fragment instance exists, the click does nothing.
					if(null != ReceptionRoomViewMyStoryFragment.instance) {
						ReceptionRoomViewMyStoryFragment.instance.setSmallGroupViewBoardComment(position);
					}
				}
			});

			holder.SmallGroupBoardMapBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// lat is sent as location_x, lng as location_y and addr as title, all read
					// from the list at click time.
					Intent intent = new Intent(mContext, MapViewActivity.class);
					intent.putExtra("location_x", minmullist.get(position).get("lat"));
					intent.putExtra("location_y", minmullist.get(position).get("lng"));
					intent.putExtra("title", minmullist.get(position).get("addr"));

					mContext.startActivity(intent);
				}
			});

			// An image loads only when save_name is non-null, non-empty and not the text "null".
			// Its URL is image_resizeurl, then "/", then save_name.
			if(rowlist.get("save_name")!=null&&!rowlist.get("save_name").equals("")&&!rowlist.get("save_name").equals("null")){
				String strThumnail = rowlist.get("image_resizeurl")+"/"+rowlist.get("save_name");
				ImageLoader.getInstance().displayImage(strThumnail, holder.SmallGroupBoardImage, options, animateFirstListener);
				mRecycleList.add(new WeakReference<View>(holder.SmallGroupBoardImage));
			}else{
				// Cancelling stops an earlier request for this recycled view from showing another
				// row's picture, and the image is cleared.
				ImageLoader.getInstance().cancelDisplayTask(holder.SmallGroupBoardImage);
				holder.SmallGroupBoardImage.setImageBitmap(null);
			}

			// The URL is built without checks; a missing field turns into the text null inside it.
			String strProfileThumnail = rowlist.get("profileimage_url")+"/"+rowlist.get("profile_image");
			ImageLoader.getInstance().displayImage(strProfileThumnail, holder.SmallGroupBoardProfileImage, profileOption, animateFirstListener);
			mRecycleList.add(new WeakReference<View>(holder.SmallGroupBoardProfileImage));
		}

		return convertView;
	}

	/**
	 * Shows categoryArray as a chooser. For flag 1, item 0 calls the fragment's edit with the row,
	 * and item 1 asks for confirmation before deleting. For flag 2, either item only dismisses the
	 * chooser.
	 */
	private void DialogRadio(final int position, final int categoryFlag, final String[] categoryArray) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("항목선택");
		builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The 'which' argument contains the index position
				// of the selected item
				switch (which) {
					case 0:
						if (categoryFlag == 1) {
							if(null != ReceptionRoomViewMyStoryFragment.instance) {
								ReceptionRoomViewMyStoryFragment.instance.smallGroupViewBoardEdit(minmullist.get(position));
							}
						}
						break;
					case 1:
						if (categoryFlag == 1) {
							AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
							alt_bld.setMessage(mContext.getString(R.string.small_group_view_board_delete)).setCancelable(false)
									.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											if(null != ReceptionRoomViewMyStoryFragment.instance) {
												// The fragment gets the row's mid and the position
												// as a string.
												ReceptionRoomViewMyStoryFragment.instance.smallGroupViewBoardDelete(minmullist.get(position).get("mid"), String.valueOf(position));
											}
										}
									}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
							AlertDialog alert = alt_bld.create();
							// Title for AlertDialog
							alert.setTitle(mContext.getString(R.string.reception_room));
							alert.show();

						}

						break;
				}
				// Runs for every choice, including the flag 2 items that do nothing else.
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	public void setCount() {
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
		// The position doubles as the id, so ids are not stable when rows move.
		return position;
	}

	/**
	 * Caches the child views found at inflation; recommendCount is reset from the row on each
	 * bind.
	 */
	public class ViewHolder {
		TextView SmallGroupBoardWriter;
		TextView SmallGroupBoardDatetime;
		TextView SmallGroupBoardHit;
		TextView SmallGroupBoardContent;
		TextView SmallGroupBoardRecommend;
		TextView SmallGroupBoardComment;
		TextView SmallGroupBoardTitle;
		LinearLayout boardImageLayout;
		Button SmallGroupBoardLikeBtn;
		Button SmallGroupBoardCommentBtn;
		Button SmallGroupBoardMapBtn;
		ImageView SmallGroupBoardImage;
		ImageView SmallGroupBoardProfileImage;
		ImageView SmallGroupBoardMoreBtn;
		int recommendCount = 0;
		boolean addImg = true;
	} // ViewHolder

	/**
	 * Fades an image in over 500 ms the first time its URI loads in the process; later loads of
	 * the same URI show without animation.
	 */
	static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all adapters share one record of shown URIs, and it grows by
		 * one per distinct URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);

				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}

				// The scaled sizes below are computed but not applied to the view
				if(loadedImage.getWidth() < mDisplayWidth)
				{
					// For example, an image 540 wide on a 1080-wide screen gives a scale of 2.0,
					// so a height of 400 becomes 800.
					float scale = (float)mDisplayWidth / (float)loadedImage.getWidth();
					if (scale > 0) {
						int h = (int) (loadedImage.getHeight() * scale);
					}
				}else {

					// Reached when the image is at least screen-wide. Only when a side exceeds
					// MAX_HEIGHT is ScalingUtilities asked for a FIT sample size, and both sides
					// are divided by it.
					if (loadedImage.getWidth() > MAX_HEIGHT || loadedImage.getHeight() > MAX_HEIGHT) {

						int sampleSize = ScalingUtilities.calculateSampleSize(loadedImage.getWidth(), loadedImage.getHeight(),
								mDisplayWidth, mDisplayHeight,
								ScalingUtilities.ScalingLogic.FIT);
						int w = loadedImage.getWidth() / sampleSize;
						int h = loadedImage.getHeight() / sampleSize;
					}
				}

			}
		}
	}
}
