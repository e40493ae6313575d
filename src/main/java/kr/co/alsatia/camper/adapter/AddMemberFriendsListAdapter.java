/*
 * Feeds an ExpandableListView with friend-request groups, where each group is a FriendGroupList
 * whose friend data list holds one HashMap of string-keyed fields per person. Group headers show
 * the group name and expand themselves each time they are drawn. Child rows show name, alias,
 * company, nickname and a rounded profile image through Universal Image Loader. The confirm and
 * delete buttons each open a yes/cancel dialog, and a yes calls MemberConfirm or MemberDelete on
 * the static MemberAddListActivity.instance if it is set.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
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

import kr.co.alsatia.camper.MemberAddListActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.obj.FriendGroupList;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class AddMemberFriendsListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list by reference, so changes the caller makes to it appear on the next
	 * redraw.
	 */
	private ArrayList<FriendGroupList> minmullist;
	private int resourceLayoutId;
	
	private Display display;  
	private Context mContext;
	
	HashMap<String, Object> rowlist;
	
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	
	DisplayImageOptions options;
	/**
	 * This listener object belongs to the adapter, but the set of URIs it has already faded in is
	 * static and shared by every adapter.
	 */
	private ImageLoadingListener animateFirstListener	= new AnimateFirstDisplayListener(); 

	
	/**
	 * Stores the context because it is used later to build the confirm and delete AlertDialogs,
	 * not only to get system services.
	 */
	public AddMemberFriendsListAdapter(Context ctx, int resourcelayoutID,
			ArrayList<FriendGroupList> minmullist) {
		this.minmullist = minmullist;
		this.resourceLayoutId = resourcelayoutID;
		this.mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		
		this.mContext = ctx;
	}

	@Override
	public FriendGroupList getGroup(int groupPosition) {
		return minmullist.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return minmullist.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The group id is the position, so a group gets a different id when groups before it are
		// removed.
		return groupPosition;
	}
	
	/**
	 * Caches the child row's view lookups and is stored as that row's tag; group header rows do
	 * not use it.
	 */
	class ViewHolder {
		public TextView tv_groupName;
		public ImageView iv_image;
		TextView SmallGroupMemberNickName; // 별칭
		TextView SmallGroupMemberName; // 이름
		TextView SmallGroupMemberAddress; // 닉네임
		
		TextView memberJob; // 직업
		
		ImageView SmallGroupMemberProfile; // 프로파일이미지
		
		Button SmallGroupMemberConfirm; // 확인버튼
		Button SmallGroupMemberDelete; // 삭제버튼
		
		RelativeLayout profileListLine;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView;
		ExpandableListView mExpandableListView = (ExpandableListView) parent;
		// Every group is expanded each time its header binds, so a group the user collapses opens
		// again on the next redraw.
		mExpandableListView.expandGroup(groupPosition);
		
		if (v == null) {
			// Inflates against the parent without attaching, so the parent's layout params apply
			// to the header.
			v = mInflater.inflate(R.layout.list_header, parent, false);
		}
		
		TextView tv_groupName = (TextView) v.findViewById(R.id.list_header_title);
		
		tv_groupName.setText(getGroup(groupPosition).getGroupName());

		return v;
	}
	
	@Override
	public HashMap<String, Object> getChild(int groupPosition, int childPosition) {
		// Returns the raw field map. getChildView looks it up again for each field, and values are
		// read with toString(), so a missing key such as byopponent, isused, profile_image,
		// to_userid, mid or userid throws NullPointerException.
		return minmullist.get(groupPosition).getFriendDataList().get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return minmullist.get(groupPosition).getFriendDataList().size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is the position within its group, so children of different groups share
		// ids.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		
		// A recycled row keeps its old holder and values, which is why each property set below is
		// set in both branches of its if.
		if(v == null){
			holder = new ViewHolder();
			
			v = mInflater.inflate(R.layout.member_friend_list_listrow, null);
			
			holder.SmallGroupMemberNickName = (TextView) v.findViewById(R.id.smallgroup_member_nickname);		// 별칭
			holder.SmallGroupMemberAddress = (TextView) v.findViewById(R.id.smallgroup_member_address);		// 닉네임
			holder.SmallGroupMemberName = (TextView) v.findViewById(R.id.smallgroup_member_name);				// 이름
			
			holder.SmallGroupMemberConfirm = (Button) v.findViewById(R.id.member_approval); // 확인버튼
			holder.SmallGroupMemberDelete = (Button) v.findViewById(R.id.member_delete); // 삭제버튼
			holder.profileListLine = (RelativeLayout)v.findViewById(R.id.profile_list_line);
			
			holder.memberJob = (TextView) v.findViewById(R.id.member_job);
			
			holder.SmallGroupMemberProfile = (ImageView) v.findViewById(R.id.smallgroup_member_profile);
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		
		// Rebuilt on each bind. It uses a corner radius of 200, one placeholder drawable for
		// loading, empty URI and failure, EXACTLY scaling, memory and disk caching, and RGB_565.
		options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(200))
		.showStubImage(R.drawable.smallgroupboard_no_img)						// 로드중 보여지는 이미지
		.showImageForEmptyUri(R.drawable.smallgroupboard_no_img)				// Empty uri가 나왔을때(체크)
		.showImageOnFail(R.drawable.smallgroupboard_no_img)						// 실패 했을떄
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		
		
		// Hiding the line on the first child of each group leaves lines only between children.
		if(childPosition==0){
			holder.profileListLine.setVisibility(View.GONE);
		}else{
			holder.profileListLine.setVisibility(View.VISIBLE);
		}
		
		
		// The caps scale with screen width. For example, a width of 1080 gives a name cap of
		// (int)(1080*0.4f)=432 px and an alias cap of 270 px.
		holder.SmallGroupMemberName.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth*0.4f));
		holder.SmallGroupMemberNickName.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth*0.25f));
		
		// Confirm is hidden only when both byopponent and isused are "N". For example, byopponent
		// "N" with isused "Y" still shows it.
		if(getChild(groupPosition, childPosition).get("byopponent").toString().equals("N") && 
				getChild(groupPosition, childPosition).get("isused").toString().equals("N")) {
			holder.SmallGroupMemberConfirm.setVisibility(View.GONE);
		} else {
			holder.SmallGroupMemberConfirm.setVisibility(View.VISIBLE);
		}

		// 이름 세팅해준당
		if(getChild(groupPosition, childPosition).get("name") != null && !getChild(groupPosition, childPosition).get("name").equals("null") 
				&& !getChild(groupPosition, childPosition).get("name").equals("")) {
			// A value counts as present only when it is non-null, not the literal text "null" and
			// not empty. An absent name is cleared but stays visible, while the three fields below
			// are hidden when absent.
			holder.SmallGroupMemberName.setText(getChild(groupPosition, childPosition).get("name").toString());
		}else{
			holder.SmallGroupMemberName.setText("");
		}
		
		// 별칭 세팅해준당
		if(getChild(groupPosition, childPosition).get("confcate_name") != null && !getChild(groupPosition, childPosition).get("confcate_name").equals("null") 
				&& !getChild(groupPosition, childPosition).get("confcate_name").equals("")) {
			// The alias view shows the confcate_name field.
			holder.SmallGroupMemberNickName.setText(getChild(groupPosition, childPosition).get("confcate_name").toString());
			holder.SmallGroupMemberNickName.setVisibility(View.VISIBLE);
		}else{
			holder.SmallGroupMemberNickName.setText("");
			holder.SmallGroupMemberNickName.setVisibility(View.GONE);
		}
		
		// 회사, 직업 세팅해준당
		if(getChild(groupPosition, childPosition).get("biz_company") != null && !getChild(groupPosition, childPosition).get("biz_company").equals("null") 
				&& !getChild(groupPosition, childPosition).get("biz_company").equals("")) {
			// The job view shows the biz_company field.
			holder.memberJob.setText(getChild(groupPosition, childPosition).get("biz_company").toString());
			holder.memberJob.setVisibility(View.VISIBLE);
		}else{
			holder.memberJob.setText("");
			holder.memberJob.setVisibility(View.GONE);
		}
		
		// 닉네임 세팅해준당
		if(getChild(groupPosition, childPosition).get("nicknm") != null && !getChild(groupPosition, childPosition).get("nicknm").equals("null") 
				&& !getChild(groupPosition, childPosition).get("nicknm").equals("")) {
			// This view shows the nicknm field.
			holder.SmallGroupMemberAddress.setText(getChild(groupPosition, childPosition).get("nicknm").toString());
			holder.SmallGroupMemberAddress.setVisibility(View.VISIBLE);
		}else{
			holder.SmallGroupMemberAddress.setText("");
			holder.SmallGroupMemberAddress.setVisibility(View.GONE);
		}
		
		// 멤버 이미지 세팅해준당~
		 String url = getGroup(groupPosition).getProfileImageUrl()+getChild(groupPosition, childPosition).get("profile_image").toString();		// 이미지 주소값
		 // The URL is the group's profile image URL with profile_image appended by plain
		 // concatenation, so no separator is inserted between them.
		 ImageLoader.getInstance().displayImage(url, holder.SmallGroupMemberProfile, options, animateFirstListener);
		
		// The listener is replaced on each bind and captures this row's current positions. The
		// child is looked up again only when yes is pressed, so it uses whatever child is at those
		// positions at that moment.
		holder.SmallGroupMemberConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
				alt_bld.setMessage("'"+getChild(groupPosition, childPosition).get("to_userid").toString()+"' 해당 사용자를 친구요청을 승인하시겠습니까?")
				.setCancelable(false)
				.setPositiveButton(mContext.getString(R.string.yes),
						new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int id) {
						// If no activity instance is set, yes just closes the dialog. Confirm
						// sends mid and to_userid.
						if(MemberAddListActivity.instance != null) {
							MemberAddListActivity.instance.MemberConfirm(getChild(groupPosition, childPosition).get("mid").toString(), getChild(groupPosition, childPosition).get("to_userid").toString());
						}
					}
				})
				.setNegativeButton(mContext.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int id) {
						// Cancel only dismisses the dialog; nothing is sent.
						dialog.cancel();
					}
				});
				AlertDialog alert = alt_bld.create();
				// The title is set on the created dialog, before it is shown.
				alert.setTitle(mContext.getString(R.string.member_list));
				
				
				alert.show();
			}
		});
		
		// The button image depends on an exact match of the group name: the cancel image for the
		// group named "보낸신청" and the reject image for every other group.
		if(getGroup(groupPosition).getGroupName().equals("보낸신청")) {
			holder.SmallGroupMemberDelete.setBackgroundResource(R.drawable.member_btn_cancel);
		}
		else {
			holder.SmallGroupMemberDelete.setBackgroundResource(R.drawable.member_btn_reject);
		}
		
		holder.SmallGroupMemberDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cancelMsg;
				// The same name test picks the message suffix, which follows a quote and the
				// to_userid value.
				if(getGroup(groupPosition).getGroupName().equals("보낸신청")) {
					cancelMsg = "' 해당 사용자에게 보낸 친구요청을 취소하시겠습니까?";
				}
				else {
					cancelMsg = "' 해당 사용자의 친구요청을 거절하시겠습니까?";
				}
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
				alt_bld.setMessage("'" + getChild(groupPosition, childPosition).get("to_userid").toString() + cancelMsg)
				.setCancelable(false)
				.setPositiveButton(mContext.getString(R.string.yes),
						new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int id) {
						if(MemberAddListActivity.instance != null) {
							// Unlike confirm, delete sends userid and to_userid instead of mid.
							MemberAddListActivity.instance.MemberDelete(getChild(groupPosition, childPosition).get("userid").toString(), getChild(groupPosition, childPosition).get("to_userid").toString());
						}
					}
				})
				.setNegativeButton(mContext.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = alt_bld.create();
				alert.setTitle(mContext.getString(R.string.member_list));
				
				
				alert.show();
			}
		});
		
		return v;
	}
 
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. Later loads of the same URI,
	 * in any row or adapter, show it without animation.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Is synchronized for concurrent access. It gains one entry per distinct URI, entries are
		 * only added in this class, and contains() scans it linearly.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// For example, a URI loaded once before gives firstDisplay false, so the image
				// appears with no fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade lasts 500 ms, and the URI is recorded only after the fade starts.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
