package kr.co.alsatia.camper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.co.alsatia.camper.fragment.CustomMapFragment;
import kr.co.alsatia.camper.fragment.MapWrapperLayout;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.MyLocation;

/**
 * @Class Naem : BizPlusWriteSelctLocationActivity.java
 * @Description : 사업장 등록시 위치선택
 * 가이드에 의해 구글맵에 나타낸다
 * 가이드는 현재 접속위치를 기준으로 나타낸다 
 * 위치정보 구글맵에 등록하면 넘긴다
 */
public class BizPlusWriteSelectLocationActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	//지도데이터
	private GoogleMap map;
    /**
     * This starting value is overwritten in onCreate before the map is used.
     */
    private static LatLng MAP_ADDRESS = new LatLng(37.498321, 127.027702);
    private static WooriAppParser parser;
    //actionBar 필요한 전역변수
    private ActionBar actionBar = null;
    private View mCustomActionbar = null;
    //파싱을 위한 그룹
    private String pbbsgrp = "1";
    //분류코드명
    private String selectCategory = "";
    //현재위치정보 요청시 반경
    private int locationRadius = 0;
    //검색시 설정할 그룹 카테고리 명
    private String selectGroupCategory = "";
    //현재위치 데이터  
    private double locationX , locationY;
  	//현재위치 명
  	private String locationAddress = "";
  	//검색주소
  	private RelativeLayout findAddressBox;
  	private ImageButton findAddressConfirm;
  	private TextView findAddressTextView;
  	//프로그래스 바
  	private ProgressDialog dialog;
  	//분류 목록
  	private static ArrayList<HashMap<String, String>> bizPlusClassificationListData = new ArrayList<HashMap<String, String>>();
  	//GPS 사용시
  	private boolean Got_loc = false; 
  	private MyLocation.LocationResult locationResult;
  	
  	//돌아갈 액티비티 코드
  	public static int RESULT_CODE = 0;
  	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bizplus_select_location); //액티비티와 연결	
        this.context = this;
        // The parser is kept in a static field, so each new instance of this screen replaces it.
        parser = new WooriAppParser(this);
        Intent intent = getIntent();
        
        //이전페이지에서 넘어온 데이터
    	this.pbbsgrp = intent.getStringExtra("pbbsgrp");
    	this.selectCategory = intent.getStringExtra("select_category");
    	
    	// At this point locationX and locationY still hold their field default of 0.0, so
    	// MAP_ADDRESS is 0,0 until findLocation sets it from real coordinates.
    	MAP_ADDRESS = new LatLng(this.locationX, this.locationY);
    	
    	//하단에 주소출력되는 TextView객체
    	findAddressTextView = (TextView) findViewById(R.id.map_find_address);
        findAddressTextView.setSelected(true);
        //하단에 주소출력되는 레이아웃
        findAddressBox = (RelativeLayout) findViewById(R.id.address_box_layout);
        findAddressBox.setVisibility(View.INVISIBLE);
        //하단에 주소출력되는 버튼
        findAddressConfirm = (ImageButton) findViewById(R.id.address_box_confirm);
        
    	//맵 데이터를 넣어줌
        if (this.map == null) {
        	//커스텀한 구글맵 가져옴
            CustomMapFragment customMapFragment = ((CustomMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
            customMapFragment.setOnDragListener(new MapWrapperLayout.OnDragListener() {
                @Override
                public void onDrag(MotionEvent motionEvent) {
                    Log.d("ON_DRAG", String.format("ME: %s", motionEvent));
                    // On press only placeholder text is shown. Geocoding waits for the camera
                    // listener below, on the target where the map comes to rest.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                             findAddressTextView.setText("탐색중입니다..");
                            break;
                    }
                }
            });
            
            this.map = customMapFragment.getMap();
            if (map != null) map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                	//맵을 움직였을때 이벤트 처리
                    // This local variable shadows the field, so a move updates only the text and
                    // the coordinates, never the locationAddress field.
                    String locationAddress = findAddress(position.target.latitude, position.target.longitude);
                    //멤버변수의 위치 잡아주기
                    locationX = position.target.latitude;
                    locationY = position.target.longitude;
		          	findAddressTextView.setText(locationAddress);
                }
            });
            if (map != null) map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() { 
             
                @Override
                public void onMarkerDragStart(Marker arg0) { 
                    Log.d("System out", "onMarkerDragStart..."+arg0.getPosition().latitude+"..."+arg0.getPosition().longitude);
                 
                } 
          
                @Override
                public void onMarkerDragEnd(Marker arg0) {
                	Log.d("System out", "onMarkerDragEnd..."+arg0.getPosition().latitude+"..."+arg0.getPosition().longitude);
                    // After a marker is dropped, the camera follows it, and its position becomes
                    // the value to be saved.
                    map.animateCamera(CameraUpdateFactory.newLatLng(arg0.getPosition())); 
                    //멤버변수의 위치 잡아주기
                    locationX= arg0.getPosition().latitude;
                    locationY = arg0.getPosition().longitude;
                } 
          
                @Override 
                public void onMarkerDrag(Marker arg0) {
                    Log.i("System out", "onMarkerDrag...");    
                } 
             }); 
            
            //주소에서 버튼 눌렀을 경우 .. 현재 위치정보 저장
            //dialog 메세지를 띄워준다.
            findAddressConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The address is looked up again from the current coordinates at confirm time
					// rather than read from the text view, so the title always matches the lat and
					// lng sent back.
					final String findAddressValue = findAddress(locationX,locationY); // 주소
					
					AlertDialog.Builder builder = new AlertDialog.Builder(BizPlusWriteSelectLocationActivity.this);
					builder.setTitle(findAddressValue)
					.setMessage("해당 위치정보로 등록하시겠습니까?")
					.setPositiveButton("등록", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							//맵의위치 정보를 전달해준다
							Intent intent = new Intent();
							intent.putExtra("address", findAddressValue); // 주소
							// Coordinates are passed as strings. This activity reads them back
							// with Double.parseDouble when it is reopened for editing, so the
							// format must stay parseable.
							intent.putExtra("lat", String.valueOf(locationX)); // 위도
							intent.putExtra("lng", String.valueOf(locationY)); // 경도
				    		// The static RESULT_CODE is used as the result code, so its value at
				    		// this moment is what the caller receives.
				    		setResult(RESULT_CODE, intent);
				    		finish();
							
						}
						
					}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
					
				}
			});
        }
        
        //수정위치 넘어왔을 경우
    	if(intent.getStringExtra("lat") != null && intent.getStringExtra("lng") != null){
       		//수정하던 위치가 있으면 바로 보여준다
    		this.locationX = Double.parseDouble(intent.getStringExtra("lat"));
    		this.locationY = Double.parseDouble(intent.getStringExtra("lng"));
    		//주소찾기
    		this.locationAddress = findAddress(this.locationX, this.locationY);
    		//위치
    		if(!this.locationAddress.equals(""))this.findLocation();
    	}else{
    		//기본 서울 설정
    		this.locationX = 37.566535;
    		this.locationY = 126.977969;
    		
    		//위치정보 프로그래스바
    		dialog = ProgressDialog.show(BizPlusWriteSelectLocationActivity.this, "",
                    "위치정보를 찾는중입니다. 잠시만 기다려주세요", true, true);
    		
        	//신규일때 위치 설정
        	this.setLocation();
    	}
    	
        //커스텀한 액션바 설정
        this.setCustomActionbar();
	}
	
	/**
	 * 위치정보 찾아오는 함수
	 * @return void
	 **/
	private void setLocation(){
    	MyLocation myLocation = new MyLocation();
 		locationResult = new MyLocation.LocationResult(){
 		    @Override
 		    public void gotLocation(Location location){
 		    	try 
                {
	               	 // The dialog is cleared to null after closing, so a later callback skips this
	               	 // block.
	               	 if(dialog!=null&&dialog.isShowing())
	               	 {
	               		 dialog.cancel();
	               		 dialog.dismiss();
	               		 dialog=null;
	               	 }
	               	 //위치정보 넣기 (위도,경도)
	               	 if (location != null) {
	               		 locationX = location.getLatitude();
	               		 locationY = location.getLongitude();
	               	 }
	                 //위도와 경도의 실제주소값 뽑아오기
	                 //주소가져오기
	                 locationAddress = findAddress(locationX, locationY);
	                 if(!locationAddress.equals(""))findLocation();   
                } catch (Exception x) {
                    x.getMessage();
                } 
	        	Got_loc = true;
 		    }
 		};
 		
 		// With no provider on, no fix comes: the default place is shown at once.
 		if (!myLocation.getLocation(context, locationResult)) locationResult.gotLocation(null);
    }
	
	/**
	 * 로케이션으로 위치정보를 찾자!
	 * @return void
	 **/
	private void findLocation(){
		// Without a map, nothing is updated, including the address box.
		if(this.map != null){
			//좌표 설정
	 		MAP_ADDRESS = new LatLng(this.locationX, this.locationY);
	 		//주소찾기
	 		String locationAddress = findAddress(this.locationX, this.locationY);
	 		//카메라 처리
	 		CameraPosition cp = new CameraPosition.Builder().target(MAP_ADDRESS).zoom(17).build();
	 		map.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
	 		findAddressBox.setVisibility(View.VISIBLE);
	 		findAddressTextView.setText(locationAddress);
		}
	}
	
    /**
     * 커스텀 액션바를 구현하기 위한 과정
     * setCustomView 를 해준다.
     */
    private void setCustomActionbar() {
        this.actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
        actionBar.setIcon(R.drawable.noimage);
        actionBar.setLogo(R.drawable.noimage);
        
        actionBar.setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces every display flag at once. The separate setters after it
        // then adjust individual flags, so this call must come first.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);//현재 액티비티가 최상의 부모 액티비티 인지 여부 설정
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);//커스텀 추가
        
        this.mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
        
        TextView logo = (TextView)this.mCustomActionbar.findViewById(R.id.logo);
        logo.setText("위치선택");
        
        actionBar.setCustomView(this.mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        actionBar.show();
        
        //옵션메뉴 갱신
        invalidateOptionsMenu();
        //버튼 처리 이벤트
        ImageView btnLeft = (ImageView)this.mCustomActionbar.findViewById(R.id.bt_left);
        ImageView btnRight = (ImageView)this.mCustomActionbar.findViewById(R.id.bt_arrow);
        
       
        btnLeft.setBackgroundResource(R.drawable.btn_back);
        btnRight.setBackgroundResource(R.drawable.btn_check);
        // The right button is hidden, and its click case does nothing.
        btnRight.setVisibility(View.INVISIBLE);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }
    
    /**
     * 모든 버튼 이벤트를 여기서 처리한다.
     */
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.bt_left:
    		finish();
    		break;
    	case R.id.bt_arrow:
    		break;
    	case R.id.search_category:
    		//카테고리 선택하면 카테고리 효과와 배열보여줌
    		toggle();
    		break;
		}
    }

	/**
	 * 위치정보를 토대로 주소를 탐색하는 함수
	 * @return String 주소
	 **/
	private String findAddress(double lat, double lng){ 
		//지번주소
		StringBuffer bf = new StringBuffer();
		// With Locale.KOREA, address parts come back in Korean names.
		Geocoder geocoder = new Geocoder(this, Locale.KOREA);
		if (geocoder != null) {
			try {
				// 세번째 인수는 최대결과값인데 하나의 좌표에 대해 1개의 결과만 얻기 위해 1을 입력합니다.
				List<Address> address = geocoder.getFromLocation(lat, lng, 1);
				// 설정한 데이터로 주소가 리턴된 데이터가 있으면
				
				StringBuilder sb = new StringBuilder();
				
				// An empty or null result leaves the buffer empty, so callers get "" and must
				// treat it as not found.
				if (address != null && address.size() > 0) {
					Address findAddress = address.get(0);
					// Missing parts are skipped, so the text "null" never appears in the address.
					if(findAddress.getAdminArea() != null) bf.append(findAddress.getAdminArea()+ " ");
					// When there is no locality, the sub-locality and sub-thoroughfare are used in
					// its place. The thoroughfare is appended only when present.
					if(findAddress.getLocality() == null){
						if(findAddress.getSubLocality() != null) bf.append(findAddress.getSubLocality()+ " ");
						if(findAddress.getSubThoroughfare() != null) bf.append(findAddress.getSubThoroughfare()+ " ");
					}else{
						bf.append(findAddress.getLocality()+ " ");
					}
					if(findAddress.getThoroughfare() != null) bf.append(findAddress.getThoroughfare()+ " ");
					if(findAddress.getFeatureName() != null) bf.append(findAddress.getFeatureName());
				}
			} catch (IOException e) {
				// 네트워크 문제로 주소를 가져오지 못한경우
				Toast.makeText(this, "주소취득 실패", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		return bf.toString();
	}
}
