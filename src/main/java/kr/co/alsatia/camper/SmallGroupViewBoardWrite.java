/*
 * Screen for writing a new small-group board post or editing an existing one: title, content, an
 * optional location chosen in another activity, and up to four images taken with the camera or
 * picked from the album and then cropped. Intent extras supply the group map, the existing post
 * map when editing, and write_type ("write" or "edit"). New image paths go into arraylist under a
 * running tagValue. In edit mode, getAttachList loads the existing attachments into
 * editAttachList, and any the user removes move to deleteAttachList. UploadPost sends everything
 * through the parser on a background thread and ends with a dialog that returns to
 * SmallGroupViewActivity; the back button and the back key return there too, asking first if
 * anything was entered.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;
import com.mc.cropImage.PathUtil;

public class SmallGroupViewBoardWrite extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "Board";
	/**
	 * data is the group map from the intent and is passed back on every return to
	 * SmallGroupViewActivity; boardData is the existing post and is set only when the caller
	 * supplied it.
	 */
	private HashMap<String, String> data, boardData;
	private ImageView SmallGroupInputAddImages;
	private LinearLayout imageLayout;
	private EditText SmallGroupInputTitle, SmallGroupInputContent;
	private TextView smallGroupLocation;
	private ImageView smallGroupSelectLocationBtn;
	/**
	 * mid and tableid come from the group map's "sgroup_mid" and "table_id"; writeType picks the
	 * write or edit branch in onCreate, onActivityResult and UploadPost.
	 */
	private String mid, tableid, writeType;
	private WooriAppParser parser;
	/**
	 * Written by UploadPost.doInBackground and read in its onPostExecute; it stays null if the
	 * request throws before any result.
	 */
	private HashMap<String, String> resultData;
	private LocationManager locationManager;
	private Context context;

	private int FILECHOOSER_RESULTCODE = 1004;

	/**
	 * The three request codes tell camera capture, album pick and crop results apart in
	 * onActivityResult.
	 */
	private final int mc_Request_Album_Image = 0x6441;
	private final int mc_Request_Camera_Image = 0x6442;
	private final int mc_Resuest_Cutted_Image = 0x6443;

	/**
	 * Paths of newly cropped images, keyed by the tagValue at the time each was added; delete
	 * buttons remove by that key.
	 */
	private HashMap<Integer, String> arraylist = new HashMap<Integer, String>();

	/**
	 * File name in the image save folder that the crop output is written to; it is set before the
	 * camera or crop is launched and read back when the crop result arrives.
	 */
	private String UPLOAD_FILE_NAME = "";
	/**
	 * Counter shared by loaded attachments and new images, so every row gets its own tag. For
	 * example, two loaded attachments take 0 and 1, and the first new image takes 2.
	 */
	private int tagValue = 0;

	/**
	 * For a camera shot this same URI is both the crop input and the crop output.
	 */
	private Uri mImageCaptureUri = null;

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private int mServerResponseCode = 0;

	/**
	 * Latitude and longitude as strings; an empty locationX counts as no location in the
	 * back-navigation check.
	 */
	private String locationX = "", locationY = "";
	/**
	 * Request code 0 for the location picker; onActivityResult matches it only after the three
	 * image codes, and only when a result intent came back.
	 */
	private int LOCATION_RESULTCODE = 0;
	
	/**
	 * Parsed attachment response; its "attach" entry is a list of maps read for image_resizeurl,
	 * save_name and mid.
	 */
	private HashMap<String, ArrayList<HashMap<String,String>>> attachList = new HashMap<String, ArrayList<HashMap<String,String>>>();
	/**
	 * Existing attachments still shown, keyed by their index in the "attach" list, with the
	 * attachment mid as value.
	 */
	private HashMap<Integer, String> editAttachList = new HashMap<Integer, String>();
	/**
	 * Attachments the user removed, keyed by row tag, with their mid as value; sent along with an
	 * edit.
	 */
	private HashMap<Integer, String> deleteAttachList = new HashMap<Integer, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.smallgroup_view_tab_write);

		parser = new WooriAppParser(this);

		Intent intent = getIntent();
		// The group map is required, because table_id and sgroup_mid are read from it below.
		data = (HashMap<String, String>) intent
				.getSerializableExtra("smallGroupMap");
		if (intent.getSerializableExtra("smallGroupViewBoardMap") != null) {
			boardData = (HashMap<String, String>) intent
					.getSerializableExtra("smallGroupViewBoardMap");
		}
		// write_type is expected to be "write" or "edit"; the branches below and in onClick and
		// UploadPost compare against these two values.
		if (intent.getStringExtra("write_type") != null) {
			writeType = intent.getStringExtra("write_type");
		}

		tableid = data.get("table_id");
		mid = data.get("sgroup_mid");

		SmallGroupInputTitle = (EditText) findViewById(R.id.SmallGroup_Input_Title);
		SmallGroupInputContent = (EditText) findViewById(R.id.SmallGroup_Input_Content);
		SmallGroupInputAddImages = (ImageView) findViewById(R.id.add_images);
		SmallGroupInputAddImages.setOnClickListener(this);
		smallGroupLocation = (TextView) findViewById(R.id.smallgroup_location);
		smallGroupLocation.setOnClickListener(this);
		smallGroupSelectLocationBtn = (ImageView) findViewById(R.id.smallgroup_location_select);
		smallGroupSelectLocationBtn.setOnClickListener(this);
		
		// Transparent placeholder while loading and for an empty URI, memory and disk caching, and
		// a 200 ms fade-in.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(android.R.color.transparent)
				.showImageForEmptyUri(android.R.color.transparent)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(200)).build();

