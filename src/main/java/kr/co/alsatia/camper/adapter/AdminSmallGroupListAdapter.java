/*
 * Binds each map in a list of string maps to an admin small-group row showing the title and name,
 * with action buttons chosen by the row's isused flag. Rows with isused Y offer only a delete
 * button, and other rows offer accept and reject buttons. Each button opens a confirmation dialog
 * whose positive button reads mid, and for accept and reject also writer, for the row's index from
 * the list and passes them to a static method of AdminSmallGroupActivity. getView reuses inflated
 * rows through a ViewHolder kept in the view tag, and getCount, getItem and getItemId read the
 * same list the caller passed in.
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

import kr.co.alsatia.camper.AdminSmallGroupActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.parser.WooriAppParser;

public class AdminSmallGroupListAdapter extends BaseAdapter{
	DisplayImageOptions options;
	
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ArrayList<HashMap<String, String>> minmullist;	
	private int resourceLayoutId;
	private LayoutInflater mInflater;
	private Display display;
	/**
	 * Overwritten on each getView call with the row being bound; the click handlers re-read the
	 * list by position, since by click time this holds the last row bound.
	 */
	HashMap<String, String>  rowlist;	
	private WooriAppParser parser;
	private Context mContext;
	
	public AdminSmallGroupListAdapter(Context ctx, int resourceID, ArrayList<HashMap<String, String>> minmullist){
		this.minmullist = minmullist;
		this.resourceLayoutId = resourceID;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wind = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		display = wind.getDefaultDisplay();
		mContext = ctx;
		parser = new WooriAppParser(mContext);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final float displayWidth = display.getWidth();
		final float displayHeight = display.getHeight();
 		
		// The map at this index is fetched before the view is prepared, so the row data is ready
		// for the binding below.
		rowlist = minmullist.get(position);
		
		ViewHolder holder;
		// A null convertView means no recycled row exists, so the layout is inflated and its five
		// child views are looked up once and stored in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(resourceLayoutId, null);
			holder = new ViewHolder();
			holder.SmallGroupInvitationTitle = (TextView) convertView.findViewById(R.id.smallgroup_invitation_title);
			holder.SmallGroupInvitationLeader = (TextView) convertView.findViewById(R.id.smallgroup_invitation_leader);
			holder.SmallGroupInvitationJoinBtn = (Button) convertView.findViewById(R.id.smallgroup_invitation_join);
			holder.SmallGroupInvitationDelBtn = (Button) convertView.findViewById(R.id.smallgroup_invitation_delete);
			holder.AdminSmallGroupDelete = (Button) convertView.findViewById(R.id.admin_smallgroup_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon)
		.showImageForEmptyUri(R.drawable.icon)
		.showImageOnFail(R.drawable.icon)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		if (rowlist != null)
		{
			// Each row needs an isused key, since a missing key returns null and equals throws;
			// only the exact value Y counts as in use.
			if(rowlist.get("isused").equals("Y"))
			{
				// Both branches set all three buttons, which a recycled row needs because it
				// arrives with the visibility left by its previous row. INVISIBLE keeps each
				// hidden button's space, so the layout does not shift between the two states.
				holder.SmallGroupInvitationJoinBtn.setVisibility(View.INVISIBLE);
				holder.SmallGroupInvitationDelBtn.setVisibility(View.INVISIBLE);
				holder.AdminSmallGroupDelete.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.SmallGroupInvitationJoinBtn.setVisibility(View.VISIBLE);
				holder.SmallGroupInvitationDelBtn.setVisibility(View.VISIBLE);
				holder.AdminSmallGroupDelete.setVisibility(View.INVISIBLE);
			}
			
			holder.SmallGroupInvitationTitle.setText(rowlist.get("title"));
			holder.SmallGroupInvitationLeader.setText(rowlist.get("name"));

			// Listeners are replaced on every bind so a recycled button acts on the row now at
			// this position.
			holder.SmallGroupInvitationJoinBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					// The message is the row's title followed directly by the confirm string, with
					// no separator added; setCancelable(false) means only the two buttons close
					// the dialog.
					alt_bld.setMessage(minmullist.get(position).get("title") + mContext.getString(R.string.admin_smallgroup_confirm)).setCancelable(
							false).setPositiveButton(mContext.getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// position is final, so this reads the row at that index when
									// the user confirms, which can differ from the displayed row
									// if the list changed in between.
									AdminSmallGroupActivity.SmallGroupConfirm(minmullist.get(position).get("mid"), minmullist.get(position).get("writer"));
								}
							}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Cancel dismisses the dialog without calling the activity.
									dialog.cancel();
								}
							});
					AlertDialog alert = alt_bld.create();
					alert.setTitle(mContext.getString(R.string.admin_smallgroup));
					alert.show();
				}
			});
		
			// Reject flow: same shape as accept, but with the noconfirm message and label, and
			// SmallGroupNoConfirm is called with mid and writer.
			holder.SmallGroupInvitationDelBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					alt_bld.setMessage(minmullist.get(position).get("title") + mContext.getString(R.string.admin_smallgroup_noconfirm)).setCancelable(
							false).setPositiveButton(mContext.getString(R.string.noconfirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									AdminSmallGroupActivity.SmallGroupNoConfirm(minmullist.get(position).get("mid"), minmullist.get(position).get("writer"));
								}
							}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = alt_bld.create();
					alert.setTitle(mContext.getString(R.string.admin_smallgroup));
					alert.show();
				}
			});

			// Delete is shown only for rows with isused Y, and it passes only mid.
			holder.AdminSmallGroupDelete.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					alt_bld.setMessage(mContext.getString(R.string.admin_smallgroup_delete)).setCancelable(
							false).setPositiveButton(mContext.getString(R.string.actdelete),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									AdminSmallGroupActivity.SmallGroupDelete(minmullist.get(position).get("mid"));
								}
							}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = alt_bld.create();
					alert.setTitle(mContext.getString(R.string.admin_smallgroup));
					alert.show();
				}
			});
		}
		return convertView;
	}
	public int getCount() {
		return minmullist.size();
	}

	public Object getItem(int position) {
		return minmullist.get(position);
	}

	/**
	 * The index serves as the id, so ids shift when earlier rows are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	// Fades an image in only the first time its URI is displayed.
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so all instances of this listener share one record of shown URIs while the class
		 * is loaded; entries are only ever added, and contains scans the whole list.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap means the load failed, so no fade runs and the URI is not
                // recorded, leaving a later successful load free to fade in.
                if (loadedImage != null) 
                {
                        ImageView imageView = (ImageView) view;
                        boolean firstDisplay = !displayedImages.contains(imageUri);
                        if (firstDisplay) 
                        {
                                // The fade runs for 500 ms, and the URI is recorded so later
                                // displays of it skip the animation.
                                FadeInBitmapDisplayer.animate(imageView, 500);
                                displayedImages.add(imageUri);
                        }
                }
		}
	}
	
	/**
	 * Holds a row's child views in the view tag so lookups happen only when the row is first
	 * inflated.
	 */
	public class ViewHolder
	{
		boolean addImg = true;
		TextView SmallGroupInvitationTitle;
		TextView SmallGroupInvitationLeader;
		Button SmallGroupInvitationJoinBtn;
		Button SmallGroupInvitationDelBtn;
		Button AdminSmallGroupDelete;
	}
}
