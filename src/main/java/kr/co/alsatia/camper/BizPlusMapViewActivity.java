/*
 * Shows a map of listings around a location passed in by the launching intent, and lets the user
 * search again by category, by radius or around the current map center. Each search runs
 * getBizPlusClassificationList, which fetches rows through the parser off the main thread and then
 * redraws every marker and fits the camera to them. The camera listener keeps the last map center
 * in myLocationX/Y and MAP_ADDRESS2, which the search button and the search-location marker read.
 * mHashMap ties each marker to 0 for location pins, or to its row index plus one, so a marker tap
 * can fill the info panel from bizPlusClassificationListData.
 */
package kr.co.alsatia.camper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * Category picks arrive through onSelectedCategory from the sliding-menu fragment set up by the
 * base class, and clicks on the action bar, category, radius and search views all go to onClick.
 */
public class BizPlusMapViewActivity extends BizPlusMapViewBaseActivity implements
		View.OnClickListener, FragmentBizPlusSlideMenuCategory.OnSelectedCategoryListener {

	private GoogleMap map;
	/**
	 * Static, and replaced with a new parser on each onCreate.
	 */
	private static WooriAppParser parser;
	/**
	 * Starting value only: onCreate replaces it with the intent's coordinates, and the
	 * own-location marker is placed here.
	 */
	private static LatLng MAP_ADDRESS = new LatLng(37.498321, 127.027702);
	/**
	 * Holds the latest camera center written by the camera listener, and the search-location
	 * marker is placed here.
	 */
	private static LatLng MAP_ADDRESS2 = new LatLng(37.498321, 127.027702);
	private ActionBar actionBar = null;
	private View mCustomActionbar = null;
	private TextView selectCategoryBtn, selectRadiusBtn;
	/**
	 * Coordinates from the intent, with locationX used as latitude and locationY as longitude, for
	 * the default fetch, the own marker and every distance shown.
	 */
	private double locationX, locationY;
	/**
	 * Maps each marker to a key: 0 for the own and search location pins, and row index plus one
	 * for listing pins. Entries are added on every redraw.
	 */
	private HashMap<Marker, Integer> mHashMap = new HashMap<Marker, Integer>();
	/**
	 * Rows of the last fetch, each a map read by keys such as title, lat, lng, issale, image_url
	 * and save_name. It is replaced in onPostExecute.
	 */
	private static ArrayList<HashMap<String, String>> bizPlusClassificationListData = new ArrayList<HashMap<String, String>>();
	private String pbbsgrp = "1";
	private String selectCategory = "";
	/**
	 * Search radius sent to the parser as text, set from radiusDialog's values 1, 2, 5, 10 or 50.
	 */
	private int locationRadius = 10;
	private RelativeLayout relative_btn_map;
	private Button btn_map;
	/**
	 * Group code from the category menu, passed to the parser along with selectCategory.
	 */
	private String selectGroupCategory = "";
	/*
	 * Display Options for UIL
	 */
	private DisplayImageOptions profileOption;
	private ImageLoadingListener animateFirstListener = new MainBizPlusMapViewActivity.AnimateFirstDisplayListener();

	private boolean isBtnSerach = false;
	/**
	 * Last camera center, 0 until the first camera change, and sent as the search point by the map
	 * search button.
	 */
	private double myLocationX = 0;
	private double myLocationY = 0;
	TextView bizPlusClassificationjob; // 제목
	TextView bizPlusClassificationArea; // 지역
	TextView bizPlusClassificationCompany; // 업종
	TextView bizPlusClassificationGroup; // 소모임명
	TextView bizPlusClassificationHit;
	TextView bizPlusClassificationDistance; // 거리
	ImageView bizPlusClassificationSaleImage;
	ImageView bizPlusClassificationImageView;
	private RelativeLayout saleLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizplus_mapview);
		parser = new WooriAppParser(this);
		Intent intent = getIntent();
		// The extras are strings, so a missing or non-numeric value makes parseDouble throw and
		// the activity fails to start.
		locationX = Double.parseDouble(intent.getStringExtra("location_x"));
		locationY = Double.parseDouble(intent.getStringExtra("location_y"));
		pbbsgrp = intent.getStringExtra("pbbsgrp");
		selectCategory = intent.getStringExtra("select_category");

		MAP_ADDRESS = new LatLng(locationX, locationY);

		selectCategoryBtn = (TextView) findViewById(R.id.search_category);
		selectCategoryBtn.setOnClickListener(this);
		
		selectRadiusBtn = (TextView) findViewById(R.id.search_radius);
		selectRadiusBtn.setOnClickListener(this);
		
		
		saleLayout = (RelativeLayout) findViewById(R.id.sale_layout);

		selectRadiusBtn.setOnClickListener(this);

		bizPlusClassificationjob = (TextView) findViewById(R.id.bizplus_classification_job);
		bizPlusClassificationArea = (TextView) findViewById(R.id.bizplus_classification_area);
		bizPlusClassificationCompany = (TextView) findViewById(R.id.bizplus_classification_company);
		bizPlusClassificationGroup = (TextView) findViewById(R.id.bizplus_classification_smallgroup);
		bizPlusClassificationHit = (TextView) findViewById(R.id.bizplus_classification_hit);
		bizPlusClassificationDistance = (TextView) findViewById(R.id.bizplus_classification_distance);
		bizPlusClassificationSaleImage = (ImageView) findViewById(R.id.bizplus_classification_sale);
		bizPlusClassificationImageView = (ImageView) findViewById(R.id.smallgroup_member_profile);

		/*
		 * UIL Display options
		 */
		profileOption = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.profilebox)
				.showImageForEmptyUri(R.drawable.profilebox)
				.showImageOnFail(R.drawable.profilebox).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		relative_btn_map = (RelativeLayout) findViewById(R.id.relative_btn_map_search);

		btn_map = (Button) findViewById(R.id.btn_map_search);
		btn_map.setOnClickListener(this);

		/*
		 * MapView
		 */
		if (map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();

			if (map != null) {
				map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

					@Override
					public void onCameraChange(CameraPosition arg0) {

						Log.d("MJ",
								"onCameraChange : " + arg0.toString()
										+ "\nlat: " + arg0.target.latitude
										+ "\nlng: " + arg0.target.longitude);
						// Every pan or zoom overwrites these, so the search button uses the center
						// visible when it is clicked.
						myLocationX = arg0.target.latitude;
						myLocationY = arg0.target.longitude;

						// 현재 위치를 저장
						MAP_ADDRESS2 = new LatLng(myLocationX, myLocationY);

					}
				});

				map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

					@Override
					public void onMapClick(LatLng point) {
						// Tapping empty map closes an open info panel.
						if (saleLayout.getVisibility() == RelativeLayout.VISIBLE) 
							saleLayout.setVisibility(RelativeLayout.GONE);
					}
				});

				map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {
						// Unboxing expects the tapped marker to have been registered in mHashMap
						// by onPostExecute.
						final int position = mHashMap.get(marker);

						Log.i("Position of arraylist", position + "");

						// Key 0 marks the own or search location pin, which closes the panel
						// instead of opening it.
						if (position > 0) {

							final HashMap<String, String> rowlist = bizPlusClassificationListData
									.get(position - 1);
							
							if( rowlist != null ) {
								
								bizPlusClassificationjob.setText(rowlist.get("title"));
								bizPlusClassificationArea.setText(rowlist.get("name"));
								bizPlusClassificationCompany.setText(rowlist.get("confcate_name"));
								bizPlusClassificationGroup.setText(rowlist.get("content"));
								bizPlusClassificationHit.setText(rowlist.get("hit"));
								
								// Caps the title at 40% and the category name at 32% of the screen
								// width, so long text cannot push the other fields out of the
								// panel.
								bizPlusClassificationjob.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.4f));
								bizPlusClassificationCompany.setMaxWidth((int) (WooriAppUtil.G_ScreenWidth * 0.32f));
								
								// Only the exact value N hides the sale image, and any other value
								// shows it.
								if (rowlist.get("issale").equals("N")){
									bizPlusClassificationSaleImage.setVisibility(ImageView.GONE);
								} else {
									bizPlusClassificationSaleImage.setVisibility(ImageView.VISIBLE);
								}
		
								// Distance is measured from the intent location, not from the map
								// center. For example, a row about 850 m away shows "850 m".
								String distance = calcDistance(locationX, locationY, Double.parseDouble(rowlist.get("lat")), Double.parseDouble(rowlist.get("lng")));
								bizPlusClassificationDistance.setText(distance);
									
								// The thumbnail URL is the row's image_url, a slash, then
								// save_name.
								String strProfileThumnail = rowlist.get("image_url") + "/" + rowlist.get("save_name");
								ImageLoader.getInstance().displayImage(strProfileThumnail, bizPlusClassificationImageView, profileOption, animateFirstListener);									
								
								saleLayout.setVisibility(RelativeLayout.VISIBLE);
								// A new listener replaces the previous one on each tap, so the
								// panel opens the row tapped last. The detail screen receives that
								// row's mid as bbs_id and the group as sgroup_mid.
								saleLayout.setOnClickListener( new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										Intent intent = new Intent(BizPlusMapViewActivity.this,
												BizPlusViewCommentActivity.class);

										intent.putExtra("bbs_id", rowlist.get("mid"));
										intent.putExtra("sgroup_mid", pbbsgrp);
										startActivity(intent);
										
									}
								});
							}
						} else {
							saleLayout.setVisibility(RelativeLayout.GONE);
						}

						// Returning false keeps the map's default marker behavior, so the title
						// and snippet window still shows and the camera centers on the pin.
						return false;
					}
				});
			}
		}
		setCustomActionbar();
		// An empty first parameter tells the task to search around the intent location.
		new getBizPlusClassificationList().execute("");
	}

	/**
	 * Replaces the standard bar with the titlebar_submenu layout. Both of its buttons route to
	 * onClick, where each one closes the activity, and the right button is hidden.
	 */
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
		actionBar.setDisplayUseLogoEnabled(false); // this removes the icon
		// from the left
		actionBar.setDisplayShowCustomEnabled(true);

		mCustomActionbar = LayoutInflater.from(this).inflate(
				R.layout.titlebar_submenu, null);
		final TextView title = (TextView) mCustomActionbar
				.findViewById(R.id.logo);
		title.setText("홍보해요");
		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		this.invalidateOptionsMenu();

		final ImageView btnLeft = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_left);
		final ImageView btnRight = (ImageView) mCustomActionbar
				.findViewById(R.id.bt_arrow);

		btnLeft.setBackgroundResource(R.drawable.btn_close);
		btnRight.setBackgroundResource(R.drawable.btn_check);
		btnRight.setVisibility(View.INVISIBLE);

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			finish();
			break;
		case R.id.bt_arrow:
			finish();
			break;
		case R.id.search_category:
			// toggle comes from the sliding activity and opens or closes the category menu.
			toggle();
			break;
		case R.id.search_radius:
			radiusDialog();
			break;
		case R.id.btn_map_search:
			// Passing two parameters, latitude then longitude as text, makes the task search
			// around the map center and add a search-location pin.
			String[] params = new String[2];
			params[0] = String.valueOf(myLocationX);
			params[1] = String.valueOf(myLocationY);

			new getBizPlusClassificationList().execute(params);
			break;
		default:
			break;
		}
	}

	/**
	 * Computes great-circle distance by the spherical law of cosines on a sphere of 6371000 m. It
	 * formats the result as whole meters under 1 km and otherwise as kilometers with one decimal.
	 */
	public String calcDistance(double lat1, double lon1, double lat2,
			double lon2) {

		double EARTH_R = 6371000;
		double Rad = Math.PI / 180;
	
		double radLat1 = Rad * lat1;
		double radLat2 = Rad * lat2;
		
		double radDist = Rad * (lon1 - lon2);

		double distance = Math.sin(radLat1) * Math.sin(radLat2);
		distance = distance + Math.cos(radLat1) * Math.cos(radLat2)
				* Math.cos(radDist);
		double ret = EARTH_R * Math.acos(distance);

		// Counts whole kilometers using integer division of the rounded meters. 850 m rounds to
		// 850, and 850/1000 is 0, giving "850 m". 1234.6 m rounds to 1235, and 1235/1000 is 1,
		// giving "1.2 km".
		double rslt = Math.round(Math.round(ret) / 1000);
		double kslt = ret / 1000;
    	String s = String.valueOf(String.format("%.1f", kslt));
		String result = String.valueOf( new StringBuilder(s ).append(" km") );
		if( rslt == 0 ) {
			String s1 = String.valueOf(Math.round(ret));
			result = String.valueOf( new StringBuilder( s1 ).append(" m") );
		}

		return result;
	}

	/**
	 * Offers five radius choices. A pick updates the button text and locationRadius, then starts a
	 * new search around the intent location.
	 */
	private void radiusDialog() {
		final String[] categoryArray = new String[] { "거리 1km", "거리 2km", "거리 5km", "거리 10km",
						"거리 50km" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("반경 선택");

		// Indexes line up one-to-one with categoryArray, and locationRadius receives this number,
		// not the label.
		final int[] radiusValue = new int[] { 1, 2, 5, 10, 50 };

		builder.setItems(categoryArray, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				selectRadiusBtn.setText(categoryArray[which]);
				locationRadius = radiusValue[which];
				new getBizPlusClassificationList().execute("");
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Returns an empty string when the geocoder finds nothing or fails. Null address parts are
	 * left out.
	 */
	private String findAddress(double lat, double lng) {

		StringBuffer bf = new StringBuffer();
		Geocoder geocoder = new Geocoder(this, Locale.KOREA);

		if (geocoder != null) {

			try {

				List<Address> address = geocoder.getFromLocation(lat, lng, 1);
				if (address != null && address.size() > 0) {
					Address findAddress = address.get(0);
					bf.append(findAddress.getAdminArea() == null ? "" : findAddress.getAdminArea()).append(" ");

					if (findAddress.getLocality() == null) {
						bf.append(findAddress.getSubLocality() == null ? "" : findAddress.getSubLocality()).append(" ");
						bf.append(findAddress.getSubThoroughfare() == null ? "" : findAddress.getSubThoroughfare()).append(" ");
					} else {
						bf.append(findAddress.getLocality()).append(" ");
					}

					bf.append(findAddress.getThoroughfare() == null ? "" : findAddress.getThoroughfare()).append(" ");
					bf.append(findAddress.getFeatureName() == null ? "" : findAddress.getFeatureName());

				}

			} catch (IOException e) {
				Toast.makeText(this, "주소취득 실패", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}

		}

		return bf.toString();
	}

	/**
	 * Called by the category menu fragment. It closes the menu, stores both codes and searches
	 * again around the intent location.
	 */
	@Override
	public void onSelectedCategory(String groupCode, String code,
			String textValue) {
		toggle();
		selectCategory = code;
		selectGroupCategory = groupCode;
		selectCategoryBtn.setText(textValue);
		new getBizPlusClassificationList().execute("");

	}

	/**
	 * Each run asks the parser for rows matching the group, category, group category and radius,
	 * with the fixed arguments "1" and "50". Its params come back as the result, so onPostExecute
	 * knows whether a search point was used.
	 */
	private class getBizPlusClassificationList extends
			AsyncTask<String, Void, String[]> {
		/**
		 * Written on the background thread and handed to the shared field only in onPostExecute.
		 */
		private ArrayList<HashMap<String, String>> fetchedList;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String[] doInBackground(String... urls) {

			for (int i = 0; i < urls.length; i++) {

				Log.d("MJ", "params :" + urls[i]);
			}

			// Every caller passes at least one element. An empty first one selects the intent
			// location, and otherwise urls[0] and urls[1] are the map center.
			if (!urls[0].equals("")) {

				fetchedList = parser
						.bizPlusClassificationList(pbbsgrp, selectCategory, "",
								"", urls[0], urls[1], // 1st: x 2nd: y 3rd: 거리
								String.valueOf(locationRadius), "1",
								selectGroupCategory, "50");
			} else {
				fetchedList = parser
						.bizPlusClassificationList(pbbsgrp, selectCategory, "",
								"", String.valueOf(locationX),
								String.valueOf(locationY),
								String.valueOf(locationRadius), "1",
								selectGroupCategory, "50");
			}

			return urls;
		}

		protected void onPostExecute(Void unused) {

		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// The shared list changes only here, after the fetch completes, so marker keys index
			// the rows drawn by this redraw.
			bizPlusClassificationListData = fetchedList;
			try {
				Marker marker;
				ArrayList<Marker> markerList = new ArrayList<Marker>();
				if (map != null) {

					// Removes every old pin before redrawing, so each search shows only its own
					// results.
					map.clear();

					marker = map.addMarker(new MarkerOptions()
							.position(MAP_ADDRESS)
							.title("내위치")
							.snippet(
									findAddress(locationX,
											locationY))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.my_pin)));

					markerList.add(marker);
					mHashMap.put(marker, 0);

					// A non-empty first parameter means the search was around the map center, so
					// that point gets its own pin, and its address is looked up from the
					// parameters.
					if (!result[0].equals("")) {

						marker = map.addMarker(new MarkerOptions()
								.position(MAP_ADDRESS2)
								.title("검색위치")
								.snippet(
										findAddress(
												Double.parseDouble(result[0]),
												Double.parseDouble(result[1])))
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.nav_on)));

						markerList.add(marker);
						mHashMap.put(marker, 0);

					}

				}

				// An unparsable lat or lng throws, and the catch below ends the redraw without
				// moving the camera.
				for (int i = 0; i < bizPlusClassificationListData.size(); i++) {

					marker = map.addMarker(new MarkerOptions()
							.position(
									new LatLng(
											Double.parseDouble(bizPlusClassificationListData
													.get(i).get("lat")),
											Double.parseDouble(bizPlusClassificationListData
													.get(i).get("lng"))))
							.title(bizPlusClassificationListData.get(i).get(
									"title"))
							.snippet(
									bizPlusClassificationListData.get(i).get(
											"addr"))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.user_pin)));

					markerList.add(marker);

					// the marker value minus one is the row index in the list
					mHashMap.put(marker, i + 1);

				}

				// Fits the camera around every pin added, with 200 px of padding. The own-location
				// pin ensures at least one point whenever the map exists.
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (Marker m : markerList) {
					builder.include(m.getPosition());
				}
				CameraUpdate cameraUpdate = CameraUpdateFactory
						.newLatLngBounds(builder.build(), 200);
				map.animateCamera(cameraUpdate);

			} catch (Exception ex) {
			}
		}

	}

}
