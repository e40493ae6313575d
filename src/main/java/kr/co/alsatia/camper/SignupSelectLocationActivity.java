/*
 * Lets the user pick a location on a Google map and returns its address and coordinates to the
 * calling screen. On start it shows a progress dialog and, if both GPS and network location are
 * enabled, asks MyLocation for a fix; the callback closes the dialog, geocodes the fix and moves
 * the camera there. Every later camera move re-geocodes the camera centre into locationX,
 * locationY and the address bar. The confirm button geocodes those coordinates again, asks for
 * confirmation and finishes with them as the result. If location is off, a dialog opens the system
 * settings, and onRestart repeats the check on return.
 */
package kr.co.alsatia.camper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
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

public class SignupSelectLocationActivity extends BaseActivity implements
		View.OnClickListener {
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	/* ------------- parameter ----------------- */
	private static WooriAppParser parser;
	/**
	 * Camera target used by findLocation; it is overwritten in onCreate and again on every
	 * location fix, so the initial coordinates are replaced before findLocation uses them.
	 */
	private static LatLng MAP_ADDRESS = new LatLng(37.498321, 127.027702);
	private static ArrayList<HashMap<String, String>> bizPlusClassificationListData = new ArrayList<HashMap<String, String>>();
	private String pbbsgrp = "1";
	private String selectCategory = "";
	private int locationRadius = 0;
	private String selectGroupCategory = "";
	/**
	 * Returned through setResult as the result code, not as RESULT_OK, so the caller must compare
	 * resultCode against this value to read the address, lat and lng extras.
	 */
	public static int RESULT_CODE = 25668;

	/* ------------- widget ----------------- */
	private GoogleMap map;
	private RelativeLayout findAddressBox;
	private TextView findAddressTextView;
	private ImageButton findAddressConfirm;
	private ProgressDialog dialog = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizplus_select_location);

		context = this;
		parser = new WooriAppParser(SignupSelectLocationActivity.this);

		Intent intent = getIntent();
		// The progress dialog stays up until the first location callback in setLocation closes it;
		// if GPS is off and setLocation never runs, the user can cancel it with the back key.
		dialog = ProgressDialog
				.show(SignupSelectLocationActivity.this,
						"",
						"위치정보를 찾는중입니다. 잠시만 기다려주세요", true, true);

		pbbsgrp = intent.getStringExtra("pbbsgrp");
		selectCategory = intent.getStringExtra("select_category");
		MAP_ADDRESS = new LatLng(locationX, locationY);

		findAddressTextView = (TextView) findViewById(R.id.map_find_address);
		findAddressTextView.setSelected(true);

		findAddressBox = (RelativeLayout) findViewById(R.id.address_box_layout);
		findAddressBox.setVisibility(View.INVISIBLE);

		findAddressConfirm = (ImageButton) findViewById(R.id.address_box_confirm);

		// Kept in the lm field; the actual fix is requested through MyLocation in setLocation.
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE); // 위치

		// The map is null on first creation, so the fragment lookup and all listener wiring below
		// run once per onCreate.
		if (map == null) {
			CustomMapFragment customMapFragment = ((CustomMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map));
			customMapFragment
					.setOnDragListener(new MapWrapperLayout.OnDragListener() {
						@Override
						public void onDrag(MotionEvent motionEvent) {
							Log.d("ON_DRAG",
									String.format("ME: %s", motionEvent));

							switch (motionEvent.getAction()) {

							// A touch starting on the map shows a searching placeholder, which
							// stays until the camera comes to rest and onCameraChange writes the
							// geocoded address.
							case MotionEvent.ACTION_DOWN: {
								findAddressTextView.setText("탐색중입니다..");
							}
								break;
							}
						}
					});

			// If getMap returns null, no camera or marker listeners are attached; the confirm
			// button is still wired and returns whatever locationX and locationY hold.
			map = customMapFragment.getMap();
			// Where the camera comes to rest, also after a fling, the address is looked up for the
			// camera centre, not a marker, and that centre becomes the position returned on
			// confirmation.
			if (map != null) map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition position) {
					// findAddress runs the geocoder on the UI thread, so each move blocks until
					// the lookup returns.
					String locationAddress = findAddress(position.target.latitude, position.target.longitude);
					locationX = position.target.latitude;
					locationY = position.target.longitude;
					findAddressTextView.setText(locationAddress);
				}
			});
			if (map != null) map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
				public void onMarkerDragStart(Marker arg0) {
					Log.d("System out", "onMarkerDragStart..."
							+ arg0.getPosition().latitude + "..."
							+ arg0.getPosition().longitude);
				}

				// Animating the camera to the dropped marker also fires onCameraChange, which
				// re-geocodes and rewrites locationX and locationY with the new centre.
				public void onMarkerDragEnd(Marker arg0) {
					Log.d("System out", "onMarkerDragEnd..."
							+ arg0.getPosition().latitude + "..."
							+ arg0.getPosition().longitude);
					map.animateCamera(CameraUpdateFactory.newLatLng(arg0
							.getPosition()));
					locationX = arg0.getPosition().latitude;
					locationY = arg0.getPosition().longitude;

				}

				public void onMarkerDrag(Marker arg0) {
					Log.i("System out", "onMarkerDrag...");
				}
			});

			findAddressConfirm.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The address is looked up again here rather than reusing the bar's text, so
					// the dialog title and the returned address always match the coordinates that
					// are returned.
					final String findAddressValue = findAddress(locationX, locationY);
					android.app.AlertDialog.Builder b = new AlertDialog.Builder(
							SignupSelectLocationActivity.this)
							.setTitle(findAddressValue)
							.setMessage("해당 위치정보로 등록하시겠습니까?")
							.setPositiveButton("등록", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent = new Intent();
									intent.putExtra("address", findAddressValue);
									// Coordinates are sent as strings, so the caller parses them
									// back; String.valueOf gives the full double, e.g. 37.498321.
									intent.putExtra("lat", String.valueOf(locationX));
									intent.putExtra("lng", String.valueOf(locationY));
									setResult(RESULT_CODE, intent);
									finish();
								}
							})
							.setNegativeButton("취소",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
					b.show();

				}});

		}

		// The first fix is requested only when both providers are on; otherwise the settings
		// dialog appears and onRestart makes the next attempt.
		if (isOpenGPSservice()) {
			setLocation();
		}

		setCustomActionbar();
	}

	LocationManager lm;
	private Context context;
	private MyLocation.LocationResult locationResult;
	/**
	 * locationX holds the latitude and locationY the longitude; they are written by the location
	 * callback, camera moves and marker drags, and read on confirmation.
	 */
	private double locationX;
	private double locationY;
	private String locationAddress = "";
	/**
	 * Set to true after each location callback, including one whose body threw.
	 */
	private boolean Got_loc = false;

	public boolean isOpenGPSservice(){
		boolean result = false;
		// 사용자 위치 OFF
		String gps = Settings.Secure.getString(getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// Both providers must appear in the allowed-providers list; for example "gps" alone fails
		// the check and shows the settings dialog.
		if(gps.matches(".*gps.*")&& gps.matches(".*network.*")){
			result = true;
		}else{
			AlertDialog.Builder gsDialog = new AlertDialog.Builder(SignupSelectLocationActivity.this);
			gsDialog.setTitle(getString(R.string.gps_title));
			gsDialog.setMessage(getString(R.string.gps_msg));
			gsDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Leaving for the location settings stops this activity; coming back runs
					// onRestart, which checks again.
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
				}
			}).create().show();

		}
		return result;
	}

	@Override
	public void onRestart(){
		super.onRestart();
		if(isOpenGPSservice()){
			setLocation();
		}
	}


	private void setLocation() {
		MyLocation myLocation = new MyLocation();
		locationResult = new MyLocation.LocationResult() {
			@Override
			public void gotLocation(Location location) {
				try {
					// Only the first callback finds the dialog showing; later callbacks skip this
					// block because the field is null.
					if (dialog != null && dialog.isShowing()){
						dialog.cancel();
						dialog.dismiss();
						dialog = null;
					}

					locationX = location.getLatitude();
					locationY = location.getLongitude();
					locationAddress = findAddress(locationX, locationY);

					// An empty address means the geocoder found nothing or failed, and then the
					// camera is not moved and the address box stays hidden.
					if (!locationAddress.equals("")) {
						findLocation();
					}
				} catch (Exception x) {
					// Any exception from the geocoding or the camera step is swallowed, and
					// Got_loc is still set below.
					x.getMessage();
				}
				Got_loc  = true;
			}
		};
		myLocation.getLocation(context, locationResult);
	}

	// 내위치찾기 실행
	private void findLocation() {

		if (map != null) {
			MAP_ADDRESS = new LatLng(locationX, locationY);
			String locationAddress = findAddress(locationX, locationY);

			// Zoom 17 is a street-level view.
			CameraPosition cp = new CameraPosition.Builder()
					.target(MAP_ADDRESS).zoom(17).build();
			map.animateCamera(CameraUpdateFactory.newCameraPosition(cp));

			findAddressBox.setVisibility(View.VISIBLE);
			findAddressTextView.setText(locationAddress);
		}
	}
	
	private void setCustomActionbar() {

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

		TextView title_text = (TextView) mCustomActionbar
				.findViewById(R.id.logo);
		title_text.setText("위치선택");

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
		btnRight.setVisibility(View.INVISIBLE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			// Only the back button acts; the check button is hidden in setCustomActionbar.
			finish();
			break;
		case R.id.bt_arrow:
			break;
		case R.id.search_category:
			toggle();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a space-separated Korean address from the first geocoder result, or returns "" when
	 * there is none or the lookup throws IOException (a toast is shown then). Example: admin area
	 * A, locality null, sub-locality S, sub-thoroughfare null, thoroughfare T, feature F gives "A
	 * S  T F", with a double space because a null sub-thoroughfare still appends its separator.
	 */
	private String findAddress(double lat, double lng) {

		StringBuffer bf = new StringBuffer();

		Geocoder geocoder = new Geocoder(this, Locale.KOREA);

		if (geocoder != null) {
			List<Address> address;
			try {
				// At most one result is requested, and only that first entry is used.
				address = geocoder.getFromLocation(lat, lng, 1);
				StringBuilder sb = new StringBuilder();

				if (address != null && address.size() > 0) {
					Address findAddress = address.get(0);

					// Null parts are left out.
					bf.append(findAddress.getAdminArea() == null ? "" : findAddress.getAdminArea()).append(" "); // 광역시도
					// Without a locality, the sub-locality and sub-thoroughfare fill that
					// position; with one, they are both left out.
					if (findAddress.getLocality() == null) {
						bf.append(findAddress.getSubLocality() == null ? "" : findAddress.getSubLocality()).append(" ");
						bf.append(findAddress.getSubThoroughfare() == null ? "" : findAddress.getSubThoroughfare()).append(" ");
					} else {
						bf.append(findAddress.getLocality()).append(" "); // 시
					}
					if (findAddress.getThoroughfare() != null) {
						bf.append(findAddress.getThoroughfare()).append(" ");
					}
					bf.append(findAddress.getFeatureName() == null ? "" : findAddress.getFeatureName());
				}

			} catch (IOException e) {
				Toast.makeText(this, "주소취득 실패", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		return bf.toString();
	}

}
