/*
 * Shows one board post with its attachments, author profile, counters and a threaded comment list,
 * and lets the user like, map, edit, delete, scrap or report it and add or delete comments and
 * replies. onCreate reads the post id and group id from the launching intent, binds the views and
 * starts two AsyncTasks: one fills commentList, the other fills smallGroupViewBoardCommentViewData
 * with the post detail. Every task follows one pattern: a WooriAppParser call runs in
 * doInBackground, its result is stored in a field of the activity, and onPostExecute updates the
 * UI from that field on the main thread. The post's first "info" entry feeds setUI, the map
 * button, the more menu and the like, scrap, report and edit actions, so these work only after the
 * detail load has finished. Successful comment or reply changes call resetCommentListView, which
 * fetches the list again and rebuilds both the plain ListView adapter and the ExpandableListView
 * adapter over the new commentList.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import java.io.IOException;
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
import kr.co.alsatia.camper.util.PxUtil;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * Implements OnClickListener so the action bar buttons, the map button and the more button all go
 * through the single onClick switch below.
 */
public class ReceptionRoomViewBoardCommentActivity extends BaseActivity implements OnClickListener{
	private WooriAppParser parser;
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	/**
	 * Group id from the intent's "sgroup_mid" extra, passed as the first argument of most parser
	 * calls. It is static, so every instance of this activity shares one value and the latest
	 * onCreate wins.
	 */
	public static String selectSmallGroupmid;
	private TextView SmallGroupBoardTitle;
	private TextView SmallGroupBoardWriter;
	private TextView SmallGroupBoardDatetime;
	private TextView SmallGroupBoardHit;
	private TextView SmallGroupBoardContent;
	private TextView SmallGroupBoardRecommend;
	private TextView SmallGroupBoardComment;
	private Button SmallGroupBoardLikeBtn;
	private Button SmallGroupBoardMapBtn;
	private ImageView SmallGroupBoardImage;
	private ImageView SmallGroupBoardMore;
	private ImageView SmallGroupViewBoardProfieImage;
	private ListView smallGroupViewBoardCommentListView;
	private ExpandableListView expandableListView;
	private BackPressEditText inputComment;
	private ImageButton btnCommentInput;
	private RelativeLayout iconLayout;
	private RelativeLayout iconLine;
	private ScrollView mainScrollView;
	/**
	 * Set by resetCommentListView and read once by setCommentListView, which scrolls both lists
	 * toward their end and clears it, so only reloads after an add or delete move the view.
	 */
	private boolean resetListView = false;
	/**
	 * Value of the "board_type" extra; "1" hides the like button in onCreate, and it stays null
	 * when the extra is absent.
	 */
	private String boardType;

	/**
	 * Rows of the comment list, each a map with keys such as "mid", "writer", "user_mid", "name",
	 * "content" and "reg_date". getCommentList replaces the whole list, and click handlers and
	 * removeComment index into it by position, so positions are only valid against the list the
	 * adapters were last built with.
	 */
	private ArrayList<HashMap<String, String>> commentList = new ArrayList<HashMap<String, String>>();
	/**
	 * Shared by removeComment and removeCommentComment; each task overwrites it, and onPostExecute
	 * reads whatever the latest background call left here.
	 */
	private HashMap<String, String> result = new HashMap<String, String>(); // 댓글/대댓글 삭제 결과
	private HashMap<String, String> commentResult = new HashMap<String, String>(); //댓글 등록
	private HashMap<String, String> smallGroupViewBoardRecommendResult = new HashMap<String, String>();
	private HashMap<String, String> smallGroupJoinData = new HashMap<String, String>();
	/**
	 * Post detail keyed by "info" (a list whose first entry is the post) and "attach" (one map per
	 * attached image). An empty map after loading is treated as a deleted post.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> smallGroupViewBoardCommentViewData = new HashMap<String, ArrayList<HashMap<String, String>>>();
	/**
	 * Not reassigned anywhere in this class, so addComment sends the empty string as its last
	 * argument.
	 */
	private String ownerWriter = "";
	private ListAdapter m_adapter;
	private ExpandableListAdapter expandableListAdapter;
	private String[] categoryArray;
    /**
     * 0 until setUI runs, then 1 when the current user wrote the post (menu offers edit and
     * delete) or 2 otherwise (scrap and report); DialogRadio dispatches on it.
     */
    private int categoryFlag = 0;
    private Context context;
    /**
     * Rebuilt on every ListAdapter.getView call and used for the rounded comment author images.
     */
    DisplayImageOptions options;
    /**
     * Shared listener that fades an image in only the first time its URI is shown.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public static final int MAX_HEIGHT = 2048;
	/**
	 * Display size in pixels, read once in onCreate; the width is the target width for every
	 * attached image.
	 */
	private int mDisplayHeight;
	private int mDisplayWidth;
    /**
     * Fade-in options for attached images, while mProfileOptions below draws the author's picture
     * with rounded corners; both use transparent placeholders and cache in memory and on disc.
     */
    private DisplayImageOptions mOptions;
    private DisplayImageOptions mProfileOptions;
    private String select_bbs_id;
    private ImageLoader mImageLoader;
    private LinearLayout linear_images;
    
