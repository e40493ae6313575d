/*
 * Shows promotional listings near a location as markers on a Google map and shows details of the
 * tapped listing in a bottom panel. onCreate either takes coordinates from the intent and drops a
 * pin there, or asks the GPS and network providers for a fix. The first fix from either provider
 * stops both providers, reverse-geocodes the position and starts a list fetch. A category pick or
 * a radius pick starts the same fetch. The fetch replaces the list, redraws every marker with a
 * marker→row index in mHashMap, and fits the camera. The marker-click handler reads that index to
 * fill the panel.
 */
package kr.co.alsatia.camper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * Also acts as the click target for the search buttons and the title-bar buttons, and receives
 * category picks from the slide menu.
 */
public class MainBizPlusMapViewActivity extends BizPlusMapViewBaseActivity implements View.OnClickListener, FragmentBizPlusSlideMenuCategory.OnSelectedCategoryListener{
	
	
    /**
     * Size in pixels of the whole world at zoom 0 and the zoom cap; getBoundsZoomLevel writes the
     * same numbers, 256 and 21, inline.
     */
    private static final int WORLD_PX_HEIGHT = 256;
	private static final int WORLD_PX_WIDTH = 256;
	private static final int ZOOM_MAX = 21;

	/**
	 * Natural log of 2, used to turn a natural log into a base-2 log; zoom() writes the same value
	 * inline.
	 */
	private static final double LN2 = 0.6931471805599453D;

