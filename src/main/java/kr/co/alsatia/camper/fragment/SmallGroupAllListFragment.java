/*
 * Shows a paged, searchable, pull-to-refresh list of small groups, fetching rows from
 * WooriAppParser on background AsyncTasks and offering a popup per row to join, visit, edit or
 * delete the group. The full row list, paging counters and search text are static and shared by
 * the tasks and dialogs. getSmallGroupAllList replaces the list with page one and binds a new
 * adapter; scrolling near the end then appends later pages through setRequestData and
 * getSmallGroupAllPageList. Join and delete results appear through alertMsg, whose OK button
 * reloads page one. ThemeView builds the popup, which its buttons or myOnKeyDown close, with
 * popupFlag tracking whether one is open.
 */
package kr.co.alsatia.camper.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.LoginActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.SmallGroupCreateActivity;
import kr.co.alsatia.camper.SmallGroupViewActivity;
import kr.co.alsatia.camper.adapter.SmallGroupAllListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class SmallGroupAllListFragment extends SherlockFragment {
	
	Context mContext;
	public static SmallGroupAllListFragment instance;

	/**
	 * Static so the static getSmallGroupAllList and setSmallGroupJoin tasks can reach the list
	 * view and adapter without a fragment reference.
	 */
	private static PullToRefreshListView listview;	
	private static SmallGroupAllListAdapter adapter;
	
	/**
	 * Every row loaded so far: the page-one task replaces this list and the page task appends to
	 * it, so list positions index straight into it.
	 */
	private static ArrayList<HashMap<String, String>> smallGruopAllListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Buffer for a single later page, emptied before each fetch and copied into the full list
	 * afterwards.
	 */
	private ArrayList<HashMap<String, String>> smallGruopAllPageListData = new ArrayList<HashMap<String, String>>();
	private static WooriAppParser parser;
    private static Activity mActivity;
    public static HashMap<String, String> smallGroupJoinData = new HashMap<String, String>();
	/**
	 * mCurrentPage is the last page requested; mTotalPage comes from the first row's "total_page",
	 * and mItemCount is both the page size sent to the server and the scroll threshold.
	 */
	private static int mCurrentPage = 1;
	private static int mTotalPage = 0;
    private static int mItemCount = 20;
    /**
     * True while no later-page request is running; setRequestData clears it and the page task sets
     * it again, so only one page load runs at a time.
     */
    private boolean isLoading = true;
    private static String searchValue = "";
    private EditText searchInput;
    private Button searchInputBtn;
    private static TextView memberCount;
    
    private PopupWindow mPopupWindow;
    private String[] categoryArray = {"수정", "삭제"};
    private DisplayImageOptions mOptions;

	private HashMap<String, String> smallGroupResultData = new HashMap<String, String>();
    /**
     * Passed to startActivityForResult for the edit screen, and onActivityResult compares the
     * result code against this same value.
     */
    public int requestCode = 10010;
    
    /**
     * Set when a popup is shown and cleared by each path that closes it; ThemeView refuses to
     * build a second popup while it is set.
     */
    private boolean popupFlag = false;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.smallgroup_tab_all, null);
		
		instance = this;
		
		// The paging and search state is static and outlives the fragment, so it is reset every
		// time the view is rebuilt (with an empty search box).
		searchValue = "";
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
	    mItemCount = 20;
	    
	    parser = new WooriAppParser(getActivity());
	    
	    mActivity = getActivity();
	    
	    searchInput = (EditText) view.findViewById(R.id.search_input);
	    searchInputBtn = (Button) view.findViewById(R.id.search_input_button);
	    memberCount = (TextView) view.findViewById(R.id.member_count);
		
		searchInput.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Enter is consumed on both key down and key up without running a search, so
				// searching only starts from the button.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		
		new getSmallGroupAllList().execute("");
		
		listview = (PullToRefreshListView) view.findViewById(R.id.SmallGroup_ListView);
		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {		
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				searchValue = "";
				
				mCurrentPage = 1;
				if(smallGruopAllListData.size() != 0)
					smallGruopAllListData.clear();
				
				new getSmallGroupAllList().execute("");
			}
		});
		
		listview.setOnScrollListener(onScroll);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is shifted down by one before indexing the data, so a tap
				// at position 1 reads row 0.
				int iposition = position - 1;
				int i = 0;
				
				// A row whose "isjoin" is "1" opens the popup with flag 1 (visit); any other value
				// gives flag 0 (join).
				if(smallGruopAllListData.get(iposition).get("isjoin").equals("1"))
					i = 1;
	        	else
	        		i = 0;
				
				ThemeView(smallGruopAllListData.get(iposition).get("title"), smallGruopAllListData.get(iposition).get("content"), 
						smallGruopAllListData.get(iposition), i);
			}
		});
		
		searchInputBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The typed text becomes the shared search term used by both the first-page and
				// later-page requests.
				searchValue = searchInput.getText().toString();
				
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchInput.clearFocus();
				
				mCurrentPage = 1;
				
				if(smallGruopAllListData.size() != 0)
					smallGruopAllListData.clear();
				
				new getSmallGroupAllList().execute("");
			}			
		});
		
        return view;
	}
	
	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// Loads the next page when fewer than mItemCount rows remain from the first visible
			// one, e.g. 40 rows with row 25 on top gives 40 - 25 = 15 < 20, so page 2 is requested
			// if mTotalPage is above 1.
			if (totalItemCount - firstVisibleItem < mItemCount) {
				if(mCurrentPage < mTotalPage) {
					setRequestData(mCurrentPage+1);
				}
			}
		}
    };
	
    /**
     * Back closes an open popup first; only when none is showing does it finish the host activity.
     */
    public void myOnKeyDown(int key_code) {      
    	
        switch (key_code) {
        case KeyEvent.KEYCODE_BACK:
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
            	popupFlag = false;
            	mPopupWindow.dismiss();
            	
            } else {
            	getActivity().finish();
            }
            break;
        }
    }
	
    /**
     * Deletes a group; params are the row's "mid" then "table_id", and the parsed result is read
     * back on the UI thread.
     */
    public class setSmallGroupDelete extends AsyncTask<String, String, Void> {
    	   	    
	    @Override
	    protected void onPreExecute() {}
	  
	    @Override
	    protected Void doInBackground(String... params) {
	   	
	    	smallGroupResultData = parser.adminSmallGroupDelete(params[0], params[1]);    	
	    	    	
	        return null;
	    }

	    @SuppressWarnings("deprecation")
		@Override
	    protected void onPostExecute(Void unused) {
	    	try {
	 			// Only "error" equal to "success" with code "10000" counts as success and "10001"
	 			// as failure; any other code shows nothing.
	 			if(smallGroupResultData.get("error").equals("success") && smallGroupResultData.get("error_code").equals("10000")) {
	 				alertMsg(getActivity(), getString(R.string.small_group), getString(R.string.small_group_delete_success));
	 			} else if(smallGroupResultData.get("error_code").equals("10001")) {
	 				alertMsg(getActivity(), getString(R.string.small_group), getString(R.string.small_group_delete_failed));
	 			}
	 			
	 		} catch(Exception e) {	 			
	 			// A null result or a missing key throws inside the try block, which shows the
	 			// server error toast instead.
	 			Toast toast = Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT);
	 			toast.show();
	 			
	 			return;
	 		}
	    }
    }

    private class getSmallGroupAllPageList extends AsyncTask<String, Void, Void> {
    	@Override
    	protected void onPreExecute() {

    		if(smallGruopAllPageListData.size() != 0 ) 
    			smallGruopAllPageListData.clear();
    	}

        @Override
        protected Void doInBackground(String... args) {

        	// mCurrentPage was already advanced by setRequestData, so this fetches the page after
        	// the ones already shown.
        	smallGruopAllPageListData = parser.smallGroupAllList(searchValue, String.valueOf(mCurrentPage), String.valueOf(mItemCount));
        		
        	return null;
        }
        
        @SuppressWarnings("deprecation")
		@Override
        protected void onPostExecute(Void unused) {        	
	        
           try {     
        	   // Rows are appended in server order to the list the adapter was built on, then the
        	   // adapter is notified.
        	   if(smallGruopAllPageListData.size() != 0) {
        		   for(int i = 0; i < smallGruopAllPageListData.size(); i++)
        			   smallGruopAllListData.add(smallGruopAllPageListData.get(i));
        	   }
        	   
	            // Reopens the guard so the next scroll near the end can request another page.
	            isLoading = true;
	        
	            adapter.notifyDataSetChanged();
        	   	        
           } catch (Exception e) {
		   }
       }
    }    
	
	/**
	 * Ignored while a page request is running, which stops repeated onScroll calls from firing
	 * duplicate requests for the same page.
	 */
	private void setRequestData(int page){
		if(isLoading) {
			mCurrentPage = page;
			isLoading = false;
			new getSmallGroupAllPageList().execute("");
		}
	}

    static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by every listener instance and synchronized because image callbacks may arrive
		 * from several threads; each URI fades in only the first time it is shown.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if(loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				
				if (firstDisplay) {
					// Fades the image in over 500 ms, and the URI is then remembered so later
					// displays appear without animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			} else {
				ImageView imageView = (ImageView) view;
				// When no bitmap was loaded, the image view is hidden rather than left empty.
				imageView.setVisibility(View.GONE);
			}
		}
	}
    
	/**
	 * Loads page one with the current search term, replacing the whole row list, then builds and
	 * binds a fresh adapter and ends the pull-to-refresh animation.
	 */
	private static class getSmallGroupAllList extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			if(adapter != null)
				adapter.notifyDataSetChanged();
		
		}

		@Override
		protected Void doInBackground(String... args) {
			smallGruopAllListData = parser.smallGroupAllList(searchValue, String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			return null;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void unused) {        	   	          
		   
			try {
				// An empty result sets the count to "0" but still falls through to bind an
				// adapter, so the list shows empty.
				if(smallGruopAllListData.size() == 0) {
					memberCount.setText("0");
					listview.onRefreshComplete();
					
				} else {					
					// Paging totals are read only from the first row; e.g. "total_page" "3" allows
					// the scroll listener to request pages 2 and 3.
					mTotalPage = Integer.parseInt(smallGruopAllListData.get(0).get("total_page"));
					memberCount.setText(smallGruopAllListData.get(0).get("total_record"));
	        	} 
	        
		        adapter = new SmallGroupAllListAdapter(mActivity, R.layout.smallgroup_all_listrow, smallGruopAllListData);
		        listview.setAdapter(adapter);
		        listview.onRefreshComplete();
		   
			} catch (Exception e) {
				// If reading the totals throws, the list is still bound and the refresh indicator
				// still stopped, so the view is not left spinning.
				adapter = new SmallGroupAllListAdapter(mActivity, R.layout.smallgroup_all_listrow, smallGruopAllListData);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			}        				
	   }
	}  
	
	/**
	 * Static so it can be started from the popup; it uses the static parser and mActivity set in
	 * onCreateView.
	 */
	public static void SmallGroupJoin(String sid, String tid) {		
		new setSmallGroupJoin().execute(sid, tid);		
	}
	
	public static class setSmallGroupJoin extends AsyncTask<String, String, Void> {
		@Override
		protected void onPreExecute() {

		}

        @Override
        protected Void doInBackground(String... params) {
        	
        	smallGroupJoinData = parser.smallGroupJoin(params[0], params[1], "");
        	
	        return null;
        }
        
        @SuppressWarnings("deprecation")
		@Override
        protected void onPostExecute(Void unused) {
        	try {
        		// Same result codes as the delete task: "10000" with "success" means joined,
        		// "10001" shows the overlap failure message; errors are silently ignored here.
        		if(smallGroupJoinData.get("error").equals("success") && smallGroupJoinData.get("error_code").equals("10000")) {
        			alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_join_success));        			
        		} else if(smallGroupJoinData.get("error_code").equals("10001")) {
        			alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_join_failed_overlab));
        		}
	 		} catch(Exception e) {}
        }
    }
	
	public void ThemeView(String titleText, String contentText, final HashMap<String, String> data, final int flag) {
		
       // Only a logged-in, non-guest user gets the popup; a guest is sent to the login screen, and
       // any other state does nothing.
       if(!WooriAppUtil.bguest && WooriAppUtil.blogin){
           if(!popupFlag) {        	   
	           final View popupView = View.inflate(getActivity(), R.layout.popup_smallgroup, null);
	           
	           TextView title = (TextView) popupView.findViewById(R.id.popup_title);
	           TextView content = (TextView) popupView.findViewById(R.id.popup_content);
	           title.setText(titleText);
	           content.setText(contentText);
	           
	           ImageView img_bg = (ImageView) popupView.findViewById(R.id.popup_img);
	           
	           // The thumbnail URL is built by joining the row's "image_url" and "profile_image"
	           // values.
	           String strThumnail = data.get("image_url") + data.get("profile_image");
	           ImageLoader.getInstance().displayImage(strThumnail, img_bg, mOptions, animateFirstListener);
	           
	           ImageView setting_btn = (ImageView) popupView.findViewById(R.id.popup_setting);
	           setting_btn.setOnClickListener(new View.OnClickListener() {
				
	           @Override
	           public void onClick(View v) {
	        	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    			builder.setTitle("항목선택");
	    			builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
	    			    @Override
	    			    public void onClick(DialogInterface dialog, int which) {
	    			    	// Index 0 of categoryArray opens the create screen in edit mode with
	    			    	// this row's data; index 1 asks for confirmation before deleting.
	    			    	switch (which) {
	    		            case 0:
	    		            	Intent intent = new Intent(getActivity(), SmallGroupCreateActivity.class);
	    						intent.putExtra("smallGroupMap", data);
	    						intent.putExtra("write_type", "edit");
	    						startActivityForResult(intent, requestCode);

	    						popupFlag = false;

	    						mPopupWindow.dismiss();

	    		                 break;
	    		             case 1:
	    		            	 
	    		            	AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity()).setMessage(getActivity().getString(R.string.small_group_delete));
		    		    		alt_bld.setCancelable(false).setPositiveButton(getActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
		    		    		public void onClick(DialogInterface dialog, int id){
		    		    			// Delete is keyed by the row's "mid" and "table_id", the same
		    		    			// pair used for joining.
		    		    			String [] params = {data.get("mid"), data.get("table_id")};
		    		    			new setSmallGroupDelete().execute(params);		    		    			 		    			
		    		    			popupFlag = false;
		    		    			mPopupWindow.dismiss();
		    		    			dialog.dismiss();
		    		    		}
	    		    		}).setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
	    		    			public void onClick(DialogInterface dialog, int id){
	    		    			   dialog.cancel();
	    		    		    }
	    		    		});
	    		    		
	    		    		AlertDialog alert = alt_bld.create();
	    		    		alert.setTitle(getActivity().getString(R.string.small_group));
	    		    		alert.show();
	    		    						    		            	 
	    		                 break;
	    			    	}

	    		            dialog.dismiss();
	    			    }
	    			});

	    			AlertDialog alert = builder.create();
	    			alert.show();
	           }
			});
			
	           // The settings button is shown only when the row's "writer" equals the logged-in
	           // "userid".
	           if(data.get("writer").equals(WooriAppUtil.LoginData.get("userid")))
	        	   setting_btn.setVisibility(View.VISIBLE);
	           else
	        	   setting_btn.setVisibility(View.GONE);
	           
	           Button visit = (Button) popupView.findViewById(R.id.btn_visit);
	           Button cancel = (Button) popupView.findViewById(R.id.btn_cancel);
		       
	           // flag 0 labels the button for joining and makes a click run SmallGroupJoin; flag 1
	           // labels it for visiting and opens the group view.
	           if(flag == 0)
	        	   visit.setText("가입");
	           else
	        	   visit.setText("방문");
	           
	           visit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(flag == 0) {
						SmallGroupJoin(data.get("mid"), data.get("table_id"));
						popupFlag = false;
    					mPopupWindow.dismiss();
					} else {
						// A group with "isuseduser" equal to "N" only shows a toast; the popup is
						// still dismissed below.
						if(data.get("isuseduser").equals("N")) {
							Toast.makeText(getActivity(), getString(R.string.small_group_no_members).toString(), Toast.LENGTH_SHORT).show();
							popupFlag = false;
	    				} else {
	    					Intent intent = new Intent(getActivity(), SmallGroupViewActivity.class);
	    					intent.putExtra("smallGroupMap", data);
							startActivity(intent);
							popupFlag = false;
							
	    				}
					}
					
					mPopupWindow.dismiss();
				}
			});
	           
	           cancel.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						popupFlag = false;
						mPopupWindow.dismiss();
					}
				});
	           
	           
	           // Before API 24 the popup fills the screen and is shown from a posted Runnable,
	           // which is the only place popupFlag is set to true.
	           if (Build.VERSION.SDK_INT < 24) {
	        	   mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);    
	    	       mPopupWindow.setOutsideTouchable(false);
	    	       mPopupWindow.setAnimationStyle(-1);

	    	       popupView.post(new Runnable() {
	    	            public void run() {
	    	                if (mPopupWindow != null) {
	    	                	popupFlag = true;
	    	                	mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	    	                }
	    	            };
	    	       });
			    } else {  	
			    	View rootView = popupView.getRootView();
			        Rect rect = new Rect();
			        rootView.getWindowVisibleDisplayFrame(rect);
			        int[] xy = new int[2];
			        popupView.getLocationInWindow(xy);
			        
			        // The popup starts at the bottom of popupView's window position and reaches to
			        // the bottom of the visible frame, e.g. a top of 100 and height 200 give y =
			        // 300, and a frame bottom of 1800 makes it 1500 tall.
			        int y = xy[1] + popupView.getHeight();
			        int x = rect.bottom - y;
			        
			        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, x);
			        mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, y);
			    }
           }
       } else if(WooriAppUtil.bguest) {
   			// Guests see a toast, then the login screen starts in a cleared task and this activity
   			// finishes.
   			Toast.makeText(getActivity(), "로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT).show();
   			
   			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			
			startActivity(intent);
			getActivity().finish();
   		}
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
		if (resultCode == this.requestCode) {
			refreshList();
			
			// After an edit both this list and, when one exists, the "my groups" list are reloaded
			// from page one.
			if(SmallGroupMyListFragment.instance != null) {
				SmallGroupMyListFragment.instance.refreshList();
			}
		}
	}
	
	/**
	 * Resets the search and paging, reloads page one, and hides the soft keyboard from the search
	 * box.
	 */
	public void refreshList() {
		
		searchValue = "";
		
		mCurrentPage = 1;
		if(smallGruopAllListData.size() != 0)
			smallGruopAllListData.clear();
		
		new getSmallGroupAllList().execute("");
		
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		searchInput.clearFocus();
	}
	
	/**
	 * Static so the static join task can use it; pressing OK also clears the search and reloads
	 * page one, so the list reflects the join or delete.
	 */
	public static void alertMsg(Activity activity, String title, String msgs) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msgs).setPositiveButton("확인", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	searchValue = "";
				
				mCurrentPage = 1;
				if(smallGruopAllListData.size() != 0)
					smallGruopAllListData.clear();
				
				new getSmallGroupAllList().execute("");
	            dialog.dismiss();
	        }
	    }).show();
	}
}