    /**
     * Result of the latest reply submission, written in addComment_comment.doInBackground and read
     * in its onPostExecute.
     */
    private HashMap<String, String> comment_comment_Result = new HashMap<String, String>(); //대댓글 등록

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smallgroup_view_tab_board_comment);
		context = this;
		parser = new WooriAppParser(this);

		Intent intent = getIntent();
		// Both ids must be present in the intent; every later request uses select_bbs_id as the
		// post id and selectSmallGroupmid as the group id.
		select_bbs_id = intent.getStringExtra("bbs_id");
		selectSmallGroupmid = intent.getStringExtra("sgroup_mid");

		iconLayout = (RelativeLayout) findViewById(R.id.layout_4);
		iconLine = (RelativeLayout) findViewById(R.id.profile_list_line_01);
		mainScrollView = (ScrollView) findViewById(R.id.scrollView1);

		SmallGroupBoardTitle = (TextView) findViewById(R.id.SmallGroupViewBoard_Title);
		SmallGroupBoardWriter = (TextView) findViewById(R.id.SmallGroupViewBoard_Writer);
		SmallGroupBoardDatetime = (TextView) findViewById(R.id.SmallGroupViewBoard_Datetime);
		SmallGroupBoardHit = (TextView) findViewById(R.id.SmallGroupViewBoard_Hit);
		SmallGroupBoardContent = (TextView) findViewById(R.id.SmallGroupViewBoard_Content);
		SmallGroupBoardRecommend = (TextView) findViewById(R.id.SmallGroupViewBoard_Like);
		SmallGroupBoardComment = (TextView) findViewById(R.id.SmallGroupViewBoard_Comment);

		SmallGroupBoardLikeBtn = (Button) findViewById(R.id.SmallGroupViewBoard_LikeButton);
		SmallGroupBoardMapBtn = (Button) findViewById(R.id.SmallGroupViewBoard_MapButton);

		// Only a "board_type" of exactly "1" hides the like button here; setUI may hide it again
		// later for the post's own author.
		if (intent.getStringExtra("board_type") != null) {
			boardType = intent.getStringExtra("board_type");
			if (boardType.equals("1")) {
				SmallGroupBoardLikeBtn.setVisibility(View.GONE);
			}

		}

		SmallGroupBoardImage = (ImageView) findViewById(R.id.SmallGroupViewBoard_Image);
		SmallGroupViewBoardProfieImage = (ImageView) findViewById(R.id.SmallGroupViewBoard_Profile);
		SmallGroupBoardMore = (ImageView) findViewById(R.id.SmallGroupViewBoard_moreButton);

		smallGroupViewBoardCommentListView = (ListView) findViewById(R.id.smallGroupViewBoardCommentListView);

		// Tapping a comment opens the writer's member page, passing that row's "user_mid" and
		// "writer" values from commentList at the tapped position.
		smallGroupViewBoardCommentListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(ReceptionRoomViewBoardCommentActivity.this,
								MemberViewActivity.class);
						intent.putExtra("mid",
								commentList.get(position).get("user_mid"));
						intent.putExtra("userid",
								commentList.get(position).get("writer"));
						startActivityForResult(intent, 0);
					}
				});
		// 대댓글 관련 variable __start
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		// Over-scroll is allowed even when the content fits, so the expandable list always
		// responds to drag gestures.
		expandableListView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

		// 대댓글
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					// The height is recalculated before the view toggles the clicked group, so
					// setExpandableListViewHeight counts that group's children as if its state had
					// already flipped; returning false keeps the default expand or collapse.
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						setExpandableListViewHeight(parent, groupPosition);
						return false;
					}

				});

		inputComment = (BackPressEditText) findViewById(R.id.comment_edittext);
		btnCommentInput = (ImageButton) findViewById(R.id.send);

		SmallGroupBoardMapBtn.setOnClickListener(this);
		SmallGroupBoardMore.setOnClickListener(this);
		

		// Screen metrics in pixels; mDisplayWidth later sets the width that attached images are
		// scaled to.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		mDisplayWidth = metrics.widthPixels;
		mDisplayHeight = metrics.heightPixels;
		mProfileOptions = new DisplayImageOptions.Builder()
		        .displayer(new RoundedBitmapDisplayer(200))
		        .showStubImage(android.R.color.transparent)
		        .showImageForEmptyUri(android.R.color.transparent)
		        .cacheInMemory(true)
		        .cacheOnDisc(true)
		        .bitmapConfig(Bitmap.Config.ARGB_8888)
		        .build();
		
		mOptions = new DisplayImageOptions.Builder()
        .showStubImage(android.R.color.transparent)
        .showImageForEmptyUri(android.R.color.transparent)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .displayer(new FadeInBitmapDisplayer(200))
        .build();
		
		// Shared Universal Image Loader instance; it must already be configured elsewhere before
		// displayImage is called.
		mImageLoader = ImageLoader.getInstance();

		linear_images = (LinearLayout)findViewById(R.id.layout_2);
		
		setCustomActionbar();
		
		// The comment list and the post detail load in two separate tasks, and nothing in this
		// file orders their completion, so either may update the screen first.
		new getCommentList().execute("");
		new setSmallGroupViewBoardCommentView().execute(select_bbs_id);

		SmallGroupBoardLikeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This depends on the post detail having loaded. Until "info" is present,
				// the click does nothing.
				if (smallGroupViewBoardCommentViewData.get("info") == null) {
					return;
				}
				// The like request sends the post's own "mid" from the first "info" entry, not
				// select_bbs_id.
				String[] params = { smallGroupViewBoardCommentViewData
						.get("info").get(0).get("mid") };
				new setSmallGroupViewRecommend().execute(params);
			}
		});

		btnCommentInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty because the text is trimmed before its
				// length is checked.
				if (inputComment.getText().toString().trim().length() < 1) {
					toast("댓글내용을 입력해주세요");
				}else{
						// Only a logged-in user can post; otherwise a toast is shown and no
						// request is made.
						if (WooriAppUtil.isLogin()) {
						new addComment().execute("");
					}else{
						toast("로그인한 사용자만 댓글입력이 가능합니다");		
					}
				}
			}
		});
	}
	
	/**
	 * Holds the most recently shown toast from toast(); each call replaces it.
	 */
	Toast tDialog;

	/**
	 * @name : toast
	 * @description : Toast 알림창
	 * @param msg
	 */
	public void toast(String msg) {
	        // The toast sits near the top with a vertical offset of screen height divided by 2.5,
	        // e.g. a 1920-pixel screen gives an offset of 768 pixels.
	        tDialog = Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
	        tDialog.setGravity(Gravity.TOP, 0, (int)(WooriAppUtil.G_ScreenHeight/2.5));
	        tDialog.show();           
	        }

	/**
	 * Runs only after the post detail has loaded, from
	 * setSmallGroupViewBoardCommentView.onPostExecute, because every line reads the first "info"
	 * entry.
	 */
	private void setUI() {
		// Ownership is decided by comparing the logged-in user id with the post's "writer";
		// authors cannot like their own post and get edit and delete in the more menu instead of
		// scrap and report.
		if (WooriAppUtil.userIdTxt.equals(smallGroupViewBoardCommentViewData
				.get("info").get(0).get("writer"))) {
			SmallGroupBoardLikeBtn.setVisibility(View.GONE);
			this.categoryFlag = 1;
			categoryArray = new String[] { "수정", "삭제" };
		} else {
			this.categoryFlag = 2;
			categoryArray = new String[] { "스크랩", "신고" };
		}

		// Only the part of "reg_date" before the first space is shown, so a value made of a date
		// and a time separated by a space displays just the date.
		String[] datetime = smallGroupViewBoardCommentViewData.get("info")
				.get(0).get("reg_date").split(" ");

		SmallGroupBoardWriter.setText(smallGroupViewBoardCommentViewData
				.get("info").get(0).get("name"));
		SmallGroupBoardDatetime.setText(datetime[0]);
		SmallGroupBoardHit.setText(smallGroupViewBoardCommentViewData
				.get("info").get(0).get("hit"));
		SmallGroupBoardContent.setText(smallGroupViewBoardCommentViewData
				.get("info").get(0).get("content"));
		SmallGroupBoardRecommend.setText(smallGroupViewBoardCommentViewData
				.get("info").get(0).get("recommend"));
		SmallGroupBoardComment.setText(smallGroupViewBoardCommentViewData
				.get("info").get(0).get("comment_count"));
		SmallGroupBoardTitle.setText(smallGroupViewBoardCommentViewData.get(
				"info").get(0).get("title"));

		// The map button is hidden when either coordinate is the text "null", "0" or empty; when
		// the like button is also gone, the whole icon row and its separator line collapse.
		if (smallGroupViewBoardCommentViewData.get("info").get(0).get("lat")
				.equals("null")
				|| smallGroupViewBoardCommentViewData.get("info").get(0)
						.get("lng").equals("null")
				|| smallGroupViewBoardCommentViewData.get("info").get(0)
						.get("lat").equals("0")
				|| smallGroupViewBoardCommentViewData.get("info").get(0)
						.get("lng").equals("0")
				|| smallGroupViewBoardCommentViewData.get("info").get(0)
						.get("lat").equals("")
				|| smallGroupViewBoardCommentViewData.get("info").get(0)
						.get("lng").equals("")) {
			SmallGroupBoardMapBtn.setVisibility(View.INVISIBLE);

			if (SmallGroupBoardLikeBtn.getVisibility() == View.GONE) {
				iconLayout.setVisibility(View.GONE);
				iconLine.setVisibility(View.GONE);
			}

		} else {
			SmallGroupBoardMapBtn.setVisibility(Button.VISIBLE);
		}
	}

	/**
	 * Replaces the default action bar title with the titlebar_submenu layout showing a fixed board
	 * label.
	 */
	private void setCustomActionbar() {
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false); // remove 타이틀 Text
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);

		actionBar.setDisplayShowHomeEnabled(false); // remove 홈버튼 제거
		actionBar.setDisplayHomeAsUpEnabled(false); // remove backspace
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true); // true

		mCustomActionbar = LayoutInflater.from(this).inflate(
				R.layout.titlebar_submenu, null);
		TextView tv = (TextView) mCustomActionbar.findViewById(R.id.logo);
		tv.setText("게시판");
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT));

		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_arrow);
		// The left button is hidden yet still wired to onClick; the right one is restyled as a
		// back button that finishes the activity.
		btnLeft.setVisibility(View.INVISIBLE);
		btnRight.setBackgroundResource(R.drawable.btn_back);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

	}

	/**
	 * The flag is set after execute, but onPostExecute is posted to the main thread that is
	 * running this method, so setCommentListView always sees it set.
	 */
	public void resetCommentListView() {
		new getCommentList().execute("");
		resetListView = true;
	}

	/**
	 * Called after each comment load; it creates new adapters over the current commentList, since
	 * getCommentList replaces the list object instead of changing it.
	 */
	public void setCommentListView() {
		m_adapter = new ListAdapter(this, R.layout.comment_list, commentList);
		// 대댓글 어댑터 준비
		expandableListAdapter = new ExpandableListAdapter(this, commentList);

		ImageView empty = (ImageView) findViewById(R.id.empty_imageview);
		
		// Both lists share the same empty-state image, and its visibility is also set here from
		// the list size.
		smallGroupViewBoardCommentListView.setEmptyView(empty);
		expandableListView.setEmptyView(empty);

		if (commentList.size() > 0) {
			smallGroupViewBoardCommentListView.invalidateViews();
			empty.setVisibility(View.INVISIBLE);
		} else {
			empty.setVisibility(View.VISIBLE);
		}

		// 어댑터 붙여주기
		smallGroupViewBoardCommentListView.setAdapter(m_adapter);
		expandableListView.setAdapter(expandableListAdapter);

		// 펼쳐주기
		try {
			// Every group starts expanded, so all replies are visible after each load.
			if (expandableListAdapter != null
					&& expandableListAdapter.getGroupCount() > 0) {
				for (int i = 0; i < expandableListAdapter.getGroupCount(); i++)
					expandableListView.expandGroup(i);
			}
		} catch (IndexOutOfBoundsException e1) {
			Log.e("MJ bizplusViewCommnet", e1.toString());
		}
		PxUtil.toPixel(10, this);

		// A group of -1 matches no position, so the height counts the children of exactly the
		// groups that are expanded now.
		setExpandableListViewHeight(expandableListView, -1);
		
		// 새로운 댓글 등록시 바로 보여주기
		if (resetListView) {
			smallGroupViewBoardCommentListView
					.setSmoothScrollbarEnabled(true);
			smallGroupViewBoardCommentListView
					.setSelection(smallGroupViewBoardCommentListView.getHeight() - 1);
			resetListView = false;

			expandableListView.setSmoothScrollbarEnabled(true);
			expandableListView.setSelection(expandableListView
					.getHeight() - 1);

		}

		// 대댓글 등록
		expandableListAdapter
				.setOnCommentCommentBtnClickListener(new ExpandableListAdapter.onCommentCommentBtnListener() {
					@Override
					public void onCommentCommentClick(String... params) {
						Log.d("MJ onCommentCommentClick: ", "답글'확인 클릭 ");

						new addComment_comment().execute(params);
					}
				});

		// 대댓글 '삭제' 클릭
		expandableListAdapter
				.setOnCommentCommentDelBtnClickListener(new ExpandableListAdapter.onCommentCommentDelBtnListener() {
					@Override
					public void onCommentCommentDelClick(String... param) {
						Log.d("MJ setOnCommentCommentDelBtnClickListener: ",
								"대댓글'삭제 클릭 ");
						
						new removeCommentComment().execute(param);
					}
				});

		// 댓글 '삭제' 확인
		expandableListAdapter
				.setOnGroupMoreBtnClickListener(new ExpandableListAdapter.onGroupMoreBtnListener() {
					@Override
					public void onGroupMoreClick(int action, int position) {
						if (action == 1)
							new removeComment().execute(position);
					}
				});
	}
	
	/**
	 * Sizes a ListView to the full height of all its rows, measuring each row at the list's width
	 * with unlimited height, adding one divider between each pair of rows and sumheight. For
	 * example, three 100-pixel rows, 2-pixel dividers and a sumheight of 10 give 300 + 4 + 10 =
	 * 314.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int sumheight) {
	    android.widget.ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null)
	        return;

	    int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);
	    int totalHeight = 0;
	    View view = null;
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        view = listAdapter.getView(i, null, listView);
	        view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
	        totalHeight += view.getMeasuredHeight();
	    }
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + sumheight;
	    listView.setLayoutParams(params);
	    listView.requestLayout();

	}
	
	// group 위치의 그룹은 펼침 상태가 곧 뒤바뀐다고 보고 높이를 계산한다
	private void setExpandableListViewHeight(ExpandableListView listView,
			int group) {
		android.widget.ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        if (listAdapter == null) 
           return;
        
        int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                 // Group views are recycled through the convertView argument, so one view is
                 // measured repeatedly; the first group's view gets explicit layout params so
                 // measuring it has some to work with.
                 view = listAdapter.getGroupView(i, false, view, listView);
                 if (i == 0)
                	 view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                
                     view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
                     totalHeight += view.getMeasuredHeight();
                
                 if (((listView.isGroupExpanded(i)&&(i!=group)))||((!listView.isGroupExpanded(i))&&(i==group))) {
                	 
                	 View listItem =  null;
                 for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                         listItem = listAdapter.getChildView(i, j, false, listItem, listView);
                         // Each child gets a fresh layout with the measured width and height 0,
                         // then is measured against the list width with an unspecified height, so its
                         // height comes from its own content.
                         listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,0));
                         listItem.measure(desiredWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                         totalHeight += listItem.getMeasuredHeight();

                 }

                 }

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are counted only between group headers, one fewer than the group count; child
        // rows add no divider height here.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

	}

	/**
	 * Opens the write screen in edit mode with the loaded post map and group id, then finishes so
	 * this screen is not shown again with the old content.
	 */
	public void smallGroupViewBoardEdit() {
		Intent intent = new Intent(this, ReceptionRoomViewBoardWrite.class);
		intent.putExtra("receptionRoomViewBoardMap",
				smallGroupViewBoardCommentViewData.get("info").get(0));
		intent.putExtra("bbs_mid", selectSmallGroupmid);
		intent.putExtra("write_type", "edit");
		startActivity(intent);
		finish();
	}

	/**
	 * Asks for confirmation before deleting; the task takes no arguments and reads both ids from
	 * fields.
	 */
	public void smallGroupViewBoardDelete() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(getString(R.string.small_group_view_board_delete))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								new setSmallGroupViewBoardDelete().execute();
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(getString(R.string.reception_room));
		alert.show();
	}

	/**
	 * On confirmation, sends the loaded post map to the scrap task, which reads its "mid",
	 * "writer", "title" and "save_name".
	 */
	public void smallGroupViewBoardScrap() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(getString(R.string.reception_room_view_scrap))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								new setSmallGroupViewBoardScrap()
										.execute(smallGroupViewBoardCommentViewData
												.get("info").get(0));
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(getString(R.string.reception_room));
		alert.show();
	}

	/**
	 * On confirmation, sends the loaded post map to the report task, which reads its "mid",
	 * "writer" and "title".
	 */
	public void smallGroupViewBoardReport() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(getString(R.string.reception_room_view_report))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								new setSmallGroupViewBoardReport()
										.execute(smallGroupViewBoardCommentViewData
												.get("info").get(0));
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(getString(R.string.reception_room));
		alert.show();
	}

	/**
	 * Confirming this dialog finishes the activity; it is used for a missing post and for delete
	 * and report results.
	 */
	public void alertMsg(Activity a, String title, String msgs) {
		new AlertDialog.Builder(a)
				.setTitle(title)
				.setMessage(msgs)
				.setPositiveButton("확인",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Same dialog as alertMsg but the activity stays open; used for scrap results.
	 */
	public void alertMsgNoFinish(Activity a, String title, String msgs) {
		new AlertDialog.Builder(a)
				.setTitle(title)
				.setMessage(msgs)
				.setPositiveButton("확인",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			toggle();
			break;
		case R.id.bt_arrow:
			finish();
			break;

		// The coordinates go out as location_x (lat) and location_y (lng) with "addr" as the
		// title; setUI makes the button visible only when both coordinates are set.
		case R.id.SmallGroupViewBoard_MapButton:
			Intent intent = new Intent(this, MapViewActivity.class);
			intent.putExtra("location_x", smallGroupViewBoardCommentViewData.get("info").get(0).get("lat"));
			intent.putExtra("location_y", smallGroupViewBoardCommentViewData.get("info").get(0).get("lng"));
			intent.putExtra("title", smallGroupViewBoardCommentViewData.get("info").get(0).get("addr"));
			startActivity(intent);
			break;
		case R.id.SmallGroupViewBoard_moreButton:
				DialogRadio();
			break;
		}
	}
	

    /**
     * Menu items come from categoryArray, which setUI fills; item 0 edits or scraps and item 1
     * deletes or reports, depending on categoryFlag.
     */
    private void DialogRadio() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("항목선택");
        builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0:
                    if (categoryFlag == 1) {
                        smallGroupViewBoardEdit();
                    } else if (categoryFlag == 2) {
                        smallGroupViewBoardScrap();
                    }
                    break;
                case 1:
                    if (categoryFlag == 1) {
                        smallGroupViewBoardDelete();
                    } else if (categoryFlag == 2) {
                        smallGroupViewBoardReport();
                    }
                    break;
                }
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
	
    /**
     * The URI list is static and synchronized, so it is shared by every listener and thread in the
     * process; each successfully loaded URI fades in over 500 ms once, and later displays of it
     * appear without animation.
     */
    static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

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





	// 댓글 어댑터
	public class ListAdapter extends BaseAdapter {
		int resource;
		Activity activity;
		/**
		 * The same list object the adapter was created with; a reload swaps commentList for a new
		 * list and builds a new adapter rather than changing this one.
		 */
		ArrayList<HashMap<String, String>> datas;

		public ListAdapter(Context context, int textViewResourceId,
				ArrayList<HashMap<String, String>> mList) {
			super();
			this.activity = activity;
			this.resource = resource;
			this.datas = mList;
		}

		/**
		 * Uses the holder pattern: a new row view stores its child views in a DealHolder tag, and
		 * recycled views get them back from the tag.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			DealHolder holder;
			if (v == null) {
				holder = new DealHolder();
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.comment_list, null);

				holder.title = (TextView) v.findViewById(R.id.title);
				holder.description = (TextView) v.findViewById(R.id.description);

				holder.date = (TextView) v.findViewById(R.id.date);
				holder.member_img = (ImageView) v.findViewById(R.id.img);
				holder.commentMoreBtn = (ImageView)v.findViewById(R.id.comment_more_btn);
				v.setTag(holder);
			} else {
				holder = (DealHolder) v.getTag();
			}

            // Author images are rounded with the app icon as the placeholder, empty-URI and
            // failure image, scaled exactly and decoded as RGB_565.
            options = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(100))
            .showStubImage(R.drawable.icon)
            .showImageForEmptyUri(R.drawable.icon)
            .showImageOnFail(R.drawable.icon).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
			final HashMap<String, String> data = datas.get(position);

			final String[] categoryArray;
            final int categoryFlag;
			if (data != null) {
					// Only the comment's own writer sees the more button, with delete at index 0;
					// other rows hide it and get an empty menu with flag 0.
					if (WooriAppUtil.userIdTxt.equals(data.get("writer"))) {
                        holder.commentMoreBtn.setVisibility(View.VISIBLE);
                        categoryFlag = 1;
                        categoryArray = new String[] { "삭제", "수정" };
                    } else {
                        holder.commentMoreBtn.setVisibility(View.GONE);
                        categoryFlag = 0;
                        categoryArray = new String[] { };
                    }
                   
                   // The image URL is the base URL concatenated directly with the file name, with
                   // no separator added.
                   String url = data.get("profile_imageurl")+data.get("profile_image");
                   ImageLoader.getInstance().displayImage(url, holder.member_img, options, animateFirstListener);
                   
            holder.title.setTextSize(FONT.SIZE[2]);
            holder.description.setTextSize(FONT.SIZE[6]);
            holder.date.setTextSize(FONT.SIZE[7]);
            
        	String[] datetime = data.get("reg_date").split(" ");
			holder.title.setText(data.get("name"));
			holder.description.setText(data.get("content"));
            holder.date.setText(datetime[0]);
            // A new click listener is set on every bind, so a recycled row always carries the
            // position, flag and menu of the row it now shows.
            holder.commentMoreBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogRadio(position, categoryFlag, categoryArray);
				}

            });
			}
			return v;

		}

        /**
         * Deleting asks for confirmation first and then runs removeComment with the row position,
         * which is an index into commentList.
         */
        private void DialogRadio(final int position, final int categoryFlag, final String[] categoryArray) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("항목선택");
            builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                    case 0:
                        if (categoryFlag == 1) {
                            AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
                            alt_bld.setMessage(context.getString(R.string.remove_comment)).setCancelable(false)
                            .setPositiveButton(context.getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            new removeComment().execute(position);
                                        }
                                    })
                                    .setNegativeButton(context.getString(R.string.cancel),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            AlertDialog alert = alt_bld.create();
                            alert.setTitle(context.getString(R.string.alerts));
                            alert.show();
                        }
                        break;
                    case 1:
                        if (categoryFlag == 1) {
                            Toast.makeText(ReceptionRoomViewBoardCommentActivity.this,
                                            "수정 기능 준비중입니다.", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    }
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
		
		public int getCount() {
			return datas.size();
		}

		/**
		 * Returns null for every position; row data is read from datas or commentList by position
		 * instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Per-row cache of the child views, stored as the row view's tag.
		 */
		class DealHolder {
			TextView title;
			TextView description;
			TextView date;
			ImageView member_img;
			ImageView commentMoreBtn;
		}
	}

	// 댓글 조회
	private class getCommentList extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Runs the list request on the background thread and replaces commentList with the result;
		 * the string argument is not used.
		 */
		@Override
		protected Void doInBackground(String... urls) {

			// 서버 파싱 데이터 호출
			commentList = parser.receptionRoomViewBoardCommentList(selectSmallGroupmid,
					select_bbs_id);

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// Any exception while binding the list is swallowed, leaving the previous adapters in
			// place.
			try {
				setCommentListView();
			} catch (Exception e) {
			}
		}
	}

	// 댓글 등록
	class addComment extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		/**
		 * The typed text is URL-encoded as UTF-8 before the request, and any failure resets
		 * commentResult to an empty map.
		 */
		@Override
		protected Void doInBackground(String... urls) {

			// 서버 파싱 데이터 호출
			try {
				commentResult = parser.receptionRoomViewBoardAddComment(
						selectSmallGroupmid,
						select_bbs_id,
						URLEncoder.encode(inputComment.getText().toString(),
								"UTF-8"), ownerWriter);
			} catch (Exception e) {
				e.printStackTrace();
				commentResult = new HashMap<String, String>();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// If the request threw, commentResult is empty, so the check below fails and nothing
			// changes.
			String error = commentResult.get("error");
			String error_code = commentResult.get("error_code");

			if ("success".equals(error) && "10000".equals(error_code)) {
				// On success the keyboard is hidden and the input cleared before the list reloads.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);

				inputComment.setText("");
				inputComment.clearFocus();

				// The comment count shown on screen is parsed from its text and incremented
				// locally rather than fetched again, e.g. "4" becomes "5".
				int likeCount = Integer.parseInt(SmallGroupBoardComment
						.getText().toString());
				SmallGroupBoardComment.setText(String.valueOf(likeCount + 1));
				resetCommentListView();
			}
		}
	}
	
	//대댓글 등록
	class addComment_comment extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			Log.d("MJ", "대댓글 들어옴 : ");
			super.onPreExecute();
		}

		/**
		 * The board type sent with a reply is the fixed "loveroombbs"; params must hold comment
		 * mid, comment writer and reply text in that order.
		 */
		@Override
		protected Void doInBackground(String... params) {
			// 대댓글 파싱 호출
			String pt = "loveroombbs";
			String pbbsgrp = selectSmallGroupmid;
			String mid = select_bbs_id;
			String comment_mid = params[0];
			String comment_writer = params[1];
			String content = "";
			// If encoding fails, content stays the empty string and the request is still sent.
			try {
				content = URLEncoder.encode(params[2], "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			Log.d("MJ 대댓글 : ", "param :  pt : " + pt + "\npbbsgrp : " + pbbsgrp
					+ "\nmid : " + mid + "\ncomment_mid : " + comment_mid
					+ "\ncomment_writer : " + comment_writer + "\ncontent : "
					+ content);
			try {
				comment_comment_Result = parser
						.ReceptionRoomViewAddComment_comment(pt, pbbsgrp, mid,
								comment_mid, comment_writer, content);
			} catch (IOException e) {
				e.printStackTrace();
				comment_comment_Result = new HashMap<String, String>();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.d("MJ", "대댓글 결과 : " + comment_comment_Result.toString());

			String error = comment_comment_Result.get("error");
			String error_code = comment_comment_Result.get("error_code");

			// A successful reply clears the main comment input and reloads the list; the comment
			// count on screen is not changed.
			if ("success".equals(error) && "10000".equals(error_code)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);

				inputComment.setText("");
				inputComment.clearFocus();

				resetCommentListView();
			}
		}

	}


	// 게시판 상세 보기
	private class setSmallGroupViewBoardCommentView extends
			AsyncTask<String, String, Void> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * urls[0] is the post id; the whole detail map replaces the previous one.
		 */
		@Override
		protected Void doInBackground(String... urls) {
			smallGroupViewBoardCommentViewData = parser.receptionRoomViewBoardCommentView(selectSmallGroupmid,
					urls[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// An empty detail map shows the deleted-post alert, and confirming it closes the
				// activity.
				if (smallGroupViewBoardCommentViewData.size() == 0) {
					alertMsg(ReceptionRoomViewBoardCommentActivity.this, "알림", "삭제된 게시물입니다");
				} else {
					// Each attachment gets its own ImageView tagged with its index, so a tap opens
					// the image dialog at that image over the full "attach" list.
					for (int i = 0; i < smallGroupViewBoardCommentViewData.get("attach").size(); i++) {
						ImageView ivImage = new ImageView(context);
						ivImage.setTag(Integer.valueOf(i));

						ivImage.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Integer imagePosition = (Integer) v.getTag();
								ReceptionRoomImagesDialog imagesDialog = new ReceptionRoomImagesDialog(context, smallGroupViewBoardCommentViewData.get("attach"), imagePosition);
								imagesDialog.show();
								
							}
						});

						// The attachment URL joins "image_resizeurl" and "save_name" with a slash.
						String imageUrl = smallGroupViewBoardCommentViewData.get("attach").get(i).get("image_resizeurl") 
								+ "/" + smallGroupViewBoardCommentViewData.get("attach").get(i).get("save_name");
						mImageLoader.displayImage(imageUrl, ivImage, mOptions, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
							    // Each loaded image is sized to the screen width with its aspect
							    // ratio kept, e.g. a 540 by 360 image on a 1080-pixel-wide screen
							    // gives a ratio of 2 and a 1080 by 720 layout.
							    if (loadedImage != null) {
							    	int largeImageDirection = mDisplayWidth;
									float resizePercentage = 100;
									
									String happenLargeLength = "width";

									float originWidth = loadedImage.getWidth();
									float originHeight = loadedImage.getHeight();
									float defaultTargetWidth = 0;
									float defaultTargetHeight = 0;

										if (happenLargeLength == "width") {
									
											// 가로 길이를 기준 크기에 맞추고 세로는 비율대로 맞춘다
											defaultTargetWidth = largeImageDirection
													* (resizePercentage / 100);
											float ratio = defaultTargetWidth
													/ originWidth;
											defaultTargetHeight = ratio * originHeight;
											
										} else if (happenLargeLength == "height") {
									
											// 세로 길이를 기준 크기에 맞추고 가로는 비율대로 맞춘다
											defaultTargetHeight = largeImageDirection
													* (resizePercentage / 100);
											float ratio = defaultTargetHeight
													/ originHeight;
											defaultTargetWidth = ratio * originWidth;
											
										}
									
									LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
											(int) (defaultTargetWidth * 1), // width
											(int) (defaultTargetHeight * 1)// height
									);

									// Leaves a 20-pixel gap above each attached image.
									llp.setMargins(0, 20, 0, 0);
									view.setLayoutParams(llp);
							    }
							  
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});

						// Images are appended to the container in "attach" order.
						linear_images.addView(ivImage);
					}
				
					String strThumnail;
					
					// The profile picture is requested only when "profile_image" is not empty,
					// again by joining base URL and file name.
					if (!smallGroupViewBoardCommentViewData.get("info").get(0).get("profile_image").equals("")) {						
						strThumnail = smallGroupViewBoardCommentViewData.get("info").get(0).get("profile_imageurl") 
								+ smallGroupViewBoardCommentViewData.get("info").get(0).get("profile_image");
						
						ImageLoader.getInstance().displayImage(strThumnail, SmallGroupViewBoardProfieImage, mProfileOptions, animateFirstListener);
				    }
			
					setUI();
				}
			} catch (Exception e) {
				alertMsg(ReceptionRoomViewBoardCommentActivity.this, "알림", "삭제된 게시물입니다");
			}
			
		}
	}

	// 게시판 삭제
	public class setSmallGroupViewBoardDelete extends AsyncTask<String, String, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... urls) {
			smallGroupJoinData = parser.receptionRoomViewBoardDelete(selectSmallGroupmid, select_bbs_id);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// Success shows the deleted message and finishes; error code "10001" and any other
				// response show the failure message and finish too.
				if (smallGroupJoinData.get("error").equals("success")
						&& smallGroupJoinData.get("error_code").equals("10000")) {
					alertMsg(ReceptionRoomViewBoardCommentActivity.this,
							getString(R.string.reception_room),
							getString(R.string.small_group_view_board_delete_success));
				} else if (smallGroupJoinData.get("error_code").equals("10001")) {
					alertMsg(ReceptionRoomViewBoardCommentActivity.this,
							getString(R.string.reception_room),
							getString(R.string.small_group_view_board_delete_failed));
				} else {
					alertMsg(ReceptionRoomViewBoardCommentActivity.this,
							getString(R.string.reception_room),
							getString(R.string.small_group_view_board_delete_failed));
				}
			} catch (Exception ignored) {
			}
		}
	}

	// 게시판 신고
	public class setSmallGroupViewBoardReport extends AsyncTask<HashMap<String, String>, String, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(HashMap<String, String>... maps) {
			// The report sends the fixed type "bbs" and "0" with the post mid, the current user
			// id, the post writer and the title.
			smallGroupJoinData = parser.reportWrite("bbs", "0", maps[0]
					.get("mid"), WooriAppUtil.userIdTxt, maps[0].get("writer"),
					maps[0].get("title"));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// Only success with code "10000" or error code "10001" shows a dialog, and either
				// one finishes the activity; other responses and exceptions show nothing.
				if (smallGroupJoinData.get("error").equals("success")
						&& smallGroupJoinData.get("error_code").equals("10000")) {
					alertMsg(ReceptionRoomViewBoardCommentActivity.this,
							getString(R.string.reception_room),
							getString(R.string.reception_room_view_scrap_success));
				} else if (smallGroupJoinData.get("error_code").equals("10001")) {
					alertMsg(ReceptionRoomViewBoardCommentActivity.this,
							getString(R.string.reception_room),
							getString(R.string.reception_room_view_scrap_failed));
				}
			} catch (Exception ignored) {
			}
		}
	}

	// 게시판 스크랩
	public class setSmallGroupViewBoardScrap extends AsyncTask<HashMap<String, String>, String, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(HashMap<String, String>... maps) {
			// The scrap sends the group id, post mid, current user id, writer, title and
			// "save_name" from the loaded post map.
			smallGroupJoinData = parser.receptionRoomViewBoardScrap(selectSmallGroupmid, maps[0]
					.get("mid"), WooriAppUtil.userIdTxt, maps[0].get("writer"),
					maps[0].get("title"), maps[0].get("save_name"));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// Results are shown with alertMsgNoFinish, so the post stays open after a scrap;
				// responses other than "10000" success or "10001" show nothing.
				if (smallGroupJoinData.get("error").equals("success")
						&& smallGroupJoinData.get("error_code").equals("10000")) {
					alertMsgNoFinish(ReceptionRoomViewBoardCommentActivity.this,
							getString(R.string.reception_room),
							getString(R.string.reception_room_view_scrap_success));
				} else if (smallGroupJoinData.get("error_code").equals("10001")) {
					alertMsgNoFinish(ReceptionRoomViewBoardCommentActivity.this,
							getString(R.string.reception_room),
							getString(R.string.reception_room_view_scrap_failed));
				}
			} catch (Exception ignored) {
			}
		}
	}

	// 게시판 추천
	private class setSmallGroupViewRecommend extends
			AsyncTask<String, String, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... urls) {
			// urls[0] is the post's "mid" from the like button handler.
			smallGroupViewBoardRecommendResult = parser
					.receptionRoomViewBoardRecommend(selectSmallGroupmid, urls[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// On success the displayed recommend count is parsed and incremented locally;
				// every other response shows the already-recommended toast.
				if (smallGroupViewBoardRecommendResult.get("error").equals(
						"success")
						&& smallGroupViewBoardRecommendResult.get("error_code")
								.equals("10000")) {
					int likeCount = Integer
							.parseInt(SmallGroupBoardRecommend.getText()
									.toString());
					Toast.makeText(context, "추천되었습니다",Toast.LENGTH_SHORT).show();
					SmallGroupBoardRecommend.setText(String
							.valueOf(likeCount + 1));
				} else {
					Toast.makeText(context, "이미 추천하셨습니다",Toast.LENGTH_SHORT).show();

				}
			} catch (Exception ignored) {
			}
		}
	}

	// 댓글 삭제
	class removeComment extends AsyncTask<Integer, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Integer... list) {

			try {
				// The position is resolved against commentList here on the background thread, so
				// it must still point at the same row as when the delete was chosen.
				int position = list[0];
				result = parser.receptionRoomViewBoardRemoveComment(
						selectSmallGroupmid,
						commentList.get(position).get("mid"));
			} catch (Exception e) {
				e.printStackTrace();
				result = new HashMap<String, String>();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// As with adding, a failed request leaves an empty result map.
			String error = result.get("error");
			String error_code = result.get("error_code");

			if ("success".equals(error) && "10000".equals(error_code)) {

				// A successful delete decrements the displayed comment count locally, e.g. "5"
				// becomes "4", and reloads the list.
				int likeCount = Integer.parseInt(SmallGroupBoardComment
						.getText().toString());
				SmallGroupBoardComment.setText(String.valueOf(likeCount - 1));
				resetCommentListView();
			}
		}
	}
	
	// 대댓글 삭제
	class removeCommentComment extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... param) {

			try {
				// Reply deletion uses the same fixed board type as reply submission, with the
				// reply's own id as mid.
				String pt = "loveroombbs";
				String pbbsgrp = selectSmallGroupmid;
				String mid = param[0];
				result = parser.ReceptionRoomViewRemoveComment_comment(pt, pbbsgrp, mid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			String error = result.get("error");
			String error_code = result.get("error_code");

			// Only success with code "10000" reloads the list; the comment count on screen is not
			// changed for replies.
			if ("success".equals(error) && "10000".equals(error_code)) {
				resetCommentListView();
			}
		}
	}
}