mImageLoader = ImageLoader.getInstance();
		
		// Attachments load in the background while title and content are filled at once; their
		// thumbnails appear when getAttachList finishes.
		if (writeType.equals("edit") && boardData != null) {
			// get attachList
			new getAttachList().execute("");
			SmallGroupInputTitle.setText(boardData.get("title"));
			SmallGroupInputContent.setText(boardData.get("content"));

			// The stored location is used only if lat and lng are each none of "null", "0" or
			// empty. For example, lat "37.5" with lng "0" is skipped.
			if (!boardData.get("lat").equals("null")
					&& !boardData.get("lng").equals("null")
					&& !boardData.get("lat").equals("0")
					&& !boardData.get("lng").equals("0")
					&& !boardData.get("lat").equals("")
					&& !boardData.get("lng").equals("")) {
				smallGroupLocation.setText(boardData.get("addr"));
				locationX = boardData.get("lat");
				locationY = boardData.get("lng");
			}
		}
		// getAttachList's onPostExecute runs on the UI thread after onCreate returns, so
		// imageLayout is already set when it adds rows.
		imageLayout = (LinearLayout) findViewById(R.id.images_layouts);

		// 커스텀 액션바 설정
		setCustomActionbar();

	}

	/**
	 * Replaces the standard action bar content with the titlebar_submenu view; bt_left acts as
	 * back and bt_arrow as submit, both handled in onClick.
	 */
	private void setCustomActionbar() {
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		// setDisplayOptions replaces every display flag at once; the calls after it adjust single
		// flags, leaving only the custom view shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		mCustomActionbar = LayoutInflater.from(this).inflate(
				R.layout.titlebar_submenu, null);
		TextView tv = (TextView) mCustomActionbar.findViewById(R.id.logo);
		tv.setText("글쓰기");
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();

		invalidateOptionsMenu();
		ImageView btnLeft = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_left:
			// Leaves without asking only when title, content, new images and location are all
			// empty; existing attachments in edit mode are not counted.
			if (SmallGroupInputTitle.getText().toString().trim().length() <= 0
					&& SmallGroupInputContent.getText().toString().trim().length() <= 0
					&& arraylist.size() <= 0
					&& locationX.trim().length() <= 0) {
				Intent intent = new Intent(this, SmallGroupViewActivity.class);
				intent.putExtra("smallGroupMap", data);
				startActivity(intent);
				finish();
			} else {
				// Otherwise asks first: the positive button discards and returns to the group
				// view, the negative one just closes the dialog.
				new AlertDialog.Builder(this)
						.setTitle("알림")
						.setMessage(getString(R.string.write_not_save_alert))
						.setPositiveButton("작성취소",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();

										Intent intent = new Intent(
												SmallGroupViewBoardWrite.this,
												SmallGroupViewActivity.class);
										intent.putExtra("smallGroupMap", data);
										startActivity(intent);
										finish();
									}

								})
						.setNegativeButton("취소",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}

								}).show();
			}
			break;

		case R.id.bt_arrow:

			// Title is checked before content, so one tap shows at most one toast; text of only
			// whitespace counts as empty.
			if (SmallGroupInputTitle.getText().toString().trim().length() < 1) {
				Toast.makeText(this, "게시글 제목을 입력해주세요",
						Toast.LENGTH_SHORT).show();
			} else if (SmallGroupInputContent.getText().toString().trim()
					.length() < 1) {
				Toast.makeText(this, "게시글 내용을 입력해주세요",
						Toast.LENGTH_SHORT).show();
			} else if (writeType.equals("write") || writeType.equals("edit")) {
				// background request start

				new UploadPost().execute("");
			}
			break;
		case R.id.smallgroup_location_select:
			// 위치설정 새창 실행 텍스트뷰에 넣어주기
			Intent intent = new Intent(this,
					BizPlusWriteSelectLocationActivity.class);

			// In edit mode the location is reset to the post's stored values, if valid, before the
			// picker opens; a returned pick then overwrites them.
			if (writeType.equals("edit") && !boardData.get("lat").equals("null")
					&& !boardData.get("lng").equals("null")
					&& !boardData.get("lat").equals("0")
					&& !boardData.get("lng").equals("0")
					&& !boardData.get("lat").equals("")
					&& !boardData.get("lng").equals("")) {
				smallGroupLocation.setText(boardData.get("addr"));
				locationX = boardData.get("lat");
				locationY = boardData.get("lng");
			}
			// The picker's address, lat and lng extras are read in onActivityResult.
			startActivityForResult(intent, LOCATION_RESULTCODE);
			break;
		case R.id.smallgroup_location:
			// 위치설정 새창 실행 텍스트뷰에 넣어주기
			Intent intent1 = new Intent(this,
					BizPlusWriteSelectLocationActivity.class);
			// Same reset and picker launch as the select button above.
			if (writeType.equals("edit") && !boardData.get("lat").equals("null")
					&& !boardData.get("lng").equals("null")
					&& !boardData.get("lat").equals("0")
					&& !boardData.get("lng").equals("0")
					&& !boardData.get("lat").equals("")
					&& !boardData.get("lng").equals("")) {
				smallGroupLocation.setText(boardData.get("addr"));
				locationX = boardData.get("lat");
				locationY = boardData.get("lng");
			}
			startActivityForResult(intent1, LOCATION_RESULTCODE);
			break;
		case R.id.add_images:
			// The limit of four here counts only new images in arraylist.
			if (arraylist.size() >= 4) {
				Toast.makeText(this, "첨부파일 개수는 최대 4개입니다",
						Toast.LENGTH_SHORT).show();
			} else if (arraylist.size() < 4) {
				onCamera();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same emptiness rule and confirm dialog as the bt_left button.
			if (SmallGroupInputTitle.getText().toString().trim().length() <= 0
					&& SmallGroupInputContent.getText().toString().trim().length() <= 0
					&& arraylist.size() <= 0
					&& locationX.trim().length() <= 0) {
				Intent intent = new Intent(this, SmallGroupViewActivity.class);
				intent.putExtra("smallGroupMap", data);
				startActivity(intent);
				finish();
			} else {
				new AlertDialog.Builder(this)
						.setTitle("알림")
						.setMessage(getString(R.string.write_not_save_alert))
						.setPositiveButton("작성취소",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();

										Intent intent = new Intent(
												SmallGroupViewBoardWrite.this,
												SmallGroupViewActivity.class);
										intent.putExtra("smallGroupMap", data);
										startActivity(intent);
										finish();
									}

								})
						.setNegativeButton("취소",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}

								}).show();
			}
		}
		// Returns true for Back so the default handling does not also close the activity; other
		// keys fall through to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a two-item chooser: item 0 starts the camera, item 1 the album picker; the close
	 * button just dismisses.
	 */
	public void onCamera(String... params) {

		new AlertDialog.Builder(this).setItems(new String[] { "카메라", "앨범" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0: {
							// Two random numbers from 1 to 100 surround the current millis in the
							// file name. For example, 7, 1000 and 42 give "img_7100042.jpg".
							int firstNm = (int) (Math.random() * 100) + 1;
							int lastNm = (int) (Math.random() * 100) + 1;

							// 활성화 [카메라 띄우기]
							Intent captureIntent = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							UPLOAD_FILE_NAME = "img_" + firstNm
									+ String.valueOf(System.currentTimeMillis())
									+ lastNm + ".jpg";
							// The camera writes the full-size image into this file in the save
							// folder; the crop step later rebuilds the path from folder and
							// UPLOAD_FILE_NAME.
							mImageCaptureUri = Uri
									.fromFile(new File(
											WooriAppUtil.ImageSaveFolder,
											UPLOAD_FILE_NAME));
							captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									mImageCaptureUri);
							startActivityForResult(captureIntent,
									mc_Request_Camera_Image);

							break;
						}
						case 1: {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
							startActivityForResult(intent,
									mc_Request_Album_Image);
							break;
						}
						}
					}
				}).setPositiveButton("닫기", null).show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A taken photo goes to the crop activity, which reads and overwrites the same file at
		// mImageCaptureUri.
		if (requestCode == mc_Request_Camera_Image) { // 카메라
			// A cancelled capture adds nothing.
			if (resultCode != RESULT_OK) {
				return;
			}

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(mImageCaptureUri, "image/*");
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(intent, mc_Resuest_Cutted_Image);

		}

		else if (requestCode == mc_Request_Album_Image) {
			// 앨범
			if (resultCode == RESULT_OK) {

				// imageName stays empty when no result intent came back.
				String imageName = "";
				if (data != null) {
					mImageCaptureUri = data.getData();
					String picturePath = PathUtil.getImageAbsolutePath(this, mImageCaptureUri);
					// Stops when the picked URI cannot be resolved to a file path, so no crop is
					// launched.
					if (picturePath == null) {
						return;
					}

					File f = new File(picturePath);
					// Dashes in the picked file name become "img", e.g. "a-b.jpg" gives
					// "aimgb.jpg"; the crop output is written to the save folder under this name.
					imageName = f.getName().replace("-", "img");
				}

				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(mImageCaptureUri, "image/*");
				intent.putExtra("crop", "true");
				UPLOAD_FILE_NAME = imageName;
				mImageCaptureUri = Uri
						.fromFile(new File(WooriAppUtil.ImageSaveFolder,
								UPLOAD_FILE_NAME));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(intent, mc_Resuest_Cutted_Image);

			}

		}

		else if (requestCode == mc_Resuest_Cutted_Image) { // crop
			// A non-null result intent is what counts as a finished crop here; resultCode is not
			// checked.
			if (data != null) {

				// drawing thumbNail
				// 이미지 크롭 후
				String CropedPath = WooriAppUtil.ImageSaveFolder
						+ UPLOAD_FILE_NAME;

				LayoutInflater li = getLayoutInflater();
				final LinearLayout linear = (LinearLayout) li.inflate(
						R.layout.select_imageview_row, null);
				// The current tagValue becomes the row's tag and, through the listener, its key in
				// arraylist.
				linear.setTag(tagValue);
				ImageView iv = (ImageView) linear.findViewById(R.id.add_images);
				ImageButton deleteBtn = (ImageButton) linear
						.findViewById(R.id.delete_image);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage("file:///" + CropedPath,
						iv, mOptions, animateFirstListener);

				deleteBtn.setOnClickListener(new View.OnClickListener() {

					// Read once when the listener is created, after setTag above has run.
					final int position = (Integer) linear.getTag();

					@Override
					public void onClick(View v) {
						// Removing a new image drops its path by key and removes its row; the add
						// button shows again when fewer than four new images remain.
						arraylist.remove(position);
						imageLayout.removeView(linear);
						if (arraylist.size() < 4) {
							SmallGroupInputAddImages.setVisibility(View.VISIBLE);
						}
					}
				});
				imageLayout.addView(linear);
				arraylist.put(tagValue, CropedPath);
				tagValue++;
				// In edit mode the add button hides once new plus remaining existing images reach
				// four, e.g. 2 existing and 2 new.
				if(writeType.equals("edit")){
					if (arraylist.size() + editAttachList.size() >= 4) {
						SmallGroupInputAddImages.setVisibility(View.INVISIBLE);
					} else {
						SmallGroupInputAddImages.setVisibility(View.VISIBLE);
					}
				}else{
					if (arraylist.size() >= 4) {
						SmallGroupInputAddImages.setVisibility(View.INVISIBLE);
					} else {
						SmallGroupInputAddImages.setVisibility(View.VISIBLE);
					}
				}
			}

		} else if (requestCode == LOCATION_RESULTCODE && data != null) {

			// Result from the location picker: address text plus lat and lng strings.
			smallGroupLocation.setText(data.getStringExtra("address"));
			locationX = data.getStringExtra("lat");
			locationY = data.getStringExtra("lng");
		}
	}

	/**
	 * Shared by UploadPost's onPreExecute and onPostExecute.
	 */
	ProgressDialog mLoagindDialog;

	class UploadPost extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			mLoagindDialog = ProgressDialog.show(SmallGroupViewBoardWrite.this,
					null, "등록 중입니다 잠시만 기다려주세요", true, true);
			// Overrides the cancelable argument of show(), so the user cannot dismiss the dialog
			// while uploading.
			mLoagindDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(String... arg0) {
			try {
				String title = SmallGroupInputTitle.getText().toString();

				String content = SmallGroupInputContent.getText().toString();
				String location = smallGroupLocation.getText().toString();

				// Edit sends the post's own mid, new image paths and deleted attachment mids;
				// write sends only new image paths. An exception is printed and leaves resultData
				// as it was.
				if (writeType.equals("edit")) {
					resultData = parser.SmallGroupViewBoardEdit(mid, tableid,
							boardData.get("mid"), title, content, location,
							locationX, locationY, arraylist, deleteAttachList);
				} else if (writeType.equals("write")) {
					resultData = parser.SmallGroupViewBoardWrite(mid, tableid,
							title, content, arraylist, location, locationX,
							locationY);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mLoagindDialog.dismiss();

			if (writeType.equals("edit")) {
				// Success needs error "success" and error_code "10000"; a null resultData counts
				// as failure.
				if (resultData != null && "success".equals(resultData.get("error"))
						&& "10000".equals(resultData.get("error_code"))) {
							// After a successful edit every file in the image save folder is
							// deleted before the dialog shows; the write branch does not do this.
							removeFiles();
							alertMsg(
									SmallGroupViewBoardWrite.this,
									getString(R.string.reception_room),
									getString(R.string.small_group_view_board_edit_success_alert));
				} else {
					alertMsg(SmallGroupViewBoardWrite.this,
							getString(R.string.reception_room),
							getString(R.string.small_group_view_board_edit_failed_alert));
				}
			} else if (writeType.equals("write")) {
				if (resultData != null && "success".equals(resultData.get("error"))
						&& "10000".equals(resultData.get("error_code"))) {
							alertMsg(SmallGroupViewBoardWrite.this,
									getString(R.string.reception_room),
									getString(R.string.small_group_view_board_write_success_alert));
						} else {
							alertMsg(SmallGroupViewBoardWrite.this,
									getString(R.string.small_group),
									getString(R.string.small_group_view_board_write_failed_alert));
						}

			}

		}

	}

	/**
	 * Deletes each entry listed in the save folder; list() gives null when the folder does not
	 * exist, and then nothing happens.
	 */
	public void removeFiles() {
		String mPath = WooriAppUtil.ImageSaveFolder;
		File dir = new File(mPath);
		String[] children = dir.list();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				String filename = children[i];
				File f = new File(mPath + filename);
				if (f.exists()) {
					f.delete();
				}
			}
		}
	}

	/**
	 * The single confirm button returns to SmallGroupViewActivity with the group map and finishes,
	 * whether the message reports success or failure.
	 */
	public void alertMsg(Activity activity, String title, String msgs) {

		new AlertDialog.Builder(activity).setTitle(title).setMessage(msgs)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								SmallGroupViewBoardWrite.this,
								SmallGroupViewActivity.class);
						intent.putExtra("smallGroupMap", data);
						startActivity(intent);
						finish();

					}
				}).show();
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI loads; the static synchronized
	 * list is shared by every instance.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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
	
	
	/**
	 * mOptions and mImageLoader are assigned in onCreate; the listener is created along with the
	 * activity.
	 */
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	// 이미지 첨부 정보 얻기
	private class getAttachList extends AsyncTask<String, String, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground (String... params) {
			attachList = parser.smallGroupViewBoardCommentView(tableid, mid, boardData.get("mid"));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				
				// Each thumbnail URL is image_resizeurl, "/" and save_name, e.g. "base" and
				// "a.jpg" give "base/a.jpg".
				for	(int i = 0 ; i < attachList.get("attach").size() ; i++) {
						String CropedPath = attachList.get("attach").get(i).get("image_resizeurl")+ "/" + attachList.get("attach").get(i).get("save_name");
						
						LayoutInflater li = getLayoutInflater();
						final LinearLayout linear = (LinearLayout) li.inflate(R.layout.select_imageview_row, null);
						linear.setTag(tagValue);
						ImageView iv = (ImageView) linear.findViewById(R.id.add_images);
						ImageButton deleteBtn = (ImageButton) linear.findViewById(R.id.delete_image);
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

						ImageLoader.getInstance().displayImage(CropedPath,
								iv, mOptions, animateFirstListener);
			
						// Keyed by loop index i, with the attachment mid as value.
						editAttachList.put(i, attachList.get("attach").get(i).get("mid"));
						
						// Captures i so the delete button can look up this attachment's mid.
						final int boardPosition = i;
						
						deleteBtn.setOnClickListener(new View.OnClickListener() {

							final int position = (Integer) linear.getTag();

							@Override
							public void onClick(View v) {
								// Records the attachment mid under the row tag and removes the
								// editAttachList entry whose key equals that tag, then removes the
								// row.
								deleteAttachList.put(position, attachList.get("attach").get(boardPosition).get("mid"));
								editAttachList.remove((Integer) position);
								imageLayout.removeView(linear);
								if (arraylist.size() < 4) {
									SmallGroupInputAddImages.setVisibility(View.VISIBLE);
								}
							}
						});
						imageLayout.addView(linear);
						// Advancing tagValue makes later new images take tags after the loaded
						// ones.
						tagValue++;
				}

				// Visibility here counts only the existing attachments.
				if (editAttachList.size() >= 4) {
					SmallGroupInputAddImages.setVisibility(View.INVISIBLE);
				} else {
					SmallGroupInputAddImages.setVisibility(View.VISIBLE);
				}
				
			} catch (Exception e) {
			}
		}
	}
}
