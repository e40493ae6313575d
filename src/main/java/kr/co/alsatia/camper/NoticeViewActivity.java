/*
 * Shows one notice post fetched from the server, with its text, optional poll, attached images and
 * optional map link, and lets a level-10 user delete it. onCreate reads the mid, table_id and
 * pbbsgrp extras and starts setNoticeView, which fetches the post on a background thread and then
 * builds the poll rows and image views and calls setUI to fill the text fields. Poll submissions
 * run through setVote, which on success clears the poll rows and starts setNoticeView again so the
 * rows are rebuilt from fresh server data. The shared noticeViewData map is written by each fetch
 * and read later by click handlers, such as the map button and image taps.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.dialog.ReceptionRoomImagesDialog;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class NoticeViewActivity extends BaseActivity implements OnClickListener{
	DisplayImageOptions options;
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private WooriAppParser parser;
	private Context context;
	private Button btnViewBack,btnVoteInput,btnVoteInputCancel;
	private ImageView moreBtn;
	private String[] categoryArray;
	private String bbs_mid,table_id,pbbsgrp;
	/**
	 * Filled by setBoardDelete in the background and read in its onPostExecute; the "error" and
	 * "error_code" keys decide the message shown.
	 */
	private HashMap<String, String> deleteResult = new HashMap<String, String>();
	private TextView viewTitle,viewAdmin,viewDatetime,viewHits,viewContent,voteTitle;
	private LinearLayout linear_images,voteInnerLayout,voteInnerItemLayout;
	private RelativeLayout emptyView,voteLayout;
	private Button mapButton;
	private RelativeLayout profileListLine;
	/**
	 * Item index the user had already voted for, as found during the last render; -1 when none.
	 * setVote compares a new choice against it.
	 */
	private int selectVoteItem = -1;

	/**
	 * Keyed by "info" (the post fields, read at index 0), "vote" (poll entries) and "attach"
	 * (image entries). Replaced wholesale by each setNoticeView run.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> noticeViewData  = new HashMap<String, ArrayList<HashMap<String, String>>>();
	private HashMap<String, String> voteResutData  = new HashMap<String, String>();
	private int mDisplayWidth;
	private int mDisplayHeight;
	public static final int MAX_HEIGHT = 2048;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticeview);
		parser = new WooriAppParser(this);
		context = this;
		setCustomActionbar();
		Intent intent = getIntent();
		bbs_mid = intent.getStringExtra("mid");
		table_id = intent.getStringExtra("table_id");
		pbbsgrp = intent.getStringExtra("pbbsgrp");
		viewTitle = (TextView) findViewById(R.id.notice_title);
		viewAdmin = (TextView) findViewById(R.id.notice_admin);
		viewDatetime = (TextView) findViewById(R.id.notice_datetime);
		viewHits = (TextView) findViewById(R.id.notice_hits);
		viewContent = (TextView) findViewById(R.id.notice_content);
		profileListLine = (RelativeLayout)findViewById(R.id.profile_list_line);
		moreBtn = (ImageView) findViewById(R.id.SmallGroupViewBoard_moreButton);
		moreBtn.setOnClickListener(this);

		btnVoteInput = (Button) findViewById(R.id.vote_input);
		btnVoteInputCancel = (Button) findViewById(R.id.vote_input_cancel);
		mapButton = (Button) findViewById(R.id.noticeview_button_map);
		btnVoteInput.setOnClickListener(this);
		btnVoteInputCancel.setOnClickListener(this);
		mapButton.setOnClickListener(this);

		voteLayout = (RelativeLayout)findViewById(R.id.vote_layout);
		voteInnerLayout = (LinearLayout)findViewById(R.id.vote_inner_layout);
		voteTitle = (TextView)findViewById(R.id.vote_title);
		voteInnerItemLayout = (LinearLayout)findViewById(R.id.vote_inner_item_layout);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mDisplayWidth = dm.widthPixels;
		mDisplayHeight = dm.heightPixels;
		
		// Transparent stub and empty-URI placeholders keep image slots invisible until a bitmap
		// arrives; memory and disk caching avoid downloading again when the view is rebuilt.
		mOptions = new DisplayImageOptions.Builder()
		.showStubImage(android.R.color.transparent)
		.showImageForEmptyUri(android.R.color.transparent)
		.cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new FadeInBitmapDisplayer(200))
		.build();
		
		mImageLoader = ImageLoader.getInstance();
		linear_images = (LinearLayout) findViewById(R.id.notice_img);

		// Only users whose level text is "10" keep the menu button; for everyone else it is hidden
		// and its listener removed, so the delete menu cannot be opened.
		if(!WooriAppUtil.levelTxt.equals("10")){//레벨 10 운영자 제외
			moreBtn.setOnClickListener(null);
			moreBtn.setVisibility(View.INVISIBLE);
		}

		// The argument is ignored; doInBackground reads the ids from the fields set above.
		new setNoticeView().execute("");
	}
	/**
	 * 옵션 선택 팝업
	 */
	private void DialogRadio(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("항목선택");
		// categoryArray is built in setUI, so this dialog relies on a completed fetch. Index 0 is
		// the only item handled and leads to the delete confirmation.
		builder.setItems(categoryArray, new DialogInterface.OnClickListener() {		
			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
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
	//삭제
	public void boardDelete(){
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(getString(R.string.small_group_view_board_delete))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Deletion starts only from the positive button; cancelling just closes the
				// dialog.
				new setBoardDelete().execute();
			}
		})
		.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(getString(R.string.board_delete));
		alert.show();

	}
	/*
	 * 삭제				
	 */
	public class setBoardDelete extends AsyncTask<String, String, Void>{

		@Override
		protected void onPreExecute() {
		}

		protected Void doInBackground(String... strings) {
			deleteResult = parser.boardDelete("bbs","0",bbs_mid);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Success needs both "error" equal to "success" and "error_code" equal to "10000".
				// Any exception here, such as a missing key, is swallowed and no dialog appears.
				if(deleteResult.get("error").equals("success") && deleteResult.get("error_code").equals("10000")){//게시물이 삭제되었습니다.
					alertMsg(NoticeViewActivity.this, getString(R.string.board_delete),
							getString(R.string.small_group_view_board_delete_success));
				} 

				else {
					if(deleteResult.get("error_code").equals("10001")){
						alertMsg(NoticeViewActivity.this, getString(R.string.board_delete),
								getString(R.string.small_group_view_board_delete_failed));
					}
					alertMsg(NoticeViewActivity.this, getString(R.string.board_delete),
							getString(R.string.small_group_view_board_delete_failed));
				}
			} catch (Exception e) {

			}
		}
	}

	/*
	 * 작업이 끝난 후 액티비티 종료
	 */
	public void alertMsg(Activity activity, String title,String msgs) {
		// Every message shown through here closes the activity when OK is pressed, so it is used
		// only for end states such as a deleted or missing post.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msgs).setPositiveButton("확인",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				}).show();
	}

	/*
	 * 게시물 상세 데이터 가져오기
	 */
	private class setNoticeView extends AsyncTask<String, String,Void>{

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the main thread; every view update waits for onPostExecute.
			noticeViewData = parser.getNoticeView(table_id,pbbsgrp,bbs_mid);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {
				// An empty result, or any exception while building the screen (a missing key, bad
				// JSON, a non-numeric selitem), leads to the same "deleted post" alert, which
				// finishes the activity.
				if(noticeViewData.size() != 0){//값이 있다면
					// Maps each vote idx to its row view, so the rows can be reordered by idx once
					// all are added.
					HashMap<String, View> memory = new HashMap<String, View>();
					if(noticeViewData.get("vote").size() > 0){
						voteLayout.setVisibility(View.VISIBLE);
						LayoutInflater li = getLayoutInflater();
						for(int i=0; i<noticeViewData.get("vote").size(); i++){

							// "resultlist" and "voteitems" arrive as JSON strings. resultlist is
							// keyed "0", "1", ... and each entry gives an idx and a user count;
							// voteitems maps an idx to its label.
							JSONObject voteResultData = new JSONObject(noticeViewData.get("vote").get(i).get("resultlist"));
							JSONObject voteItemData = new JSONObject(noticeViewData.get("vote").get(i).get("voteitems"));
							String voted = noticeViewData.get("vote").get(i).get("voted");
							// selitem is the item this user chose earlier, meaningful only when
							// voted is "Y".
							int selitem = Integer.parseInt(noticeViewData.get("vote").get(i).get("selitem"));
							voteTitle.setText(noticeViewData.get("vote").get(i).get("title"));
							for(int z=0; z<voteResultData.length(); z++){
								JSONObject itemData = new JSONObject(voteResultData.get(String.valueOf(z)).toString());
								String voteIdx = itemData.getString("idx");
								String users = itemData.getString("users");

								RelativeLayout linear = (RelativeLayout) li.inflate(R.layout.noticeview_vote_listrow, null);
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								param.topMargin=10;
								linear.setLayoutParams(param);

								TextView voteItemTitle = (TextView) linear.findViewById(R.id.vote_contents);
								TextView voteCount = (TextView)linear.findViewById(R.id.vote_count);
								voteItemTitle.setText(voteItemData.get(String.valueOf(voteIdx)).toString());
								voteCount.setText(users);
								CheckBox vote = (CheckBox)linear.findViewById(R.id.vote);

								vote.setTag(voteIdx);
								// Pre-checks the user's earlier choice and records it in
								// selectVoteItem, so setVote can tell a repeat vote from a new
								// one.
								if(voted.equals("Y") && selitem == Integer.parseInt(voteIdx)){
									selectVoteItem = selitem;
									vote.setChecked(true);
								}
								// Makes the check boxes act as a single choice: the tapped box
								// stays checked and every other box is unchecked. Each row tag is
								// also set to the tapped item's idx, which the vote button later
								// reads as the chosen position.
								vote.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										for(int y=0; y<voteInnerItemLayout.getChildCount(); y++){
											RelativeLayout layout = (RelativeLayout)voteInnerItemLayout.getChildAt(y);
											voteInnerItemLayout.getChildAt(y).setTag(v.getTag());
											CheckBox checkbox = (CheckBox)layout.findViewById(R.id.vote);
											if(v.getTag() != checkbox.getTag()){
												checkbox.setChecked(false);
											}else {
												checkbox.setChecked(true);
											}
										}


									}
								});


								voteInnerItemLayout.addView(linear);
								// Row tag starts as the item idx; the vote button parses it as the
								// chosen position.
								voteInnerItemLayout.getChildAt(z).setTag(voteIdx);
								memory.put(voteIdx, linear);
							}
							// bringToFront moves a child to the end of the layout, so visiting idx
							// "0", "1", "2" in turn sorts the rows by idx. For example, rows added
							// as 2, 0, 1 end up as 0, 1, 2. This needs the idx values to be
							// exactly 0 through childCount-1.
							for(int w=0; w<voteInnerItemLayout.getChildCount(); w++){
								memory.get(String.valueOf(w)).bringToFront();
							}
							memory.clear();
						}


					} else {
						voteLayout.setVisibility(View.GONE);
					}

					// Image views are rebuilt only when their count differs from the attachment
					// count, so the fetch that follows a vote does not add the same images a
					// second time.
					if(linear_images.getChildCount() != noticeViewData.get("attach").size()){
						if(linear_images.getChildCount() != 0){
							linear_images.removeAllViews();
						}

						for(int i=0; i < noticeViewData.get("attach").size(); i++){
							ImageView ivImage = new ImageView(context);
							ivImage.setScaleType(ScaleType.FIT_XY);
							ivImage.setBackgroundColor(Color.parseColor("#00000000"));
							// The tag holds the attachment index, so the click handler can open
							// the gallery dialog at the tapped image.
							ivImage.setTag(i);
							ivImage.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Integer imagePosition = (Integer) v.getTag();
									ReceptionRoomImagesDialog imagesDialog = new ReceptionRoomImagesDialog(context, noticeViewData.get("attach"), imagePosition);
									imagesDialog.show();
								}
							});
							// Image address is the attachment's resize base URL and its saved file
							// name, joined by "/".
							String imageUrl = noticeViewData.get("attach").get(i).get("image_resizeurl")+"/"+noticeViewData.get("attach").get(i).get("save_name");		
							mImageLoader.displayImage(imageUrl, ivImage,mOptions, 
									new ImageLoadingListener(){
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(
										String imageUri, View view, Bitmap loadedImage) {

									// Scales the view to the full screen width and keeps the
									// image's aspect ratio. For example, a 1080-pixel-wide screen
									// and a 540x720 bitmap give a factor of 2.0 and a 1080x1440
									// view, set 20 pixels below the item above it.
									if(loadedImage != null){
										int base = mDisplayWidth;
										String direction = "width";
										float diff = 100;
										float imgWidth = loadedImage.getWidth();
										float imgHeight = loadedImage.getHeight();
										float percentage = 0.0f;
										float sWidth = 0.0f;
										float sHeight = 0.0f;

										if (direction == "width") {
											sWidth = base* (diff/100);
											percentage = sWidth / imgWidth;
											sHeight = imgHeight* percentage;
										}else if (direction == "height") {
											sHeight = base * (diff/100);
											percentage = sHeight / imgHeight;
											sWidth = imgWidth * percentage;
										}
										LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int)sWidth, (int)sHeight);
										llp.setMargins(0, 20, 0, 0);
										view.setLayoutParams(llp);
									}


								}

								@Override
								public void onLoadingCancelled(
										String imageUri, View view) {

								}       
							});
							linear_images.addView(ivImage);
						}
					}

					// Post fields are filled after the poll and images are laid out; an exception
					// thrown inside setUI also ends in the deleted-post alert.
					setUI();
				} else {// 테이터가 없음
					alertMsg(NoticeViewActivity.this, "알림",
							"삭제된 게시물입니다");
				}
			} catch (Exception e) {
				alertMsg(NoticeViewActivity.this, "알림",
						"삭제된 게시물입니다");
			}

		}
	}

	/**
	 * params[0] is the chosen item index, or "" to cancel; params[1] is "Y" for cancel and "N" for
	 * a vote. Both are kept for onPostExecute to pick the toast.
	 */
	public class setVote extends AsyncTask<String, Void, Void>{
		private String voteCancel ;
		private String selectItem;
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			selectItem = params[0];
			voteCancel = params[1];
			voteResutData = parser.setNoticeVote(table_id, pbbsgrp, bbs_mid, params[0], params[1]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if(voteResutData.get("error").equals("success") && voteResutData.get("error_code").equals("10000")){
					//보트 진행
					voteInnerItemLayout.removeAllViews();
					// The new fetch only finishes later on the main thread, so the comparison
					// below still sees the selectVoteItem from the previous render.
					new setNoticeView().execute("");					
					if(selectItem.equals("") && voteCancel.equals("Y")){
						selectVoteItem = -1;
						Toast.makeText(context, "투표가 취소되었습니다", Toast.LENGTH_SHORT).show(); 
					} else if(selectVoteItem == Integer.parseInt(selectItem)){
						Toast.makeText(context, "이미 투표하신 항목입니다", Toast.LENGTH_SHORT).show(); 
					} else {
						Toast.makeText(context, "투표되었습니다", Toast.LENGTH_SHORT).show(); 
					}
				} else {
					// Any reply other than success/10000 is reported as a vote already cast.
					Toast.makeText(context, "이미 투표하셨습니다", Toast.LENGTH_SHORT).show(); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void setUI(){
		// The menu always has one entry, "delete", whatever the level; DialogRadio maps index 0 to
		// boardDelete.
		categoryArray = new String[1];
		if(WooriAppUtil.levelTxt.equals("10")){//운영자
			categoryArray[0] = "삭제";

		} else {
			categoryArray[0] = "삭제";
		}

		// Location counts as missing when lat or lng is "null", "0" or empty; the map button and
		// its divider line are then hidden.
		if(noticeViewData.get("info").get(0).get("lat").equals("null") || noticeViewData.get("info").get(0).get("lng").equals("null") 
				|| noticeViewData.get("info").get(0).get("lat").equals("0") || noticeViewData.get("info").get(0).get("lng").equals("0")
				|| noticeViewData.get("info").get(0).get("lat").equals("") || noticeViewData.get("info").get(0).get("lng").equals(""))
		{
			//값이 없음 없을땐 지도 숨김
			profileListLine.setVisibility(View.GONE);
			mapButton.setVisibility(View.GONE);
		} else {
			mapButton.setVisibility(View.VISIBLE);
		} 
		// Only the part before the first space of reg_date is shown, which is the date part of a
		// "date time" value.
		String[] datetime = noticeViewData.get("info").get(0).get("reg_date").split(" ");
		viewTitle.setText(noticeViewData.get("info").get(0).get("title"));	
		viewAdmin.setText(noticeViewData.get("info").get(0).get("name"));
		viewDatetime.setText(datetime[0]);
		viewHits.setText("조회:"+noticeViewData.get("info").get(0).get("hit"));
		viewContent.setText(noticeViewData.get("info").get(0).get("content"));
	}

	/*
	 * ActionBar 불러오기
	 */
	private void setCustomActionbar(){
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
		// The custom title bar view holds the screen title and a left back button. The right
		// button is hidden but still wired to finish().
		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		TextView logoText = (TextView) mCustomActionbar.findViewById(R.id.logo);
		logoText.setText("공지사항"); // 각 액티비티별 타이틀 이름 변경
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		btnRight.setVisibility(View.INVISIBLE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//투표하기
		case R.id.vote_input:
			CheckBox checkbox;
			RelativeLayout layout;
			boolean checkVote = false;
			int position = 0;
			// When more than one box is checked, the last one in layout order wins. Its row tag
			// gives the item index, such as "1", which is sent as a vote with cancel flag "N".
			for(int y=0; y<voteInnerItemLayout.getChildCount(); y++){
				layout = (RelativeLayout)voteInnerItemLayout.getChildAt(y);
				checkbox = (CheckBox)layout.findViewById(R.id.vote);
				if(checkbox.isChecked()){
					checkVote = true;
					position = Integer.parseInt(voteInnerItemLayout.getChildAt(y).getTag().toString());
				}
			}
			if(checkVote){
				new setVote().execute(String.valueOf(position),"N");
			} else {
				AlertDialog.Builder normal = new AlertDialog.Builder(this);
				normal.setTitle(getString(R.string.vote))
				.setMessage(getString(R.string.vote_empty))
				.setPositiveButton("확인",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
			break;
			//보트 취소
		case R.id.vote_input_cancel:
			// Cancelling sends an empty item and flag "Y"; setVote treats this pair as a
			// cancellation.
			new setVote().execute("","Y");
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
		case R.id.noticeview_button_map: //지도 보기 작업
			Intent intent = new Intent(this,MapViewActivity.class);
			// lat is sent as location_x, lng as location_y and addr as the title; the button is
			// visible only when setUI found valid coordinates.
			intent.putExtra("location_x", noticeViewData.get("info").get(0).get("lat"));//지도 x좌표 값 전달
			intent.putExtra("location_y", noticeViewData.get("info").get(0).get("lng"));//지도 y좌표  값 전달 
			intent.putExtra("title", noticeViewData.get("info").get(0).get("addr"));//지도 좌표에 가 가진 값 전달
			startActivity(intent);
			break;
		}
	}
	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. The URI list is
	 * static and synchronized, so it is shared by every instance and every loader thread for the
	 * life of the process.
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
}
