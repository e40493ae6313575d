/*
 * Edits an existing business post: onCreate takes the post map from the intent, setUI fills the
 * form from it and lists the current attachments, and the right title-bar button uploads the
 * changes. New images arrive through a chain of activity results: a camera or album pick, then a
 * crop, then a thumbnail row whose local path is stored in arraylist under the row's tag. The
 * location picker and the coupon dialog write into locationX/locationY and the coupon fields,
 * which UploadPost reads. UploadPost sends the new paths and the ids of removed server attachments
 * to parser.BizPlusEdit on a background thread, then reports the result in a dialog.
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
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.mc.cropImage.PathUtil;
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

import kr.co.alsatia.camper.dialog.CuponInsertDialog;
import kr.co.alsatia.camper.fragment.BizPlusClassificationFragment;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class BizPlusEdit extends BaseActivity implements
		View.OnClickListener {

	private EditText BizPlusInputTitle;
	private EditText BizPlusInputContent;
	private EditText BizPlusInputNumber;
	private EditText BizPlusInputSale;
	private TextView BizPlusInputLocation;
	private ImageView BizPlusInputAddImages;
	private EditText BizPlusInputSubLocation;
	private Button BizPlusProfilePickPictrueBtn;

	private ImageView SmallGroupInputAddImages;

	 private LinearLayout imageLayout;

	private CheckBox BizPlusSaleCheckBox;

	/**
	 * Request code for the location picker; onActivityResult tells it apart from the three image
	 * request codes below.
	 */
	private int LOCATION_RESULTCODE = 0;
	private int FILECHOOSER_RESULTCODE = 1004;
	private LocationManager locationManager;

	/**
	 * Request codes for the image steps: album pick, camera capture, and the crop that both of
	 * them lead into.
	 */
	private final int mc_Request_Album_Image = 25665;
	private final int mc_Request_Camera_Image = 25666;
	private final int mc_Resuest_Cutted_Image = 25667;



	private String mid;
	/**
	 * Images added in this session, keyed by the row tag they were shown under, with the local
	 * file path as value. Its size drives the eight-image cap and the add button's visibility, and
	 * a row's delete button removes its entry by that tag.
	 */
	private HashMap<Integer, String> arraylist = new HashMap<Integer, String>();
	private static final String TAG = "Board";
	/**
	 * Server attachments the user removed, keyed by row tag, with the attachment's "mid" as value;
	 * it is sent with the edit so the server can drop them.
	 */
	private HashMap<Integer, String> deleteAttachList = new HashMap<Integer, String>();
	private WooriAppParser parser;
	/**
	 * Written in UploadPost.doInBackground and read in onPostExecute; it stays null if the request
	 * throws before any result is assigned.
	 */
	private HashMap<String, String> resultData;
	private String pbbsgrp;
	/**
	 * Overwritten by setOutFileUri with the current time in milliseconds, so it holds the name of
	 * the last file that method made.
	 */
	public static String FILE_NAME_PREFIX = "";
	private static final String FILE_NAME_IMAGE_SUFFIX = "";
	/**
	 * Shared across the camera, album and crop callbacks; before each crop it points at the file
	 * the crop writes its output to.
	 */
	private Uri mImageCaptureUri = null;
	private String[] categoryArray;

	private String writeType;

	private Context context;

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	private int mServerResponseCode = 0;

	/**
	 * Latitude and longitude kept as strings; an empty locationX counts as "no location" in the
	 * unsaved-changes checks.
	 */
	private String locationX = "";
	private String locationY = "";

	/**
	 * Name of the file in ImageSaveFolder that the crop handler loads; the camera and album
	 * branches must set it before starting the crop.
	 */
	private String UPLOAD_FILE_NAME = "";
	private String bbs_mid;
	private String bizbbsgroup = "1";

	private HashMap<String, String> boardData;
	private ArrayList<HashMap<String, String>> receptionRoomCategoryList = new ArrayList<HashMap<String, String>>();
	/**
	 * Keyed "info" (whose first entry holds the post's fields) and "attach" (one map per existing
	 * attachment); onCreate replaces it with the intent extra.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> bizPlusViewData = new HashMap<String, ArrayList<HashMap<String, String>>>();

	/**
	 * Recomputed on each upload: "1" when the coupon title is non-empty, else "0".
	 */
	private String saleCheckValue = "0";
	private EditText edt_cupon_name;
	private EditText edt_cupon_content;
	private EditText edt_cupon_per;
	private EditText edt_cupon_during;
	private ImageView iv_cupon_enter;
	private CuponInsertDialog cuponInsertDialog;
	/**
	 * Values from the coupon dialog; rightListener reads index 0 as name, 1 as term, 2 as percent
	 * and 3 as content.
	 */
	private ArrayList<String> cuponData;

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizplus_tab_write);

		Intent intent = getIntent();
		if(intent!=null) {
			// setUI reads this map with no null check, so the caller must pass the
			// "bizPlusViewData" extra.
			bizPlusViewData = (HashMap<String, ArrayList<HashMap<String, String>>>) intent.getSerializableExtra("bizPlusViewData");
			bbs_mid = intent.getStringExtra("bbs_mid");
			pbbsgrp = intent.getStringExtra("pbbsgrp");
		}

		parser = new WooriAppParser(this);

		// Options for the locally cropped images: transparent placeholders, memory and disk
		// caching, and a 200 ms fade-in.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(android.R.color.transparent)
				.showImageForEmptyUri(android.R.color.transparent)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(200)).build();

		BizPlusInputTitle = (EditText) findViewById(R.id.bizplus_input_title);
		BizPlusInputContent = (EditText) findViewById(R.id.bizplus_input_content);
		BizPlusInputNumber = (EditText) findViewById(R.id.bizplus_input_number);
		BizPlusInputSale = (EditText) findViewById(R.id.bizplus_input_sale);
		BizPlusInputLocation = (TextView) findViewById(R.id.bizplus_input_location);
		BizPlusInputSubLocation = (EditText) findViewById(R.id.bizplus_input_sublocation);
		BizPlusInputLocation.setOnClickListener(this);

		imageLayout = (LinearLayout)findViewById(R.id.images_layouts);
		SmallGroupInputAddImages = (ImageView) findViewById(R.id.add_images);
		SmallGroupInputAddImages.setOnClickListener(this);

		BizPlusSaleCheckBox = (CheckBox) findViewById(R.id.bizplus_input_sale_check);
		// 등록된 쿠폰 정보
		edt_cupon_name = (EditText)findViewById(R.id.edt_discount_sotreName);
		edt_cupon_content = (EditText)findViewById(R.id.edt_discount_title_sub);
		edt_cupon_during = (EditText)findViewById(R.id.edt_bottom);
		edt_cupon_per = (EditText)findViewById(R.id.edt_cupon_icon);
		iv_cupon_enter = (ImageView)findViewById(R.id.iv_discount);
		iv_cupon_enter.setOnClickListener(this);

		// setUI must run after all the views above are bound, since it writes into each of them.
		setUI();

		setCustomActionbar();
	}

	private void setUI(){
		// Every value comes from the first map in "info"; an empty list or a missing "info" key
		// throws here.
		BizPlusInputTitle.setText(bizPlusViewData.get("info").get(0).get("title"));
		//비즈+ 게시물 내용
		BizPlusInputContent.setText(bizPlusViewData.get("info").get(0).get("content"));

		//핸드폰 번호
		BizPlusInputNumber.setText(bizPlusViewData.get("info").get(0).get("cellnum"));

		//세일 여부
		if(bizPlusViewData.get("info").get(0).get("issale").equals("Y")) {
			BizPlusSaleCheckBox.setChecked(true);
			BizPlusInputSale.setText(bizPlusViewData.get("info").get(0).get("sale_content"));
			// 쿠폰 등록 정보
			edt_cupon_name.setText(bizPlusViewData.get("info").get(0).get("sale_title"));
			edt_cupon_content.setText(bizPlusViewData.get("info").get(0).get("sale_content"));
			edt_cupon_per.setText(bizPlusViewData.get("info").get(0).get("sale_percent"));
			edt_cupon_during.setText(bizPlusViewData.get("info").get(0).get("sale_term"));
		}
		//위치
		Double latDouble = Double.parseDouble(bizPlusViewData.get("info").get(0).get("lat"));
		Double lngDouble = Double.parseDouble(bizPlusViewData.get("info").get(0).get("lng"));
		BizPlusInputLocation.setText(bizPlusViewData.get("info").get(0).get("addr"));
		BizPlusInputSubLocation.setText(bizPlusViewData.get("info").get(0).get("addr2"));
		// Each existing attachment gets the same row layout as a new image, loaded from
		// image_resizeurl + "/" + save_name.
		if(bizPlusViewData.get("attach") != null){
			try{

				for(int i=0; i<bizPlusViewData.get("attach").size(); i++) {
					final String CropedPath = bizPlusViewData.get("attach").get(i).get("image_resizeurl")+"/"+bizPlusViewData
							.get("attach").get(i).get("save_name");
					LayoutInflater li = this.getLayoutInflater();
					final LinearLayout linear = (LinearLayout) li.inflate(R.layout.select_imageview_row,null);
					// tagValue is shared with new image rows, so tags stay unique across both
					// kinds of row.
					linear.setTag(tagValue);
					ImageView iv = (ImageView)linear.findViewById(R.id.add_images);
					ImageButton deleteBtn = (ImageButton)linear.findViewById(R.id.delete_image);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ImageLoader.getInstance()
							.displayImage(CropedPath,iv,options,animateFirstListener);
					final int boardPosition = i;
					deleteBtn.setOnClickListener(new View.OnClickListener() {
						// The tag is read once, when the listener is created, so the delete
						// handler always uses this row's own tag.
						final int position = (Integer)linear.getTag();
						public void onClick(View v) {
							// A removed server attachment is recorded by its "mid" in
							// deleteAttachList; arraylist is left unchanged because it holds only
							// new images.
							deleteAttachList.put(position, bizPlusViewData.get("attach").get(boardPosition).get("mid"));
							imageLayout.removeView(linear);
							if(arraylist.size() < 8) {
								SmallGroupInputAddImages.setVisibility(View.VISIBLE);
							}
						}
					});

					imageLayout.addView(linear);
					tagValue++;
					// The count here is arraylist, which this loop does not add to, so existing
					// attachments do not count toward the eight.
					if(arraylist.size()>= 8){
						SmallGroupInputAddImages.setVisibility(View.INVISIBLE);

					}else{
						SmallGroupInputAddImages.setVisibility(View.VISIBLE);

					}

				}
			}catch(Exception ignored){

			}

		}

		//위치 좌표
		locationX = bizPlusViewData.get("info").get(0).get("lat");
		locationY = bizPlusViewData.get("info").get(0).get("lng");
	}

	/**
	 * Replaces the stock action bar with a custom view titled "글쓰기"; its left icon (bt_left) and
	 * right icon (bt_arrow) both route to onClick.
	 */
	private void setCustomActionbar(){
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		mCustomActionbar = LayoutInflater.from(this).inflate(
				R.layout.titlebar_submenu, null);
		TextView title = (TextView) mCustomActionbar.findViewById(R.id.logo);
		title.setText("글쓰기");
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();

		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_left);
		ImageView btnRight = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_arrow);

		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.smallgroup_icon4);

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	public void onClick(View v) {
		int id = v.getId();

		// The form counts as empty only when every text field trims to nothing, no new image was
		// added and no latitude is set. An empty form reopens BizPlusActivity and closes;
		// otherwise the user must confirm discarding.
		if (id == R.id.bt_left) {
			if (BizPlusInputTitle.getText().toString().trim().length() <= 0 &&
					BizPlusInputContent.getText().toString().trim().length() <= 0 &&
					BizPlusInputNumber.getText().toString().trim().length() <= 0 &&
					BizPlusInputSale.getText().toString().trim().length() <= 0 &&
												BizPlusInputSubLocation.getText().toString().trim().length() <= 0 &&
					arraylist.size() <= 0 &&
					locationX.trim().length() <= 0) {
				Intent intent = new Intent(this, BizPlusActivity.class);
				startActivity(intent);
				finish();
			} else {
				new AlertDialog.Builder(this)
						.setTitle("알림")
						.setMessage(getString(R.string.write_not_save_alert))
						.setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Before closing, the list screen is reset to its first page and
								// its fragment reloads through their static instances.
								BizPlusActivity.intance.setFirstPage();
								BizPlusClassificationFragment.intance.refreshData();
								finish();
							}
						})
						.setNegativeButton("취소", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						}).show();
			}
		} else if (id == R.id.bt_arrow) {
			// Required fields are checked in this order: title, introduction, phone, location. The
			// first empty one shows a toast, and the upload starts only when all four pass. Sale
			// text and images are optional.
			if (BizPlusInputTitle.getText().toString().trim().length() < 1) {
				Toast.makeText(this, "제목을 입력해주세요", Toast.LENGTH_SHORT).show();
			} else if (BizPlusInputContent.getText().toString().trim().length() < 1) {
				Toast.makeText(this, "소개를 입력해주세요", Toast.LENGTH_SHORT).show();
			} else if (BizPlusInputNumber.getText().toString().trim().length() < 1) {
				Toast.makeText(this, "연락처를 입력해주세요", Toast.LENGTH_SHORT).show();
			} else if (BizPlusInputLocation.getText().toString().trim().length() < 1) {
				Toast.makeText(this, "위치를 등록해주세요", Toast.LENGTH_SHORT).show();
			} else {
				new UploadPost().execute("");
			}
		} else if (id == R.id.bizplus_input_location) {
			// The current coordinates go with the request so the picker can open at them; the
			// result comes back under LOCATION_RESULTCODE.
			Intent intent = new Intent(this, BizPlusWriteSelectLocationActivity.class);
			intent.putExtra("lat", locationX);
			intent.putExtra("lng", locationY);
			startActivityForResult(intent, LOCATION_RESULTCODE);
		} else if(id == R.id.add_images){
			// Caps new images at eight, counted through arraylist.
			if(arraylist.size() >= 8){
				Toast.makeText(this, "첨부파일 개수는 최대 8개입니다", Toast.LENGTH_SHORT).show();
			}else if(arraylist.size() < 8){
				onCamera();
			}
		} else if (id == R.id.iv_discount) {
			// The dialog's left button only closes it; its right button copies the entered coupon
			// into the form.
			cuponInsertDialog = new CuponInsertDialog(this, leftListener, rightListener);
			cuponInsertDialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same empty-form test as the title-bar back button, except that the sub-address is not
		// checked. Here the list screen is refreshed only when its static instance exists.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (BizPlusInputTitle.getText().toString().trim().length() <= 0 &&
					BizPlusInputContent.getText().toString().trim().length() <= 0 &&
					BizPlusInputNumber.getText().toString().trim().length() <= 0 &&
					BizPlusInputSale.getText().toString().trim().length() <= 0 &&
					arraylist.size() <= 0 &&
					locationX.trim().length() <= 0){
				Intent intent = new Intent(this, BizPlusActivity.class);
				startActivity(intent);
				finish();
			} else {
				new AlertDialog.Builder(this)
				.setTitle("알림")
				.setMessage(getString(R.string.write_not_save_alert))
				.setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(BizPlusActivity.intance != null) {
							BizPlusActivity.intance.setFirstPage();
							BizPlusClassificationFragment.intance.refreshData();
						}
						finish();
					}
				})
				.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).show();
			}
		}
		// BACK is always consumed, whether or not the activity closed; other keys get the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void onCamera(String... param) {

		new AlertDialog.Builder(this).setItems(
				new String[] { "카메라", "앨범" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						int firstNm;
						int lastNm;
						switch (which) {
						case 0:
							// 파일 이름에 넣을 1~100 사이의 랜덤값
                            firstNm = (int) (Math.random() * 100 + 1);
                            lastNm = (int) (Math.random() * 100 + 1);

							intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							UPLOAD_FILE_NAME = "img_"+firstNm+String.valueOf(System.currentTimeMillis())+lastNm+".jpg";
							// The camera writes the full photo to this file; the crop step later
							// reads from it and writes back to the same URI.
							mImageCaptureUri = Uri.fromFile(new File(
									WooriAppUtil.ImageSaveFolder,
									UPLOAD_FILE_NAME)); // 촬영한 사진을 저장할 파일 경로
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									mImageCaptureUri);
							startActivityForResult(intent, mc_Request_Camera_Image);
							break;

						case 1:
							// No file name is picked here; onActivityResult derives it from the
							// chosen image's own name.
							intent = new Intent(Intent.ACTION_PICK);
							intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
							startActivityForResult(intent, mc_Request_Album_Image);
							break;
						}
					}
				}).setPositiveButton("닫기", null).show();
	}

	/**
	 * Returns null when external storage is not mounted. Otherwise it names a file by the current
	 * millisecond time at the storage root, stores that time in FILE_NAME_PREFIX, and creates the
	 * parent directory if needed.
	 */
	public static Uri setOutFileUri() {
		Uri outFileUri = null;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return outFileUri;
		}
		FILE_NAME_PREFIX = String.valueOf(System.currentTimeMillis());
		String filePath = Environment.getExternalStorageDirectory()
				+ File.separator + FILE_NAME_PREFIX;
		filePath += FILE_NAME_IMAGE_SUFFIX;
		outFileUri = Uri.fromFile(new File(filePath));

		File outFile = new File(filePath);
		File parentDirectory = outFile.getParentFile();
		if (!parentDirectory.exists()) {
			parentDirectory.mkdirs();
		}
		return outFileUri;
	}

	/**
	 * 사진 촬영, 앨범 선택, 자르기, 위치 선택 결과 처리
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The crop step starts only when the camera returns RESULT_OK. The crop writes back over
		// the capture file.
		if (requestCode == mc_Request_Camera_Image) {
			if (resultCode != RESULT_OK) {
				return;
			}
			// 사진촬영
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(mImageCaptureUri, "image/*");
			intent.putExtra("scale", true);
			intent.putExtra("output", mImageCaptureUri);
			startActivityForResult(intent, mc_Resuest_Cutted_Image);
		} else if (requestCode == mc_Request_Album_Image) {
			//앨범에서
			if (resultCode == Activity.RESULT_OK) {
				String imageName = "";
				if (data != null) {
					mImageCaptureUri = data.getData();
					// PathUtil turns the picked content URI into a file path; a null path ends the
					// flow with no crop started.
					String picturePath = PathUtil.getImageAbsolutePath(this, mImageCaptureUri);
					if (picturePath == null) {
						return;
					}
					File f = new File(picturePath);
					// The crop output keeps the picked file's name with every "-" replaced by
					// "img": "a-b.jpg" becomes "aimgb.jpg".
					imageName = f.getName().replace("-", "img");
				}
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(mImageCaptureUri, "image/*");
				intent.putExtra("crop", "true"); // Crop기능을 활성화 시킨다.
				
				// Set before the crop starts so the crop-result handler loads the same file the
				// crop writes.
				UPLOAD_FILE_NAME = imageName;
				String url = imageName;
				mImageCaptureUri = Uri.fromFile(new File(
						WooriAppUtil.ImageSaveFolder, url)); // 자른 사진을 저장할 파일 경로
				intent.putExtra("output", mImageCaptureUri);
				startActivityForResult(intent, mc_Resuest_Cutted_Image);
			}
		} else if (requestCode == mc_Resuest_Cutted_Image) {			
			// Only a non-null data intent adds a row; resultCode is not checked here.
			if (data != null) {
				final String CropedPath = WooriAppUtil.ImageSaveFolder + UPLOAD_FILE_NAME;
				LayoutInflater li = this.getLayoutInflater();
				final LinearLayout linear = (LinearLayout) li.inflate(R.layout.select_imageview_row,null);
				// The row's tag is the current tagValue, which also becomes this image's key in
				// arraylist below, so its delete button removes exactly this entry.
				linear.setTag(tagValue);
				ImageView iv = (ImageView)linear.findViewById(R.id.add_images);
				ImageButton deleteBtn = (ImageButton)linear.findViewById(R.id.delete_image);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance()
						.displayImage("file:///"+CropedPath,iv,mOptions,animateFirstListener);
				deleteBtn.setOnClickListener(new View.OnClickListener() {
					final int position = (Integer)linear.getTag();
					public void onClick(View v) {
						// Removing by tag key frees one slot, so the add button is shown again
						// whenever fewer than eight remain.
						arraylist.remove(position);
						imageLayout.removeView(linear);
						if(arraylist.size() < 8) {
							SmallGroupInputAddImages.setVisibility(View.VISIBLE);
						}
					}
				});

				imageLayout.addView(linear);
				// With no existing attachments, two crops in a row are stored under keys 0 and 1;
				// tagValue then moves on so no key is reused.
				arraylist.put(tagValue, CropedPath);
				tagValue++;
				// Hides the add button once eight new images are held, so no picker is offered
				// past the cap.
				if(arraylist.size()>= 8){
					SmallGroupInputAddImages.setVisibility(View.INVISIBLE);

				}else{
					SmallGroupInputAddImages.setVisibility(View.VISIBLE);

				}

			}
		} else if (requestCode == LOCATION_RESULTCODE) {
			// A null data intent keeps the previous location; otherwise the address text and both
			// coordinates are replaced from the picker's extras.
			if (data != null) {
				BizPlusInputLocation.setText(data.getStringExtra("address"));
				locationX = data.getStringExtra("lat");
				locationY = data.getStringExtra("lng");

			}

		}
	}

	/**
	 * Starts a JPEG crop of the given image with return-data off; the result goes through the same
	 * crop handler, which builds the row from UPLOAD_FILE_NAME.
	 */
	public void startPhotoZoom(Uri uri) {
		String imagePath = PathUtil.getImageAbsolutePath(BizPlusEdit.this, uri);
		Uri path = Uri.fromFile(new File(imagePath));

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(path, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);
		startActivityForResult(intent, mc_Resuest_Cutted_Image);
	}
	
	/**
	 * Shows a message whose OK button opens ReceptionRoomViewActivity and closes this screen.
	 */
	public void alertMsg(final Activity a, String title, String msgs) {
		new AlertDialog.Builder(a)
				.setTitle(title)
				.setMessage(msgs)
				.setPositiveButton("확인",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										BizPlusEdit.this,
										ReceptionRoomViewActivity.class);
								startActivity(intent);
								finish();
							}
						}).show();
	}

	
	class UploadPost extends AsyncTask<String, Void, Void> {
		protected void onPreExecute() {
			// The dialog is created cancelable, and the next line turns that off, so the user
			// cannot dismiss it while the request runs.
			mLoagindDialog = ProgressDialog.show(BizPlusEdit.this, null,
					"등록 중입니다 잠시만 기다려주세요", true, true);
			mLoagindDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(String... params) {
			try {

				// Every form value is read as plain text, including the raw latitude and longitude
				// strings.
				String title = BizPlusInputTitle.getText().toString();
				String content = BizPlusInputContent.getText().toString();
				String cellnum = BizPlusInputNumber.getText().toString();
				String address = BizPlusInputLocation.getText().toString();
				String subaddress = BizPlusInputSubLocation.getText().toString();
				String lat = locationX;
				String lng = locationY;
				String salecontent = BizPlusInputSale.getText().toString();
				String saleTitle = edt_cupon_name.getText().toString();
				String saleContent = edt_cupon_content.getText().toString();
				String saleDuring = edt_cupon_during.getText().toString();
				String salePer = edt_cupon_per.getText().toString();

				// The sale flag follows the coupon title, not the checkbox: a title of "Spring"
				// sends "1", an empty title sends "0".
				if(saleTitle.equals("")) {
					saleCheckValue = "0";
				} else {
					saleCheckValue = "1";
				}

				String issale = saleCheckValue;

				// Sends the new local image paths (arraylist) and the ids of the removed server
				// attachments (deleteAttachList) along with the fields. An exception leaves
				// resultData as it was.
				resultData = parser.BizPlusEdit(pbbsgrp, title, content, cellnum, lat, lng, address, salecontent, issale, arraylist, bbs_mid, subaddress, deleteAttachList, saleTitle, saleContent, salePer, saleDuring);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void unused) {
			mLoagindDialog.dismiss();
			// A null result or a missing "error" key is reported as a failed edit.
			if (resultData == null || resultData.get("error") == null) {
				Toast.makeText(BizPlusEdit.this, getString(R.string.bizplus_edit_failed), Toast.LENGTH_SHORT).show();
				return;
			}
			// Success needs both error "success" and error_code "10000"; its dialog then reopens
			// BizPlusActivity and closes this screen.
			if (resultData.get("error").equals("success")
					&& resultData.get("error_code").equals("10000")) {
				new AlertDialog.Builder(BizPlusEdit.this)
				.setTitle(getString(R.string.bizplus))
				.setMessage(getString(R.string.bizplus_edit_success))
						.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													BizPlusEdit.this,
													BizPlusActivity.class);
											startActivity(intent);
											finish();
											dialog.dismiss();
										}
						}).show();
			} else if (resultData.get("error_code").equals("10001")) {
				new AlertDialog.Builder(BizPlusEdit.this)
				.setTitle(getString(R.string.bizplus))
				.setMessage(getString(R.string.bizplus_edit_failed))
						.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			}
		}
	}
	

	 /**
	  * Created in UploadPost.onPreExecute and dismissed in onPostExecute.
	  */
	 ProgressDialog mLoagindDialog;
	 private DisplayImageOptions mOptions;
	 DisplayImageOptions options;



	 /**
	  * Counter for row tags. It only increases, even when rows are deleted, so each tag and each
	  * arraylist key is used once.
	  */
	 private int tagValue = 0;
	 private View.OnClickListener leftListener  = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			cuponInsertDialog.dismiss();
		}
	};

	/**
	 * Copies the dialog's values into the coupon fields, with the term prefixed by "기한 ". A
	 * NullPointerException from an empty dialog is skipped, and the dialog closes either way.
	 */
	private View.OnClickListener rightListener  = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				cuponData = cuponInsertDialog.getContent();
				for(int i = 0; i<cuponData.size(); i++){
					Log.d("MJ","cupon data : "+i+"   "+cuponData.get(i));
				}

				edt_cupon_name.setText(cuponData.get(0));
				edt_cupon_content.setText(cuponData.get(3));
				edt_cupon_per.setText(cuponData.get(2));
				edt_cupon_during.setText("기한 "+cuponData.get(1));
			} catch (NullPointerException e) {
			}
			cuponInsertDialog.dismiss();
		}
	};

	 private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	 /**
	  * Fades an image in over 500 ms only the first time its URI finishes loading. The static
	  * synchronized list is shared by all instances, lives as long as the process, and grows by
	  * one entry for each new URI.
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

	 /**
	  * Loads the reception-room categories in the background, then fills categoryArray with each
	  * entry's "category_seqname1". If the load throws, the list keeps its earlier value (empty at
	  * first), and the array takes that size.
	  */
	 class getReceptionRoomCategoryList extends AsyncTask<String, Void, Void> {
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				receptionRoomCategoryList = parser.receptionRoomCategoryList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void unused) {
			categoryArray =  new String[receptionRoomCategoryList.size()];
			for(int i=0; i<receptionRoomCategoryList.size(); i++){
				HashMap<String, String> h = receptionRoomCategoryList
						.get(i);
				categoryArray[i] = h.get("category_seqname1");
			}
		}

	}

}
