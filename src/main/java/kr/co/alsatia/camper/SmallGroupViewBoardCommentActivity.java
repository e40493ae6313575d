/*
 * Shows one small-group board post with its attached images, its like count and a two-level
 * comment thread, and lets the writer edit or delete the post. onCreate reads the group map and
 * the post, group and table ids from the intent, then starts two loads side by side.
 * getCommentList loads the thread, and setSmallGroupViewBoardCommentView loads the post, whose
 * "info" and "attach" lists drive setUI and the image strip. Comments are bound to a plain
 * ListView and to an ExpandableListView whose height is set by hand from measured rows. Every add
 * or remove task reloads the thread through resetCommentListView, and the back key, the title-bar
 * back button and alertMsg all leave through goSmallGroupView.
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
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.adapter.ExpandableListAdapter;
import kr.co.alsatia.camper.dialog.ReceptionRoomImagesDialog;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.BackPressEditText;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * One small-group board post with its comments and replies. The group board finishes itself when
 * it opens this screen, so leaving goes back to the group through SmallGroupViewActivity.
 */
public class SmallGroupViewBoardCommentActivity extends BaseActivity implements OnClickListener {
	/**
	 * One parser is created in onCreate and shared by every task below.
	 */
	private WooriAppParser parser;
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	private TextView SmallGroupBoardTitle;
	private TextView SmallGroupBoardWriter;
	private TextView SmallGroupBoardDatetime;
	private TextView SmallGroupBoardHit;
	private TextView SmallGroupBoardContent;
	private TextView SmallGroupBoardRecommend;
	private TextView SmallGroupBoardComment;
	private Button SmallGroupBoardLikeBtn;
	private Button SmallGroupBoardMapBtn;
	private ImageView SmallGroupBoardMore;
	private ImageView SmallGroupViewBoardProfieImage;
	private ListView smallGroupViewBoardCommentListView;
	private ExpandableListView expandableListView;
	private BackPressEditText inputComment;
	private ImageButton btnCommentInput;
	private RelativeLayout iconLayout;
	private RelativeLayout iconLine;
	private LinearLayout linear_images;
	/**
	 * Set by resetCommentListView so that the next setCommentListView jumps to the end of the
	 * lists once; cleared right after.
	 */
	private boolean resetListView = false;

	private HashMap<String, String> data; // 소모임 정보
	/**
	 * Post id taken from the "mid" extra; the group mid and table id below go with it into every
	 * parser call.
	 */
	private String select_bbs_id;
	private String selectSmallGroupmid;
	private String selectSmallGroupTableid;

