/*
 * Binds each row of a small-group board list, held as a list of string maps keyed by field name,
 * into an inflated row layout through a cached ViewHolder. getView fills the text fields, shows
 * either an owner-only more button or a like button, shows the map button only for usable
 * coordinates, and loads a post image and a rounded profile image. Like, comment, edit and delete
 * actions go through the static SmallGroupViewBoardFragment.instance, and the map button starts
 * MapViewActivity. A like also writes the new count into the backing map, so a row rebound later
 * shows it. DialogRadio builds the owner menu and asks for confirmation before a delete.
 */
package kr.co.alsatia.camper.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import kr.co.alsatia.camper.fragment.SmallGroupViewBoardFragment;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class SmallGroupViewBoardListAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private Display display;
    private int mDisplayWidth, mDisplayHeight;
    private int resourceLayoutId;
    private ArrayList<HashMap<String, String>> minmullist;
    private Context mContext;
    private WooriAppParser parser;
	/**
	 * Every image view handed to the image loader is appended here as a weak reference, once per
	 * bind.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

	/**
	 * Holds the row from the latest getView call only, so the click listeners read
	 * minmullist.get(position) instead of this shared field.
	 */
	HashMap<String, String> rowlist;
	DisplayImageOptions options;
	DisplayImageOptions profileOption;
	
	// 이미지 로딩
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	 /**
	  * Static and synchronized, so a URI that has faded in once shows without animation in any
	  * later bind, in this adapter or another.
	  */
	 static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	 
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ImageView imageView = (ImageView) view;
		// The fade runs only for a non-null bitmap whose URI is not yet recorded; scrolling back
		// to a row whose URI is already recorded shows the image at once, without the 500 ms fade.
		boolean firstDisplay = !displayedImages.contains(imageUri);
		if (loadedImage != null && firstDisplay) {

			FadeInBitmapDisplayer.animate(imageView, 500);
			displayedImages.add(imageUri);
		}
	}
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated;
	 * recommendCount keeps the parsed recommend value.
	 */
	public class ViewHolder {
		public TextView SmallGroupBoardWriter;
		public TextView SmallGroupBoardDatetime;
		public TextView SmallGroupBoardHit;
		public TextView SmallGroupBoardContent;
		public TextView SmallGroupBoardRecommend;
		public TextView SmallGroupBoardComment;
		public TextView SmallGroupBoardTitle;
		
		public Button SmallGroupBoardLikeBtn;
		public Button SmallGroupBoardCommentBtn;
		public Button SmallGroupBoardMapBtn;
		public int recommendCount = 0;
		public ImageView SmallGroupBoardImage;
		public ImageView SmallGroupBoardProfileImage;
		public ImageView SmallGroupBoardMoreBtn;
	}

	public SmallGroupViewBoardListAdapter(Context ctx, int resourceID,
			ArrayList<HashMap<String, String>> map, Activity act) {
		super();
		// The caller's list is kept by reference, so rows the caller changes and counts written by
		// like clicks show up in later binds.
		minmullist = map;
		resourceLayoutId = resourceID;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mContext = ctx;
		mActivity = act;
		parser = new WooriAppParser(mContext);
	}

	public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
		float width = display.getWidth();
		float height = display.getHeight();

		rowlist = minmullist.get(position);

		final ViewHolder localViewHolder;

		if (paramView == null) {

			paramView = mInflater.inflate(resourceLayoutId, null);

			localViewHolder = new ViewHolder();
			localViewHolder.SmallGroupBoardWriter = (TextView) paramView.findViewById(R.id.SmallGroupViewBoard_Writer);
			localViewHolder.SmallGroupBoardDatetime = (TextView) paramView.findViewById(R.id.SmallGroupViewBoard_Datetime);
			localViewHolder.SmallGroupBoardHit = (TextView) paramView.findViewById(R.id.SmallGroupViewBoard_Hit);
			localViewHolder.SmallGroupBoardContent = (TextView) paramView.findViewById(R.id.SmallGroupViewBoard_Content);
			localViewHolder.SmallGroupBoardRecommend = (TextView) paramView.findViewById(R.id.SmallGroupViewBoard_Like);
			localViewHolder.SmallGroupBoardComment = (TextView) paramView.findViewById(R.id.SmallGroupViewBoard_Comment);
			localViewHolder.SmallGroupBoardTitle = (TextView) paramView.findViewById(R.id.SmallGroupViewBoard_Title);
			
			localViewHolder.SmallGroupBoardLikeBtn = (Button) paramView.findViewById(R.id.SmallGroupViewBoard_LikeButton);
			localViewHolder.SmallGroupBoardCommentBtn = (Button) paramView.findViewById(R.id.SmallGroupViewBoard_CommentButton);
			localViewHolder.SmallGroupBoardMapBtn = (Button) paramView.findViewById(R.id.SmallGroupViewBoard_MapButton);
			localViewHolder.SmallGroupBoardImage = (ImageView) paramView.findViewById(R.id.SmallGroupViewBoard_Image);
			localViewHolder.SmallGroupBoardProfileImage = (ImageView) paramView.findViewById(R.id.SmallGroupViewBoard_Profile);
			
			localViewHolder.SmallGroupBoardMoreBtn = (ImageView) paramView.findViewById(R.id.SmallGroupViewBoard_moreButton);
			// The tag carries the holder, so a recycled view takes the else branch and reuses its
			// cached children.
			paramView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) paramView.getTag();

		}
		
		// Post images are scaled exactly and cached in memory and on disk; RGB_565 uses 2 bytes
		// per pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
	    .cacheInMemory(true)
	    .cacheOnDisc(true)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .build();
		
		// Profile images get rounded corners of radius 200, and the same no-image drawable serves
		// as the stub, the empty-URI image and the failure image.
		profileOption = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(200))
		.showStubImage(R.drawable.smallgroupboard_no_img)
		.showImageForEmptyUri(R.drawable.smallgroupboard_no_img)
		.showImageOnFail(R.drawable.smallgroupboard_no_img)
		.imageScaleType(ImageScaleType.EXACTLY)
	    .cacheInMemory(true)
	    .cacheOnDisc(true)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .build();
		
	    // A null row returns the view without rebinding any of its fields.
	    if(rowlist != null){

			String id = rowlist.get("writer");
			final int flag;
			final String[] categories;
			// equals is called on WooriAppUtil.userIdTxt, so a missing writer simply counts as not
			// the owner; the owner gets flag 1 and the edit and delete menu items, others get flag
			// 0 and an empty item array.
			if (WooriAppUtil.userIdTxt.equals(id)) {
				localViewHolder.SmallGroupBoardMoreBtn.setVisibility(View.VISIBLE);
				localViewHolder.SmallGroupBoardLikeBtn.setVisibility(View.GONE);
				flag = 1;
				categories = new String[] { "수정", "삭제" };
			} else {
				localViewHolder.SmallGroupBoardMoreBtn.setVisibility(View.GONE);
				localViewHolder.SmallGroupBoardLikeBtn.setVisibility(View.VISIBLE);
				flag = 0;
				categories = new String[] {};
			}
			// The "lat" and "lng" keys must be present or equals throws; either value being
			// "null", "0" or empty hides the button, e.g. lat "37.5" with lng "0" hides it, and
			// INVISIBLE keeps the button's layout space.
			if (rowlist.get("lat").equals("null") || rowlist.get("lng").equals("null")
					|| rowlist.get("lat").equals("0") || rowlist.get("lng").equals("0")
					|| rowlist.get("lat").equals("") || rowlist.get("lng").equals("")) {
				localViewHolder.SmallGroupBoardMapBtn.setVisibility(View.INVISIBLE);
			} else {
				localViewHolder.SmallGroupBoardMapBtn.setVisibility(View.VISIBLE);
			}
			String timestamp = rowlist.get("reg_date");
			// Only the text before the first space is shown, so "A B" displays "A"; a value with
			// no space is shown whole.
			String[] dateandtime = timestamp.split(" ");

			localViewHolder.SmallGroupBoardWriter.setText(rowlist.get("name"));
			localViewHolder.SmallGroupBoardDatetime.setText(dateandtime[0]);
			localViewHolder.SmallGroupBoardHit.setText(rowlist.get("hit"));
			localViewHolder.SmallGroupBoardContent.setText(rowlist.get("content"));
			localViewHolder.SmallGroupBoardRecommend.setText(rowlist.get("recommend"));
			localViewHolder.SmallGroupBoardComment.setText(rowlist.get("comment_count"));
			// "recommend" must be a decimal integer string, or parseInt throws
			// NumberFormatException.
			localViewHolder.recommendCount = Integer.parseInt(rowlist.get("recommend"));
			localViewHolder.SmallGroupBoardTitle.setText(rowlist.get("title"));
			// Listeners are set again on every bind so they capture this row's position, flag and
			// categories, not those of the row the view was recycled from.
			localViewHolder.SmallGroupBoardMoreBtn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
					DialogRadio(position, flag, categories);
		        }
		    });

			/*
			 * 추천
			 */

			localViewHolder.SmallGroupBoardLikeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SmallGroupViewBoardFragment.instance != null) {
						HashMap<String, String> map = SmallGroupViewBoardFragment.instance
								.SmallGroupViewRecommend(minmullist.get(position).get("mid"));

						// The response map must contain both keys; only error "success" with
						// error_code "10000" counts as a new recommendation, and any other pair
						// shows the already-recommended toast.
						if (map.get("error").equals("success") && map.get("error_code").equals("10000")) {
							Toast.makeText(mActivity, "추천되었습니다", Toast.LENGTH_SHORT).show();
							// The count comes from the displayed text plus one, so "4" becomes
							// "5", and it is stored back in the row map so a later rebind shows 5.
							int count = Integer.parseInt(localViewHolder.SmallGroupBoardRecommend
									.getText().toString())+1;
							localViewHolder.SmallGroupBoardRecommend.setText(String.valueOf(count));
							minmullist.get(position).put("recommend", String.valueOf(count));

						} else {
							Toast.makeText(mActivity, "이미 추천하셨습니다", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

			/*
			 * 지도
			 */
			localViewHolder.SmallGroupBoardMapBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (minmullist.get(position).get("lat") != null) {
						minmullist.get(position).get("lng");
					}
					// Latitude travels as location_x, longitude as location_y and the row's "addr"
					// value as title.
					Intent i = new Intent(mContext, MapViewActivity.class);
					i.putExtra("location_x", minmullist.get(position).get("lat"));
					i.putExtra("location_y", minmullist.get(position).get("lng"));
					i.putExtra("title", minmullist.get(position).get("addr"));
					mContext.startActivity(i);
				}
			});

			/*
			 * 댓글
			 */
			localViewHolder.SmallGroupBoardCommentBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SmallGroupViewBoardFragment.instance != null) {
						// Only the list position is passed; the fragment resolves the row from it.
						SmallGroupViewBoardFragment.instance.setSmallGroupViewBoardComment(position);
					}
				}
			});


			// 이미지 가져오기
			if(rowlist.get("save_name") != null && !rowlist.get("save_name").equals("") && !rowlist.get("save_name").equals("null")){
			
				final String strThumnail = rowlist.get("image_resizeurl") + "/" + rowlist.get("save_name");
				 ImageLoader.getInstance().displayImage(strThumnail, localViewHolder.SmallGroupBoardImage, options,
						animateFirstListener);
				 mRecycleList.add(new WeakReference<View>(localViewHolder.SmallGroupBoardImage));
			} else {
				 // Cancelling the pending load keeps a request started for the view's previous row
				 // from landing here after the image is cleared.
				 ImageLoader.getInstance().cancelDisplayTask(localViewHolder.SmallGroupBoardImage);
				 localViewHolder.SmallGroupBoardImage.setImageBitmap(null);
			}
			
			// 프로필 이미지 가져오기
			final String strProfileThumnail = rowlist.get("profileimage_url") + "/" + rowlist.get("profile_image");
			 ImageLoader.getInstance().displayImage(strProfileThumnail, localViewHolder.SmallGroupBoardProfileImage, profileOption,
					animateFirstListener);
			 mRecycleList.add(new WeakReference<View>(localViewHolder.SmallGroupBoardProfileImage));
		}

		return paramView;
	}


	public int getCount() {
		return minmullist.size();
	}

	public Object getItem(int paramInt) {
		return minmullist.get(paramInt);
	}

	public long getItemId(int paramInt) {
		// Item ids are the list positions themselves.
		return paramInt;
	}

	public void setCount() {
	}

	/**
	 * Shows the categories as a picker; for non-owners the array is empty, so no item can be
	 * chosen, and the flag check guards both cases anyway.
	 */
	private void DialogRadio(final int position, final int flag, final String[] categories) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("항목선택");

		builder.setItems(categories, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					if (flag == 1) {
						// 편집
						if (SmallGroupViewBoardFragment.instance != null) {
							// Edit receives the whole row map.
							SmallGroupViewBoardFragment.instance.smallGroupViewBoardEdit(minmullist.get(position));
						}
					}
					break;
				case 1:
					if (flag == 1) {
						// 삭제
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
						// The confirmation cannot be dismissed by back or an outside touch; Yes
						// sends the row's mid and the position as a string to the fragment.
						alt_bld.setMessage(mContext.getString(R.string.small_group_view_board_delete)).setCancelable(false)
								.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										if (SmallGroupViewBoardFragment.instance != null) {
											SmallGroupViewBoardFragment.instance.smallGroupViewBoardDelete(
													minmullist.get(position).get("mid"), String.valueOf(position));
										}
									}
								}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

						AlertDialog alert = alt_bld.create();
						alert.setTitle(mContext.getString(R.string.small_group));
						alert.show();
					}
					break;

				default:
					break;
				}
				// The picker is dismissed after any choice, including one that opens the delete
				// confirmation.
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
