/*
 * Runs the screen for writing a new board post or editing an existing one, with a title, content,
 * category, optional location and attached images. onCreate reads write_type, bbs_mid and the post
 * map from the launching Intent. In edit mode it fills the fields from that map. It then starts
 * background tasks that load the category list and, when editing, the post's existing attachments.
 * Images come from the camera or the album, go through a crop activity, and end up as removable
 * rows in imageLayout whose paths are keyed in arraylist. The location comes back from a picker
 * activity. The toolbar check button validates the fields, then UploadPost hands everything to the
 * parser and shows a result dialog that leads back to ReceptionRoomViewActivity.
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
import android.widget.ImageView.ScaleType;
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

public class ReceptionRoomViewBoardWrite extends BaseActivity implements View.OnClickListener{
	private EditText SmallGroupInputTitle;
	private EditText SmallGroupInputContent;
	private TextView receptionRoomCategorySelectBox;
	private TextView receptionRoomLocation;
	private LocationManager locationManager;
	private Context context;
	private String writeType;
	private String[] categoryArray;
	private ImageView SmallGroupInputAddImages;
	/**
	 * The post being edited, passed as a serialized map; the keys read from it here are title,
	 * content, category_group_id, category_group_id_name, lat, lng, addr and mid.
	 */
	private HashMap<String, String> boardData;
	/**
	 * Set in UploadPost.doInBackground and read in its onPostExecute; if the parser throws, it
	 * keeps its previous value, which is null on a first attempt, and onPostExecute treats null as
	 * failure.
	 */
	private HashMap<String, String> resultData;
    private LinearLayout imageLayout;
    private ImageView receptionRoomSelectLocationBtn;
    private WooriAppParser parser;
    
	private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private String mid;
    private String bbs_mid;
  
    /**
     * Shown in UploadPost.onPreExecute and dismissed in onPostExecute, so it spans the whole
     * upload.
     */
    ProgressDialog mLoagindDialog;
    
	private int FILECHOOSER_RESULTCODE = 1004;
	/**
	 * These three request codes, with LOCATION_RESULTCODE, are how onActivityResult tells the
	 * returning activities apart.
	 */
	private final int mc_Request_Album_Image = 25665;
	private final int mc_Request_Camera_Image = 25666;
	private final int mc_Resuest_Cutted_Image = 25667;
	/**
	 * New cropped images, each keyed by the tagValue its row was given, with the local file path
	 * as the value; deleting a row removes only its key, so the keys can have gaps.
	 */
	private HashMap<Integer,String> arraylist = new HashMap<Integer,String>();
	/**
	 * Existing server attachments loaded in edit mode, keyed by their loop index in getAttachList,
	 * with each one's mid as the value.
	 */
	private HashMap<Integer,String> editAttachList = new HashMap<Integer,String>();
	/**
	 * mids of existing attachments the user removed; sent to the edit call so the server can drop
	 * them.
	 */
	private HashMap<Integer, String> deleteAttachList = new HashMap<Integer,String>();
	/**
	 * Carries the target file name across the round trip to the camera or crop activity; the crop
	 * result rebuilds the path from it.
	 */
	private String UPLOAD_FILE_NAME = "";
	private Uri mImageCaptureUri = null;
	private final static String TAG = "Board";
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private int mServerResponseCode = 0;
	/**
	 * Request code for the location picker; onActivityResult tests it last, after the image codes.
	 */
	private int LOCATION_RESULTCODE = 0;
	/**
	 * Counter that gives every image row, from either source, a distinct tag; it is only ever
	 * incremented.
	 */
	private int tagValue = 0;
	private ArrayList<HashMap<String, String>> receptionRoomCategoryList = new ArrayList<HashMap<String, String>>();
	private HashMap<String,ArrayList<HashMap<String, String>>> attachList = new HashMap<String,ArrayList<HashMap<String, String>>>();
	private String nowSelecetedCategory = "333004";
	/**
	 * locationX holds the latitude and locationY the longitude, both as strings; empty means no
	 * location has been chosen.
	 */
	private String locationX = "";
	private String locationY = "";
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receptionroom_view_tab_write);
        
        parser = new WooriAppParser(this);
        
        // Each extra is copied only when present, so a missing one leaves its field null.
        Intent intent = getIntent();
        if(intent.getSerializableExtra("receptionRoomViewBoardMap") != null) {
        	boardData = (HashMap<String, String>)intent.getSerializableExtra("receptionRoomViewBoardMap");
        }
        
        if(intent.getStringExtra("write_type") != null) {
        	writeType = intent.getStringExtra("write_type");
        }

        if(intent.getStringExtra("bbs_mid") != null) {
        	bbs_mid = intent.getStringExtra("bbs_mid");
        }
        
        SmallGroupInputTitle = (EditText)findViewById(R.id.SmallGroup_Input_Title);
        SmallGroupInputContent = (EditText)findViewById(R.id.SmallGroup_Input_Content);
        SmallGroupInputAddImages = (ImageView)findViewById(R.id.add_images);
        SmallGroupInputAddImages.setOnClickListener(this);
        
        receptionRoomLocation = (TextView)findViewById(R.id.receptionroom_location);
        receptionRoomLocation.setOnClickListener(this);
        receptionRoomSelectLocationBtn = (ImageView)findViewById(R.id.receptionroom_location_select);
        receptionRoomSelectLocationBtn.setOnClickListener(this);

        mOptions =  new DisplayImageOptions.Builder()
		.showStubImage(android.R.color.transparent)
		.showImageForEmptyUri(android.R.color.transparent)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new FadeInBitmapDisplayer(200))
		.build();
		mImageLoader = ImageLoader.getInstance();
        
        receptionRoomCategorySelectBox = (TextView)findViewById(R.id.receptionroom_inputcategory);
        receptionRoomCategorySelectBox.setOnClickListener(this);
        
        // The launching Intent is expected to carry write_type, because writeType is dereferenced
        // here and in several handlers.
        if(writeType.equals("edit") && boardData != null) {
        	// The task's onPostExecute adds rows to imageLayout, which is only assigned further
        	// down; this works because onPostExecute runs on the main thread, which cannot happen
        	// until onCreate returns.
        	new getAttachList().execute("");
        	
        	SmallGroupInputTitle.setText(boardData.get("title"));
        	SmallGroupInputContent.setText(boardData.get("content"));
        	
        	// The category id and name are filled here; once the category list loads, the name may
        	// be replaced by the matching name from that list.
        	nowSelecetedCategory = boardData.get("category_group_id");
        	receptionRoomCategorySelectBox.setText(boardData.get("category_group_id_name"));

        	// The stored location is kept only when neither lat nor lng is "null", "0" or empty;
        	// for example, a lat of "0" leaves the location blank and locationX empty.
        	if(!boardData.get("lat").equals("null") && !boardData.get("lng").equals("null") && !boardData.get("lat").equals("0") && !boardData.get("lng").equals("0") && !boardData.get("lat").equals("") && !boardData.get("lng").equals("")) {
                receptionRoomLocation.setText(boardData.get("addr"));
                locationX = boardData.get("lat");
                locationY = boardData.get("lng");
        	}
        }
        
        imageLayout = (LinearLayout)findViewById(R.id.images_layouts);
        
        // Runs in both modes, because DialogRadio needs the categoryArray this task builds.
        new getReceptionRoomCategoryList().execute();
        
        setCustomActionbar();   
    }

	/**
	 * Replaces the stock action bar with the titlebar_submenu layout; its bt_left (back) and
	 * bt_arrow (submit) buttons are both routed to onClick.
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
		((TextView)mCustomActionbar.findViewById(R.id.logo)).setText("글쓰기");
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();
		final ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		final ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			// Any typed title or content, any added image, a chosen location or a non-empty
			// category triggers the discard prompt; confirming goes back to the list screen and
			// finishes this one.
			if(SmallGroupInputTitle.getText().toString().trim().length() > 0 || SmallGroupInputContent.getText().toString().trim().length() > 0 || arraylist.size() > 0 || locationX.trim().length() > 0 || nowSelecetedCategory.trim().length() > 0) {
		        new AlertDialog.Builder(this)
		        .setTitle("알림")
		        .setMessage(getString(R.string.write_not_save_alert))
		        .setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	dialog.dismiss();
			        	// The list activity is started explicitly rather than relying on finish
			        	// alone to reveal it.
			        	Intent intent = new Intent(ReceptionRoomViewBoardWrite.this, ReceptionRoomViewActivity.class);
			        	startActivity(intent);
			        	finish();
		            }
		        })
		        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	dialog.dismiss();
		            }
		        })
		        .show();
			}
			else {
	        	Intent intent = new Intent(ReceptionRoomViewBoardWrite.this, ReceptionRoomViewActivity.class);
	        	startActivity(intent);
	        	finish();
			}
			break;
		case R.id.bt_arrow:
			// The checks run in order: title, then content, then category text. The first empty
			// one shows a toast and stops; trim makes a title of only spaces count as empty.
			if(SmallGroupInputTitle.getText().toString().trim().length() < 1) {
				Toast.makeText(ReceptionRoomViewBoardWrite.this, "게시글 제목을 입력해주세요", Toast.LENGTH_SHORT).show();
				return;
			}
			else if(SmallGroupInputContent.getText().toString().trim().length() < 1) {
				Toast.makeText(ReceptionRoomViewBoardWrite.this, "게시글 내용을 입력해주세요", Toast.LENGTH_SHORT).show();
				return;
			}
			else if(receptionRoomCategorySelectBox.getText().toString().trim().length() < 1) {
				Toast.makeText(ReceptionRoomViewBoardWrite.this, "게시글 카테고리를 입력해주세요", Toast.LENGTH_SHORT).show();
				return;
			}
			else {
				// Both branches start the same task; UploadPost itself chooses between the edit
				// and write calls by writeType.
				if(writeType.equals("write")) {
					new UploadPost().execute("");
				}
				else {
					new UploadPost().execute("");
				}
			}
			
			break;
		case R.id.receptionroom_location_select:
			Intent intent = new Intent(ReceptionRoomViewBoardWrite.this,BizPlusWriteSelectLocationActivity.class);
			// In edit mode, the current coordinates are passed to the picker only when the
			// original post had a valid location, using the same test as onCreate; the values sent
			// are locationX and locationY, which may already hold an earlier pick.
			if(writeType.equals("edit")) {
				if(!boardData.get("lat").equals("null") && !boardData.get("lng").equals("null") && !boardData.get("lat").equals("0") && !boardData.get("lng").equals("0") && !boardData.get("lat").equals("") && !boardData.get("lng").equals("")) {
					intent.putExtra("lat", locationX);
					intent.putExtra("lng", locationY);
				}
			}
			startActivityForResult(intent,LOCATION_RESULTCODE);
			break;
		case R.id.receptionroom_location:
			Intent intent2 = new Intent(ReceptionRoomViewBoardWrite.this,BizPlusWriteSelectLocationActivity.class);
			if(writeType.equals("edit")) {
				if(!boardData.get("lat").equals("null") && !boardData.get("lng").equals("null") && !boardData.get("lat").equals("0") && !boardData.get("lng").equals("0") && !boardData.get("lat").equals("") && !boardData.get("lng").equals("")) {
					intent2.putExtra("lat", locationX);
					intent2.putExtra("lng", locationY);
				}
			}
			startActivityForResult(intent2,LOCATION_RESULTCODE);
			break;
		case R.id.add_images:
			// This limit counts only the new images in arraylist; the combined count with existing
			// attachments is enforced by hiding the add button in onActivityResult and
			// getAttachList.
			if(arraylist.size() >= 8) {
				Toast.makeText(ReceptionRoomViewBoardWrite.this, "첨부파일 개수는 최대 8개입니다", Toast.LENGTH_SHORT).show();
			}
			else if(arraylist.size() < 8) {
				onCamera();
			}
			break;
		case R.id.receptionroom_inputcategory:
	        DialogRadio();
			break;
		}
	}

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch(keycode) {
        case KeyEvent.KEYCODE_BACK:
    		// The condition and dialog repeat the bt_left branch so that the hardware back key and
    		// the toolbar back button behave the same way. Only BACK is consumed.
    		if(SmallGroupInputTitle.getText().toString().trim().length() > 0 || SmallGroupInputContent.getText().toString().trim().length() > 0 || arraylist.size() > 0 || locationX.trim().length() > 0 || nowSelecetedCategory.trim().length() > 0) {
		        new AlertDialog.Builder(this)
		        .setTitle("알림")
		        .setMessage(getString(R.string.write_not_save_alert))
		        .setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	dialog.dismiss();
			        	Intent intent = new Intent(ReceptionRoomViewBoardWrite.this, ReceptionRoomViewActivity.class);
			        	startActivity(intent);
			        	finish();
		            }
		        })
		        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	dialog.dismiss();
		            }
		        }).show();
    		}
    		else {
	        	Intent intent = new Intent(ReceptionRoomViewBoardWrite.this, ReceptionRoomViewActivity.class);
	        	startActivity(intent);
	        	finish();
    		}
        }
        return keycode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keycode, e);
    }
    
	/**
	 * Fades an image in only the first time its URI finishes loading. The list is static, so it is
	 * shared by every instance of this activity in the process, and it is wrapped as a
	 * synchronized list.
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
	 * The index chosen in the dialog is used directly on receptionRoomCategoryList, which is valid
	 * because categoryArray was built from that list in the same order.
	 */
	private void DialogRadio() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("카테고리 선택");
        builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                nowSelecetedCategory = receptionRoomCategoryList.get(which).get("category_seq1");
            	receptionRoomCategorySelectBox.setText(categoryArray[which]);
            	dialog.dismiss();
            }
        });

 	   	AlertDialog alert = builder.create();
 	   	alert.show();
	}
    
    class UploadPost extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
        	// show is called with cancelable true, but the next line overrides it, so the user
        	// cannot dismiss the dialog while the upload runs.
        	mLoagindDialog = ProgressDialog.show(ReceptionRoomViewBoardWrite.this, null, "등록 중입니다 잠시만 기다려주세요", true, true);
        	mLoagindDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(String... arg0) {
            try {
            	String title = SmallGroupInputTitle.getText().toString();
            	String content = SmallGroupInputContent.getText().toString();
            	// The location string sent is whatever receptionRoomLocation currently shows, as
            	// set from the edit data or the picker.
            	String location = receptionRoomLocation.getText().toString();
            	
            	// An edit sends the post's mid, the new image paths and the mids to delete; a new
            	// post sends only the new image paths. Exceptions are printed and swallowed.
            	if(writeType.equals("edit")) {
            		resultData = parser.receptionRoomViewBoardEdit(bbs_mid,boardData.get("mid"),title,content,nowSelecetedCategory,location,locationX,locationY,arraylist,deleteAttachList);
            		
            	}
            	else if(writeType.equals("write")) {
           			resultData = parser.receptionRoomViewBoardWrite(bbs_mid,title, content, nowSelecetedCategory, arraylist, location, locationX,locationY);
            	}
            	
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(Void unused) {
        	mLoagindDialog.dismiss();
        	
        	if(writeType.equals("edit")) {
            	// Success requires both error == "success" and error_code == "10000". A missing
            	// key counts as a failure.
            	if(resultData != null && "success".equals(resultData.get("error")) && "10000".equals(resultData.get("error_code"))) {
            		// Local image files are cleared only after a successful edit, not after a new
            		// post.
            		removeFiles();
            		alertMsg(ReceptionRoomViewBoardWrite.this,getString(R.string.reception_room),getString(R.string.small_group_view_board_edit_success));
            	}
            	else {
            		alertMsg(ReceptionRoomViewBoardWrite.this,getString(R.string.reception_room),getString(R.string.small_group_view_board_edit_failed));
            	}
        	}
        	else if(writeType.equals("write")) {
            	if(resultData != null && "success".equals(resultData.get("error")) && "10000".equals(resultData.get("error_code"))) {
            		alertMsg(ReceptionRoomViewBoardWrite.this,getString(R.string.reception_room),getString(R.string.small_group_view_board_write_success));
            	}
            	else {
            		alertMsg(ReceptionRoomViewBoardWrite.this,getString(R.string.reception_room),getString(R.string.small_group_view_board_write_failed));
            	}
        	}
        }
    }
    
	public void onCamera(String... params) {
		new AlertDialog.Builder(ReceptionRoomViewBoardWrite.this).setItems(new String[] {"카메라", "앨범"}, new DialogInterface.OnClickListener(){
 			public void onClick(DialogInterface dialog, int which){
 				switch (which){
 				case 0:
		    			// Camera file names take the form img_ + a random 1–100 + the current
		    			// millis + a random 1–100 + .jpg; for example, draws of 7 and 42 give
		    			// img_7<millis>42.jpg.
		    			int firstNm = (int)(Math.random() * 100) + 1;
		    			int lastNm = (int)(Math.random() * 100) + 1;
	 					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	 					UPLOAD_FILE_NAME = "img_"+firstNm+String.valueOf(System.currentTimeMillis())+lastNm+".jpg";
	 					// EXTRA_OUTPUT makes the camera write the full image to this file in
	 					// ImageSaveFolder; the crop step later overwrites the same file.
	 					mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder,UPLOAD_FILE_NAME));
	 					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
	 					startActivityForResult(intent, mc_Request_Camera_Image);
 					break;
 				case 1:
 					// The album pick returns a content Uri, which onActivityResult turns into a
 					// file path before cropping.
 					Intent pickIntent = new Intent(Intent.ACTION_PICK);
 					pickIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
 					startActivityForResult(pickIntent, mc_Request_Album_Image);
 					break;	
 				}
 			}		
		}).setPositiveButton("닫기", null).show();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The crop step starts only when the camera returns RESULT_OK. The crop writes back over
		// the captured file.
		if (requestCode == mc_Request_Camera_Image) {
			if (resultCode != RESULT_OK) {
				return;
			}
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(mImageCaptureUri, "image/*");
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(intent, mc_Resuest_Cutted_Image);
		} else if (requestCode == mc_Request_Album_Image) {
			if (resultCode == RESULT_OK) {
				// The crop output is saved in ImageSaveFolder under the source's own file name
				// with every "-" replaced by "img", so a picked a-b.jpg is written as aimgb.jpg,
				// and the original file is not overwritten.
				String imageName = "";
				if(data != null)
				{
					mImageCaptureUri = data.getData();
					// A source without a file path is ignored.
					String picturePath = PathUtil.getImageAbsolutePath(this, mImageCaptureUri);
					if (picturePath == null) {
						return;
					}
					
					File f = new File(picturePath);
					imageName = f.getName();
					imageName = imageName.replace("-", "img");
				}
				
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(mImageCaptureUri, "image/*");
				intent.putExtra("crop", "true");
				
				UPLOAD_FILE_NAME = imageName;
				mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder,UPLOAD_FILE_NAME));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(intent, mc_Resuest_Cutted_Image);
			}
		} else if(requestCode == mc_Resuest_Cutted_Image){
			// A crop that returns no Intent adds no row; otherwise the cropped file is shown and
			// recorded.
			if(data == null)
			{
				return;
			}
			
    		// The path is built by plain concatenation, so ImageSaveFolder must end with a
    		// separator; removeFiles builds its paths the same way.
    		final String CropedPath = WooriAppUtil.ImageSaveFolder + UPLOAD_FILE_NAME;
			LayoutInflater li = getLayoutInflater();
	        final LinearLayout linear = (LinearLayout)li.inflate(R.layout.select_imageview_row, null);
	        linear.setTag(tagValue);
	        final ImageView iv = (ImageView)linear.findViewById(R.id.add_images);
	        final ImageButton deleteBtn = (ImageButton)linear.findViewById(R.id.delete_image);
	        
	        iv.setScaleType(ScaleType.CENTER_CROP);
	        ImageLoader.getInstance().displayImage("file:///"+CropedPath, iv, mOptions, animateFirstListener);

	        deleteBtn.setOnClickListener(new View.OnClickListener() {
	        	// The tag is read once, when the listener is created, so each delete button
	        	// removes exactly the arraylist key of its own row.
	        	final int position = (Integer)linear.getTag();
	        	@Override
	        	public void onClick(View arg0) {
	        		arraylist.remove(position);
	        		imageLayout.removeView(linear);
	        		if(arraylist.size() < 8) {
	        			SmallGroupInputAddImages.setVisibility(View.VISIBLE);
	        		}
	        	}
	        });
	        imageLayout.addView(linear);
	        
	        // The row is keyed by the current tagValue, and the counter then advances. For
	        // example, three images get keys 0, 1 and 2; deleting the second leaves keys 0 and 2
	        // and a size of 2.
	        arraylist.put(tagValue, CropedPath);
	        tagValue++;
		    // In edit mode, existing attachments count toward the limit as well: 3 existing plus 5
		    // new makes 8, which hides the add button.
		    if(writeType.equals("edit")) {
	        	if((arraylist.size()+editAttachList.size()) >= 8) {
		        	SmallGroupInputAddImages.setVisibility(View.INVISIBLE);
		        }
		        else {
		        	SmallGroupInputAddImages.setVisibility(View.VISIBLE);
		        }
		    }
	        else {
	        	if(arraylist.size() >= 8) {
		        	SmallGroupInputAddImages.setVisibility(View.INVISIBLE);
		        }
		        else {
		        	SmallGroupInputAddImages.setVisibility(View.VISIBLE);
		        }
	        }
		} else if(requestCode == LOCATION_RESULTCODE){
			if(data == null)
			{
				return;
			}
			else {
	            // The picker returns address, lat and lng; they are shown here and sent by
	            // UploadPost.
	            receptionRoomLocation.setText(data.getStringExtra("address"));
	    		locationX = data.getStringExtra("lat");
	    		locationY = data.getStringExtra("lng");
			}
		}
	}
	
    /**
     * Deletes every file listed in ImageSaveFolder, including camera captures and crops. File.list
     * returns null when the path is not a readable directory, and the loop is skipped in that
     * case.
     */
    public void removeFiles(){
        String mPath = WooriAppUtil.ImageSaveFolder;    
        File dir = new File(mPath);
        String[] children = dir.list(); 
         
        if( children != null ) {
            for( int i = 0; i< children.length; i++ ) {
                String filename = children[i];
                File f =new File(mPath + filename);
                if ( f.exists() ) {
                    f.delete();
                }
            }
        }
    }
	
	/**
	 * The single button leads back to ReceptionRoomViewActivity and finishes this screen, whether
	 * the message reports success or failure.
	 */
	public void alertMsg(Activity activity, String title, String msgs) {
		new AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(msgs)
        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
	        	Intent intent = new Intent(ReceptionRoomViewBoardWrite.this, ReceptionRoomViewActivity.class);
	        	startActivity(intent);
	        	finish();
            }
        })
        .show();
	}
    
	private class getAttachList extends AsyncTask<String, String, Void>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... arg0) {
			// The returned map is expected to hold the post's attachments as a list under the
			// "attach" key.
			attachList = parser.receptionRoomViewBoardCommentView(bbs_mid,boardData.get("mid"));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void unused) {
			try {
				for(int i=0; i < attachList.get("attach").size(); i++) {
					// Each image URL is the attachment's image_resizeurl, a "/", then its
					// save_name; for example, base and a.jpg give base/a.jpg.
					final String CropedPath = attachList.get("attach").get(i).get("image_resizeurl")+"/"+attachList.get("attach").get(i).get("save_name");
					LayoutInflater li = getLayoutInflater();
			        final LinearLayout linear = (LinearLayout)li.inflate(R.layout.select_imageview_row, null);
			        // These rows take their tags from the same tagValue counter as cropped images,
			        // so every row in imageLayout has a distinct tag.
			        linear.setTag(tagValue);
			        final ImageView iv = (ImageView)linear.findViewById(R.id.add_images);
			        final ImageButton deleteBtn = (ImageButton)linear.findViewById(R.id.delete_image);
			        
			        iv.setScaleType(ScaleType.CENTER_CROP);
			        ImageLoader.getInstance().displayImage(CropedPath, iv, mOptions, animateFirstListener);
			        editAttachList.put(i,attachList.get("attach").get(i).get("mid"));
			        tagValue++;
			        final int boardPosition = i;
			        deleteBtn.setOnClickListener(new View.OnClickListener() {
			        	final int position = (Integer)linear.getTag();
			        	@Override
			        	public void onClick(View arg0) {
			        		// Deleting an existing attachment records its mid, looked up by its
			        		// loop index, in deleteAttachList under the row's tag, and then
			        		// removes the row.
			        		deleteAttachList.put(position,attachList.get("attach").get(boardPosition).get("mid"));
			        		editAttachList.remove(position);
			        		imageLayout.removeView(linear);
			        		if(arraylist.size() < 8) {
			        			SmallGroupInputAddImages.setVisibility(View.VISIBLE);
			        		}
			        	}
			        });
			        imageLayout.addView(linear);
				}
				
		        // The visibility here uses the same limit of 8 as the cropping path.
		        if((arraylist.size()+editAttachList.size()) >= 8) {
		        	SmallGroupInputAddImages.setVisibility(View.INVISIBLE);
		        }
		        else {
		        	SmallGroupInputAddImages.setVisibility(View.VISIBLE);
		        }
			}
			catch(Exception e) {

			}
		} 
	}
	
	class getReceptionRoomCategoryList extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... arg0) {
            try {
            	// If the parser throws, the list keeps its earlier value, which is empty at start,
            	// and onPostExecute then builds an empty categoryArray.
            	receptionRoomCategoryList = parser.receptionRoomCategoryList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(Void unused) {
        	// The display names come from category_seqname1 and the ids from category_seq1, kept
        	// at matching indexes for DialogRadio.
        	categoryArray = new String[receptionRoomCategoryList.size()];
        	for(int i=0; i<receptionRoomCategoryList.size(); i++) {
        		HashMap<String, String> h = receptionRoomCategoryList.get(i);
        		categoryArray[i] = h.get("category_seqname1");
        	}
        	
        	// When editing, the first category whose id matches the post's category_group_id sets
        	// both the shown name and nowSelecetedCategory, replacing what onCreate filled in.
        	if(writeType.equals("edit") && boardData != null) {
        		for(int y=0;y<receptionRoomCategoryList.size();y++) {
        			if(receptionRoomCategoryList.get(y).get("category_seq1").equals(boardData.get("category_group_id"))) {
        	        	receptionRoomCategorySelectBox.setText(receptionRoomCategoryList.get(y).get("category_seqname1"));
        	        	nowSelecetedCategory = receptionRoomCategoryList.get(y).get("category_seq1");
        	        	break;
        			}
        		}
        	}
        }
    }
}
