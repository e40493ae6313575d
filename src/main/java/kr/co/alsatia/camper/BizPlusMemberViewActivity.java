/*
 * Shows one board post with its attached images, author avatar and comment list, and lets the user
 * recommend the post, add or delete their own comments, or edit or delete the post. onCreate reads
 * the ids from the launching Intent, then starts two background loads. One fills commentList and
 * renders it through ListAdapter; the other fills smallGroupViewBoardCommentViewData and builds
 * the image strip and header text. Every parser call runs inside an AsyncTask's doInBackground,
 * and onPostExecute then updates views on the UI thread from the field that step filled. A reply
 * counts as success only when its "error" is "success" and its "error_code" is "10000"; the
 * comment and recommend counters are then adjusted on screen rather than reloaded.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.dialog.ReceptionRoomImagesDialog;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.BackPressEditText;
import kr.co.alsatia.camper.util.ScalingUtilities;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * Also serves as the click listener for the edit and delete buttons and the two action bar images,
 * all routed through onClick.
 */
public class BizPlusMemberViewActivity extends BaseActivity implements OnClickListener {

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private LinearLayout linear_images;
	
	private Button SmallGroupBoardEditBtn;
	private Button SmallGroupBoardDeleteBtn;
	private Button SmallGroupBoardLikeBtn;
	private Button SmallGroupBoardMapBtn;
	
	private TextView SmallGroupBoardWriter;
	private TextView SmallGroupBoardDatetime;
	private TextView SmallGroupBoardHit;
	private TextView SmallGroupBoardContent;
	private TextView SmallGroupBoardRecommend;
	private TextView SmallGroupBoardComment;
	private ImageView SmallGroupBoardImage;
	private ImageView SmallGroupViewBoardProfieImage;
	
	private ListView smallGroupViewBoardCommentListView;
	private ListAdapter m_adapter;
	/**
	 * Set by resetCommentListView so that the next setCommentListView call scrolls the list and
	 * then clears it; the first load after onCreate leaves it false and does not scroll.
	 */
	private boolean resetListView = false;
	
	/**
	 * Replaced wholesale by getCommentList on a background thread. removeComment looks up a
	 * comment's mid by adapter position in this list, so positions refer to the list last
	 * rendered.
	 */
	private ArrayList<HashMap<String, String>> commentList = new ArrayList<HashMap<String,String>>();
	/**
	 * Reply of the remove-comment request, read in removeComment.onPostExecute; commentResult
	 * plays the same role for addComment.
	 */
	private HashMap<String, String> result = new HashMap<String, String>();
	private HashMap<String, String> commentResult = new HashMap<String, String>();
	private HashMap<String, String> smallGroupViewBoardRecommendResult = new HashMap<String, String>();
	/**
	 * Reply of the delete-post request, read by setSmallGroupViewBoardDelete.
	 */
	private HashMap<String, String> smallGroupJoinData = new HashMap<String, String>();
	/**
	 * Post data keyed "info" (entry 0 is the post itself) and "attach" (one entry per attached
	 * image). It holds no keys until setSmallGroupViewBoardCommentView finishes, which is why the
	 * like button checks for "info" first.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> smallGroupViewBoardCommentViewData = new HashMap<String, ArrayList<HashMap<String,String>>>();
	
	private String select_bbs_id;
	/**
	 * Static, so each onCreate overwrites the value for every instance; every parser call in this
	 * class passes selectSmallGroupmid as its first argument.
	 */
	public static String selectSmallGroupTableid;
	public static String selectSmallGroupmid;
	
	private ImageButton btnCommentInput;
	private BackPressEditText inputComment;
	private WooriAppParser parser;
	private String ownerWriter = "";
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader; 
    /**
     * Screen size in pixels, used to scale attached images in setSmallGroupViewBoardCommentView.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;
    private Context context;
	/**
	 * Rounded-avatar options for comment rows, rebuilt on every getView call.
	 */
	DisplayImageOptions options;
	
