/*
 * Shows one location on a Google map. onCreate parses a latitude and longitude passed as strings
 * in the intent, places a custom pin there with a title and a reverse-geocoded address, and
 * animates the camera to it at zoom 17. findAddress turns the coordinates into a Korean-locale
 * address string; it is called once for the snippet and once more for the title when no title
 * extra is given. The action bar shows a fixed title, and its arrow button closes the screen.
 */
package kr.co.alsatia.camper;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.co.alsatia.camper.parser.WooriAppParser;

public class MapViewActivity extends BaseActivity implements View.OnClickListener {
	
	// GOOGLE MAP
	private GoogleMap map;
	private double locationX;
	private double locationY;
	private String title;
	/**
	 * Shared by all instances; onCreate overwrites it with the intent's coordinates before it is
	 * read.
	 */
	private static LatLng MAP_ADDRESS = new LatLng(37.498321, 127.027702);

	private static ArrayList<HashMap<String,String>> bizPlusClassificationListData = new ArrayList<HashMap<String,String>>();  
	private static WooriAppParser parser;
	private int locationRadius = 0;

	// CUSTOM ACTION_BAR
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizplus_comment_mapview);
		parser = new WooriAppParser(this);

		Intent intent = getIntent();
		// location_x and location_y must be present numeric strings: a missing extra makes
		// parseDouble throw NullPointerException and a non-number NumberFormatException.
		// location_x is used as latitude and location_y as longitude.
		locationX = Double.parseDouble(intent.getStringExtra("location_x"));
		locationY = Double.parseDouble(intent.getStringExtra("location_y"));
		title = intent.getStringExtra("title");

		MAP_ADDRESS = new LatLng(locationX, locationY);

		// getMap() returns null when the map cannot be obtained; then no marker or camera move
		// happens, but the action bar is still set up.
		if (map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (map != null) {

				// Checks the raw extra rather than the field; with no title, the marker title
				// becomes the geocoded address followed by " 에서".
				if (intent.getStringExtra("title") == null) {
					// 타이틀이 없으면 좌표로 주소를 구한다
					title = findAddress(locationX, locationY);
				}

				// The snippet geocodes the same point again, so a missing title costs two lookups,
				// and an IOException in each shows its own toast.
				map.addMarker(new MarkerOptions().position(MAP_ADDRESS).title(
						title + " 에서").snippet(findAddress(locationX, locationY))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.my_pin)));

				// 맵의 위치 이동
				CameraPosition cp = new CameraPosition.Builder()
						.target(MAP_ADDRESS).zoom(17).build();
				map.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
			}
		}
		setCustomActionbar();
	}

	/******************************************************
	 * CUSTOM ACTION BAR ( + ARROW )
	 ******************************************************/
	private void setCustomActionbar() {

		// ACTIONBAR 설정
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage); // 아이콘 안보이게 하기
		actionBar.setLogo(R.drawable.noimage); // 로고 안보이게 하기
		actionBar.setDisplayShowTitleEnabled(false);
		// As with any display flag reset, setDisplayShowCustomEnabled(true) must stay after this
		// call or the custom view is hidden.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		mCustomActionbar = LayoutInflater.from(this).inflate(
				R.layout.titlebar_submenu, null);
		// 타이틀 텍스트 설정
		TextView textView = (TextView) mCustomActionbar.findViewById(R.id.logo);
		textView.setText("위치보기");

		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show(); // 액션바 보이게 하기

		// 옵션 메뉴를 갱신한다
		invalidateOptionsMenu();

		// left 이미지 설정
		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		// Only the right arrow gets a listener, and its click finishes the activity.
		btnLeft.setVisibility(View.INVISIBLE);
		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
		btnRight.setOnClickListener(this);
	}

	/******************************************************
	 * IMPLEMENT CLICK EVENT
	 ******************************************************/
	@Override
	public void onClick(View v) {
		int viewID = v.getId();

		switch (v.getId()) {
		case R.id.bt_left:
			break;
		case R.id.bt_arrow:
			finish();
			break;
		}
	}

	/******************************************************
	 * 좌표로 주소 찾기
	 ******************************************************/
	private String findAddress(double lat, double lng) {
		StringBuffer bf = new StringBuffer();

		// Locale.KOREA asks for Korean-language address parts.
		Geocoder geocoder = new Geocoder(this, Locale.KOREA);
		if (geocoder != null) {
			try {

				// A synchronous lookup that requests at most one result.
				List<Address> address = geocoder.getFromLocation(lat, lng, 1);
				StringBuilder sb = new StringBuilder();

				if (address != null && address.size() > 0) {
					Address findAddress = address.get(0);

					// 시/도
					bf.append(findAddress.getAdminArea() == null ? "" : findAddress.getAdminArea()).append(" ");
					// 시/군/구
					if (findAddress.getLocality() == null) {
						bf.append(findAddress.getSubLocality() == null ? "" : findAddress.getSubLocality()).append(" ");
						bf.append(findAddress.getSubThoroughfare() == null ? "" : findAddress.getSubThoroughfare()).append(" ");
					} else {
						bf.append(findAddress.getLocality()).append(" ");
					}

					// 동
					bf.append(findAddress.getThoroughfare() == null ? "" : findAddress.getThoroughfare()).append(" ");

					// 상세주소
					bf.append(findAddress.getFeatureName() == null ? "" : findAddress.getFeatureName());

				}

			} catch (IOException e) {
				// 주소취득 실패
				Toast.makeText(this, "주소취득 실패", Toast.LENGTH_LONG).show();
				// On IOException, or when no address comes back, the method returns an empty
				// string.
				e.printStackTrace();
			}
		}

		return bf.toString();

	}
}
