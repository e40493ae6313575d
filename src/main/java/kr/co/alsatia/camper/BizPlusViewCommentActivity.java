/*
 * Shows one business listing and its comments. onCreate reads "bbs_id" and "sgroup_mid" from the
 * intent and starts two background loads: one for the comment list and one for the listing itself.
 * The listing load fills bizPlusViewData, adds one image view per attachment, shows the writer's
 * profile image and then calls setUI, which decides whether the more menu acts. The comment add
 * and remove tasks change the shown comment count locally and then reload the list through
 * resetCommentListView. Each task writes its result into an activity field in doInBackground and
 * reads it back in onPostExecute on the main thread.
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.dialog.ImagesDialog;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.BackPressEditText;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * One business listing (bbs_id in group sgroup_mid) with its comments. Its writer can edit it
 * through BizPlusEdit or delete it; anyone can comment and delete their own comments.
 */
public class BizPlusViewCommentActivity extends BaseActivity implements OnClickListener {
	private WooriAppParser parser;
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	private TextView SmallGroupBoardTitle;
	private TextView SmallGroupBoardWriter;
	private TextView SmallGroupBoardDatetime;
	private TextView SmallGroupBoardHit;
	private TextView SmallGroupBoardContent;
	private TextView SmallGroupBoardComment;
	private TextView bizPlusCategory;
	private TextView bizPlusCellnum;
	private TextView bizPlusAddress;
	private TextView bizPlusSale;
	private Button SmallGroupBoardMapBtn;
	private ImageView SmallGroupBoardMore;
	private ImageView SmallGroupViewBoardProfieImage;
	private ListView smallGroupViewBoardCommentListView;
	private BackPressEditText inputComment;
	private ImageButton btnCommentInput;
	private LinearLayout linear_images;
	/**
	 * Set by resetCommentListView so that the next setCommentListView moves the list selection;
	 * cleared again once used.
	 */
	private boolean resetListView = false;

	private String select_bbs_id;
	private String selectSmallGroupmid; // pbbsgrp

