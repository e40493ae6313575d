/*
 * Shows a paged, searchable list of a small group's members, fetched through the parser on
 * background AsyncTasks. onCreateView resets paging, wires search, pull-to-refresh, row-click and
 * scroll listeners, and starts the first page load; scrolling near the end fetches the next page
 * and appends it to the shared list. Nearly all state is static and shared by every instance, so
 * static helpers can start kick and leader-entrust requests and reload the list afterwards. The
 * constructor taking mid and table id must have run first, because every parser call reads those
 * static fields.
 */
package kr.co.alsatia.camper.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.MemberViewActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.adapter.SmallGroupViewMemberListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class SmallGroupViewMemberFragment extends SherlockFragment {

	Context mContext;
	
    private EditText  searchInput;
    private Button    searchInputBtn;
	 
	/**
	 * Rows backing the adapter; each first-page load replaces this list and each later page is
	 * appended to it.
	 */
	private static ArrayList<HashMap<String, String>> smallGruopMemberListData = new ArrayList<HashMap<String, String>>();
	/**
	 * One fetched page, held until onPostExecute copies its rows into the main list.
	 */
	private static ArrayList<HashMap<String, String>> smallGruopMemberPageListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Result of the latest entrust or kick request, read through its "error" and "error_code"
	 * keys.
	 */
	public static HashMap<String, String>             smallGroupWithdrawData = new HashMap<String, String>();
	
	private static PullToRefreshListView listview;
	private static TextView              memberCount;
	private static SmallGroupViewMemberListAdapter adapter;
	private static Activity mActivity;
	private static WooriAppParser        parser;
	private static String mid;
	private static String table_id;
	/**
	 * True when any loaded row has admin_uid equal to WooriAppUtil.userIdTxt and level "10";
	 * handed to the adapter.
	 */
	private static boolean adminFlag = false;

	private static int mCurrentPage   = 1;
    private static int mTotalPage     = 0;
    /**
     * Page size sent to the parser and also the scroll threshold in onScroll.
     */
    private static int mItemCount     = 20;
    private static String searchValue = "";
    
    /**
     * Data index of the last tapped row, used by onActivityResult to name that member.
     */
    private int selectPosition = 0;
	
    /**
     * True while no page load is running; setRequestData clears it and the page task sets it back.
     */
    private boolean isLoading = true;
    
	public static final int DIALOG_FRAGMENT = 1;
	
	/**
	 * Values go into static fields, so the most recently constructed fragment decides mid and
	 * table_id for every task.
	 */
	public SmallGroupViewMemberFragment(String mid, String tableid) {
		super();
		SmallGroupViewMemberFragment.mid = mid;
		SmallGroupViewMemberFragment.table_id = tableid;
	}
	
	public SmallGroupViewMemberFragment(){
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	    View v = inflater.inflate(R.layout.smallgroup_member_awaiterlist, null);
	    
	    // Paging fields are static and outlive earlier instances, so they are reset for each new
	    // view.
	    isLoading   = true;
	    mCurrentPage= 1;
	    mTotalPage  = 0;
	    mItemCount  = 20;
	    
	    searchInput    = (EditText) v.findViewById(R.id.search_input);
	    searchInputBtn = (Button) v.findViewById(R.id.search_input_button);
	    
	    searchInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The Enter key is consumed here; a search runs only from the button.
                if(keyCode == KeyEvent.KEYCODE_ENTER)  { // 입력 키가 엔터 키일 경우
                    return true;
                }
                return false;
            }
        }); 
	    
	    memberCount = (TextView) v.findViewById(R.id.member_count); 
	    
		mActivity = getActivity();
		
		parser = new WooriAppParser(getActivity());
		
		// The task's onPostExecute runs on the UI thread after this method returns, by which time
		// listview below has been assigned.
		new getSmallGroupViewMemberList().execute("");
		
	    listview = (PullToRefreshListView) v.findViewById(R.id.SmallGroup_awaiterListView);
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent in = new Intent(getActivity(), MemberViewActivity.class);
					// The click position is one ahead of the data index, so position 1 reads
					// element 0.
					selectPosition = position - 1;
					in.putExtra("mid", smallGruopMemberListData.get(position - 1).get("user_mid"));
					in.putExtra("userid", smallGruopMemberListData.get(position - 1).get("userid"));
					// Request code 0 is not handled in onActivityResult, so returning from this
					// activity changes nothing here.
					startActivityForResult(in, 0);
				}
			});
	    
	    // Set a listener to be invoked when the list should be refreshed.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() { 
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh drops any search text and restarts at page 1; the list is emptied first
                // so stale rows disappear before the reload.
                searchValue = "";   
                mCurrentPage = 1;
                if (smallGruopMemberListData.size() != 0) {
                	smallGruopMemberListData.clear();
                	if (adapter != null) adapter.notifyDataSetChanged();
                }
                new getSmallGroupViewMemberList().execute("");
            }
        });
	    
        listview.setOnScrollListener(onScroll);
		
        searchInputBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text stays in static searchValue, so later page loads keep the same
                // filter.
                searchValue = searchInput.getText().toString();
                mCurrentPage = 1;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0); 
                searchInput.clearFocus();
                if (smallGruopMemberListData.size() != 0) {
                	smallGruopMemberListData.clear();
                	if (adapter != null) adapter.notifyDataSetChanged();
                }
            	new getSmallGroupViewMemberList().execute("");
            }
        });

	    return v;
	}
	  AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		    }

		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		        // Fires when fewer than mItemCount rows remain from the first visible one; with 40
		        // rows and first visible 25, 40 - 25 = 15 < 20, so page mCurrentPage + 1 is
		        // requested if more pages exist.
		        if(totalItemCount - firstVisibleItem < mItemCount){
		        	if (mCurrentPage < mTotalPage) {
			            setRequestData(mCurrentPage + 1);
		        	}
		        }
		    }
		};
		
		//페이지 추가다운로드가 필요할 때 사용
		private void setRequestData(int MorePageFlag) {
		    // onScroll fires repeatedly; the flag lets only one page request run, and mCurrentPage
		    // is advanced first so the task sends the new page number.
		    if(isLoading){
		    	mCurrentPage = MorePageFlag;
		        isLoading = false;
		        new getSmallGroupViewMemberPageList().execute("");
		    }
		}
   
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Only DIALOG_FRAGMENT (1) is handled, and selectPosition must still point at a row of
	        // the current list.
	        switch (requestCode) {
	        case DIALOG_FRAGMENT:
	            if(resultCode == Activity.RESULT_OK) { 
	            	AlertDialog.Builder alt_bld = new AlertDialog.Builder(mActivity);
		            alt_bld.setMessage("'" + smallGruopMemberListData.get(selectPosition).get("userid") + "' 해당 멤버에게 리더장을 위임하시겠습니까?")
		                   .setCancelable(false)
		                   .setPositiveButton(mActivity.getString(R.string.yes),
		                		new DialogInterface.OnClickListener() {
		                           // The Yes button only closes the dialog; no request is started
		                           // from here.
		                           public void onClick(DialogInterface dialog, int id) {

		                        	   dialog.dismiss();
		                           }
		                       }).setNegativeButton(mActivity.getString(R.string.cancel),
		                       new DialogInterface.OnClickListener() {
		                           public void onClick(DialogInterface dialog, int id) {
		                               dialog.cancel();
		                           }
		                       });
		               AlertDialog alert = alt_bld.create();
		               // Title for AlertDialog
		               alert.setTitle(mActivity.getString(R.string.small_group));
		               alert.show();
	            }
	            break;
	        }
		}
		

	    /**
	     * Static so code without a fragment reference can kick a member by mid, using the static
	     * activity, parser and ids.
	     */
	    public static void SmallGroupViewMemberCompulsion(String mid){
	    	 String[] params = new String[]{
	    				 mid
	    	 };
	    	 new setSmallGroupViewMemberCompulsion().execute(params); // 스몰그룹 강퇴
	    }
	    
	    /**
	     * Sends both the member's mid and userid to the entrust request.
	     */
	    public static void SmallGroupViewMemberAdminEntrust(String usermid, String userid){
	    	 String[] params = new String[]{
	    				 usermid, userid
	    	 };
	    	 new setSmallGroupViewMemberAdminEntrust().execute(params); // 스몰그룹 리더 임명
	    }	
	    /**
	     * 정보 공지 메세지관련 Dialog
	     */
	    public static void alertMsg(Activity activity, String title, String msgs) {
	    	// Pressing OK clears the search, returns to page 1 and reloads, so the list reflects
	    	// the server after a change.
	    	AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
	    	dlgAlert.setTitle(title);
	    	dlgAlert.setMessage(msgs);
	    	dlgAlert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
	    	// positive button logic
		    	public void onClick(DialogInterface dialog, int which) {
		    		dialog.dismiss();
		    	    searchValue = "";   
	                mCurrentPage = 1;
	                if (smallGruopMemberListData.size() != 0) {
	                	smallGruopMemberListData.clear();
	                	if (adapter != null) adapter.notifyDataSetChanged();
	                }
	                new getSmallGroupViewMemberList().execute("");
	            
		    	}
	    	});
	    	dlgAlert.show();
    	}
	    
	/**
	 * Reloads with the current search text and page, unlike refresh, which resets both.
	 */
	public void updateLIst() {
		new getSmallGroupViewMemberList().execute("");
	}

	/**
	 * Replaces the whole member list with the parser's result for the current page; the execute
	 * parameter is not read.
	 */
	private static class getSmallGroupViewMemberList extends    AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			// mCurrentPage and mItemCount are passed as strings, e.g. "1" and "20".
			smallGruopMemberListData = parser.smallGroupViewMemberList(mid,table_id,"Y",searchValue,String.valueOf(mCurrentPage),String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// Any exception here, such as a missing key or non-numeric total_page, is swallowed
			// and leaves the view as it was.
			try {
				if (smallGruopMemberListData.size() != 0) {
					// Paging totals come only from the first row; an empty result shows a count of
					// 0 and keeps mTotalPage unchanged.
					mTotalPage = Integer.parseInt(smallGruopMemberListData.get(0).get("total_page"));
					memberCount.setText(smallGruopMemberListData.get(0).get("total_record"));
				} else {
					memberCount.setText("0");
					listview.onRefreshComplete();
				}
				
				adminFlag = false;
				
				for(int i=0;i < smallGruopMemberListData.size();i++){
					if(smallGruopMemberListData.get(i).get("admin_uid").equals(WooriAppUtil.userIdTxt) && smallGruopMemberListData.get(i).get("level").equals("10")){
						adminFlag = true;
					}
				}
				// A new adapter is built because the list object itself was replaced; page loads
				// instead notify the existing adapter.
				adapter = new SmallGroupViewMemberListAdapter(mActivity,R.layout.smallgroup_view_tab_member_listrow,smallGruopMemberListData, adminFlag);
				
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			
			} catch (Exception e) {

			}
		}
	}
	/**
	 * Fetches the page in mCurrentPage and appends its rows to the main list.
	 */
	private class getSmallGroupViewMemberPageList    extends    AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			
			if (smallGruopMemberPageListData.size() != 0) {
				smallGruopMemberPageListData.clear();
            }			
		}

		@Override
		protected Void doInBackground(String... params) {
			// Uses the same search text as the first page, so appended rows match the current
			// filter.
			smallGruopMemberPageListData = parser.smallGroupViewMemberList(mid,table_id,"Y",searchValue,String.valueOf(mCurrentPage),String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				if (smallGruopMemberPageListData.size() != 0) {
					for (int i = 0; i < smallGruopMemberPageListData.size(); i++) {
						smallGruopMemberListData.add(smallGruopMemberPageListData.get(i));
		            }
				} 
				
				// The guard reopens even when the page came back empty, letting onScroll ask
				// again.
				isLoading= true;
				adapter.notifyDataSetChanged();
				
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Hands group leadership to a member; success requires error "success" and error_code "10000",
	 * while "10001" shows the failure message and any other code shows nothing.
	 */
	public static class setSmallGroupViewMemberAdminEntrust extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(String... params) {
			smallGroupWithdrawData = parser.smallGroupViewMemberAdminEntrust(mid,table_id,params[0],params[1]);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				if (smallGroupWithdrawData.get("error").equals("success") && smallGroupWithdrawData.get("error_code").equals("10000")) {
					
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_member_entrust));
					// The list reloads here and again when the OK button of the message dialog is
					// pressed.
					new getSmallGroupViewMemberList().execute("");
					
				}else if(smallGroupWithdrawData.get("error_code").equals("10001")){
					
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_member_entrust_failed));
				}
			} catch (Exception e) {

			}
		}
	}	
	/**
	 * Kicks a member by mid, with the same success and failure codes as the entrust task.
	 */
	public static class setSmallGroupViewMemberCompulsion extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(String... params) {
			smallGroupWithdrawData = parser.smallGroupViewMemberCompulsion(mid,table_id,params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				if (smallGroupWithdrawData.get("error").equals("success") && smallGroupWithdrawData.get("error_code").equals("10000")) {
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_member_compulsion));
					new getSmallGroupViewMemberList().execute("");
					
				}else if(smallGroupWithdrawData.get("error_code").equals("10001")){
					
					// A failed kick reuses the invitation-withdraw failure text.
					alertMsg(mActivity, mActivity.getString(R.string.small_group), mActivity.getString(R.string.small_group_invitation_withdraw_failed));
				}
			} catch (Exception e) {

			}
		}
	}	
}
