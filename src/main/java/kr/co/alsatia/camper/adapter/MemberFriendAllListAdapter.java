/*
 * Binds a list of string maps, one per friend, into ListView rows. Each row shows name, category,
 * company and nickname text, a rounded profile image loaded through Universal Image Loader, and a
 * delete button. Row views are recycled through a ViewHolder stored as the view's tag, so each
 * getView call resets every field's text and visibility for the new position. Confirming the
 * delete dialog passes the row's userid and to_userid to the static
 * MemberListFriendListFragment.instance. The constructor keeps the caller's list by reference, so
 * addItem and the click handlers work on the same list the caller holds.
 */
package kr.co.alsatia.camper.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import kr.co.alsatia.camper.fragment.MemberListFriendListFragment;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class MemberFriendAllListAdapter  extends BaseAdapter {
	
	/**
	 * Gets one weak reference to the profile ImageView each time a non-null row is bound, so the
	 * same recycled view can appear many times; weak references do not keep the views alive.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	/**
	 * Row data indexed by list position. getCount, getItem, getView and the dialog handlers all
	 * read it, and each map holds string values under keys such as name, nicknm, userid and
	 * to_userid.
	 */
	private ArrayList<HashMap<String, String>> minmullist;
	/**
	 * Holds the row bound by the most recent getView. The click handlers do not use it; they
	 * re-read minmullist by position when clicked.
	 */
	HashMap<String, String> rowlist;
	private int resourceLayoutId;
	private LayoutInflater mInflater;
	/**
	 * Resolved once in the constructor from the window service's default display.
	 */
	private Display display;
	private Context mContext;
	/**
	 * Replaced with a freshly built options object on every getView call and passed to ImageLoader
	 * for that row.
	 */
	DisplayImageOptions options;

	/**
	 * Resolves the inflater and default display from ctx once. ctx is also kept as mContext to
	 * build the AlertDialogs and read the yes, cancel and title strings.
	 */
	public MemberFriendAllListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String, String>> minmullist) {
		this.minmullist = minmullist;
		this.resourceLayoutId = resourceID;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		
		mContext = ctx;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		float curWidth = display.getWidth();
		float curHeight = display.getHeight();
		// position must lie within minmullist, or get throws before any view work happens.
		rowlist = minmullist.get(position);
		// Child lookups run only when a new view is inflated. A recycled view brings its holder
		// back through getTag.
		if (convertView == null) {
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();
			holder.SmallGroupMemberNickName = (TextView) convertView.findViewById(R.id.smallgroup_member_nickname);
			holder.SmallGroupMemberAddress = (TextView) convertView.findViewById(R.id.smallgroup_member_address);
			holder.SmallGroupMemberName = (TextView) convertView.findViewById(R.id.smallgroup_member_name);
			holder.SmallGroupMemberConfirm = (Button) convertView.findViewById(R.id.member_approval);
			holder.SmallGroupMemberDelete = (Button) convertView.findViewById(R.id.member_delete);
			holder.profileListLine = (RelativeLayout) convertView.findViewById(R.id.profile_list_line);
			holder.memberJob = (TextView) convertView.findViewById(R.id.member_job);
			// These three visibility settings happen only at inflation, because nothing later in
			// getView touches the confirm button, delete button or arrow. Recycled rows therefore
			// keep the confirm button GONE, the delete button shown and the arrow invisible.
			holder.SmallGroupMemberConfirm.setVisibility(View.GONE);
			holder.SmallGroupMemberDelete.setVisibility(View.VISIBLE);
			holder.listArrow = (ImageView) convertView.findViewById(R.id.member_list_arrow);
			holder.listArrow.setVisibility(View.INVISIBLE);
			holder.SmallGroupMemberProfile = (ImageView) convertView.findViewById(R.id.smallgroup_member_profile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// DisplayImageOptions 생성 loader성능향상 및 메모리관련
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(200))
				.showStubImage(R.drawable.smallgroupboard_no_img)// 이미지를 로딩하는 동안 이미지를 자리잡아줌.
				.showImageForEmptyUri(R.drawable.smallgroupboard_no_img)
				.showImageOnFail(R.drawable.smallgroupboard_no_img)// 이미지를 가져오는 동안 error 발생하면 이미지를 알려줌.
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build(); 	
		
		// All binding is inside this check, so a null entry in the list leaves the recycled view
		// showing whatever row it last displayed.
		if(rowlist != null){
			
			// The divider layout is hidden only on row 0. The VISIBLE branch is needed because a
			// view that once served row 0 can be recycled for a later row.
			if(position == 0){
				holder.profileListLine.setVisibility(View.GONE);
			} else {
				holder.profileListLine.setVisibility(View.VISIBLE);
			}
			
			// Caps scale with WooriAppUtil.G_ScreenWidth. For example, 1080 gives 1080 * 0.4 = 432
			// px for the name and 1080 * 0.25 = 270 px for the category text.
			holder.SmallGroupMemberName.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.4F));
			holder.SmallGroupMemberNickName.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.25F));
			
			// A missing value, the literal text "null" and the empty string are all treated as
			// absent. The name view is cleared but stays visible, while the three fields below
			// collapse with GONE.
			if(rowlist.get("name") == null || rowlist.get("name").equals("null") || rowlist.get("name").equals("")){
				holder.SmallGroupMemberName.setText("");
			}else{
				holder.SmallGroupMemberName.setText(rowlist.get("name"));
			}
			
			if(rowlist.get("confcate_name") == null || rowlist.get("confcate_name").equals("null") || rowlist.get("confcate_name").equals("")){
				holder.SmallGroupMemberNickName.setText("");
				holder.SmallGroupMemberNickName.setVisibility(View.GONE);
			}else{
				holder.SmallGroupMemberNickName.setText(rowlist.get("confcate_name"));
				holder.SmallGroupMemberNickName.setVisibility(View.VISIBLE);
			}
			
			if(rowlist.get("biz_company") == null || rowlist.get("biz_company").equals("null") || rowlist.get("biz_company").equals("")){
				holder.memberJob.setText("");
				holder.memberJob.setVisibility(View.GONE);
			}else{
				holder.memberJob.setText(rowlist.get("biz_company"));
				holder.memberJob.setVisibility(View.VISIBLE);
			}

			// The nicknm value is shown in the view held as SmallGroupMemberAddress.
			if(rowlist.get("nicknm") == null || rowlist.get("nicknm").equals("null") || rowlist.get("nicknm").equals("")){
				holder.SmallGroupMemberAddress.setText("");
				holder.SmallGroupMemberAddress.setVisibility(View.GONE);
			}else{
				holder.SmallGroupMemberAddress.setText(rowlist.get("nicknm"));
				holder.SmallGroupMemberAddress.setVisibility(View.VISIBLE);
			}
			
			// Listeners are reassigned on every bind so a recycled button refers to the current
			// position. The message quotes the userid read from minmullist at click time.
			holder.SmallGroupMemberConfirm.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					alt_bld.setMessage("'" + (String) ((HashMap) minmullist.get(position)).get("userid") + "' 해당 사용자의 친구수락을 승인하시겠습니까?").setCancelable(
 false).setPositiveButton(mContext.getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
								}
							}).setNegativeButton(mContext.getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = alt_bld.create();
					alert.setTitle(mContext.getString(R.string.member_list));
					alert.show();
				}
			});
			
			// Setting cancelable to false means only the yes or cancel buttons close the dialog.
			// Yes reads userid and to_userid again from minmullist at the position captured when
			// this row was bound.
			holder.SmallGroupMemberDelete.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					alt_bld.setMessage("'" + (String) ((HashMap) minmullist.get(position)).get("to_userid") + "' 해당 친구를 정말 삭제하시겠습니까?").setCancelable(
 false).setPositiveButton(mContext.getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// If the fragment instance is null, confirming does nothing.
									// Otherwise both userid and to_userid must be present in the
									// row, because toString is called on them directly.
									if (MemberListFriendListFragment.instance != null) {
										MemberListFriendListFragment.instance.memberDelete(((HashMap) minmullist.get(position)).get("userid").toString(),((HashMap) minmullist.get(position)).get("to_userid").toString());
									}
								}
							}).setNegativeButton(mContext.getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = alt_bld.create();
					alert.setTitle(mContext.getString(R.string.member_list));
					alert.show();
				}
			});
			//프로필이미지
			String url = rowlist.get("profile_url")+rowlist.get("profile_img");
			// Display image using ImageLoader
			ImageLoader.getInstance().displayImage(url, holder.SmallGroupMemberProfile, options, animateFirstListener);
			// Just before this, the image URL is profile_url followed by profile_img. A missing
			// key becomes the text "null" through string concatenation.
			mRecycleList.add(new WeakReference<View>(holder.SmallGroupMemberProfile));		
		}
		return convertView;

	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated. It is
	 * attached to the row view as its tag.
	 */
	public class ViewHolder {
		TextView SmallGroupMemberNickName;
		TextView SmallGroupMemberAddress;
		TextView SmallGroupMemberName; 
		Button SmallGroupMemberConfirm;
		Button SmallGroupMemberDelete; 
		TextView memberJob;
		boolean addImg = true;
		ImageView SmallGroupMemberProfile;
		ImageView listArrow;
		RelativeLayout profileListLine;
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
		// Uses the position itself as the id, so ids shift whenever rows are inserted or removed.
		return position;
	}

	/**
	 * Appends to the list shared with the caller. The ListView only shows the new row after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public void addItem(final HashMap<String, String> item) {
		minmullist.add(item);
	}
	
	
	
	//Start : ImageLoading 캐쉬
			private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
			
			
			// Show the image after it's loaded, the image will appear smoothly on the screen
			static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

				/**
				 * Static, so the record of already shown URIs is shared by every listener of this
				 * class and lasts for the process. The list is synchronized and grows by one entry
				 * per distinct URI.
				 */
				static final List<String> displayedImages = Collections
						.synchronizedList(new LinkedList<String>());

				/**
				 * Fades an image in over 500 ms only the first time its URI finishes loading with
				 * a bitmap. Scrolling back to the same image later shows it without the fade; a
				 * null bitmap leaves the URI unrecorded.
				 */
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
			// End : ImageLoading 캐쉬
	
}
