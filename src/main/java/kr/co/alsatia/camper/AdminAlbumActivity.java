/*
 * Lets an administrator compose an album post with a title, body text and one to four cropped
 * images, then upload it. Each image passes through a chain of activity results: camera or gallery
 * pick, then the system crop activity, and the crop result is added as a thumbnail row and stored
 * in arraylist under an increasing tag. The confirm button validates the three inputs and starts
 * UploadPost, which sends title, content and the path map through the parser, then on success
 * deletes every file in the image folder. Leaving with unsaved input, by the back arrow or the
 * Back key, asks for confirmation first.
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
import android.view.ViewGroup.LayoutParams;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;
import com.mc.cropImage.PathUtil;

/**
 * 앨범 등록
 */

public class AdminAlbumActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "Board";
	
	private WooriAppParser parser;
	/**
	 * Reply from adminAlbumWrite; reset to null before each upload so a thrown exception is
	 * reported as a failure.
	 */
	private HashMap<String, String> resultData;
	private Context context;
	ProgressDialog mLoagindDialog;
	
	private EditText requestInputTitle, requestInputContent;
	
	private int FILECHOOSER_RESULTCODE = 1004;
	/**
	 * Request codes that route onActivityResult: album pick, camera capture, and crop result.
	 */
	private final int mc_Request_Album_Image = 25665;
	private final int mc_Request_Camera_Image = 25666;
	private final int mc_Resuest_Cutted_Image = 25667;
	
	private ImageView requestInputAddImages;
	/**
	 * Attached image paths keyed by tag, not by position; removing one leaves a gap in the keys,
	 * and size() is what the four-image limit checks.
	 */
	private HashMap<Integer, String> arraylist = new HashMap<Integer, String>();
	
	/**
	 * File name chosen when the camera or gallery flow starts, read again when the crop result
	 * arrives to rebuild the cropped file's path.
	 */
	private String UPLOAD_FILE_NAME = "";
	private Uri mImageCaptureUri = null;
	
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private int serverResponseCode = 0;
	/**
	 * Next key for arraylist and tag for the row view; it only ever increases, so keys stay unique
	 * after deletions.
	 */
	private int tagValue = 0;
	
	private boolean mIgnoreEvent = false;
	
	private ImageLoader mImageLoader;
	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions mOptions;
	
	private LinearLayout imageLayout;
	
	/** GPS */
	private LocationManager locationManager;
	
	
	/**
	 * One listener instance per activity, but the list it consults is static, so fade-in history
	 * is shared across instances.
	 */
	public AdminAlbumActivity() {
		super();
		this.animateFirstListener = new AnimateFirstDisplayListener();

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_album);
		
		parser = new WooriAppParser(this);
		
		requestInputTitle = (EditText) findViewById(R.id.request_Input_Title);
		requestInputContent = (EditText) findViewById(R.id.request_Input_Content);
		requestInputAddImages = (ImageView) findViewById(R.id.add_images);
		
		// Transparent stub and empty-URI images, memory and disk caching, ARGB_8888 bitmaps and a
		// 200 ms fade, used for every thumbnail.
		mOptions = new DisplayImageOptions.Builder()
		.showStubImage(android.R.color.transparent)
		.showImageForEmptyUri(android.R.color.transparent)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new FadeInBitmapDisplayer(200))
		.build();
		
		mImageLoader = ImageLoader.getInstance();
		
		requestInputAddImages.setOnClickListener(this);
		
		imageLayout = (LinearLayout) findViewById(R.id.images_layouts);
		
		setCustomActionbar();
	}
	
	/**
	 * 커스텀 액션바 생성
	 */
	private void setCustomActionbar(){
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		
		TextView logoTitle = (TextView) mCustomActionbar.findViewById(R.id.logo);
		logoTitle.setText("앨범등록");
		
		actionBar.setCustomView(mCustomActionbar, new com.actionbarsherlock.app.ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();
		
		final ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		final ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);

		btnLeft.setBackgroundResource(R.drawable.btn_back);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_left) {

            // Confirmation is asked when title or content has non-blank text or at least one image
            // is attached; otherwise the screen closes at once.
            if (requestInputTitle.getText().toString().trim().length() > 0 ||
            		requestInputContent.getText().toString().trim().length() > 0 ||
            			arraylist.size() > 0) {
           
                AlertDialog.Builder dialog = new AlertDialog.Builder(AdminAlbumActivity.this)
                .setTitle("알림").setMessage(getString(R.string.write_not_save_alert))
                .setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            } else {
                finish();
            }

		}
		else if(id == R.id.bt_arrow){
			// Validation Parameter
			if (requestInputTitle.getText().toString().trim().length() < 1) {
				Toast.makeText(AdminAlbumActivity.this, "공지 제목을 입력해주세요", Toast.LENGTH_SHORT).show();
			} else if (requestInputContent.getText().toString().trim().length() < 1) {
				Toast.makeText(AdminAlbumActivity.this, "공지 내용을 입력해주세요", Toast.LENGTH_SHORT).show();
			} else if(arraylist.size()==0) {
				Toast.makeText(AdminAlbumActivity.this, "첨부파일은 하나 이상 업로드해야 합니다", Toast.LENGTH_SHORT).show();
			}else{
				new UploadPost().execute("");
			}
		}
		else if(id == R.id.add_images){
			// With 4 images the picker is refused; the add button is also hidden at 4 by
			// onActivityResult, so this is a second guard.
			if(arraylist.size() >= 4){ // 첨부파일 갯수 한정
				Toast.makeText(AdminAlbumActivity.this, "첨부파일 개수는 최대 4개입니다", Toast.LENGTH_SHORT).show();
			}else if(arraylist.size() < 4){
				onCamera();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (requestInputTitle.getText().toString().trim().length() > 0 ||
            		requestInputContent.getText().toString().trim().length() > 0 ||
            			arraylist.size() > 0) {
                
                AlertDialog.Builder dialog = new AlertDialog.Builder(AdminAlbumActivity.this)
                .setTitle("알림").setMessage(getString(R.string.write_not_save_alert))
                .setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            } else {
                finish();
            }
		}
	    // Back is always consumed, so the system never finishes the activity itself; the dialog or
	    // the finish() above decides. Other keys go to the superclass.
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	public void onCamera(String... params) {

        /** 카메라/앨범 선택 항목 */
		String[] mCameraItem = {
				"카메라",
				"앨범"
	         };
		
		 AlertDialog.Builder builder = new AlertDialog.Builder(AdminAlbumActivity.this);
		 builder.setItems(mCameraItem, new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		         switch (which) {
					case 0:
						/** 카메라 사진 촬영 */
						int nbr1 = (int) (Math.random() * 100) + 1;
						int nbr2 = (int) (Math.random() * 100) + 1;
						
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						UPLOAD_FILE_NAME = "img_" + nbr1 + String.valueOf(System.currentTimeMillis()) + nbr2 + ".jpg";
						// The capture is written to this file in the image folder, and the same
						// URI is kept for the crop step.
						mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder, UPLOAD_FILE_NAME));
						intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
						startActivityForResult(intent, mc_Request_Camera_Image);
						break;
					case 1:
						/** Gallery에서 이미지 선택 */
						Intent cintent = new Intent(Intent.ACTION_PICK); 
						cintent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE); 
						startActivityForResult(cintent, mc_Request_Album_Image);
						break;
					default:
						break;
				}
		     }
		 });
		 builder.setPositiveButton("닫기", null);
		 builder.show();
	}//end onCamera
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 카메라 촬영 후 사진촬영 화면을 띄영위한 인텐트를 여는 소스(크롭)
		if (requestCode == mc_Request_Camera_Image && resultCode == Activity.RESULT_OK) {	
			// The crop reads and writes the same captured file, so UPLOAD_FILE_NAME from onCamera
			// stays valid for the crop result.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(mImageCaptureUri, "image/*");
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(intent, mc_Resuest_Cutted_Image);
		}// 이미지 선택 후 이미지가 있는 경로를 Uri객체로 반환하여 크롭을 위한 사진촬영화 화면을 띄어 주기위한 인텐트를 여는 소스(크롭)
		else if (requestCode == mc_Request_Album_Image) {	
			if (resultCode == Activity.RESULT_OK) {
				String realPath = "";
				if (data != null ) {
					mImageCaptureUri = data.getData();
					String picturePath = PathUtil.getImageAbsolutePath(this, mImageCaptureUri);
			        if (picturePath == null) {
			        	// When the picked URI cannot be resolved to a file path, a time-based name
			        	// is used so a file name can still be taken from it.
			        	picturePath = "img_" + System.currentTimeMillis() + ".jpg";
			        }
			        
			        File file = new File(picturePath);
			        // Only the last path segment is kept, with every "-" replaced by "img", e.g.
			        // a-b.jpg becomes aimgb.jpg; the crop output is written under this name in the
			        // image folder.
			        realPath = file.getName().replace("-", "img"); //이미지파일을 가져오기 위해 OOO.jpg 파일명을 추출
				}
				 Intent intent = new Intent("com.android.camera.action.CROP");
				 intent.setDataAndType(mImageCaptureUri, "image/*");
				 intent.putExtra("crop", "true");
				 //전송할 사진파일명 설정
				 UPLOAD_FILE_NAME = realPath;
				 
				 // The source URI was already passed to setDataAndType, so reassigning it here
				 // only changes the crop output target.
				 mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder, UPLOAD_FILE_NAME));
				 intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				 startActivityForResult(intent, mc_Resuest_Cutted_Image);
			}
		} else if (requestCode == mc_Resuest_Cutted_Image) {
			// A crop result is taken only when data is non-null; the path is rebuilt from the
			// folder and the remembered file name.
			if (data != null) {
				String CropedPath = WooriAppUtil.ImageSaveFolder + UPLOAD_FILE_NAME;
				
				LayoutInflater li = getLayoutInflater();
		    	final LinearLayout linear = (LinearLayout) li.inflate(R.layout.select_imageview_row, null);
		    	linear.setTag(tagValue);
		    	
		    	final ImageView iv = (ImageView) linear.findViewById(R.id.add_images);
		    	final ImageButton deleteBtn = (ImageButton) linear.findViewById(R.id.delete_image);
		    	iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    	ImageLoader.getInstance().displayImage("file:///" + CropedPath, iv, mOptions, animateFirstListener);
		    	
		    	deleteBtn.setOnClickListener(new View.OnClickListener() {
					// The tag is read once when the listener is built, so each delete button
					// removes exactly its own entry from arraylist.
					final int position = (Integer) linear.getTag();
					@Override
					public void onClick(View v) {
						arraylist.remove(position);
						imageLayout.removeView(linear);
				    	// Deleting drops the count below 4, so the add button is shown again.
				    	if(arraylist.size()<4){
				        	requestInputAddImages.setVisibility(View.VISIBLE);
				        }
					}
				});
		    	
		    	imageLayout.addView(linear);
		    	
		    	arraylist.put(tagValue, CropedPath);
		    	tagValue++;
		    	// At 4 attachments the add button becomes INVISIBLE, keeping its layout space.
		    	if(arraylist.size()>=4){
		        	requestInputAddImages.setVisibility(View.INVISIBLE);
		        }else{
		        	requestInputAddImages.setVisibility(View.VISIBLE);
		        }
			}
		}
	}
	
	/**
	 *  글쓰기 종료후 생성된 이미지 파일 삭제
	 */
	public void removeFiles(){
		// Deletes every entry listed in the image folder, not only this post's images; a null
		// list, as when the folder is missing, deletes nothing.
		String mPath = WooriAppUtil.ImageSaveFolder;
		// Delete every file in the directory
		File dir = new File(mPath);
		String[] children = dir.list();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				String filename = children[i];
				File f = new File(mPath+filename);
				if (f.exists())
					f.delete();
			}
		}
	}
	
	
	public void alertMsg(Activity activity, String title, String msgs) {
		new AlertDialog.Builder(activity).setTitle(title)
		.setMessage(msgs)
		.setPositiveButton(
				"확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unlike the dialog in AdminActivity, confirming this alert also closes
						// the screen, after both success and failure of the upload.
						finish();
					}
				}).show();
	}//end alertMsg
	
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so URIs already faded stay recorded for the process lifetime
		 * and across activity instances.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first load of a given URI animates, with a 500 ms fade; later loads of
				// the same URI appear without it.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	//글쓰기
	class UploadPost extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Created cancelable then set non-cancelable, so the user cannot dismiss it while the
			// upload runs.
			mLoagindDialog = ProgressDialog.show(AdminAlbumActivity.this, null, "등록중...",
					true, true);
			mLoagindDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(String... params) {
			
			resultData = null;
			try {
				
				// Title, content and the arraylist map are read here, when the upload starts.
				String title = requestInputTitle.getText().toString();
				String content = requestInputContent.getText().toString();
				
				resultData = parser.adminAlbumWrite(title, content, arraylist);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
			
		}

		@Override
		protected void onPostExecute(Void result) {
			mLoagindDialog.dismiss();
			// Success requires "error" equal to "success" and "error_code" equal to "10000";
			// constant-first equals makes a missing key or a null map count as failure rather than
			// throw.
			if (resultData != null && "success".equals(resultData.get("error"))
					&& "10000".equals(resultData.get("error_code"))) {
				
				// Files are deleted only after success, so after a failure the attached images
				// stay on disk.
				removeFiles();
				
				alertMsg(AdminAlbumActivity.this, getString(R.string.request), getString(R.string.request_success));

			} else {
				
				alertMsg(AdminAlbumActivity.this, getString(R.string.request), getString(R.string.request_failed));
			
			}
		}
	}
	
}//end AdminAlbumActivity.java
