/*
 * Shows a paged, searchable list of the user's messages and lets the user open, send and delete
 * them. A full reload sets the page back to 1, empties messageListData and runs getMessageList,
 * which swaps in a fresh list and a new adapter. Scrolling near the end runs getPageMessageList,
 * which appends the next page to that same list. searchFilter, searchValue, mCurrentPage and
 * mItemCount are shared by every fetch and are read on the background thread, so they must be set
 * before a task is started.
 */
package kr.co.alsatia.camper;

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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.adapter.MessageListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;

public class MessageListActivity extends BaseActivity implements OnClickListener{

	Context mContext;
	private PullToRefreshListView listview;
	private MessageListAdapter adapter;
	/**
	 * Rows currently shown and the list the adapter is built on. Page fetches append to it and
	 * reloads clear it, but a page-1 fetch replaces it with a new list object.
	 */
	private ArrayList<HashMap<String, String>> messageListData = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds one extra page until its rows are copied into messageListData.
	 */
	private ArrayList<HashMap<String, String>> messagePageListData = new ArrayList<HashMap<String, String>>();
	
	public HashMap<String, String> messageResultData = new HashMap<String, String>();
	private WooriAppParser parser; 
	private boolean adminFlag = false;   
	public final int DIALOG_FRAGMENT = 1;
	private Activity mActivity;
	private int selectPosition = 0;
	private TextView searchCategory;
	private EditText searchInput;
	private Button searchInputBtn;
	private String searchValue ="";
	private int requestCode = 10001;
	
	//paging
	private boolean isLoading = true;
	private int mCurrentPage = 1;
	/**
	 * Page count taken from total_page of the first row; scroll paging stops once mCurrentPage
	 * reaches it.
	 */
	private int mTotalPage = 0;
	/**
	 * Also used as the scroll threshold in onScroll.
	 */
	private int mItemCount = 20; //한페이지에서 불러올 글의 수
	private int RESULT_CODE = 0; //결과코드
	/**
	 * Points at the live activity from onCreate until onDestroy, and is null otherwise.
	 */
	public static MessageListActivity instance = null;
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	/**
	 * Index of the chosen entry in categoryArray, as a string; "0" selects the first entry.
	 */
	private String searchFilter = "0";
	private String[] categoryArray = {"전체","보낸쪽지","받은쪽지","안읽은쪽지"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list);
		mActivity = this;
		instance = this;
		parser = new WooriAppParser(MessageListActivity.this);
		