	private ArrayList<HashMap<String, String>> commentList = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> result = new HashMap<String, String>(); // 댓글 삭제 결과
	private HashMap<String, String> commentResult = new HashMap<String, String>(); // 댓글 등록
	private HashMap<String, String> bizPlusDeleteResult = new HashMap<String, String>();
	/**
	 * Holds the parser's read result under "info" (the listing, first record used) and "attach"
	 * (image records); the map, edit and delete actions all read "info" from here, so they need a
	 * finished listing load.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> bizPlusViewData = new HashMap<String, ArrayList<HashMap<String, String>>>();
	private ListAdapter m_adapter;
	private String[] categoryArray;
	/**
	 * Stays 0 unless setUI finds the current user is the writer, in which case it becomes 1 and
	 * categoryArray is filled.
	 */
	private int categoryFlag = 0;
	private Context context;
	private int mDisplayWidth;
	private DisplayImageOptions mOptions;
	private DisplayImageOptions mProfileOptions;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizplus_view_comment);
		context = this;
		parser = new WooriAppParser(this);

		Intent intent = getIntent();
		select_bbs_id = intent.getStringExtra("bbs_id");
		selectSmallGroupmid = intent.getStringExtra("sgroup_mid");

		SmallGroupBoardTitle = (TextView) findViewById(R.id.SmallGroupViewBoard_Title);
		SmallGroupBoardWriter = (TextView) findViewById(R.id.SmallGroupViewBoard_Writer);
		SmallGroupBoardDatetime = (TextView) findViewById(R.id.SmallGroupViewBoard_Datetime);
		SmallGroupBoardHit = (TextView) findViewById(R.id.SmallGroupViewBoard_Hit);
		SmallGroupBoardContent = (TextView) findViewById(R.id.SmallGroupViewBoard_Content);
		SmallGroupBoardComment = (TextView) findViewById(R.id.SmallGroupViewBoard_Comment);
		bizPlusCategory = (TextView) findViewById(R.id.bizplus_view_category);
		bizPlusCellnum = (TextView) findViewById(R.id.bizplus_view_cellnum);
		bizPlusAddress = (TextView) findViewById(R.id.bizplus_view_address);
		bizPlusSale = (TextView) findViewById(R.id.bizplus_view_sale);
		SmallGroupBoardMapBtn = (Button) findViewById(R.id.SmallGroupViewBoard_MapButton);
		SmallGroupViewBoardProfieImage = (ImageView) findViewById(R.id.SmallGroupViewBoard_Profile);
		SmallGroupBoardMore = (ImageView) findViewById(R.id.SmallGroupViewBoard_moreButton);
		smallGroupViewBoardCommentListView = (ListView) findViewById(R.id.smallGroupViewBoardCommentListView);
		linear_images = (LinearLayout) findViewById(R.id.layout_2);
		inputComment = (BackPressEditText) findViewById(R.id.comment_edittext);
		btnCommentInput = (ImageButton) findViewById(R.id.send);

		SmallGroupBoardMapBtn.setOnClickListener(this);
		SmallGroupBoardMore.setOnClickListener(this);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		mDisplayWidth = metrics.widthPixels;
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
		mImageLoader = ImageLoader.getInstance();

		setCustomActionbar();

		// The two loads run independently and may finish in either order; the comment list and the
		// listing body fill separate views, so neither waits for the other.
		new getCommentList().execute("");
		new setBizPlusViewCommentView().execute(select_bbs_id);

		btnCommentInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check trims, so text made only of spaces (for example "   ") is refused, but
				// the untrimmed text is what gets sent.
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
		// The toast sits at 1/2.5 of the screen height from the top; for example a height of 1280
		// gives an offset of 512 pixels.
		tDialog.setGravity(Gravity.TOP, 0, (int) (WooriAppUtil.G_ScreenHeight / 2.5));
		tDialog.show();
	}

	/**
	 * Runs once the listing has loaded. Only the writer gets the more menu (edit, delete).
	 */
	private void setUI() {
		// Any failure here, such as a missing key, propagates to the caller's catch in
		// setBizPlusViewCommentView, which then shows the deleted-listing alert.
		HashMap<String, String> info = bizPlusViewData.get("info").get(0);
		if (WooriAppUtil.userIdTxt.equals(info.get("writer"))) {
			categoryFlag = 1;
			categoryArray = new String[] { "수정", "삭제" };
		} else {
			SmallGroupBoardMore.setVisibility(View.INVISIBLE);
		}

		// Only the part before the first space of reg_date is shown, so any time part after it is
		// dropped.
		String[] datetime = info.get("reg_date").split(" ");
		SmallGroupBoardTitle.setText(info.get("title"));
		SmallGroupBoardWriter.setText(info.get("name"));
		SmallGroupBoardDatetime.setText(datetime[0]);
		SmallGroupBoardHit.setText(info.get("hit"));
		SmallGroupBoardContent.setText(info.get("content"));
		SmallGroupBoardComment.setText(info.get("comment_count"));
		bizPlusCategory.setText(info.get("biz_category_name"));
		bizPlusCellnum.setText(info.get("cellnum"));
		bizPlusAddress.setText(info.get("addr") + " " + info.get("addr2"));

		// 할인 쿠폰
		if (info.get("issale").equals("Y")) {
			// The percent and the term are stored as BizPlusWrite shows them ("10%\n할인\n", "기한 ...").
			bizPlusSale.setText(info.get("sale_title") + " " + info.get("sale_percent").trim() + "\n"
					+ info.get("sale_content") + "\n" + info.get("sale_term"));
			bizPlusSale.setVisibility(View.VISIBLE);
		}

		// A missing location arrives as "null", "0" or "".
		if (info.get("lat").equals("null") || info.get("lng").equals("null")
				|| info.get("lat").equals("0") || info.get("lng").equals("0")
				|| info.get("lat").equals("") || info.get("lng").equals("")) {
			SmallGroupBoardMapBtn.setVisibility(View.INVISIBLE);
		} else {
			SmallGroupBoardMapBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The bar shows the "홍보해요" title view; the left button is hidden but keeps its listener, and
	 * the right button is drawn as a back button that closes this screen.
	 */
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
		tv.setText("홍보해요");
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setVisibility(View.INVISIBLE);
		btnRight.setBackgroundResource(R.drawable.btn_back);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	/**
	 * The flag is set after execute, which is still in time because onPostExecute runs on the main
	 * thread only after this method has returned.
	 */
	public void resetCommentListView() {
		new getCommentList().execute("");
		resetListView = true;
	}

	/**
	 * A new adapter is built on every load, because getCommentList replaces commentList with a new
	 * list rather than filling the old one.
	 */
	public void setCommentListView() {
		m_adapter = new ListAdapter(commentList);
		ImageView empty = (ImageView) findViewById(R.id.empty_imageview);
		smallGroupViewBoardCommentListView.setEmptyView(empty);
		empty.setVisibility(commentList.size() > 0 ? View.INVISIBLE : View.VISIBLE);
		smallGroupViewBoardCommentListView.setAdapter(m_adapter);
		// The height has to be recalculated after each new adapter, because the list sits in a
		// ScrollView and cannot size itself from its rows.
		setListViewHeightBasedOnChildren(smallGroupViewBoardCommentListView);
		// 새로운 댓글 등록시 바로 보여주기
		if (resetListView) {
			smallGroupViewBoardCommentListView.setSelection(smallGroupViewBoardCommentListView.getHeight() - 1);
			resetListView = false;
		}
	}

	// 모든 항목 높이의 합으로 리스트뷰 높이를 맞춤 (the list sits inside the ScrollView)
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		android.widget.ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;
		int totalHeight = 0;
		// Each row is measured at most as wide as the list and with unbounded height. For example,
		// three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * BizPlusEdit fills its form from the whole read result and edits post bbs_mid in group
	 * pbbsgrp; it picks a new place itself, so no location extras go with it.
	 */
	public void bizPlusViewEdit() {
		Intent intent = new Intent(this, BizPlusEdit.class);
		intent.putExtra("bizPlusViewData", bizPlusViewData);
		intent.putExtra("bbs_mid", bizPlusViewData.get("info").get(0).get("mid"));
		intent.putExtra("pbbsgrp", selectSmallGroupmid);
		startActivity(intent);
		// This screen closes, so going back from the editor does not return to the content as it
		// was before the edit.
		finish();
	}

	/**
	 * The deletion is confirmed in a dialog that can only be left by a button; Yes starts
	 * setBizPlusViewDelete and Cancel only closes the dialog.
	 */
	public void bizPlusViewDelete() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(getString(R.string.small_group_view_board_delete))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						new setBizPlusViewDelete().execute();
					}
				})
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(getString(R.string.bizplus));
		alert.show();
	}

	/**
	 * Closes the screen on confirm; used where the listing is gone or has been deleted.
	 */
	public void alertMsg(Activity a, String title, String msgs) {
		new AlertDialog.Builder(a)
				.setTitle(title)
				.setMessage(msgs)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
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
		case R.id.SmallGroupViewBoard_MapButton:
			// lat is passed as "location_x" and lng as "location_y", together with the title and
			// addr2 for the map screen's label.
			HashMap<String, String> info = bizPlusViewData.get("info").get(0);
			Intent intent = new Intent(this, BizPlusCommentMapViewActivity.class);
			intent.putExtra("location_x", info.get("lat"));
			intent.putExtra("location_y", info.get("lng"));
			intent.putExtra("title", info.get("title"));
			intent.putExtra("subaddress", info.get("addr2"));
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
					bizPlusViewEdit();
				} else if (which == 1) {
					bizPlusViewDelete();
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 댓글 어댑터
	public class ListAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> datas;
		/**
		 * Comment profile images are rounded and scaled exactly; when the image is missing, still
		 * loading or fails to load, the app icon is shown instead.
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
			// Row views are reused: the holder is created once per inflated row and read back from
			// the tag when the row is recycled.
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

			HashMap<String, String> data = datas.get(position);
			// Only the comment's own writer gets the more button, whose one choice is delete.
			holder.commentMoreBtn.setVisibility(WooriAppUtil.userIdTxt.equals(data.get("writer")) ? View.VISIBLE : View.GONE);

			// The profile URL is the base URL and the file name joined with no separator.
			ImageLoader.getInstance().displayImage(data.get("profile_imageurl") + data.get("profile_image"), holder.member_img, options);

			String[] datetime = data.get("reg_date").split(" ");
			holder.title.setText(data.get("name"));
			holder.description.setText(data.get("content"));
			holder.date.setText(datetime[0]);
			// The listener is set again on every bind, so a recycled row always refers to its
			// current position.
			holder.commentMoreBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogRadio(position);
				}
			});
			return v;
		}

		/**
		 * There is one choice, delete, and it needs a second confirmation. The position is looked
		 * up in commentList only when removeComment runs, so it indexes whatever list is current
		 * at that moment.
		 */
		private void DialogRadio(final int position) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("항목선택");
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
			// The field is replaced wholesale; the adapter on screen keeps the previous list until
			// setCommentListView builds a new one.
			commentList = parser.bizPlusViewCommentList(selectSmallGroupmid, select_bbs_id);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// If building the list throws, the error is ignored and whatever the list showed
			// before stays on screen.
			try {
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
				commentResult = parser.bizPlusViewAddComment(selectSmallGroupmid, select_bbs_id, params[0]);
			} catch (Exception e) {
				// A failed call leaves an empty map, so onPostExecute finds no success and leaves
				// the typed text in place.
				commentResult = new HashMap<String, String>();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// A request counts as successful only when "error" is "success" and "error_code" is
			// "10000"; the remove and delete tasks use the same test.
			if ("success".equals(commentResult.get("error")) && "10000".equals(commentResult.get("error_code"))) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
				inputComment.setText("");
				inputComment.clearFocus();

				// The count is updated from the number already on screen rather than fetched
				// again; for example "3" becomes "4".
				int commentCount = Integer.parseInt(SmallGroupBoardComment.getText().toString());
				SmallGroupBoardComment.setText(String.valueOf(commentCount + 1));
				resetCommentListView();
			}
		}
	}

	// 댓글 삭제: mid is the comment, pmid the listing
	class removeComment extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... list) {
			try {
				// The comment's own "mid" is sent together with the group and the listing id.
				result = parser.bizPlusViewRemoveComment(selectSmallGroupmid, commentList.get(list[0]).get("mid"), select_bbs_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if ("success".equals(result.get("error")) && "10000".equals(result.get("error_code"))) {
				int commentCount = Integer.parseInt(SmallGroupBoardComment.getText().toString());
				// The count is lowered from the number on screen, for example "4" becomes "3", and
				// the list is then reloaded.
				SmallGroupBoardComment.setText(String.valueOf(commentCount - 1));
				resetCommentListView();
			}
		}
	}

	// 비즈 상세 보기
	private class setBizPlusViewCommentView extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... urls) {
			// urls[0] is the select_bbs_id that onCreate passes in.
			bizPlusViewData = parser.BizPlusViewCommentView(selectSmallGroupmid, urls[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// An empty map means the listing no longer exists.
				if (bizPlusViewData.size() == 0) {
					alertMsg(BizPlusViewCommentActivity.this, "알림", "삭제된 게시물입니다");
					return;
				}
				// Attachment views are appended to linear_images in list order. If "attach" is
				// missing, the exception falls to the catch below, which shows the same
				// deleted-listing alert.
				for (int i = 0; i < bizPlusViewData.get("attach").size(); i++) {
					ImageView ivImage = new ImageView(context);
					// The tag holds the attachment index, so a click opens the gallery at it.
					ivImage.setTag(Integer.valueOf(i));
					ivImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							new ImagesDialog(context, bizPlusViewData.get("attach"), (Integer) v.getTag()).show();
						}
					});

					// The image URL is the resize base URL, then "/", then the saved file name.
					String imageUrl = bizPlusViewData.get("attach").get(i).get("image_resizeurl")
							+ "/" + bizPlusViewData.get("attach").get(i).get("save_name");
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
								// For example, a display width of 1080 and an image of 540 × 300
								// give a ratio of 2.0, so the view becomes 1080 × 600 with a 20 px
								// top margin.
								LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(mDisplayWidth, (int) (ratio * loadedImage.getHeight()));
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

				HashMap<String, String> info = bizPlusViewData.get("info").get(0);
				// A profile image is requested only when its file name is not empty; otherwise the
				// view keeps its transparent stub.
				if (!info.get("profile_image").equals("")) {
					mImageLoader.displayImage(info.get("profile_imageurl") + info.get("profile_image"), SmallGroupViewBoardProfieImage, mProfileOptions);
				}

				setUI();
			} catch (Exception e) {
				// Any exception while building the view is treated as a deleted listing, and the
				// screen closes when the user confirms.
				alertMsg(BizPlusViewCommentActivity.this, "알림", "삭제된 게시물입니다");
			}
		}
	}

	// 비즈 삭제
	public class setBizPlusViewDelete extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... urls) {
			bizPlusDeleteResult = parser.bizPlusViewDelete(selectSmallGroupmid, select_bbs_id);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// On success the alert closes the screen once confirmed; on failure only a toast
			// appears and the screen stays open.
			if ("success".equals(bizPlusDeleteResult.get("error")) && "10000".equals(bizPlusDeleteResult.get("error_code"))) {
				alertMsg(BizPlusViewCommentActivity.this, getString(R.string.bizplus),
						getString(R.string.small_group_view_board_delete_success));
			} else {
				Toast.makeText(context, getString(R.string.small_group_view_board_delete_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
