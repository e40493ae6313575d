/*
 * Backs a two-level comment list in which each group row is one comment map from the list handed
 * in. Its children are replies parsed on demand from that map's "comment_comment" JSON array
 * string. The count, child lookup and child view calls each re-run getChildCountData, which clears
 * and refills the single childData list, so the list it returns holds only the most recently
 * parsed group. Group and reply rows show a menu only when the row's "writer" equals userIdTxt.
 * Choices made in the dialogs go out through three optional listeners registered by the setters,
 * and nothing is reported while a listener is null.
 */
package kr.co.alsatia.camper.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableListAdapter extends BaseExpandableListAdapter
{	
	/**
	 * One listener instance serves every avatar load; its fade-in state is the static list in
	 * AnimateFirstDisplayListener, shared by all adapters of this class.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private Context context;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show through this
	 * adapter; group index n maps straight to index n here.
	 */
	private ArrayList<HashMap<String, String>> mList;
	/**
	 * Rebuilt on every getGroupView call and then used for that row's avatar load.
	 */
	DisplayImageOptions options;
	
	private onGroupMoreBtnListener morebtnCallback = null;
	private onCommentCommentBtnListener commentBtnCallback = null;
	private onCommentCommentDelBtnListener commentDelBtnCallback = null;

	/**
	 * Scratch list owned by getChildCountData; its contents are replaced on each parse, so a
	 * reference kept across calls changes under the holder.
	 */
	private ArrayList<HashMap<String, String>> childData = new ArrayList<HashMap<String, String>>();

	public ExpandableListAdapter(Context _context ,ArrayList<HashMap<String, String>> _mList)
	{
		context = _context;
		mList = _mList;
	}

	@Override
	public int getGroupCount()
	{
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Re-parses the group's JSON on every call, so the count always matches the group's
		// current "comment_comment" value; malformed JSON yields an empty list.
		return getChildCountData(groupPosition,mList).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// The list read here is childData right after re-parsing this group, so childPosition must
		// be below the reply count from that same group's JSON.
		return getChildCountData(groupPosition,mList).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// Ids are positions: group n has id n and each child id is its index within its group, so
		// children of different groups share ids.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		View v = convertView;
		final DealHolder holder;
		
		// Inflate and look up the views only for a new row; a recycled row brings its holder in
		// its tag.
		if (v == null)
		{
			holder = new DealHolder();
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.comment_list, null);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.description = (TextView) v.findViewById(R.id.description);
			holder.date = (TextView)v.findViewById(R.id.date);
			holder.member_img = (ImageView)v.findViewById(R.id.img);
			holder.commentMoreBtn = (ImageView)v.findViewById(R.id.comment_more_btn);
			holder.commentCommnetBtn = (ImageView)v.findViewById(R.id.comment_comment_btn);
			v.setTag(holder);
		} else
		{
			holder = (DealHolder) v.getTag();
		}
		
		// Rounds the avatar with radius 100 and shows the app icon while loading and when the URL
		// is empty or fails; images are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()	
		.displayer(new RoundedBitmapDisplayer(100))		    			
		.showStubImage(R.drawable.icon)
		.showImageForEmptyUri(R.drawable.icon)
		.showImageOnFail(R.drawable.icon)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)				   
		.bitmapConfig(Bitmap.Config.RGB_565)		   
		.build();
		
		final HashMap<String, String> data = mList.get(position);
		
		if(data != null)
		{
			// Non-writers get an empty menu, a hidden button and flag 0; writers get one entry and
			// flag 1, which DialogRadio needs before it asks to confirm.
			String[] categoryArray = {};
			int flag = 0;
			
			// Only the writer of the comment gets the delete option
			if(WooriAppUtil.userIdTxt.equals(data.get("writer")))
			{
				holder.commentMoreBtn.setVisibility(View.VISIBLE);
				final String[] categor = new String[] { "삭제" };
				categoryArray = categor;
				flag = 1;
			}
			else
				holder.commentMoreBtn.setVisibility(View.INVISIBLE);
			
			// Final copies let the click listener capture them; the listener is replaced on each
			// bind, so a recycled row never keeps an older row's position.
			final String[] ss = categoryArray;
			final int categoryFlag = flag;
			
			// The avatar URL is base plus file name, e.g. "b/" and "p.png" give "b/p.png"; a
			// missing file name appends the text "null".
			String profile = data.get("profile_imageurl");
			String a = data.get("profile_image");
			profile += a;
			
			ImageLoader.getInstance().displayImage(profile, holder.member_img ,options, animateFirstListener);
			
			// Only the text before the first space is shown, so "X Y" shows "X"; a value with no
			// space is shown whole.
			String[] dateArray = data.get("reg_date").split(" ");
			
			holder.title.setText(data.get("name"));
			holder.description.setText(data.get("content"));
			holder.date.setText(dateArray[0]);
			
			holder.commentMoreBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogRadio(position, categoryFlag, ss);
				}
			});
			
			holder.commentCommnetBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes this comment's content as the dialog title, plus its mid and writer,
					// which come back in the reply callback.
					dialogComment_Comment(data.get("content"), data.get("mid"), data.get("writer"));
				}
			});
		}
		
		return v;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		View v = convertView;
		final ChildDealHolder holder;
		
		if (v == null)
		{
			holder = new ChildDealHolder();
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.comment_comment_list, null);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.description = (TextView) v.findViewById(R.id.description);
			holder.date = (TextView)v.findViewById(R.id.date);
			holder.member_img = (ImageView)v.findViewById(R.id.img);
			holder.commentMoreBtn = (ImageView)v.findViewById(R.id.comment_more_btn);
			v.setTag(holder);
		} else
		{
			holder = (ChildDealHolder) v.getTag();
		}
		// Re-parses this group's replies; the map taken out is a fresh HashMap, so the click
		// listener below keeps its own reply even after childData is cleared again.
		final HashMap<String, String> data = getChildCountData(
				groupPosition, mList).get(childPosition);
		
		Log.d("MJ","Child data : " + data.toString());
		
		if(data != null)
		{
			String[] categoryArray = {};
			int flag = 0;
			
			// Only the writer of the reply gets the delete option
			if(WooriAppUtil.userIdTxt.equals(data.get("writer")))
			{
				holder.commentMoreBtn.setVisibility(View.VISIBLE);
				final String[] categor = new String[] { "삭제" };
				categoryArray = categor;
				flag = 1;
			}
			else
				holder.commentMoreBtn.setVisibility(View.INVISIBLE);
			
			final String[] ss = categoryArray;
			final int categoryFlag = flag;
			
			String profile = data.get("profile_imageurl");
			profile += data.get("profile_image");
			
			// Same first-token date rule as group rows.
			String[] dateArray = data.get("reg_date").split(" ");
			
			holder.title.setText(data.get("name"));
			holder.description.setText(data.get("content"));
			holder.date.setText(dateArray[0]);
			
			holder.commentMoreBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the reply's mid is handed on; neither group nor child position reaches
					// the delete path.
					DialogRadioDel(categoryFlag, ss, data.get("mid"));
				}
			});
		}
		
		return v;
	}
	
	class DealHolder
	{
		TextView title;
		TextView description;
		TextView date;
		ImageView member_img;
		ImageView commentMoreBtn;
		ImageView commentCommnetBtn;
	}
	
	class ChildDealHolder
	{
		TextView title;
		TextView description;
		TextView date;
		ImageView member_img;
		ImageView commentMoreBtn;
	}
			
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{
		 /**
		  * Static, so every listener instance of this class shares it and a URI fades in only the
		  * first time it loads in the process; entries are never removed, so it grows with each
		  * distinct URI.
		  */
		 static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	
		 @Override
		 public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		 {
		   // A failed load gives no bitmap, so neither the animation nor the bookkeeping happens
		   // and the next success still fades in.
		   if (loadedImage != null)
		   {
		     ImageView imageView = (ImageView) view;
		     
		     boolean firstDisplay = !displayedImages.contains(imageUri);
		     
		     if (firstDisplay)
		     {
		       // 500 ms fade; the URI is recorded afterwards, so later loads of it, including into
		       // recycled rows, appear without animation.
		       FadeInBitmapDisplayer.animate(imageView, 500);
		       displayedImages.add(imageUri);
		     }
		     
		   }
		 }
	}

	public static interface onGroupMoreBtnListener
	{
		/**
		 * The action is 1 when the writer confirms deletion of the comment at position and 2 when
		 * they cancel it.
		 */
		void onGroupMoreClick(int action, int position);
	}
	
	/**
	 * Implementations receive three strings in order: the parent comment's mid, its writer and the
	 * typed reply text.
	 */
	public static interface onCommentCommentBtnListener
	{
		void onCommentCommentClick(String... action);
	}
	
	/**
	 * Receives one string, the mid of the reply to delete.
	 */
	public static interface onCommentCommentDelBtnListener
	{
		void onCommentCommentDelClick(String... action);
	}

	/**
	 * Each setter replaces any earlier listener; passing null silences that event.
	 */
	public void setOnGroupMoreBtnClickListener(onGroupMoreBtnListener callback)
	{
		morebtnCallback = callback;
	}
	
	public void setOnCommentCommentBtnClickListener(onCommentCommentBtnListener callback)
	{
		commentBtnCallback = callback;
	}
	
	public void setOnCommentCommentDelBtnClickListener(onCommentCommentDelBtnListener callback)
	{
		commentDelBtnCallback = callback;
	}
	
	/**
	 * position is the comment's group position, handed on to the group callback.
	 */
	private void DialogRadio(final int position, final int categoryFlag, final String[] categoryArray)
	{

		// Choosing item 0 with flag 1 opens a non-cancelable confirmation; any other case closes
		// the menu without reporting.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("항목선택");
		builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	
		        switch (which) {
		            case 0:
		                AlertDialog.Builder alt_bld;
		                
		                // Flag 1 is set only for the comment's writer, so others never reach the
		                // confirmation.
		                if(categoryFlag == 1)
		                {
		                    alt_bld = new AlertDialog.Builder(context);
		                    alt_bld.setMessage(context.getString(R.string.remove_comment))
		                    .setCancelable(false)
		                    .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
		    		        public void onClick(DialogInterface dialog, int id) {
		    		        	
		    		        	if(morebtnCallback != null)
		    		        		morebtnCallback.onGroupMoreClick(1, position);
		    		        }
		                    })
		                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
		    		        public void onClick(DialogInterface dialog, int id)
		    		        {
		    		        	if(morebtnCallback != null)
		    		        		morebtnCallback.onGroupMoreClick(2, position);
		    		            dialog.cancel();
		    		        }
		    		    });
		                    AlertDialog alert = alt_bld.create();
		    		        alert.setTitle(context.getString(R.string.alerts));
		    		        alert.show();
		    			}
		            break;
		        }
		    	// The menu is dismissed for every choice, after any confirmation dialog has been
		    	// shown.
		    	dialog.dismiss();
		    }
		});
		
		AlertDialog alert = builder.create();
		alert.show();	
	}
	
	private void dialogComment_Comment(String originComment, final String comment_mid, final String comment_writer)
	{
		// Shows a prompt titled with the comment being answered, holding one EditText; the text is
		// read only on confirm, so an empty field sends an empty string.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(originComment);
		alertDialog.setMessage("답글을 입력해주세요");

		final EditText editText = new EditText(context);
		alertDialog.setView(editText);


		alertDialog.setPositiveButton("확인",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
			        	if(commentBtnCallback != null)
			        	{
			        		String[] args = {comment_mid, comment_writer, editText.getText().toString()};
			        		commentBtnCallback.onCommentCommentClick(args);
			        	}					
					}
				});

		alertDialog.setNegativeButton("닫기",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertDialog.show();
	}
	
		private void DialogRadioDel(final int categoryFlag, final String[] categoryArray, final String mid)
		{

			// Same menu and confirmation flow as DialogRadio, but only yes reports; cancel closes
			// the dialog without calling a listener.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("항목선택");
			builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	
			        switch (which) {
			            case 0:
			                AlertDialog.Builder alt_bld;
			                
			                if(categoryFlag == 1)
			                {
			                    alt_bld = new AlertDialog.Builder(context);
			                    alt_bld.setMessage(context.getString(R.string.remove_comment))
			                    .setCancelable(false)
			                    .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
			    		        public void onClick(DialogInterface dialog, int id) {
			    		        	
			    		        	if(commentDelBtnCallback != null)
			    		        	{
			    		        		String[] args = {mid};
			    		        		commentDelBtnCallback.onCommentCommentDelClick(args);
			    		        		
			    		        		Log.d("MJ 대댓글 삭제 param : ", args[0]);
			    		        	}
			    		        }
			                    })
			                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			    		        public void onClick(DialogInterface dialog, int id)
			    		        {
			    		            dialog.cancel();
			    		        }
			    		    });
			                    AlertDialog alert = alt_bld.create();
			    		        alert.setTitle(context.getString(R.string.alerts));
			    		        alert.show();
			    			}
			            break;
			        }
			    	dialog.dismiss();
			    }
			});
			
			AlertDialog alert = builder.create();
			alert.show();	
		}
	
	// Parses the group's "comment_comment" JSON into the shared childData list
	private ArrayList<HashMap<String, String>> getChildCountData(int groupPosition,
																 ArrayList<HashMap<String, String>> mList)
	{
		
		String comment_comment = mList.get(groupPosition).get("comment_comment");
		Log.d("MJ","comment_comment : " + comment_comment);
		
		try
		{
			// Parsing runs before clear, so a failure here still lands in the catch, which clears
			// too; either way the list never keeps another group's replies.
			JSONArray jsonAaray = new JSONArray(comment_comment);
		
			childData.clear();
			
			for(int i = 0; i < jsonAaray.length(); i++)
			{
				// getString throws on any of the fourteen keys below being absent, and the catch
				// then drops every reply of this group, not just the bad one.
				JSONObject subdata = (JSONObject) jsonAaray.get(i);
			
				HashMap<String, String> child = new HashMap<String,String>();
				
				child.put("mid", subdata.getString("mid"));
				child.put("bbs_group", subdata.getString("bbs_group"));
				child.put("bbs_mid", subdata.getString("bbs_mid"));
				child.put("comment_mid", subdata.getString("comment_mid"));
				child.put("writer", subdata.getString("writer"));
				child.put("title", subdata.getString("title"));
				child.put("content", subdata.getString("content"));
				child.put("hit", subdata.getString("hit"));
				child.put("likes", subdata.getString("likes"));
				child.put("recommend", subdata.getString("recommend"));
				child.put("police", subdata.getString("police"));
				child.put("reg_date", subdata.getString("reg_date"));
				child.put("name", subdata.getString("name"));
				child.put("user_mid", subdata.getString("user_mid"));
				
				childData.add(child);
				
				Log.d("MJ","childData : " + childData.toString());
			}
		}
		catch(JSONException e)
		{
			childData.clear();
			e.printStackTrace();
			Log.d("MJ expandable Adatper exception : ", e.toString());
		}
		
		// Returns the shared list itself, not a copy.
		return childData;
	}
}
