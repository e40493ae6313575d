/*
 * Shows one album post and its comments, and lets the user comment, reply, delete and recommend.
 * onCreate reads the post id and board keys from the launching Intent, builds the views and starts
 * setAlbumView. setAlbumView fetches the post into albumViewData, adds one ImageView per
 * attachment and calls setUI. setUI fills the header and then starts getCommentList, which fills
 * commentList and rebuilds both comment adapters. Every write task (add, reply, remove, recommend,
 * delete) runs its network call in doInBackground and stores the parsed reply in a shared result
 * map. Its onPostExecute then checks the "error" and "error_code" values and, for comment changes,
 * reloads the list.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.altavo.utils.Library.FONT;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.adapter.ExpandableListAdapter;
import kr.co.alsatia.camper.dialog.ReceptionRoomImagesDialog;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.BackPressEditText;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumViewActivity extends BaseActivity implements OnClickListener{
	public static final int MAX_HEIGHT = 2048;
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	// 	데이터 처리부분
	private WooriAppParser parser;
	private HttpEntity entity;
	private DefaultHttpClient httpClient;
	private HttpResponse response;
	private BufferedReader br;
	/**
	 * Reply maps from the network tasks. Each is written in doInBackground and read in
	 * onPostExecute, so only one task of a kind should be in flight at a time.
	 */
	private HashMap<String, String> commentResult = new HashMap<String, String>();
	private HashMap<String, String> deleteResult = new HashMap<String, String>();
	private HashMap<String, String> recommendResult = new HashMap<String, String>();
	/**
	 * Filled by setAlbumView from parser.getEventView. Key "info" holds a one-row list whose row 0
	 * carries the post fields and the error status. Key "attach" holds one row per image. Most
	 * later calls read info row 0 and throw if the load failed.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> albumViewData= new HashMap<String, ArrayList<HashMap<String,String>>>();
	private String results = new String();
	private String[] categoryArray;
	private ListAdapter m_adapter;		
	
	private boolean resetListView = false;
	
	private ImageView moreBtn;
	private RelativeLayout iconLayout,iconLine;
	private BackPressEditText inputComment;
	private ExpandableListView expandableListView;
	private ExpandableListAdapter expandableListAdapter;
	
//	데이터 UI
	private Context context;
	DisplayImageOptions options;
	Toast tDialog;
	private Button likeButton; 
	private TextView viewTitle,viewAdmin, viewDatetime,viewHits,viewContent , viewLike,viewComment;
	//	글번호,게시판종류
	private String bbs_mid, table_id, pbbsgrp;
	
	/**
	 * One listener instance, passed to every comment avatar load in ListAdapter.getView.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();//이미지 로딩 리스너 객채
	/**
	 * Fades an image in only the first time its URI is shown. Later loads of the same URI, for
	 * example when rows are recycled, appear without animation.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so the record of URIs already shown is shared by every instance
		 * and lasts as long as the class is loaded.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first load of URI "a" fades over 500 ms and adds "a" to the list,
				// and a second load of "a" finds it and skips the fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	private ImageButton btnCommentInput;
	// 댓글 관련 ============================================
	private ListView commentListView;
	/**
	 * Replaced in full by getCommentList on a background thread. Both comment adapters and the
	 * remove tasks index into this list by position.
	 */
	private ArrayList<HashMap<String, String>> commentList = new ArrayList<HashMap<String,String>>();
	/**
	 * Shared by removeComment and removeCommentComment. If both run together, one task's
	 * onPostExecute may read the other's reply.
	 */
	private HashMap<String, String> result = new HashMap<String, String>();
	private HashMap<String, String> comment_comment_Result = new HashMap<String, String>();
	
	// 화면 이동 관련 변수 =============================================
	// 화면 미리 보기 width 값과 height 값을 추출하기 위하여

	private int mDisplayWidth;
	private int mDisplayHeight;
	private ImageLoader mImageLoader;
	private LinearLayout linear_images;
    private DisplayImageOptions mOptions;
    
    /**
     * Puts an empty Bundle under "save_data". No post or comment state is kept across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle oldState) {
    	
        Bundle save = new Bundle();
        oldState.putBundle("save_data", save);
    }
    
	  /**
	   * Setup order matters: the Intent extras must be read before setAlbumView starts, because
	   * that task and the delete and recommend tasks use bbs_mid, table_id and pbbsgrp.
	   */
	  public void onCreate(Bundle savedInstanceState){
	    	super.onCreate(savedInstanceState);
	    	setContentView(R.layout.activity_albumview);		
			parser = new WooriAppParser(this);
			context = this;
			
			 setCustomActionbar();

			 // "mid" is the post number used for loading, deleting and recommending. "table_id"
			 // and "pbbsgrp" are passed to getEventView to select the board.
			 Intent intent = getIntent();
			 bbs_mid  = intent.getStringExtra("mid");	//	글번호
			 table_id = intent.getStringExtra("table_id");//	type이벤트구분타입
			 pbbsgrp	  = intent.getStringExtra("pbbsgrp");//	게시판구분타입

				viewTitle =(TextView)findViewById(R.id.notice_title);
				viewAdmin =(TextView)findViewById(R.id.notice_admin);
				viewDatetime =(TextView)findViewById(R.id.notice_datetime);
				viewHits =(TextView)findViewById(R.id.notice_hits);
				viewContent	=(TextView)findViewById(R.id.notice_content);
				viewLike =(TextView)findViewById(R.id.album_likeCount);
				viewComment =(TextView)findViewById(R.id.album_commentCount);
				moreBtn = (ImageView) findViewById(R.id.SmallGroupViewBoard_moreButton);
				moreBtn.setOnClickListener(this);				
				iconLayout = (RelativeLayout) findViewById(R.id.layout_4);
				iconLine = (RelativeLayout) findViewById(R.id.profile_list_line_01);
				
				commentListView = (ListView) findViewById(R.id.commentListView);
				commentListView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
				expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
				expandableListView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);						
				// Runs before the view toggles the clicked group, so the height helper is told
				// which group is about to change state.
				expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				    @Override
				    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				    	setExpandableListViewHeight(parent,groupPosition);
				        // Returning false lets the ExpandableListView perform its normal expand or
				        // collapse after the height has been set.
				        return false;
				    }
				});
				
				likeButton = (Button)findViewById(R.id.album_likeButton);
				likeButton.setOnClickListener(this);
				// 댓글 작성 버튼 선언
				inputComment = (BackPressEditText)findViewById(R.id.comment_edittext);
				btnCommentInput = (ImageButton)findViewById(R.id.send);
				
				// 화면 이동 관련 변수들 설정 =============================================
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// The display width in pixels is later the target width for each attachment image
				// in setAlbumView.
				mDisplayWidth = metrics.widthPixels;
				mDisplayHeight = metrics.heightPixels;

				// 여기까지가 화면 설정 =============================================
				
				mOptions = new DisplayImageOptions.Builder()
					.showStubImage(android.R.color.transparent)          // 이미지 로딩중 이미지 (그림, 빈 문자 등으로 설정 가능)
					.showImageForEmptyUri(android.R.color.transparent)   // 이미지 URI 가 없을경우 표시할 이미지 설정
					.cacheInMemory(true)                                 // 이미지를 메모리에 캐시 처리
				     .cacheOnDisc(true)                                   // 이미지를 SD카드에 캐시 처리
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new FadeInBitmapDisplayer(200))
					.build();

				// Shared singleton loader. The mOptions above use a transparent placeholder,
				// caching in memory and on disc, and a 200 ms fade for attachment images.
				mImageLoader = ImageLoader.getInstance();
				linear_images = (LinearLayout) findViewById(R.id.album_img);	  	
				
	        ////////레벨체크부분//////////
	       
	        if(WooriAppUtil.levelTxt.equals("10"))//회원레벨체크
	        {//관리자 글삭제
	        }else {
	        	// When levelTxt is not "10", the more button is detached and hidden, so the
	        	// post-delete menu cannot be opened.
	        	moreBtn.setOnClickListener(null);
	        	moreBtn.setVisibility(Button.INVISIBLE);
	        }
			
			
			// Starts the post load. setUI and then the comment load run only after this task
			// finishes.
			new setAlbumView().execute("");
			
			// The send button checks input before any network work. Text that is empty after
			// trimming gives a toast, and only a logged-in user starts addComment.
			btnCommentInput.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (inputComment.getText().toString().trim().length() < 1) 
						toast("댓글내용을 입력해주세요");
					else
					{
						if (WooriAppUtil.isLogin())
							new addComment().execute("");
						else
							toast("로그인한 사용자만 댓글입력이 가능합니다");
					}
				}
			});
	  }
	  // 토스트 메시지 사용 방법
		public void toast(String msg) {
			// Stored in the tDialog field, so the last toast made is kept on the activity.
			tDialog = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
	        // Places the toast a fixed part of the way down from the top. For example, with
	        // G_ScreenHeight 1920 the y offset is 768 px.
	        tDialog.setGravity(Gravity.TOP, 0, (int) (WooriAppUtil.G_ScreenHeight / 2.5));
	        tDialog.show();
	}
    /**
     * Post menu for the more button. Its items come from categoryArray, which only setUI assigns,
     * so the menu has its item only after the post has loaded.
     */
    private void DialogRadio() {
    	 
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("항목선택");

        // Position 0 is the only handled choice and leads to the delete confirmation. The dialog
        // is dismissed for any choice.
        builder.setItems(categoryArray, new DialogInterface.OnClickListener()
        {
        	 
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which) {
            	case 0:
            		boardDelete();        	                		
            		break;
                }
         
                dialog.dismiss();
   
         
            }
        });
         
        AlertDialog alert = builder.create();
        alert.show();
    }
    public void boardDelete(){
   	AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
       // Not cancelable by back or outside touch, so the user must choose yes, which starts
       // setBoardDelete, or cancel.
       alt_bld.setMessage(getString(R.string.small_group_view_board_delete)).setCancelable(false).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
   		 
   		public void onClick(DialogInterface dialog,int id) {
   			// YES click 시 수행할 동작
   			new setBoardDelete().execute();			
   		}
   	}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int id) {
			//  NO click 시 수행할 동작
			dialog.cancel();
		}
       });
        AlertDialog alert = alt_bld.create();
        alert.setTitle(getString(R.string.board_delete));

        alert.show();
   }
    
    /**
     * Terminal message dialog. Pressing its button finishes the activity, so every path that calls
     * it closes this screen.
     */
    public void alertMsg(Activity act, String title, String msg) {
    	new AlertDialog.Builder(act)
    		.setTitle(title)
    		.setMessage(msg)
    		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				finish();
    				dialog.dismiss();
    			}
    		})
    		.show();
    }
  
    
    /**
     * Needs albumViewData "info" row 0. setAlbumView calls it only after the status check passed.
     */
    public void setUI() {
    	// When the signed-in user id equals the post's writer, the like button and its icon row
    	// are removed from layout, so users cannot recommend their own posts.
    	if(WooriAppUtil.userIdTxt.equals(albumViewData.get("info").get(0).get("writer"))) {
    		likeButton.setVisibility(Button.GONE);
    		iconLayout.setVisibility(Button.GONE);
    		iconLine.setVisibility(Button.GONE);
    	}
		categoryArray = new String[]{"삭제"};
		// reg_date is split on a space and only the first part is shown. For example, "2014-01-02
		// 10:00:00" would display "2014-01-02".
		String datetime[] = albumViewData.get("info").get(0).get("reg_date").split(" ");
		viewTitle.setText(albumViewData.get("info").get(0).get("title"));
		viewAdmin.setText(albumViewData.get("info").get(0).get("name"));
		viewDatetime.setText(datetime[0]);
		viewHits.setText("조회:" + albumViewData.get("info").get(0).get("hit"));
		viewContent.setText(albumViewData.get("info").get(0).get("content"));
		
		viewLike.setText(albumViewData.get("info").get(0).get("recommend"));
		viewComment.setText(albumViewData.get("info").get(0).get("comment_count"));

		// The comment load is chained here because getCommentList reads the post mid from
		// albumViewData.
		new getCommentList().execute("");
    }
    
    /**
     * Replaces the action bar with the titlebar_submenu layout. It hides the default title, icon
     * and home items and turns on the custom view.
     */
    private void setCustomActionbar() {
    	
    	actionBar = getSupportActionBar();/* actionbar*/
    	actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
    	actionBar.setIcon(R.drawable.noimage);
    	actionBar.setLogo(R.drawable.noimage);
    	
    	actionBar.setDisplayShowTitleEnabled(false);
    	actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
    	actionBar.setDisplayShowHomeEnabled(false);
    	actionBar.setDisplayHomeAsUpEnabled(false);
    	actionBar.setDisplayUseLogoEnabled(false);
    	actionBar.setDisplayShowCustomEnabled(true);
    	
    	// The inflated view is kept in mCustomActionbar so its left and right buttons can be
    	// looked up below.
    	mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
    	((TextView)mCustomActionbar.findViewById(R.id.logo)).setText("앨범");
    	actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams (ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
    	actionBar.show();
    	
    	invalidateOptionsMenu();
    	
    	ImageView btnLeft =	(ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight=	(ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
        
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		
		// The right button is invisible, but it stays registered with onClick, where it also
		// finishes the activity.
		btnRight.setVisibility(View.INVISIBLE);
		
		btnLeft  .setOnClickListener(this);
		btnRight .setOnClickListener(this);
    }
    /**
     * Called after a successful add, reply or remove. It re-fetches comments, and
     * setCommentListView then rebuilds the adapters.
     */
    public void resetCommentListView() {
    	new getCommentList().execute("");
    	resetListView = true;
    }
    
    /**
     * Builds new adapters over the current commentList for both the flat ListView and the
     * ExpandableListView, so each reload starts from fresh adapter state.
     */
    public void setCommentListView() {
    	m_adapter = new ListAdapter(this, R.layout.comment_list, commentList);
    	expandableListAdapter = new ExpandableListAdapter(this,commentList);
    	
    	// 코멘트 유무 체크 후 데이터 없을경우 리스트뷰 대신 이미지뷰 출력
		ImageView empty = (ImageView)findViewById(R.id.empty_imageview);	
	    
    	// Both lists share one empty image view. Its visibility is also set directly from the list
    	// size below.
    	commentListView.setEmptyView(empty);
    	expandableListView.setEmptyView(empty);
    	if(commentList.size() > 0) 
    	{
    		commentListView.invalidateViews();
    		empty.setVisibility(View.INVISIBLE);
    	}
    	else 
    		empty.setVisibility(View.VISIBLE);
    	
    	// Adapters are set again on each reload, replacing any earlier ones.
    	commentListView.setAdapter(m_adapter);
    	expandableListView.setAdapter(expandableListAdapter);
    	
    	// Expands every group so that replies show at once. An IndexOutOfBoundsException during
    	// expansion is only logged, and the remaining setup still runs.
    	try {
	    	if(expandableListAdapter!=null && expandableListAdapter.getGroupCount()>0)
			for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) { 
				expandableListView.expandGroup(i);
			}
		}catch(IndexOutOfBoundsException e1) {
			Log.e("MJ AlbumView",e1.toString());
		}
    	
    	// Group -1 matches no index, so the height helper counts children only for groups already
    	// expanded.
    	setExpandableListViewHeight(expandableListView,-1);
    	
    	// Reply button callback from the adapter. The String varargs are passed unchanged to
    	// addComment_comment, which reads them as comment mid, comment writer and reply text.
    	expandableListAdapter.setOnCommentCommentBtnClickListener( new ExpandableListAdapter.onCommentCommentBtnListener() {//	대댓글 인터페이스 리스너 생성 및 연결
			@Override
			public void onCommentCommentClick(String... str) {
				Log.d("MJ onCommentCommentClick: ","답글'확인 클릭 ");
				new addComment_comment().execute(str);				
			}
		});
		// Reply delete callback. The first String is the reply mid that removeCommentComment
		// sends.
		expandableListAdapter.setOnCommentCommentDelBtnClickListener(new ExpandableListAdapter.onCommentCommentDelBtnListener() {
			
			@Override
			public void onCommentCommentDelClick(String... str) {
				Log.d("MJ setOnCommentCommentDelBtnClickListener: ","대댓글'삭제 클릭 ");	
				new removeCommentComment().execute(str);				
			}
		});
		// Group menu callback. Action 1 removes the comment at that group position, which indexes
		// commentList.
		expandableListAdapter.setOnGroupMoreBtnClickListener(new ExpandableListAdapter.onGroupMoreBtnListener() {//	댓글 삭제
			@Override
			public void onGroupMoreClick(int action, int position) {
				if(action == 1)
					new removeComment().execute(position);
			}
		});
    }
    
    /**
     * Sets a ListView's height to the sum of its rows so it does not scroll on its own inside a
     * larger scroll area.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
    	android.widget.ListAdapter listAdapter = listView.getAdapter();
    	if (listAdapter != null) {
    		int totalHeight = 0;
    		// AT_MOST the list's current width. This is 0 if the list has not been laid out yet.
    		int desiredWidth =    View.MeasureSpec.makeMeasureSpec(listView.getWidth(),View.MeasureSpec.AT_MOST);
    		for (int i = 0; i < listAdapter.getCount(); i++) {
    			View listItem = listAdapter.getView(i, null, listView);
    			listItem.measure(desiredWidth,0);
    			totalHeight += listItem.getMeasuredHeight();
    		}
    		
    		ViewGroup.LayoutParams params = listView.getLayoutParams();
    		// Adds the dividers between rows. For example, three 60 px rows with a 1 px divider
    		// give 180 + 2 = 182 px.
    		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
    		listView.setLayoutParams(params);
    		listView.requestLayout();
    	}	
    }
    /**
     * Sets the list height so that all group headers and the children of expanded groups fit
     * without inner scrolling. group is the position about to be toggled, or -1 for none.
     */
    private void setExpandableListViewHeight(ExpandableListView listView,int group)
    { 
    	android.widget.ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
    	if(listAdapter != null)
    	{ 
	    	int totalHeight = 0;
	    	// Each view is measured at most as wide as the list.
	    	int desiredWidth =	View.MeasureSpec.makeMeasureSpec(listView.getWidth(),View.MeasureSpec.AT_MOST);
	    	View view=null;
	    	// For each group, the header height is added. Children are added when the group is
	    	// expanded and not the toggled one, or collapsed and the toggled one, which gives the
	    	// state after the click. For example, three 50 px headers and a click on collapsed
	    	// group 1 with two 40 px children give 150 + 80 plus two dividers.
	    	for(int i = 0; i < listAdapter.getGroupCount(); i++) { 
	    		// The previous view is passed back as convertView so the adapter can reuse it.
	    		view = listAdapter.getGroupView(i, false, view, listView);
	    		if(i==0)
	    		view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
	    		view.measure(desiredWidth,0);
	    		totalHeight += view.getMeasuredHeight();
	    		
	    		// 펼쳐진 그룹(클릭으로 상태가 바뀌는 그룹은 반대로)의 자식 높이를 더한다
	    		if(listView.isGroupExpanded(i)&&i!=group||!listView.isGroupExpanded(i)&&i==group)
	    		{ 
	    			// Children are measured with an UNSPECIFIED height so each reports its full
	    			// content height.
	    			View listItem=null;
					for (int j = 0; j < listAdapter.getChildrenCount(i); j++) { 
	    			listItem = listAdapter.getChildView(i, j,false, listItem, listView);
	    			listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, 0));
	    			listItem.measure(desiredWidth,View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
	    			totalHeight += listItem.getMeasuredHeight(); 
	    		}
			} }
	    	ViewGroup.LayoutParams params = listView.getLayoutParams();
	    	// Dividers are counted only between groups. For example, total 230 with three groups
	    	// and a 1 px divider gives 232.
	    	params.height = listView.getDividerHeight() * (listAdapter.getGroupCount() -1)+ totalHeight;
	    	listView.setLayoutParams(params);
	    	listView.requestLayout();
    	}
    }
    
    /**
	 * Adapter for the comment list
	 */
	public class ListAdapter extends BaseAdapter {

		/**
		 * Flat comment list adapter. It reads rows from the shared commentList and opens the
		 * delete menu for the user's own comments.
		 */
		Activity activity;
		int resource;
		ArrayList<HashMap<String, String>> datas;
		
		

		/**
		 * The list is kept by reference, so a later change to commentList is seen here only if the
		 * same object is mutated. getCommentList replaces the object, and the adapter is then
		 * rebuilt.
		 */
		public ListAdapter(Context context, int textViewResourceId,	ArrayList<HashMap<String, String>> mList) {
			this.activity = activity;
			this.resource = resource;
			this.datas = mList;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Holds the row's views so that recycled rows skip findViewById.
		 */
		class DealHolder {
			TextView title, description, date;	
			ImageView member_img;
			ImageView commentMoreBtn;
		}

		/**
		 * Recycles convertView through its tag holder. Every call rebuilds the avatar image
		 * options and rebinds text, visibility and the click listener, so a reused row never keeps
		 * the previous row's state.
		 */
		@Override
		public View getView(final int position, View convertView,	ViewGroup parent) {

			View v = convertView;
			final DealHolder holder;

			if (v == null) {

				holder = new DealHolder();

				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.comment_list, null);
				
				holder.title = (TextView) v.findViewById(R.id.title);
				holder.description = (TextView) v.findViewById(R.id.description);
				holder.date = (TextView) v.findViewById(R.id.date);
				holder.member_img = (ImageView) v.findViewById(R.id.img);
				holder.commentMoreBtn = (ImageView)v.findViewById(R.id.comment_more_btn);
				
				v.setTag(holder);

			} else {
				holder = (DealHolder) v.getTag();
			}

			// Round avatar with the app icon as stub, empty and fail image, and RGB_565 to cut
			// memory. This is stored in the activity's options field.
			options = new DisplayImageOptions.Builder()
			.displayer(new RoundedBitmapDisplayer(100)) // 라운드 설정
			.showStubImage(R.drawable.icon)          // 이미지 로딩중 이미지 (그림, 빈 문자 등으로 설정 가능)
			.showImageForEmptyUri(R.drawable.icon)   // 이미지 URI 가 없을경우 표시할 이미지 설정
			.showImageOnFail(R.drawable.icon)
			.imageScaleType(ImageScaleType.EXACTLY)
			.cacheInMemory(true)                                 // 이미지를 메모리에 캐시 처리
            .cacheOnDisc(true)                                   // 이미지를 SD카드에 캐시 처리
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			
			
			HashMap<String, String> data = datas.get(position);

			final int categoryFlag; 
			final String[] categoryArray;
			
		//	데이터 저장된다면
			if (data != null) {
				
				// Only the writer of a comment gets the visible more button and the "삭제" item.
				// Other rows hide the button and carry an empty item array.
				if(WooriAppUtil.userIdTxt.equals(data.get("writer"))) {
					holder.commentMoreBtn.setVisibility(View.VISIBLE);
					categoryFlag = 1; 
					categoryArray = new String[]{"삭제"};
				} else{
					holder.commentMoreBtn.setVisibility(View.GONE);
					categoryFlag = 0;
					categoryArray = new String[]{};
				}
				
				
				// 프로필 이미지 처리 (시작)
				String imgUrl 	= data.get("profile_imageurl")+data.get("profile_image");
				
				// Avatar URL is profile_imageurl followed directly by profile_image, with no
				// separator added.
				ImageLoader.getInstance().displayImage(imgUrl, holder.member_img, options, animateFirstListener);
				// 프로필 이미지 처리 (끝)

				holder.title.setTextSize(FONT.SIZE[2]);
				holder.description.setTextSize(FONT.SIZE[6]);
				holder.date.setTextSize(FONT.SIZE[7]);
				
				// As in the header, only the part of reg_date before the first space is shown.
				String datetime[] = data.get("reg_date").split(" ");
				holder.title.setText(data.get("name"));
				holder.description.setText(data.get("title"));
				holder.date.setText(datetime[0]);
				
				// The position, flag and items are captured per row, so the dialog acts on the row
				// that was tapped.
				holder.commentMoreBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {					
						DialogRadio(position,categoryFlag,categoryArray);
					}
				});
			}

			return v;
		}
		
		
	    /**
	     * Comment menu. Item 0 asks for confirmation only when categoryFlag is 1, and yes starts
	     * removeComment for that position.
	     */
	    private void DialogRadio(final int position, final int categoryFlag, final String[] categoryArray) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setTitle("항목선택");

	        builder.setItems(categoryArray, new DialogInterface.OnClickListener()
	        {
	            public void onClick(DialogInterface dialog, int which)
	            {
	                switch (which) {
	            	case 0:
	            		if(categoryFlag == 1) { 
		            		AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
		            	    alt_bld.setMessage(context.getString(R.string.remove_comment)).setCancelable(false).setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
		            	    	
		            		public void onClick(DialogInterface dialog, int id) {
		            			// YES click 시 수행할 동작
		            			new removeComment().execute(position);
		            		}
		            	}).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
	
		            		public void onClick(DialogInterface dialog, int id) {
		            			//  NO click 시 수행할 동작
		            			dialog.cancel();
		            		}
		                    });
		            	     AlertDialog alert  = alt_bld.create();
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
		
	}
	
	/**
	 * Posts a new top-level comment from the input box and reloads the list on success.
	 */
	class addComment extends AsyncTask<String, Void, Void> {
		
		@Override
		protected void onPreExecute() {
		
		}

		
		@Override
		protected Void doInBackground(String... urls) {
			try {
				String message = inputComment.getText().toString();
				// The raw input text is passed. The addComment helper encodes it and sends the
				// request. Any exception leaves commentResult as the previous map.
				commentResult = addComment("bbs", "2", albumViewData.get("info").get(0).get("mid"), message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
			
			
			
		}
		
		@Override
		protected void onPostExecute(Void result) {
			String error 			= commentResult.get("error");
			String error_code 		= commentResult.get("error_code");
			//파싱한 결과를 데이터셋한다.
			if("success".equals(error) && "10000".equals(error_code)){  
				// Success requires error "success" and error_code "10000". The keyboard is then
				// hidden and the box cleared before the reload.
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
				inputComment.setText("");
				inputComment.clearFocus();
				
				resetCommentListView();
			}
			
		}

		
	}
	
	///////////////////////대댓글 추가
	
	class addComment_comment extends AsyncTask<String, Void, Void> {


		@Override
		protected void onPreExecute() {
			Log.d("MJ","대댓글 들어옴 : ");

			super.onPreExecute();
		}

		/**
		 * Sends a reply to a comment. params must hold at least three entries: comment mid,
		 * comment writer and reply text.
		 */
		@Override
		protected Void doInBackground(String... params) {
			String pt 			= "bbs";
			String pbbsgrp 		= "2";
			String mid 			= albumViewData.get("info").get(0).get("mid");// 부모글 mid
			String comment_mid	= params[0]; 		// 댓글 mid
			String comment_writer = params[1]; 		// 댓글 작성자
			String content = ""; 
			try {
				// URLEncoder turns spaces into "+". If UTF-8 is reported unsupported, content
				// stays "".
				content = URLEncoder.encode(params[2], "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			Log.d("MJ 대댓글 : ", "param :  pt : "+pt+"\npbbsgrp : "+pbbsgrp+"\nmid : "+mid+"\ncomment_mid : "+comment_mid+"\ncomment_writer : "+comment_writer+"\ncontent : "+content);
			// An IOException from the parser becomes an empty map, so onPostExecute reads null
			// status values and skips the reload.
			try {
				comment_comment_Result = parser.bizPlusViewAddComment_comment(pt, pbbsgrp, mid, comment_mid, comment_writer, content);
			} catch (IOException e) {
				e.printStackTrace();
				comment_comment_Result = new HashMap<String, String>();
			}
			return null;
		}
		
		/**
		 * On success it clears the main comment box, not the reply field inside the adapter, and
		 * reloads the list.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.d("MJ", "대댓글 결과 : "+comment_comment_Result.toString());
			String error = comment_comment_Result.get("error");
			String error_code = comment_comment_Result.get("error_code");
			if("success".equals(error) && "10000".equals(error_code)){
				
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
				inputComment.setText("");
				inputComment.clearFocus();
				
				resetCommentListView();
			}
		}
		
		
	}
	
	/**
	 * Fetches the comment list for this post. It replaces commentList off the UI thread and
	 * rebuilds the views on it.
	 */
	private class getCommentList extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			commentList = parser.commentList("bbs", albumViewData.get("info").get(0).get("mid"));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Any exception while rebuilding the list views is swallowed, leaving the old views in
			// place.
			try
			{
				setCommentListView();
			} catch (Exception e) {

			}
		}
	}
	
	// 삭제 수정 부분
	
		class removeComment extends AsyncTask<Integer, Void, Void> {

			@Override
			protected void onPreExecute() {

			}

			/**
			 * Deletes the comment at a list position. urls[0] is that position in commentList at
			 * the time the task runs.
			 */
			@Override
			protected Void doInBackground(Integer... urls) {
				try {
					// The comment's own mid and the parent post mid are both sent. A bad position
					// or a null map falls into the catch, which sets an empty result.
					int count = urls[0];
					result = parser.removeComment("bbs", commentList.get(count).get("mid"), albumViewData.get("info").get(0).get("mid"));
				} catch (Exception e) {
					e.printStackTrace();
					result = new HashMap<String, String>();
				}
				return null;
			}

			/**
			 * An empty or failed reply gives null or other status values, so the list is reloaded
			 * only on "success" with "10000".
			 */
			@Override
			protected void onPostExecute(Void unused) {

				//파싱한 결과를 데이터셋한다.
				
				String error = result.get("error");
				String error_code = result.get("error_code");
				
				if("success".equals(error) && "10000".equals(error_code)){
				
					resetCommentListView();
				}
				
			}
		}
		
		/**
		 * Deletes a reply by its mid, param[0], under board keys "bbs" and "2". It uses the same
		 * success rule and reload as removeComment.
		 */
		class removeCommentComment extends AsyncTask<String, Void, Void> {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Void doInBackground(String... param) {
				try {
					String pt = "bbs";
					String pbbsgrp = "2";
					String mid = param[0];
					result = parser.bizPlusViewRemoveComment_comment(pt, pbbsgrp, mid);
				} catch (Exception e) {
					e.printStackTrace();
					result = new HashMap<String, String>();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void unused) {

				//파싱한 결과를 데이터셋한다.
				
				String error = result.get("error");
				String error_code = result.get("error_code");
				
				if("success".equals(error) && "10000".equals(error_code)){
				
					resetCommentListView();
				}
				
			}
		}

	private HashMap<String, String> addComment(String type, String type2, String mid, String description) throws IOException {

		// Encodes the text and POSTs a comment with all fields in the query string, then returns
		// error_code, error and msg from the JSON reply. The map stays empty if the request or
		// parse fails.
		HashMap<String, String> resultData			= new HashMap<String, String>();
		
		StringBuilder sb = new StringBuilder();
		
		// 글 내용의 빈칸 처리 후 URL 인코딩
		String descriptionComment	= URLEncoder.encode(description.replaceAll("\\p{Space}"," "), "UTF-8").replace("+", "%20");
		
		// Each whitespace character is first replaced by a space. URLEncoder then turns spaces
		// into "+", and those are changed to "%20". For example, "a\nb" becomes "a%20b", while a
		// typed "+" was already encoded as "%2B".
		HttpPost httppost;
		
        // Board "bbs", group "2", the database name, the post mid and the signed-in user id are
        // all sent as query parameters, with the encoded text as content.
        httppost = new HttpPost(WooriAppUtil.baseUrl+"/board/comment/?pt=bbs&pbbsgrp=2&isused=Y&isdel=N&pdb=" + WooriAppUtil.dbname + "&content=" + descriptionComment + "&mid=" + mid + "&ownwriter=" + WooriAppUtil.userIdTxt);

        String cookie = "";
        //////////쿠키태우기////////
        List<Cookie> cookies = WooriAppUtil.getCookieManager().getCookies();
		if (cookies.isEmpty()) {
			Log.e("TEST","cookie is none");
		}
		// Each pass overwrites cookie, so the header carries only the last cookie from the shared
		// cookie manager, with its path.
		for (Cookie _cookie : cookies) {
			cookie = _cookie.getName() + "=" + _cookie.getValue() + "; path=" + _cookie.getPath();
		}
        ////////////////////////

        httpClient = new DefaultHttpClient();
        // Both header names are set. HttpPost keeps headers in order, so both lines are sent.
        httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httppost.setHeader("Content-type", "application/xml");
        httppost.setHeader("Cookie", cookie);
        
        try {
        	// Connection and socket timeouts of 12000 ms each. A timeout throws into the catch and
        	// leaves results empty.
        	final HttpParams httpParams = httpClient.getParams();
            //커넥션 타임 아웃 
            HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
            //소켓 타임 아웃 
            HttpConnectionParams.setSoTimeout(httpParams, 12000);
            // results is cleared first so that a failed request is not parsed as the previous
            // reply.
            results = "";
            response = ((HttpClient) httpClient).execute(httppost); 
            response.setHeader("User-Agent","mobile");
        	HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
		    if(entity != null)
                    results = convertInputStreamToString(is);
                else
                    results = "";        
        }
        catch (Exception e){
                e.printStackTrace();
        } 
        // 댓글 작성 끝
        String message = sb.toString();
        Log.i("message", message);
        
        // An empty or non-JSON results string throws a JSONException here, so the returned map has
        // no keys.
        try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code		= jsonmessage.getString("error_code");
			String errors			= jsonmessage.getString("error");
			String messages			= jsonmessage.getString("msg"); 
			
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
			resultData.put("msg", messages);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultData;
	}
	
	/**
	 * Joins all lines with no separator, because readLine strips line endings. For example, "{\n}"
	 * becomes "{}". The stream is closed only when reading ends without an exception.
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException{
			        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			        String result = "";
			        String line;
			        while ((line = bufferedReader.readLine()) != null)
			            result += line;			 
			         inputStream.close();
			        return result;
	}
	
	/**
	 * Shared click handler for the more button, the like button and the action bar buttons. The
	 * vote ids fall through and do nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.vote_input:
		case R.id.vote_input_cancel:
			break;
			
		case R.id.SmallGroupViewBoard_moreButton:
			DialogRadio();
			
			break;
			
		case R.id.bt_left:
			
			finish();	
			
			break;

		case R.id.bt_arrow:
			finish();
			break;
			
		case R.id.album_likeButton:
			
			new setBoardRecommend().execute("");	
			break;			
		}
	}
	
	// 상세보기 글삭제
	public class setBoardDelete extends AsyncTask<String, String, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... arg0) {
			// Deletes the post whose mid came from the Intent.
			deleteResult = parser.boardDelete("bbs", "2", bbs_mid);
		    return null;
		}
		
		/**
		 * Every outcome shows alertMsg, whose button finishes the activity. A null map or a
		 * missing key throws into the empty catch, and then no dialog appears.
		 */
		@Override
		protected void onPostExecute(Void result) {
		    try
		    {
		    	if(deleteResult.get("error").equals("success") && deleteResult.get("error_code").equals("10000") ){
		    		alertMsg(AlbumViewActivity.this, getString(R.string.board_delete), getString(R.string.small_group_view_board_delete_success));
		    	}else if(deleteResult.get("error_code").equals("10001")){
		    		alertMsg(AlbumViewActivity.this, getString(R.string.board_delete), getString(R.string.small_group_view_board_delete_failed));
		    	} else 
		    		alertMsg(AlbumViewActivity.this, getString(R.string.board_delete), getString(R.string.small_group_view_board_delete_failed));		    	
		    
		    } catch (Exception e) {
		    }
		}
	}


	// setAlbumView 앨범 상세보기 부분
private class setAlbumView extends AsyncTask<String, String, Void>{
		
		@Override
		protected void onPreExecute() {
		
		}

		
		@Override
		protected Void doInBackground(String... urls) {
			// getEventView result replaces albumViewData. It is read only after this completes.
			albumViewData = parser.getEventView(table_id, pbbsgrp, bbs_mid);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			try{
				// A status other than "10000" and "success" is shown as a deleted post. Missing
				// info or keys throw into the catch, which shows the same message.
				if(!albumViewData.get("info").get(0).get("error_code").equals("10000") || !albumViewData.get("info").get(0).get("error").equals("success")) {
					alertMsg(AlbumViewActivity.this, "알림", "삭제된 게시물입니다");
				} else {
					
					if(albumViewData.size() != 0) {
						// Creates one clickable ImageView per attachment, tagged with its index,
						// and adds it to the image column in order.
						for(int i=0; i<albumViewData.get("attach").size(); i++) {
							ImageView ivImage = new ImageView(context);
							ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
							ivImage.setBackgroundColor(Color.parseColor("#00000000"));
							ivImage.setTag(i);


							// The tag gives the index, which opens the image dialog at that image
							// with the full attachment list.
							ivImage.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Integer imagePosition = (Integer)v.getTag();
									ReceptionRoomImagesDialog imagesDialog = new ReceptionRoomImagesDialog(context, albumViewData.get("attach"), imagePosition);
									imagesDialog.show();
								}
							});
							
							// URL is the resize base URL, "/", then the saved file name.
							String imageUrl = albumViewData.get("attach").get(i).get("image_resizeurl")+"/"+albumViewData.get("attach").get(i).get("save_name");
							mImageLoader.displayImage(imageUrl, ivImage, mOptions, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}
								@Override
								public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
								}
								@Override
								public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
									// Sizes the view to the screen width and keeps the image's
									// aspect ratio. For example, on a 1080 px display an 800x600
									// image gets 1080 x 810, since 1080 / 800 = 1.35 and 1.35 *
									// 600 = 810.
									if(loadedImage != null){
					                    int baseSize = mDisplayWidth;
					                    String direction = "width";
					                    float ratio = 100;
	
					                    float originalWidth = loadedImage.getWidth();
					                    float originalHeight = loadedImage.getHeight();
					                    float resizeWidth = 0.0f, resizeHeight = 0.0f;
					                    if(direction == "width") {
					                        resizeWidth = baseSize * ( ratio / 100.0f );
					                        float tmpW = resizeWidth / originalWidth;
					                        resizeHeight = tmpW * originalHeight;
					                    } else if( direction == "height" ) {
					                        resizeHeight = baseSize * ( ratio / 100.0f );
					                        float tmpH = resizeHeight / originalHeight;
					                        resizeWidth = tmpH * originalWidth;
					                    }
	
					                    // The float sizes are cast to int, and each image gets a
					                    // 20 px top margin.
					                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int)resizeWidth, (int)resizeHeight);
					                    llp.setMargins(0, 20,0,0);
	
					                    view.setLayoutParams(llp);
									}
								}
								@Override
								public void onLoadingCancelled(String imageUri,View view) {
								}
							});
							// Views are added before their bitmaps arrive, so each is sized when
							// its load completes.
							linear_images.addView(ivImage);
						}
						
						// Called after all attachment views are queued. It fills the header and
						// starts the comment load.
						setUI();
					} else {
						alertMsg(AlbumViewActivity.this, "알림", "삭제된 게시물입니다");
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				alertMsg(AlbumViewActivity.this, "알림", "삭제된 게시물입니다");
			}
		}

		
	}
	// setboardRecommend 앨범 좋아요 부분
	private class setBoardRecommend extends AsyncTask<String, String, Void> {

		@Override
		protected void onPreExecute() {
			
		}

		/**
		 * Sends a recommendation for the Intent's post mid.
		 */
		@Override
		protected Void doInBackground(String... urls) {
			recommendResult = parser.boardRecommend("bbs", "2", bbs_mid);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// On success the shown count is parsed and increased by one. For example, "12"
				// becomes "13". Any other reply shows the already-recommended toast. If the count
				// text is not a number, parseInt throws before the toast, and the catch hides it.
				if(recommendResult.get("error").equals("success") && recommendResult.get("error_code").equals("10000")) {
					int likeCount = Integer.parseInt(viewLike.getText().toString());
					Toast.makeText(context, "추천되었습니다", Toast.LENGTH_SHORT).show();
					viewLike.setText(String.valueOf(likeCount + 1));
				} else { 
					Toast.makeText(context, "이미 추천하셨습니다", Toast.LENGTH_SHORT).show();
					if(recommendResult.get("error_code").equals("10001")) {
						
					}
				}
			} catch (Exception e) {
				
			}
			
		}
		
	}
	
}