	/**
	 * Replaced by each load. Both adapters wrap the list object they were built with, and
	 * removeComment and the item click read rows from this field by position, so positions refer
	 * to the most recent load.
	 */
	private ArrayList<HashMap<String, String>> commentList = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> result = new HashMap<String, String>(); // 댓글/대댓글 삭제 결과
	private HashMap<String, String> commentResult = new HashMap<String, String>(); // 댓글/대댓글 등록
	/**
	 * Result slot shared by the post-delete and recommend tasks, each reading it in its own
	 * onPostExecute.
	 */
	private HashMap<String, String> smallGroupJoinData = new HashMap<String, String>();
	/**
	 * Filled by the post load: "info" holds a one-row list with the post, and "attach" holds its
	 * attachments. An empty map is read as a deleted post.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> smallGroupViewBoardCommentViewData = new HashMap<String, ArrayList<HashMap<String, String>>>();
	private ListAdapter m_adapter;
	private ExpandableListAdapter expandableListAdapter;
	private String[] categoryArray;
	/**
	 * Becomes 1 only when setUI finds the logged-in user is the writer; until then DialogRadio
	 * returns without showing anything.
	 */
	private int categoryFlag = 0;
	private Context context;
	/**
	 * Screen width in pixels; every attached image is stretched to this width.
	 */
	private int mDisplayWidth;
	private DisplayImageOptions mOptions;
	private DisplayImageOptions mProfileOptions;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smallgroup_view_tab_board_comment);
		context = this;
		parser = new WooriAppParser(this);

		Intent intent = getIntent();
		// The group map is kept so it can be passed back to SmallGroupViewActivity and the write
		// screen, and its title heads the action bar.
		data = (HashMap<String, String>) intent.getSerializableExtra("smallGroupMap");
		select_bbs_id = intent.getStringExtra("mid");
		selectSmallGroupmid = intent.getStringExtra("sgroup_mid");
		selectSmallGroupTableid = intent.getStringExtra("table_id");

		iconLayout = (RelativeLayout) findViewById(R.id.layout_4);
		iconLine = (RelativeLayout) findViewById(R.id.profile_list_line_01);

		SmallGroupBoardTitle = (TextView) findViewById(R.id.SmallGroupViewBoard_Title);
		SmallGroupBoardWriter = (TextView) findViewById(R.id.SmallGroupViewBoard_Writer);
		SmallGroupBoardDatetime = (TextView) findViewById(R.id.SmallGroupViewBoard_Datetime);
		SmallGroupBoardHit = (TextView) findViewById(R.id.SmallGroupViewBoard_Hit);
		SmallGroupBoardContent = (TextView) findViewById(R.id.SmallGroupViewBoard_Content);
		SmallGroupBoardRecommend = (TextView) findViewById(R.id.SmallGroupViewBoard_Like);
		SmallGroupBoardComment = (TextView) findViewById(R.id.SmallGroupViewBoard_Comment);
		SmallGroupBoardLikeBtn = (Button) findViewById(R.id.SmallGroupViewBoard_LikeButton);
		SmallGroupBoardMapBtn = (Button) findViewById(R.id.SmallGroupViewBoard_MapButton);
		SmallGroupViewBoardProfieImage = (ImageView) findViewById(R.id.SmallGroupViewBoard_Profile);
		SmallGroupBoardMore = (ImageView) findViewById(R.id.SmallGroupViewBoard_moreButton);
		linear_images = (LinearLayout) findViewById(R.id.layout_2);

		smallGroupViewBoardCommentListView = (ListView) findViewById(R.id.smallGroupViewBoardCommentListView);
		smallGroupViewBoardCommentListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SmallGroupViewBoardCommentActivity.this, MemberViewActivity.class);
				// Opens the profile of the tapped comment's writer, using that row's user_mid and
				// writer.
				intent.putExtra("mid", commentList.get(position).get("user_mid"));
				intent.putExtra("userid", commentList.get(position).get("writer"));
				startActivityForResult(intent, 0);
			}
		});

		// 대댓글
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		expandableListView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Runs before the list toggles the tapped group, so its state is passed in as
				// about to flip; returning false lets the list do the toggle itself.
				setExpandableListViewHeight(parent, groupPosition);
				return false;
			}
		});

		inputComment = (BackPressEditText) findViewById(R.id.comment_edittext);
		btnCommentInput = (ImageButton) findViewById(R.id.send);

		SmallGroupBoardMapBtn.setOnClickListener(this);
		SmallGroupBoardMore.setOnClickListener(this);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		mDisplayWidth = metrics.widthPixels;
		// Profile photo: rounded with radius 200 and transparent while loading or when there is no
		// URI.
		mProfileOptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(200))
				.showStubImage(android.R.color.transparent)
				.showImageForEmptyUri(android.R.color.transparent)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		// Attachments: same transparent placeholder, with a 200 ms fade-in when each image
		// arrives.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(android.R.color.transparent)
				.showImageForEmptyUri(android.R.color.transparent)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(200))
				.build();
		mImageLoader = ImageLoader.getInstance();

		setCustomActionbar();

		new getCommentList().execute("");
		// The two loads run side by side, so the comments can appear before or after the post
		// body.
		new setSmallGroupViewBoardCommentView().execute(select_bbs_id);

		SmallGroupBoardLikeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new setSmallGroupViewRecommend().execute(select_bbs_id);
			}
		});

		btnCommentInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank text is rejected first; the login check only runs for non-blank text.
				if (inputComment.getText().toString().trim().length() < 1) {
					toast("댓글내용을 입력해주세요");
				} else if (WooriAppUtil.isLogin()) {
					new addComment().execute(inputComment.getText().toString());
				} else {
					toast("로그인한 사용자만 댓글입력이 가능합니다");
				}
			}
		});
	}

	public void toast(String msg) {
		Toast tDialog = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		// Places the toast near the top, offset by the screen height divided by 2.5, e.g. 400 px
		// on a 1000 px tall screen.
		tDialog.setGravity(Gravity.TOP, 0, (int) (WooriAppUtil.G_ScreenHeight / 2.5));
		tDialog.show();
	}

	/**
	 * Runs once the post has loaded. Only the writer gets the more menu (edit, delete) and no
	 * like button.
	 */
	private void setUI() {
		// Expects "info" to hold at least one row; setUI runs inside the post task's try, so a
		// failure here ends in the deleted-post alert.
		HashMap<String, String> info = smallGroupViewBoardCommentViewData.get("info").get(0);
		if (WooriAppUtil.userIdTxt.equals(info.get("writer"))) {
			SmallGroupBoardLikeBtn.setVisibility(View.GONE);
			categoryFlag = 1;
			categoryArray = new String[] { "수정", "삭제" };
		} else {
			SmallGroupBoardMore.setVisibility(View.INVISIBLE);
		}

		// Only the text before the first space of reg_date is shown, e.g. "A B" shows as "A".
		String[] datetime = info.get("reg_date").split(" ");
		SmallGroupBoardTitle.setText(info.get("title"));
		SmallGroupBoardWriter.setText(info.get("name"));
		SmallGroupBoardDatetime.setText(datetime[0]);
		SmallGroupBoardHit.setText(info.get("hit"));
		SmallGroupBoardContent.setText(info.get("content"));
		SmallGroupBoardRecommend.setText(info.get("recommend"));
		SmallGroupBoardComment.setText(info.get("comment_count"));

		// A missing location arrives as "null", "0" or "".
		if (info.get("lat").equals("null") || info.get("lng").equals("null")
				|| info.get("lat").equals("0") || info.get("lng").equals("0")
				|| info.get("lat").equals("") || info.get("lng").equals("")) {
			SmallGroupBoardMapBtn.setVisibility(View.INVISIBLE);
			// The like button is GONE only for the writer, so for a writer's post without a
			// location the whole icon row and its divider line are removed.
			if (SmallGroupBoardLikeBtn.getVisibility() == View.GONE) {
				iconLayout.setVisibility(View.GONE);
				iconLine.setVisibility(View.GONE);
			}
		} else {
			SmallGroupBoardMapBtn.setVisibility(View.VISIBLE);
		}
	}

	private void setCustomActionbar() {
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		TextView tv = (TextView) mCustomActionbar.findViewById(R.id.logo);
		// The title comes from the group map, not from the post.
		tv.setText(data.get("title"));
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		// The left slot is hidden and the right slot carries the back icon, so bt_arrow is the
		// exit; bt_left is wired to toggle but, being invisible, receives no taps.
		btnLeft.setVisibility(View.INVISIBLE);
		btnRight.setBackgroundResource(R.drawable.btn_back);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	/**
	 * The group board finishes itself when it opens this post, so it is opened again on the way
	 * out; CLEAR_TOP replaces the one still below when this screen came from its "view" flow.
	 */
	private void goSmallGroupView() {
		Intent intent = new Intent(this, SmallGroupViewActivity.class);
		// The group map goes back so the group screen can show the same group again.
		intent.putExtra("smallGroupMap", data);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Finishing after the start keeps this post off the back stack.
		finish();
	}

	@Override
	public void onBackPressed() {
		goSmallGroupView();
	}

	/**
	 * Setting the flag after execute still works, because onPostExecute runs later on the main
	 * thread and reads it there.
	 */
	public void resetCommentListView() {
		new getCommentList().execute("");
		resetListView = true;
	}

	public void setCommentListView() {
		// Both adapters are rebuilt on every load, which is why the three listeners below are
		// attached again each time.
		m_adapter = new ListAdapter(commentList);
		expandableListAdapter = new ExpandableListAdapter(this, commentList);

		ImageView empty = (ImageView) findViewById(R.id.empty_imageview);
		smallGroupViewBoardCommentListView.setEmptyView(empty);
		expandableListView.setEmptyView(empty);
		// Visibility is also set directly, besides setEmptyView, so the image matches the comment
		// count right away.
		empty.setVisibility(commentList.size() > 0 ? View.INVISIBLE : View.VISIBLE);

		smallGroupViewBoardCommentListView.setAdapter(m_adapter);
		expandableListView.setAdapter(expandableListAdapter);

		// All groups are expanded so replies show without a tap.
		for (int i = 0; i < expandableListAdapter.getGroupCount(); i++)
			expandableListView.expandGroup(i);
		// -1 matches no group, so the height counts every group in its current, fully expanded
		// state.
		setExpandableListViewHeight(expandableListView, -1);

		// 새로운 댓글 등록시 바로 보여주기
		if (resetListView) {
			// Uses the list's pixel height as the selection index to move toward the newest
			// comment.
			smallGroupViewBoardCommentListView.setSelection(smallGroupViewBoardCommentListView.getHeight() - 1);
			expandableListView.setSelection(expandableListView.getHeight() - 1);
			resetListView = false;
		}

		// 대댓글 등록
		expandableListAdapter.setOnCommentCommentBtnClickListener(new ExpandableListAdapter.onCommentCommentBtnListener() {
			@Override
			public void onCommentCommentClick(String... params) {
				// The adapter supplies the parent comment mid, its writer and the reply text, in
				// that order.
				new addComment_comment().execute(params);
			}
		});

		// 대댓글 삭제
		expandableListAdapter.setOnCommentCommentDelBtnClickListener(new ExpandableListAdapter.onCommentCommentDelBtnListener() {
			@Override
			public void onCommentCommentDelClick(String... param) {
				new removeCommentComment().execute(param);
			}
		});

		// 댓글 삭제
		expandableListAdapter.setOnGroupMoreBtnClickListener(new ExpandableListAdapter.onGroupMoreBtnListener() {
			@Override
			public void onGroupMoreClick(int action, int position) {
				// Only action 1 starts a delete, of the comment at that group position.
				if (action == 1)
					new removeComment().execute(position);
			}
		});
	}

	// group 위치의 그룹은 펼침 상태가 곧 뒤바뀐다고 보고 높이를 계산한다 (-1: 현재 상태 그대로)
	private void setExpandableListViewHeight(ExpandableListView listView, int group) {
		android.widget.ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
		if (listAdapter == null)
			return;

		// Each row is measured against the list's current width, at most; before the first layout
		// that width is 0.
		int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);
		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			// The previous group view is passed back in for reuse, so only the first one needs
			// layout params set.
			view = listAdapter.getGroupView(i, false, view, listView);
			if (i == 0)
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();

			// Children count when the group is expanded and not the one about to toggle, or
			// collapsed and about to toggle, e.g. tapping collapsed group 2 adds its children
			// because it is about to open.
			if ((listView.isGroupExpanded(i) && i != group) || (!listView.isGroupExpanded(i) && i == group)) {
				View listItem = null;
				for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
					listItem = listAdapter.getChildView(i, j, false, listItem, listView);
					listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, 0));
					listItem.measure(desiredWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					totalHeight += listItem.getMeasuredHeight();
				}
			}
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds dividers only between groups: three groups with 2 px dividers add 2 × 2 = 4 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
		listView.setLayoutParams(params);
		// Setting an explicit height stops the list from sizing itself, so it must be measured
		// again whenever groups or children change.
		listView.requestLayout();
	}

	public void smallGroupViewBoardEdit() {
		Intent intent = new Intent(this, SmallGroupViewBoardWrite.class);
		intent.putExtra("smallGroupMap", data);
		// The loaded post row goes along so the write screen can edit it; this screen closes,
		// since the write screen takes over.
		intent.putExtra("smallGroupViewBoardMap", smallGroupViewBoardCommentViewData.get("info").get(0));
		intent.putExtra("write_type", "edit");
		startActivity(intent);
		finish();
	}

	public void smallGroupViewBoardDelete() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(getString(R.string.small_group_view_board_delete))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Runs with no arguments; the task sends the stored group, table and post
						// ids.
						new setSmallGroupViewBoardDelete().execute();
					}
				})
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alt_bld.create();
		// The title is set on the created dialog rather than on the builder.
		alert.setTitle(getString(R.string.small_group));
		alert.show();
	}

	/**
	 * Confirming goes back to the group board; used where the post is gone or has been deleted.
	 */
	public void alertMsg(Activity a, String title, String msgs) {
		new AlertDialog.Builder(a)
				.setTitle(title)
				.setMessage(msgs)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						goSmallGroupView();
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
			goSmallGroupView();
			break;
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
	 * Index 0 is edit and 1 is delete; categoryFlag stays 0 (no action) until setUI finds the
	 * user is the writer.
	 */
	private void DialogRadio() {
		if (categoryFlag != 1)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("항목선택");
		builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// Edit opens the write screen and finishes this one; delete first asks for
					// confirmation.
					smallGroupViewBoardEdit();
				} else if (which == 1) {
					smallGroupViewBoardDelete();
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 댓글 어댑터
	public class ListAdapter extends BaseAdapter {
		/**
		 * Holds the list object it was built with; a later load replaces commentList but not this
		 * reference.
		 */
		ArrayList<HashMap<String, String>> datas;
		/**
		 * Avatars are rounded with radius 100, and the app icon shows while loading, for an empty
		 * URI and on failure.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(100))
				.showStubImage(R.drawable.icon)
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		public ListAdapter(ArrayList<HashMap<String, String>> mList) {
			this.datas = mList;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			DealHolder holder;
			// Views are looked up once per inflated row and found again through the tag when the
			// row is recycled.
			if (v == null) {
				holder = new DealHolder();
				v = LayoutInflater.from(context).inflate(R.layout.comment_list, null);
				holder.title = (TextView) v.findViewById(R.id.title);
				holder.description = (TextView) v.findViewById(R.id.description);
				holder.date = (TextView) v.findViewById(R.id.date);
				holder.member_img = (ImageView) v.findViewById(R.id.img);
				holder.commentMoreBtn = (ImageView) v.findViewById(R.id.comment_more_btn);
				v.setTag(holder);
			} else {
				holder = (DealHolder) v.getTag();
			}

			final HashMap<String, String> data = datas.get(position);
			// Only the comment's own writer gets the more button, whose one choice is delete.
			holder.commentMoreBtn.setVisibility(WooriAppUtil.userIdTxt.equals(data.get("writer")) ? View.VISIBLE : View.GONE);

			// The URL is the image base and the file name joined directly.
			ImageLoader.getInstance().displayImage(data.get("profile_imageurl") + data.get("profile_image"), holder.member_img, options);

			String[] datetime = data.get("reg_date").split(" ");
			holder.title.setText(data.get("name"));
			holder.description.setText(data.get("content"));
			holder.date.setText(datetime[0]);
			// A new listener is set on each bind, so a recycled row's button always uses the
			// position it now shows.
			holder.commentMoreBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogRadio(position);
				}
			});
			return v;
		}

		private void DialogRadio(final int position) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("항목선택");
			// Two steps: a one-item menu with delete, then a yes or cancel confirmation before
			// removeComment runs for the row's position.
			builder.setItems(new String[] { "삭제" }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
					alt_bld.setMessage(context.getString(R.string.remove_comment)).setCancelable(false)
							.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									new removeComment().execute(position);
								}
							})
							.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = alt_bld.create();
					alert.setTitle(context.getString(R.string.alerts));
					alert.show();
					// The menu closes right away, while the confirmation dialog stays open.
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

		public int getCount() {
			return datas.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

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
		protected Void doInBackground(String... urls) {
			// Replaces the field; the adapters keep showing the old list until setCommentListView
			// builds new ones.
			commentList = parser.smallGroupViewBoardCommentList(selectSmallGroupTableid, selectSmallGroupmid, select_bbs_id);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// An exception while building the views is swallowed, leaving the previous thread
				// on screen.
				setCommentListView();
			} catch (Exception e) {
			}
		}
	}

	// 댓글 등록 (the parser encodes the text)
	class addComment extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				// The parser call gets the raw input text.
				commentResult = parser.smallGroupViewBoardAddComment(selectSmallGroupTableid, selectSmallGroupmid, select_bbs_id, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if ("success".equals(commentResult.get("error")) && "10000".equals(commentResult.get("error_code"))) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// On success: hide the keyboard, clear and unfocus the input, then raise the shown
				// count locally, e.g. "3" becomes "4", before reloading the thread.
				imm.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
				inputComment.setText("");
				inputComment.clearFocus();

				int commentCount = Integer.parseInt(SmallGroupBoardComment.getText().toString());
				SmallGroupBoardComment.setText(String.valueOf(commentCount + 1));
				resetCommentListView();
			}
		}
	}

	// 대댓글 등록: params are the parent comment mid, its writer and the reply text
	class addComment_comment extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Sends the parent comment mid from params[0] and the reply text from params[2].
				commentResult = parser.smallGroupViewBoardAddCommentCommnet(selectSmallGroupTableid, selectSmallGroupmid, select_bbs_id, params[0], params[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Log.d("MJ", "대댓글 결과 : " + commentResult.toString());
			if ("success".equals(commentResult.get("error")) && "10000".equals(commentResult.get("error_code"))) {
				// A reply only reloads the thread; the post's comment count is left unchanged.
				resetCommentListView();
			}
		}
	}

	// 댓글 삭제
	class removeComment extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... list) {
			try {
				// The position is looked up in commentList when the task runs, not when the button
				// was tapped.
				result = parser.smallGroupViewBoardRemoveComment(selectSmallGroupTableid, selectSmallGroupmid, commentList.get(list[0]).get("mid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if ("success".equals(result.get("error")) && "10000".equals(result.get("error_code"))) {
				int commentCount = Integer.parseInt(SmallGroupBoardComment.getText().toString());
				// Lowers the shown count locally, e.g. "4" becomes "3", then reloads the thread.
				SmallGroupBoardComment.setText(String.valueOf(commentCount - 1));
				resetCommentListView();
			}
		}
	}

	// 대댓글 삭제
	class removeCommentComment extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... param) {
			try {
				// param[0] is the reply's id, passed straight through from the adapter.
				result = parser.smallGroupViewBoardRemoveComment_Comment(selectSmallGroupTableid, selectSmallGroupmid, param[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if ("success".equals(result.get("error")) && "10000".equals(result.get("error_code"))) {
				resetCommentListView();
			}
		}
	}

	// 게시글 상세 보기
	private class setSmallGroupViewBoardCommentView extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... urls) {
			// urls[0] is the post id passed by onCreate.
			smallGroupViewBoardCommentViewData = parser.smallGroupViewBoardCommentView(selectSmallGroupTableid, selectSmallGroupmid, urls[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// An empty map means the post no longer exists.
				if (smallGroupViewBoardCommentViewData.size() == 0) {
					alertMsg(SmallGroupViewBoardCommentActivity.this, "알림", "삭제된 게시물입니다");
					return;
				}
				// One ImageView per attachment, appended to linear_images in order.
				for (int i = 0; i < smallGroupViewBoardCommentViewData.get("attach").size(); i++) {
					ImageView ivImage = new ImageView(context);
					// The tag holds the attachment index, so a click opens the gallery at it.
					ivImage.setTag(Integer.valueOf(i));
					ivImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							new ReceptionRoomImagesDialog(context, smallGroupViewBoardCommentViewData.get("attach"), (Integer) v.getTag()).show();
						}
					});

					// The image URL is the resize base, a slash and the saved file name.
					String imageUrl = smallGroupViewBoardCommentViewData.get("attach").get(i).get("image_resizeurl")
							+ "/" + smallGroupViewBoardCommentViewData.get("attach").get(i).get("save_name");
					mImageLoader.displayImage(imageUrl, ivImage, mOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (loadedImage != null) {
								// Scaled to the screen width, keeping the ratio.
								float ratio = (float) mDisplayWidth / loadedImage.getWidth();
								// The height follows the ratio, e.g. a 1080 px screen and a 540 ×
								// 300 image give ratio 2.0 and a 1080 × 600 view.
								LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(mDisplayWidth, (int) (ratio * loadedImage.getHeight()));
								// 20 px of top margin separates the images from one another.
								llp.setMargins(0, 20, 0, 0);
								view.setLayoutParams(llp);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
					linear_images.addView(ivImage);
				}

				HashMap<String, String> info = smallGroupViewBoardCommentViewData.get("info").get(0);
				// With an empty profile_image the load is skipped and the view stays blank.
				if (!info.get("profile_image").equals("")) {
					mImageLoader.displayImage(info.get("profile_imageurl") + info.get("profile_image"), SmallGroupViewBoardProfieImage, mProfileOptions);
				}

				// setUI runs last, after images and profile, and reads the same "info" row.
				setUI();
			} catch (Exception e) {
				// Any exception while building the post, such as a missing "attach" or "info" key,
				// ends in the deleted-post alert, which leads back to the group.
				alertMsg(SmallGroupViewBoardCommentActivity.this, "알림", "삭제된 게시물입니다");
			}
		}
	}

	// 게시글 삭제
	public class setSmallGroupViewBoardDelete extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... urls) {
			smallGroupJoinData = parser.smallGroupViewBoardDelete(selectSmallGroupmid, selectSmallGroupTableid, select_bbs_id);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if ("success".equals(smallGroupJoinData.get("error")) && "10000".equals(smallGroupJoinData.get("error_code"))) {
				// On success alertMsg is used, so confirming returns to the group board; a failure
				// only toasts and stays on the post.
				alertMsg(SmallGroupViewBoardCommentActivity.this, getString(R.string.small_group),
						getString(R.string.small_group_view_board_delete_success));
			} else {
				Toast.makeText(context, getString(R.string.small_group_view_board_delete_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 게시글 추천
	private class setSmallGroupViewRecommend extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... urls) {
			// The last argument is passed as an empty string.
			smallGroupJoinData = parser.smallGroupViewBoardRecommend(selectSmallGroupmid, selectSmallGroupTableid, urls[0], "");
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				if ("success".equals(smallGroupJoinData.get("error")) && "10000".equals(smallGroupJoinData.get("error_code"))) {
					// Parsed before the toast, so if the count text is not a number the catch
					// swallows it and no toast appears; otherwise the count goes up by one, e.g.
					// "5" becomes "6".
					int likeCount = Integer.parseInt(SmallGroupBoardRecommend.getText().toString());
					Toast.makeText(context, "추천되었습니다", Toast.LENGTH_SHORT).show();
					SmallGroupBoardRecommend.setText(String.valueOf(likeCount + 1));
				} else {
					// Every non-success response is reported with the already-recommended message.
					Toast.makeText(context, "이미 추천하셨습니다", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ignored) {
			}
		}
	}
}
