/*
 * Binds a group's member list, one string map per row, into rows with name, category, job and
 * nickname texts and a round profile picture. Leader-level rows also get a border and a leader
 * icon. getView reuses row views through a ViewHolder kept in the view tag and rewrites every
 * field on each bind before loading the picture through the shared ImageLoader. With the admin
 * flag, each row except the leader-level row whose userid equals WooriAppUtil.userIdTxt shows a
 * forced-withdrawal button and a leader hand-over button. Both confirm in a non-cancelable dialog,
 * then call static methods of SmallGroupViewMemberFragment.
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
import kr.co.alsatia.camper.fragment.SmallGroupViewMemberFragment;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class SmallGroupViewMemberListAdapter extends BaseAdapter{
	private int resourceLayoutId;
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private boolean adminFlag = false;
	private Display display;
	
	/**
	 * Rows from the caller, kept by reference, so getCount and getItem follow that list directly.
	 * For the text fields, "null" and "" count as missing. level is compared with equals directly,
	 * so every row must carry it.
	 */
	private ArrayList<HashMap<String, String>> minmullist;
	private LayoutInflater mInflater;
	/**
	 * Holds only the row of the latest getView call. Click handlers read minmullist by position
	 * instead, since this field is overwritten by every bind.
	 */
	HashMap<String, String> rowlist;
	/**
	 * Rebuilt on each getView with identical settings: corners rounded at 200, and the no-image
	 * drawable while loading, for an empty URI and on failure. It also sets exact scaling, memory
	 * and disk caching, and 2-byte-per-pixel RGB_565 bitmaps.
	 */
	DisplayImageOptions options;
	private Context mContext;
	/**
	 * flag enables the per-row admin buttons. resourceID must be a layout holding every view ID
	 * that getView looks up.
	 */
	public SmallGroupViewMemberListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String, String>> minmullist,boolean flag) {
		super();
		this.minmullist = minmullist;
		this.resourceLayoutId = resourceID;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE))
				.getDefaultDisplay();
		mContext = ctx;
		adminFlag = flag;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		float width = display.getWidth() ;
		float height = display.getHeight() ;
		
		rowlist = minmullist.get(position);

		// With no recycled view, a row is inflated and its children are cached in a ViewHolder set
		// as the tag. The else branch reuses that holder without findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();

			holder.SmallGroupMemberName = (TextView)convertView.findViewById(R.id.smallgroup_member_name);
			holder.SmallGroupMemberNickName = (TextView)convertView.findViewById(R.id.smallgroup_member_nickname);
			holder.SmallGroupMemberAddress = (TextView)convertView.findViewById(R.id.smallgroup_member_address);
			holder.SmallGroupMemberCompulsion = (Button)convertView.findViewById(R.id.smallgroup_member_compulsion);
			holder.SmallGroupMemberMandatory = (Button)convertView.findViewById(R.id.smallgroup_member_mandatory);
			holder.SmallGroupMemberProfile = (ImageView)convertView.findViewById(R.id.smallgroup_member_profile);
			holder.SmallGroupMemberLeaderIcon = (ImageView)convertView.findViewById(R.id.smallgroup_member_leader_icon);
			holder.memberJob = (TextView)convertView.findViewById(R.id.member_job);
			holder.profileListLine = (RelativeLayout)convertView.findViewById(R.id.profile_list_line);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		 }
		

		// 비동기 이미지 설정
		options = new DisplayImageOptions.Builder()
			.displayer(new RoundedBitmapDisplayer(200))
			.showStubImage(R.drawable.smallgroupboard_no_img)
			.showImageForEmptyUri(R.drawable.smallgroupboard_no_img)
			.showImageOnFail(R.drawable.smallgroupboard_no_img)
			.imageScaleType(ImageScaleType.EXACTLY)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build(); 
		
		if(rowlist != null){			
			
			// profileListLine is hidden only at position 0. Both branches are needed because
			// recycled views keep their old visibility.
			if(position == 0){
				holder.profileListLine.setVisibility(View.GONE);
			}else{
				holder.profileListLine.setVisibility(View.VISIBLE);
			}
			
			// Widths scale with G_ScreenWidth. For 720, the name is capped at (int)(720 * 0.4) =
			// 288 px and the category at 180 px.
			holder.SmallGroupMemberName.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.4f));
			holder.SmallGroupMemberNickName.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.25f));
			
			// Every text field is set in both branches so a recycled row shows nothing stale. Only
			// the name stays visible when empty; the other three fields also switch to GONE.
			if(rowlist.get("name") != null && !rowlist.get("name").equals("null") && !rowlist.get("name").equals("")){
				holder.SmallGroupMemberName.setText(rowlist.get("name"));
			}else{
				holder.SmallGroupMemberName.setText("");
			}
			
			if(rowlist.get("confcate_name") != null && !rowlist.get("confcate_name").equals("null") && !rowlist.get("confcate_name").equals("")){
				holder.SmallGroupMemberNickName.setText(rowlist.get("confcate_name"));
				holder.SmallGroupMemberNickName.setVisibility(View.VISIBLE);
			}else{
				holder.SmallGroupMemberNickName.setText("");
				holder.SmallGroupMemberNickName.setVisibility(View.GONE);
			}
			
			if(rowlist.get("bizcate_name") != null && !rowlist.get("bizcate_name").equals("null") && !rowlist.get("bizcate_name").equals("")){
				holder.memberJob.setText(rowlist.get("bizcate_name"));
				holder.memberJob.setVisibility(View.VISIBLE);
			}else{
				holder.memberJob.setText("");
				holder.memberJob.setVisibility(View.GONE);
			}
			

			if(rowlist.get("nicknm") != null && !rowlist.get("nicknm").equals("null") && !rowlist.get("nicknm").equals("")){
				holder.SmallGroupMemberAddress.setText(rowlist.get("nicknm"));
				holder.SmallGroupMemberAddress.setVisibility(View.VISIBLE);
			}else{
				holder.SmallGroupMemberAddress.setText("");
				holder.SmallGroupMemberAddress.setVisibility(View.GONE);
			}
			
			// Level "10" gets the border drawable and the leader icon. Any other level clears the
			// background with null and hides the icon, undoing what a recycled leader row set.
			if(rowlist.get("level").equals("10")){
				holder.SmallGroupMemberProfile.setBackgroundResource(R.drawable.image_border_a);
				holder.SmallGroupMemberLeaderIcon.setVisibility(View.VISIBLE);
			}else{
				holder.SmallGroupMemberProfile.setBackgroundDrawable(null);
				holder.SmallGroupMemberLeaderIcon.setVisibility(View.GONE);
			}
			
			if(!adminFlag){
				holder.SmallGroupMemberCompulsion.setVisibility(View.INVISIBLE);
				holder.SmallGroupMemberMandatory.setVisibility(View.INVISIBLE);
			}else if(adminFlag){
				// Even for admins, the level "10" row whose userid equals WooriAppUtil.userIdTxt
				// hides both buttons; every other row shows them. Because && short-circuits,
				// userid is read only when level is "10".
				if(rowlist.get("level").equals("10") && rowlist.get("userid").equals(WooriAppUtil.userIdTxt)){
					holder.SmallGroupMemberCompulsion.setVisibility(View.INVISIBLE);
					holder.SmallGroupMemberMandatory.setVisibility(View.INVISIBLE);
				}else{
					holder.SmallGroupMemberCompulsion.setVisibility(View.VISIBLE);
					holder.SmallGroupMemberMandatory.setVisibility(View.VISIBLE);			
				}
			}

			
			// Reattached on each bind so a recycled button targets its current position. The final
			// position is looked up in minmullist at click time. setCancelable(false) means only
			// yes or cancel closes the dialog.
			holder.SmallGroupMemberCompulsion.setOnClickListener(new Button.OnClickListener() {
			    public void onClick(View v){				
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					alt_bld.setMessage("'"+minmullist.get(position).get("userid")+"' 해당 멤버를 정말로 강제 탈퇴시키시겠습니까?").setCancelable(false).setPositiveButton(mContext.getString(R.string.yes),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Forced withdrawal passes only the row's mid; userid appears only in
							// the dialog text.
							SmallGroupViewMemberFragment.SmallGroupViewMemberCompulsion(minmullist.get(position).get("mid"));
						}
					}).setNegativeButton(mContext.getString(R.string.cancel),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = alt_bld.create();
					alert.setTitle(mContext.getString(R.string.small_group));
					alert.show();
				}
			});	
			
			holder.SmallGroupMemberMandatory.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v){				
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					alt_bld.setMessage("'"+minmullist.get(position).get("userid")+"'  해당 멤버에게 리더장을 위임하시겠습니까?").setCancelable(false).setPositiveButton(mContext.getString(R.string.yes),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Hand-over passes both mid and userid to the fragment.
							SmallGroupViewMemberFragment.SmallGroupViewMemberAdminEntrust(minmullist.get(position).get("mid"),minmullist.get(position).get("userid"));
						}
					}).setNegativeButton(mContext.getString(R.string.cancel),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = alt_bld.create();
					alert.setTitle(mContext.getString(R.string.small_group));
					alert.show();
				}
			});	
			
			// Joined by plain concatenation, so an absent profile_url or profile_img key puts the
			// text "null" into the URI string.
			String url = rowlist.get("profile_url") + rowlist.get("profile_img");
			ImageLoader.getInstance().displayImage(url, holder.SmallGroupMemberProfile, options, animateFirstListener);	
			mRecycleList.add(new WeakReference<View>(holder.SmallGroupMemberProfile));
		}
		
		return convertView;
		
	}
	
	public class ViewHolder {
		TextView SmallGroupMemberName;
		TextView SmallGroupMemberNickName;
		TextView SmallGroupMemberAddress;
		Button SmallGroupMemberCompulsion;
		Button SmallGroupMemberMandatory;
		ImageView SmallGroupMemberProfile;
		ImageView SmallGroupMemberLeaderIcon;
		RelativeLayout profileListLine;
		boolean addImg = true;
		TextView memberJob;
	}
	
	/**
	 * Fades a picture in over 500 ms the first time its URI loads with a bitmap, then records the
	 * URI so later displays appear at once. The static list is shared by all instances of this
	 * adapter. It is separate from the list in the awaiter adapter's own nested class, and here it
	 * only grows.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap records nothing, so the next successful load of that URI still
			// animates.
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
		// The position serves as the ID, so an ID belongs to a slot in the list, not to a member.
		return position;
	}
	

}
