/*
 * Shows one marker on a Google map at the coordinates passed in the starting intent. location_x is
 * used as latitude and location_y as longitude. The marker title comes from the "title" extra, and
 * its snippet joins a reverse-geocoded address with the "subaddress" extra. The camera then
 * animates to zoom 17 on that point, and the arrow button in the custom action bar closes the
 * screen.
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

public class BizPlusCommentMapViewActivity extends BaseActivity implements View.OnClickListener {

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private GoogleMap map;

	private static WooriAppParser parser;
	/**
	 * Replaced in onCreate by the intent coordinates before the marker is placed.
	 */
	private static LatLng MAP_ADDRESS = new LatLng(37.498321, 127.027702);
	private static ArrayList<HashMap<String, String>> bizPlusClassificationListData = new ArrayList<HashMap<String, String>>();

	private double locationX;
	private double locationY;

	private String bizplus_title;
	private int locationRadius = 0;
	private String subaddr = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bizplus_comment_mapview);

		parser = new WooriAppParser(this);

		Intent intent = getIntent();

		// Both coordinate extras must be present and numeric: a missing one makes parseDouble
		// throw NullPointerException, a non-number NumberFormatException.
		locationX = Double.parseDouble(intent.getStringExtra("location_x"));
		locationY = Double.parseDouble(intent.getStringExtra("location_y"));
		bizplus_title = intent.getStringExtra("title");
		subaddr = intent.getStringExtra("subaddress");
		
		// LatLng takes latitude first, so location_x is read as latitude and location_y as
		// longitude.
		MAP_ADDRESS = new LatLng(locationX, locationY);

		if (map == null) {
			// getMap() can return null, e.g. when Google Play services are not ready; then no
			// marker is added and the camera does not move.
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

			if (map != null) {

				// findAddress runs the geocoder synchronously here on the UI thread while the
				// marker is being built.
				map.addMarker(new MarkerOptions().position(MAP_ADDRESS).title(bizplus_title).snippet(findAddress(locationX, locationY) + " " + subaddr)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_pin)));

				CameraPosition cp = new CameraPosition.Builder().target(MAP_ADDRESS) // Sets the center of the map to
							.zoom(17) // Sets the zoom
							.build(); // Creates a CameraPosition from the builder

				// Animated rather than moved instantly, so the map glides from its default view to
				// the marker.
				map.animateCamera(CameraUpdateFactory.newCameraPosition(cp));

			}

		}

		setCustomActionbar();
	}

	/**
	 * @description : 커스텀 액션바 설정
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

		// Uses titlebar_submenu; of its buttons only bt_arrow gets a listener.
		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		
		TextView logo = (TextView) mCustomActionbar.findViewById(R.id.logo);
		logo.setText("홍보해요");
		
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

		actionBar.show();
		invalidateOptionsMenu();

		ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
		btnLeft.setVisibility(View.INVISIBLE);

		ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);

		btnRight.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_left) {
		} else if (id == R.id.bt_arrow) {
			finish();
		}

	}

	// 위도, 경도로 주소찾기
	private String findAddress(double latitude, double longitude) {
		// Builds "admin locality thoroughfare feature" from the first geocoder match. For example
		// with admin A, locality L, thoroughfare T and feature F the result is "A L T F". With no
		// locality but sub-locality S and sub-thoroughfare N it is "A S N T F". With no match or a
		// failed lookup the result is an empty string.
		StringBuffer bf = new StringBuffer();
		// Locale.KOREA asks the geocoder for Korean-language address parts.
		Geocoder geocoder = new Geocoder(this, Locale.KOREA);
		if (geocoder != null) {
			try {
				// 세번째 파라미터는 좌표에 대해 주소를 리턴 받는 갯수로
				// 1을 준다면 하나의 주소만 받겠다는 의미이다
				List<Address> address = geocoder.getFromLocation(latitude, longitude, 1);
				if (address != null && address.size() > 0) {
					// 주소 받아오기
					Address currentAddr = address.get(0);

					// A null part becomes empty but its trailing space is still added, so missing
					// parts leave doubled spaces.
					bf.append(currentAddr.getAdminArea() == null ? "" : currentAddr.getAdminArea()).append(" ");
					// When there is no locality, sub-locality and building number are used
					// instead. Any null part is left out.
					if (currentAddr.getLocality() == null) {
						bf.append(currentAddr.getSubLocality() == null ? "" : currentAddr.getSubLocality()).append(" ");
						bf.append(currentAddr.getSubThoroughfare() == null ? "" : currentAddr.getSubThoroughfare()).append(" ");
					} else {
						bf.append(currentAddr.getLocality()).append(" ");
					}
					bf.append(currentAddr.getThoroughfare() == null ? "" : currentAddr.getThoroughfare()).append(" ");
					bf.append(currentAddr.getFeatureName() == null ? "" : currentAddr.getFeatureName()); // 건물명
				}
			} catch (IOException e) {
				// The IOException comes from getFromLocation before any append, so the caller
				// receives an empty string after the toast.
				Toast.makeText(this, "주소취득 실패", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		return bf.toString();
	}

}