		// Safe to start before the views are looked up: onPostExecute runs on the main thread, so
		// it cannot touch listview until onCreate has returned.
		new getMessageList().execute("");
		searchCategory = (TextView) findViewById(R.id.search_category);
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInputBtn = (Button) findViewById(R.id.search_input_button);
		searchInput.setOnKeyListener(new OnKeyListener() { 	// 검색창의 엔터(Enter)키 입력은 소비
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Because Enter is swallowed here, a search only starts from the button.
				return keyCode == KeyEvent.KEYCODE_ENTER;
			}
		});
		
		searchCategory.setOnClickListener(this);
		
		// Re-set to the same values as the field initializers.
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;
		searchFilter = "0";
		
		listview = (PullToRefreshListView) findViewById(R.id.SmallGroup_BoardListView);
		listview.setOnItemClickListener(new OnItemClickListener() { 
			@Override 
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				
				//화면 전환 하면서 메세지 코드 넘기기 
				Intent intent = new Intent(MessageListActivity.this,NewsAlarmMessageActivity.class);
				// The pull-to-refresh list counts its header row as position 0, so position 1 maps
				// to index 0 of messageListData.
				intent.putExtra("message", messageListData.get(position-1).get("content"));
				intent.putExtra("message_mid", messageListData.get(position-1).get("mid"));
				startActivity(intent);
				// The row is marked read locally so the list redraws it at once, without a
				// refetch.
				messageListData.get(position-1).put("isread", "Y");
				adapter.notifyDataSetChanged();
			} 
		});
		
		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh keeps the current filter and search text, while the category and
				// delete paths clear the search text.
				mCurrentPage = 1;
				if( messageListData.size() != 0 ){
					// Emptying the list first makes the adapter show nothing while page 1 loads.
					messageListData.clear();
					if( adapter != null ) adapter.notifyDataSetChanged();
				}
				new getMessageList().execute("");
			}
		});

		searchInputBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is read only here, so typing without pressing the button does not
				// change later fetches.
				searchValue = searchInput.getText().toString();
				mCurrentPage = 1;
				  
				InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchInput.clearFocus();

				if(messageListData.size() != 0){
					messageListData.clear();
					if( adapter != null ) adapter.notifyDataSetChanged();
				}
				new getMessageList().execute("");
			}
		});
		
		listview.setOnScrollListener(onScroll);
		
		setCustomActionbar();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so instance does not keep a destroyed activity.
		instance = null;
	}
	
	private void setCustomActionbar() {
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(MessageListActivity.this.getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		
		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		((TextView)mCustomActionbar.findViewById(R.id.logo)).setText("쪽지함");
		
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();

		invalidateOptionsMenu();
		
		ImageView btnLeft = (ImageView)mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView)mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		// The right button is hidden, so only the left one can be tapped; in onClick both finish
		// the activity.
		btnRight.setVisibility(View.INVISIBLE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only returns from MessageSend match, and the result code is ignored, so any return from
		// the send screen reloads page 1 with the search text cleared. The parameter shadows the
		// field, hence this.requestCode.
		if(requestCode == this.requestCode) {
			searchValue = "";
			mCurrentPage = 1;
			if(messageListData.size() != 0){
				messageListData.clear();
				if( adapter != null ) adapter.notifyDataSetChanged();
			}
			new getMessageList().execute("");
		}
	}
	
	private class getMessageList extends AsyncTask<String, Void, Void>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... urls) {
			
			// Replaces the list reference rather than filling it, so the adapter still holds the
			// old, cleared list until onPostExecute builds a new one.
			messageListData = parser.MessageList(searchFilter, searchValue, String.valueOf(mCurrentPage),String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				if( messageListData.size() != 0 ){
					mTotalPage = Integer.parseInt(messageListData.get(0).get("total_page"));
				}else{
					// With no rows, mTotalPage keeps its previous value, and the empty list is
					// still bound below.
					listview.onRefreshComplete();
				}
				
				// 쪽지 어댑터 생성
				adapter = new MessageListAdapter(mActivity, R.layout.message_list_listrow, messageListData);

				// 어댑터를 리스트뷰에 셋팅
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
				
			} catch (Exception e) {
				// Any failure, such as a missing or non-numeric total_page, still ends the
				// refreshing state, and the previously bound adapter stays in place.
				listview.onRefreshComplete();
			}
			
		}

	}
	/**
	 * Uses startActivityForResult, so coming back from the send screen triggers the reload in
	 * onActivityResult.
	 */
	public void MessageSend(String userid) {
		Intent intent = new Intent(this,MemberMessageSendActivity.class);
		intent.putExtra("to_userid", userid);
		intent.putExtra("message_flag", true);
		startActivityForResult(intent, requestCode);
	}
	public void MessageDelete(String mid) {
		// AsyncTask takes varargs, so the single id is wrapped in a one-element array and read
		// back as urls[0].
		String[] message = new String[1];
		message[0] = mid;
		new setMessageDelete().execute(message);
	}
	public class setMessageDelete extends AsyncTask<String, Void, Void>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... urls) {
			messageResultData = parser.messageDelete(urls[0] );
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			
			try {
				// A delete counts as done only when error is "success" and error_code is "10000";
				// the list then reloads from page 1 with the search text cleared.
				if(messageResultData.get("error").equals("success") && messageResultData.get("error_code").equals("10000")){
					searchValue = "";
					mCurrentPage = 1;
					if(messageListData.size() != 0){
						messageListData.clear();
						if( adapter != null ) adapter.notifyDataSetChanged();
					}
					new getMessageList().execute("");
				}else if(messageResultData.get("error_code").equals("10001")){
					alertMsg(mActivity,mActivity.getString(R.string.message_list), mActivity.getString(R.string.message_delete_failed));
				}
			
			} catch (Exception e) {}
			
		}

	}
	
	/**
	 * Shows a dialog whose single button only dismisses it.
	 */
	public void alertMsg(Activity contexts , String title, String msgs) {
		new AlertDialog.Builder(contexts).setTitle(title).setMessage(msgs).setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
	}
	
	private void DialogRadio(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("카테고리 선택");
		// which is the tapped index in categoryArray; tapping the third entry gives 2, so
		// searchFilter becomes "2".
		builder.setItems(categoryArray, new DialogInterface.OnClickListener(){
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
              searchCategory.setText(categoryArray[which]);
              searchFilter = String.valueOf(which);
              searchValue = "";
              mCurrentPage = 1;
              if( messageListData.size() != 0 ){
				messageListData.clear();
				if( adapter != null ) adapter.notifyDataSetChanged();
			  }
              new getMessageList().execute("");
              dialog.dismiss();
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.bt_left){
			finish();
		} else if(id == R.id.bt_arrow){
			finish();
		} else if (id == R.id.search_category ){
			DialogRadio();
		}
	}
	
	/**
	 * isLoading works as a gate, where true means no page request is running. It is set false here
	 * and set true again only after a page's rows are appended, so repeated scroll events start
	 * one request at a time.
	 */
	private void setRequestData(int page) {     
    	if (isLoading) {
    		// mCurrentPage advances before the task starts because doInBackground reads it.
    		mCurrentPage = page;
    		isLoading = false;
            new getPageMessageList().execute("");
        }
    }

	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// For example, with 40 rows loaded and first visible row 21, 19 rows remain, which is
			// under 20, so the next page is requested if the server reported more pages.
			if( (totalItemCount - firstVisibleItem) < mItemCount && mCurrentPage < mTotalPage ){
				setRequestData(mCurrentPage+1);
			}
		}		
	};
	
	private class getPageMessageList extends AsyncTask<String, Void, Void>{

		@Override
		protected void onPreExecute() {
			if( messagePageListData.size() != 0 ){
				messagePageListData.clear();
			}
		}

		@Override
		protected Void doInBackground(String... urls) {
			// Replaces the buffer reference with the parser's result for the page set in
			// setRequestData.
			messagePageListData = parser.MessageList(searchFilter, searchValue, String.valueOf(mCurrentPage),String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				if(messagePageListData.size() != 0){
					// Rows are appended to messageListData, the adapter's list, so
					// notifyDataSetChanged shows them below the existing ones.
					for(int i=0;i<messagePageListData.size();i++){
						messageListData.add(messagePageListData.get(i)) ;
					}
				}

				// Reopens the gate so the next scroll near the end can request another page.
				isLoading = true;
				adapter.notifyDataSetChanged();
			} catch (Exception e) {  }
			
		}

	}
}