	/**
	 * Position of the own-location marker; findLocation and both location listeners overwrite it
	 * before it is drawn.
	 */
	private LatLng MAP_ADDRESS = new LatLng(37.498321, 127.027702);
	// 구글맵 API
	private GoogleMap map;
    private ActionBar actionBar = null;
    private View mCustomActionbar = null;
	/**
	 * Static, but a new instance is assigned on every onCreate.
	 */
	private static WooriAppParser parser;
	/**
	 * Replaced as a whole by each completed fetch; marker indexes in mHashMap point into the
	 * latest list, offset by one.
	 */
	private ArrayList<HashMap<String, String>> bizPlusClassificationListData = new ArrayList<HashMap<String, String>>();;
	/**
	 * Overwritten in onCreate by the "pbbsgrp" extra, which is null if the extra is absent.
	 */
	private String pbbsgrp = "1";
	private String selectCategory = "";
	/**
	 * Search radius in kilometres, one of 1, 2, 5, 10 or 50 from radiusDialog.
	 */
	private int locationRadius = 1;
	private TextView selectCategoryBtn;
	private TextView selectRadiusBtn;
	private String selectGroupCategory = "";
	/**
	 * locationX holds latitude and locationY holds longitude, in that order in every call below.
	 */
	private double locationX;
	private double locationY;
	/**
	 * Read once in onCreate; they decide whether location updates are requested at all.
	 */
	boolean gps_enabled = false;
	boolean network_enabled = false;
	/**
	 * Empty string means reverse geocoding failed, and then no fetch is started.
	 */
	private String locationAddress = "";
	/**
	 * 0 marks the own-position marker; n ≥ 1 marks list row n-1.
	 */
	private HashMap<Marker,Integer> mHashMap = new HashMap<Marker,Integer>();
	private RelativeLayout saleLayout;
	private DisplayImageOptions profileOption;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	TextView bizPlusClassificationjob;
	TextView bizPlusClassificationArea;
	TextView bizPlusClassificationCompany;
	TextView bizPlusClassificationGroup;
	TextView bizPlusClassificationHit;
	TextView bizPlusClassificationDistance;
	ImageView bizPlusClassificationImageView;
	ImageView bizPlusClassificationSaleImage;
	LocationManager lm;
	private android.app.ProgressDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.bizplus_mapview);
	    // The static parser is rebuilt against this activity before any fetch can run.
	    parser = new WooriAppParser(this);
	    
	    Intent intent = getIntent();
	    pbbsgrp = intent.getStringExtra("pbbsgrp");

	    selectCategoryBtn =  (TextView) findViewById(R.id.search_category);
	    selectCategoryBtn.setOnClickListener(this);
	    
	    selectRadiusBtn =  (TextView) findViewById(R.id.search_radius);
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
	    
	    profileOption = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.profilebox)
		.showImageForEmptyUri(R.drawable.profilebox)
		.showImageOnFail(R.drawable.profilebox)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	    
	    lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	   
	    // Provider state is sampled only here; a provider enabled later is not picked up by this
	    // screen.
	    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	    network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	    

	    
		if(map == null){
			// getMap can return null, for example when map services are unavailable; then neither
			// listener is attached and the fetch skips its own-position marker.
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	        
			if (map != null) map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				
				@Override
				public void onMapClick(LatLng point) {
					// A tap on empty map hides the detail panel.
					if(saleLayout.getVisibility() == View.VISIBLE){
						saleLayout.setVisibility(View.GONE);
					}
				}
			});
	      
	        if (map != null) map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				
				@Override
				public boolean onMarkerClick(Marker marker) {
					Integer position = mHashMap.get(marker);
					
					
					// null covers markers not in the map, and 0 is the own-position marker; both
					// hide the panel instead of showing a row.
					if(position != null && position > 0){
						// The index comes from the last completed list fetch; its markers are
						// redrawn in the same step, so the index matches the current list.
						final HashMap<String, String>  rowlist = bizPlusClassificationListData.get(position  - 1);
						if(rowlist != null){
							bizPlusClassificationjob.setText(rowlist.get("title") );
							bizPlusClassificationArea.setText(rowlist.get("name"));
							bizPlusClassificationCompany.setText(rowlist.get("confcate_name"));
							bizPlusClassificationGroup.setText(rowlist.get("content"));
							bizPlusClassificationHit.setText(rowlist.get("hit"));
							// Caps the title at 40% and the category at 32% of screen width, e.g.
							// 432 px and 345 px on a 1080 px wide screen.
							bizPlusClassificationjob.setMaxWidth((int)(WooriAppUtil.G_ScreenWidth * 0.4f));
							bizPlusClassificationCompany.setMaxWidth((int)(WooriAppUtil.G_ScreenWidth * 0.32f));
							
							// Only an exact "N" hides the sale badge; any other value shows it.
							if(rowlist.get("issale").equals("N")){
								bizPlusClassificationSaleImage.setVisibility(View.GONE);
							}else{
								bizPlusClassificationSaleImage.setVisibility(View.VISIBLE);
							}
							
							// Distance from the current fix (or the fallback coordinates) to the
							// listing, shown as metres under 1 km and as kilometres otherwise.
							String distance = calcDistance(locationX, locationY , Double.parseDouble(rowlist.get("lat")), Double.parseDouble(rowlist.get("lng")));
							bizPlusClassificationDistance.setText(distance);
							
							// Image URL is the row's base URL and stored file name joined with a
							// slash.
							final String strProfileThumnail = rowlist.get("image_url") + "/" + rowlist.get("save_name");
							ImageLoader.getInstance().displayImage(strProfileThumnail, bizPlusClassificationImageView, profileOption,animateFirstListener);
							saleLayout.setVisibility(View.VISIBLE);
							// The panel listener is replaced on every marker tap, so it always
							// opens the row last shown.
							saleLayout.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// A logged-in member opens the comment screen. A guest is sent
									// to login in a cleared task and this screen closes. A
									// non-guest who is not logged in gets no reaction.
									if(!WooriAppUtil.bguest && WooriAppUtil.blogin){
										Intent intent = new Intent(MainBizPlusMapViewActivity.this , BizPlusViewCommentActivity.class);
										intent.putExtra("bbs_id", rowlist.get("mid"));
										intent.putExtra("sgroup_mid", pbbsgrp);
										startActivity(intent);
									}else if(WooriAppUtil.bguest){
										Toast.makeText(MainBizPlusMapViewActivity.this,"로그인 후 이용할 수 있는 기능입니다" , Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(MainBizPlusMapViewActivity.this , LoginActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(intent);
										finish();
									}
									
								}
							});
						}
					}else{
						saleLayout.setVisibility(View.GONE);
					}
					
					// Returning false keeps the map's default marker handling, which shows the
					// info window and centres the marker.
					return false;
				}
			});
		}
		
	    // Coordinates passed in by the caller skip the location providers; this path only drops a
	    // pin through findLocation and does not start a fetch.
	    if(intent.getStringExtra("lat") != null && intent.getStringExtra("lng") != null){
			locationX = Double.parseDouble(intent.getStringExtra("lat"));
			locationY = Double.parseDouble(intent.getStringExtra("lng"));
			locationAddress = findAddress(locationX, locationY);
			
			
			// The pin is placed only when the geocoder returned some address text.
			if(!locationAddress.equals("")){
				findLocation();
			}
	    }else{
	    	// Fallback position kept when no fix arrives, for example when both providers are off.
	    	locationX = 37.566535;
			locationY = 126.977969;
			if(!gps_enabled && !network_enabled) {
				Context context = getApplicationContext();
				CharSequence text = "위치정보를 받아올 수 없습니다";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}else{
				// Progress dialog stays up until the first fix dismisses it; it is cancelable, so
				// the user can close it without stopping the requests.
				showDialog();
				if(gps_enabled){
					// minTime and minDistance of 0 ask for fixes as often as possible, but each
					// listener unregisters both providers on its first callback.
					lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
				}
				if(network_enabled){
					lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
				}
			}
	    }
	    
	    setCustomActionbar();
	}
	
	@Override
	protected void onDestroy() {
		// Both listeners are removed here because no fix may have arrived and unregistered them
		// yet.
		lm.removeUpdates(locationListenerGps);
		lm.removeUpdates(locationListenerNetwork);
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void setCustomActionbar() {
		actionBar = this.getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
        actionBar.setIcon(R.drawable.noimage);
        actionBar.setLogo(R.drawable.noimage);
        actionBar.setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces all display flags at once, so the single-flag calls that
        // follow must come after it.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        
        
                
        mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
        TextView title = (TextView) mCustomActionbar.findViewById(R.id.logo); 
        title.setText("홍보해요");
        actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionBar.show();
        this.invalidateOptionsMenu();    
        
        ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);        
        ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
        btnLeft.setBackgroundResource(R.drawable.btn_close);
        btnRight.setBackgroundResource(R.drawable.btn_check);
        // The right button is hidden but keeps its click listener, which only finishes the
        // activity.
        btnRight.setVisibility(View.INVISIBLE);
        
        btnLeft.setOnClickListener(this);    
        btnRight.setOnClickListener(this);
        
    }


	@Override
	public void onClick(View v) {
		
		// Both title buttons close the screen. The category button toggles the slide menu, which
		// onSelectedCategory toggles again. The radius button opens the radius picker.
		switch (v.getId()) {
		case R.id.bt_left:
			finish();
			break;
		case R.id.bt_arrow:
			finish();
			break;
		case R.id.search_category:// 검색 옵션 메뉴
			
			toggle();
			break;
		case R.id.search_radius:
			radiusDialog();
			break;
		}
		
	}
	/**
	 * Consumes Back by finishing the activity itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed; other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
     * 위경도를 이용해 거리 계산
     * @return 거리 문자열 (1km 미만은 미터 단위, 그 이상은 킬로미터 단위)
     */
    public String calcDistance(double lat1, double lon1, double lat2, double lon2){
        // Spherical law of cosines with the Earth radius in metres, so ret is in metres.
        double EARTH_R = 6.371E06;
        double Rad =  Math.PI / 180;
        double radLat1 = Rad * lat1;
        double radLat2 = Rad * lat2;
        double radDist = Rad * (lon1 - lon2);

        double distance = Math.sin(radLat1) * Math.sin(radLat2);
        distance = distance + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radDist);

        double ret = EARTH_R * Math.acos(distance);
        // Math.round(ret)/1000 is integer division of a long, so any distance that rounds below
        // 1000 m gives 0. E.g. ret = 850.4 gives 850/1000 = 0 and "850 m", while ret = 1234.6
        // gives 1 and "1.2 km".
        double rslt = Math.round(Math.round(ret) / 1000);
        double k =  ret / 1000; 

        // String.format uses the default locale, so the decimal separator follows the device
        // setting.
        String s = String.valueOf(String.format("%.1f", k));
        String result = s  + " km";
        if(rslt == 0){
            s = String.valueOf(Math.round(ret));
            result = String.valueOf(s + " m");
        }
        return result;
    }
	
	 /**
	  * Largest whole zoom at which the bounds fit both the map height and the map width, capped at
	  * 21.
	  */
	 public int getBoundsZoomLevel(LatLngBounds bounds, int mapWidthPx, int mapHeightPx) {
		    LatLng ne = bounds.northeast;
		    LatLng sw = bounds.southwest;

		    // Share of the world's Mercator height that the bounds span, with π standing for half
		    // the full projected height.
		    double latFraction = (latRad(ne.latitude) - latRad(sw.latitude)) / 3.141592653589793D;
		    double lngDiff = ne.longitude - sw.longitude;
		    // A negative span means the bounds cross the 180° meridian, so 360 is added; e.g. 170
		    // to -170 gives -340 + 360 = 20°, a fraction of about 0.056.
		    double lngFraction = (lngDiff < 0.0D ? lngDiff + 360.0D : lngDiff) / 360.0D;

		    double latZoom = zoom(mapHeightPx, 256, latFraction);
		    double lngZoom = zoom(mapWidthPx, 256, lngFraction);

		    int result = Math.min((int)latZoom, (int)lngZoom);
		    return Math.min(result, 21);
		  }


		  private double latRad(double lat) {
		    double sin = Math.sin(lat * 3.141592653589793D / 180.0D);
		    // Mercator y of the latitude, ln((1+sin)/(1-sin))/2, clamped to ±π and halved.
		    // Latitude 0 gives 0.
		    return Math.max(Math.min(Math.log((1.0D + sin) / (1.0D - sin)) / 2.0D, 3.141592653589793D), -3.141592653589793D) / 2.0D;
		  }

		  private double zoom(int mapPx, int worldPx, double fraction) {
		    // Base-2 log of the needed scale, floored. E.g. mapPx 1024, worldPx 256, fraction
		    // 0.01: 4 / 0.01 = 400, log2 400 ≈ 8.64, zoom 8.
		    return Math.floor(Math.log(mapPx / worldPx / fraction) / 0.6931471805599453D);
		  }
		  private void findLocation() {
			  
				// Only adds the pin and moves the camera to zoom 17; a later fetch's map.clear()
				// would remove this pin.
				if (map != null) {
					MAP_ADDRESS = new LatLng(locationX, locationY);

					map.addMarker(new MarkerOptions().position(MAP_ADDRESS)
							.draggable(true)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_pin)));

					CameraPosition cp = new CameraPosition.Builder().target(
							MAP_ADDRESS).zoom(17).build();

					map.animateCamera(CameraUpdateFactory
							.newCameraPosition(cp));
				}

			}
		  private void showDialog(){
		    	// Indeterminate and cancelable; the same field is dismissed by the listeners and
		    	// in onDestroy.
		    	dialog = android.app.ProgressDialog.show(this, "", "위치정보를 찾는중입니다. 잠시만 기다려주세요", true, true);
		    }
		  /**
		   * Handles the first GPS fix: dismisses the progress dialog, stores the position,
		   * unregisters both providers so only one fix is used, then fetches if geocoding found an
		   * address.
		   */
		  LocationListener locationListenerGps = new LocationListener() {
				public void onLocationChanged(Location location) {
					if(dialog!=null && dialog.isShowing()){
						dialog.dismiss();
					}
					locationX = location.getLatitude();
					locationY = location.getLongitude();
					
					lm.removeUpdates(this);
					lm.removeUpdates(locationListenerNetwork);
					
					locationAddress = findAddress(locationX, locationY);
					
					if(!locationAddress.equals("")){
			    		MAP_ADDRESS = new LatLng(locationX, locationY);
						new getBizPlusClassificationList().execute("");
			    	}
				}

				public void onProviderDisabled(String provider) {
				}

				public void onProviderEnabled(String provider) {
				}

				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}
			};
		    
		    /**
		     * Same steps as the GPS listener; whichever provider answers first wins, and the other
		     * is removed.
		     */
		    LocationListener locationListenerNetwork = new LocationListener() {
				public void onLocationChanged(Location location) {
					if(dialog!=null && dialog.isShowing()){
						dialog.dismiss();
					}
					locationX = location.getLatitude();
					locationY = location.getLongitude();
					
					lm.removeUpdates(this);
					lm.removeUpdates(locationListenerGps);
					locationAddress = findAddress(locationX, locationY);

					if(!locationAddress.equals("")){
			    		MAP_ADDRESS = new LatLng(locationX, locationY);
						new getBizPlusClassificationList().execute("");
			    	}
				}

				public void onProviderDisabled(String provider) {
				}

				public void onProviderEnabled(String provider) {
				}

				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}
			};
			/**
			 * Labels and kilometre values are parallel arrays indexed by which; e.g. which = 2
			 * sets the 5 km label and locationRadius 5, then starts a new fetch.
			 */
			private void radiusDialog(){
				final String[] categoryArray = {"거리 1km", "거리 2km","거리 5km","거리 10km","거리 50km"};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setTitle("반경 선택");
		        final int[] radiusValue = {1,2,5,10,50};
		        builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                // The 'which' argument contains the index position
		                // of the selected item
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
			 * Returns "" when the geocoder finds nothing or throws IOException; callers treat ""
			 * as failure. Missing parts are left out.
			 */
			private String findAddress(double lat, double lng){
				// Geocoding runs on the calling thread and asks for one result, with Korean locale
				// names.
				StringBuffer bf = new StringBuffer();
			    Geocoder geocoder = new Geocoder(this, Locale.KOREA);
			    if (geocoder != null) {
			        // 세번째 파라미터는 좌표에 대해 주소를 리턴 받는 갯수로
			        // 한좌표에 대해 두개이상의 이름이 존재할수있기에 주소배열을 리턴받기 위해 최대갯수 설정
			        List<Address> address = null;
					try {
						address = geocoder.getFromLocation(lat, lng, 1);
						
					
			        bf = new StringBuffer();
			        if (address != null && address.size() > 0) {
			            // 주소 받아오기
			        	Address findAddress= address.get(0);
				        // Parts are admin area, then locality or else sub-locality plus
				        // sub-thoroughfare, then thoroughfare and feature name. Null parts become
				        // empty but their spaces stay, so a result with every part null still
				        // returns "    ", which callers treat as found.
				        bf.append(findAddress.getAdminArea() == null ? "" : findAddress.getAdminArea()).append(" ");
				        if(findAddress.getLocality()==null){
				        	bf.append(findAddress.getSubLocality() == null ? "" : findAddress.getSubLocality()).append(" ");
				        	bf.append(findAddress.getSubThoroughfare() == null ? "" : findAddress.getSubThoroughfare()).append(" ");
				        }else{
				        	bf.append(findAddress.getLocality()).append(" ");
				        }
				        bf.append(findAddress.getThoroughfare() == null ? "" : findAddress.getThoroughfare()).append(" ");
				        bf.append(findAddress.getFeatureName() == null ? "" : findAddress.getFeatureName());
			        }
					} catch (IOException e) {
						
						// One toast per failed lookup; onPostExecute calls this once per marker,
						// so several failures show several toasts.
						Toast.makeText(this, "주소취득 실패", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
			    }
			    
				return bf.toString();
			}
		
			/**
			 * Closes the menu, stores both category codes and the label, then refetches with the
			 * current location and radius.
			 */
			@Override
			public void onSelectedCategory(String groupCode,String code, String textValue) {
				toggle();
				selectCategory = code;
				selectGroupCategory = groupCode;
				selectCategoryBtn.setText(textValue);
				new getBizPlusClassificationList().execute("");
				
				
			}
			
	// 비즈플러스 목록을 받아와 지도에 마커로 표시
		private class getBizPlusClassificationList extends AsyncTask<String, Void, Void> {	
			/**
			 * Written in doInBackground and read in onPostExecute, so each task instance carries
			 * its own result.
			 */
			private ArrayList<HashMap<String, String>> fetchedList;
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected Void doInBackground(String... url) {
			
				// Guests, and users who are not logged in, use the parser call that also takes the
				// database name; logged-in members use the other call with the same filter values.
				if(WooriAppUtil.bguest || !WooriAppUtil.blogin){
					fetchedList = parser.mainBizPlusClassificationMapList(WooriAppUtil.dbname, pbbsgrp, selectCategory,"", "", String.valueOf(locationX), String.valueOf(locationY), String.valueOf(locationRadius), "1", selectGroupCategory,"100");
				}else{
					fetchedList = parser.bizPlusClassificationList(pbbsgrp, selectCategory,"", "", String.valueOf(locationX), String.valueOf(locationY), String.valueOf(locationRadius), "1", selectGroupCategory,"100");
				}
				
				return null;

			}

			@Override
			protected void onPostExecute(Void empty) {
				// Assigned before the try, so a null result makes the size() call in the loop
				// throw; the catch absorbs it, and the map keeps only the own-position marker.
				bizPlusClassificationListData = fetchedList;
				try{
					ArrayList<Marker> markerList = new ArrayList<Marker>();
					if(map != null){
						// Clears every marker, including the pin from findLocation. Old markers
						// stay as keys in mHashMap but no longer appear in the map.
						map.clear();
						Marker m = map.addMarker(new MarkerOptions()
						.position(MAP_ADDRESS)
						.title("내위치")
						.snippet(findAddress(locationX, locationY))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_pin)));
						markerList.add(m);
						// Index 0 marks the own-position marker for the click handler.
						mHashMap.put(m, 0);
					}
				
					for(int i =0 ;i<bizPlusClassificationListData.size(); i++){

						// Each snippet reverse-geocodes the listing's coordinates, one lookup per
						// row.
						Marker m = map.addMarker(new MarkerOptions()
						.position(new LatLng(Double.parseDouble(bizPlusClassificationListData.get(i).get("lat")), Double.parseDouble(bizPlusClassificationListData.get(i).get("lng"))))
						.title(bizPlusClassificationListData.get(i).get("title"))
						.snippet(findAddress(Double.parseDouble(bizPlusClassificationListData.get(i).get("lat")), Double.parseDouble(bizPlusClassificationListData.get(i).get("lng"))))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.user_pin)));
						markerList.add(m);
						// i + 1 keeps 0 free for the own-position marker; the click handler
						// subtracts 1 again.
						mHashMap.put(m, i + 1);
						
					}
					
					// The bounds cover the own position and every listing, so all markers fit on
					// screen with 200 px padding.
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for(Marker m : markerList){
						builder.include(m.getPosition());
					}
					
					CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 200);
					map.animateCamera(cameraUpdate);
				} catch (Exception e) {
					
				}
			}
		}
		 /**
		  * Fades an image in over 500 ms only the first time its URI loads; the static
		  * synchronized list is shared by all instances and grows by one entry per new URI.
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

}