	Toast tDialog;
	/**
	 * Upper bound for the height of an upscaled attachment, and the size above which a wide
	 * attachment is downsampled.
	 */
	public static final int MAX_HEIGHT = 2048;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.smallgroup_view_tab_board_comment);
	    context = this;
		    
	    parser = new WooriAppParser(this);
	    
	    Intent intent = getIntent();
	    select_bbs_id = intent.getStringExtra("bbs_id");
	    selectSmallGroupTableid = intent.getStringExtra("table_id");
	    selectSmallGroupmid = intent.getStringExtra("sgroup_mid");
	    
	    SmallGroupBoardWriter = (TextView)findViewById(R.id.SmallGroupViewBoard_Writer);
	    SmallGroupBoardDatetime = (TextView)findViewById(R.id.SmallGroupViewBoard_Datetime);
	    SmallGroupBoardHit = (TextView)findViewById(R.id.SmallGroupViewBoard_Hit);
	    SmallGroupBoardContent= (TextView)findViewById(R.id.SmallGroupViewBoard_Content);
	    SmallGroupBoardRecommend= (TextView)findViewById(R.id.SmallGroupViewBoard_Like);
	    SmallGroupBoardComment= (TextView)findViewById(R.id.SmallGroupViewBoard_Comment);
	    SmallGroupBoardEditBtn = (Button)findViewById(R.id.SmallGroupViewBoard_EditButton);
	    SmallGroupBoardDeleteBtn = (Button)findViewById(R.id.SmallGroupViewBoard_DeleteButton);
	    SmallGroupBoardLikeBtn = (Button)findViewById(R.id.SmallGroupViewBoard_LikeButton);
	    SmallGroupBoardMapBtn = (Button)findViewById(R.id.SmallGroupViewBoard_MapButton);
	    SmallGroupBoardImage = (ImageView)findViewById(R.id.SmallGroupViewBoard_Image);
	    SmallGroupViewBoardProfieImage= (ImageView)findViewById(R.id.SmallGroupViewBoardProfieImage);
	    smallGroupViewBoardCommentListView = (ListView)findViewById(R.id.smallGroupViewBoardCommentListView);
	    smallGroupViewBoardCommentListView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
	    inputComment = (BackPressEditText)findViewById(R.id.comment_edittext);
	    
	    btnCommentInput = (ImageButton)findViewById(R.id.send);
	    SmallGroupBoardDeleteBtn.setOnClickListener(this);
	    SmallGroupBoardEditBtn.setOnClickListener(this);
	    
	    DisplayMetrics mMetrics = getResources().getDisplayMetrics(); 
        mDisplayWidth = mMetrics.widthPixels; 
        mDisplayHeight = mMetrics.heightPixels; 	    
        // Options for attachments and the author avatar: a transparent placeholder, memory and
        // disk caching, and a 200 ms fade-in.
        mOptions = new DisplayImageOptions.Builder()
				.showStubImage(android.R.color.transparent)
				.showImageForEmptyUri(android.R.color.transparent)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(200))
				.build();

		mImageLoader = ImageLoader.getInstance();
		linear_images = (LinearLayout)findViewById(R.id.layout_2);

	    setCustomActionbar();
	    
		// The two loads run concurrently and may finish in either order; each fills its own field
		// and its own views.
		new getCommentList().execute("");
		new setSmallGroupViewBoardCommentView().execute(select_bbs_id);

		//추천하기
	    SmallGroupBoardLikeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// "info" exists only after the post has loaded, so a tap before then does nothing.
				ArrayList<HashMap<String, String>> info = smallGroupViewBoardCommentViewData == null ? null : smallGroupViewBoardCommentViewData.get("info");
				if (info == null || info.isEmpty()) {
					return;
				}
				// The post's own mid is what gets recommended.
				String[] params = {info.get(0).get("mid")};
				new setSmallGroupViewRecommend().execute(params);
			}
		});
	    
		//코멘트 입력
		btnCommentInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Whitespace-only input is rejected before the login check, so it never reaches
				// the server.
				if(inputComment.getText().toString().trim().length() < 1) {
					toast("\ub313\uae00\ub0b4\uc6a9\uc744 \uc785\ub825\ud574\uc8fc\uc138\uc694");
					return;
				}
				
				if(WooriAppUtil.isLogin() == false) {
					toast("\ub85c\uadf8\uc778\ud55c \uc0ac\uc6a9\uc790\ub9cc \ub313\uae00\uc785\ub825\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4");
					return;
				}

				// addComment reads the text field itself, so no text is passed here.
				new addComment().execute("");
			}
		});
	    
	}
	
	public void toast(String msg){
		tDialog = Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT);
		
		// The toast is pinned near the top; with G_ScreenHeight 1920 it sits 768 px down (1920 /
		// 2.5).
		tDialog.setGravity(Gravity.TOP,0,(int)(WooriAppUtil.G_ScreenHeight/2.5));
		tDialog.show();
	}
	
	/**
	 * Requires "info" with at least one entry. Only the part of reg_date before the first space is
	 * shown. Counts go in as raw strings; the add, remove and recommend tasks later parse them
	 * back with Integer.parseInt to adjust them.
	 */
	private void setUI() {
		String reg_date = smallGroupViewBoardCommentViewData.get("info").get(0).get("reg_date");
		String[] datetime = reg_date.split(" ");
		SmallGroupBoardWriter.setText(smallGroupViewBoardCommentViewData.get("info").get(0).get("name"));
		SmallGroupBoardDatetime.setText(datetime[0]);
		SmallGroupBoardHit.setText(smallGroupViewBoardCommentViewData.get("info").get(0).get("hit"));
		SmallGroupBoardContent.setText(smallGroupViewBoardCommentViewData.get("info").get(0).get("content"));
		SmallGroupBoardRecommend.setText(smallGroupViewBoardCommentViewData.get("info").get(0).get("recommend"));
		SmallGroupBoardComment.setText(smallGroupViewBoardCommentViewData.get("info").get(0).get("comment_count"));

	}

	private void setCustomActionbar() {
		// 커스터마이징 할 액션바 
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
        
        actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false); // 앱 이름 off
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false); // 홈 아이콘 off
		actionBar.setDisplayHomeAsUpEnabled(false); // 홈 아이콘 상단 화살표 표시 off
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		// The custom bar comes from titlebar_submenu; its "logo" TextView carries the screen
		// title.
		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		TextView title = (TextView) mCustomActionbar.findViewById(R.id.logo);
		title.setText("\uac8c\uc2dc\ud310");
		
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();
		//액션바 타이틀, 좌측 화살표 버튼 이벤트
		ImageView btnLeft = (ImageView)mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView)mCustomActionbar.findViewById(R.id.bt_arrow);
		// Both images dispatch through onClick, where bt_left calls toggle() and bt_arrow closes
		// the screen.
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

	}
	
	/**
	 * The flag is set after execute, but onPostExecute cannot run until this UI-thread call
	 * returns, so the refreshed list always sees the flag and scrolls.
	 */
	public void resetCommentListView() {
		new getCommentList().execute("");
		resetListView = true;
	}
	
	public void setCommentListView() {
		// A fresh adapter is built over the current commentList on every refresh instead of
		// notifying the old one.
		m_adapter = new ListAdapter(this, R.layout.comment_list, commentList);
		ImageView empty = (ImageView) findViewById(R.id.empty_imageview);
		smallGroupViewBoardCommentListView.setEmptyView(empty);
		if(commentList.size() > 0) {
			smallGroupViewBoardCommentListView.invalidateViews();
			empty.setVisibility(View.INVISIBLE);
		} else {
			empty.setVisibility(View.VISIBLE);
		}
		smallGroupViewBoardCommentListView.setAdapter(m_adapter);
		// Runs after setAdapter because the height is computed from the adapter's rows.
		BizPlusMemberViewActivity.setListViewHeightBasedOnChildren(smallGroupViewBoardCommentListView);
		if(resetListView == true) {
			smallGroupViewBoardCommentListView.setSmoothScrollbarEnabled(true);
			smallGroupViewBoardCommentListView.setSelection(smallGroupViewBoardCommentListView.getHeight() - 1);
			resetListView = false;
		}
	}

	// 모든 항목 높이의 합으로 리스트뷰 높이를 맞춤
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// With no adapter the layout is left untouched.
		android.widget.ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// Each row is inflated fresh with a null convertView, so measuring costs one
				// inflate per item.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}

	/**
	 * Binds commentList maps to rows inflated from comment_list. Of the constructor arguments,
	 * only mList is kept and used.
	 */
	public class ListAdapter extends BaseAdapter {

		Activity activity;
		int resource;
		ArrayList<HashMap<String, String>> datas;

		public ListAdapter(Context context, int textViewResourceId,
				ArrayList<HashMap<String, String>> mList) {
			activity = activity;
			resource = resource;
			datas = mList;
		}

		public int getCount() {
			return this.datas.size();
		}

		public Object getItem(int paramInt) {
			return null;
		}

		public long getItemId(int paramInt) {
			return 0;
		}

		/**
		 * Cached in the row's tag so that recycled rows skip findViewById.
		 */
		class DealHolder {
			TextView title;
			TextView description;
			TextView date;
			ImageView member_img;
			ImageView commentMoreBtn;
		}

		public View getView(final int moPosition, View mView, ViewGroup mParent) {
			
			DealHolder holder = null;
			final int categoryFlag;
			
			if (null == mView) {
				holder = new DealHolder();
				mView = ((LayoutInflater) BizPlusMemberViewActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.comment_list, null);
				holder.title = (TextView) mView.findViewById(R.id.title);
				holder.description = (TextView) mView
						.findViewById(R.id.description);
				holder.date = (TextView) mView.findViewById(R.id.date);
				holder.member_img = (ImageView) mView.findViewById(R.id.img);
				holder.commentMoreBtn = (ImageView) mView.findViewById(R.id.comment_more_btn);
				mView.setTag(holder);
			} else {
				holder = (DealHolder) mView.getTag();
			}
			
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(100))
					.showStubImage(R.drawable.icon)
					.showImageForEmptyUri(R.drawable.icon)
					.showImageOnFail(R.drawable.icon).imageScaleType(ImageScaleType.EXACTLY)
					.cacheInMemory(true) 
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			final String[] category;

			HashMap<String, String> data = datas.get(moPosition);

			if (data != null) {
				
				// Only comments whose writer equals the logged-in user id get the more button and
				// a one-item menu; for other rows the button is hidden and the menu is empty.
				if( WooriAppUtil.userIdTxt.equals(data.get("writer")) ) {
					holder.commentMoreBtn.setVisibility(View.VISIBLE);
					categoryFlag = 1;
					category = new String[] {"\uc0ad\uc81c"};
				} else {
					holder.commentMoreBtn.setVisibility(View.GONE);
					categoryFlag = 0;
					category = new String[] {};
				}

				// The base URL and file name are joined with no separator, so profile_imageurl
				// must already end where the file name begins.
				String url = data.get("profile_imageurl") + data.get("profile_image");
				
				ImageLoader.getInstance().displayImage(url, holder.member_img, options, animateFirstListener);

				holder.title.setTextSize(FONT.SIZE[2]);
				holder.description.setTextSize(FONT.SIZE[6]);
				holder.date.setTextSize(FONT.SIZE[7]);

				String reg_date = data.get("reg_date");
				// As in setUI, only the text before the first space of reg_date is shown.
				String[] datetime = reg_date.split(" ");
				holder.title.setText(data.get("name"));
				holder.description.setText(data.get("content"));
				holder.date.setText(datetime[0]);

				// The listener is reset on every bind, so a recycled row always carries its
				// current position and menu.
				holder.commentMoreBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogRadio(moPosition, categoryFlag, category);
					}
				});
			}
			return mView;
		}

		/**
		 * Item 0 of a flag-1 menu opens a non-cancelable confirmation, and "yes" runs
		 * removeComment for that position. Any other item, or flag 0, only closes the menu.
		 */
		private void DialogRadio(final int position, final int categoryFlag, final String[] category) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("\ud56d\ubaa9\uc120\ud0dd");
			builder.setItems(category,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0: //삭제
						if(categoryFlag == 1) {
							AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
							alt_bld.setMessage(context.getString(R.string.remove_comment))
									.setCancelable(false)
									.setPositiveButton(context.getString(R.string.yes),new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													new removeComment().execute(position);
												}
											})
									.setNegativeButton(context.getString(R.string.cancel),new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													dialog.cancel();
												}
											});
							AlertDialog alert = alt_bld.create();
							alert.setTitle(context.getString(R.string.alerts));
							alert.show();
						}
						break;
					}
					
					// The menu closes after any choice; the confirmation is a separate dialog.
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	private class getCommentList extends AsyncTask<String, Void, Void> {
		
		@Override
		protected void onPreExecute() {}
		
		@Override
		protected Void doInBackground(String... params) {
			// The result replaces commentList outright; the old list is not merged.
			commentList = parser.receptionRoomViewBoardCommentList(selectSmallGroupmid, select_bbs_id);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Exceptions while rendering are caught and ignored, leaving the previous list on
			// screen.
			try {
				setCommentListView();
			} catch(Exception e) {
			}
		}
	}
	
	class removeComment extends AsyncTask<Integer, Void, Void> {
		@Override
		protected void onPreExecute() {}
		@Override
		protected Void doInBackground(Integer... arg0) {
			try {
				int position = arg0[0];
				// A bad position or a failed request falls into the catch, leaving an empty map,
				// so onPostExecute sees no success and changes nothing.
				result = parser.receptionRoomViewBoardRemoveComment(selectSmallGroupmid, commentList.get(position).get("mid"));
			} catch (Exception e) {
				e.printStackTrace();
				result = new HashMap<String, String>();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void cResult) {
			String error = result.get("error");
			String error_code = result.get("error_code");
			if ("success".equals(error) && "10000".equals(error_code)){
				// The displayed count drops by one, e.g. "5" becomes "4", and the list is reloaded
				// and scrolled.
				int likeCount = Integer.parseInt(SmallGroupBoardComment.getText().toString());
				SmallGroupBoardComment.setText(String.valueOf(likeCount-1));
				resetCommentListView();
			}
		}
	}


	class addComment extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {}
		@Override
		protected Void doInBackground(String... params) {
			try {
				// The text is URL-encoded as UTF-8 before sending; for example a space becomes
				// "+".
				commentResult = parser.receptionRoomViewBoardAddComment(selectSmallGroupmid, select_bbs_id, URLEncoder.encode(inputComment.getText().toString(),"UTF-8"), ownerWriter);
			} catch (Exception e) {
				e.printStackTrace();
				commentResult = new HashMap<String, String>();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void cResult) {
			String error = commentResult.get("error");
			String error_code = commentResult.get("error_code");
			if ("success".equals(error) && "10000".equals(error_code)){
				// On success the keyboard is hidden, the field is cleared, the displayed comment
				// count goes up by one and the list is reloaded.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
				inputComment.setText("");
				inputComment.clearFocus();
				int likeCount = Integer.parseInt(SmallGroupBoardComment.getText().toString());
				SmallGroupBoardComment.setText(String.valueOf(likeCount+1));
				resetCommentListView();
			}
		}
	}
	
	/**
	 * Fades an image in for 500 ms only the first time its URI finishes loading. The static list
	 * is shared by every instance for the whole process, and nothing in this class removes entries
	 * from it.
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
	
	// 게시글 보기정보 가져오기 Async 2
	private class setSmallGroupViewBoardCommentView extends
			AsyncTask<String, String, Void> {
		protected void onPreExecute() {
		}

		protected Void doInBackground(String... params) {
			smallGroupViewBoardCommentViewData = parser
					.receptionRoomViewBoardCommentView(selectSmallGroupmid,
							params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// If "attach" is missing, the exception jumps to the empty catch, which also skips
				// the avatar and setUI.
				for (int i = 0; i < smallGroupViewBoardCommentViewData.get(
						"attach").size(); i++) {
					final ImageView ivImage = new ImageView(context);
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					llp.setMargins(5, 10, 5, 5); // llp.setMargins(left, top, right, bottom);
					ivImage.setLayoutParams(llp);
					ivImage.setScaleType(ScaleType.FIT_XY);
					ivImage.setAdjustViewBounds(true);
					// The tag carries the image's index, so the click opens the gallery dialog at
					// that image.
					ivImage.setTag(i);
					
					// 이미지 뷰 선언. 그리고 클릭 리스너
					ivImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Integer i = (Integer) v.getTag();
							final int p = i;
							ReceptionRoomImagesDialog imagesDialog = new ReceptionRoomImagesDialog(context, smallGroupViewBoardCommentViewData.get("attach"), p);
							imagesDialog.show();
						}
					});
					// The URL is ori_path and save_name joined by "/".
					String imageUrl = smallGroupViewBoardCommentViewData
							.get("attach").get(i).get("ori_path") + "/"
							+ smallGroupViewBoardCommentViewData.get(
									"attach").get(i).get("save_name");

					mImageLoader.displayImage(imageUrl, ivImage, mOptions,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									if (loadedImage != null) {
										// Narrower images are upscaled to the display width with
										// their aspect kept: on a 1080 px screen, 540×800 scales
										// by 2.0 to 1080×1600, while 540×1200 would reach 2400 and
										// is capped at 1080×2048.
										if (loadedImage.getWidth() < mDisplayWidth) {
											float tmp = ((float) mDisplayWidth / (float) loadedImage
													.getWidth());
											if (tmp > 0) {
												int destHeight = (int) ((float) loadedImage
														.getHeight() * tmp);
												if (destHeight >= BizPlusMemberViewActivity.MAX_HEIGHT)
													destHeight = BizPlusMemberViewActivity.MAX_HEIGHT;
												loadedImage = Bitmap.createScaledBitmap(loadedImage, mDisplayWidth, destHeight, true);
											}
										} else if (loadedImage.getWidth() > MAX_HEIGHT || loadedImage.getHeight() > MAX_HEIGHT) {
											int sampleSize = ScalingUtilities.calculateSampleSize(loadedImage.getWidth(), loadedImage.getHeight(), mDisplayWidth, mDisplayHeight, ScalingUtilities.ScalingLogic.FIT);
											// Both sides are divided by the same sample size from
											// ScalingUtilities, so the aspect ratio is kept.
											int _width = loadedImage.getWidth()	/ sampleSize;
											int _height = loadedImage.getHeight() / sampleSize;
											loadedImage = Bitmap.createScaledBitmap(loadedImage, _width, _height, true);

										}
										
										// The scaled bitmap replaces whatever the loader displayed
										// in the view.
										ivImage.setImageBitmap(loadedImage);
																												
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
					// Image views are appended in "attach" order.
					linear_images.addView(ivImage);
				}
				
				// Without a profile image name the avatar keeps its layout default.
				if( !smallGroupViewBoardCommentViewData.get("info").get(0).get("profile_image").equals("") ) {
					String strThumnail = smallGroupViewBoardCommentViewData.get("info").get(0).get("profile_imageurl") + smallGroupViewBoardCommentViewData.get("info").get(0).get("profile_image");
					ImageLoader.getInstance().displayImage(strThumnail, SmallGroupViewBoardProfieImage, mOptions, animateFirstListener);
				}				
				
				// Header text is filled last, after the images are queued.
				setUI();
			} catch (Exception e) {
			}
		}
	}
	
	//삭제
	public class setSmallGroupViewBoardDelete extends
			AsyncTask<String, String, Void> {
		protected void onPreExecute() {
		}

		protected Void doInBackground(String... params) {
			// Deletes the post named by select_bbs_id.
			smallGroupJoinData = parser.receptionRoomViewBoardDelete(
					selectSmallGroupmid, select_bbs_id);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Both failure branches show the same message; every outcome goes through
				// alertMsg, whose button leaves this screen.
				if (smallGroupJoinData.get("error").equals("success") && smallGroupJoinData.get("error_code").equals("10000")) {
					alertMsg(BizPlusMemberViewActivity.this, getString(R.string.reception_room),getString(R.string.small_group_view_board_delete_success));
				} else if (smallGroupJoinData.get("error_code").equals("10001")) {
					alertMsg(BizPlusMemberViewActivity.this, getString(R.string.reception_room),getString(R.string.small_group_view_board_delete_failed));
				}else{
					alertMsg(BizPlusMemberViewActivity.this, getString(R.string.reception_room),getString(R.string.small_group_view_board_delete_failed));
				}

			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * The OK button opens ReceptionRoomViewActivity and finishes this screen whatever the message
	 * was; backing out of the dialog dismisses it without leaving.
	 */
	public void alertMsg(Activity activity, String title, String msgs) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msgs)
				.setPositiveButton("\ud655\uc778", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(BizPlusMemberViewActivity.this, ReceptionRoomViewActivity.class);
								startActivity(intent);
								finish();
								dialog.dismiss();
							}
						}).show();
	}
	
	/**
	 * Field initializers run before onCreate, so this listener already exists when getView and the
	 * post loader use it.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	  
	//삭제 or 수정
	public void smallGroupViewBoardEdit() {
		// The post's "info" map and its mid go to the write screen in edit mode, and this screen
		// finishes. The post must already be loaded.
		Intent intent = new Intent(this, ReceptionRoomViewBoardWrite.class);
		intent.putExtra("receptionRoomViewBoardMap", smallGroupViewBoardCommentViewData.get("info").get(0));
		intent.putExtra("bbs_mid", smallGroupViewBoardCommentViewData.get("info").get(0).get("mid"));
		intent.putExtra("write_type", "edit");
		startActivity(intent);
		finish();
	}

	public void smallGroupViewBoardDelete() {
		// A non-cancelable confirmation; only "yes" starts the delete task.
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
	
	@Override
	public void onClick(View v) {
		// bt_left calls the inherited toggle(), bt_arrow closes the screen, and the board buttons
		// open the delete confirmation or the editor.
		final int id = v.getId();
		if (id == R.id.bt_left) {
			toggle();
		}  else if (id == R.id.bt_arrow) {
			finish();
		}  else if (id == R.id.SmallGroupViewBoard_DeleteButton) {
			smallGroupViewBoardDelete();
		}  else if (id == R.id.SmallGroupViewBoard_EditButton) {
			smallGroupViewBoardEdit();
		}

	}
	
	private class setSmallGroupViewRecommend extends AsyncTask<String, String, Void> {

		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(String... params) {
			smallGroupViewBoardRecommendResult = parser.receptionRoomViewBoardRecommend(selectSmallGroupmid, params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				// On success the displayed recommend count goes up by one; any other reply shows a
				// toast. A reply missing either key throws and is ignored.
				if (smallGroupViewBoardRecommendResult.get("error").equals("success") && smallGroupViewBoardRecommendResult.get("error_code").equals("10000")) {
					int likeCount = Integer.parseInt(SmallGroupBoardRecommend.getText().toString());
					SmallGroupBoardRecommend.setText(String.valueOf(likeCount + 1));
				} else
					Toast.makeText(context, "\uc774\ubbf8 \ucd94\ucc9c\ud558\uc168\uc2b5\ub2c8\ub2e4", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
		}
	}
	
}
