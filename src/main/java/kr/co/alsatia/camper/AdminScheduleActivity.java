/*
 * Runs an admin form for registering a schedule: the user enters a title, content and place name,
 * picks an address on a location screen, chooses a date and then a time, and attaches one to four
 * cropped photos. Each photo comes from a camera capture or an album pick and then goes through a
 * crop step. The crop's output path is stored in a map keyed by a per-row tag, and each row can be
 * removed again. Submitting validates the fields, requires the chosen minute to be later than the
 * current one, and hands everything to the parser on a background task. The outcome is shown in a
 * dialog whose confirm closes the screen, and a success also empties the image folder.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;
import com.mc.cropImage.PathUtil;

/**
 * 일정등록 화면 (관리자용)
 * 
 */
public class AdminScheduleActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Board";
    private static final int TIME_PICKER_INTERVAL = 15;

    private TextView requestDatetime; // 행사일시
    private TextView requestLocation ; // 장소
    private ImageView requestSelectLocationBtn;
    private EditText requestInputTitle; // 제목
    private EditText requestInputContent; // 내용
    private EditText requestInputLocation; // 장소명
    private ImageView requestInputAddImages; // 사진 첨부
    private LinearLayout imageLayout; // 첨부할사진

    /**
     * Set by the upload task's background step and read in onPostExecute to decide between the
     * success and failure messages.
     */
    private HashMap<String, String> resultData;
    private WooriAppParser parser;
    ProgressDialog mLoagindDialog;
    private Context context;
    private LocationManager locationManager;

    /**
     * The committed event date plus zero-padded hour and minute. They are seeded with the current
     * time in onCreate and replaced only when the time picker confirms, and they feed both the
     * past-time check and the upload string.
     */
    private String selectDate;
    private String selectHour;
    private String selectMin;
    /**
     * Holds the date picked in the date dialog until the time dialog confirms, so cancelling the
     * time step leaves the committed date untouched.
     */
    private String pendingDate;
    private int FILECHOOSER_RESULTCODE = 1004;
    private final int mc_Request_Album_Image = 0x6441;
    private final int mc_Request_Camera_Image = 0x6442;
    private final int mc_Resuest_Cutted_Image = 0x6443;
    /**
     * Attached images, mapping a row tag to its cropped file path. Keys come from tagValue, which
     * only increases, so removing one entry never renumbers the others.
     */
    private HashMap<Integer, String> arraylist = new HashMap<Integer, String>();
    private int tagValue = 0;
    /**
     * Name of the file that the current capture or crop writes into; it is set before the camera
     * or crop is launched and read back when the crop returns.
     */
    private String UPLOAD_FILE_NAME = "";

    /**
     * Target of the current image flow: first the camera output file or the picked album image,
     * then the crop output file.
     */
    private Uri mImageCaptureUri = null;

    private ActionBar actionBar = null;
    private View mCustomActionbar = null;
    private int mServerResponseCode = 0;
    private ArrayList<HashMap<String, String>> receptionRoomCategoryList = new ArrayList<HashMap<String, String>>();
    private String requestDatetimeValue = "";
    private boolean mIgnoreEvent = false;

    // Image loader configuration
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.admin_schedule);

        parser = new WooriAppParser(this);

        requestDatetime = (TextView) findViewById(R.id.request_datetime);
        requestLocation = (TextView) findViewById(R.id.request_location);
        requestSelectLocationBtn = (ImageView) findViewById(R.id.request_location_select);
        requestInputTitle = (EditText) findViewById(R.id.request_Input_Title);
        requestInputContent = (EditText) findViewById(R.id.request_Input_Content);
        requestInputLocation = (EditText) findViewById(R.id.request_Input_Location);
        requestInputAddImages = (ImageView) findViewById(R.id.add_images);

        // 사진
        mOptions = new DisplayImageOptions.Builder().showStubImage(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(200))
                .build();
        // The options above show a transparent placeholder while loading or when the URI is empty,
        // and they cache decoded images in memory and on disc.
        mImageLoader = ImageLoader.getInstance();

        requestDatetime.setOnClickListener(this);
        requestLocation.setOnClickListener(this);
        requestInputAddImages.setOnClickListener(this);


        /** 시간을 현재 시간으로 지정 */

        Calendar cal = Calendar.getInstance();
        // Seeds the picker fields with the current moment. These fields are assigned only here, so
        // the date and time dialogs open at the time the screen was created, not at the last
        // choice.
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        min = cal.get(Calendar.MINUTE);

        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat CurTimeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat CurHourFormat = new SimpleDateFormat("HH");
        SimpleDateFormat CurMinuteFormat = new SimpleDateFormat("mm");

        String strCurDate = CurDateFormat.format(date);
        String strCurTime = CurTimeFormat.format(date);
        String strCurHour = CurHourFormat.format(date);
        String strCurMinute = CurMinuteFormat.format(date);

        String nowDatetime = strCurDate + " " + strCurTime;

        requestDatetime.setText(nowDatetime);

        selectDate = strCurDate;
        selectHour = strCurHour;
        selectMin = strCurMinute;

        imageLayout = (LinearLayout) findViewById(R.id.images_layouts);

        setCustomActionbar();

    }
    
    /**
     * Replaces the default action bar content with a custom title bar whose left and right buttons
     * reach onClick by their ids: bt_left leaves and bt_arrow submits.
     */
    private void setCustomActionbar() {
        actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.top_bg));
        actionBar.setIcon(R.drawable.noimage);
        actionBar.setLogo(R.drawable.noimage);

        actionBar.setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces every flag, and the setters that follow then switch flags off
        // one by one, so in the end only the custom view is enabled.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);

        TextView logo = (TextView) mCustomActionbar.findViewById(R.id.logo);
        logo.setText("일정등록");

        actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        actionBar.show();

        invalidateOptionsMenu();

        ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
        ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);

        btnLeft.setBackgroundResource(R.drawable.btn_back);
        btnRight.setBackgroundResource(R.drawable.btn_check);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    /**
     * Single click handler for the form and the title bar; it branches on the clicked view's id.
     */
    public void onClick(View v) {
        int id = v.getId();

        // An untouched form (blank title, content and place name, no images and no location
        // picked) closes at once; otherwise a dialog asks before discarding the input. onKeyDown
        // repeats the same rule for the hardware Back key.
        if (id == R.id.bt_left) {
            // 뒤로가기
            if (requestInputTitle.getText().toString().trim().length() <= 0
                    && requestInputContent.getText().toString().trim().length() <= 0
                    && requestInputLocation.getText().toString().trim().length() <= 0
                    && arraylist.size() <= 0
                    && locationX.trim().length() <= 0) {
                finish();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("알림")
                        .setMessage(getString(R.string.write_not_save_alert))
                        .setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        } else if (id == R.id.bt_arrow) {
            // 게시글 작성 완료
            if (requestInputTitle.getText().toString().trim().length() < 1) {
                // The checks run in field order and stop at the first failure, so each tap shows
                // only one toast.
                Toast.makeText(this, "공지 제목을 입력해주세요", Toast.LENGTH_SHORT).show();
            } else if (requestInputContent.getText().toString().trim().length() < 1) {
                Toast.makeText(this, "공지 내용을 입력해주세요", Toast.LENGTH_SHORT).show();
            } else if (requestLocation.getText().toString().trim().length() < 1) {
                Toast.makeText(this, "장소를 지정해주세요", Toast.LENGTH_SHORT).show();
            } else if (requestInputLocation.getText().toString().trim().length() < 1) {
                Toast.makeText(this, "장소명을 입력해주세요", Toast.LENGTH_SHORT).show();
            } else if (arraylist.size() == 0) {
                Toast.makeText(this, "첨부파일은 하나 이상 업로드해야 합니다", Toast.LENGTH_SHORT).show();
            } else {
                // 현재보다 이전 날짜 이는지 확인

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                // Both the choice and now are formatted and reparsed with the same minute pattern,
                // so seconds cannot affect the comparison.
                Date date1 = null;
                Date date2 = null;
                try {
                    long now = System.currentTimeMillis();
                    Date date = new Date(now);
                    SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String nowStrCurDate = CurDateFormat.format(date);

                    String selectCurDate = selectDate + " " + selectHour + ":" + selectMin;

                    date1 = dateFormat.parse(selectCurDate);
                    date2 = dateFormat.parse(nowStrCurDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // after is strict, so the current minute is rejected: with now at 09:05, a choice
                // of 09:05 fails and 09:06 passes.
                if (date1.after(date2)) {
                    new UploadPost().execute("");
                } else {
                    Toast.makeText(this, "현재보다 이전 날짜는 선택할 수 없습니다", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (id == R.id.request_location_select) {
            // 장소찾기 페이지 이동
            Intent intent = new Intent(this, BizPlusWriteSelectLocationActivity.class);
            // The picker's reply arrives in onActivityResult under LOCATION_RESULTCODE and fills
            // the address label and the coordinates.
            startActivityForResult(intent, LOCATION_RESULTCODE);
        } else if (id == R.id.request_location) {
            // 장소찾기 페이지 이동
            Intent intent = new Intent(this, BizPlusWriteSelectLocationActivity.class);
            startActivityForResult(intent, LOCATION_RESULTCODE);
        } else if (id == R.id.add_images) {

            // 첨부할 이미지 추가하기
            if (arraylist.size() >= 4) {
                // Four is the cap; onActivityResult also hides the add button once four images are
                // attached.
                Toast.makeText(this, "첨부파일 개수는 최대 4개입니다", Toast.LENGTH_SHORT).show();
            } else if (arraylist.size() < 4) {
                onCamera();
            }

        } else if (id == R.id.request_datetime) {
            setDateTime();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // 뒤로가기
            if (requestInputTitle.getText().toString().trim().length() <= 0
                    && requestInputContent.getText().toString().trim().length() <= 0
                    && requestInputLocation.getText().toString().trim().length() <= 0
                    && arraylist.size() <= 0
                    && locationX.trim().length() <= 0) {
                finish();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("알림")
                        .setMessage(getString(R.string.write_not_save_alert))
                        .setPositiveButton("작성취소", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
        // Only Back is consumed; this screen's other hardware keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    int year;
    int month;
    int day;
    int hour;
    int min;

    /**
     * Starts a two-step picker: the date dialog's listener opens the time dialog, and only the
     * time dialog's listener commits the result.
     */
    public void setDateTime() {
        new DatePickerDialog(this, dateSetListener, year, month, day).show();
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1: month 0 and day 7 end in -01-07.
            pendingDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
            // false asks for the 12-hour picker layout, but onTimeSet still receives hourOfDay in
            // the range 0 to 23.
            new TimePickerDialog(AdminScheduleActivity.this, timeSetListener, hour, min, false).show();
        }
    };

    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            selectDate = pendingDate;
            // Zero-padding keeps the HH:mm layout that submit parses: hour 9 and minute 5 become
            // 09 and 05.
            selectHour = String.format("%02d", hourOfDay);
            selectMin = String.format("%02d", minute);

            String selectCurDate = selectDate + " " + selectHour + ":" + selectMin;

            requestDatetime.setText(selectCurDate);

        }
    };

    /**
     * 이미지 등록 버튼 클릭 시 카메라 실행 아니면 gallery 실행
     * 
     * @param param
     */
    public void onCamera(String... param) {
        
        // The param argument is ignored. The chooser starts either a camera capture into a fresh
        // file or an album pick, and both continue in onActivityResult.
        new AlertDialog.Builder(AdminScheduleActivity.this).setItems(new String[] { "카메라", "앨범" },
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    
                    switch (which) {
                    case 0:
                        int firstNm = (int) (Math.random() * 100) + 1;
                        int lastNm = (int) (Math.random() * 100) + 1;
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Random values from 1 to 100 on each side of the millisecond clock make
                        // clashes between quick captures unlikely: 7 and 42 give img_7, then the
                        // millis, then 42.jpg.
                        UPLOAD_FILE_NAME = "img_" + firstNm + "" + System.currentTimeMillis() + lastNm + ".jpg";
                        mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder, UPLOAD_FILE_NAME));
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                        // The camera writes the full photo to mImageCaptureUri, which the crop
                        // step then reads and overwrites.
                        startActivityForResult(captureIntent, mc_Request_Camera_Image);
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("vnd.android.cursor.dir/image");
                        startActivityForResult(intent, mc_Request_Album_Image);
                        break;
                    default:
                        break;
                    }
                }
            }).setPositiveButton("닫기", null).show();
    }

    /**
     * 카메라 실행 및 picture gallery 에서 이미지 선택 후 requestCode 받기
     */
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == mc_Request_Camera_Image) { // 카메라 실행 후 사진이미지 촬영 후 받는 곳

            if (resultCode == RESULT_OK) {
                // Crop input and output are the same capture file, so the UPLOAD_FILE_NAME set in
                // onCamera still names the cropped image.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(mImageCaptureUri, "image/*");
                intent.putExtra("scale", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, mc_Resuest_Cutted_Image);
            }

        } else if (requestCode == mc_Request_Album_Image) { // 앨범에서 사진 선택 후 받는 곳

            String mCameraImageTaken = "";
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    mImageCaptureUri = data.getData();

                    // If the picked image's file path cannot be resolved, the flow ends here and
                    // nothing is attached.
                    String picturePath = PathUtil.getImageAbsolutePath(this, mImageCaptureUri);
                    if (picturePath == null) {
                        return;
                    }

                    File f = new File(picturePath);
                    // The crop copy takes the picked file's name with each hyphen turned into img:
                    // a-b.jpg becomes aimgb.jpg.
                    mCameraImageTaken = f.getName().replace("-", "img");
                }

                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(mImageCaptureUri, "image/*");
                intent.putExtra("crop", "true");
                UPLOAD_FILE_NAME = mCameraImageTaken;
                // The crop writes to the image folder rather than back to the album file, so the
                // picked original is not changed and removeFiles can later delete the copy.
                mImageCaptureUri = Uri.fromFile(new File(WooriAppUtil.ImageSaveFolder, UPLOAD_FILE_NAME));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, mc_Resuest_Cutted_Image);
            }

        } else if (requestCode == mc_Resuest_Cutted_Image) { // 사진선택 or 촬영후 자르기 후 받는 곳

            if (data != null) {
                // Built by plain concatenation, as in removeFiles. It names the file the crop
                // wrote, because UPLOAD_FILE_NAME has not changed since the crop was launched.
                String CropedPath = WooriAppUtil.ImageSaveFolder + UPLOAD_FILE_NAME;

                LayoutInflater li = getLayoutInflater();
                final LinearLayout linear = (LinearLayout) li.inflate(R.layout.select_imageview_row, null);
                // The row's tag is its key in arraylist. The delete listener reads it once, so it
                // removes exactly this row's entry: with keys 0, 1 and 2, deleting the middle row
                // leaves 0 and 2, and the next image gets key 3.
                linear.setTag(tagValue);
                ImageView iv = (ImageView) linear.findViewById(R.id.add_images);
                ImageButton deleteBtn = (ImageButton) linear.findViewById(R.id.delete_image);

                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Loads the image through a file URI with the animate-first listener, so a path
                // already shown in this process appears without the 500 ms fade.
                ImageLoader.getInstance().displayImage("file:///" + CropedPath, iv, mOptions, animateFirstListener);

                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    private final int position = (Integer) linear.getTag();

                    @Override
                    public void onClick(View v) {
                        arraylist.remove(position);
                        imageLayout.removeView(linear);

                        // Showing the add button again once the count is below four undoes the
                        // hiding done when the fourth image was attached.
                        if (arraylist.size() < 4) {
                            requestInputAddImages.setVisibility(View.VISIBLE);
                        }

                    }
                });

                imageLayout.addView(linear);
                arraylist.put(tagValue, CropedPath);

                tagValue++;

                if (arraylist.size() >= 4) {
                    requestInputAddImages.setVisibility(View.INVISIBLE);
                } else {
                    requestInputAddImages.setVisibility(View.VISIBLE);
                }

            }
        } else if (requestCode == LOCATION_RESULTCODE) {

            if (data != null) {
                // The address fills the label that submit validation checks; lat and lng are kept
                // as strings and sent as they are with the upload.
                requestLocation.setText(data.getStringExtra("address")); // 장소
                locationX = data.getStringExtra("lat");
                locationY = data.getStringExtra("lng");
            }
        }
    }

    /**
     * Coordinates from the location picker, stored as strings. They stay empty until a location is
     * chosen, which is how the leave check tells whether one was picked.
     */
    private String locationX = "";
    private String locationY = "";

    /**
     * temp 폴더에 있는 이미지 삭제
     * 
     */
    public void removeFiles() {
        // Deletes every entry listed in the image folder, not only this form's attachments. If the
        // folder cannot be listed, list returns null and nothing is deleted.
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
     * Shows a one-button dialog whose confirm finishes this activity. Both upload outcomes use it,
     * so the screen closes either way once the user acknowledges.
     */
    public void alertMsg(Activity activity, String title, String msgs) {
        new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(msgs)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();

    }

    /**
     * 글 등록 - server로 보내는 부분
     * 
     */
    class UploadPost extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            // The dialog is created cancelable and then locked with setCancelable(false), so the
            // user cannot dismiss it while the upload runs.
            mLoagindDialog = ProgressDialog.show(AdminScheduleActivity.this, null, "등록중...", true, true);
            mLoagindDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {

                String title = requestInputTitle.getText().toString();
                String content = requestInputContent.getText().toString();
                String location = requestInputLocation.getText().toString();

                // The server string adds zero seconds to the minute checked at submit, so 09:05 is
                // sent as 09:05:00.
                String selectCurDate = selectDate + " " + selectHour + ":" + selectMin + ":00";

                // Any exception here is only logged; onPostExecute then decides the outcome from
                // resultData.
                resultData = parser.adminScheduleWrite(title, content, selectCurDate, location, locationX,
                        locationY, arraylist);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void v) {
            mLoagindDialog.dismiss();

            // resultData stays null if the upload threw before assignment, and the parser returns an
            // empty map when the request fails; both count as a failure. Success needs both
            // "success" and the code "10000".
            if (resultData != null && "success".equals(resultData.get("error")) && "10000".equals(resultData.get("error_code"))) {
                // Temporary crops are removed only on success, so after a failure the image folder
                // still holds them.
                removeFiles();
                alertMsg(AdminScheduleActivity.this, getString(R.string.request), getString(R.string.request_success));
            } else {
                alertMsg(AdminScheduleActivity.this, getString(R.string.request), getString(R.string.request_failed));
            }

        }
    }

    /**
     * Fades a loaded image in over 500 ms the first time its URI finishes loading. The URI list is
     * static and synchronized, so every listener instance shares it and it outlives this screen.
     */
    static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is skipped and its URI is not recorded, so a later successful load of
            // that URI still animates.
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

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Request code for the location picker, matched again in onActivityResult. Its value 0 is
     * distinct from the three image request codes.
     */
    private int LOCATION_RESULTCODE = 0;

}
