/*
 * Binds friend and friend-request rows from a list of string maps into a ListView, with a profile
 * image loaded through Universal Image Loader. A confirm button appears only on pending requests
 * where byopponent is Y. Row views are recycled through a ViewHolder tag, so every bind resets
 * text, visibility and listeners. Confirming a dialog calls MemberConfirm or MemberDelete on the
 * static MemberAddListActivity.instance, keyed by the row's mid. The constructor keeps the
 * caller's list by reference, so addItem appends directly to it.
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

import kr.co.alsatia.camper.MemberAddListActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class MemberFriendsListAdapter  extends BaseAdapter {
	
	/**
	 * Gets a weak reference to the profile ImageView on every non-null bind, so a recycled view
	 * can be listed repeatedly without being kept alive.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	/**
	 * Row maps addressed by position by getCount, getItem, getView and every dialog handler. Keys
	 * read here include name, confcate_name, biz_company, nicknm, isused, byopponent, mid, userid
	 * and to_userid.
	 */
	private ArrayList<HashMap<String, String>> minmullist;
	/**
	 * Set to the map being bound on each getView call. The click handlers read minmullist by
	 * position instead.
	 */
	HashMap<String, String> rowlist;
	private int resourceLayoutId;
	private LayoutInflater mInflater;
	private Display display;
	private Context mContext;
	/**
	 * Rebuilt on every getView call with rounded corners, a placeholder drawable for stub, empty
	 * and failed loads, and memory and disc caching.
	 */
	DisplayImageOptions options;

	/**
	 * Looks up the inflater and default display once from ctx. ctx is kept as mContext for the
	 * dialogs and their string resources.
	 */
	public MemberFriendsListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String, String>> minmullist) {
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
		// Fails with an index error for a position outside the list.
		rowlist = minmullist.get(position);
		
		// Only a newly inflated view looks up its children. Unlike the all-friends layout binding,
		// no visibility is forced here, so confirm visibility is decided per row below.
		if (convertView == null) {
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();
			holder.SmallGroupMemberNickName = (TextView) convertView.findViewById(R.id.smallgroup_member_nickname);
			holder.SmallGroupMemberAddress = (TextView) convertView.findViewById(R.id.smallgroup_member_address);
			holder.SmallGroupMemberName = (TextView) convertView.findViewById(R.id.smallgroup_member_name);
			holder.memberJob = (TextView) convertView.findViewById(R.id.member_job);
			holder.SmallGroupMemberConfirm = (Button) convertView.findViewById(R.id.member_approval);
			holder.SmallGroupMemberDelete = (Button) convertView.findViewById(R.id.member_delete);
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
				
		
		// A null map skips all binding and returns the recycled view unchanged.
		if(rowlist != null){
			
			// Both caps follow the global screen width. At 720 px, the name gets 288 px and the
			// category gets 180 px.
			holder.SmallGroupMemberName.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.4F));
			holder.SmallGroupMemberNickName.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.25F));
			
			// A missing value, the literal text "null" and an empty value all clear the name. The
			// name view stays visible, unlike the fields below, which switch to GONE.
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

			// The nicknm value goes into the view held as SmallGroupMemberAddress.
			if(rowlist.get("nicknm") == null || rowlist.get("nicknm").equals("null") || rowlist.get("nicknm").equals("")){
				holder.SmallGroupMemberAddress.setText("");
				holder.SmallGroupMemberAddress.setVisibility(View.GONE);
			}else{
				holder.SmallGroupMemberAddress.setText(rowlist.get("nicknm"));
				holder.SmallGroupMemberAddress.setVisibility(View.VISIBLE);
			}
			
			//isused = N이면서 byopponent = Y면 승인버튼 보임
			if(rowlist.get("isused").equals("N"))
			{
				// isused and byopponent must be present in every row, since equals is called on
				// them directly. Only isused N with byopponent Y shows the button. For example, N
				// with anything else, or Y, leaves it INVISIBLE, still taking its space.
				if(rowlist.get("byopponent").equals("Y")){
					holder.SmallGroupMemberConfirm.setVisibility(android.view.View.VISIBLE);
				} else {
					holder.SmallGroupMemberConfirm.setVisibility(android.view.View.INVISIBLE);
				}
			} else {
				holder.SmallGroupMemberConfirm.setVisibility(android.view.View.INVISIBLE);
			}
			
			//친구요청 확인/ 거절 
			holder.SmallGroupMemberConfirm.setOnClickListener(new View.OnClickListener(){
				// The dialog quotes to_userid. The back key cannot dismiss it because cancelable
				// is false.
				public void onClick(View v) {
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					alt_bld.setMessage("'" + (String) ((HashMap) minmullist.get(position)).get("to_userid") + "' 해당 사용자를 친구요청을 승인하시겠습니까?").setCancelable(false).setPositiveButton(mContext.getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// When the activity instance is null, approving does nothing.
									// Otherwise mid and to_userid are read again from minmullist
									// at the position captured when this row was bound.
									if (MemberAddListActivity.instance != null) {	
										MemberAddListActivity.instance.MemberConfirm((String) ((HashMap) minmullist.get(position)).get("mid"), (String) ((HashMap) minmullist.get(position)).get("to_userid"));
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
			
			// Reassigned on each bind so a recycled delete button targets the row now shown. The
			// message quotes userid, while the delete call sends only mid.
			holder.SmallGroupMemberDelete.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					alt_bld.setMessage("'" + (String) ((HashMap) minmullist.get(position)).get("userid") + "' 해당 사용자를 정말 삭제하시겠습니까?").setCancelable(
 false).setPositiveButton(mContext.getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// This handler has the same null guard as the approve path.
									// Only the row's mid is passed to MemberDelete.
									if (MemberAddListActivity.instance != null) {			
										MemberAddListActivity.instance.MemberDelete((String) ((HashMap) minmullist.get(position)).get("mid"));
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
			// The image URL built just above concatenates profile_url and profile_img. A missing
			// key contributes the text "null" to it.
			mRecycleList.add(new WeakReference<View>(holder.SmallGroupMemberProfile));		
		}
		return convertView;

	}

	

	/**
	 * Holds the child views found at inflation and travels with the row view as its tag.
	 */
	public class ViewHolder {
		TextView SmallGroupMemberNickName;
		TextView SmallGroupMemberAddress;
		TextView SmallGroupMemberName;
		TextView memberJob;
		Button SmallGroupMemberConfirm;
		Button SmallGroupMemberDelete;
		boolean addImg = true;
		ImageView SmallGroupMemberProfile; 
		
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
		// The id is the position, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * Appends to the caller's list. The adapter only redraws after notifyDataSetChanged.
	 */
	public void addItem(final HashMap<String, String> item) {
		minmullist.add(item);
	}
	
	
	
	//Start : ImageLoading 캐쉬
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
		
		// Show the image after it's loaded, the image will appear smoothly on the screen
		static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

			/**
			 * Static and synchronized, shared by every listener of this class for the life of the
			 * process. It gains one entry per distinct URI that loads successfully.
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
				}
			}
		}
		// End : ImageLoading 캐쉬
}
