/*
 * Binds board posts, each a map of strings, into list rows that show the writer, date, hits,
 * likes, comment count, body, an optional post image and a rounded profile image, and it wires
 * each row's buttons. Like, comment, edit, delete, scrap and report all call methods on the static
 * ReceptionRoomViewBoardFragment.instance, while the map button starts MapViewActivity with the
 * row's coordinates. Whether the current user (WooriAppUtil.userIdTxt) wrote the post decides if
 * the like button is visible and which two items the more button's dialog offers; both are passed
 * to DialogRadio as flag 1 or 2 plus labels. The screen size is copied into static fields so the
 * static image listener can read it.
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
import android.widget.Toast;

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
import kr.co.alsatia.camper.fragment.ReceptionRoomViewBoardFragment;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.ScalingUtilities;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class ReceptionRoomViewBoardListAdapter extends BaseAdapter {
	/**
	 * Shared by reference with the caller; the like handler writes updated counts back into it.
	 * Each non-null row must contain reg_date, recommend, lat and lng, because methods are called
	 * on those values directly, and recommend must be integer text.
	 */
	private ArrayList<HashMap<String, String>> minmullist;
	private LayoutInflater mInflater;
	private int resourceLayoutId;
	HashMap<String, String> rowlist;

	private Context mContext;
	private Activity mActivity;
	private Display display;
	/**
	 * Static so the static AnimateFirstDisplayListener can read them; each new adapter overwrites
	 * them with its own activity's pixel size.
	 */
	private static int mDisplayWidth, mDisplayHeight;
	private WooriAppParser parser;

	DisplayImageOptions options, profileOption;
	/**
	 * Limit that the listener compares against both the width and the height of a loaded bitmap.
	 */
	public static final int MAX_HEIGHT = 1000;
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private ArrayList<TextView> commentCountTextList = new ArrayList<TextView>();

	public class ViewHolder {
		public TextView SmallGroupBoardWriter;
		public TextView SmallGroupBoardDatetime;
		public TextView SmallGroupBoardHit;
		public TextView SmallGroupBoardRecommend;
		public TextView SmallGroupBoardComment;
		public TextView SmallGroupBoardTitle;
		public TextView SmallGroupBoardContent;
		public ImageView SmallGroupBoardImage;
		public ImageView SmallGroupBoardProfileImage;
		public LinearLayout boardImageLayout;
		public Button SmallGroupBoardLikeBtn;
		public Button SmallGroupBoardCommentBtn;
		public Button SmallGroupBoardMapBtn;
		public ImageView SmallGroupBoardMoreBtn;
		/**
		 * Refilled from the row's recommend value on every bind.
		 */
		public int recommendCount = 0;
	}

	public ReceptionRoomViewBoardListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String, String>> minmullist,
			Activity activity) {
		this.minmullist = minmullist;
		this.resourceLayoutId = resourceID;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mContext = ctx;
		mActivity = activity;

		// Read from the activity's resources, separately from the Display kept in the display
		// field.
		DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
		mDisplayWidth = displayMetrics.widthPixels;
		mDisplayHeight = displayMetrics.heightPixels;
		parser = new WooriAppParser(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		float displayWidth = display.getWidth();
		float displayHeight = display.getHeight();
		rowlist = minmullist.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();

			holder.SmallGroupBoardWriter = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Writer);
			holder.SmallGroupBoardDatetime = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Datetime);
			holder.SmallGroupBoardHit = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Hit);
			holder.SmallGroupBoardContent = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Content);
			holder.SmallGroupBoardRecommend = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Like);
			holder.SmallGroupBoardComment = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Comment);
			holder.SmallGroupBoardTitle = (TextView) convertView.findViewById(R.id.SmallGroupViewBoard_Title);
			holder.boardImageLayout = (LinearLayout) convertView.findViewById(R.id.board_image_laytout);
			holder.SmallGroupBoardLikeBtn = (Button) convertView.findViewById(R.id.SmallGroupViewBoard_LikeButton);
			holder.SmallGroupBoardCommentBtn = (Button) convertView.findViewById(R.id.SmallGroupViewBoard_CommentButton);
			holder.SmallGroupBoardMapBtn = (Button) convertView.findViewById(R.id.SmallGroupViewBoard_MapButton);
			holder.SmallGroupBoardImage = (ImageView) convertView.findViewById(R.id.SmallGroupViewBoard_Image);
			holder.SmallGroupBoardProfileImage = (ImageView) convertView.findViewById(R.id.SmallGroupViewBoard_Profile);
			holder.SmallGroupBoardMoreBtn = (ImageView) convertView.findViewById(R.id.SmallGroupViewBoard_moreButton);

			// Recorded once per inflated row, not on rebinds, so the list grows with each row view
			// created.
			commentCountTextList.add(holder.SmallGroupBoardComment);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Both option sets are rebuilt on every bind. The post image has no placeholder, while the
		// profile image is drawn with rounded corners of radius 100 and falls back to
		// smallgroupboard_no_img while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		profileOption = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(100))
				.showStubImage(R.drawable.smallgroupboard_no_img).showImageForEmptyUri(R.drawable.smallgroupboard_no_img)
				.showImageOnFail(R.drawable.smallgroupboard_no_img).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		if (rowlist != null) {
			int flag = 0;
			String[] array;
			// userIdTxt is the receiver of equals, so it must not be null. The writer sees no like
			// button and gets flag 1 with edit and delete; anyone else sees the like button and
			// gets flag 2 with scrap and report.
			if (WooriAppUtil.userIdTxt.equals(rowlist.get("writer"))) {
				holder.SmallGroupBoardLikeBtn.setVisibility(View.GONE);
				flag = 1;
				// 수정, 삭제
				array = new String[] { "수정", "삭제" };
			} else {
				holder.SmallGroupBoardLikeBtn.setVisibility(View.VISIBLE);
				flag = 2;
				// 스크랩, 신고
				array = new String[] { "스크랩", "신고" };
			}
			{
				// Only the text before the first space is shown, for example "day" from "day
				// time".
				String[] datetime = rowlist.get("reg_date").split(" ");
				holder.SmallGroupBoardTitle.setText(rowlist.get("title"));
				holder.SmallGroupBoardWriter.setText(rowlist.get("name"));
				holder.SmallGroupBoardDatetime.setText(datetime[0]);
				holder.SmallGroupBoardHit.setText(rowlist.get("hit"));
				holder.SmallGroupBoardContent.setText(rowlist.get("content"));
				holder.SmallGroupBoardRecommend.setText(rowlist.get("recommend"));
				holder.SmallGroupBoardComment.setText(rowlist.get("comment_count"));

				// Throws NumberFormatException unless recommend is integer text; for example, "3"
				// gives 3.
				holder.recommendCount = Integer.parseInt(rowlist.get("recommend"));
			}

			// The map button is hidden, keeping its space, when either coordinate is the text
			// "null", "0" or empty; for example, lat "37.5" with lng "0" hides it. Values are
			// compared as strings, so "0.0" counts as a location.
			if (rowlist.get("lat").equals("null") || rowlist.get("lng").equals("null") || rowlist.get("lat").equals("0")
					|| rowlist.get("lng").equals("0") || rowlist.get("lat").equals("") || rowlist.get("lng").equals("")) {
				holder.SmallGroupBoardMapBtn.setVisibility(View.INVISIBLE);
			} else {
				holder.SmallGroupBoardMapBtn.setVisibility(View.VISIBLE);
			}
			// Copied into finals because the anonymous listener below captures them.
			final String[] categories = array;
			final int categoryFlag = flag;
			// Listeners are set again on each bind, so a recycled row always acts on the position
			// it now shows.
			holder.SmallGroupBoardMoreBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogRadio(position, categoryFlag, categories);
				}
			});
			// The like handler counts as a success only when error is "success" and error_code is
			// "10000". It then parses the count currently displayed, not recommendCount, and
			// writes the increment to both the text and the row map, so "4" becomes "5" and stays
			// 5 on later binds. Any other answer shows the already-recommended toast.
			final ViewHolder holder1 = holder;
			holder.SmallGroupBoardLikeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If the fragment instance is null, the tap does nothing.
					if (ReceptionRoomViewBoardFragment.instance != null) {
						HashMap<String, String> map = ReceptionRoomViewBoardFragment.instance
								.SmallGroupViewRecommend(minmullist.get(position).get("mid"));
						if (map.get("error").equals("success") && map.get("error_code").equals("10000")) {
							Toast.makeText(mActivity, "추천되었습니다", Toast.LENGTH_SHORT).show();
							int recommend = Integer.parseInt(holder1.SmallGroupBoardRecommend.getText().toString());
							holder1.SmallGroupBoardRecommend.setText(String.valueOf(recommend + 1));
							minmullist.get(position).put("recommend", String.valueOf(recommend + 1));
						} else {
							Toast.makeText(mActivity, "이미 추천하셨습니다", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

			holder.SmallGroupBoardCommentBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hands only the row position to the fragment.
					ReceptionRoomViewBoardFragment.instance.setSmallGroupViewBoardComment(position);
				}
			});
			// 지도보기 클릭시
			holder.SmallGroupBoardMapBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Coordinates are sent as strings under location_x and location_y, and the
					// row's addr as the title.
					Intent intent = new Intent(mContext, MapViewActivity.class);
					intent.putExtra("location_x", minmullist.get(position).get("lat"));
					intent.putExtra("location_y", minmullist.get(position).get("lng"));
					intent.putExtra("title", minmullist.get(position).get("addr"));
					mContext.startActivity(intent);
				}
			});

			// The post image loads only when save_name is present, non-empty and not the text
			// "null"; the URL is image_resizeurl + "/" + save_name, so "base" and "a.jpg" give
			// "base/a.jpg".
			if (rowlist.get("save_name") != null && !rowlist.get("save_name").equals("")
					&& !rowlist.get("save_name").equals("null")) {
				String strThumnail = rowlist.get("image_resizeurl") + "/" + rowlist.get("save_name");
				ImageLoader.getInstance().displayImage(strThumnail, holder.SmallGroupBoardImage, options, animateFirstListener);
				// A weak reference is added on every bind, so the same view can be listed more
				// than once.
				mRecycleList.add(new WeakReference<View>(holder.SmallGroupBoardImage));
			} else {
				// Without an image name, any load still pending for this recycled view is
				// cancelled and the bitmap cleared, so the previous row's picture neither stays
				// nor arrives late.
				ImageLoader.getInstance().cancelDisplayTask(holder.SmallGroupBoardImage);
				holder.SmallGroupBoardImage.setImageBitmap(null);
			}

			// Built without checks: a missing key becomes the text "null" in the URL, and a failed
			// load shows the profileOption fallback image.
			String strProfileThumnail = rowlist.get("profileimage_url") + "/" + rowlist.get("profile_image");
			ImageLoader.getInstance().displayImage(strProfileThumnail, holder.SmallGroupBoardProfileImage, profileOption,
					animateFirstListener);
			mRecycleList.add(new WeakReference<View>(holder.SmallGroupBoardProfileImage));

		}

		return convertView;
	}

	/*
	 * AlertDialog 목록형태
	 */
	private void DialogRadio(final int position, final int categoryFlag, final String[] categories) {

		// which is the tapped item's index in categories, so the pair (which, categoryFlag) picks
		// the action: (0,1) edits at once, (0,2) asks before scrapping, (1,1) asks before
		// deleting, and (1,2) asks before reporting. Each confirmation can't be dismissed by back
		// or outside taps, and its yes button checks the fragment instance for null before calling
		// it.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("항목선택");
		builder.setItems(categories, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					if (categoryFlag == 1) {
						// Edit has no confirmation step and passes the whole row map to the
						// fragment.
						ReceptionRoomViewBoardFragment.instance.smallGroupViewBoardEdit(minmullist.get(position));
					} else if (categoryFlag == 2) {
						String finalResourceId = mContext.getString(R.string.reception_room_view_scrap);
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
						alt_bld.setMessage(finalResourceId).setCancelable(false)
								.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										if (ReceptionRoomViewBoardFragment.instance != null) {
											ReceptionRoomViewBoardFragment.instance.smallGroupViewBoardScrap(minmullist
													.get(position));
										}
									}
								}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert = alt_bld.create();
						alert.setTitle(mContext.getString(R.string.reception_room));
						alert.show();
					}
					break;
				case 1:
					if (categoryFlag == 1) {
						String finalResourceId = mContext.getString(R.string.small_group_view_board_delete);
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
						alt_bld.setMessage(finalResourceId).setCancelable(false)
								.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										if (ReceptionRoomViewBoardFragment.instance != null) {
											// Delete sends the row's mid plus its position as a
											// string.
											ReceptionRoomViewBoardFragment.instance.smallGroupViewBoardDelete(minmullist.get(
													position).get("mid"), String.valueOf(position));
										}
									}
								}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert = alt_bld.create();
						alert.setTitle(mContext.getString(R.string.reception_room));
						alert.show();
					} else if (categoryFlag == 2) {
						String finalResourceId = mContext.getString(R.string.reception_room_view_report);
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
						alt_bld.setMessage(finalResourceId).setCancelable(false)
								.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										if (ReceptionRoomViewBoardFragment.instance != null) {
											// Report passes the whole row map.
											ReceptionRoomViewBoardFragment.instance.SmallGroupViewReport(minmullist.get(position));
										}
									}
								}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert = alt_bld.create();
						alert.setTitle(mContext.getString(R.string.reception_room));
						alert.show();
					}
					break;
				default:
					break;
				}
				// Closes the list dialog after any choice; a confirmation dialog opened above is a
				// separate dialog and stays shown.
				dialog.dismiss(); // 누르면 팝업창이 내려가도록
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	public void setCount() {
	}

	@Override
	public int getCount() {
		int nMinmulCount = 0;
		nMinmulCount = minmullist.size();
		return nMinmulCount;
	}

	@Override
	public Object getItem(int position) {
		return minmullist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and shared by every listener, so each URI fades in only once while the process
		 * lives; entries are never removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips the fade.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}

				if (loadedImage.getWidth() < mDisplayWidth) {
					float ratio = (float) mDisplayWidth / loadedImage.getWidth();
					if (ratio > 0) {
						int height = (int) (loadedImage.getHeight() * ratio);
					}
				} else if (loadedImage.getWidth() > MAX_HEIGHT || loadedImage.getHeight() > MAX_HEIGHT) {

					int inSampleSize = ScalingUtilities.calculateSampleSize(loadedImage.getWidth(), loadedImage.getHeight(),
							mDisplayWidth, mDisplayHeight, ScalingUtilities.ScalingLogic.FIT);
					int width = loadedImage.getWidth() / inSampleSize;
					int height = loadedImage.getHeight() / inSampleSize;
				}
			}
		}
	}

}
