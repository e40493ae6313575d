package kr.co.alsatia.camper.parser;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.TreeMap;
import kr.co.alsatia.camper.obj.FriendGroupList;
import kr.co.alsatia.camper.obj.ListCategory;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Calls the server API (login, banner, news, notice and small-group lists)
 * and turns the JSON replies into maps and lists.
 */
public class WooriAppParser {
	private BufferedReader br;
	private Document doc;
	private HttpEntity entity;
	private DefaultHttpClient httpClient;
	private HttpGet httpGet;
	private HttpResponse response;
	private String result = new String();
	private String retstring = "";
	private Context mContext;
	private DocumentBuilder docBuilder;

	public WooriAppParser(Context context) {
		this.mContext = context;
		try {
			this.docBuilder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	public HashMap<String, String> login(String id, String pw) {
		String results = "";
		HashMap<String, String> resultData = new HashMap<String, String>();

		StringBuilder stringBuilder = new StringBuilder();
		String uri = WooriAppUtil.baseUrl+"/users/login?&pdb="
				+ WooriAppUtil.dbname + "&H=L&_id=" +
				URLEncoder.encode(String.valueOf(id)) + "&_pwd=" + URLEncoder.encode(String.valueOf(pw));
		HttpPost httpPost = new HttpPost(uri);

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		try {
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			response = httpClient.execute(httpPost);

			response.setHeader("User-Agent", "mobile");
			String cookieString = new String();
			CookieStore cookieStore = httpClient.getCookieStore();
			List<Cookie> cookies = cookieStore.getCookies();
			if (cookies.isEmpty()) {
				Log.e("TEST", "cookie is none");
			}

			CookieSyncManager.createInstance(mContext.getApplicationContext());
			CookieManager cookieManager = CookieManager.getInstance();

			for (Cookie cookie : cookies) {

				cookieString = cookie.getName() + "=" + cookie.getValue()
						+ "; path=" + cookie.getPath();
				Log.e("cookie", cookie.getName()
						+ "; path=" + cookie.getPath() + "; time="
						+ cookie.getExpiryDate());
				cookieManager.setCookie(cookie.getDomain(), cookieString);
				CookieSyncManager.getInstance().sync();
			}
			
			WooriAppUtil.setCookieManager(cookieStore);

			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			// convert inputstream to string
			if (entity != null) {
				results = convertInputStreamToString(inputStream);
			} else
				results = "";

		} catch (Exception e) {
			e.printStackTrace();
		}

		String message = stringBuilder.toString();
		Log.i("message", message);

		try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String messages = jsonmessage.getString("msg");

			resultData.put("error_code", error_code);
			resultData.put("error", errors);
			resultData.put("msg", messages);

			if (error_code.equals("10000") && errors.equals("success")) {
				String value = jsonmessage.getString("info");
				JSONObject subdata = new JSONObject(value);

				HashMap<String, String> temp_data = new HashMap<String, String>();
				temp_data.put("mid", subdata.getString("mid"));
				temp_data.put("isdel", subdata.getString("isdel"));
				temp_data.put("isused", subdata.getString("isused"));
				temp_data.put("level", subdata.getString("level"));
				temp_data.put("userid", subdata.getString("userid"));
				temp_data.put("name", subdata.getString("name"));

				temp_data.put("lat", subdata.getString("lat"));
				temp_data.put("lng", subdata.getString("lng"));
				temp_data.put("nicknm", subdata.getString("nicknm"));
				temp_data.put("profile_image",
						subdata.getString("profile_image"));
				temp_data.put("biz_image", subdata.getString("biz_image"));

				temp_data.put("isusepush", subdata.getString("isusepush"));
				temp_data.put("addr", subdata.getString("addr"));
				temp_data.put("user_category",
						subdata.getString("user_category"));
				temp_data.put("keylist", subdata.getString("keylist"));
				temp_data.put("biz_company", subdata.getString("biz_company"));

				temp_data.put("biz_category", subdata.getString("biz_category"));
				temp_data.put("biz_position", subdata.getString("biz_position"));
				temp_data.put("biz_cellnum", subdata.getString("biz_cellnum"));
				temp_data.put("biz_addr", subdata.getString("biz_addr"));
				temp_data.put("biz_addr2", subdata.getString("biz_addr2"));

				temp_data.put("conf_category",
						subdata.getString("conf_category"));
				temp_data.put("bizcate_name",
						subdata.getString("biz_categoryname"));
				temp_data.put("confcate_name",
						subdata.getString("conf_categoryname"));
				temp_data.put("profile_imageurl",
						subdata.getString("profile_imageurl"));
				temp_data.put("profile_imagethumburl",
						subdata.getString("profile_imagethumburl"));
				temp_data.put("biz_imagethumburl",
						subdata.getString("biz_imagethumburl"));
				temp_data.put("biz_imageresizeurl",
						subdata.getString("biz_imageresizeurl"));

				temp_data.put("usercate_name",
						subdata.getString("user_categoryname"));
				temp_data.put("biz_imageurl", subdata.getString("biz_imageurl"));
				temp_data.put("cellnum", subdata.getString("cellnum"));

				JSONObject appinfo = new JSONObject(
						jsonmessage.getString("appinfo"));
				temp_data.put("banners", appinfo.getString("banners")
						.toString());
				temp_data.put("banner_upload_path",
						appinfo.getString("banner_upload_path"));
				temp_data.put("unreadnewscount",
						appinfo.getString("unreadnewscount"));
				temp_data.put("representimg_name",
						appinfo.getString("representimg_name"));
				temp_data.put("logoimg_name", appinfo.getString("logoimg_name"));

				temp_data.put("reg_date", subdata.getString("reg_date"));

				resultData.putAll(temp_data);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			resultData.put("errorCode", "null");

		}
		return resultData;
	}
	
	public HashMap<String, String> getBannerList() {
		String results = "";
		HashMap<String, String> resultData = new HashMap<String, String>();

		StringBuilder stringBuilder = new StringBuilder();
		String uri = WooriAppUtil.baseUrl+"/board/getBannerList?&pdb="+WooriAppUtil.dbname;
		HttpPost httpPost = new HttpPost(uri);
		String cookie = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookie);
		try {
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			response = httpClient.execute(httpPost);

			response.setHeader("User-Agent", "mobile");
			CookieStore cookieStore = httpClient.getCookieStore();
			List<Cookie> cookies = cookieStore.getCookies();
			if (cookies.isEmpty()) {
				Log.e("TEST", "cookie is none");
			}

			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			// convert inputstream to string
			if (entity != null) {
				results = convertInputStreamToString(inputStream);
			} else
				results = "";

		} catch (Exception e) {
			e.printStackTrace();
		}

		String message = stringBuilder.toString();
		Log.i("message", message);

		try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");

			resultData.put("error_code", error_code);
			resultData.put("error", errors);

			if (error_code.equals("10000") && errors.equals("success")) {

				HashMap<String, String> temp_data = new HashMap<String, String>();

				JSONObject appinfo = new JSONObject(jsonmessage.getString("appinfo"));
				temp_data.put("banners", appinfo.getString("banners").toString());
				temp_data.put("banner_upload_path", appinfo.getString("banner_upload_path"));
				temp_data.put("representimg_name",appinfo.getString("representimg_name"));
				temp_data.put("logoimg_name", appinfo.getString("logoimg_name"));

				resultData.putAll(temp_data);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			resultData.put("errorCode", "null");

		}
		return resultData;
	}

	public ArrayList<HashMap<String, String>> newsList(String paging, String pper) {
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();

		StringBuilder stringBuilder = new StringBuilder();
		String uri = WooriAppUtil.baseUrl+"/newsalarm/index/?mydata=Y&page="
				+ paging + "&pper=" + pper;
		String cookie = WooriAppUtil.cookieString;

		HttpPost httpPost = new HttpPost(uri);
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookie);

		try {
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 100000);
			HttpConnectionParams.setSoTimeout(httpParams, 100000);
			response = httpClient.execute(httpPost);

			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			// convert inputstream to string
			if (entity != null) {
				results = convertInputStreamToString(inputStream);
			} else
				results = "";

		} catch (Exception e) {
			e.printStackTrace();
		}

		String message = stringBuilder.toString();
		Log.i("message", message);

		try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String total_page = jsonmessage.getString("total_page");
			String total_record = jsonmessage.getString("total_record");
			String user_image_url = jsonmessage
					.getString("userimage_thumburl");

			if (error_code.equals("10000") && errors.equals("success")) {

				String value = jsonmessage.getString("infos");

				JSONArray lists = new JSONArray(value);
				for (int i = 0; i < lists.length(); i++) {
					HashMap<String, String> temp_data = new HashMap<String, String>();

					JSONObject subdata = (JSONObject) lists.get(i);
					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("newstype", subdata.getString("newstype"));
					temp_data.put("userid", subdata.getString("userid"));
					temp_data.put("tablename", subdata.getString("tablename"));
					temp_data.put("bbs_group", subdata.getString("bbs_group"));

					temp_data.put("bbs_mid", subdata.getString("bbs_mid"));
					temp_data.put("bbs_type", subdata.getString("bbs_type"));
					temp_data.put("title", subdata.getString("title"));
					temp_data.put("writer", subdata.getString("writer"));
					temp_data.put("reg_date", subdata.getString("reg_date"));

					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("image_name", subdata.getString("image_name"));
					temp_data.put("name", subdata.getString("name"));
					temp_data.put("newsalarmusername",
							subdata.getString("newsalarmusername"));
					temp_data.put("imageurl", subdata.getString("imageurl"));

					temp_data.put("profile_image",
							subdata.getString("profile_image"));
					temp_data.put("isread", subdata.getString("isread"));
					temp_data.put("user_mid", subdata.getString("user_mid"));
					temp_data.put("userimage_thumburl", user_image_url);
					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);

					resultData.add(temp_data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	
	public ArrayList<HashMap<String, String>> noticeList(String paging, String pper) {
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();

		StringBuilder stringBuilder = new StringBuilder();
		String uri = WooriAppUtil.baseUrl+"/board/index/?" +
				"pt=bbs&pbbsgrp=0&isused=Y&isdel=N" +
				"&pdb="+ WooriAppUtil.dbname+
				"&page="+paging+"&pper="+pper;
		String cookie = WooriAppUtil.cookieString;

		HttpPost httpPost = new HttpPost(uri);
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookie);

		try {
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			response = httpClient.execute(httpPost);

			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			// convert inputstream to string
			if (entity != null) {
				results = convertInputStreamToString(inputStream);
			} else
				results = "";

		} catch (Exception e) {
			e.printStackTrace();
		}

		String message = stringBuilder.toString();
		Log.i("message", message);

		try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String pt = jsonmessage.getString("pt");
			String pbbsgrp = jsonmessage.getString("pbbsgrp");
			String total_page = jsonmessage.getString("total_page");
			String total_record = jsonmessage.getString("total_record");

			if (error_code.equals("10000") && errors.equals("success")) {

				String value = jsonmessage.getString("infos");

				JSONArray lists = new JSONArray(value);
				for (int i = 0; i < lists.length(); i++) {
					HashMap<String, String> temp_data = new HashMap<String, String>();

					JSONObject subdata = (JSONObject) lists.get(i);
					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("pt", pt);
					temp_data.put("pbbsgrp", pbbsgrp);
					temp_data.put("writer", subdata.getString("writer"));
					temp_data.put("title", subdata.getString("title"));
					
					temp_data.put("content", subdata.getString("content"));
					temp_data.put("hit", subdata.getString("hit"));
					temp_data.put("recommend", subdata.getString("recommend"));
					temp_data.put("likes", subdata.getString("likes"));
					temp_data.put("isdel", subdata.getString("isdel"));
					
					temp_data.put("isused", subdata.getString("isused"));
					temp_data.put("save_name", subdata.getString("save_name"));
					temp_data.put("name", subdata.getString("name"));

					temp_data.put("reg_date", subdata.getString("reg_date"));
					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);

					resultData.add(temp_data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	
	public ArrayList<HashMap<String, String>> smallGroupAllList(String searchValue,String paging, String pper) {
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();

		StringBuilder stringBuilder = new StringBuilder();
		String encodeSearchvalue = URLEncoder.encode(searchValue);
		String uri = WooriAppUtil.baseUrl+"/smallgroup/?"+"pdb="+WooriAppUtil.dbname+"&isdel=N&searchkey=title&searchvalue="+encodeSearchvalue+"&isused=Y&page="+paging+"&pper="+pper;
		
		String cookie = WooriAppUtil.cookieString;

		HttpPost httpPost = new HttpPost(uri);
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookie);

		try {
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			response = httpClient.execute(httpPost);

			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			// convert inputstream to string
			if (entity != null) {
				results = convertInputStreamToString(inputStream);
			} else
				results = "";

		} catch (Exception e) {
			e.printStackTrace();
		}

		String message = stringBuilder.toString();
		Log.i("message", message);

		try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String total_page = jsonmessage.getString("total_page");
			String total_record = jsonmessage.getString("total_record");
			String image_resizeurl = jsonmessage.getString("image_resizeurl");
			String image_url = jsonmessage.getString("image_originurl");
			

			if (error_code.equals("10000") && errors.equals("success")) {

				String value = jsonmessage.getString("infos");

				JSONArray lists = new JSONArray(value);
				for (int i = 0; i < lists.length(); i++) {
					HashMap<String, String> temp_data = new HashMap<String, String>();

					JSONObject subdata = (JSONObject) lists.get(i);
					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("sgroup_mid", subdata.getString("mid"));
					temp_data.put("writer", subdata.getString("writer"));
					temp_data.put("title", subdata.getString("title"));
					temp_data.put("table_id", subdata.getString("table_id"));
					
					temp_data.put("category_group_id", subdata.getString("category_group_id"));
					temp_data.put("content", subdata.getString("content"));
					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("isused", subdata.getString("isused"));
					temp_data.put("name", subdata.getString("name"));

					temp_data.put("istop", subdata.getString("istop"));
					temp_data.put("reg_date", subdata.getString("reg_date"));
					temp_data.put("isjoin", subdata.getString("isjoin"));
					temp_data.put("joinusers", subdata.getString("joinusers"));
					temp_data.put("isuseduser", subdata.getString("isuseduser"));

					temp_data.put("profile_image",subdata.getString("profile_image"));
					temp_data.put("image_resizeurl",image_resizeurl);
					temp_data.put("image_url",image_url);
					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);

					resultData.add(temp_data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}

	// 그룹 통신 메소드 구간
	// [소그룹 조회] 해당 검색 키값에 따른 그룹 리스트 - 해당 유저
	public ArrayList<HashMap<String, String>> smallGroupUserMyList( String search_value, String page, String size) {
		// result stays "" whenever the request fails. JSONObject("") then throws JSONException,
		// and the method returns an empty list. A caller cannot tell a network failure from zero
		// matches.
		String result 			= ""; 																								// result	
		ArrayList<HashMap<String, String>> resultData  = new ArrayList<HashMap<String, String>>();
		
		StringBuilder sb 		= null;
		String phpURL 			= "";
		HttpPost httppost 		= null;
		sb = new StringBuilder();
		// A null search_value throws here, outside the try, so the exception reaches the caller
		// and does not become an empty list.
		String encodedValueSearch = URLEncoder.encode(search_value);
		
		String search_key = "title";
		
		// [서버, 그룹 리스트 가져오는 URL ] - " POST " 방식 
		phpURL = WooriAppUtil.baseUrl+"/smallgroup/mysmallgrouplist_form/?pdb="+ WooriAppUtil.dbname +"&searchkey="+ search_key +"&searchvalue="+ encodedValueSearch +"&page="+ page +"&pper="+ size ;
		httppost = new HttpPost(phpURL);
		
		String cookie 		= WooriAppUtil.cookieString;		// 현재 COOKIE 값
		// A new client is made on each call, but it is stored in the shared field, as response is.
		// Two calls running at once on one instance overwrite each other's client and response.
		httpClient 		= new DefaultHttpClient();
		
		httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httppost.setHeader("Content-type", "application/xml");
		httppost.setHeader("Cookie",cookie);
		
		try {
			HttpParams url = httpClient.getParams();
			// Both the connect and the read timeouts are 12000 ms, i.e. 12 s. A timeout lands in
			// the catch below, and the method returns an empty result.
			HttpConnectionParams.setConnectionTimeout(url, 12000);
			HttpConnectionParams.setSoTimeout(url, 12000);
			
			response = httpClient.execute(httppost);
			
			response.setHeader("User-Agent","mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if (entity != null) {
				result = convertInputStreamToString(is);
			} 
			else {
				result = "";
			}
		} catch (Exception e) {    
			e.printStackTrace();
		}
		
		String message = sb.toString();
		Log.i("message", message);
		
		try {
			// Every key read before the success check is required. If total_page, total_record or
			// either image URL is missing, nothing is returned even when error_code is 10000.
			JSONObject jsonmessage 		= new JSONObject(result);
			// [필수]
			String error_code 			= jsonmessage.getString("error_code") ;   		// 에러코드 
			String error 				= jsonmessage.getString("error") ; 				// 에러메세지
			String error1 				= jsonmessage.getString("error") ; 				// pbbsgrp 값으로 전달
			
			String infos			 	= jsonmessage.getString("total_page") ; 		// 전체 페이지 수
			String infos6			 	= jsonmessage.getString("total_record") ; 		// 전체 레코드 수
			
			String image_url			= jsonmessage.getString("image_resizeurl") ; 	// 리사이즈 이미지 URL
			String image_url_origin	 	= jsonmessage.getString("image_originurl") ; 	// 원본 이미지 URL
			
			
			
			// Rows are built only when error_code is exactly "10000" and error is exactly
			// "success". Any other pair yields an empty list, and the server's error text is not
			// passed on.
			if (error_code.equals("10000") && error.equals("success")) {
				// [필수]
				String infos1 	= jsonmessage.getString("infos") ;		// 전송된 결과 값 문자열 (JSONArray format) 
				Log.d("SG", infos1.toString());
				
				JSONArray jsonarray = new JSONArray(infos1);			// 전송된 결과 값 문자열 (JSONArray format)
				
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> temp_data = new HashMap<String, String>();
					// Each array element must be a JSON object. Any other element throws
					// ClassCastException, which the JSONException catch does not handle, so it
					// reaches the caller.
					JSONObject subdata = (JSONObject) jsonarray.get(i);
					
					// getString throws on the first missing key and ends the loop. Rows already
					// added are still returned, so the list can be a shorter prefix of what the
					// server sent.
					temp_data.put("title", subdata.getString("title"));
					temp_data.put("table_id",subdata.getString("table_id"));
					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("sgroup_mid", subdata.getString("sgroup_mid"));
					temp_data.put("userid", subdata.getString("userid"));
					temp_data.put("reg_date", subdata.getString("reg_date"));
					temp_data.put("upd_date", subdata.getString("upd_date"));
					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("isused", subdata.getString("isused"));
					temp_data.put("level", subdata.getString("level"));
					temp_data.put("name", subdata.getString("name"));
					temp_data.put("name", subdata.getString("name"));
					temp_data.put("content", subdata.getString("content"));
					temp_data.put("joinusers", subdata.getString("joinusers"));
					temp_data.put("profile_image", subdata.getString("profile_image"));
					
					temp_data.put("image_resizeurl", image_url);
					temp_data.put("image_url", image_url_origin);
					
					// The page totals are copied into every row because the list is the only
					// return value. When the list is empty, the totals are not available to the
					// caller.
					temp_data.put("total_page", infos);
					temp_data.put("total_record", infos6);
					
					// Each row's "pbbsgrp" holds the top-level "error" string read above.
					temp_data.put("pbbsgrp", error1);
					
					resultData.add(temp_data);
				}
			}
		} catch (JSONException e) {	
			e.printStackTrace();
		}           
		return resultData;
	}	
	
	
	// [소그룹 상세보기] - 유저 리스트
	public ArrayList<HashMap<String, String>> smallGroupUserList( String str_group_id, String str_group_table_id) {
		String result 			= ""; 																								// result	
		ArrayList<HashMap<String, String>> resultData  = new ArrayList<HashMap<String, String>>();
		
		StringBuilder sb 		= null;
		String phpURL 			= "";
		HttpPost httppost 		= null;
		sb = new StringBuilder();
		// [서버, 그룹 유저 리스트 가져오는 URL ] - " POST " 방식 
		phpURL = WooriAppUtil.baseUrl+ "/smallgroup/userlist_view/?sgroup_mid="+ str_group_id +"&table_id="+ str_group_table_id ;
		httppost = new HttpPost(phpURL);
		
		String cookie 		= WooriAppUtil.cookieString;		// 현재 COOKIE 값
		httpClient 		= new DefaultHttpClient();
		
		httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httppost.setHeader("Content-type", "application/xml");
		httppost.setHeader("Cookie",cookie);
		
		try {
			HttpParams url = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(url, 12000);
			HttpConnectionParams.setSoTimeout(url, 12000);
			
			response = httpClient.execute(httppost);
			
			response.setHeader("User-Agent","mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if (entity != null) {
				result = convertInputStreamToString(is);
			} 
			else {
				result = "";
			}
		} catch (Exception e) {    
			e.printStackTrace();
		}
		
		String message = sb.toString();
		Log.i("message", message);
		
		// ::: 전송 결과 JSON String parsing
		/*
		 * 각 결과값의 의미 
		 * 
		 * infos :> 전송된 결과 값 문자열 (JSONArray format) (필수)
		 * error :> 에러 메세지(필수)
		 * error_code :> 에러 코드(필수)
		 * 
		 * */
		try {
			JSONObject jsonmessage 		= new JSONObject(result);
			// [필수]
			String error_code 			= jsonmessage.getString("error_code") ;   		// 에러코드 
			String error 				= jsonmessage.getString("error") ; 				// 에러메세지
			String error1 				= jsonmessage.getString("msg") ; 				// 메세지
			
			// msg is read before the success check, so a response without "msg" returns an empty
			// list even on success.
			if (error_code.equals("10000") && error.equals("success")) {
				// [필수]
				String infos 	= jsonmessage.getString("infos") ;		// 전송된 결과 값 문자열 (JSONArray format) 

				JSONArray jsonarray = new JSONArray(infos);			// 전송된 결과 값 문자열 (JSONArray format)
				
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> temp_data = new HashMap<String, String>();
					// A non-object element throws ClassCastException, which is not caught here.
					JSONObject subdata = (JSONObject) jsonarray.get(i);
					
					// A missing key stops the loop, and the rows built so far are returned.
					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("sgroup_mid", subdata.getString("sgroup_mid"));
					temp_data.put("table_id", subdata.getString("table_id"));
					temp_data.put("userid", subdata.getString("userid"));
					temp_data.put("reg_date", subdata.getString("reg_date"));
					temp_data.put("upd_date", subdata.getString("upd_date"));
					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("isused", subdata.getString("isused"));
					temp_data.put("level", subdata.getString("level"));
					
					resultData.add(temp_data);
				}
			}
		} catch (JSONException e) {	
			e.printStackTrace();
		}           
		return resultData;
	}	
	
	// [소그룹 초대] - 초대 수락하기
	public HashMap<String, String> smallGroupInvitationConfirm( String str_group_id, String str_group_table_id, String str_group_mid, String msg ) {
		String result 			= ""; 																								// result	
		HashMap<String, String> resultData  = new HashMap<String, String>();
		
		StringBuilder sb 		= null;
		String phpURL 			= "";
		HttpPost httppost 		= null;
		sb = new StringBuilder();
		// [서버, 초대 수락 URL ] - " POST " 방식 
		phpURL = WooriAppUtil.baseUrl + "/invitation/inviteaccept/?sgroup_mid="+ str_group_id +"&table_id="+ str_group_table_id +"&mid="+ str_group_mid;
		httppost = new HttpPost(phpURL);
		
		String cookie 		= WooriAppUtil.cookieString;		// 현재 COOKIE 값
		httpClient 		= new DefaultHttpClient();
		
		httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httppost.setHeader("Content-type", "application/xml");
		httppost.setHeader("Cookie",cookie);
		
		try {
			HttpParams url = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(url, 12000);
			HttpConnectionParams.setSoTimeout(url, 12000);
			
			response = httpClient.execute(httppost);
			
			response.setHeader("User-Agent","mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if (entity != null) {
				result = convertInputStreamToString(is);
			} 
			else {
				result = "";
			}
		} catch (Exception e) {    
			e.printStackTrace();
		}
		
		String message = sb.toString();
		Log.i("message", message);
		
		// ::: 전송 결과 JSON String parsing
		/*
		 * 각 결과값의 의미 
		 * 
		 * error :> 에러 메세지(필수)
		 * error_code :> 에러 코드(필수)
		 * 
		 * */
		try {
			// The returned map holds only "error" and "error_code". It is empty when the request
			// or the parse fails, so callers must handle missing keys.
			JSONObject jsonmessage 		= new JSONObject(result);
			// [필수]
			String error_code 			= jsonmessage.getString("error_code") ;   		// 에러코드 
			String error 				= jsonmessage.getString("error") ; 				// 에러메세지
			
			resultData.put("error", error);
			resultData.put("error_code", error_code);           
		} catch (JSONException e) {	
			e.printStackTrace();
		}           
		return resultData;
	}	
	
	// [소그룹 상세보기] - 그룹 가입하기
	public HashMap<String, String> smallGroupJoin( String str_group_id, String str_group_table_id, String msg ) {
		String result 			= ""; 																								// result	
		HashMap<String, String> resultData  = new HashMap<String, String>();
		
		StringBuilder sb 		= null;
		String phpURL 			= "";
		HttpPost httppost 		= null;
		sb = new StringBuilder();
		// [서버, 그룹 가입 URL ] - " POST " 방식 
		phpURL = WooriAppUtil.baseUrl + "/smallgroup/join/?sgroup_mid="+ str_group_id +"&table_id="+ str_group_table_id;
		httppost = new HttpPost(phpURL);
		
		String cookie 		= WooriAppUtil.cookieString;		// 현재 COOKIE 값
		httpClient 		= new DefaultHttpClient();
		
		httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httppost.setHeader("Content-type", "application/xml");
		httppost.setHeader("Cookie",cookie);
		
		try {
			HttpParams url = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(url, 12000);
			HttpConnectionParams.setSoTimeout(url, 12000);
			
			response = httpClient.execute(httppost);
			
			response.setHeader("User-Agent","mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if (entity != null) {
				result = convertInputStreamToString(is);
			} 
			else {
				result = "";
			}
		} catch (Exception e) {    
			e.printStackTrace();
		}
		
		String message = sb.toString();
		Log.i("message", message);
		
		// ::: 전송 결과 JSON String parsing
		/*
		 * 각 결과값의 의미 
		 * 
		 * error :> 에러 메세지(필수)
		 * error_code :> 에러 코드(필수)
		 * 
		 * */
		try {
			JSONObject jsonmessage 		= new JSONObject(result);
			// [필수]
			String error_code 			= jsonmessage.getString("error_code") ;   		// 에러코드 
			String error 				= jsonmessage.getString("error") ; 				// 에러메세지
			
			resultData.put("error", error);
			resultData.put("error_code", error_code);           
		} catch (JSONException e) {	
			e.printStackTrace();
		}           
		return resultData;
	}	
	
	
	// [소그룹 상세보기 - 그룹 탈퇴]
	public HashMap<String, String> smallGroupLeave( String str_group_id, String str_group_table_id, String msg ) {
		String result 			= ""; 																								// result	
		HashMap<String, String> resultData  = new HashMap<String, String>();
		
		StringBuilder sb 		= null;
		String phpURL 			= "";
		HttpPost httppost 		= null;
		sb = new StringBuilder();
		// [서버, 그룹 탈퇴 URL ] - " POST " 방식 
		phpURL = WooriAppUtil.baseUrl+ "/smallgroup/leave/?mid="+ str_group_id +"&pbbsgrp="+ str_group_table_id;
		httppost = new HttpPost(phpURL);
		
		String cookie 		= WooriAppUtil.cookieString;		// 현재 COOKIE 값
		httpClient 		= new DefaultHttpClient();
		
		httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httppost.setHeader("Content-type", "application/xml");
		httppost.setHeader("Cookie",cookie);
		
		try {
			HttpParams url = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(url, 12000);
			HttpConnectionParams.setSoTimeout(url, 12000);
			
			response = httpClient.execute(httppost);
			
			response.setHeader("User-Agent","mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if (entity != null) {
				result = convertInputStreamToString(is);
			} 
			else {
				result = "";
			}
		} catch (Exception e) {    
			e.printStackTrace();
		}
		
		String message = sb.toString();
		Log.i("message", message);
		
		// ::: 전송 결과 JSON String parsing
		/*
		 * 각 결과값의 의미 
		 * 
		 * error :> 에러 메세지(필수)
		 * error_code :> 에러 코드(필수)
		 * 
		 * */
		try {
			// An empty map means the call failed before a valid JSON reply was read.
			JSONObject jsonmessage 		= new JSONObject(result);
			// [필수]
			String error_code 			= jsonmessage.getString("error_code") ;   		// 에러코드 
			String error 				= jsonmessage.getString("error") ; 				// 에러메세지
			
			resultData.put("error", error);
			resultData.put("error_code", error_code);           
		} catch (JSONException e) {	
			e.printStackTrace();
		}           
		return resultData;
	}
	
	
	
	
	// [그룹 만들기 - [소그룹 생성]
	public HashMap<String, String> smallGroupCreate( String str_title, String str_content, String str_group_table_id, HashMap<Integer, String> arr_str_paths ) {
		String result 			= ""; 																								// result	
		HashMap<String, String> resultData  = new HashMap<String, String>();
		// Title and content are percent-encoded with the platform default charset before being put
		// in the multipart body, so the server gets encoded text, e.g. "a b&c" arrives as
		// "a+b%26c". A null title or content throws here, outside the try, and the exception
		// reaches the caller.
		String str_encoded_title = URLEncoder.encode(str_title);
		String str_encoded_content = URLEncoder.encode(str_content);
		
		StringBuilder sb 		= null;
		String phpURL 			= "";
		HttpPost httppost 		= null;
		sb = new StringBuilder();
		// [서버, 소그룹 생성 URL ] - " POST " 방식 (multipart)
		phpURL = WooriAppUtil.baseUrl + "/smallgroup/write/";
		httppost = new HttpPost(phpURL);
		
		String cookie 		= WooriAppUtil.cookieString;		// 현재 COOKIE 값
		httpClient 		= new DefaultHttpClient();
		
		httppost.setHeader("Connection", "Keep-Alive");
		httppost.setHeader("Accept-Charset", "UTF-8");
		httppost.setHeader("ENCTYPE", "multipart/form-data");
		httppost.setHeader("Cookie",cookie);
		
		try {
			// BROWSER_COMPATIBLE mode writes the part headers in the form a browser sends for a
			// file upload form.
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			StringBody sb_title = new StringBody(str_encoded_title );
			reqEntity.addPart("title", sb_title);
			
			StringBody sb_content = new StringBody(str_encoded_content);
			reqEntity.addPart("content", sb_content);
			
			
			// ::::::STEP : 업로드 할 파일들 업로드 하기 
			if( arr_str_paths.size() == 0 ){
				// 파일이 없을 경우에는 "null" 문자열 값으로 전송 하도록 한다. 
				reqEntity.addPart( "files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
			}
			else {		
				// TreeMap copies the caller's map so that files are appended in ascending key
				// order. Every file goes under the same part name "files[]", so the server
				// receives them as one array, and the key order becomes the array order.
				TreeMap<Integer, String> treemap = new TreeMap<Integer, String>(arr_str_paths);
				Iterator<Integer> iteratorKey = treemap.keySet().iterator();
				
				while(iteratorKey.hasNext()){
					Integer key = iteratorKey.next();
					
					File file = new File( treemap.get(key) );
					FileBody fileBody = new FileBody(file);
					reqEntity.addPart( "files[]", fileBody);
				}
			}
			httppost.setEntity(reqEntity);
			
			
			HttpParams url = httpClient.getParams();
			// Uploads get 100000 ms, i.e. 100 s, for the connect and read timeouts, against 12 s
			// for the plain requests, since the body may carry several files.
			HttpConnectionParams.setConnectionTimeout(url, 100000);
			HttpConnectionParams.setSoTimeout(url, 100000);
			
			response = httpClient.execute(httppost);
			
			response.setHeader("User-Agent","mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if (entity != null) {
				result = convertInputStreamToString(is);
			} 
			else {
				result = "";
			}
		} catch (Exception e) {    
			e.printStackTrace();
		}
		
		String message = sb.toString();
		Log.i("message", message);
		
		// ::: 전송 결과 JSON String parsing
		/*
		 * 각 결과값의 의미 
		 * 
		 * error :> 에러 메세지(필수)
		 * error_code :> 에러 코드(필수)
		 * 
		 * */
		try {
			// An empty map means the upload or the parse failed. Otherwise the server's error_code
			// and error are passed through unchanged, without checking for "10000".
			JSONObject jsonmessage 		= new JSONObject(result);
			// [필수]
			String error_code 			= jsonmessage.getString("error_code") ;   		// 에러코드 
			String error 				= jsonmessage.getString("error") ; 				// 에러메세지
			
			resultData.put("error", error);
			resultData.put("error_code", error_code);           
		} catch (JSONException e) {	
			e.printStackTrace();
		}           
		return resultData;
	}	
	
	// [그룹 만들기 - [소그룹 편집]
	public HashMap<String, String> smallGroupEdit( String str_title, String str_content, String str_group_table_id, HashMap<Integer, String> arr_str_paths, String str_mid ) {
		String result 			= ""; 																								// result	
		HashMap<String, String> resultData = new HashMap<String, String>();
		// A null title or content throws here, before any request is made, and the exception
		// reaches the caller.
		String str_encoded_title = URLEncoder.encode(str_title);
		String str_encoded_content = URLEncoder.encode(str_content);
		
		StringBuilder sb 		= null;
		String phpURL 			= "";
		HttpPost httppost 		= null;
		sb = new StringBuilder();
		// [서버, 소그룹 편집 URL ] - " POST " 방식 (multipart)
		phpURL = WooriAppUtil.baseUrl + "/smallgroup/edit/";
		httppost = new HttpPost(phpURL);
		
		String cookie 		= WooriAppUtil.cookieString;		// 현재 COOKIE 값
		httpClient 		= new DefaultHttpClient();
		
		httppost.setHeader("Connection", "Keep-Alive");
		httppost.setHeader("Accept-Charset", "UTF-8");
		httppost.setHeader("ENCTYPE", "multipart/form-data");
		httppost.setHeader("Cookie",cookie);
		
		try {
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			// mid is sent as is, without the URL encoding applied to title and content.
			StringBody sb_mid = new StringBody(str_mid);
			reqEntity.addPart("mid", sb_mid);
			
			StringBody sb_title = new StringBody(str_encoded_title );
			reqEntity.addPart("title", sb_title);
			
			StringBody sb_content = new StringBody(str_encoded_content);
			reqEntity.addPart("content", sb_content);
			
			
			// ::::::STEP : 업로드 할 파일들 업로드 하기 
			if( arr_str_paths.size() == 0 ){
				// 파일이 없을 경우에는 "null" 문자열 값으로 전송 하도록 한다. 
				reqEntity.addPart( "files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
			}
			else {		
				// The keys are sorted here as in create, so the files arrive in the "files[]"
				// array in ascending key order.
				TreeMap<Integer, String> treemap = new TreeMap<Integer, String>(arr_str_paths);
				Iterator<Integer> iteratorKey = treemap.keySet().iterator();
				
				while(iteratorKey.hasNext()){
					Integer key = iteratorKey.next();
					
					File file = new File( treemap.get(key) );
					FileBody fileBody = new FileBody(file);
					reqEntity.addPart( "files[]", fileBody);
				}
			}
			httppost.setEntity(reqEntity);
			
			
			HttpParams url = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(url, 100000);
			HttpConnectionParams.setSoTimeout(url, 100000);
			
			response = httpClient.execute(httppost);
			
			response.setHeader("User-Agent","mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if (entity != null) {
				result = convertInputStreamToString(is);
			} 
			else {
				result = "";
			}
		} catch (Exception e) {    
			e.printStackTrace();
		}
		
		String message = sb.toString();
		Log.i("message", message);
		
		// ::: 전송 결과 JSON String parsing
		/*
		 * 각 결과값의 의미 
		 * 
		 * infos :> 편집된 그룹 정보 (JSONObject format) (필수)
		 * error :> 에러 메세지(필수)
		 * error_code :> 에러 코드(필수)
		 * 
		 * */
		try {
			System.out.println("edit result :: "+result);
			// error and error_code are stored before "infos" is read. If "infos" or one of its
			// keys is missing, the map still holds those two but has no title, content or
			// profile_image.
			JSONObject jsonmessage 		= new JSONObject(result);
			// [필수]
			String error_code 			= jsonmessage.getString("error_code") ;   		// 에러코드 
			String error 				= jsonmessage.getString("error") ; 				// 에러메세지
			
			resultData.put("error", error);
			resultData.put("error_code", error_code);
			
			// Here "infos" must be a JSON object, not the array string that the list calls parse.
			JSONObject infos = jsonmessage.getJSONObject("infos");
			
			String title 	= infos.getString("title");
			String content 	= infos.getString("content");
			String profile_image	= infos.getString("profile_image");
			
			resultData.put("title", title);
			resultData.put("content", content);
			resultData.put("profile_image", profile_image);
		} catch (JSONException e) {	
			e.printStackTrace();
		}           
		return resultData;
	}	
	
	
	// 초대된 그룹 리스트 보여주는 메소드
	public ArrayList<HashMap<String, String>> smallGroupInvitationList( String page, String size) {
		String result 			= ""; 																								// result	
		ArrayList<HashMap<String, String>> resultData  = new ArrayList<HashMap<String, String>>();
		
		StringBuilder sb 		= null;
		String phpURL 			= "";
		HttpPost httppost 		= null;
		sb = new StringBuilder();
		// [서버, 초대 리스트 가져오는 URL ] - " POST " 방식 
		phpURL = WooriAppUtil.baseUrl+"/invitation?invited=Y&page="+ page +"&pper="+ size ;
		httppost = new HttpPost(phpURL);
		
		String cookie 		= WooriAppUtil.cookieString;		// 현재 COOKIE 값
		httpClient 		= new DefaultHttpClient();
		
		httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httppost.setHeader("Content-type", "application/xml");
		httppost.setHeader("Cookie",cookie);
		
		try {
			HttpParams url = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(url, 12000);
			HttpConnectionParams.setSoTimeout(url, 12000);
			
			response = httpClient.execute(httppost);
			
			response.setHeader("User-Agent","mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if (entity != null) {
				result = convertInputStreamToString(is);
			} 
			else {
				result = "";
			}
		} catch (Exception e) {    
			e.printStackTrace();
		}
		
		String message = sb.toString();
		Log.i("message", message);
		
		// ::: 전송 결과 JSON String parsing
		/*
		 * 각 결과값의 의미 
		 * 
		 * infos :> 전송된 결과 값 문자열 (JSONArray format) (필수)
		 * error :> 에러 메세지(필수)
		 * error_code :> 에러 코드(필수)
		 * 
		 * */
		try {
			JSONObject jsonmessage 		= new JSONObject(result);
			// [필수]
			String error_code 			= jsonmessage.getString("error_code") ;   		// 에러코드 
			String error 				= jsonmessage.getString("error") ; 				// 에러메세지
			
			// Both totals are required. If either is missing, the result is an empty list,
			// whatever error_code says.
			String infos			 	= jsonmessage.getString("total_page") ; 		// 전체 페이지 수
			String infos6			 	= jsonmessage.getString("total_record") ; 		// 전체 레코드 수
			
			// Only the exact pair "10000"/"success" fills the list.
			if (error_code.equals("10000") && error.equals("success")) {
				// [필수]
				String infos1 	= jsonmessage.getString("infos") ;		// 전송된 결과 값 문자열 (JSONArray format) 
				
				JSONArray jsonarray = new JSONArray(infos1);			// 전송된 결과 값 문자열 (JSONArray format)
				
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> temp_data = new HashMap<String, String>();
					// A non-object element throws ClassCastException, which reaches the caller.
					JSONObject subdata = (JSONObject) jsonarray.get(i);
					
					// A missing key ends the loop, keeping the rows built so far.
					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("tousernm", subdata.getString("tousernm"));
					temp_data.put("callusernm", subdata.getString("callusernm"));
					temp_data.put("table_id",subdata.getString("table_id"));
					temp_data.put("title", subdata.getString("title"));
					temp_data.put("sgroup_mid", subdata.getString("sgroup_mid"));
					temp_data.put("userid", subdata.getString("userid"));
					temp_data.put("to_userid", subdata.getString("to_userid"));
					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("isused", subdata.getString("isused"));
					temp_data.put("reg_date", subdata.getString("reg_date"));
					
					
					// The page totals are repeated in every row and are not returned when there
					// are no rows.
					temp_data.put("total_page", infos);
					temp_data.put("total_record", infos6);
					
					resultData.add(temp_data);
				}
			}
		} catch (JSONException e) {	
			e.printStackTrace();
		}           
		return resultData;
	}

	/**
	 * 스마트보드방 초대 삭제
	 * 
	 */
	public HashMap<String, String> smallGroupInvitationDelete(String mid,String paging) {
		// HttpClient 인스턴스를 생성합니다.
		// HttpPost 방식으로 접근합니다.
		String a_id = mid;
		String result = "";
		HashMap<String,String> resultData = new HashMap<String, String>();;
		
		StringBuilder builder = new StringBuilder();
		
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/invitation/delete/?mid="+a_id);
		String session_id = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", session_id);
		
		try {
			HttpParams params = httpClient.getParams();
			// 12000 ms gives 12 seconds each for connecting and for waiting on data. A timeout is
			// caught below, leaving result as "".
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			
			// The cast only selects the HttpClient interface method. DefaultHttpClient already
			// implements it.
			response = ((HttpClient) httpClient).execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
	        InputStream stream = entity.getContent();
	        if(entity != null){
	        	result = convertInputStreamToString(stream);
	        } else {
	        	result = "";
	        }
	        
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		String message = builder.toString();
        Log.i("message", message);
        
		try {
			// result is empty or non-JSON text on failure. The JSONException is caught, and
			// resultData is returned with no "error" or "error_code" keys, so callers must check
			// for missing keys as well as the code value.
			JSONObject jsonmessage = new JSONObject(result);
			
			// getString throws if either key is absent. error_code is put only when both keys
			// exist, because the puts come after both reads.
			String error_code = jsonmessage.getString("error_code"); // 에러코드
			String errors = jsonmessage.getString("error"); // success
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A map with no keys means the request or the parsing failed. It does not mean success.
		return resultData;
	}
	
	/**
	 * 스마트 보드 게시판 초대 하기
	 * 
	 */
	public HashMap<String, String> smallGroupInvitation(String sgroup_mid, String sgroup_title, String table_id ,String to_userid,String to_userid_name) {
		// HttpClient 인스턴스를 생성합니다.
		// HttpPost 방식으로 접근합니다.
		String smallgroup_mid = sgroup_mid;
		String smallgroup_title = sgroup_title;
		
		// The title and the user name are encoded with the single-argument URLEncoder.encode,
		// which uses the platform's default charset. For example, a space becomes "+" and
		// non-ASCII text becomes %XX bytes.
		smallgroup_title = URLEncoder.encode(smallgroup_title);
		to_userid_name = URLEncoder.encode(to_userid_name);
		
		String result = "";
		HashMap<String,String> resultData = new HashMap<String, String>();;
		
		StringBuilder builder = new StringBuilder();
		
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/invitation/write/?sgroup_mid="+smallgroup_mid+"&sgroup_title="+smallgroup_title+"&table_id="+table_id+"&to_userid="+to_userid+"&to_useridname="+to_userid_name);
		String session_id = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", session_id);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			
			response = ((HttpClient) httpClient).execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
	        InputStream stream = entity.getContent();
	        if(entity != null){
	        	result = convertInputStreamToString(stream);
	        } else {
	        	result = "";
	        }
	        
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		String message = builder.toString();
        Log.i("message", message);
        
		try {
			JSONObject jsonmessage = new JSONObject(result);
			
			String error_code = jsonmessage.getString("error_code"); // 에러코드
			String errors = jsonmessage.getString("error"); // success
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// As with the delete call, an empty map signals that no usable server reply was received.
		return resultData;
	}
	
	public HashMap<String, ArrayList<HashMap<String,String>>> smallGroupViewBoardList(String board_id, String table_id,String search_key,String paging,String p_per) {
		// HttpClient 인스턴스를 생성합니다.
		// HttpPost 방식으로 접근합니다.
		String a_id = board_id;
		String result = "";
		HashMap<String, ArrayList<HashMap<String,String>>> resultData = new HashMap<String, ArrayList<HashMap<String,String>>>();
		
		StringBuilder builder = new StringBuilder();
		// search_key goes into the query string, so it is encoded here. A null search_key throws
		// before any request is made.
		search_key = URLEncoder.encode(search_key);
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/smallgroupboard/index/?pbbsgrp="+a_id+"&table_id="+table_id+"&isdel=N&searchvalue="+search_key+"&page="+paging+"&searchkey=content&pper="+p_per);
		String session_id = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", session_id);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			
			response = ((HttpClient) httpClient).execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
	        InputStream stream = entity.getContent();
	        if(entity != null){
	        	result = convertInputStreamToString(stream);
	        } else {
	        	result = "";
	        }
	        
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		String message = builder.toString();
        Log.i("message", message);
        
		try {
			// Holds totalusers, isjoin and isuseduser as the only element of the "info" list, so
			// callers read info.get(0).
			HashMap<String,String> info_temp_data = new HashMap<String,String>();
			JSONObject jsonmessage = new JSONObject(result);
			
			String error_code = jsonmessage.getString("error_code"); // 에러코드
			String errors = jsonmessage.getString("error"); // success
			String image_originurl = jsonmessage.getString("image_originurl"); // 원본 이미지 주소
			String image_resizeurl = jsonmessage.getString("image_resizeurl"); // 썸네일 이미지 주소
			String userimage_thumburl = jsonmessage.getString("userimage_thumburl"); // user 썸네일 이미지 주소
			String total_page = jsonmessage.getString("total_page"); // 총 페이지 수
			String total_record = jsonmessage.getString("total_record"); // 총 게시글 수
			String totalusers = jsonmessage.getString("totalusers");
			String isjoin = jsonmessage.getString("isjoin");
			String isuseduser = jsonmessage.getString("isuseduser");
			
			info_temp_data.put("totalusers", totalusers);
			info_temp_data.put("isjoin", isjoin);
			info_temp_data.put("isuseduser", isuseduser);
			
			ArrayList<HashMap<String,String>> info = new ArrayList<HashMap<String,String>>();
			ArrayList<HashMap<String,String>> rows = new ArrayList<HashMap<String,String>>();
			
			info.add(info_temp_data);
			
			// Rows are read only when error_code is "10000" and error is "success". Otherwise
			// "row" is an empty list, while "info" still holds the room counters.
			if(error_code.equals("10000") && errors.equals("success")){
				String rowdata = jsonmessage.getString("infos");
				// json 파싱
				JSONArray lists = new JSONArray(rowdata);
			
				for(int i = 0 ; i < lists.length() ; i++){
					HashMap<String,String> temp_data = new HashMap<String,String>();
					JSONObject subdata = (JSONObject) lists.get(i);
					temp_data.put("mid", subdata.getString("mid")); // 게시글 uid
					temp_data.put("writer", subdata.getString("writer")); // 글쓴이
					temp_data.put("title", subdata.getString("title")); // 글 제목
					temp_data.put("content", subdata.getString("content")); // 글 내용
					temp_data.put("hit", subdata.getString("hit")); // 읽은수
					temp_data.put("recommend", subdata.getString("recommend")); // 추천수
					temp_data.put("likes", subdata.getString("likes")); // 좋아요
					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("isused", subdata.getString("isused"));
					temp_data.put("save_name", subdata.getString("save_name")); // 첨부 이미지 원본
					temp_data.put("name", subdata.getString("name")); 
					temp_data.put("reg_date", subdata.getString("reg_date")); // 등록일
					temp_data.put("bbs_group", subdata.getString("bbs_group")); // 게시판 이름
					temp_data.put("category_group_id", subdata.getString("category_group_id")); // 스마트 보드 게시판 uid
					temp_data.put("comment_count", subdata.getString("comment_count")); // 댓글 수
					temp_data.put("profile_image", subdata.getString("profile_image")); // 작성자 이미지
					temp_data.put("image_url", image_originurl); // 첨부 파일 이미지 주소
					temp_data.put("profileimage_url", userimage_thumburl); // 작성자 이미지 썸네일 주소
					temp_data.put("image_resizeurl", image_resizeurl); // 첨부 파일 이미지 썸네일 주소
					temp_data.put("lat", subdata.getString("lat"));
					temp_data.put("lng", subdata.getString("lng"));
					temp_data.put("addr", subdata.getString("addr"));
					// Page-wide values (totalusers, total_page, total_record and the image base
					// URLs) are copied into every row, so a single row is enough to drive paging
					// and image loading.
					temp_data.put("totalusers", totalusers); // 스마트보드 방 참여자 수
					temp_data.put("total_page", total_page); // 총 페이지 수
					temp_data.put("total_record", total_record); // 총 등록된 글 수
					
					rows.add(temp_data);
				}
			}
			
			// Both keys are added only after every getString above has succeeded. If any
			// page-level or row-level key is missing, the JSONException skips these puts and the
			// caller gets a map with neither "info" nor "row".
			resultData.put("info", info);
			resultData.put("row", rows);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Callers should check that "row" is present before reading it. Only a fully parsed
		// response has both keys.
		return resultData;
	}

	/*
	 *  게시판 추천하기 API
	 * 
	 */
	public HashMap<String, String> boardRecommend(String bbs_type,String board_id, String uid) {
		// HttpClient 인스턴스를 생성합니다.
		// HttpPost 방식으로 접근합니다.
		String a_id = board_id;
		String u_id = uid;
		String type = bbs_type;
		String result = "";
		HashMap<String,String> resultData = new HashMap<String, String>();;
		
		StringBuilder builder = new StringBuilder();
		
		// pt selects the board type and pbbsgrp the board. mid is the post whose recommend count
		// is touched.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/board/touchrecommend/?pt="+type+"&pbbsgrp="+a_id+"&mid="+u_id);
		String session_id = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", session_id);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			
			response = ((HttpClient) httpClient).execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
	        InputStream stream = entity.getContent();
	        if(entity != null){
	        	result = convertInputStreamToString(stream);
	        } else {
	        	result = "";
	        }
	        
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		String message = builder.toString();
        Log.i("message", message);
        
		try {
			JSONObject jsonmessage = new JSONObject(result);
			
			String error_code = jsonmessage.getString("error_code"); // 에러코드
			String errors = jsonmessage.getString("error"); // success
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Same contract as the other single-result calls: an empty map on failure, otherwise
		// "error" and "error_code" as strings.
		return resultData;
	}
	
	/*
	 *  게시판 추천하기 API
	 * 
	 */
	public HashMap<String, String> smallGroupViewBoardRecommend(String board_id,String table_id, String uid,String paging) {
		// HttpClient 인스턴스를 생성합니다.
		// HttpPost 방식으로 접근합니다.
		String a_id = board_id;
		String u_id = uid;
		String result = "";
		HashMap<String,String> resultData = new HashMap<String, String>();;
		
		StringBuilder builder = new StringBuilder();
		
		// table_id identifies the smart board room, unlike boardRecommend, which sends pt.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/smallgroupboard/touchrecommend/?table_id="+ table_id+"&pbbsgrp="+a_id+"&mid="+u_id);
		String session_id = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", session_id);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			
			response = ((HttpClient) httpClient).execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
	        InputStream stream = entity.getContent();
	        if(entity != null){
	        	result = convertInputStreamToString(stream);
	        } else {
	        	result = "";
	        }
	        
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		String message = builder.toString();
        Log.i("message", message);
        
		try {
			JSONObject jsonmessage = new JSONObject(result);
			
			String error_code = jsonmessage.getString("error_code"); // 에러코드
			String errors = jsonmessage.getString("error"); // success
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultData;
	}
	
	// 우리의 이벤트
	public ArrayList<HashMap<String,String>> eventList(String paging,String board_group_type,String date) {
		// HttpClient 인스턴스를 생성합니다.
		// HttpPost 방식으로 접근합니다.
		String type = board_group_type;
		String result = "";
		ArrayList<HashMap<String,String>> resultData = new ArrayList<HashMap<String,String>>();
		
		StringBuilder builder = new StringBuilder();
		
		// pbbsgrp=1 with month=date limits the list to one month. dbname comes from WooriAppUtil
		// and must already be set when this runs.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/board/index/?pt="+type+"&pbbsgrp=1&isused=Y&isdel=N&month="+date+"&pdb="+WooriAppUtil.dbname);
		String session_id = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", session_id);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			
			response = ((HttpClient) httpClient).execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
	        InputStream stream = entity.getContent();
	        if(entity != null){
	        	result = convertInputStreamToString(stream);
	        } else {
	        	result = "";
	        }
	        
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		String message = builder.toString();
        Log.i("message", message);
        
		try {
			JSONObject jsonmessage = new JSONObject(result);
			
			String error_code = jsonmessage.getString("error_code"); // 에러코드
			String errors = jsonmessage.getString("error"); // success
			// The value is discarded, but getString still throws if "msg" is absent, which makes
			// "msg" a required key for the list to be read at all.
			jsonmessage.getString("msg");
			String userimage_thumburl = jsonmessage.getString("userimage_thumburl");
			
			// pt and pbbsgrp are read once from the top level and then stamped on every row, so a
			// row can be opened without the list context.
			String pt = jsonmessage.getString("pt"); // 타입 
			String pbbsgrp = jsonmessage.getString("pbbsgrp"); // 게시판 ID
			
			if(error_code.equals("10000") && errors.equals("success")){
				String rowdata = jsonmessage.getString("infos");
				// json 파싱
				JSONArray lists = new JSONArray(rowdata);
			
				// Unlike the smart board list, rows are added one by one. A missing key in a later
				// row keeps the rows already added and drops the rest.
				for(int i = 0 ; i < lists.length() ; i++){
					HashMap<String,String> temp_data = new HashMap<String,String>();
					JSONObject subdata = (JSONObject) lists.get(i);
					temp_data.put("mid", subdata.getString("mid")); // 게시글 uid
					temp_data.put("pt", pt); // 타입 
					temp_data.put("pbbsgrp", pbbsgrp); // 게시판 ID
					temp_data.put("writer", subdata.getString("writer")); // 글쓴이
					temp_data.put("title", subdata.getString("title")); // 글 제목
					temp_data.put("content", subdata.getString("content")); // 글 내용
					temp_data.put("hit", subdata.getString("hit")); // 읽은수
					temp_data.put("recommend", subdata.getString("recommend")); // 추천수
					temp_data.put("likes", subdata.getString("likes")); // 좋아요
					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("isused", subdata.getString("isused"));
					temp_data.put("save_name", subdata.getString("save_name")); // 첨부 이미지 원본
					temp_data.put("name", subdata.getString("name")); 
					temp_data.put("reg_date", subdata.getString("reg_date")); // 등록일
					temp_data.put("scheduletime", subdata.getString("scheduletime"));
					temp_data.put("userimage_thumburl", userimage_thumburl); // 작성자 이미지 썸네일 주소
					temp_data.put("profile_image", subdata.getString("profile_image")); // 작성자 이미지
					
					resultData.add(temp_data);		
				}	
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// An empty list covers both a server error code and a failed request. Callers cannot tell
		// them apart from the return value.
		return resultData;
	}
	
	// 사진 보기
	public ArrayList<HashMap<String,String>> albumList(String paging) {
		// HttpClient 인스턴스를 생성합니다.
		// HttpPost 방식으로 접근합니다.
		String result = "";
		String session_id = WooriAppUtil.cookieString;
		ArrayList<HashMap<String,String>> resultData = new ArrayList<HashMap<String,String>>();
		
		StringBuilder builder = new StringBuilder();
		
		// pper=1000 asks the server for up to 1000 posts in one page.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/board/index/?pt=bbs&pbbsgrp=2&isused=Y&isdel=N"+"&pdb="+WooriAppUtil.dbname+"&pper=1000");
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", session_id);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			
			response = ((HttpClient) httpClient).execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
	        InputStream stream = entity.getContent();
	        if(entity != null){
	        	result = convertInputStreamToString(stream);
	        } else {
	        	result = "";
	        }
	        
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		String message = builder.toString();
        Log.i("message", message);
        
		try {
			JSONObject jsonmessage = new JSONObject(result);
			
			String error_code = jsonmessage.getString("error_code"); // 에러코드
			String errors = jsonmessage.getString("error"); // success
			String original_image_url = jsonmessage.getString("image_originurl");
			String image_thumburl = jsonmessage.getString("image_thumburl");
			String pt = jsonmessage.getString("pt");
			String pbbsgrp = jsonmessage.getString("pbbsgrp");
			
			// error_code is logged before the success check, so failures show up under the "MJ"
			// tag too.
			Log.d("MJ", "WooriAppParser Album Err : " + error_code);
			if(error_code.equals("10000") && errors.equals("success")){
				String rowdata = jsonmessage.getString("infos");
				// json 파싱
				JSONArray lists = new JSONArray(rowdata);
			
				// Rows already added stay in resultData if a later row lacks a key. The list is
				// then a prefix of the server's rows, not empty.
				for(int i = 0 ; i < lists.length() ; i++){
					HashMap<String,String> temp_data = new HashMap<String,String>();
					JSONObject subdata = (JSONObject) lists.get(i);
					Log.d("MJ", "WooriAppParser Album Data : " + subdata.toString());
					temp_data.put("mid", subdata.getString("mid")); // 게시글 uid
					temp_data.put("writer", subdata.getString("writer")); // 글쓴이
					temp_data.put("title", subdata.getString("title")); // 글 제목
					temp_data.put("content", subdata.getString("content")); // 글 내용
					temp_data.put("hit", subdata.getString("hit")); // 읽은수
					temp_data.put("recommend", subdata.getString("recommend")); // 추천수
					temp_data.put("likes", subdata.getString("likes")); // 좋아요
					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("isused", subdata.getString("isused"));
					temp_data.put("save_name", subdata.getString("save_name")); // 첨부 이미지 원본
					temp_data.put("name", subdata.getString("name")); 
					temp_data.put("reg_date", subdata.getString("reg_date")); // 등록일
					// The image URLs here are shared values from the response top level, not
					// per-post values. A per-post name is combined with them through save_name.
					temp_data.put("image_originurl", original_image_url); // 첨부 파일 이미지 주소
					temp_data.put("image_thumburl", image_thumburl); // Thumb 이미지 주소
					temp_data.put("pt", pt); // pt
					temp_data.put("pbbsgrp", pbbsgrp); // pbbsgrp
					
					resultData.add(temp_data);
				}	
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The list may be empty, complete, or cut short at the first row that is missing a key.
		return resultData;
	}

	//게시판 댓글 목록
	public  ArrayList<HashMap<String,String>> commentList(String bbstype,String mid){
		String results="";
		ArrayList<HashMap<String,String>> resultData = new ArrayList<HashMap<String,String>>();
		StringBuilder stringBuilder = new StringBuilder();
		// Query values are joined into the URL as given; bbstype and mid must already be safe for
		// a query string.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/board/commentlist/?pt="+bbstype+"&pbbsgrp=2&mid="+mid+"&pdb="+WooriAppUtil.dbname);
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		// The session cookie from WooriAppUtil is sent as is; if it is empty the server sees the
		// request as anonymous.
		httpPost.setHeader("Cookie", cookieString);	
		try{
			HttpParams httpParams = httpClient.getParams();
			// Both the connect and read timeouts are 12000 ms, so a stalled server blocks the
			// calling thread for up to about 12 seconds per phase.
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if(entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		

		try{
			// An empty or unreadable body makes this constructor throw JSONException, so the
			// method returns an empty list instead of failing the caller.
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String error = jsonmessage.getString("error");
			jsonmessage.getString("msg");
			// These two top-level URLs are copied into every entry, so each map is usable on its
			// own without the envelope.
			String profile_imageurl = jsonmessage.getString("profile_imageurl");
			String biz_imageurl = jsonmessage.getString("biz_imageurl");
			
			// Both fields must match before "infos" is read; any other code or error text yields
			// an empty list with no indication of the cause.
			if(error_code.equals("10000")&&error.equals("success")){
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				// Any required key missing from an entry throws out of the loop to the outer
				// catch, so the list keeps only the entries added before that one.
				for (int i = 0; i < lists.length(); i++) {
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);
					String mid1 = subdata.getString("mid");
					String writer = subdata.getString("writer");
					String title = subdata.getString("title");			
					String content = subdata.getString("content");						
					String hit = subdata.getString("hit");			
					String likes = subdata.getString("likes");			
					String recommend = subdata.getString("recommend");
					String police = subdata.getString("police");								
					String reg_date = subdata.getString("reg_date");
					String name = subdata.getString("name");								
					String profile_image = subdata.getString("profile_image");
					String comment_comment ;								
					
					temp_data.put("mid", mid1);
					temp_data.put("writer", writer);		
					temp_data.put("title", title);					
					temp_data.put("content", content);				
					temp_data.put("hit", hit); 			
					temp_data.put("likes",likes);		
					temp_data.put("recommend",recommend);
					temp_data.put("police", police);
					temp_data.put("reg_date", reg_date);
					temp_data.put("name", name);					
					temp_data.put("profile_image", profile_image);
					temp_data.put("profile_imageurl", profile_imageurl);	
					temp_data.put("biz_imageurl", biz_imageurl);	
				
					// A missing "comment_comment" key falls back to the text "[{}]" rather than
					// null, so callers always receive a string that parses as a JSON array with
					// one empty object.
					try{
						comment_comment = subdata.getString("comment_comment");
					}catch(JSONException e){
						comment_comment="[{}]";
					}
					
					temp_data.put("comment_comment", comment_comment);							
							
					resultData.add(temp_data);
				}
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}

		return resultData;	
	}
	
	//게시판 코멘트 삭제
	public HashMap<String,String> removeComment(String bbstype,String cmid,String pmid) throws IOException {
		String results="";
		HashMap<String,String> resultData = new HashMap<String,String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/board/commentdelete/?pt="+bbstype+"&pbbsgrp=2&page=&mid="+cmid+"&pmid="+pmid+"&pdb="+WooriAppUtil.dbname);
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		try{
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if(entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		
		try{
			// On success or failure the map holds error_code, error and msg; if the body cannot be
			// parsed it is returned empty, so callers must test for missing keys.
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String error = jsonmessage.getString("error");
			String msg = jsonmessage.getString("msg");
			resultData.put("error_code",error_code);
			resultData.put("error",error);
			resultData.put("msg",msg);
				
		}catch(JSONException e){
			e.printStackTrace();
		}

		return resultData;
	}

	/**
	 * Fetches one small-group post with its attachments and returns a map with the keys "info" and
	 * "attach", or an empty map when the server does not report success.
	 */
	public HashMap<String, ArrayList<HashMap<String,String>>> smallGroupViewBoardCommentView(String table_id, String smid, String mid) {
		String results="";
		HashMap<String, ArrayList<HashMap<String,String>>> resultData = new HashMap<String,ArrayList<HashMap<String,String>>>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/smallgroupboard/read/?table_id="+table_id+"&pbbsgrp="+smid+"&mid="+mid);
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);	
		try{
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if(entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		

		try{
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String error = jsonmessage.getString("error");
			String profile_imageurl = jsonmessage.getString("profile_imageurl");
			String images_url = jsonmessage.getString("image_originurl");
			String imageResizeUrl = jsonmessage.getString("image_resizeurl");
		
			
			// The map keys are filled only inside this branch, so an error response leaves both
			// "info" and "attach" absent rather than empty.
			if(error_code.equals("10000")&&error.equals("success")){
				JSONObject value = jsonmessage.getJSONObject("info");
				// "info" is a list holding exactly one map, the post itself, so it has the same
				// shape as "attach".
				ArrayList<HashMap<String,String>> infoList = new ArrayList<HashMap<String,String>>();
	
				HashMap<String, String> info_temp_data = new HashMap<String, String>();
				
					String mid1 = value.getString("mid");					
					String writer = value.getString("writer");
					String title = value.getString("title");						
					String content = value.getString("content");									
					String hit = value.getString("hit");							
					String likes = value.getString("likes");							
					String recommend = value.getString("recommend");
					String police = value.getString("police");								
					String reg_date = value.getString("reg_date");
					String name = value.getString("name");								
					String profile_image = value.getString("profile_image");								
					String comment_count = value.getString("comment_count");
					String lat = value.getString("lat");
					String lng = value.getString("lng");
					String addr = value.getString("addr");
					
					info_temp_data.put("mid", mid1);
					info_temp_data.put("writer", writer);		
					info_temp_data.put("title", title);					
					info_temp_data.put("content", content);				
					info_temp_data.put("hit", hit); 			
					info_temp_data.put("likes",likes);		
					info_temp_data.put("recommend",recommend);
					info_temp_data.put("police", police);
					info_temp_data.put("reg_date", reg_date);
					info_temp_data.put("name", name);					
					info_temp_data.put("profile_image", profile_image);
					info_temp_data.put("profile_imageurl", profile_imageurl);	
					info_temp_data.put("comment_count", comment_count);
					info_temp_data.put("lat", lat);
					info_temp_data.put("lng", lng);
					info_temp_data.put("addr", addr);
					
					infoList.add(info_temp_data);
					
				
				// If the post fetch succeeds but "attach" is missing or malformed, the exception
				// skips both puts below and the post info is lost too.
				String attachvalue = jsonmessage.getString("attach");
				JSONArray attachlists = new JSONArray(attachvalue);
				ArrayList<HashMap<String,String>> attachList = new ArrayList<HashMap<String,String>>();
				for (int y = 0; y < attachlists.length(); y++){
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) attachlists.get(y);					
					 						
					String attach_imageurl = subdata.getString("save_name");
					String attach_imgpath = subdata.getString("save_path");
					String mids = subdata.getString("mid");
								
					temp_data.put("save_name", attach_imageurl);		
					temp_data.put("save_path", attach_imgpath);		
					// The resize and origin base URLs come from the envelope and are repeated in
					// each attachment map next to its save_name and save_path.
					temp_data.put("image_resizeurl", imageResizeUrl);
					temp_data.put("mid", mids);
					temp_data.put("ori_path", images_url); 			
					
					attachList.add(temp_data);
				}
				resultData.put("info",infoList);
				resultData.put("attach", attachList);
				
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return resultData;
	}
	
	//간이게시판 댓글목록
	public ArrayList<HashMap<String,String>> smallGroupViewBoardCommentList(String table_id, String smid, String mid) {
		String results="";
		ArrayList<HashMap<String,String>> resultData = new ArrayList<HashMap<String,String>>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/smallgroupboard/commentlist/?table_id="+table_id+"&pbbsgrp="+smid+"&mid="+mid);
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);	
		try{
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if(entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		

		try{
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String error = jsonmessage.getString("error");
			String profile_imageurl = jsonmessage.getString("profile_imageurl");
			String biz_imageurl = jsonmessage.getString("biz_imageurl");
			
			if(error_code.equals("10000")&&error.equals("success")){
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				for (int i = 0; i < lists.length(); i++) {
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);
					// Logs every raw comment entry, so large lists produce one log line per
					// comment.
					Log.d("MJ 소모임 데이터 가지고오기 : ",subdata.toString()+"");
					
					String mid1 = subdata.getString("mid");										
					String writer = subdata.getString("writer");
					String title = subdata.getString("title");							
					String content = subdata.getString("content");											
					String hit = subdata.getString("hit");								
					String likes = subdata.getString("likes");								
					String recommend = subdata.getString("recommend");
					String police = subdata.getString("police");										
					String reg_date = subdata.getString("reg_date");
					String name = subdata.getString("name");										
					String profile_image = subdata.getString("profile_image");								
					String user_mid = subdata.getString("user_mid");
					
					String comment_comment ;
					
					temp_data.put("mid", mid1);
					temp_data.put("writer", writer);		
					temp_data.put("title", title);					
					temp_data.put("content", content);				
					temp_data.put("hit", hit); 			
					temp_data.put("likes",likes);		
					temp_data.put("recommend",recommend);
					temp_data.put("police", police);
					temp_data.put("reg_date", reg_date);
					temp_data.put("name", name);					
					temp_data.put("profile_image", profile_image);
					temp_data.put("profile_imageurl", profile_imageurl);	
					temp_data.put("biz_imageurl", biz_imageurl);	
					temp_data.put("user_mid", user_mid);	
				
					// Same fallback as the board comment list: a comment with no replies gets
					// "[{}]".
					try{
						
						comment_comment = subdata.getString("comment_comment");
						
					}catch(JSONException e){
						comment_comment="[{}]";
					}
					
					temp_data.put("comment_comment", comment_comment);								
					resultData.add(temp_data);
				}
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}

		return resultData;	
	}

	/**
	 * Posts a new comment as the current user; WooriAppUtil.userIdTxt is sent as ownwriter without
	 * encoding.
	 */
	public HashMap<String, String> smallGroupViewBoardAddComment(String table_id, String smid, String mid, String title) throws IOException {
		String results="";
		HashMap<String,String> resultData = new HashMap<String, String>();
		// Only the comment text is URL encoded, using the platform default charset; the other
		// parameters go into the URL as given.
		String encode_title = URLEncoder.encode(title);
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/smallgroupboard/comment/?table_id="+table_id+"&pbbsgrp="+smid+"&mid="+mid+"&ownwriter="+WooriAppUtil.userIdTxt+"&content="+encode_title);
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);	
		try{
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if(entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		
		// The returned map holds only error_code and error; it is empty if the body is not valid
		// JSON or lacks either key.
		try{
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String error = jsonmessage.getString("error");							
			resultData.put("error_code",error_code);
			resultData.put("error",error);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return resultData;
	}

	//간이게시판 코멘트의 코멘트 등록
	public HashMap<String, String> smallGroupViewBoardAddCommentCommnet(String table_id, String pbbsgrp, String mid, String comment_mid, String title) throws IOException {
		String results="";
		HashMap<String,String> resultData = new HashMap<String, String>();
		// The reply text travels in the query string, so very long text makes a long URL.
		String encode_title = URLEncoder.encode(title);
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/smallgroupboard/comment_comment/?table_id="+table_id+"&pbbsgrp="+pbbsgrp+"&mid="+mid+"&comment_mid="+comment_mid+"&comment_writer="+WooriAppUtil.userIdTxt+"&content="+encode_title);
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);	
		try{
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if(entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		
		try{
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String error = jsonmessage.getString("error");
			resultData.put("error_code",error_code);
			resultData.put("error",error);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return resultData;
	}

	//간이게시판 코멘트 삭제
	public HashMap<String, String> smallGroupViewBoardRemoveComment(String table_id, String smid, String mid) throws IOException {
		String results="";
		HashMap<String,String> resultData = new HashMap<String,String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/smallgroupboard/commentdelete/?table_id="+table_id+"&pbbsgrp="+smid+"&mid="+mid);
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);	
		try{
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if(entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		
		try{
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String error = jsonmessage.getString("error");
			resultData.put("error_code",error_code);
			resultData.put("error",error);
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return resultData;
	}

	//간이게시판 코멘트의 코멘트 삭제
	public HashMap<String, String> smallGroupViewBoardRemoveComment_Comment(String table_id, String smid, String mid) throws IOException {
		String results="";
		HashMap<String,String> resultData = new HashMap<String,String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/smallgroupboard/comment_commentdelete/?table_id="+table_id+"&pbbsgrp="+smid+"&mid="+mid);
		Log.d("MJ 대댓글 삭제 param  : ","table id : "+table_id+" -- smid : "+smid+"  -- mid : "+mid+"");
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);	
		try{
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if(entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		stringBuilder.toString();
		// Logs the raw server body, which is an empty string when the request threw before reading
		// a response.
		Log.d("MJ 대댓글 삭제 결과 : ",results+"");
		
		try{
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String error = jsonmessage.getString("error");
			resultData.put("error_code",error_code);
			resultData.put("error",error);
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return resultData;
	}

	
	/**
	 * httpClient and response are fields that every call overwrites, so two requests running at
	 * once on the same instance share them. Each method sets them up fresh and uses them only
	 * within that call.
	 */
    /**
     * Fetches one page of members of a small group. Returns one map per member, or an empty list
     * if the request fails, the reply is not JSON, a top-level key is missing, or the server
     * reports an error.
     */
    public ArrayList<HashMap<String, String>> smallGroupViewMemberList(String mid ,String table_id,String type, String searchValue,String paging,String pper){
    
		String results = "";
		final ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
		final StringBuilder stringBuilder = new StringBuilder();
		// Only searchValue is URL-encoded, with the platform default charset. mid, table_id, type,
		// paging and pper go into the query as given, so callers must pass values that are already
		// URL-safe.
		String s = URLEncoder.encode(searchValue);
		final HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/smallgroup/userlist_view/"+"?sgroup_mid="+mid+"&table_id="+table_id+"&isused="+type+"&searchvalue="+s+"&page="+paging+"&searchkey=name"+"&pper="+pper);
	
		String cookieString = WooriAppUtil.cookieString;
	
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		httpPost.setHeader("Cookie",cookieString);
	
		try{
			HttpParams params = httpClient.getParams();
            // 12000 ms gives both the connect and the read timeout a limit of 12 seconds.
            int timeoutConnection = 12000;
            int timeoutSocket = 12000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();	
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
					
		}catch(Exception e){
			e.printStackTrace();

		}
		final String message = stringBuilder.toString();
		Log.i("message", message);
		
		
		JSONObject jsonmessage;
		JSONObject subdata;
		JSONArray lists;
		HashMap<String, String> temp_data ;
        try {
            jsonmessage = new JSONObject(results);
            // getString throws if any of these seven keys is absent. The whole page is then
            // dropped, even when "infos" is present.
            final String error_code = jsonmessage.getString("error_code");
            final String errors = jsonmessage.getString("error");
            final String profile_url = jsonmessage.getString("profile_imageurl");
            final String total_page = jsonmessage.getString("total_page");
            final String total_record = jsonmessage.getString("total_record");
            final String admin_uid = jsonmessage.getString("admin_uid");
            final String admin_name = jsonmessage.getString("admin_name");
            // Rows are produced only when the code is "10000" and the error text is "success". Any
            // other reply returns an empty list.
            if(error_code.equals("10000")&&errors.equals("success")){
            	String value = jsonmessage.getString("infos");
            	lists = new JSONArray(value);
            	
            	for(int i = 0; i < lists.length(); i++){
            		temp_data = new HashMap<String, String> ();
            		// A non-object element in "infos" throws ClassCastException. That is not a
            		// JSONException, so it escapes this method.
            		subdata = (JSONObject) lists.get(i);
            		
            		temp_data.put("mid", subdata.getString("mid"));
            		temp_data.put("user_mid", subdata.getString("user_mid"));
            		temp_data.put("sgroup_mid", subdata.getString("sgroup_mid"));
            		temp_data.put("table_id", subdata.getString("table_id"));
            		temp_data.put("userid", subdata.getString("userid"));
            		temp_data.put("reg_date", subdata.getString("reg_date"));
            		temp_data.put("upd_date", subdata.getString("upd_date"));
            		temp_data.put("isdel", subdata.getString("isdel"));
            		temp_data.put("isused", subdata.getString("isused"));
            		temp_data.put("level", subdata.getString("level"));
            		temp_data.put("name", subdata.getString("name"));
            		temp_data.put("addr", subdata.getString("addr"));
            		temp_data.put("nicknm", subdata.getString("nicknm"));
            		// The server key "profile_image" is stored under "profile_img". Readers of the
            		// map must use the short name.
            		temp_data.put("profile_img", subdata.getString("profile_image"));
            		temp_data.put("confcate_name", subdata.getString("confcate_name"));
            		temp_data.put("bizcate_name", subdata.getString("bizcate_name"));
            		// Page-level values are copied into every row. When a page has no members they
            		// are unavailable, because no row exists to carry them.
            		temp_data.put("admin_uid", admin_uid);
            		temp_data.put("admin_name", admin_name);
            		temp_data.put("profile_url", profile_url);
            		temp_data.put("total_page", total_page);
            		temp_data.put("total_record", total_record);
            		resultData.add(temp_data);
            	}
            	
            	
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
          
		return resultData;
    }
    
    /**
     * Asks the server to remove member mid from the group. Returns "error" and "error_code", or an
     * empty map when the call or the parsing fails. Callers should check for the key before
     * comparing it.
     */
    public HashMap<String, String> smallGroupViewMemberCompulsion(String smid,String tableId,String mid){
        
		String results = "";
		final HashMap<String, String> resultData = new HashMap<String, String>();
		final StringBuilder stringBuilder = new StringBuilder();
		final HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/smallgroup/forceleave/"+"?sgroup_mid="+smid+"&table_id="+tableId+"&mid="+mid);
	
		String cookieString = WooriAppUtil.cookieString;
	
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		httpPost.setHeader("Cookie",cookieString);
	
		try{
			HttpParams params = httpClient.getParams();
            int timeoutConnection = 12000;
            int timeoutSocket = 12000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			
			
			
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();	
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
					
		}catch(Exception e){
			e.printStackTrace();

		}
		final String message = stringBuilder.toString();
		Log.i("message", message);
		
		
		JSONObject jsonmessage;

        try {
            // The same failure path applies here: an empty reply fails to parse, and resultData
            // stays empty.
            jsonmessage = new JSONObject(results);
            final String error_code = jsonmessage.getString("error_code");
            final String errors = jsonmessage.getString("error");
            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
          
		return resultData;
    }
    
    /**
     * Hands group ownership to userid. The query values are sent unencoded, and the reply handling
     * is the same as in the other member actions.
     */
    public HashMap<String,String> smallGroupViewMemberAdminEntrust(String smid,String tableId,String usermid,String userid){
        
		String results = "";
		final HashMap<String, String> resultData = new HashMap<String, String>();
		final StringBuilder stringBuilder = new StringBuilder();
		final HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/smallgroup/changeowner/"+"?sgroup_mid="+smid+"&table_id="+tableId+"&mid="+usermid+"&to_userid="+userid);
	
		String cookieString = WooriAppUtil.cookieString;
	
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		httpPost.setHeader("Cookie",cookieString);
	
		try{
			HttpParams params = httpClient.getParams();
            int timeoutConnection = 12000;
            int timeoutSocket = 12000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			
			
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();	
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
					
		}catch(Exception e){
			e.printStackTrace();

		}
		final String message = stringBuilder.toString();
		Log.i("message", message);
		
		
		JSONObject jsonmessage;

        try {
            jsonmessage = new JSONObject(results);
            final String error_code = jsonmessage.getString("error_code");
            final String errors = jsonmessage.getString("error");
            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
          
		return resultData;
    }
    
    /**
     * Approves a join request. It shares the endpoint with smallGroupViewMemberRejection.
     */
    public HashMap<String,String> smallGroupViewMemberConfirm(String smid,String tableId,String usermid,String userid){
        
		String results = "";
		final HashMap<String, String> resultData = new HashMap<String, String>();
		final StringBuilder stringBuilder = new StringBuilder();
		// isused=Y marks approval. The rejection call sends N to the same "joinconfirm" URL, and
		// that value is the only difference between the two requests.
		final HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/smallgroup/joinconfirm/"+"?sgroup_mid="+smid+"&table_id="+tableId+"&mid="+usermid+"&isused="+"Y"+"&user_id="+userid);
	
		String cookieString = WooriAppUtil.cookieString;
	
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		httpPost.setHeader("Cookie",cookieString);
	
		try{
			HttpParams params = httpClient.getParams();
            int timeoutConnection = 12000;
            int timeoutSocket = 12000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			
			
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();	
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
					
		}catch(Exception e){
			e.printStackTrace();

		}
		final String message = stringBuilder.toString();
		Log.i("message", message);
		
		
		JSONObject jsonmessage;

        try {
            jsonmessage = new JSONObject(results);
            final String error_code = jsonmessage.getString("error_code");
            final String errors = jsonmessage.getString("error");
            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
          
		return resultData;
    }
    
    /**
     * Rejects a join request through the same "joinconfirm" endpoint with isused=N.
     */
    public HashMap<String,String> smallGroupViewMemberRejection(String smid,String tableId,String usermid,String userid){
        
		String results = "";
		final HashMap<String, String> resultData = new HashMap<String, String>();
		final StringBuilder stringBuilder = new StringBuilder();
		final HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/smallgroup/joinconfirm/"+"?sgroup_mid="+smid+"&table_id="+tableId+"&mid="+usermid+"&isused="+"N"+"&user_id="+userid);
	
		String cookieString = WooriAppUtil.cookieString;
	
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		httpPost.setHeader("Cookie",cookieString);
	
		try{
			HttpParams params = httpClient.getParams();
            int timeoutConnection = 12000;
            int timeoutSocket = 12000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();	
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
					
		}catch(Exception e){
			e.printStackTrace();

		}
		final String message = stringBuilder.toString();
		Log.i("message", message);
		
		
		JSONObject jsonmessage;

        try {
            jsonmessage = new JSONObject(results);
            final String error_code = jsonmessage.getString("error_code");
            final String errors = jsonmessage.getString("error");
            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
          
		return resultData;
    }
    
    /**
     * Edits a board post with a multipart body. arraylist holds local paths of files to upload,
     * and dellist holds ids of attached files to remove. The map keys are used only for lookup.
     */
    public HashMap<String,String> SmallGroupViewBoardEdit(String smid,String tableId,String boardmid,String title,String content,String location,String lat,String lng,HashMap<Integer, String> arraylist,HashMap<Integer, String> dellist){
		String results = "";
		final HashMap<String, String> resultData = new HashMap<String, String>();
		final StringBuilder stringBuilder = new StringBuilder();
		final HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/smallgroupboard/edit/");
	
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
		httpPost.setHeader("Cookie",cookieString);
	
		try{
			final MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			
			// smid, tableId and boardmid are sent raw. The text fields below are URL-encoded as
			// UTF-8 before they go into the multipart part, so the server receives percent-encoded
			// text, for example a space as "+".
			reqEntity.addPart("pbbsgrp", new StringBody(smid));  
			reqEntity.addPart("table_id", new StringBody(tableId));  
			reqEntity.addPart("mid", new StringBody(boardmid));
			reqEntity.addPart("title", new StringBody(URLEncoder.encode(title, "UTF-8")));
			reqEntity.addPart("content", new StringBody(URLEncoder.encode(content, "UTF-8")));
			reqEntity.addPart("addr", new StringBody(URLEncoder.encode(location, "UTF-8")));
			reqEntity.addPart("lat", new StringBody(URLEncoder.encode(lat, "UTF-8")));
			reqEntity.addPart("lng", new StringBody(URLEncoder.encode(lng, "UTF-8")));
			int num;
			// With no new files, a "files[]" part holding the literal text "null" is sent in place
			// of a file.
			if(arraylist.size()==0){
				reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
			}
			else{
				// Files are added in HashMap key iteration order, which is not guaranteed to be
				// ascending by key. The upload order can therefore differ from the caller's
				// numbering.
				for (Iterator iterator = arraylist.keySet().iterator(); iterator.hasNext();)
				{
				    num = ((Integer) iterator.next()).intValue();
				    String path = arraylist.get(num);
					 // A path that does not point to a readable file is not checked here. FileBody
					 // reads the file only when the request is written.
					 final File file = new File(path);
					 final FileBody bin1 = new FileBody(file);
					reqEntity.addPart("files[]", bin1);  
				}
			}
			// When dellist is empty, a second "files[]" part with "null" is added and no
			// "delfiles" part is sent.
			if(dellist.size()==0){
				reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));	
			}
			else{
				// ids of the files to delete, joined with ';'
				String delfile = "";
				for (Iterator iterator = dellist.keySet().iterator(); iterator.hasNext();)
				{
				    num = ((Integer) iterator.next()).intValue();
				    String mid = dellist.get(num);
				    // Every id is followed by ';', so ids "12" and "15" give "12;15;" with a
				    // trailing separator.
				    delfile = delfile+mid+";";
				}
				// URL-encoding turns each ';' into "%3B", so "12;15;" is sent as "12%3B15%3B".
				reqEntity.addPart("delfiles", new StringBody(URLEncoder.encode(delfile, "UTF-8")));
				
			}
			
	
			// The body must be attached before execute. Timeouts are applied to the client params,
			// which is also done before execute.
			httpPost.setEntity(reqEntity);
			final HttpParams params = httpClient.getParams();
            int timeoutConnection = 12000;
            int timeoutSocket = 12000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			
						
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();	
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
					
		}catch(Exception e){
			e.printStackTrace();

		}
		final String message = stringBuilder.toString();
		Log.i("message", message);
		
		
		JSONObject jsonmessage;

        try {
            jsonmessage = new JSONObject(results);
            final String error_code = jsonmessage.getString("error_code");
            final String errors = jsonmessage.getString("error");
            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
          
		return resultData;
    }
    
    /**
     * Creates a board post. It builds the same fields as the edit call, minus "mid" and the delete
     * list, and returns "error" and "error_code", or an empty map on failure.
     */
    public HashMap<String,String> SmallGroupViewBoardWrite(String smid,String tableId,String title,String content,HashMap<Integer, String> arraylist,String location,String lat,String lng){
		String results = "";
		final HashMap<String, String> resultData = new HashMap<String, String>();
		final StringBuilder stringBuilder = new StringBuilder();
		final HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/smallgroupboard/write/");
	
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
		httpPost.setHeader("Cookie",cookieString);
	
		try{
			final MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("pbbsgrp", new StringBody(smid));  
			reqEntity.addPart("table_id", new StringBody(tableId));  
			reqEntity.addPart("title", new StringBody(URLEncoder.encode(title, "UTF-8")));
			reqEntity.addPart("content", new StringBody(URLEncoder.encode(content, "UTF-8")));
			reqEntity.addPart("addr", new StringBody(URLEncoder.encode(location, "UTF-8")));
			reqEntity.addPart("lat", new StringBody(URLEncoder.encode(lat, "UTF-8")));
			reqEntity.addPart("lng", new StringBody(URLEncoder.encode(lng, "UTF-8")));
			int num;
			// With no attachments, the literal "null" is sent under "files[]", matching the edit
			// request.
			if(arraylist.size()==0){
				reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
			}
			else{
				// Upload order follows HashMap iteration order, not the numeric order of the keys.
				for (Iterator iterator = arraylist.keySet().iterator(); iterator.hasNext();)
				{
				    num = ((Integer) iterator.next()).intValue();
				    String path = arraylist.get(num);
					 final File file = new File(path);
					 final FileBody bin1 = new FileBody(file);
					reqEntity.addPart("files[]", bin1);  
				}
			}
			
			httpPost.setEntity(reqEntity);
			final HttpParams params = httpClient.getParams();
            int timeoutConnection = 12000;
            int timeoutSocket = 12000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			
						
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();	
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
					
		}catch(Exception e){
			e.printStackTrace();

		}
		final String message = stringBuilder.toString();
		Log.i("message", message);
		
		
		JSONObject jsonmessage;

        try {
            jsonmessage = new JSONObject(results);
            final String error_code = jsonmessage.getString("error_code");
            final String errors = jsonmessage.getString("error");
            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
          
		return resultData;
    }
    
    /**
     * Deletes a board post. All identifiers travel in the query string without encoding, and no
     * body is sent.
     */
    public HashMap<String, String> smallGroupViewBoardDelete(String smid ,String table_id,String mid){
		String results = "";
		final HashMap<String, String> resultData = new HashMap<String, String>();
		final StringBuilder stringBuilder = new StringBuilder();
		// This endpoint names the group parameter "pbbsgrp", as the multipart board calls do, not
		// "sgroup_mid" as the member calls do.
		final HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/smallgroupboard/delete/"+"?table_id="+table_id+"&pbbsgrp="+smid+"&mid="+mid);
	
		String cookieString = WooriAppUtil.cookieString;
	
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		httpPost.setHeader("Cookie",cookieString);
	
		try{
			HttpParams params = httpClient.getParams();
            int timeoutConnection = 12000;
            int timeoutSocket = 12000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();	
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				results = convertInputStreamToString(inputStream);
			}else{
				results = "";
			}
					
		}catch(Exception e){
			e.printStackTrace();

		}
		final String message = stringBuilder.toString();
		Log.i("message", message);
		
		
		JSONObject jsonmessage;

        try {
            // An empty or unparseable reply leaves resultData empty rather than holding an error
            // code.
            jsonmessage = new JSONObject(results);
            final String error_code = jsonmessage.getString("error_code");
            final String errors = jsonmessage.getString("error");
            resultData.put("error_code", error_code);
            resultData.put("error", errors);
        } catch (JSONException e) {
            e.printStackTrace();
        }
          
		return resultData;
    }


	/**
	 * These fields are overwritten by every call, so one instance should not run two requests at
	 * the same time from different threads.
	 */
	/*########----------------휴게실 게시판 리스트 검색List-------------########*/
	
	public ArrayList<HashMap<String, String>> receptionRoomViewBoardSearchList(String mid, String searchValue, String searchcategory, String paging, String pper)
	{
		String message = "";
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
		
		StringBuilder stringBuilder = new StringBuilder();
		

        // Only the free-text search value is URL-encoded, so spaces, Korean text or an ampersand
        // in it cannot split the query string. The other arguments go into the URL as they are.
        String s = URLEncoder.encode( searchValue); 
		
		// All parameters travel in the query string, and the POST carries no body. The fixed flags
		// ask for live posts only (isdel=N, isused=Y) and search with the tnc key.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/?pt=loveroombbs&pbbsgrp=" + mid + "&isdel=N&searchkey=tnc&searchvalue=" + s + "&category=" + searchcategory + "&isused=Y&page=" + paging + "&pper=" + pper + "&pdb=" + WooriAppUtil.dbname);
        
		String cookie = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		
		
		httpPost.setHeader("Cookie", cookie);

		try
		{
			//연결 타임아웃 12초
			HttpParams httpParams = httpClient.getParams();
			// Both limits are in milliseconds: 12000 ms means 12 seconds to connect and 12 seconds
			// of silence while reading before the call fails.
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if ( entity != null)
			{
				results = convertInputStreamToString(is);
				
			}
			else
			{
				results = "";
			}
		
		}
		catch (Exception e)
		{
			// A network failure only prints the stack trace. results stays empty, so the JSON step
			// below throws and the method returns an empty list.
			e.printStackTrace();
		}
		
		message = stringBuilder.toString(); 
        Log.i( "message", message);
        
		try {
			
			// An empty or non-JSON reply throws JSONException here, and the caller receives the
			// empty list rather than null.
			JSONObject jsonmessage = new JSONObject( results );
			// getString throws when a key is absent. The header keys read here must all be present
			// even when error_code is not a success, or the list stays empty.
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String imageUrl = jsonmessage.getString("image_originurl");
			String imageResizeUrl = jsonmessage.getString("image_resizeurl");
			
			String profileImgUrl = jsonmessage.getString("userimage_thumburl");
			String total_page = jsonmessage.getString("total_page");   // 페이지 수
			String total_record = jsonmessage.getString("total_record"); // 전체카운트
			
			// Rows are built only when both the code is "10000" and the message is "success". Any
			// other pair gives an empty list.
			if ( error_code.equals("10000") && errors.equals("success") )
			{
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				
				// If one row lacks any of the keys below, the exception leaves the loop early. The
				// rows added so far are still returned by the outer return.
				for (int i = 0; i < lists.length(); i++ ) 
				{
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);
					
					temp_data.put("mid", subdata.getString("mid"));   
					temp_data.put("writer", subdata.getString("writer"));     //글작성인
					temp_data.put("title", subdata.getString("title"));      //제목
					temp_data.put("content", subdata.getString("content"));    //내용
					temp_data.put("hit", subdata.getString("hit"));            //조회수
					temp_data.put("recommend", subdata.getString("recommend"));  //추천
					temp_data.put("likes", subdata.getString("likes"));           //좋아요
					temp_data.put("isdel", subdata.getString("isdel"));           //삭제여부
					temp_data.put("isused", subdata.getString("isused"));         //사용여부
					temp_data.put("save_name", subdata.getString("save_name"));   //이미지이름
					temp_data.put("name", subdata.getString("name"));  			  //글작성인이름
					temp_data.put("reg_date", subdata.getString("reg_date"));     //등록일자
					temp_data.put("bbs_group", subdata.getString("bbs_group")); 		// 게시글구분
					temp_data.put("category_group_id", subdata.getString("category_group_id"));   //카테고리  
					temp_data.put("comment_count", subdata.getString("comment_count")); 			 // 코멘트 카운트
					temp_data.put("profile_image", subdata.getString("profile_image"));
					// The page totals are copied into every row so a list adapter can read paging
					// from whichever row it holds. For example, 3 pages and 25 posts put "3" and
					// "25" into all 25 maps.
					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);
					temp_data.put("lat", subdata.getString("lat"));
					temp_data.put("lng", subdata.getString("lng"));
					temp_data.put("addr", subdata.getString("addr"));
					
					// The image base paths come once per reply and are repeated in each row. The
					// screen joins them with save_name or profile_image.
					temp_data.put("image_url", imageUrl); //원본 사진 경로
					temp_data.put("image_resizeurl", imageResizeUrl); //리사이즈된 사진
					temp_data.put("profileimage_url", profileImgUrl); //프로필이미지 
					
					resultData.add(temp_data);
				}
				
				return resultData;
				
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		
		return resultData;
		
	}
	
	
	/*########----------------휴게실 내 글 리스트-------------########*/
	
	public ArrayList<HashMap<String, String>> receptionRoomViewMyStoryList(String mid,  String paging, String pper)
	{
		String message = "";
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
		
		StringBuilder stringBuilder = new StringBuilder();

		
		// This request sends no page number, so the server's default page is what comes back,
		// limited to pper rows.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/?pt=loveroombbs&pbbsgrp=" + mid + "&isdel=N&mydata=Y" + "&pper="+pper );
		
		String cookie = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		
		
		httpPost.setHeader("Cookie", cookie);

		try
		{
			//연결 타임아웃 12초
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if ( entity != null)
			{
				results = convertInputStreamToString(is);
				
			}
			else
			{
				results = "";
			}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		message = stringBuilder.toString(); 
        Log.i( "message", message);
        
		try {
			
			JSONObject jsonmessage = new JSONObject( results );
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String imageUrl = jsonmessage.getString("image_originurl");
			String profileImgUrl = jsonmessage.getString("userimage_thumburl");
			String total_page = jsonmessage.getString("total_page");   // 페이지 수
			String total_record = jsonmessage.getString("total_record"); // 전체카운트
			String imageResizeUrl = jsonmessage.getString("image_resizeurl");
			
			
			if ( error_code.equals("10000") && errors.equals("success") )
			{
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				
				for (int i = 0; i < lists.length(); i++ ) 
				{
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);
					
					temp_data.put("mid", subdata.getString("mid"));         // PK
					temp_data.put("writer", subdata.getString("writer"));   // 글작성인
					temp_data.put("title", subdata.getString("title"));     // 제목
					temp_data.put("content", subdata.getString("content")); // 내용
					temp_data.put("hit", subdata.getString("hit"));         //조회수
					temp_data.put("recommend", subdata.getString("recommend"));  // 추천
					temp_data.put("likes", subdata.getString("likes"));          // 좋아요
					temp_data.put("isdel", subdata.getString("isdel"));          // 삭제여부
					temp_data.put("isused", subdata.getString("isused"));        // 사용여부
					temp_data.put("save_name", subdata.getString("save_name"));  //이미지이름
					temp_data.put("name", subdata.getString("name"));            //글작성인이름
					temp_data.put("reg_date", subdata.getString("reg_date"));    //등록일자
					temp_data.put("bbs_group", subdata.getString("bbs_group"));         //	게시글구분
					temp_data.put("category_group_id", subdata.getString("category_group_id"));   //카테고리  
					temp_data.put("comment_count", subdata.getString("comment_count"));  // 코멘트 카운트
					temp_data.put("profile_image", subdata.getString("profile_image"));  // 유저프로필
					
					temp_data.put("image_url", imageUrl); //원본 사진 경로
					temp_data.put("profileimage_url", profileImgUrl); //프로필 사진
					temp_data.put("image_resizeurl", imageResizeUrl); //리사이즈된 사진
					
					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);
					
					temp_data.put("lat", subdata.getString("lat"));
					temp_data.put("lng", subdata.getString("lng"));
					temp_data.put("addr", subdata.getString("addr"));
					
					
					resultData.add(temp_data);
				}
				
				return resultData;
				
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		
		return resultData;
		
	}
	
	/* 스크랩 리스트*/
	public ArrayList<HashMap<String, String>> receptionRoomViewScrapList(String paging, String pper)
	{
		String message = "";
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
		
		StringBuilder stringBuilder = new StringBuilder();

		
		// The scrap list is filtered by the session cookie (mydata=Y), not by any user id
		// argument.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/scrap/index/?isdel=N&mydata=Y" + "&page=" + paging + "&pper="+pper );
		
		
		String cookie = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		
		
		httpPost.setHeader("Cookie", cookie);

		try
		{
			//연결 타임아웃 12초
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if ( entity != null)
			{
				results = convertInputStreamToString(is);
				
			}
			else
			{
				results = "";
			}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		message = stringBuilder.toString(); 
        Log.i( "message", message);
        
        
		try {
			
			JSONObject jsonmessage = new JSONObject( results );
			String error_code = jsonmessage.getString("error_code"); //결과코드
			String errors = jsonmessage.getString("error");   //결과메세지
			
			// pbbsgrp is read from the reply header and placed into every row, so a later delete
			// can pass it back without another lookup.
			String pbbsgrp = jsonmessage.getString("pbbsgrp");  //게시판 구분
			String total_page = jsonmessage.getString("total_page");   // 페이지 수
			String total_record = jsonmessage.getString("total_record"); // 전체카운트
			
			
			
			if ( error_code.equals("10000") && errors.equals("success") )

			{
				
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				
				
				for (int i = 0; i < lists.length(); i++ ) 
				{
					
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);

					
					temp_data.put("mid", subdata.getString("mid"));                 // PK
					temp_data.put("scrapuserid", subdata.getString("scrapuserid"));  //스크랩요청한사람의 id
					temp_data.put("tablename", subdata.getString("tablename"));       //게시판 테이블명
					temp_data.put("bbs_mid", subdata.getString("bbs_mid"));
					temp_data.put("bbs_type", subdata.getString("bbs_type"));
					temp_data.put("title", subdata.getString("title"));                 //스크랩 글제목
					temp_data.put("table_id", subdata.getString("table_id"));
					temp_data.put("bbs_group", subdata.getString("bbs_group"));         //	게시글구분
					temp_data.put("writer", subdata.getString("writer"));                // 글작성인
					temp_data.put("reg_date", subdata.getString("reg_date"));                //등록일자
					temp_data.put("isdel", subdata.getString("isdel"));                      //삭제여부
					temp_data.put("scraptype", subdata.getString("scraptype"));              // 스크랩 타입
					temp_data.put("image_name", subdata.getString("image_name"));            //이미지 이름
					temp_data.put("name", subdata.getString("name"));                        //글작성인 이름
					temp_data.put("recommend", subdata.getString("recommend"));              //추천
					temp_data.put("scrapusername", subdata.getString("scrapusername"));      //스크랩한 유저이름
					temp_data.put("userimage_thumburl", subdata.getString("userimage_thumburl")); //유저이미지썸네일경로
					temp_data.put("profile_image", subdata.getString("profile_image"));         //사용자프로파일 사진
					temp_data.put("image_resizeurl", subdata.getString("image_resizeurl"));         //리사이즈이미지
					temp_data.put("hit", subdata.getString("hit"));                                 //조회수
					temp_data.put("recommend", subdata.getString("recommend"));                      // 추천
					temp_data.put("likes", subdata.getString("likes"));                           //공감
					temp_data.put("comment_count", subdata.getString("comment_count"));           //	댓글수
					temp_data.put("lat", subdata.getString("lat"));               //위도
					temp_data.put("lng", subdata.getString("lng"));
					temp_data.put("imageurl", subdata.getString("imageurl"));       //오리지날 이미지 사진
					temp_data.put("pbbsgrp", pbbsgrp);
					temp_data.put("total_page", total_page);                         //페이지수
					temp_data.put("total_record", total_record);					  
					
					resultData.add(temp_data);
					
				}
				
				return resultData;
				
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		
		return resultData;
		
	}
	
	
	/*########----------------휴게실 게시글 상세-------------########*/
	
	public HashMap<String, ArrayList<HashMap<String, String>>> receptionRoomViewBoardCommentView(String smid, String mid)
	{
		String message = "";
		String results = "";
		HashMap<String, ArrayList<HashMap<String, String>>> resultData = new HashMap<String, ArrayList<HashMap<String, String>>>();
		
		StringBuilder stringBuilder = new StringBuilder();
		
        
		// smid goes out as pbbsgrp and mid names the single post to read.
		HttpPost httpPost = new HttpPost( WooriAppUtil.baseUrl + "/board/read/?pt=loveroombbs&pbbsgrp=" + smid + "&mid=" + mid);
        
		String cookie = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		
		
		httpPost.setHeader("Cookie", cookie);

		try
		{
			//연결 타임아웃 12초
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if ( entity != null)
			{
				results = convertInputStreamToString(is);
				
			}
			else
			{
				results = "";
			}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		message = stringBuilder.toString(); 
        Log.i( "message", message);
        
		try {
			
			JSONObject jsonmessage = new JSONObject( results );
			String error_code = jsonmessage.getString("error_code"); //에러코드
			String errors = jsonmessage.getString("error");  //에러메세지
			String profile_imageurl = jsonmessage.getString("profile_imageurl");
			String images_url = jsonmessage.getString("image_originurl");
			String imageResizeUrl = jsonmessage.getString("image_resizeurl");
			
			// On any non-success code the map is returned without "info" or "attach" keys, so
			// callers must check for those keys before using them.
			if ( error_code.equals("10000") && errors.equals("success") )
			{
				// info 데이터  : 제목, 내용
				JSONObject value = jsonmessage.getJSONObject("info");
				
				// The comment array is parsed here only to count it. The comment rows themselves
				// come from receptionRoomViewBoardCommentList.
				String commentvalue = jsonmessage.getString("comment");
				JSONArray commentlists = new JSONArray(commentvalue);
				
				// info is wrapped in a one-element list so both map entries share the same
				// list-of-maps type.
				ArrayList<HashMap<String, String>> infoList = new ArrayList<HashMap<String, String>>();
				
				HashMap<String, String> info_temp_data = new HashMap<String, String>();
				info_temp_data.put("mid", value.getString("mid"));               //PK
				info_temp_data.put("writer", value.getString("writer"));         // 글작성인
				info_temp_data.put("title", value.getString("title"));           //제목
				info_temp_data.put("content", value.getString("content"));       //내용
				info_temp_data.put("hit", value.getString("hit"));               //조회
				info_temp_data.put("likes", value.getString("likes"));           //공감
				info_temp_data.put("recommend", value.getString("recommend"));  //추천수
				info_temp_data.put("police", value.getString("police"));        //신고수
				info_temp_data.put("reg_date", value.getString("reg_date"));    //날짜
				info_temp_data.put("name", value.getString("name"));            // 글작성자 이름
				info_temp_data.put("profile_image", value.getString("profile_image")); //프로파일 이미지
				info_temp_data.put("profile_imageurl", profile_imageurl); //프로파일 이미지경로
				info_temp_data.put("category_group_id", value.getString("category_group_id"));
				
				
				info_temp_data.put("lat", value.getString("lat"));
				info_temp_data.put("lng", value.getString("lng"));
				info_temp_data.put("addr", value.getString("addr"));
								
				// The count comes from the array length, not from a server field. For example,
				// three comment objects give "3".
				info_temp_data.put("comment_count", String.valueOf(commentlists.length())); // 코멘트 카운트
				infoList.add( info_temp_data);
				
				// 첨부파일 목록
				String value2 = jsonmessage.getString("attach");
				JSONArray lists2 = new JSONArray(value2);
				
				ArrayList<HashMap<String, String>> attachList = new ArrayList<HashMap<String, String>>();
			
				// Every attachment row gets the same resize and origin base paths, and only
				// save_name and save_path differ per file.
				for (int y = 0; y < lists2.length(); y++ ) 
				{
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists2.get(y);
					
					temp_data.put("mid", subdata.getString("mid"));			// PK		
					temp_data.put("save_name", subdata.getString("save_name"));		// save_name
					temp_data.put("save_path", subdata.getString("save_path"));    // save_path
					temp_data.put("image_resizeurl", imageResizeUrl);
					
					temp_data.put("ori_path", images_url);
					
					attachList.add(temp_data);
				}
				
				// 첫 첨부파일 이름을 상세 정보에 넣음
				if(attachList.size() != 0)
				{
					// The map is already in infoList, so this put still updates the entry returned
					// under "info". Posts without attachments have no save_name key at all.
					info_temp_data.put("save_name",attachList.get(0).get("save_name"));
				}
				
				resultData.put("info",infoList);
				resultData.put("attach",attachList);
				
				
				
				return resultData;
				
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		
		return resultData;
		
	}
	
	// 코멘트
	public ArrayList<HashMap<String, String>> receptionRoomViewBoardCommentList(String smid, String mid)
	{
		String message = "";
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
		
		StringBuilder stringBuilder = new StringBuilder();
		
        
		HttpPost httpPost = new HttpPost( WooriAppUtil.baseUrl + "/board/commentlist/?pt=loveroombbs&pbbsgrp=" + smid + "&mid=" + mid);
        
		String cookie = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		
		
		httpPost.setHeader("Cookie", cookie);

		try
		{
			//연결 타임아웃 12초
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if ( entity != null)
			{
				results = convertInputStreamToString(is);
				
			}
			else
			{
				results = "";
			}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		message = stringBuilder.toString(); 
        Log.i( "message", message);
        
		try {
			
			JSONObject jsonmessage = new JSONObject( results );
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String profile_imageurl = jsonmessage.getString("profile_imageurl");
			// The profile and business image base paths are repeated into every comment row, as in
			// the list methods.
			String biz_imageurl = jsonmessage.getString("biz_imageurl");
			
			if ( error_code.equals("10000") && errors.equals("success") )
			{
				
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				
				for (int i = 0; i < lists.length(); i++ ) 
				{
					
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);
					
					// user 아이디
					
					temp_data.put("user_mid", subdata.getString("user_mid"));
					
					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("writer", subdata.getString("writer"));
					temp_data.put("title", subdata.getString("title"));
					temp_data.put("content", subdata.getString("content"));
					temp_data.put("hit", subdata.getString("hit"));
					temp_data.put("likes", subdata.getString("likes"));
					temp_data.put("recommend", subdata.getString("recommend"));
					temp_data.put("police", subdata.getString("police"));
					temp_data.put("reg_date", subdata.getString("reg_date"));
					temp_data.put("name", subdata.getString("name"));
					temp_data.put("profile_image", subdata.getString("profile_image"));
					temp_data.put("profile_imageurl", profile_imageurl);
					
					
					temp_data.put("biz_imageurl", biz_imageurl);
					// 대댓글이 없으면 빈 목록
					try
					{
						String comment_comment = subdata.getString("comment_comment");
						temp_data.put("comment_comment", comment_comment);
					}
					catch (JSONException e)
					{
						// When the key is missing, the stored text is an array holding one empty
						// object, not "[]". Code that parses it will see one element with no
						// fields.
						temp_data.put("comment_comment", "[{}]");
					}
					
					resultData.add(temp_data);
				}
				
				return resultData;
				
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		
		return resultData;
		
	}
	
	/*########----------------휴게실 스크랩 삭제-------------########*/
	public HashMap<String, String> receptionRoomScrapDelete(String pt, String pbbsgrp, String mid)
	{
		String message = "";
		String results = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		
		StringBuilder stringBuilder = new StringBuilder();
		
        
		// pt, pbbsgrp and mid identify which scrap to delete and are sent as given.
		HttpPost httpPost = new HttpPost( WooriAppUtil.baseUrl + "/scrap/delete/?pt="+ pt+"&pbbsgrp=" + pbbsgrp + "&mid=" + mid);
        
		String cookie = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		
		
		httpPost.setHeader("Cookie", cookie);
		
		try
		{
			//연결 타임아웃 12초
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if ( entity != null)
			{
				results = convertInputStreamToString(is);
				
			}
			else
			{
				results = "";
			}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Unlike the list methods, a network failure here returns null, so callers must check
			// for null before reading the map.
			return null;
		}
		
		message = stringBuilder.toString(); 
        Log.i( "message", message);
        
        
		try {

			// The reply is not checked for success here. The caller decides by reading
			// "error_code" and "error" from the returned map.
			JSONObject jsonmessage = new JSONObject( results );

			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
			return resultData;
			
		} catch (JSONException e) {
			e.printStackTrace(); 
			// A malformed reply or a missing error key also returns null, so null means no usable
			// answer came back.
			return null;
		}
		
	}

	/**
	 * Sends a recommend request for the post. Both ids go into the query string without encoding,
	 * so they must already be URL-safe. If the request or the JSON parsing fails, the returned map
	 * is empty rather than null.
	 */
	public HashMap<String, String> receptionRoomViewBoardRecommend(String smid, String mid) {

		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/touchrecommend/?pt=loveroombbs&pbbsgrp=" + smid + "&mid=" + mid);
		String receiveCookie = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {

			HttpParams httpParameters = httpClient.getParams();
			// Both the connect timeout and the read timeout are 12000 ms, which is 12 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
			// Any exception from here on is caught below, and result keeps its initial "".
			response = httpClient.execute(httpPost);

			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		try {
            // When result is "" (a failed request), the JSONObject constructor throws
            // JSONException. In that case neither key is put and the caller gets an empty map. A
            // reply that lacks either field also throws here, before any put happens.
            JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}
	
	// 후기게시글 댓글작성
	public HashMap<String, String> receptionRoomViewBoardAddComment(String smid, String mid, String content, String userid) throws IOException {

		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();

		String contents=URLEncoder.encode(content,"UTF-8");
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/comment/?pt=loveroombbs&pbbsgrp=" + smid + "&mid=" + mid + "&ownwriter=" + userid+"&content="+contents);
		String receiveCookie = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {

			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
			response = httpClient.execute(httpPost);

			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		
		try {
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}

	public HashMap<String, String> ReceptionRoomViewAddComment_comment(String pt, String pbbsgrp, String mid, String comment_mid, String comment_writer, String content) throws IOException {

		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();

		// This uses the single-argument encode, which relies on the platform default charset,
		// unlike the explicit "UTF-8" used for board comments.
		String contents=URLEncoder.encode(content);// 답글 작성
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/comment_comment/?pt="+pt+"&pbbsgrp="+pbbsgrp+"&mid="+mid+"&comment_mid="+comment_mid+"&comment_writer="+comment_writer+"&content="+contents);
		String receiveCookie = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {

			HttpParams httpParameters = httpClient.getParams();
			// This call allows 50000 ms (50 seconds) for both connecting and reading, longer than
			// the 12 seconds used by every other call in this class.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 50000);
			HttpConnectionParams.setSoTimeout(httpParameters, 50000);
			response = httpClient.execute(httpPost);

			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		
		try {
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}

	/**
	 * Deletes a comment on a post in the "loveroombbs" board. The result map has the same shape as
	 * the other calls and is empty on any failure.
	 */
	public HashMap<String, String> receptionRoomViewBoardRemoveComment(String smid, String mid) throws IOException {
		
		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		
		
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/commentdelete/?pt=loveroombbs&pbbsgrp=" + smid + "&mid=" + mid);
		String receiveCookie = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {
			
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		
		try {
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}

	/**
	 * Unlike the board-level calls, pt is supplied by the caller, so this works for any board type
	 * the server accepts.
	 */
	public HashMap<String, String> ReceptionRoomViewRemoveComment_comment(String pt, String pbbsgrp, String mid) throws IOException {
		
		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		
		
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/comment_commentdelete/?pt="+pt+"&pbbsgrp="+pbbsgrp+"&mid="+mid);
		String receiveCookie = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {
			
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		
		try {
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}
	
	
	// 게시글 삭제
	public HashMap<String, String> boardDelete(String pt, String pbbsgrp, String mid) {
		
		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/delete/?pt=" + pt + "&pbbsgrp=" + pbbsgrp + "&mid=" + mid + "");
		String receiveCookie = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {
			
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		
		try {
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}
	
	//후기게시글 삭제
	public HashMap<String,String> receptionRoomViewBoardDelete(String smid, String mid){

		String result         = "";
		HashMap<String,String> resultData  = new HashMap<String,String>();
		StringBuilder stringBuilder =new StringBuilder();
		HttpPost httpPost         = new HttpPost(WooriAppUtil.baseUrl + "/board/delete/?pt=loveroombbs&pbbsgrp=" + smid + "&mid=" + mid);
		String   receiveCookie    = WooriAppUtil.cookieString;
		
		httpClient                = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie",receiveCookie);
		try {

			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if(entity!=null){
				result             = convertInputStreamToString(inputStream);
			}else{
				result             = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i( "message",message);
		try {
			JSONObject jsonmessage = new JSONObject(result);
			String error_code	= jsonmessage.getString("error_code");
			String errors		= jsonmessage.getString("error");
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return resultData;
	}
	

	//후기게시글 스크랩
	public HashMap<String,String> receptionRoomViewBoardScrap(String smid, String mid,String scrapuserid,String writer,String title,String image_name){
		
		String result = "";
		HashMap<String,String>resultData=new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();

		String title_=URLEncoder.encode(title);
		String getUrl   = WooriAppUtil.baseUrl+"/scrap/write/?pt=loveroombbs&pbbsgrp="+smid+"&mid="+mid+"&scrapuserid="+scrapuserid+"&writer="+writer+"&title="+title_+"&scraptype=0&image_name="+image_name;
		HttpPost httpPost = new HttpPost(getUrl);		
		String receiveCookie = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {
			
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		
		try {
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}

	// 후기 게시글 수정
	public HashMap<String, String> receptionRoomViewBoardEdit(String smid, String boardmid, String title, String content, String categoryid, String location,
			String lat, String lng, HashMap<Integer, String> arraylist, HashMap<Integer, String> dellist) {

		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/edit/");
		String receiveCookie = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
		httpPost.setHeader("Cookie", receiveCookie);
		try {
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			reqEntity.addPart("pbbsgrp", new StringBody(smid));
			reqEntity.addPart("pt", new StringBody("loveroombbs"));
			reqEntity.addPart("mid", new StringBody(boardmid));
			reqEntity.addPart("title", new StringBody(URLEncoder.encode(title, "UTF-8")));
			reqEntity.addPart("content", new StringBody(URLEncoder.encode(content, "UTF-8")));
			reqEntity.addPart("category_group_id", new StringBody(URLEncoder.encode(categoryid, "UTF-8")));
			reqEntity.addPart("addr", new StringBody(URLEncoder.encode(location, "UTF-8")));
			reqEntity.addPart("lat", new StringBody(URLEncoder.encode(lat, "UTF-8")));
			reqEntity.addPart("lng", new StringBody(URLEncoder.encode(lng, "UTF-8")));

			// An empty new-file map still sends one "files[]" part holding the literal text
			// "null", so the field is never absent.
			if (arraylist.size() == 0) {
				reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
			} else {
				int tag = 0;
				// Files are added in HashMap key order, which does not follow insertion order.
				// Only the paths matter, and the keys are otherwise ignored. A path that cannot be
				// read fails when the body is written, and execution lands in the catch below.
				Iterator<Integer> iterator = arraylist.keySet().iterator();
				while (iterator.hasNext()) {
					tag = iterator.next();
					String filepath = arraylist.get(tag);
					File file = new File(filepath);
					FileBody fileBody = new FileBody(file);
					reqEntity.addPart("files[]", fileBody);
				}
			}

			// ids of files to delete, joined with ';'
			if (dellist.size() != 0) {
				String delfile = "";
				int tag = 0;
				Iterator<Integer> iterator = dellist.keySet().iterator();
				while (iterator.hasNext()) {
					tag = iterator.next();
					String mid = dellist.get(tag);
					delfile = delfile + mid + ";";
				}
				reqEntity.addPart("delfiles", new StringBody(URLEncoder.encode(delfile, "UTF-8")));
			} else {
				reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
			}

			// The entity must be attached before execute, because the multipart body carries every
			// field. The URL itself has no query string.
			httpPost.setEntity(reqEntity);

			HttpParams httpParameters = httpClient.getParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
			response = httpClient.execute(httpPost);

			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		
		try {
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}

	// 후기 게시글 작성
	public HashMap<String, String> receptionRoomViewBoardWrite(String smid, String title, String content, String categoryid, HashMap<Integer, String> arraylist, String location, String lat,
			String lng) {

		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/write/");
		String receiveCookie = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
		httpPost.setHeader("Cookie", receiveCookie);

		try {
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			reqEntity.addPart("pbbsgrp", new StringBody(smid));
			reqEntity.addPart("pt", new StringBody("loveroombbs"));
			reqEntity.addPart("title", new StringBody(URLEncoder.encode(title, "UTF-8")));
			reqEntity.addPart("content", new StringBody(URLEncoder.encode(content, "UTF-8")));
			reqEntity.addPart("category_group_id", new StringBody(URLEncoder.encode(categoryid, "UTF-8")));
			reqEntity.addPart("addr", new StringBody(URLEncoder.encode(location, "UTF-8")));
			reqEntity.addPart("lat", new StringBody(URLEncoder.encode(lat, "UTF-8")));
			reqEntity.addPart("lng", new StringBody(URLEncoder.encode(lng, "UTF-8")));

			// With no attachments, a single "files[]" part holding the literal "null" is sent,
			// matching the edit call.
			if (arraylist.size() == 0) {
				reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
				
			} else {
				int tag = 0;
				Iterator<Integer> iterator = arraylist.keySet().iterator();
				while (iterator.hasNext()) {
					tag = iterator.next();
					String filepath = arraylist.get(tag);
					File file = new File(filepath);
					FileBody fileBody = new FileBody(file);
					reqEntity.addPart("files[]", fileBody);
				}
			}


			httpPost.setEntity(reqEntity);

			HttpParams httpParameters = httpClient.getParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
			response = httpClient.execute(httpPost);

			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);
		
		try {
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}

	/**
	 * Fetches the category list for fixed categoryid=333 at nstep=1. Returns an empty list when
	 * the request or parse fails, or when the server reports anything but success.
	 */
	public ArrayList<HashMap<String, String>> receptionRoomCategoryList() {

		String result = "";

		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();

		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/category/?categoryid=333&nstep=1");
		String cookieString = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type",
				"application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

		try {

			HttpParams httpParameters = httpClient.getParams();
			// Both the connect and read timeouts are 12000 ms, so a stalled server can block the
			// calling thread for about 24 s in total.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);

			int timeoutSocket = 12000;

			HttpConnectionParams
					.setSoTimeout(httpParameters, timeoutSocket);

			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);

		// An empty or non-JSON body makes this constructor throw JSONException, so a failed
		// request ends as an empty list, not an exception.
		try {
			JSONObject jsonmessage = new JSONObject(result);

			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");


			// Both fields must match: error_code "10000" and error "success". Any other pair
			// returns the empty list without reading "infos".
			if (error_code.equals("10000") && errors.equals("success")) {

				String value = jsonmessage.getString("infos");

				JSONArray lists = new JSONArray(value);


				// getString throws JSONException when a key is missing. If that happens, the catch
				// below returns the rows added before the bad element, so callers can get a
				// partial list.
				for (int i = 0; i < lists.length(); i++) {

					HashMap<String, String> temp_data = new HashMap<String, String>();

					// Every array element must be a JSON object. This cast throws
					// ClassCastException, which the JSONException handler does not catch.
					JSONObject subdata = (JSONObject) lists.get(i);

					// org.json's getString turns numeric JSON values into their string form, so
					// numbers here arrive as strings.
					String mid = subdata.getString("mid");
					String category_seq1 = subdata
							.getString("category_seq1");
					String category_seqname1 = subdata
							.getString("category_seqname1");

					temp_data.put("mid", mid);
					temp_data.put("category_seq1", category_seq1);
					temp_data.put("category_seqname1", category_seqname1);


					resultData.add(temp_data);
				}
				return resultData;
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * Same board query as bizPlusClassificationList, but pdb comes from the caller instead of
	 * WooriAppUtil.dbname, and no Cookie header is sent.
	 */
	public ArrayList<HashMap<String, String>> mainBizPlusClassificationMapList(
			String pdb, String mid, String category, String searchkey,
			String searchvalue, String lat, String lng, String radius,
			String paging, String groupcode, String pper) {

		String result = "";

		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();

		StringBuilder stringBuilder = new StringBuilder();
		// Only searchvalue is URL-encoded. The other arguments go into the query string as given,
		// so they must already be URL-safe. A null searchvalue throws here, outside any try, and
		// reaches the caller.
		String encoderValue = URLEncoder.encode(searchvalue);
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/board/?pt=bizplusbbs&pdb="
				+ pdb + "&pbbsgrp=" + mid + "&isdel=N&isused=Y"
				+ "&biz_category=" + category + "&searchkey=" + searchkey
				+ "&searchvalue=" + encoderValue + "&lat=" + lat + "&lng="
				+ lng + "&radius=" + radius + "&biz_category_name="
				+ groupcode + "&page=" + paging + "&pper=" + pper);

		httpClient = new DefaultHttpClient();

		httpPost.setHeader("Content-Type",
				"application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");

		try {

			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);

			int timeoutSocket = 12000;

			HttpConnectionParams
					.setSoTimeout(httpParameters, timeoutSocket);

			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);

		try {

			JSONObject jsonmessage = new JSONObject(result);

			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			// These top-level keys are read before the success check. If any is missing, even a
			// successful response yields an empty list.
			String imageUrl = jsonmessage.getString("image_thumburl");
			String total_page = jsonmessage.getString("total_page");
			String total_record = jsonmessage.getString("total_record");



			if (error_code.equals("10000") && errors.equals("success")) {

				String value = jsonmessage.getString("infos");

				// "infos" is read as a string and parsed again. This works when the value is a
				// JSON array; any other value throws, and the result is an empty list.
				JSONArray lists = new JSONArray(value);


				for (int i = 0; i < lists.length(); i++) {

					HashMap<String, String> temp_data = new HashMap<String, String>();

					JSONObject subdata = (JSONObject) lists.get(i);

					String mid1 = subdata.getString("mid");

					String writer = subdata.getString("writer");
					String title = subdata.getString("title");
					String content = subdata.getString("content");

					String hit = subdata.getString("hit");
					String recommend = subdata.getString("recommend");
					String likes = subdata.getString("likes");
					String isdel = subdata.getString("isdel");
					String isused = subdata.getString("isused");
					String issale = subdata.getString("issale");
					String save_name = subdata.getString("save_name");
					String name = subdata.getString("name");
					String reg_date = subdata.getString("reg_date");
					String bbs_group = subdata.getString("bbs_group");
					String lat1 = subdata.getString("lat");
					String lng1 = subdata.getString("lng");
					String addr = subdata.getString("addr");
					String category_group_id = subdata
							.getString("category_group_id");
					String comment_count = subdata
							.getString("comment_count");
					String confcate_name = subdata
							.getString("confcate_name");


					temp_data.put("mid", mid1);
					temp_data.put("writer", writer);
					temp_data.put("title", title);
					temp_data.put("content", content);
					temp_data.put("hit", hit);
					temp_data.put("recommend", recommend);
					temp_data.put("likes", likes);
					temp_data.put("isdel", isdel);
					temp_data.put("isused", isused);
					temp_data.put("issale", issale);
					temp_data.put("save_name", save_name);
					temp_data.put("name", name);
					temp_data.put("reg_date", reg_date);
					temp_data.put("bbs_group", bbs_group);
					temp_data.put("lat", lat1);
					temp_data.put("lng", lng1);
					temp_data.put("addr", addr);
					temp_data.put("category_group_id", category_group_id);
					temp_data.put("comment_count", comment_count);
					// Page-level values are copied into every row, so callers read paging totals
					// from any element. With zero rows they are not available at all.
					temp_data.put("image_url", imageUrl);
					temp_data.put("confcate_name", confcate_name);
					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);

					resultData.add(temp_data);
				}
				// This returns the same list as the fall-through below. The early return only
				// skips the remaining statements.
				return resultData;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * Reads popup banners for WooriAppUtil.dbname. The list lives in appinfo.popups, not in
	 * "infos".
	 */
	public ArrayList<HashMap<String, String>> mainBannerList()

	{

		String result = "";

		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/board/getPopupList?&pdb="
				+ WooriAppUtil.dbname);

		String cookieString = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();

		httpPost.setHeader("Content-Type",
				"application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

		try {

			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);

			int timeoutSocket = 12000;

			HttpConnectionParams
					.setSoTimeout(httpParameters, timeoutSocket);

			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			JSONObject jsonmessage = new JSONObject(result);

			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");


			if (error_code.equals("10000") && errors.equals("success")) {

				String value = jsonmessage.getString("appinfo");

				// "appinfo" must itself be a JSON object with a "popups" array and a
				// "popup_upload_path" string.
				JSONObject jsonObject = new JSONObject(value);

				String popupList = jsonObject.getString("popups");
				String popupBaseImageAddr = jsonObject
						.getString("popup_upload_path");

				JSONArray lists = new JSONArray(popupList);


				for (int i = 0; i < lists.length(); i++) {

					HashMap<String, String> temp_data = new HashMap<String, String>();

					JSONObject subdata = (JSONObject) lists.get(i);

					String PU_LINK = subdata.getString("PU_LINK");

					String PU_FILE = subdata.getString("PU_FILE");

					temp_data.put("PU_LINK", PU_LINK);
					temp_data.put("PU_FILE", PU_FILE);
					// Each row carries the shared upload path next to its own PU_FILE, so the
					// caller can join them to build the image location.
					temp_data.put("PU_FILE_PATH", popupBaseImageAddr);

					resultData.add(temp_data);
				}
				return resultData;
			}

		} catch (JSONException e) {

			e.printStackTrace();
			// On a parse error this also logs through Log.d. The rows built so far are still
			// returned.
			Log.d("MJ WooriAppParse : ", e.toString());
		}
		return resultData;
	}
	
	/**
	 * Paged board search for WooriAppUtil.dbname. Unlike the other board lists, each row also
	 * carries the sale_* fields.
	 */
	public ArrayList<HashMap<String, String>> bizPlusClassificationList(
			String mid, String category, String searchkey, String searchvalue,
			String lat, String lng, String radius, String paging,
			String groupcode, String pper) {

		String result = "";

		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();

		StringBuilder stringBuilder = new StringBuilder();
		String encoderValue = URLEncoder.encode(searchvalue);
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/board/?pt=bizplusbbs&pbbsgrp="
				+ mid + "&isdel=N&isused=Y" + "&biz_category=" + category
				+ "&searchkey=" + searchkey + "&searchvalue=" + encoderValue
				+ "&lat=" + lat + "&lng=" + lng + "&radius=" + radius
				+ "&biz_category_name=" + groupcode + "&page=" + paging
				+ "&pper=" + pper + "&pdb=" + WooriAppUtil.dbname);

		String cookieString = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();

		httpPost.setHeader("Content-Type",
				"application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

		try {

			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);

			int timeoutSocket = 12000;

			HttpConnectionParams
					.setSoTimeout(httpParameters, timeoutSocket);

			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);

		try {

			JSONObject jsonmessage = new JSONObject(result);
			// Logs the whole response body at debug level on every call.
			Log.d("MJ", "Wooriapp data : " + jsonmessage.toString());
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String imageUrl = jsonmessage.getString("image_thumburl");
			String total_page = jsonmessage.getString("total_page");
			String total_record = jsonmessage.getString("total_record");



			if (error_code.equals("10000") && errors.equals("success")) {

				String value = jsonmessage.getString("infos");

				JSONArray lists = new JSONArray(value);


				for (int i = 0; i < lists.length(); i++) {

					HashMap<String, String> temp_data = new HashMap<String, String>();

					JSONObject subdata = (JSONObject) lists.get(i);

					String mid1 = subdata.getString("mid");
					String writer = subdata.getString("writer");
					String title = subdata.getString("title");
					String content = subdata.getString("content");
					String hit = subdata.getString("hit");
					String recommend = subdata.getString("recommend");
					String likes = subdata.getString("likes");
					String isdel = subdata.getString("isdel");
					String isused = subdata.getString("isused");
					String issale = subdata.getString("issale");
					String save_name = subdata.getString("save_name");
					String name = subdata.getString("name");
					String confcate_name = subdata
							.getString("confcate_name");
					String reg_date = subdata.getString("reg_date");
					String bbs_group = subdata.getString("bbs_group");
					String lat1 = subdata.getString("lat");
					String lng1 = subdata.getString("lng");
					String addr = subdata.getString("addr");
					String category_group_id = subdata
							.getString("category_group_id");
					String comment_count = subdata
							.getString("comment_count");


					temp_data.put("mid", mid1);
					temp_data.put("writer", writer);
					temp_data.put("title", title);
					temp_data.put("content", content);
					temp_data.put("hit", hit);
					temp_data.put("recommend", recommend);
					temp_data.put("likes", likes);
					temp_data.put("isdel", isdel);
					temp_data.put("isused", isused);
					temp_data.put("issale", issale);
					temp_data.put("save_name", save_name);
					temp_data.put("name", name);
					temp_data.put("confcate_name", confcate_name);
					temp_data.put("reg_date", reg_date);
					temp_data.put("bbs_group", bbs_group);
					temp_data.put("lat", lat1);
					temp_data.put("lng", lng1);
					temp_data.put("addr", addr);
					temp_data.put("category_group_id", category_group_id);
					temp_data.put("comment_count", comment_count);
					temp_data.put("image_url", imageUrl);
					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);
					
					
					// The four sale_* keys are required in every element. If one is absent, the
					// parse stops, and the rows before it are returned.
					temp_data.put("sale_title", subdata
							.getString("sale_title"));
					temp_data.put("sale_percent", subdata
							.getString("sale_percent"));
					temp_data.put("sale_term", subdata.getString("sale_term"));
					temp_data.put("sale_content", subdata
							.getString("sale_content"));


					resultData.add(temp_data);
				}
				return resultData;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * Board search filtered by the issale argument. The response's own per-row issale is stored as
	 * issale1 so it does not shadow the argument.
	 */
	public ArrayList<HashMap<String, String>> bizPlusClassificationSaleList(
			String mid, String category, String searchkey, String searchvalue,
			String lat, String lng, String radius, String paging,
			String groupcode, String recentdata, String pper, String issale) {

		String result = "";

		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();

		StringBuilder stringBuilder = new StringBuilder();
		String encoderValue = URLEncoder.encode(searchvalue);
		// The query ends with an empty mydata parameter and carries no pdb, unlike
		// bizPlusClassificationList.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/board/?pt=bizplusbbs&pbbsgrp="
				+ mid + "&isdel=N&isused=Y" + "&biz_category=" + category
				+ "&searchkey=" + searchkey + "&searchvalue=" + encoderValue
				+ "&lat=" + lat + "&lng=" + lng + "&radius=" + radius
				+ "&biz_category_name=" + groupcode + "&recentdata="
				+ recentdata + "&page=" + paging + "&pper=" + pper + "&issale="
				+ issale + "&mydata=");
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();

		httpPost.setHeader("Content-Type",
				"application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

		try {

			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);

			int timeoutSocket = 12000;

			HttpConnectionParams
					.setSoTimeout(httpParameters, timeoutSocket);

			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);

		try {

			JSONObject jsonmessage = new JSONObject(result);

			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String imageUrl = jsonmessage.getString("image_thumburl");
			String total_page = jsonmessage.getString("total_page");
			String total_record = jsonmessage.getString("total_record");



			if (error_code.equals("10000") && errors.equals("success")) {

				String value = jsonmessage.getString("infos");

				JSONArray lists = new JSONArray(value);


				for (int i = 0; i < lists.length(); i++) {

					HashMap<String, String> temp_data = new HashMap<String, String>();

					JSONObject subdata = (JSONObject) lists.get(i);

					String mid1 = subdata.getString("mid");
					String writer = subdata.getString("writer");
					String title = subdata.getString("title");
					String content = subdata.getString("content");
					String hit = subdata.getString("hit");
					String recommend = subdata.getString("recommend");
					String likes = subdata.getString("likes");
					String isdel = subdata.getString("isdel");
					String isused = subdata.getString("isused");
					// The row's "issale" value comes from the response, not from the filter
					// argument.
					String issale1 = subdata.getString("issale");
					String save_name = subdata.getString("save_name");
					String confcate_name = subdata
							.getString("confcate_name");
					String name = subdata.getString("name");
					String reg_date = subdata.getString("reg_date");
					String bbs_group = subdata.getString("bbs_group");
					String lat1 = subdata.getString("lat");
					String lng1 = subdata.getString("lng");
					String addr = subdata.getString("addr");
					String category_group_id = subdata
							.getString("category_group_id");
					String comment_count = subdata
							.getString("comment_count");


					temp_data.put("mid", mid1);
					temp_data.put("writer", writer);
					temp_data.put("title", title);
					temp_data.put("content", content);
					temp_data.put("hit", hit);
					temp_data.put("recommend", recommend);
					temp_data.put("likes", likes);
					temp_data.put("isdel", isdel);
					temp_data.put("isused", isused);
					temp_data.put("issale", issale1);
					temp_data.put("save_name", save_name);
					temp_data.put("confcate_name", confcate_name);
					temp_data.put("name", name);
					temp_data.put("reg_date", reg_date);
					temp_data.put("bbs_group", bbs_group);
					temp_data.put("lat", lat1);
					temp_data.put("lng", lng1);
					temp_data.put("addr", addr);
					temp_data.put("category_group_id", category_group_id);
					temp_data.put("comment_count", comment_count);
					temp_data.put("image_url", imageUrl);

					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);

					resultData.add(temp_data);
				}
				return resultData;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * Same request as bizPlusClassificationSaleList without the issale filter. It returns the same
	 * set of row keys.
	 */
	public ArrayList<HashMap<String, String>> bizPlusClassificationNewList(
			String mid, String category, String searchkey, String searchvalue,
			String lat, String lng, String radius, String paging,
			String groupcode, String recentdata, String pper) {

		String result = "";

		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();

		StringBuilder stringBuilder = new StringBuilder();
		String encoderValue = URLEncoder.encode(searchvalue);
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/board/?pt=bizplusbbs&pbbsgrp="
				+ mid + "&isdel=N&isused=Y" + "&biz_category=" + category
				+ "&searchkey=" + searchkey + "&searchvalue=" + encoderValue
				+ "&lat=" + lat + "&lng=" + lng + "&radius=" + radius
				+ "&biz_category_name=" + groupcode + "&recentdata="
				+ recentdata + "&page=" + paging + "&pper=" + pper + "&mydata=");

		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();

		httpPost.setHeader("Content-Type",
				"application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

		try {

			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);

			int timeoutSocket = 12000;

			HttpConnectionParams
					.setSoTimeout(httpParameters, timeoutSocket);

			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if (entity != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i("message", message);

		try {

			JSONObject jsonmessage = new JSONObject(result);

			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String imageUrl = jsonmessage.getString("image_thumburl");
			String total_page = jsonmessage.getString("total_page");
			String total_record = jsonmessage.getString("total_record");



			if (error_code.equals("10000") && errors.equals("success")) {

				String value = jsonmessage.getString("infos");

				JSONArray lists = new JSONArray(value);


				for (int i = 0; i < lists.length(); i++) {

					HashMap<String, String> temp_data = new HashMap<String, String>();

					JSONObject subdata = (JSONObject) lists.get(i);

					String mid1 = subdata.getString("mid");
					String writer = subdata.getString("writer");
					String title = subdata.getString("title");
					String content = subdata.getString("content");
					String hit = subdata.getString("hit");
					String recommend = subdata.getString("recommend");
					String likes = subdata.getString("likes");
					String isdel = subdata.getString("isdel");
					String isused = subdata.getString("isused");
					String issale = subdata.getString("issale");
					String save_name = subdata.getString("save_name");
					String confcate_name = subdata
							.getString("confcate_name");
					String name = subdata.getString("name");
					String reg_date = subdata.getString("reg_date");
					String bbs_group = subdata.getString("bbs_group");
					String lat1 = subdata.getString("lat");
					String lng1 = subdata.getString("lng");
					String addr = subdata.getString("addr");
					String category_group_id = subdata
							.getString("category_group_id");
					String comment_count = subdata
							.getString("comment_count");


					temp_data.put("mid", mid1);
					temp_data.put("writer", writer);
					temp_data.put("title", title);
					temp_data.put("content", content);
					temp_data.put("hit", hit);
					temp_data.put("recommend", recommend);
					temp_data.put("likes", likes);
					temp_data.put("isdel", isdel);
					temp_data.put("isused", isused);
					temp_data.put("issale", issale);
					temp_data.put("save_name", save_name);
					temp_data.put("confcate_name", confcate_name);
					temp_data.put("name", name);
					temp_data.put("reg_date", reg_date);
					temp_data.put("bbs_group", bbs_group);
					temp_data.put("lat", lat1);
					temp_data.put("lng", lng1);
					temp_data.put("addr", addr);
					temp_data.put("category_group_id", category_group_id);
					temp_data.put("comment_count", comment_count);
					temp_data.put("image_url", imageUrl);

					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);

					resultData.add(temp_data);
				}
				return resultData;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}

        /**
         * Fetches one page of board posts as flat string maps, one map per post. An empty list
         * means the request failed, the body was not JSON, the status was not success, or the
         * first post was missing a key.
         */
        public ArrayList<HashMap<String, String>> adminBizPlusList(String searchValue, String isused, String mid, String page, String pper){		
                String results = "";
                ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>(); 

                StringBuilder stringBuilder = new StringBuilder();	        

                // Only the search text is URL-encoded. The other arguments go into the query as
                // given, so they must already be URL-safe. The one-argument encode uses the
                // platform default charset, and a null search value throws here, before any try
                // block.
                String encodedSearch = URLEncoder.encode(searchValue);

                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/board/?pt=bizplusbbs&pbbsgrp="+mid+"&isdel=N&isused="+isused+"&page="+page+"&pper="+pper+"&searchvalue="+encodedSearch+"&searchkey=title");		        
                String cookieString = WooriAppUtil.cookieString;
                httpClient = new DefaultHttpClient();        	
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");		
                httpPost.setHeader("Content-type", "application/xml");		
                httpPost.setHeader("Cookie", cookieString);		

                try{				        				        	
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();			
                        // Both limits are in milliseconds: 12000 ms to connect and 12000 ms of
                        // silence while reading. Either timeout lands in the catch below.
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");		        	
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);
                        } else {
                                results = "";
                        }
                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);
                try {
                        // Every key read here must be present. A missing one throws JSONException
                        // before the loop runs, and the caller gets an empty list.
                        JSONObject jsonmessage = new JSONObject(results);
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");
                        String imageUrl = jsonmessage.getString("image_thumburl");
                        String total_page = jsonmessage.getString("total_page");
                        String total_record = jsonmessage.getString("total_record");
                        // Both conditions must hold. A "10000" code with any other error text is
                        // treated as failure and yields no rows.
                        if(error_code.equals("10000") && errors.equals("success")) {
                                String value = jsonmessage.getString("infos");
                                JSONArray lists = new JSONArray(value);

                                // If any post lacks one of these keys, getString throws partway
                                // through. Posts already added stay in the list, so a caller can
                                // receive a truncated page with no sign of the cut.
                                for(int i=0;i<lists.length();i++){
                                        HashMap<String, String> temp_data = new HashMap<String, String>();

                                        JSONObject subdata = (JSONObject) lists.get(i);
                                        //DATA PARSING
                                        temp_data.put("mid", subdata.getString("mid"));
                                        temp_data.put("writer", subdata.getString("writer"));
                                        temp_data.put("title", subdata.getString("title"));
                                        temp_data.put("content", subdata.getString("content"));
                                        temp_data.put("hit", subdata.getString("hit"));
                                        temp_data.put("recommend", subdata.getString("recommend"));
                                        temp_data.put("likes", subdata.getString("likes"));
                                        temp_data.put("isdel", subdata.getString("isdel"));
                                        temp_data.put("isused", subdata.getString("isused"));
                                        temp_data.put("issale", subdata.getString("issale"));
                                        temp_data.put("save_name", subdata.getString("save_name"));
                                        temp_data.put("name", subdata.getString("name"));
                                        temp_data.put("reg_date", subdata.getString("reg_date"));
                                        temp_data.put("bbs_group", subdata.getString("bbs_group"));
                                        temp_data.put("lat", subdata.getString("lat"));
                                        temp_data.put("lng", subdata.getString("lng"));
                                        temp_data.put("addr", subdata.getString("addr"));
                                        temp_data.put("category_group_id", subdata.getString("category_group_id"));
                                        temp_data.put("comment_count", subdata.getString("comment_count"));
                                        temp_data.put("confcate_name", subdata.getString("confcate_name"));
                                        // The thumbnail base URL and the page totals are the same
                                        // for the whole response. They are copied into every row
                                        // so each map can be used on its own, for example
                                        // total_page "3" appears in all rows of page 1.
                                        temp_data.put("image_url", imageUrl);
                                        temp_data.put("total_page", total_page);
                                        temp_data.put("total_record", total_record);
                                        resultData.add(temp_data);
                                }
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                return resultData;
        }

        /**
         * Returns the category tree for one depth, with a synthetic "all categories" entry always
         * first when the server reports success. This request sends no session cookie, unlike the
         * methods that follow.
         */
        public ArrayList<ListCategory> guestBizPlusClassificationCategoryList(String categoryid, String step, String pdb){

                String results = "";
                ArrayList<ListCategory> resultData = new ArrayList<ListCategory>();
                ArrayList<ListCategory> resultList = new ArrayList<ListCategory>();


                StringBuilder stringBuilder = new StringBuilder();          


                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/category/readcategorytodepth/?categoryid="+categoryid+"&nstep="+step+"&pdb="+pdb);
                httpClient = new DefaultHttpClient();
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");           
                httpPost.setHeader("Content-type", "application/xml");            

                try{                                                    
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();                   
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");                        
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);                                  
                        } else {
                                results = "";
                        }


                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);

                try {
                        // The body is parsed twice. org.json here checks the status and that
                        // "infos" is an array, and Gson below turns the same text into plain maps
                        // for ListCategory.
                        JSONObject jsonmessage = new JSONObject(results);
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");                
                        if(error_code.equals("10000") && errors.equals("success")) {  

                                String value = jsonmessage.getString("infos");               
                                JSONArray lists = new JSONArray(value);
                                Gson gson = new Gson();
                                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                // Gson maps JSON objects to maps, arrays to lists and numbers to Double. Numeric
                // fields inside the items therefore arrive as values like 3.0, not "3".
                HashMap<String, Object> data = gson.fromJson(results, type);  
                                // This cast holds only if "infos" is a JSON array of objects. Any
                                // other shape fails with a ClassCastException, which the
                                // JSONException catch does not handle.
                                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>)data.get("infos");
                HashMap<String, Object> allList = new HashMap<String, Object>();
                ArrayList<HashMap<String, Object>> allSubList = new ArrayList<HashMap<String, Object>>();
                HashMap<String, Object> allMapList = new HashMap<String, Object>();
                // Empty mid and category_seq1 mark the leading entry as "no filter". It is given
                // the same layout as a real item, including a one-element "datas" list, so
                // ListCategory can read it like any other.
                allList.put("mid","");
                allList.put("category_seq1","");
                allList.put("category_seqname1","전체 카테고리");
                allMapList.put("mid","");
                allMapList.put("category_seq1","");
                allMapList.put("category_seqname1","전체 카테고리");
                allSubList.add(allMapList);
                allList.put("datas", allSubList);
                ListCategory listAllCategory = new ListCategory(allList);
                resultList.add(listAllCategory);                
                                // Server items follow the synthetic entry in server order, so
                                // index 0 is always the "all" choice and index n is server item
                                // n-1.
                                for( HashMap<String, Object> item : list ){
                                        ListCategory listCategory = new ListCategory(item);
                                        resultList.add(listCategory);
                                }
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                return resultList;

        }

        /**
         * Returns exactly two entries on success. The first is an "all elements" choice and the
         * second is a single group labelled "구성요소" whose "datas" is the whole server list.
         */
        public ArrayList<ListCategory> bizPlusClassificationElementList(String categoryid, String step){

                String results = "";
                ArrayList<ListCategory> resultData = new ArrayList<ListCategory>();
                ArrayList<ListCategory> resultList = new ArrayList<ListCategory>();


                StringBuilder stringBuilder = new StringBuilder();          


                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/category/readcategorytodepth/?categoryid="+categoryid+"&nstep="+step);
                String cookieString = WooriAppUtil.cookieString;
                httpClient = new DefaultHttpClient();
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");           
                httpPost.setHeader("Content-type", "application/xml");            
                httpPost.setHeader("Cookie", cookieString);  

                try{                                                    
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();                   
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");                        
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);                                  
                        } else {
                                results = "";
                        }


                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);

                try {
                        JSONObject jsonmessage = new JSONObject(results);
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");                
                        if(error_code.equals("10000") && errors.equals("success")) {  

                                String value = jsonmessage.getString("infos");               
                                JSONArray lists = new JSONArray(value);
                                Gson gson = new Gson();
                                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                HashMap<String, Object> data = gson.fromJson(results, type);  
                                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>)data.get("infos");

                                HashMap<String, Object> allList = new HashMap<String, Object>();
                ArrayList<HashMap<String, Object>> allSubList = new ArrayList<HashMap<String, Object>>();
                HashMap<String, Object> allMapList = new HashMap<String, Object>();

                allList.put("mid","");
                allList.put("category_seq1","");
                allList.put("category_seqname1","전체 구성요소");
                allMapList.put("mid","");
                allMapList.put("category_seq1","");
                allMapList.put("category_seqname1","전체 구성요소");
                allSubList.add(allMapList);
                allList.put("datas", allSubList);
                                ListCategory listAllCategory = new ListCategory(allList);
                resultList.add(listAllCategory);

                                // The same three maps are cleared and refilled for the second
                                // entry instead of being reallocated. The first ListCategory was
                                // built from allList and allSubList, so whatever it reads from
                                // them afterwards reflects this second content.
                                allList.clear();
                                allSubList.clear();
                                allMapList.clear();

                                allList.put("mid","");
                allList.put("category_seq1","");
                allList.put("category_seqname1","구성요소");
                                // This points allSubList at the Gson list itself rather than
                                // copying it. The second entry's "datas" is therefore every item
                                // the server returned, untouched.
                                allSubList = list;
                allList.put("datas", allSubList);
                                ListCategory listAllCategory1 = new ListCategory(allList);
                resultList.add(listAllCategory1);
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                return resultList;

        }


        /**
         * Same shape as the guest variant: a synthetic "all categories" entry first, then one
         * entry per server item. This one sends the session cookie and no pdb parameter.
         */
        public ArrayList<ListCategory> bizPlusClassificationCategoryList(String categoryid, String step){

                String results = "";
                ArrayList<ListCategory> resultData = new ArrayList<ListCategory>();
                ArrayList<ListCategory> resultList = new ArrayList<ListCategory>();


                StringBuilder stringBuilder = new StringBuilder();          


                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/category/readcategorytodepth/?categoryid="+categoryid+"&nstep="+step);
                String cookieString = WooriAppUtil.cookieString;
                httpClient = new DefaultHttpClient();
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");           
                httpPost.setHeader("Content-type", "application/xml");            
                httpPost.setHeader("Cookie", cookieString);  

                try{                                                    
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();                   
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");                        
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);                                  
                        } else {
                                results = "";
                        }


                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);

                try {
                        JSONObject jsonmessage = new JSONObject(results);
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");                
                        if(error_code.equals("10000") && errors.equals("success")) {  

                                String value = jsonmessage.getString("infos");               
                                JSONArray lists = new JSONArray(value);
                                Gson gson = new Gson();
                                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                HashMap<String, Object> data = gson.fromJson(results, type);  
                                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>)data.get("infos");
                HashMap<String, Object> allList = new HashMap<String, Object>();
                ArrayList<HashMap<String, Object>> allSubList = new ArrayList<HashMap<String, Object>>();
                HashMap<String, Object> allMapList = new HashMap<String, Object>();
                allList.put("mid","");
                allList.put("category_seq1","");
                allList.put("category_seqname1","전체 카테고리");
                allMapList.put("mid","");
                allMapList.put("category_seq1","");
                allMapList.put("category_seqname1","전체 카테고리");
                allSubList.add(allMapList);
                allList.put("datas", allSubList);
                ListCategory listAllCategory = new ListCategory(allList);
                resultList.add(listAllCategory);
                                for( HashMap<String, Object> item : list ){
                                        ListCategory listCategory = new ListCategory(item);
                                        resultList.add(listCategory);
                                }
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                return resultList;

        }

        /**
         * Returns the server's step items as they arrive, with no synthetic "all" entry. The
         * request is sent without a session cookie.
         */
        public ArrayList<ListCategory> signStepList(String categoryid, String step, String pdb){

                String results = "";
                ArrayList<ListCategory> resultData = new ArrayList<ListCategory>();
                ArrayList<ListCategory> resultList = new ArrayList<ListCategory>();


                StringBuilder stringBuilder = new StringBuilder();          


                // categoryid, step and pdb are pasted into the query unencoded, so values
                // containing '&' or spaces would change the request.
                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/category/category_step1/?categoryid="+categoryid+"&nstep="+step+"&pdb="+pdb);
                httpClient = new DefaultHttpClient();
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");           
                httpPost.setHeader("Content-type", "application/xml");            

                try{                                                    
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();                   
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");                        
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);                                  
                        } else {
                                results = "";
                        }


                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);

                try {
                        JSONObject jsonmessage = new JSONObject(results);
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");                
                        if(error_code.equals("10000") && errors.equals("success")) {  

                                String value = jsonmessage.getString("infos");               
                                JSONArray lists = new JSONArray(value);
                                Gson gson = new Gson();
                                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                HashMap<String, Object> data = gson.fromJson(results, type);
                                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>)data.get("infos");
                                for( HashMap<String, Object> item : list ){
                                        ListCategory listCategory = new ListCategory(item);
                                        resultList.add(listCategory);
                                }
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                return resultList;

        }

        /**
         * Returns the area step items as they arrive, with no synthetic entry, on a request that
         * carries the session cookie. An empty list also covers any request or parse failure.
         */
        public ArrayList<ListCategory> areaStepList(String categoryid, String step){

                String results = "";
                ArrayList<ListCategory> resultData = new ArrayList<ListCategory>();
                ArrayList<ListCategory> resultList = new ArrayList<ListCategory>();


                StringBuilder stringBuilder = new StringBuilder();          


                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/category/category_step1/?categoryid="+categoryid+"&nstep="+step);
                String cookieString = WooriAppUtil.cookieString;
                httpClient = new DefaultHttpClient();
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");           
                httpPost.setHeader("Content-type", "application/xml");            
                httpPost.setHeader("Cookie", cookieString);  

                try{                                                    
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();                   
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");                        
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);                                  
                        } else {
                                results = "";
                        }


                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);

                try {
                        JSONObject jsonmessage = new JSONObject(results);
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");                
                        if(error_code.equals("10000") && errors.equals("success")) {  

                                String value = jsonmessage.getString("infos");               
                                JSONArray lists = new JSONArray(value);
                                Gson gson = new Gson();
                                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                HashMap<String, Object> data = gson.fromJson(results, type);
                                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>)data.get("infos");
                                for( HashMap<String, Object> item : list ){
                                        ListCategory listCategory = new ListCategory(item);
                                        resultList.add(listCategory);
                                }
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                return resultList;

        }

        /**
         * Sends the push token and OS name to the server and returns its status pair. The map is
         * empty when the request or the parse fails, so callers must check for a missing
         * "error_code", not only for its value.
         */
        public HashMap<String, String> updateDeviceInfo(String token_id, String device_os){
                String results = "";
                HashMap<String, String> resultData = new HashMap<String, String>(); 

                StringBuilder stringBuilder = new StringBuilder();          

                // The token and OS are not URL-encoded, so a token containing reserved characters
                // would reach the server altered.
                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/users/updatedevinfo/?token_id="+token_id+"&device_os="+device_os);
                String cookieString = WooriAppUtil.cookieString;
                httpClient = new DefaultHttpClient();
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");           
                httpPost.setHeader("Content-type", "application/xml");            
                httpPost.setHeader("Cookie", cookieString);  

                try{                                                    
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();                   
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");                        
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);                                  
                        } else {
                                results = "";
                        }


                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);
                try {
                        JSONObject jsonmessage = new JSONObject(results);

                        // Unlike the list methods, the status is returned whatever its value.
                        // Judging success is left to the caller, for example by comparing
                        // error_code with "10000".
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");

                        resultData.put("error", errors);
                        resultData.put("error_code", error_code);
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                return resultData;
        }


	/**
	 * These fields are overwritten by every request method, so one instance must not run two
	 * requests at once from different threads.
	 */
	// ##### BizPlus Write
	public HashMap<String, String> BizPlusWrite(String pbbsgrp,
			String title,String content, String cellnum, String lat, String lng,
			String address, String salecontent, String issale,
			HashMap<Integer, String> arraylist, String subaddress,String sale_title,
			String sale_content,String sale_per,String sale_during)  {
		String results = "";
		HashMap<String, String> resultData = new HashMap<String, String>();

		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/write/");
		String cookieString = WooriAppUtil.cookieString;
		 httpClient = new DefaultHttpClient();

		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
		httpPost.setHeader("Cookie", cookieString);

			try {

				MultipartEntity localMultipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				// Only pbbsgrp is passed through unencoded; every other text field is URL-encoded
				// as UTF-8, so the server has to decode those values itself.
				localMultipartEntity.addPart("pbbsgrp", new StringBody(pbbsgrp));
				localMultipartEntity.addPart("pt", new StringBody("bizplusbbs"));
				localMultipartEntity.addPart("title", new StringBody(URLEncoder.encode(title,"UTF-8")));
				localMultipartEntity.addPart("content", new StringBody(URLEncoder.encode(content,"UTF-8")));
				localMultipartEntity.addPart("cellnum", new StringBody(URLEncoder.encode(cellnum,"UTF-8")));
				localMultipartEntity.addPart("lat", new StringBody(URLEncoder.encode(lat,"UTF-8")));
				localMultipartEntity.addPart("lng", new StringBody(URLEncoder.encode(lng,"UTF-8")));
				localMultipartEntity.addPart("addr", new StringBody(URLEncoder.encode(address,"UTF-8")));
				localMultipartEntity.addPart("addr2", new StringBody(URLEncoder.encode(subaddress,"UTF-8")));
				// "sale_content" is added twice, first from salecontent and again from
				// sale_content, so the request carries two parts of that name; which one the
				// server keeps depends on the server.
				localMultipartEntity.addPart("sale_content", new StringBody(URLEncoder.encode(salecontent,"UTF-8")));
				localMultipartEntity.addPart("issale", new StringBody(URLEncoder.encode(issale,"UTF-8")));

				localMultipartEntity.addPart("sale_title", new StringBody(URLEncoder.encode(sale_title,"UTF-8")));
				localMultipartEntity.addPart("sale_content", new StringBody(URLEncoder.encode(sale_content,"UTF-8")));
				localMultipartEntity.addPart("sale_percent", new StringBody(URLEncoder.encode(sale_per,"UTF-8")));
				localMultipartEntity.addPart("sale_term", new StringBody(URLEncoder.encode(sale_during,"UTF-8")));

				// An empty map sends a single text part "null" under "files[]" rather than
				// omitting the field.
				if(arraylist.size() == 0) {
					localMultipartEntity.addPart("files[]", new StringBody(URLEncoder.encode("null","UTF-8")));
				} else {
					// Copying into a TreeMap sends the files in ascending key order, e.g. keys 2,
					// 0, 1 are uploaded as 0, 1, 2, so the server sees them in the order the keys
					// number them.
					TreeMap<Integer, String> tm = new TreeMap<Integer, String>(arraylist);
					Iterator<Integer> iteratorKey = tm.keySet().iterator();

					while(iteratorKey.hasNext()) {
						Integer key = iteratorKey.next();
						// Each map value is used as a local file path; a path that does not exist
						// makes the request fail inside the try, and the method then returns an
						// empty map.
						File file = new File(tm.get(key));
						FileBody fileBody = new FileBody(file);
						localMultipartEntity.addPart("files[]", fileBody);
					}
				}

				httpPost.setEntity(localMultipartEntity);
				HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 12000);
				HttpConnectionParams.setSoTimeout(params, 12000);
				// Both the connect and read timeouts are 12000 ms, so a stalled server blocks the
				// calling thread for up to 12 seconds per phase; this call must not run on the UI
				// thread.
				response = httpClient.execute(httpPost);
				// This header is set on the received response, after the request has already gone
				// out, so it is never sent to the server.
				response.setHeader("User-Agent", "mobile");
				HttpEntity entity = response.getEntity();
			    // getContent is called before the null check below, so a response with no entity
			    // throws here and is caught by the generic handler, leaving results empty.
			    InputStream inputStream = entity.getContent();

			    if (entity != null) {
			        results = WooriAppParser.convertInputStreamToString(inputStream);
			    } else
			        results = "";
			} catch (Exception e)
			{
			    e.printStackTrace();
			}


		// The builder is never appended to, so this always logs an empty message.
		String message = stringBuilder.toString();
		Log.i("message", message);

		try {

			// An empty or non-JSON body throws JSONException here, and the returned map has no
			// entries; callers must treat a missing "error_code" key as a failed request.
			JSONObject jsonmessage = new JSONObject(results);
			// getString throws if either key is absent, so a partial reply also yields an empty
			// map rather than one key without the other.
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");


			resultData.put("error", errors);
			resultData.put("error_code", error_code);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	// #### BizPlus Edit
	public HashMap<String, String> BizPlusEdit(String pbbsgrp,
			String title, String content, String cellnum, String lat,
			String lng, String address, String salecontent, String issale,
			HashMap<Integer, String> arraylist, String mid, String subaddress,
			HashMap<Integer, String> dellist,String sale_title,String sale_content,String sale_per,String sale_during)  {
		String results = "";
		HashMap<String, String> resultData = new HashMap<String, String>();

		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/edit/");
		String cookieString = WooriAppUtil.cookieString;
		 httpClient = new DefaultHttpClient();

		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
		httpPost.setHeader("Cookie", cookieString);


			try{
				MultipartEntity localMultipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);


				localMultipartEntity.addPart("pbbsgrp", new StringBody(pbbsgrp));
				localMultipartEntity.addPart("pt", new StringBody("bizplusbbs"));
				// mid identifies the post being edited and, like the other text fields except
				// pbbsgrp, is URL-encoded.
				localMultipartEntity.addPart("mid", new StringBody(URLEncoder.encode(mid,"UTF-8")));
				localMultipartEntity.addPart("title", new StringBody(URLEncoder.encode(title,"UTF-8")));
				localMultipartEntity.addPart("content", new StringBody(URLEncoder.encode(content,"UTF-8")));
				localMultipartEntity.addPart("cellnum", new StringBody(URLEncoder.encode(cellnum,"UTF-8")));
				localMultipartEntity.addPart("lat", new StringBody(URLEncoder.encode(lat,"UTF-8")));
				localMultipartEntity.addPart("lng", new StringBody(URLEncoder.encode(lng,"UTF-8")));
				localMultipartEntity.addPart("addr", new StringBody(URLEncoder.encode(address,"UTF-8")));
				localMultipartEntity.addPart("addr2", new StringBody(URLEncoder.encode(subaddress,"UTF-8")));
				// As in BizPlusWrite, "sale_content" is sent twice, from salecontent and from
				// sale_content.
				localMultipartEntity.addPart("sale_content", new StringBody(URLEncoder.encode(salecontent,"UTF-8")));
				localMultipartEntity.addPart("issale", new StringBody(URLEncoder.encode(issale,"UTF-8")));

				localMultipartEntity.addPart("sale_title", new StringBody(URLEncoder.encode(sale_title,"UTF-8")));
				localMultipartEntity.addPart("sale_content", new StringBody(URLEncoder.encode(sale_content,"UTF-8")));
				localMultipartEntity.addPart("sale_percent", new StringBody(URLEncoder.encode(sale_per,"UTF-8")));
				localMultipartEntity.addPart("sale_term", new StringBody(URLEncoder.encode(sale_during,"UTF-8")));


				if(arraylist.size() == 0) {
					// The placeholder part reuses the "files[]" name, so the server receives the
					// literal text "null" in place of a file whenever no new image is attached.
					localMultipartEntity.addPart("files[]", new StringBody(URLEncoder.encode("null","UTF-8")));
				} else {
					TreeMap<Integer, String> tm = new TreeMap<Integer, String>(arraylist);
					Iterator<Integer> iteratorKey = tm.keySet().iterator();

					while(iteratorKey.hasNext()) {
						Integer key = iteratorKey.next();
						File file = new File(tm.get(key));
						FileBody fileBody = new FileBody(file);
						localMultipartEntity.addPart("files[]", fileBody);

					}
				}

				//deletefile String
				if(dellist.size() != 0) {
					// Deleted attachment ids are joined with a trailing separator: values "12" and
					// "15" become "12;15;", which is then URL-encoded before sending.
					String delfile = "";
					// Iteration follows HashMap order, not key order, so the ids may appear in any
					// order in delfiles; unlike the upload list, no TreeMap is used here.
					Iterator<Integer> keys = dellist.keySet().iterator();
					while(keys.hasNext()) {
						int keyval= keys.next();
						String mids = dellist.get(keyval);
						delfile += mids + ";";
					}
					localMultipartEntity.addPart("delfiles", new StringBody(URLEncoder.encode(delfile,"UTF-8")));
				}else{
					// When dellist is empty this adds another "files[]" part holding "null", so an
					// edit with no new files and no deletions sends that placeholder twice, and an
					// edit with new files still gets one extra "null" part after them.
					localMultipartEntity.addPart("files[]", new StringBody(URLEncoder.encode("null","UTF-8")));
				}

				httpPost.setEntity(localMultipartEntity);
				HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 12000);
				HttpConnectionParams.setSoTimeout(params, 12000);
				response = httpClient.execute(httpPost);
				response.setHeader("User-Agent", "mobile");
				HttpEntity entity = response.getEntity();
			    InputStream inputStream = entity.getContent();

			    if (entity != null) {
			        results = WooriAppParser.convertInputStreamToString(inputStream);
			    } else
			        results = "";

			} catch (Exception e)
			{
			    e.printStackTrace();
			}



		String message = stringBuilder.toString();
		Log.i("message", message);

		try {

			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");


			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}

	
	/**
	 * Returns the post under "info" as a one-element list and its attachments under "attach"; both
	 * keys are present only when the server reports code "10000" with "success", otherwise the map
	 * is empty.
	 */
	public HashMap<String, ArrayList<HashMap<String, String>>> BizPlusViewCommentView(
			String pbbsgrp, String mid)  {
		String results = "";
		HashMap<String, ArrayList<HashMap<String, String>>> resultData = new HashMap<String, ArrayList<HashMap<String, String>>>();

		StringBuilder stringBuilder = new StringBuilder();

		// pbbsgrp and mid go into the query string without encoding, so values containing '&', '='
		// or spaces would change the request.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/read/?pt=bizplusbbs&pbbsgrp=" + pbbsgrp + "&mid=" + mid);
		String cookieString = WooriAppUtil.cookieString;
		 httpClient = new DefaultHttpClient();

		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		// Header names are case-insensitive in HTTP, so this second Content-Type setting is sent
		// alongside the first as a duplicate header with a conflicting value.
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);


			try{
				HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 12000);
				HttpConnectionParams.setSoTimeout(params, 12000);
				response = httpClient.execute(httpPost);
				response.setHeader("User-Agent", "mobile");
				HttpEntity entity = response.getEntity();
			    InputStream inputStream = entity.getContent();

			    if (entity != null) {
			        results = WooriAppParser.convertInputStreamToString(inputStream);
			    } else
			        results = "";
			} catch (Exception e)
			{
			    e.printStackTrace();
			}





		String message = stringBuilder.toString();
		Log.i("message", message);

		try {

			JSONObject jsonmessage = new JSONObject(results);
			Log.d("MJ", "Mydata게시판 2222 : "+jsonmessage);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			// These three URL fields are read before the success check, so a failure reply lacking
			// them is also dropped to an empty result.
			String profile_imageurl = jsonmessage.getString("profile_imageurl");
			String images_url = jsonmessage.getString("image_originurl");
			String image_resizeurl = jsonmessage.getString("image_resizeurl");


			if(error_code.equals("10000") && errors.equals("success")) {

				JSONObject value = jsonmessage.getJSONObject("info");
				
				String commentvalue = jsonmessage.getString("comment");
				JSONArray commentlists = new JSONArray(commentvalue);

				ArrayList<HashMap<String, String>> infoList = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> info_temp_data = new HashMap<String, String>();


				info_temp_data.put("mid", value.getString("mid"));
				info_temp_data.put("writer", value.getString("writer"));
				info_temp_data.put("title", value.getString("title"));
				info_temp_data.put("content", value.getString("content"));
				info_temp_data.put("hit", value.getString("hit"));
				info_temp_data.put("likes", value.getString("likes"));
				info_temp_data.put("recommend", value.getString("recommend"));
				info_temp_data.put("police", value.getString("police"));
				info_temp_data.put("reg_date", value.getString("reg_date"));
				info_temp_data.put("name", value.getString("name"));
				info_temp_data.put("profile_image", value.getString("profile_image"));
				info_temp_data.put("profile_imageurl", profile_imageurl);


				info_temp_data.put("biz_category_name", value.getString("biz_category_name"));
				info_temp_data.put("conf_category_name", value.getString("conf_category_name"));

				info_temp_data.put("cellnum", value.getString("cellnum"));
				info_temp_data.put("issale", value.getString("issale"));
				info_temp_data.put("sale_content", value.getString("sale_content"));
				info_temp_data.put("sale_term", value.getString("sale_term"));
				info_temp_data.put("sale_title", value.getString("sale_title"));
				info_temp_data.put("sale_percent", value.getString("sale_percent"));
				info_temp_data.put("lat", value.getString("lat"));
				info_temp_data.put("lng", value.getString("lng"));
				info_temp_data.put("addr", value.getString("addr"));
				info_temp_data.put("addr2", value.getString("addr2"));

				// The comment count is the length of the "comment" array in this same reply, not a
				// separate server field.
				info_temp_data.put("comment_count", String.valueOf(commentlists.length()));

				infoList.add(info_temp_data);

				String attachvalue = jsonmessage.getString("attach");
				JSONArray attachlists = new JSONArray(attachvalue);

				ArrayList<HashMap<String, String>> AttachList = new ArrayList<HashMap<String, String>>();
				for(int i = 0; i < attachlists.length(); i++)
				{
					
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) attachlists.get(i);
					
					// Every attachment entry carries the same shared base URLs from the top level
					// of the reply; the per-file save_path and save_name must be combined with
					// them to form an image address.
					temp_data.put("image_resizeurl", image_resizeurl);
					temp_data.put("save_name", subdata.getString("save_name"));
					temp_data.put("save_path", subdata.getString("save_path"));
					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("ori_path",images_url);
					
					AttachList.add(temp_data);
				}

				resultData.put("info", infoList);
				resultData.put("attach", AttachList);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultData;
	}
	// #### 비즈 정보/사업자 등록 유무 확인
	public HashMap<String, String> bizPlusViewExistInfo()  {
		String results = "";
		HashMap<String, String> resultData = new HashMap<String, String>();

		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/existbizinfo");
		String cookieString = WooriAppUtil.cookieString;
		 httpClient = new DefaultHttpClient();

		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

			try{
				HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 12000);
				HttpConnectionParams.setSoTimeout(params, 12000);
				response = httpClient.execute(httpPost);
				response.setHeader("User-Agent", "mobile");
				HttpEntity entity = response.getEntity();
			    InputStream inputStream = entity.getContent();

			    if (entity != null) {
			        results = WooriAppParser.convertInputStreamToString(inputStream);
			    } else
			        results = "";

			} catch (Exception e)
			{
			    e.printStackTrace();
			}



		String message = stringBuilder.toString();
		Log.i("message", message);

		try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");


			resultData.put("error_code", error_code);
			resultData.put("error", errors);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	/**
	 * Returns one map per comment, in server order; the list is empty on any failure or when the
	 * reply is not code "10000" with "success".
	 */
	public ArrayList<HashMap<String, String>> bizPlusViewCommentList(
			String pbbsgrp, String mid)  {
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();

		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/commentlist/?pt=bizplusbbs&pbbsgrp=" + pbbsgrp + "&mid=" + mid);
		String cookieString = WooriAppUtil.cookieString;
		 httpClient = new DefaultHttpClient();

		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);


			try{
				HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 12000);
				HttpConnectionParams.setSoTimeout(params, 12000);
				response = httpClient.execute(httpPost);
				response.setHeader("User-Agent", "mobile");
				HttpEntity entity = response.getEntity();
			    InputStream inputStream = entity.getContent();

			    if (entity != null) {
			        results = WooriAppParser.convertInputStreamToString(inputStream);
			    } else
			        results = "";
			} catch (Exception e)
			{
			    e.printStackTrace();
			}




		String message = stringBuilder.toString();
		
		Log.i("message", message);

		try {

			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String profile_imageurl = jsonmessage.getString("profile_imageurl");
			String biz_imageurl = jsonmessage.getString("biz_imageurl");

			if(error_code.equals("10000") && errors.equals("success")) {

				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);

				for(int i = 0; i < lists.length(); i++)
				{
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);
					Log.d("MJ Parser : 댓글 : ", subdata.toString());
					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("writer", subdata.getString("writer"));
					temp_data.put("title", subdata.getString("title"));
					temp_data.put("content", subdata.getString("content"));
					temp_data.put("hit", subdata.getString("hit"));
					temp_data.put("likes", subdata.getString("likes"));
					temp_data.put("recommend", subdata.getString("recommend"));
					temp_data.put("police", subdata.getString("police"));
					temp_data.put("reg_date", subdata.getString("reg_date"));
					temp_data.put("name", subdata.getString("name"));
					temp_data.put("profile_image", subdata.getString("profile_image"));
					temp_data.put("profile_imageurl", profile_imageurl);
					temp_data.put("biz_imageurl", biz_imageurl);
					try{

						// Replies to a comment are optional in the server reply; when absent, the
						// string "[{}]" is stored so callers can always parse the value as a JSON
						// array, one holding a single empty object.
						temp_data.put("comment_comment", subdata.getString("comment_comment"));
					}catch(JSONException je)
					{
						temp_data.put("comment_comment","[{}]");
					}



					resultData.add(temp_data);
				}	
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	

	/**
	 * Sends a delete request for post mid in group pbbsgrp and returns the server's error and
	 * error_code, or an empty map if the call or parsing fails.
	 */
	public HashMap<String, String> bizPlusViewDelete(String pbbsgrp,
			String mid)  {
		String results = "";
		HashMap<String, String> resultData = new HashMap<String, String>();

		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/deletereal/?pt=bizplusbbs&pbbsgrp=" + pbbsgrp + "&mid=" + mid);
		String cookieString = WooriAppUtil.cookieString;
		 httpClient = new DefaultHttpClient();

		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);


			try{
				HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 12000);
				HttpConnectionParams.setSoTimeout(params, 12000);
				response = httpClient.execute(httpPost);
				response.setHeader("User-Agent", "mobile");
				HttpEntity entity = response.getEntity();
			    InputStream inputStream = entity.getContent();

			    if (entity != null) {
			        results = WooriAppParser.convertInputStreamToString(inputStream);
			    } else
			        results = "";
			} catch (Exception e)
			{
			    e.printStackTrace();
			}


		String message = stringBuilder.toString();
		Log.i("message", message);

		try {

			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");


			resultData.put("error_code", error_code);
			resultData.put("error", errors);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}

	/**
	 * Adds a comment to a bizplus board post.
	 * */
	public HashMap<String,String> bizPlusViewAddComment(String pbbsgrp,String mid,String title) throws IOException{
		String results = "";
		HashMap<String,String> resultData = new HashMap<String,String>();
		
		String URL  = WooriAppUtil.baseUrl;
		StringBuilder stringBuilder = new StringBuilder();
		
		// The comment text is URL-encoded because it goes into the query string. The one-argument
		// encode uses the platform default charset.
		String content_value = URLEncoder.encode(title);
		
		HttpPost httpPost = new HttpPost(URL+"/board/comment/?pt=bizplusbbs"
				+"&pbbsgrp="+pbbsgrp
				+"&mid="+mid
				+"&ownwriter="+WooriAppUtil.userIdTxt
				+"&content="+content_value);
		
		// The session cookie is taken from WooriAppUtil at call time. A login that updates
		// cookieString affects only calls made afterwards.
		String cookie = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookie);
		
		try {
			HttpParams params = httpClient.getParams();
			// Comment posting uses 50000 ms for both connecting and reading, unlike the 12000 ms
			// used by the delete and member calls. Shortening it changes how long a slow post is
			// allowed to take.
			HttpConnectionParams.setConnectionTimeout(params, 50000);
			HttpConnectionParams.setSoTimeout(params, 50000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();

			InputStream content = entity.getContent();
			
			if(entity!=null){
				results = convertInputStreamToString(content);
			}
			else results="";
			
		}catch (Exception e){
			e.printStackTrace();
		}
		String message = "" + stringBuilder.toString();
		Log.i("message", message);
		// If the request failed, results is still "", so the JSONObject constructor throws. The
		// handler then returns an empty map with no error_code key, and callers must check for the
		// key before reading it.
		try {
			JSONObject jsonmessage = new JSONObject(results);
			
			// Both keys are required. If either one is absent, getString throws and the map stays
			// empty.
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		
		}catch(JSONException e){
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * Deletes a comment from a bizplus board post.
	 * */
	public HashMap<String,String> bizPlusViewRemoveComment(String pbbsgrp,String mid,String pmid) throws IOException{
		String results = "";
		HashMap<String,String> resultData = new HashMap<String,String>();
		
		String URL  = WooriAppUtil.baseUrl;
		StringBuilder stringBuilder = new StringBuilder();
		
		HttpPost httpPost = new HttpPost(URL+"/board/commentdelete/?pt=bizplusbbs"
				+"&pbbsgrp="+pbbsgrp
				+"&mid="+mid
				+"&pmid="+pmid);
		
		String cookie = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookie);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();

			InputStream content = entity.getContent();
			
			if(entity!=null){
				results = convertInputStreamToString(content);
			}
			else results="";
			
		}catch (Exception e){
			e.printStackTrace();
		}
		String message = "" + stringBuilder.toString();
		Log.i("message", message);
		// The result shape matches bizPlusViewAddComment: error_code and error on a parsed reply,
		// and an empty map on network or parse failure.
		try {
			JSONObject jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		
		}catch(JSONException e){
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * Adds a reply to a comment.
	 * */
	public HashMap<String,String> bizPlusViewAddComment_comment(String pt,String pbbsgrp,String mid,
			String comment_mid,String comment_writer,String content) throws IOException{
		String results = "";
		HashMap<String,String> resultData = new HashMap<String,String>();
		
		String URL  = WooriAppUtil.baseUrl;
		StringBuilder stringBuilder = new StringBuilder();
		
		String content_value = URLEncoder.encode(content);
		
		HttpPost httpPost = new HttpPost(URL+"/board/comment_comment/?pt="+pt
				+"&pbbsgrp="+pbbsgrp
				+"&mid="+mid
				+"&comment_mid="+comment_mid
				+"&comment_writer="+comment_writer
				+"&content="+content_value);
		
		String cookie = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookie);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 50000);
			HttpConnectionParams.setSoTimeout(params, 50000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();

			InputStream stream = entity.getContent();
			
			if(entity!=null){
				results = convertInputStreamToString(stream);
			}
			else results="";
			
		}catch (Exception e){
			e.printStackTrace();
		}
		String message = "" + stringBuilder.toString();
		Log.i("message", message);
		try {
			JSONObject jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		
		}catch(JSONException e){
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * Deletes a reply to a comment.
	 * */
	public HashMap<String,String> bizPlusViewRemoveComment_comment(String pt,String pbbsgrp,String mid) throws IOException{
		String results = "";
		HashMap<String,String> resultData = new HashMap<String,String>();
		
		String URL  = WooriAppUtil.baseUrl;
		StringBuilder stringBuilder = new StringBuilder();
		
		HttpPost httpPost = new HttpPost(URL+"/board/comment_commentdelete/?pt="+pt
				+"&pbbsgrp="+pbbsgrp
				+"&mid="+mid);
		
		String cookie = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookie);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();

			InputStream content = entity.getContent();
			
			if(entity!=null){
				results = convertInputStreamToString(content);
			}
			else results="";
			
		}catch (Exception e){
			e.printStackTrace();
		}
		String message = "" + stringBuilder.toString();
		Log.i("message", message);
		try {
			JSONObject jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		
		}catch(JSONException e){
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * Member search list.
	 * */
	public ArrayList<HashMap<String,String>> MemberListAll(String searchValue,
			String isused,String recentdata,String page,String pper){
		String results = "";
		ArrayList<HashMap<String,String>> resultData = new ArrayList<HashMap<String,String>>();
		
		String URL  = WooriAppUtil.baseUrl;
		StringBuilder stringBuilder = new StringBuilder();
		
		// The search text is encoded because free text can contain '&', '=' or spaces. Any of
		// those would otherwise split or corrupt the query parameters.
		String Sorder = URLEncoder.encode(searchValue);
		
		HttpPost httpPost = new HttpPost(URL+"/users/index/?isused="+isused
				+"&recentdata="+recentdata
				+"&searchvalue="+Sorder
				+"&page="+page
				+"&pper="+pper
				+"&pdb="+WooriAppUtil.dbname);
		
		String cookie = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookie);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
						
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();

			InputStream content = entity.getContent();
			
			if(entity!=null){
				results = convertInputStreamToString(content);
			}
			else results="";
			
		}catch (Exception e){
			e.printStackTrace();
		}
		String message = "" + stringBuilder.toString();
		Log.i("message", message);
		try {
			JSONObject jsonmessage = new JSONObject(results);
		
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String profile_url = jsonmessage.getString("profile_thumbimageurl");
			String biz_url = jsonmessage.getString("biz_thumbimageurl");
			String total_page = jsonmessage.getString("total_page");
			// All six top-level keys are read before the success check. A response missing any of
			// them, even an error response, makes getString throw, and the list comes back empty.
			String total_record = jsonmessage.getString("total_record");
			
			// Rows are read only when both error_code is "10000" and error is "success". Any other
			// pair returns an empty list, so the caller cannot tell a failed call from zero
			// matches.
			if(error_code.equals("10000") && errors.equals("success")){
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				
				// If a row lacks one of the listed keys, getString throws partway through. The
				// rows already added stay in resultData and the rest are dropped, so the caller
				// gets a partial list with no sign of it.
				for(int i=0;i<lists.length();i++){
					HashMap<String, String> temp_data = new HashMap<String, String>();
					
					// The cast assumes every array element is an object. A non-object element
					// throws ClassCastException, which escapes this method.
					JSONObject subdata = (JSONObject) lists.get(i);
					
					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("keylist", subdata.getString("keylist"));
					temp_data.put("userid", subdata.getString("userid"));
					temp_data.put("reg_date", subdata.getString("reg_date"));
					temp_data.put("upd_date", subdata.getString("upd_date"));
					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("isused", subdata.getString("isused"));
					temp_data.put("level", subdata.getString("level"));
					temp_data.put("name", subdata.getString("name"));
					temp_data.put("addr", subdata.getString("addr"));
					temp_data.put("nicknm", subdata.getString("nicknm"));
					temp_data.put("cellnum", subdata.getString("cellnum"));
					temp_data.put("profile_img", subdata.getString("profile_image"));
					temp_data.put("user_category", subdata.getString("user_category"));
					temp_data.put("lat", subdata.getString("lat"));
					temp_data.put("lng", subdata.getString("lng"));
					temp_data.put("biz_img", subdata.getString("biz_image"));
					temp_data.put("biz_keylist", subdata.getString("biz_keylist"));
					temp_data.put("biz_category", subdata.getString("biz_category"));
					temp_data.put("biz_job", subdata.getString("biz_job"));
					temp_data.put("biz_company", subdata.getString("biz_company"));
					temp_data.put("biz_position", subdata.getString("biz_position"));
					temp_data.put("biz_cellnum", subdata.getString("biz_cellnum"));
					temp_data.put("biz_addr", subdata.getString("biz_addr"));
					temp_data.put("jobposition_category", subdata.getString("jobposition_category"));
					temp_data.put("conf_category", subdata.getString("conf_category"));
					temp_data.put("confcate_name", subdata.getString("confcate_name"));
					temp_data.put("bizcate_name", subdata.getString("bizcate_name"));
								
					// The page totals and image base URLs belong to the whole response, but they
					// are copied into every row so that each map is self-contained. With 3 rows,
					// "total_page" appears 3 times with the same value.
					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);
					
					temp_data.put("profile_url", profile_url);
					temp_data.put("biz_url", biz_url);
					
					
					resultData.add(temp_data);
					
				}
			}
			
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return resultData;
	}
	
	
	/**
	 * This method returns a map that holds error_code and error when the reply parses, plus the
	 * member fields only on success. If the request or parsing fails, the map is empty.
	 */
	public HashMap<String,String> MemberView(String mid,String userid){
		String results = "";
		HashMap<String,String> resultData = new HashMap<String,String>();
		
		String URL  = WooriAppUtil.baseUrl;
		StringBuilder stringBuilder = new StringBuilder();
		
		HttpPost httpPost = new HttpPost(URL+"/users/read/?"
				+"mid="+mid
				+"&userid="+userid);
		
		String cookie = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookie);
		
		try {
	
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();

			InputStream content = entity.getContent();
			
			if(entity!=null){
				results = convertInputStreamToString(content);
			}
			else results="";
			
		}catch (Exception e){
			e.printStackTrace();
		}
		String message = "" + stringBuilder.toString();
		Log.i("message", message);
		try {
			JSONObject jsonmessage = new JSONObject(results);
			JSONObject subJsonObj;
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
			
			// error_code and error are put into resultData before this check. On failure the
			// caller still gets both codes and no profile fields.
			if(error_code.equals("10000") && errors.equals("success")){
	
				// The cast assumes "info" is a JSON object. Any other type throws
				// ClassCastException, which the JSONException handler does not catch, so it
				// reaches the caller.
				subJsonObj = (JSONObject) jsonmessage.get("info");
				resultData.put("mid", subJsonObj.getString("mid"));
				resultData.put("keylist", subJsonObj.getString("keylist"));
				resultData.put("userid", subJsonObj.getString("userid"));
				resultData.put("reg_date", subJsonObj.getString("reg_date"));
				resultData.put("upd_date", subJsonObj.getString("upd_date"));
				resultData.put("isdel", subJsonObj.getString("isdel"));
				resultData.put("isused", subJsonObj.getString("isused"));
				resultData.put("level", subJsonObj.getString("level"));
				resultData.put("name", subJsonObj.getString("name"));
				resultData.put("addr", subJsonObj.getString("addr"));
				resultData.put("nicknm", subJsonObj.getString("nicknm"));
				resultData.put("profile_img", subJsonObj.getString("profile_image"));
				resultData.put("user_category", subJsonObj.getString("user_category"));
				resultData.put("lat", subJsonObj.getString("lat"));
				resultData.put("lng", subJsonObj.getString("lng"));
				resultData.put("biz_img", subJsonObj.getString("biz_image"));
				resultData.put("biz_keylist", subJsonObj.getString("biz_keylist"));
				resultData.put("biz_category", subJsonObj.getString("biz_category"));
				resultData.put("biz_job", subJsonObj.getString("biz_job"));
				resultData.put("biz_company", subJsonObj.getString("biz_company"));
				resultData.put("biz_position", subJsonObj.getString("biz_position"));
				resultData.put("biz_cellnum", subJsonObj.getString("biz_cellnum"));
				resultData.put("biz_addr", subJsonObj.getString("biz_addr"));
				
				resultData.put("biz_addr2", subJsonObj.getString("biz_addr2"));
				resultData.put("jobposition_category", subJsonObj.getString("jobposition_category"));
				resultData.put("conf_category", subJsonObj.getString("conf_category"));
			
				resultData.put("user_categoryname", subJsonObj.getString("user_categoryname"));
				resultData.put("biz_categoryname", subJsonObj.getString("biz_categoryname"));
				resultData.put("conf_categoryname", subJsonObj.getString("conf_categoryname"));	
				
				// The keys differ from the server's names: profile_imageurl is stored as
				// "profile_url" and biz_imageurl as "biz_url". The list methods fill the same two
				// keys from the top-level thumbnail URLs instead.
				resultData.put("profile_url", subJsonObj.getString("profile_imageurl"));
				// The raw biz_image value is stored twice, under "biz_img" and under "biz_image".
				// Callers may read either key.
				resultData.put("biz_image", subJsonObj.getString("biz_image"));
				resultData.put("biz_url", subJsonObj.getString("biz_imageurl"));
				
				resultData.put("profile_imagethumburl", subJsonObj.getString("profile_imagethumburl"));
				resultData.put("profile_imageresizeurl", subJsonObj.getString("profile_imageresizeurl"));
				resultData.put("biz_imageresizeurl", subJsonObj.getString("biz_imageresizeurl"));
				
			}
		
		}catch(JSONException e){
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * Member search list filtered by category.
	 * */
	public ArrayList<HashMap<String,String>> MemberListClassification(String searchValue,
			String isused,String recentdata,String category_name,String category_value,String biz_name,String biz_value
			,String page,String pper){
		String results = "";
		ArrayList<HashMap<String,String>> resultData = new ArrayList<HashMap<String,String>>();
		
		String URL  = WooriAppUtil.baseUrl;
		StringBuilder stringBuilder = new StringBuilder();
		
		// Of the filter inputs, only the search text and the two category names are encoded. The
		// isused, recentdata, value and paging arguments are appended as given.
		String Sorder = URLEncoder.encode(searchValue);
		String biz_name_value = URLEncoder.encode(biz_name);
		String category_name_value = URLEncoder.encode(category_name);
		
		
		HttpPost httpPost = new HttpPost(URL+"/users/index/?isused="+isused
				+"&recentdata="+recentdata
				+"&searchvalue="+Sorder
				+"&user_category=&user_category_name="
				+"&biz_category_name="+biz_name_value
				+"&biz_category="+biz_value
				+"&page="+page+"&pper="+pper
				+"&conf_category="+category_value
				+"&conf_category_name="+category_name_value);
		
		String cookie = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookie);
		
		try {
	
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();

			InputStream content = entity.getContent();
			
			if(entity!=null){
				results = convertInputStreamToString(content);
			}
			else results="";
			
		}catch (Exception e){
			e.printStackTrace();
		}
		String message = "" + stringBuilder.toString();
		Log.i("message", message);
		try {
			JSONObject jsonmessage = new JSONObject(results);
		
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String profile_url = jsonmessage.getString("profile_thumbimageurl");
			String biz_url = jsonmessage.getString("biz_thumbimageurl");
			String total_page = jsonmessage.getString("total_page");
			String total_record = jsonmessage.getString("total_record");
			
			// The same rule as MemberListAll applies here: both error_code "10000" and error
			// "success" are needed. Otherwise the list is empty.
			if(error_code.equals("10000") && errors.equals("success")){
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				
				for(int i=0;i<lists.length();i++){
					HashMap<String, String> temp_data = new HashMap<String, String>();
					
					JSONObject subdata = (JSONObject) lists.get(i);
					
					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("keylist", subdata.getString("keylist"));
					temp_data.put("userid", subdata.getString("userid"));
					temp_data.put("reg_date", subdata.getString("reg_date"));
					temp_data.put("upd_date", subdata.getString("upd_date"));
					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("isused", subdata.getString("isused"));
					temp_data.put("level", subdata.getString("level"));
					temp_data.put("name", subdata.getString("name"));
					temp_data.put("addr", subdata.getString("addr"));
					temp_data.put("nicknm", subdata.getString("nicknm"));
					temp_data.put("profile_img", subdata.getString("profile_image"));
					temp_data.put("user_category", subdata.getString("user_category"));
					temp_data.put("lat", subdata.getString("lat"));
					temp_data.put("lng", subdata.getString("lng"));
					temp_data.put("biz_img", subdata.getString("biz_image"));
					temp_data.put("biz_keylist", subdata.getString("biz_keylist"));
					temp_data.put("biz_category", subdata.getString("biz_category"));
					temp_data.put("biz_job", subdata.getString("biz_job"));
					temp_data.put("biz_company", subdata.getString("biz_company"));
					temp_data.put("biz_position", subdata.getString("biz_position"));
					temp_data.put("biz_cellnum", subdata.getString("biz_cellnum"));
					temp_data.put("biz_addr", subdata.getString("biz_addr"));
					temp_data.put("jobposition_category", subdata.getString("jobposition_category"));
					temp_data.put("conf_category", subdata.getString("conf_category"));
					temp_data.put("confcate_name", subdata.getString("confcate_name"));
					temp_data.put("bizcate_name", subdata.getString("bizcate_name"));
					// Here cellnum is read last, while MemberListAll reads it after nicknm. The
					// order does not matter for a HashMap, but a missing key still stops the loop
					// at that point.
					temp_data.put("cellnum", subdata.getString("cellnum"));			
					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);
					
					temp_data.put("profile_url", profile_url);
					temp_data.put("biz_url", biz_url);
					
					
					resultData.add(temp_data);
					
				}
			}
			
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return resultData;
	}

	
	/* 
	 * CLASS : 메세지
	 */
	/**
	 * The client and response are instance fields that every request method overwrites, so one
	 * instance serving two requests at once would have each call replace the other's client and
	 * response.
	 */
	/**
	 * Fetches one page of messages. It returns an empty list if the request fails, the reply is
	 * not JSON, or the reply does not carry both error_code "10000" and error "success".
	 */
	public ArrayList<HashMap<String, String>> MessageList(String filter, String searchValue, String page, String pper){
		
		String result = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
		StringBuilder stringBuilder = new StringBuilder();
		
		String encodeValue = searchValue;
		// The one-argument encode uses the platform default charset, which is UTF-8 on Android,
		// and turns spaces into '+'. A null searchValue throws here, before any try block, so the
		// exception reaches the caller. filter, page and pper go into the URL unencoded.
		encodeValue = URLEncoder.encode(encodeValue);
		
		// All parameters travel in the query string of a POST, so the request has no body.
		HttpPost request = new HttpPost(WooriAppUtil.baseUrl+"/slipmessage/index/?filter="+filter+"&searchvalue="+encodeValue+"&page="+page+"&pper="+pper);
		
		//쿠키값
		String cookieString = WooriAppUtil.cookieString;
		
		//Http Object 생성
		httpClient = new DefaultHttpClient();
		
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setHeader("Content-type", "application/xml");
		// The session rides on the stored cookie string, so a request sent before it is set
		// carries whatever WooriAppUtil holds at that moment.
		request.setHeader("Cookie", cookieString);

		
		try {
		
			HttpParams httpRequestParams = httpClient.getParams();
		
			// Both limits are in milliseconds: 12000 gives up to 12 seconds to connect and another
			// 12 seconds of silence while reading.
			HttpConnectionParams.setConnectionTimeout(httpRequestParams, 12000); //설정
			HttpConnectionParams.setSoTimeout(httpRequestParams, 12000); //설정
			
			//전송
			response = httpClient.execute(request); 
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream responseInputStream = entity.getContent();
			
			if(entity != null) {
				result = convertInputStreamToString(responseInputStream);} 
				else{result = "";}
			
		} catch (Exception e) {
			// Any network or stream failure lands here and leaves result as "". The JSON step
			// below then throws and the method returns an empty list.
			e.printStackTrace();
		}
		
			
			String message = stringBuilder.toString();
			
			Log.i("message", message);
			
			//받은 JSON형식 데이터를 parser해줍니다.
			try {
				
				JSONObject jsonmessage = new JSONObject(result);
				
				// getString throws JSONException when a key is absent, so a reply that lacks any
				// of these five keys yields an empty list, even an error reply.
				String error_code = jsonmessage.getString("error_code");
				String errors = jsonmessage.getString("error");
				String profile_url = jsonmessage.getString("profile_imageurl");
				String total_page = jsonmessage.getString("total_page");
				String total_record = jsonmessage.getString("total_record");
				
				//데이터가 존재하는 경우만 아래 실행
				if(error_code.equals("10000") && errors.equals("success")){

					String value = jsonmessage.getString("infos");
					JSONArray lists = new JSONArray(value);

					for(int i=0 ; i < lists.length(); i++){

						HashMap<String, String> temp_data = new HashMap<String, String>();

						JSONObject subdata = (JSONObject)lists.get(i);

						// Every item must carry all of these keys. A missing one throws in the
						// middle of the loop, and the method then returns the items already added,
						// not an empty list.
						temp_data.put("mid", subdata.getString("mid"));
						temp_data.put("user_s_id", subdata.getString("user_s_id"));
						temp_data.put("user_r_id", subdata.getString("user_r_id"));
						temp_data.put("user_s_name", subdata.getString("user_s_name"));//이름
						temp_data.put("user_r_name", subdata.getString("user_r_name"));
						temp_data.put("user_s_img", subdata.getString("user_s_img"));
						temp_data.put("user_r_img", subdata.getString("user_r_img"));
						temp_data.put("sender", subdata.getString("sender"));
						temp_data.put("receiver", subdata.getString("receiver"));
						temp_data.put("title", subdata.getString("title"));
						temp_data.put("content", subdata.getString("content"));
						temp_data.put("send_date", subdata.getString("send_date"));
						temp_data.put("read_date", subdata.getString("read_date"));
						temp_data.put("isread", subdata.getString("isread"));
						temp_data.put("ismain", subdata.getString("ismain"));

						// The page totals and the image base URL are copied into every row, so the
						// caller can read them from any item, for example
						// get(0).get("total_page").
						temp_data.put("total_page", total_page);
						temp_data.put("total_record", total_record);

						temp_data.put("profile_url", profile_url);

						resultData.add(temp_data);
					}

					return resultData;

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Reached on any failure, and the list may be empty or only partly filled.
			return resultData;
	}
	
	/* 
	 * CLASS : 친구 리스트
	 */
	public ArrayList<HashMap<String, String>> MemberListFriend(String searchValue, String isused, String page, String pper, String filter){
		
		String result = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
		StringBuilder stringBuilder = new StringBuilder();
		
		String encodeValue = searchValue;
		// Uses the same default-charset encoding as MessageList, and a null searchValue throws
		// before the try.
		encodeValue = URLEncoder.encode(encodeValue);
		
		HttpPost request = new HttpPost(WooriAppUtil.baseUrl+"/friends/index/?isused="+isused+"&searchvalue="+encodeValue+"&page="+page+"&pper="+pper+"&filter="+filter);
		
		//쿠키값
		String cookieString = WooriAppUtil.cookieString;
		
		//Http Object 생성
		httpClient = new DefaultHttpClient();
		
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setHeader("Content-type", "application/xml");
		request.setHeader("Cookie", cookieString);

		
		try {
		
			HttpParams httpRequestParams = httpClient.getParams();
		
			HttpConnectionParams.setConnectionTimeout(httpRequestParams, 12000); //설정
			HttpConnectionParams.setSoTimeout(httpRequestParams, 12000); //설정
			
			//전송
			response = httpClient.execute(request); 
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream responseInputStream = entity.getContent();
			
			if(entity != null) {
				result = convertInputStreamToString(responseInputStream);} 
				else{result = "";}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			
			String message = stringBuilder.toString();
			
			Log.i("message", message);
			
			//받은 JSON형식 데이터를 parser해줍니다.
			try {
				
				JSONObject jsonmessage = new JSONObject(result);
				
				String error_code = jsonmessage.getString("error_code");
				String errors = jsonmessage.getString("error");
				String profile_url = jsonmessage.getString("profile_imageurl");
				String biz_url = jsonmessage.getString("biz_imageurl");
				String total_page = jsonmessage.getString("total_page");
				String total_record = jsonmessage.getString("total_record");
				
				//데이터가 존재하는 경우만 아래 실행
				if(error_code.equals("10000") && errors.equals("success")){

					String value = jsonmessage.getString("infos");
					JSONArray lists = new JSONArray(value);

					for(int i=0 ; i < lists.length(); i++){

						HashMap<String, String> temp_data = new HashMap<String, String>();

						JSONObject subdata = (JSONObject)lists.get(i);

						// The server keys profile_image and biz_image are stored as profile_img
						// and biz_img, so callers must read them under the new names.
						temp_data.put("mid", subdata.getString("mid"));
						temp_data.put("keylist", subdata.getString("keylist"));
						temp_data.put("userid", subdata.getString("userid"));
						temp_data.put("reg_date", subdata.getString("reg_date"));
						temp_data.put("upd_date", subdata.getString("upd_date"));
						temp_data.put("isdel", subdata.getString("isdel"));
						temp_data.put("isused", subdata.getString("isused"));
						temp_data.put("level", subdata.getString("level"));
						temp_data.put("name", subdata.getString("name"));
						temp_data.put("addr", subdata.getString("addr"));
						temp_data.put("nicknm", subdata.getString("nicknm"));
						temp_data.put("profile_img", subdata.getString("profile_image"));
						temp_data.put("user_category", subdata.getString("user_category"));
						temp_data.put("cellnum", subdata.getString("cellnum"));
						temp_data.put("lat", subdata.getString("lat"));
						temp_data.put("lng", subdata.getString("lng"));
													
						temp_data.put("biz_img", subdata.getString("biz_image"));
						temp_data.put("biz_keylist", subdata.getString("biz_keylist"));
						temp_data.put("biz_category", subdata.getString("biz_category"));
						temp_data.put("biz_job", subdata.getString("biz_job"));
						temp_data.put("biz_company", subdata.getString("biz_company"));
						temp_data.put("biz_position", subdata.getString("biz_position"));//직책
						temp_data.put("biz_cellnum", subdata.getString("biz_cellnum"));
						temp_data.put("biz_addr", subdata.getString("biz_addr"));
						
						temp_data.put("jobposition_category", subdata.getString("jobposition_category"));
						temp_data.put("conf_category", subdata.getString("conf_category"));
						temp_data.put("byopponent", subdata.getString("byopponent"));
						temp_data.put("to_userid", subdata.getString("to_userid"));
						temp_data.put("users_mid", subdata.getString("users_mid"));
						temp_data.put("bizcate_name", subdata.getString("bizcate_name"));
						
						temp_data.put("usercate_name", subdata.getString("usercate_name"));
						temp_data.put("confcate_name", subdata.getString("confcate_name"));

						// The shared totals and both image base URLs go into each row, as in
						// MessageList.
						temp_data.put("total_page", total_page);
						temp_data.put("total_record", total_record);							
												
						temp_data.put("profile_url", profile_url);
						
						temp_data.put("biz_url", biz_url);

						resultData.add(temp_data);
					}

					return resultData;

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return resultData;
	}
	
	/*
	 * CLASS : 친구 추가 리스트
	 */
	public ArrayList<FriendGroupList> addMemberListFriend(String searchValue, String isused, String page, String pper, String filter){
		
		String result = "";
		ArrayList<FriendGroupList> resultList = new ArrayList<FriendGroupList>();
		StringBuilder stringBuilder = new StringBuilder();
		
		String encodeValue = searchValue;
		encodeValue = URLEncoder.encode(encodeValue);
		
		HttpPost request = new HttpPost(WooriAppUtil.baseUrl+"/friends/friendmanagement/?isused="+isused+"&searchvalue="+encodeValue+"&page="+page+"&pper="+pper+"&filter="+filter);
		
		//쿠키값
		String cookieString = WooriAppUtil.cookieString;
		
		//Http Object 생성
		httpClient = new DefaultHttpClient();
		
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setHeader("Content-type", "application/xml");
		request.setHeader("Cookie", cookieString);

		
		try {
		
			HttpParams httpRequestParams = httpClient.getParams();
		
			HttpConnectionParams.setConnectionTimeout(httpRequestParams, 12000); //설정
			HttpConnectionParams.setSoTimeout(httpRequestParams, 12000); //설정
			
			//전송
			response = httpClient.execute(request); 
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream responseInputStream = entity.getContent();
			
			if(entity != null) {
				result = convertInputStreamToString(responseInputStream);} 
				else{result = "";}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			
			String message = stringBuilder.toString();
			
			Log.i("message", message);
			
			//받은 JSON형식 데이터를 parser해줍니다.
			try {
				
				
				// This prints the whole raw reply to standard output.
				System.out.println("result :: "+result);
				
				JSONObject jsonmessage = new JSONObject(result);
				Gson gson = new Gson();
				
				// Gson maps every item into a map of plain objects. With Gson's default mapping,
				// JSON numbers become Double, so a value of 3 comes back as 3.0, not the string
				// "3".
				Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
				
				String error_code = jsonmessage.getString("error_code");
				String errors = jsonmessage.getString("error");
				String profile_url = jsonmessage.getString("profile_imageurl");
				String biz_url = jsonmessage.getString("biz_imageurl");
				String total_page = jsonmessage.getString("total_page");
				String total_record = jsonmessage.getString("total_record");
				// This reads the same key as profile_url, and this copy is the one passed to the
				// groups.
				String profile_imageurl = jsonmessage.getString("profile_imageurl");
				
				ArrayList<HashMap<String,Object>> sendList = new ArrayList<HashMap<String,Object>>();
				ArrayList<HashMap<String,Object>> receiveList = new ArrayList<HashMap<String,Object>>();
				
				//데이터가 존재하는 경우만 아래 실행
				if(error_code.equals("10000") && errors.equals("success")){

					String value = jsonmessage.getString("infos");
					JSONArray lists = new JSONArray(value);

					for(int i=0 ; i < lists.length(); i++){

						HashMap<String, Object> temp_data = new HashMap<String, Object>();

						JSONObject subdata = (JSONObject)lists.get(i);
						
						// Gson builds a new map here, which replaces the empty one made just
						// above.
						temp_data = gson.fromJson(subdata.toString(), type);
						
						// managedir "0" marks a received request and "1" a sent one. Items with
						// any other value are left out of both lists. An item without managedir
						// throws and aborts the whole parse.
						if(subdata.getString("managedir").equals("0")){
							receiveList.add(temp_data);
						}else if(subdata.getString("managedir").equals("1")){
							sendList.add(temp_data);
						}

					}
					
					// Both groups get the same total_page, because the reply holds only one page
					// count.
					FriendGroupList sendListGroup = new FriendGroupList(total_page, "보낸신청", profile_imageurl, sendList);
					FriendGroupList receiveListGroup = new FriendGroupList(total_page, "받은신청", profile_imageurl, receiveList);
					
					// An empty group is not added, and when both are present the sent group comes
					// first. With only received requests, for example, the list holds a single
					// group at index 0.
					if(sendList.size()!=0)
						resultList.add(sendListGroup);
					if(receiveList.size()!=0)
						resultList.add(receiveListGroup);

					return resultList;

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return resultList;
	}
		
	/*
	 * CLASS : friend add
	 */
	public HashMap<String, String> memberAddFriend(String userid, String to_userid){
		
		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		
		
		// The two ids go into the URL as they are, without encoding.
		HttpPost request = new HttpPost(WooriAppUtil.baseUrl+"/friends/write/?userid="+userid+"&to_userid="+to_userid);
		
		//쿠키값
		String cookieString = WooriAppUtil.cookieString;
		
		//Http Object 생성
		httpClient = new DefaultHttpClient();
		
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setHeader("Content-type", "application/xml");
		request.setHeader("Cookie", cookieString);

		
		try {
		
			HttpParams httpRequestParams = httpClient.getParams();
		
			HttpConnectionParams.setConnectionTimeout(httpRequestParams, 12000); //설정
			HttpConnectionParams.setSoTimeout(httpRequestParams, 12000); //설정
			
			//전송
			response = httpClient.execute(request); 
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream responseInputStream = entity.getContent();
			
			if(entity != null) {
				result = convertInputStreamToString(responseInputStream);} 
				else{result = "";}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			
			String message = stringBuilder.toString();
			
			Log.i("message", message);
			
			//받은 JSON형식 데이터를 parser해줍니다.
			try {
				
				JSONObject jsonmessage = new JSONObject(result);
				
				String error_code = jsonmessage.getString("error_code");
				String errors = jsonmessage.getString("error");
				
				// The codes are passed back without being checked, so the caller must compare
				// error_code itself.
				resultData.put("error", errors);
				resultData.put("error_code", error_code);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return resultData;
	}
	
	
	/* 
	 * CLASS : 같이가고 싶은 우리 친구 멤버 리스트
	 */
	public ArrayList<HashMap<String, String>> MemberTogetherListAll(String to_userid, String page, String pper){
		
		String result = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
		StringBuilder stringBuilder = new StringBuilder();
			
		HttpPost request = new HttpPost(WooriAppUtil.baseUrl+"/friends/withfriends/?to_userid="+to_userid+"&page="+page+"&pper="+pper);
		
		//쿠키값
		String cookieString = WooriAppUtil.cookieString;
		
		//Http Object 생성
		httpClient = new DefaultHttpClient();
		
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setHeader("Content-type", "application/xml");
		request.setHeader("Cookie", cookieString);

		
		try {
		
			HttpParams httpRequestParams = httpClient.getParams();
		
			HttpConnectionParams.setConnectionTimeout(httpRequestParams, 12000); //설정
			HttpConnectionParams.setSoTimeout(httpRequestParams, 12000); //설정
			
			//전송
			response = httpClient.execute(request); 
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream responseInputStream = entity.getContent();
			
			if(entity != null) {
				result = convertInputStreamToString(responseInputStream);} 
				else{result = "";}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			
			String message = stringBuilder.toString();
			
			Log.i("message", message);
			
			//받은 JSON형식 데이터를 parser해줍니다.
			try {
				
				JSONObject jsonmessage = new JSONObject(result);
				
				String error_code = jsonmessage.getString("error_code");
				String errors = jsonmessage.getString("error");
				String profile_url = jsonmessage.getString("profile_imageurl");
				String biz_url = jsonmessage.getString("biz_imageurl");
				String total_page = jsonmessage.getString("total_page");
				String total_record = jsonmessage.getString("total_record");
				
				//데이터가 존재하는 경우만 아래 실행
				if(error_code.equals("10000") && errors.equals("success")){

					String value = jsonmessage.getString("infos");
					JSONArray lists = new JSONArray(value);

					for(int i=0 ; i < lists.length(); i++){

						HashMap<String, String> temp_data = new HashMap<String, String>();

						JSONObject subdata = (JSONObject)lists.get(i);

						temp_data.put("mid", subdata.getString("mid"));
						temp_data.put("keylist", subdata.getString("keylist"));
						temp_data.put("userid", subdata.getString("userid"));
						temp_data.put("reg_date", subdata.getString("reg_date"));
						temp_data.put("upd_date", subdata.getString("upd_date"));
						temp_data.put("isdel", subdata.getString("isdel"));
						temp_data.put("isused", subdata.getString("isused"));
						temp_data.put("level", subdata.getString("level"));
						temp_data.put("name", subdata.getString("name"));
						temp_data.put("addr", subdata.getString("addr"));
						temp_data.put("nicknm", subdata.getString("nicknm"));
						// This uses the same renaming as MemberListFriend, from profile_image to
						// profile_img and from biz_image to biz_img. This reply does not need the
						// usercate_name or byopponent keys.
						temp_data.put("profile_img", subdata.getString("profile_image"));
						temp_data.put("user_category", subdata.getString("user_category"));
						temp_data.put("lat", subdata.getString("lat"));
						temp_data.put("lng", subdata.getString("lng"));
													
						temp_data.put("biz_img", subdata.getString("biz_image"));
						temp_data.put("biz_keylist", subdata.getString("biz_keylist"));
						temp_data.put("biz_category", subdata.getString("biz_category"));
						temp_data.put("biz_job", subdata.getString("biz_job"));
						temp_data.put("biz_company", subdata.getString("biz_company"));
						temp_data.put("biz_position", subdata.getString("biz_position"));//직책
						temp_data.put("biz_cellnum", subdata.getString("biz_cellnum"));
						temp_data.put("biz_addr", subdata.getString("biz_addr"));
						
						temp_data.put("jobposition_category", subdata.getString("jobposition_category"));
						temp_data.put("conf_category", subdata.getString("conf_category"));
						temp_data.put("cellnum", subdata.getString("cellnum"));
						
						temp_data.put("confcate_name", subdata.getString("confcate_name"));
						temp_data.put("bizcate_name", subdata.getString("bizcate_name"));

						temp_data.put("total_page", total_page);
						temp_data.put("total_record", total_record);							
												
						temp_data.put("profile_url", profile_url);
						
						temp_data.put("biz_url", biz_url);

						resultData.add(temp_data);
					}

					return resultData;

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return resultData;
	}
	
	/*
	 * CLASS : 내 스토리 list
	 */	
	public ArrayList<HashMap<String, String>> memberMyStoryList(String targerid, String paging, String pper){
		
		String result = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
		StringBuilder stringBuilder = new StringBuilder();
		
		// targerid, paging and pper go into the URL unencoded.
		HttpPost request = new HttpPost(WooriAppUtil.baseUrl+"/board/?pt=loveroombbs&pbbsgrp="+1+"&isdel=N&isused=Y&targetuid="+targerid+"&page="+paging+"&pper="+pper);
		
		//쿠키값
		String cookieString = WooriAppUtil.cookieString;
		
		//Http Object 생성
		httpClient = new DefaultHttpClient();
		
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setHeader("Content-type", "application/xml");
		request.setHeader("Cookie", cookieString);

		
		try {
		
			HttpParams httpRequestParams = httpClient.getParams();
		
			HttpConnectionParams.setConnectionTimeout(httpRequestParams, 12000); //설정
			HttpConnectionParams.setSoTimeout(httpRequestParams, 12000); //설정
			
			//전송
			response = httpClient.execute(request); 
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream responseInputStream = entity.getContent();
			
			if(entity != null) {
				result = convertInputStreamToString(responseInputStream);} 
				else{result = "";}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			
			String message = stringBuilder.toString();
			
			Log.i("message", message);
			
			//받은 JSON형식 데이터를 parser해줍니다.
			try {
				
				JSONObject jsonmessage = new JSONObject(result);
				
				String error_code = jsonmessage.getString("error_code");
				String errors = jsonmessage.getString("error");
				// Story replies carry three image base URLs instead of the profile and business
				// ones. All three, plus the totals, must be present even when the reply is an
				// error, or the result is empty.
				String imageUrl = jsonmessage.getString("image_originurl");
				String profileImgUrl = jsonmessage.getString("userimage_thumburl");
				String total_page = jsonmessage.getString("total_page");
				String total_record = jsonmessage.getString("total_record");
				String imageResizeUrl = jsonmessage.getString("image_resizeurl");
				
				//데이터가 존재하는 경우만 아래 실행
				if(error_code.equals("10000") && errors.equals("success")){

					String value = jsonmessage.getString("infos");
					JSONArray lists = new JSONArray(value);

					for(int i=0 ; i < lists.length(); i++){

						HashMap<String, String> temp_data = new HashMap<String, String>();

						JSONObject subdata = (JSONObject)lists.get(i);

						temp_data.put("mid", subdata.getString("mid"));
						temp_data.put("writer", subdata.getString("writer"));
						temp_data.put("title", subdata.getString("title"));
						temp_data.put("content", subdata.getString("content"));
						temp_data.put("hit", subdata.getString("hit"));
						temp_data.put("recommend", subdata.getString("recommend"));
						temp_data.put("likes", subdata.getString("likes"));
						temp_data.put("isdel", subdata.getString("isdel"));
						temp_data.put("isused", subdata.getString("isused"));
						temp_data.put("save_name", subdata.getString("save_name"));
						temp_data.put("name", subdata.getString("name"));//이름
						temp_data.put("reg_date", subdata.getString("reg_date"));
						temp_data.put("bbs_group", subdata.getString("bbs_group"));
						temp_data.put("category_group_id", subdata.getString("category_group_id"));
						temp_data.put("comment_count", subdata.getString("comment_count"));
						temp_data.put("profile_image", subdata.getString("profile_image"));
						// Each row gets the shared base URLs. The file name in save_name or
						// profile_image is presumably joined to one of these by the caller.
						temp_data.put("image_url", imageUrl);
						temp_data.put("profileimage_url", profileImgUrl);
						temp_data.put("image_resizeurl", imageResizeUrl);
						temp_data.put("lat", subdata.getString("lat"));
						temp_data.put("lng", subdata.getString("lng"));
						temp_data.put("addr", subdata.getString("addr"));
													
						
						temp_data.put("total_page", total_page);
						temp_data.put("total_record", total_record);
						
						
						resultData.add(temp_data);
					}

					return resultData;

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// On a failure partway through the loop, this returns the rows built before it.
			return resultData;
	}

	/**
	 * 게시판 상세보기 - 마이캠퍼 기반 게시판 상세보기
	 */
	public HashMap<String, ArrayList<HashMap<String,String>>> memberBizPlusViewCommentView(String pbbsgrp, String userid){
		String result = "";
		HashMap<String, ArrayList<HashMap<String,String>>> error_data = new HashMap<String, ArrayList<HashMap<String,String>>>();
		StringBuilder sb = new StringBuilder();

		// Parameters are appended to the query string as given, so they must already be URL-safe.
		String urlString = WooriAppUtil.baseUrl+"/board/read/?pt=bizplusbbs"+"&pbbsgrp="+pbbsgrp+"&userid="+userid;
		HttpPost httpPost = new HttpPost(urlString);

		String cookieString = WooriAppUtil.cookieString;

		// A new client is made per call and kept in the shared field, so it reflects only the last
		// request made.
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		// The session cookie from WooriAppUtil is sent as is, so the server sees the signed-in
		// user only if it was set before this call.
		httpPost.setHeader("Cookie", cookieString);

		try {
			HttpParams params = httpClient.getParams();
			// Both connect and read waits are capped at 12000 ms, 12 seconds each.
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if(entity != null){
				result = convertInputStreamToString(inputStream);
			}else{
				result = "";
			}
		}catch(Exception e) {
			e.printStackTrace();
		}

		String message = sb.toString();
		Log.i("message", message);

		try {
			JSONObject jsonmessage = new JSONObject(result);
			Log.d("MJ", "Mydata게시판 11 : "+jsonmessage);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");

			// Only error_code "10000" together with error "success" fills "info" and "attach"; any
			// other reply gives the caller an empty map.
			if(error_code.equals("10000")&&errors.equals("success")){
				String profile_imageurl = jsonmessage.getString("profile_imageurl");
				String images_url = jsonmessage.getString("image_originurl");
				String imageResizeUrl = jsonmessage.getString("image_resizeurl");

				JSONObject value = jsonmessage.getJSONObject("info");
				String commentvalue = jsonmessage.getString("comment");
				// "comment" is read as text and parsed again as an array, so it must hold a JSON
				// array; only its length is kept.
				JSONArray commentlists = new JSONArray(commentvalue);

				ArrayList<HashMap<String, String>> infoList = new ArrayList<HashMap<String,String>>();

				HashMap<String, String> info_temp_data = new HashMap<String, String>();
				info_temp_data.put("mid", value.getString("mid"));
				info_temp_data.put("writer", value.getString("writer"));
				info_temp_data.put("title", value.getString("title"));
				info_temp_data.put("content", value.getString("content"));
				info_temp_data.put("hit", value.getString("hit"));
				info_temp_data.put("likes", value.getString("likes"));
				info_temp_data.put("recommend", value.getString("recommend"));
				info_temp_data.put("police",value.getString("police"));
				info_temp_data.put("reg_date",value.getString("reg_date"));
				info_temp_data.put("name",value.getString("name"));
				info_temp_data.put("profile_image",value.getString("profile_image"));
				info_temp_data.put("profile_imageurl",profile_imageurl);
				info_temp_data.put("biz_category_name",value.getString("biz_category_name"));
				info_temp_data.put("conf_category_name",value.getString("conf_category_name"));
				info_temp_data.put("cellnum", value.getString("cellnum"));
				info_temp_data.put("issale", value.getString("issale"));
				info_temp_data.put("sale_content", value.getString("sale_content"));
				info_temp_data.put("sale_term", value.getString("sale_term"));

				info_temp_data.put("lat", value.getString("lat"));
				info_temp_data.put("lng", value.getString("lng"));

				// The count is the number of comment entries as text, e.g. a three-entry "comment"
				// array gives "3".
				info_temp_data.put("comment_count", String.valueOf(commentlists.length()));

				// "info" always holds exactly one map, the post itself.
				infoList.add(info_temp_data);

				String attachvalue = jsonmessage.getString("attach");
				JSONArray attachlists = new JSONArray(attachvalue);
				HashMap<String, String> temp_data;
				ArrayList<HashMap<String, String>> attachList = new ArrayList<HashMap<String,String>>();

				// An empty "attach" array still stores an empty "attach" list next to "info".
				for (int y = 0; y < attachlists.length(); y++) {
					temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) attachlists.get(y);

					// Every attachment map carries the same resize and origin base URLs from the
					// top of the reply, with its own save_name and save_path.
					temp_data.put("image_resizeurl",imageResizeUrl);
					temp_data.put("save_name", subdata.getString("save_name"));
					temp_data.put("save_path", subdata.getString("save_path"));
					temp_data.put("ori_path", images_url);
					attachList.add(temp_data);
				}

				// Both lists are stored only after every field parsed; a missing key in "info" or
				// any attachment leaves the map empty.
				error_data.put("info",infoList);
				error_data.put("attach",attachList);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return error_data;
	}

	/**
	 * 쪽지 보내기
	 */
	public HashMap<String,String> memberMessage(String senderid, String userid,String messages){
		String result = "";

		HashMap<String, String> error_data = new HashMap<String, String>();
		StringBuilder sb = new StringBuilder();

		// Only the message body is URL-encoded here; sender and receiver are appended as given, so
		// they must already be safe in a query string.
		String messages_encode = URLEncoder.encode(messages);
		String urlString = WooriAppUtil.baseUrl+"/slipmessage/write/?sender="+senderid+"&receiver="+userid+"&content="+messages_encode;
		HttpPost httpPost = new HttpPost(urlString);

		String cookieString = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if(entity != null){
				result = convertInputStreamToString(inputStream);
			}else{
				result = "";
			}
		}catch(Exception e) {
			e.printStackTrace();
		}

		String message = sb.toString();
		Log.i("message", message);

		try {
			// With no reply, result is "" and the parse throws, so the caller gets an empty map
			// rather than error fields.
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");

			// Both fields are stored as the server sent them; callers compare error_code
			// themselves.
			error_data.put("error", errors);
			error_data.put("error_code",error_code);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return error_data;
	}

	/**
	 * 쪽지 삭제
	 */
	public HashMap<String,String> messageDelete(String mid){
		String result = "";

		HashMap<String, String> error_data = new HashMap<String, String>();
		StringBuilder sb = new StringBuilder();

		String urlString = WooriAppUtil.baseUrl+"/slipmessage/delete/?mid="+mid;
		HttpPost httpPost = new HttpPost(urlString);

		String cookieString = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if(entity != null){
				result = convertInputStreamToString(inputStream);
			}else{
				result = "";
			}
		}catch(Exception e) {
			e.printStackTrace();
		}

		String message = sb.toString();
		Log.i("message", message);

		try {
			// With no reply the parse fails and an empty map is returned.
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");

			error_data.put("error", errors);
			error_data.put("error_code",error_code);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return error_data;
	}

	/**
	 * 안 읽은 쪽지 개수 확인
	 */
	public HashMap<String,String> getMessageCount(){
		String result = "";

		HashMap<String, String> error_data = new HashMap<String, String>();
		StringBuilder sb = new StringBuilder();

		String urlString = WooriAppUtil.baseUrl+"/slipmessage/readinfo/";
		HttpPost httpPost = new HttpPost(urlString);

		String cookieString = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

		// The request carries no body; only the session cookie tells the server whose count to
		// return.
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if(entity != null){
				result = convertInputStreamToString(inputStream);
			}else{
				result = "";
			}
		}catch(Exception e) {
			e.printStackTrace();
		}

		String message = sb.toString();
		Log.i("message", message);

		try {
			// When the request failed, result is still "", the parse throws JSONException and the
			// caller gets an empty map, so an empty map means no usable reply.
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");

			// The unread count is read before anything is stored, so a reply without "unreadcount"
			// leaves the returned map empty even when "error" and "error_code" were present.
			String unreadcount1 = jsonmessage.getString("unreadcount");

			error_data.put("error", errors);
			error_data.put("error_code",error_code);
			error_data.put("unreadcount", unreadcount1);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return error_data;
	}

	/**
	 * 알림 전체 읽음 처리
	 */
	public HashMap<String,String> newsAlarmReadALL(String mid){
		String result = "";

		HashMap<String, String> error_data = new HashMap<String, String>();
		StringBuilder sb = new StringBuilder();

		String urlString = WooriAppUtil.baseUrl+"/newsalarm/alltouchread";
		HttpPost httpPost = new HttpPost(urlString);

		String cookieString = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if(entity != null){
				result = convertInputStreamToString(inputStream);
			}else{
				result = "";
			}
		}catch(Exception e) {
			e.printStackTrace();
		}

		String message = sb.toString();
		Log.i("message", message);

		try {
			// With no reply the parse fails and an empty map is returned.
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");

			// A reply without "unreadcount" throws here, so none of the three fields are stored.
			String unreadcount1 = jsonmessage.getString("unreadcount");

			error_data.put("error", errors);
			error_data.put("error_code",error_code);
			error_data.put("unreadcount", unreadcount1);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return error_data;
	}

	/**
	 * 알림 읽음 처리
	 */
	public HashMap<String,String> newsAlarmRead(String mid){
		String result = "";

		HashMap<String, String> error_data = new HashMap<String, String>();
		StringBuilder sb = new StringBuilder();

		String urlString = WooriAppUtil.baseUrl+"/newsalarm/touchread/?mid="+mid;
		HttpPost httpPost = new HttpPost(urlString);

		String cookieString = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if(entity != null){
				result = convertInputStreamToString(inputStream);
			}else{
				result = "";
			}
		}catch(Exception e) {
			e.printStackTrace();
		}

		String message = sb.toString();
		Log.i("message", message);

		try {
			// With no reply the parse fails and an empty map is returned.
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");

			// A reply without "unreadcount" throws here, so none of the three fields are stored.
			String unreadcount1 = jsonmessage.getString("unreadcount");

			error_data.put("error", errors);
			error_data.put("error_code",error_code);
			error_data.put("unreadcount", unreadcount1);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return error_data;
	}

	/**
	 * 쪽지 읽음 처리
	 */
	public HashMap<String,String> messageRead(String mid){
		String result = "";

		HashMap<String, String> error_data = new HashMap<String, String>();
		StringBuilder sb = new StringBuilder();

		String urlString = WooriAppUtil.baseUrl+"/slipmessage/touchread/?mid="+mid;
		HttpPost httpPost = new HttpPost(urlString);

		String cookieString = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if(entity != null){
				result = convertInputStreamToString(inputStream);
			}else{
				result = "";
			}
		}catch(Exception e) {
			e.printStackTrace();
		}

		String message = sb.toString();
		Log.i("message", message);

		try {
			// With no reply the parse fails and an empty map is returned.
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");

			error_data.put("error", errors);
			error_data.put("error_code",error_code);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return error_data;
	}

	/**
	 * 알림 상세 열기
	 */
	public HashMap<String, ArrayList<HashMap<String,String>>> newsAlarmView(String tableid, String pbbsgrp, String mid){
		String result = "";
		HashMap<String, ArrayList<HashMap<String,String>>> error_data = new HashMap<String, ArrayList<HashMap<String,String>>>();
		StringBuilder sb = new StringBuilder();

		// tableid picks the board through the "pt" parameter; all three values are appended
		// without encoding.
		String urlString = WooriAppUtil.baseUrl+"/board/read/?pt="+tableid+"&pbbsgrp="+pbbsgrp+"&mid="+mid;
		HttpPost httpPost = new HttpPost(urlString);

		String cookieString = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();

			InputStream inputStream = entity.getContent();

			if(entity != null){
				result = convertInputStreamToString(inputStream);
			}else{
				result = "";
			}
		}catch(Exception e) {
			e.printStackTrace();
		}

		String message = sb.toString();
		Log.i("message", message);

		try {
			JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			// These three image URLs are read before the success check, so a reply missing any of
			// them yields an empty map even if the request succeeded.
			String profile_imageurl = jsonmessage.getString("profile_imageurl");
			String images_url = jsonmessage.getString("image_originurl");
			String imageResizeUrl = jsonmessage.getString("image_resizeurl");

			// Only a reply with error_code "10000" and error "success" fills the map; any other
			// code returns an empty map, with no error fields.
			if(error_code.equals("10000")&&errors.equals("success")){

				JSONObject value = jsonmessage.getJSONObject("info");
				String commentvalue = jsonmessage.getString("comment");
				JSONArray commentlists = new JSONArray(commentvalue);

				ArrayList<HashMap<String, String>> infoList = new ArrayList<HashMap<String,String>>();

				HashMap<String, String> info_temp_data = new HashMap<String, String>();
				info_temp_data.put("mid", value.getString("mid"));
				info_temp_data.put("writer", value.getString("writer"));
				info_temp_data.put("title", value.getString("title"));
				info_temp_data.put("content", value.getString("content"));
				info_temp_data.put("hit", value.getString("hit"));
				info_temp_data.put("likes", value.getString("likes"));
				info_temp_data.put("recommend", value.getString("recommend"));
				info_temp_data.put("police",value.getString("police"));
				info_temp_data.put("reg_date",value.getString("reg_date"));
				info_temp_data.put("name",value.getString("name"));
				info_temp_data.put("profile_image",value.getString("profile_image"));
				info_temp_data.put("profile_imageurl",profile_imageurl);
				info_temp_data.put("biz_category_name",value.getString("biz_category_name"));
				info_temp_data.put("conf_category_name",value.getString("conf_category_name"));
				info_temp_data.put("cellnum", value.getString("cellnum"));
				info_temp_data.put("issale", value.getString("issale"));
				info_temp_data.put("sale_content", value.getString("sale_content"));

				info_temp_data.put("lat", value.getString("lat"));
				info_temp_data.put("lng", value.getString("lng"));

				// The count is the number of comment entries as text, e.g. two comments give "2".
				info_temp_data.put("comment_count", String.valueOf(commentlists.length()));
				infoList.add(info_temp_data);

				String attachvalue = jsonmessage.getString("attach");
				JSONArray attachlists = new JSONArray(attachvalue);
				HashMap<String, String> temp_data;
				ArrayList<HashMap<String, String>> attachList = new ArrayList<HashMap<String,String>>();

				// Each attachment map holds its own save_name and save_path plus the shared resize
				// and origin base URLs.
				for (int y = 0; y < attachlists.length(); y++) {
					temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) attachlists.get(y);

					temp_data.put("save_name", subdata.getString("save_name"));
					temp_data.put("save_path", subdata.getString("save_path"));
					temp_data.put("image_resizeurl",imageResizeUrl);
					temp_data.put("ori_path", images_url);
					attachList.add(temp_data);
				}
				// A missing key in "info" or an attachment throws before these puts, so the caller
				// gets either both lists or neither.
				error_data.put("info",infoList);
				error_data.put("attach",attachList);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return error_data;
	}


	/* Response data */
	/**
	 * 공지사항 상세 데이터 조회
	 * @param tableid
	 * @param pbbsgrp
	 * @param mid
	 */
	public HashMap<String, ArrayList<HashMap<String, String>>> getNoticeView(String tableid, String pbbsgrp, String mid){
		
		InputStream inputStream = null;
		// Starts as "" so a failed request falls through to the JSON step with no content.
		String results = "";
		HashMap<String, ArrayList<HashMap<String, String>>> resultData = new HashMap<String, ArrayList<HashMap<String,String>>>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		
	    // Query values are concatenated as given. Callers must pass values that are already
	    // URL-safe, since '&', '=' or spaces would change the parameters the server sees.
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/read/?" + "pt=" + tableid + "&pbbsgrp=" + pbbsgrp + "&mid=" + mid);
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			// 12000 ms applies to both connecting and waiting for data, so the worst case before
			// giving up is about 12 seconds per phase.
			int timeoutConnection = 12000; /* 12초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 12000; /* 12초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    // stringBuilder is never appended to, so this always logs an empty string under the
	    // "message" tag.
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			JSONObject jsonmessage;
			
			// If the request failed, results is still "" and this constructor throws
			// JSONException. The empty resultData is then returned.
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			// Only called so that a response without "profile_imageurl" throws and aborts parsing.
			// Its value is not used here.
			jsonmessage.getString("profile_imageurl");
			String images_url = jsonmessage.getString("image_originurl");
			String imageResizeUrl = jsonmessage.getString("image_resizeurl");
			
			// Only error_code "10000" together with error "success" fills the result. Any other
			// pair returns an empty map with no "info", "attach" or "vote" keys, so callers must
			// check for the keys before reading them.
			if(error_code.equals("10000") && errors.equals("success"))
			{
				JSONObject value = jsonmessage.getJSONObject("info");
				
				String commentvalue = jsonmessage.getString("comment");
				// "comment" is read as a string and parsed again, so it must hold a JSON array
				// text. Only its length is kept, as comment_count. For example, three comments
				// give "3".
				JSONArray commentlists = new JSONArray(commentvalue);
				
				HashMap<String, String> temp_data;
				ArrayList<HashMap<String, String>> infoList = new ArrayList<HashMap<String,String>>();
				
				/* 초기 데이터 */
				temp_data = new HashMap<String, String>();
				
				temp_data.put("mid", value.getString("mid"));
				temp_data.put("writer", value.getString("writer"));			/* 작성자 */
				temp_data.put("title", value.getString("title"));
				temp_data.put("content", value.getString("content"));		/* 컨텐츠 */
				
				temp_data.put("hit", value.getString("hit"));
				temp_data.put("likes", value.getString("likes"));
				temp_data.put("recommend", value.getString("recommend"));
				temp_data.put("police", value.getString("police"));			/* 신고 */
				temp_data.put("reg_date", value.getString("reg_date"));
				temp_data.put("name", value.getString("name"));
				temp_data.put("profile_image", value.getString("profile_image"));
				temp_data.put("biz_category_name", value.getString("biz_category_name"));
				temp_data.put("conf_category_name", value.getString("conf_category_name"));
				temp_data.put("cellnum", value.getString("cellnum"));
				
				temp_data.put("issale", value.getString("issale"));		/* 쿠폰사용가능한가? */
				temp_data.put("sale_content", value.getString("sale_content"));		/* 쿠폰내용 */
				
				temp_data.put("lat", value.getString("lat"));
				temp_data.put("lng", value.getString("lng"));
				temp_data.put("addr",value.getString("addr")); /* 주소 */
				
				// comment_count is the size of the comment array in this response, not a
				// server-side total.
				temp_data.put("comment_count", String.valueOf(commentlists.length()));	/* 댓글 수 */
				infoList.add(temp_data);
				
				/* 첨부파일 */
				String attachvalue = jsonmessage.getString("attach");
				JSONArray attachlists = new JSONArray(attachvalue);
				
				ArrayList<HashMap<String, String>> attachList = new ArrayList<HashMap<String,String>>();
				
				for(int y = 0; y < attachlists.length(); y++)
				{
					temp_data = new HashMap<String, String>();
					
					JSONObject subdata = (JSONObject) attachlists.get(y);
					temp_data.put("save_name", subdata.getString("save_name"));
					temp_data.put("save_path", subdata.getString("save_path"));
					// Every attachment row gets the same two base URLs. Callers combine them with
					// save_path and save_name to build the original and resized image addresses.
					temp_data.put("ori_path", images_url);
					temp_data.put("image_resizeurl", imageResizeUrl);
					
					attachList.add(temp_data);
				}
				
				/* 투표 */
				String votevalue = jsonmessage.getString("vote");
				JSONObject votelists = new JSONObject(votevalue);
				
				ArrayList<HashMap<String, String>> voteList = new ArrayList<HashMap<String,String>>();
				
				// In "vote", ret "0" means no vote, and ret "1" means a vote whose details follow.
				// Any other value also leaves voteList empty. The "vote" key is still stored, so
				// callers see an empty list instead of a missing key.
				if(!votelists.getString("ret").equals("0"))
				{
					/* 투표 데이터가 있다면 아래루틴을 탄다. */
					if(votelists.getString("ret").equals("1"))
					{
						temp_data = new HashMap<String, String>();
						JSONObject resultListToObj = new JSONObject();
						JSONArray resultList = votelists.getJSONArray("resultlist");
						
						for(int z = 0 ; z < resultList.length() ; z++) {
							JSONObject item = resultList.getJSONObject(z);
							// resultlist is re-keyed by position ("0", "1", ...) into one object
							// and stored as its JSON text. Readers must look entries up by their
							// index string, not iterate an array.
							resultListToObj.put(String.valueOf(z), item);
						}
						
						temp_data.put("title", votelists.getString("title"));
						temp_data.put("voteitems", votelists.getString("voteitems"));
						temp_data.put("isend", votelists.getString("isend"));
						temp_data.put("selitem", votelists.getString("selitem"));
						temp_data.put("voted", votelists.getString("voted"));
						temp_data.put("resultlist", resultListToObj.toString());
						
						voteList.add(temp_data);	
					}	
				}
				
				/* 메인데이터 */
				resultData.put("info", infoList);
				resultData.put("attach", attachList);
				resultData.put("vote", voteList);
				
			}
			
			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}
	
	
	/**
	 * 설문 선택
	 * @param tableid
	 * @param pbbsgrp
	 * @param mid
	 * @param select_item
	 * @param votecancel
	 */
	public HashMap<String,String> setNoticeVote(String tableid, String pbbsgrp, String mid, String select_item, String votecancel){
		
		InputStream inputStream = null;
		String results = "";
		
		HashMap<String, String> resultData = new HashMap<String, String>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		
	    // The same shared cookie identifies the voter. select_item and votecancel go into the
	    // query unchanged, in the format the server expects.
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/voteparticipation/?" + "pt=" + tableid + "&pbbsgrp=" + pbbsgrp + "&vote_mid=" + mid + "&selitem=" + select_item + "&votecancel=" + votecancel);
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			int timeoutConnection = 12000; /* 12초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 12000; /* 12초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			JSONObject jsonmessage;
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}
	
	
	/**
	 * 이벤트 상세 데이터 조회
	 * @param tableid
	 * @param pbbsgrp
	 * @param mid
	 */
	public HashMap<String, ArrayList<HashMap<String, String>>> getEventView(String tableid, String pbbsgrp, String mid){
		
		InputStream inputStream = null;
		String results = "";
		HashMap<String, ArrayList<HashMap<String, String>>> resultData = new HashMap<String, ArrayList<HashMap<String,String>>>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/read/?" + "pt=" + tableid + "&pbbsgrp=" + pbbsgrp + "&mid=" + mid);
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			int timeoutConnection = 12000; /* 12초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 12000; /* 12초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			JSONObject jsonmessage;
			
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			String profile_images_url = jsonmessage.getString("profile_imageurl");
			String imageResizeUrl = jsonmessage.getString("image_resizeurl");
			String images_url = jsonmessage.getString("image_originurl");
			
			if(error_code.equals("10000") && errors.equals("success"))
			{
				JSONObject value = jsonmessage.getJSONObject("info");
				
				String commentvalue = jsonmessage.getString("comment");
				JSONArray commentlists = new JSONArray(commentvalue);
				
				HashMap<String, String> temp_data;
				ArrayList<HashMap<String, String>> infoList = new ArrayList<HashMap<String,String>>();
				
				/* 초기 데이터 */
				temp_data = new HashMap<String, String>();
				
				temp_data.put("mid", value.getString("mid"));
				temp_data.put("writer", value.getString("writer"));			/* 작성자 */
				temp_data.put("title", value.getString("title"));
				temp_data.put("content", value.getString("content"));		/* 컨텐츠 */
				
				temp_data.put("hit", value.getString("hit"));
				temp_data.put("likes", value.getString("likes"));
				temp_data.put("recommend", value.getString("recommend"));
				temp_data.put("police", value.getString("police"));			/* 신고 */
				temp_data.put("reg_date", value.getString("reg_date"));
				temp_data.put("name", value.getString("name"));
				temp_data.put("profile_image", value.getString("profile_image"));
				temp_data.put("profile_imageurl", profile_images_url);
				temp_data.put("biz_category_name", value.getString("biz_category_name"));
				temp_data.put("conf_category_name", value.getString("conf_category_name"));
				temp_data.put("cellnum", value.getString("cellnum"));
				
				temp_data.put("issale", value.getString("issale"));		/* 쿠폰사용가능한가? */
				temp_data.put("sale_content", value.getString("sale_content"));		/* 쿠폰내용 */
				
				temp_data.put("lat", value.getString("lat"));
				temp_data.put("lng", value.getString("lng"));
				// "addr" is required, as in the notice view. An event without it throws and returns
				// an empty map.
				temp_data.put("addr",value.getString("addr")); /* 주소 */
				
				// Copying the status into the info row lets screens that receive only infoList
				// still see the server's result.
				temp_data.put("error_code", error_code);
				temp_data.put("error", errors);
				
				temp_data.put("comment_count", String.valueOf(commentlists.length()));	/* 댓글 수 */
				infoList.add(temp_data);
				
				/* 첨부파일 */
				String attachvalue = jsonmessage.getString("attach");
				JSONArray attachlists = new JSONArray(attachvalue);
				
				ArrayList<HashMap<String, String>> attachList = new ArrayList<HashMap<String,String>>();
				
				for(int y = 0; y < attachlists.length(); y++)
				{
					temp_data = new HashMap<String, String>();
					
					JSONObject subdata = (JSONObject) attachlists.get(y);
					temp_data.put("save_name", subdata.getString("save_name"));
					temp_data.put("save_path", subdata.getString("save_path"));
					temp_data.put("image_resizeurl", imageResizeUrl);
					temp_data.put("ori_path", images_url);
					
					attachList.add(temp_data);
				}
				
				/* 메인데이터 */
				resultData.put("info", infoList);
				resultData.put("attach", attachList);
				
			}
			
			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}	
	
	/**
	 * 환경설정 - Push 상태 설정
	 * @param isused
	 */
	public HashMap<String, String> setConfigurationAlarm(String isused){
		
		InputStream inputStream = null;
		String results = "";
		
		HashMap<String, String> resultData = new HashMap<String, String>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/users/allowpush/?" + "isusepush=" + isused);
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			int timeoutConnection = 12000; /* 12초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 12000; /* 12초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			JSONObject jsonmessage;
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}
	
	/**
	 * 환경설정 - 문의사항 남기기 
	 * @param writer
	 * @param type 문의사항 유형 ID
	 * @param content 문의사항 내용
	 */
	public HashMap<String, String> setConfigurationInquiry(String writer, String type, String content){
		
		InputStream inputStream = null;
		String results = "";
		
		HashMap<String, String> resultData = new HashMap<String, String>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		/* 데이터 인코딩 해서 보내야 합니다. */
	    String encodeText = URLEncoder.encode(content);
	    
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/qnabbs/write/?" + "writer=" + writer + "&content_type=" + type + "&content=" + encodeText);
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			int timeoutConnection = 12000; /* 12초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 12000; /* 12초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			
			JSONObject jsonmessage;
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}
	
	/**
	 * 등록 신청
	 */
	public HashMap<String,String> configurationRequestWrite(String title, String content, String datetime, String location, 
														  String lat, String lng, String voteCheck, String votetitle, JSONObject voteJson,
														  HashMap<Integer, String> arraylist){
		
		InputStream inputStream = null;
		String results = "";
		
		HashMap<String, String> resultData = new HashMap<String, String>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/write/");
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Connection","Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			reqEntity.addPart("pbbsgrp", new StringBody("0"));
			reqEntity.addPart("pt",new StringBody("bbs"));
			
			reqEntity.addPart("title", new StringBody(URLEncoder.encode(title, "UTF-8")));
			reqEntity.addPart("content", new StringBody(URLEncoder.encode(content, "UTF-8")));
			reqEntity.addPart("scheduletime",new StringBody(URLEncoder.encode(datetime, "UTF-8")));
			reqEntity.addPart("enablevote", new StringBody(URLEncoder.encode(voteCheck, "UTF-8")));
			reqEntity.addPart("votetitle", new StringBody(URLEncoder.encode(votetitle, "UTF-8")));
			reqEntity.addPart("voteitems", new StringBody(URLEncoder.encode(voteJson.toString(), "UTF-8")));
			reqEntity.addPart("addr", new StringBody(URLEncoder.encode(location, "UTF-8")));
			reqEntity.addPart("lat", new StringBody(URLEncoder.encode(lat, "UTF-8")));
			reqEntity.addPart("lng", new StringBody(URLEncoder.encode(lng, "UTF-8")));
			
			/* 첨부 파일 */
			if(arraylist.size() == 0)
			{
				reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
				
			}
			else
			{
				Iterator<Integer> iterator = arraylist.keySet().iterator();
	            
				while(iterator.hasNext())
				{
					// Only the map's values, the file paths, are sent. The Integer keys do not set
					// the upload order, because HashMap iteration order is not the key order.
					int tag = iterator.next();
					
					String path = arraylist.get(tag);
					File file = new File(path);
					// A path to a missing file fails only when the entity is written during
					// execute. The whole post then fails and an empty result is returned.
					FileBody fileBody = new FileBody(file);
					
					reqEntity.addPart("files[]",fileBody);
				}
			}
	       
			httpPost.setEntity(reqEntity);
	        
			
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			// Uploads can carry several files, so both timeouts are 100 seconds here instead of
			// the 12 seconds used for the plain queries.
			int timeoutConnection = 100000; /* 100초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 100000; /* 100초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			JSONObject jsonmessage;
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}
	
	/**
	 * 내 신고 목록
	 */
	public ArrayList<HashMap<String, String>> configurationReportList(String paging, String pper){
		
		InputStream inputStream = null;
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String,String>>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/police/index/?" + "mydata=Y&page=" + paging + "&pper=" + pper);
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			int timeoutConnection = 12000; /* 12초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 12000; /* 12초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			JSONObject jsonmessage;
			
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			// total_page and total_record are required even on failure responses, or parsing
			// stops. On success they are copied into every row, so callers read paging totals from
			// any element. An empty page gives no rows, and so no totals either.
			String total_page =jsonmessage.getString("total_page");
			String total_record =jsonmessage.getString("total_record");
			
			HashMap<String,String> temp_data;
			
			if(error_code.equals("10000") && errors.equals("success"))
			{
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				
				// A failure on any row throws out of the loop, but rows already added stay in
				// resultData. The caller can therefore receive a partial page.
				for(int i=0; i<lists.length(); i++)
				{
					temp_data=new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);

					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("tablename", subdata.getString("tablename"));
					temp_data.put("title", subdata.getString("title"));
					temp_data.put("writer", subdata.getString("writer"));
					temp_data.put("reg_date", subdata.getString("reg_date"));
					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("isproc", subdata.getString("isproc"));
					temp_data.put("name", subdata.getString("name"));
					temp_data.put("policeusername", subdata.getString("policeusername"));
					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);
					resultData.add(temp_data);
				}
			}
			
			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}

	/**
	 * Logs out the current session. A network failure, an empty body or a reply without both keys
	 * yields an empty map, never null.
	 */
	public HashMap<String, String> userLogout() {
		
		String results="";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(new StringBuilder(String.valueOf(WooriAppUtil.baseUrl)).append("/users/logout").toString());
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		// HttpClient matches header names without regard to case, so the "Content-type" set next
		// replaces this value and the request goes out as application/xml.
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);
		
		try {
			HttpParams params = httpClient.getParams();
			// Both the connect and the read timeout are 12000 ms, or 12 seconds. The upload
			// methods use 100000 ms instead.
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			
			InputStream is = entity.getContent();
			
			// The stream is taken before this check, so a reply with no entity ends in the catch
			// below with results still "".
			if (entity != null) {
				results = convertInputStreamToString(is);
			}
			else {
				results = "";
			}
		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		String message = stringBuilder.toString();
		Log.i("message", message);
	
		try {
			JSONObject jsonmessage = new JSONObject(results);
			// getString throws when a key is absent. Both keys are read before either put, so the
			// map never holds just one of them.
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
		}
		catch (JSONException e) {
			e.printStackTrace();
		}	
		return resultData;
		
	
	}
	
	//운영자 게시글 허용 여부 변경
	public HashMap<String, String> adminBizPlusConfirm(String pt,String pbbsgrp, String mid, String writer, String isused) {

		String results="";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		// Everything is sent in the query string, and the POST has no body.
		HttpPost httpPost = new HttpPost(new StringBuilder(String.valueOf(WooriAppUtil.baseUrl)).append("/board/allowisused/?pt=").append(pt).append("&pbbsgrp=").append(pbbsgrp).append("&mid=").append(mid).append("&writer=").append(writer).append("&isused=").append(isused).toString());
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			
			InputStream is = entity.getContent();
			
			if (entity != null) {
				results = convertInputStreamToString(is);
			}
			else {
				results = "";
			}
		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		String message = stringBuilder.toString();
		Log.i("message", message);
	
		try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
		}
		catch (JSONException e) {
			e.printStackTrace();
		}	
		return resultData;
		
	
	}
	
	//운영자 게시글 삭제
	public HashMap<String, String> adminBizPlusDelete(String pt,String pbbsgrp, String mid) {

		String results="";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(new StringBuilder(String.valueOf(WooriAppUtil.baseUrl)).append("/board/delete/?pt=").append(pt).append("&pbbsgrp=").append(pbbsgrp).append("&mid=").append(mid).toString());
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			
			InputStream is = entity.getContent();
			
			if (entity != null) {
				results = convertInputStreamToString(is);
			}
			else {
				results = "";
			}
		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		String message = stringBuilder.toString();
		Log.i("message", message);
	
		try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
		}
		catch (JSONException e) {
			e.printStackTrace();
		}	
		return resultData;
		
	
	}
	
	//회원탈퇴
	public HashMap<String, String> userSecede(String userid) {
		
		String results="";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(new StringBuilder(String.valueOf(WooriAppUtil.baseUrl)).append("/users/delete/?userid=").append(userid).toString());
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			
			InputStream is = entity.getContent();
			
			if (entity != null) {
				results = convertInputStreamToString(is);
			}
			else {
				results = "";
			}
		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		String message = stringBuilder.toString();
		Log.i("message", message);
	
		try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
		}
		catch (JSONException e) {
			e.printStackTrace();
		}	
		return resultData;
		
	}
	
	//운영자 등록(일정)
	public HashMap<String, String> adminScheduleWrite(String title, String content, String datetime, String location, String lat, String lng, HashMap<Integer, String> arraylist) {
	
		String results="";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		
		HttpPost httpPost = new HttpPost(new StringBuilder(String.valueOf(WooriAppUtil.baseUrl)).append("/board/write/").toString());
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
		httpPost.setHeader("Cookie", cookieString);
		
		try {				
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("pbbsgrp",	new StringBody("1"));
			reqEntity.addPart("pt",			new StringBody("bbs"));
			reqEntity.addPart("title",		new StringBody(URLEncoder.encode(title, "UTF-8")));
			reqEntity.addPart("content",	new StringBody(URLEncoder.encode(content, "UTF-8")));
			reqEntity.addPart("scheduletime",	new StringBody(URLEncoder.encode(datetime, "UTF-8")));
			reqEntity.addPart("addr",	new StringBody(URLEncoder.encode(location, "UTF-8")));
			reqEntity.addPart("lat",	new StringBody(URLEncoder.encode(lat, "UTF-8")));
			reqEntity.addPart("lng",	new StringBody(URLEncoder.encode(lng, "UTF-8")));
			// With no attachments, one text part named files[] with the value "null" is sent in
			// place of a file.
			if (arraylist.size()==0) {
				reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
			}
			else {
				// HashMap iteration order is unspecified, so files are attached in no fixed order,
				// whatever their keys are. Every path must name a readable file, or the exception
				// skips the whole upload.
				Iterator<Integer> keySetIterator = arraylist.keySet().iterator(); 
				while(keySetIterator.hasNext()){
					int tag = keySetIterator.next();
					String path = arraylist.get(tag);
					File file = new File(path);
					FileBody fileBody = new FileBody(file);
					reqEntity.addPart("files[]", fileBody);
				}					
			}
			httpPost.setEntity(reqEntity);
			
			HttpParams params = httpClient.getParams();
			// Uploads get 100000 ms, or 100 seconds, for connecting and for each read, because
			// file bodies can be large.
			HttpConnectionParams.setConnectionTimeout(params, 100000);
			HttpConnectionParams.setSoTimeout(params, 100000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			if (entity != null) {
				results = convertInputStreamToString(is);
			}
			else {
				results = "";
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		String message = stringBuilder.toString();

	
		try {
			
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		    
		}
		catch (JSONException e) {
			e.printStackTrace();
		}	

		return resultData;
		
	}
	
	//운영자 갤러리 등록
	public HashMap<String, String> adminAlbumWrite(String title, String content, HashMap<Integer, String> arraylist) {
		
		
		String results="";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		
		HttpPost httpPost = new HttpPost(new StringBuilder(String.valueOf(WooriAppUtil.baseUrl)).append("/board/write/").toString());
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
		httpPost.setHeader("Cookie", cookieString);
		
		try {			
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("pbbsgrp",	new StringBody("2"));
			reqEntity.addPart("pt",			new StringBody("bbs"));
			reqEntity.addPart("title",		new StringBody(URLEncoder.encode(title, "UTF-8")));
			reqEntity.addPart("content",	new StringBody(URLEncoder.encode(content, "UTF-8")));
			if (arraylist.size()==0) {
				reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8") ));
			}
			else {
				Iterator<Integer> keySetIterator = arraylist.keySet().iterator(); 
				while(keySetIterator.hasNext()){
					int tag = keySetIterator.next();
					String path = arraylist.get(tag);
					File file = new File(path);
					FileBody fileBody = new FileBody(file);
					reqEntity.addPart("files[]", fileBody);
				}					
			}
			httpPost.setEntity(reqEntity);
			
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 100000);
			HttpConnectionParams.setSoTimeout(params, 100000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			if (entity != null) {
				results = convertInputStreamToString(is);
			}
			else {
				results = "";
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		String message = stringBuilder.toString();
		Log.i("message", message);

	
		try {
			
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		    
		}
		catch (JSONException e) {
			e.printStackTrace();
		}	

		return resultData;
		
	}
	
	//친구삭제
	public HashMap<String, String> friendDelete(String userid, String to_userid) {
		
		String results="";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(new StringBuilder(String.valueOf(WooriAppUtil.baseUrl)).append("/friends/delete/?userid=").append(userid).append("&to_userid=").append(to_userid).toString());
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			
			InputStream is = entity.getContent();
			
			if (entity != null) {
				results = convertInputStreamToString(is);
			}
			else {
				results = "";
			}
		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		String message = stringBuilder.toString();
		Log.i("message", message);
	
		try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
		}
		catch (JSONException e) {
			e.printStackTrace();
		}	
		return resultData;
		
	}
	
	
	//친구등록,추천
	public HashMap<String, String> friendConfirm(String mid, String to_userid, String isused) {
		
		String results="";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(new StringBuilder(String.valueOf(WooriAppUtil.baseUrl)).append("/friends/confirm/?mid=").append(mid).append("&to_userid=").append(to_userid).append("&isused=").append(isused).toString());
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			
			InputStream is = entity.getContent();
			
			if (entity != null) {
				results = convertInputStreamToString(is);
			}
			else {
				results = "";
			}
		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		String message = stringBuilder.toString();
		Log.i("message", message);
	
		try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
		}
		catch (JSONException e) {
			e.printStackTrace();
		}	
		return resultData;
			
	}
	
	
	/**
	 * Changes a member's isused state by mid. The result map follows the same all-or-nothing rule
	 * as the other methods.
	 */
	public HashMap<String, String> adminMemberConfirm(String mid, String isused) {
		
		String results="";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(new StringBuilder(String.valueOf(WooriAppUtil.baseUrl)).append("/users/confirm/?mid=").append(mid).append("&isused=").append(isused).toString());
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			
			InputStream is = entity.getContent();
			
			if (entity != null) {
				results = convertInputStreamToString(is);
			}
			else {
				results = "";
			}
		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		String message = stringBuilder.toString();
		Log.i("message", message);
	
		try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
		}
		catch (JSONException e) {
			e.printStackTrace();
		}	
		return resultData;
			
	}
	
	//운영자 회원삭제
	public HashMap<String, String> adminMemberDelete(String mid) {
		
		String results="";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(new StringBuilder(String.valueOf(WooriAppUtil.baseUrl)).append("/users/delete/?mid=").append(mid).toString());
		String cookieString = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);
		
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 12000);
			HttpConnectionParams.setSoTimeout(params, 12000);
			response = httpClient.execute(httpPost);
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			
			InputStream is = entity.getContent();
			
			if (entity != null) {
				results = convertInputStreamToString(is);
			}
			else {
				results = "";
			}
		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		String message = stringBuilder.toString();
		Log.i("message", message);
	
		try {
			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
		}
		catch (JSONException e) {
			e.printStackTrace();
		}	
		return resultData;
			
	}


	/**
	 * These fields are reassigned by every call, so they only ever hold the last request's client
	 * and response. Two threads calling methods on the same instance overwrite each other's
	 * values.
	 */
    /**
     * Returns one map per entry in "infos", in server order. A transport failure, unparsable reply
     * or error code gives an empty list rather than null.
     */
    public ArrayList<HashMap<String, String>> adminSmallGroupAllList(
            String searchvalue, String isused, String page, String pper) {
        String result = "";

        ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> temp_data;

        StringBuilder url = new StringBuilder();

        // Only searchvalue is percent-encoded; isused, page and pper are concatenated as given, so
        // they must already be URL-safe. A null searchvalue throws NullPointerException here,
        // outside any try block, so it reaches the caller.
        String encodeData = URLEncoder.encode(searchvalue);

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl
                + "/smallgroup/index/?isused=" + isused + "&searchvalue="
                + encodeData + "&searchkey=" + "title" + "&page=" + page
                + "&pper=" + pper);

        // The session cookie is read from shared static state at call time, so a login must have
        // set it beforehand for the server to see a session.
        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            // 12000 ms is 12 seconds, applied separately to connecting and to each socket read. A
            // slow reply can therefore take longer than 12 seconds overall as long as data keeps
            // arriving.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);

            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            // If the request failed, result is still "", and parsing it throws JSONException,
            // which the catch below turns into an empty result.
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            // total_page and total_record are read before the success check, so a reply that lacks
            // them throws here and yields an empty list even when error_code is "10000".
            String total_page = jsonmessage.getString("total_page");
            String total_record = jsonmessage.getString("total_record");

            // Both conditions must hold: error_code "10000" and error "success". Any other pair is
            // treated as failure without being reported to the caller, so the list stays empty.
            if (error_code.equals("10000") && errors.equals("success")) {
                String value = jsonmessage.getString("infos");
                JSONArray lists = new JSONArray(value);

                // If one entry lacks any of the keys read below, getString throws and the loop
                // stops. Entries already added stay in the list, so the caller can receive a
                // partial page.
                for (int i = 0; i < lists.length(); i++) {
                    temp_data = new HashMap<String, String>();
                    JSONObject subdata = (JSONObject) lists.get(i);

                    temp_data.put("mid", subdata.getString("mid"));
                    temp_data.put("writer", subdata.getString("writer"));
                    temp_data.put("title", subdata.getString("title"));
                    temp_data.put("table_id", subdata.getString("table_id"));
                    temp_data.put("category_group_id",
                            subdata.getString("category_group_id"));
                    temp_data.put("content", subdata.getString("content"));
                    temp_data.put("isdel", subdata.getString("isdel"));
                    temp_data.put("isused", subdata.getString("isused"));
                    temp_data.put("name", subdata.getString("name"));
                    temp_data.put("istop", subdata.getString("istop"));
                    temp_data.put("reg_date", subdata.getString("reg_date"));
                    temp_data.put("joinusers", subdata.getString("joinusers"));
                    // The page totals are copied into every row, so a caller can read them from
                    // any row. With zero rows there is no row to read them from.
                    temp_data.put("total_page", total_page);
                    temp_data.put("total_record", total_record);

                    resultData.add(temp_data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }
    
    /**
     * Unlike the list methods, this map always carries "error_code" and "error" whenever the reply
     * parsed. Callers can tell a server failure from a transport failure by whether those keys are
     * present.
     */
    public HashMap<String, String> getSmallgroupInfo(String pt, String pbbsgrp,
            String mid) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();
        StringBuilder url = new StringBuilder();

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl
                + "/smallgroup/readinfo/?pt=" + pt + "&pbbsgrp=" + pbbsgrp
                + "&mid=" + mid);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);

            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");
            // These are stored before the success check, so a failed request still reports its
            // codes. The detail fields below are added only on success.
            resultData.put("error_code", error_code);
            resultData.put("error", errors);

            if (error_code.equals("10000") && errors.equals("success")) {
                String value = jsonmessage.getString("infos");
                JSONObject subdata = new JSONObject(value);

                resultData.put("mid", subdata.getString("mid"));
                resultData.put("userid", subdata.getString("userid"));
                resultData.put("title", subdata.getString("title"));
                resultData.put("table_id", subdata.getString("table_id"));
                resultData.put("content", subdata.getString("content"));
                resultData.put("isdel", subdata.getString("isdel"));
                resultData.put("isused", subdata.getString("isused"));
                resultData.put("name", subdata.getString("name"));
                resultData.put("reg_date", subdata.getString("reg_date"));
                resultData.put("profile_image",
                        subdata.getString("profile_image"));
                resultData.put("sgroup_mid", subdata.getString("sgroup_mid"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }
    
    /**
     * Returns a map with "error" and "error_code" when the reply parses, or an empty map
     * otherwise. The same shape applies to the other action methods below.
     */
    public HashMap<String, String> adminSmallGroupConfirm(String smallgroup_id,
            String smallgroup_title) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();

        StringBuilder url = new StringBuilder();

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl
                + "/smallgroup/confirm/?mid=" + smallgroup_id + "&writer=" + smallgroup_title);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }
    
    public HashMap<String, String> adminSmallGroupNoConfirm(
            String smallgroup_id, String smallgroup_title) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();
        StringBuilder url = new StringBuilder();

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl
                + "/smallgroup/noconfirm/?mid=" + smallgroup_id + "&writer=" + smallgroup_title);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }
    
    /**
     * This overload sends only mid; the one below also sends table_id to the same delete path.
     */
    public HashMap<String, String> adminSmallGroupDelete(
            String smallgroup_id) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();
        StringBuilder url = new StringBuilder();

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl
                + "/smallgroup/delete/?mid=" + smallgroup_id);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    public HashMap<String, String> adminSmallGroupDelete(
            String smallgroup_id, String smallgroup_table_id) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();

        StringBuilder url = new StringBuilder();

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl
                + "/smallgroup/delete/?mid=" + smallgroup_id + "&table_id=" + smallgroup_table_id);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
        	System.out.println("result :: "+result);
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    public ArrayList<HashMap<String, String>> adminReportList(
            String searchvalue, String paging, String pper) {
        String result = "";

        StringBuilder url = new StringBuilder();
        ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> temp_data;

        // URLEncoder.encode without a charset uses the platform default, which is UTF-8 on
        // Android. The server must decode searchvalue with the same charset.
        String encodeData = URLEncoder.encode(searchvalue);

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/police/index/?page="
                + paging + "&searchvalue=" + encodeData + "&searchkey="
                + "title" + "&pper=" + pper);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null) {
                result = convertInputStreamToString(inputStream);
            } else
                result = "";

        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            String total_page = jsonmessage.getString("total_page");
            String total_record = jsonmessage.getString("total_record");

            if (error_code.equals("10000") && errors.equals("success")) {
                String value = jsonmessage.getString("infos");
                // The server sends "infos" as an array here, and as a single object in
                // getSmallgroupInfo.
                JSONArray lists = new JSONArray(value);

                for (int i = 0; i < lists.length(); i++) {
                    temp_data = new HashMap<String, String>();
                    JSONObject subdata = (JSONObject) lists.get(i);

                    temp_data.put("mid", subdata.getString("mid"));
                    temp_data.put("tablename", subdata.getString("tablename"));
                    temp_data.put("title", subdata.getString("title"));
                    temp_data.put("writer", subdata.getString("writer"));
                    temp_data.put("reg_date", subdata.getString("reg_date"));
                    temp_data.put("isdel", subdata.getString("isdel"));
                    temp_data.put("isdel", subdata.getString("isdel"));
                    temp_data.put("isproc", subdata.getString("isproc"));
                    temp_data.put("bbs_mid", subdata.getString("bbs_mid"));
                    temp_data.put("name", subdata.getString("name"));
                    temp_data.put("policeusername",
                            subdata.getString("policeusername"));

                    temp_data.put("total_page", total_page);
                    temp_data.put("total_record", total_record);

                    resultData.add(temp_data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    public HashMap<String, String> adminReportActDelete(String report_id,
            String bbs_tablename, String bbs_id) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();

        StringBuilder url = new StringBuilder();

        // The report mid and the reported post's table name and mid are all sent, so the server
        // can act on both the report and its target. None of them is encoded.
        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/police/actdelete/?mid="
                + report_id + "&ttblnm=" + bbs_tablename + "&tbbs_mid="
                + bbs_id);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    public HashMap<String, String> adminReportDelete(String report_id,
            String bbs_tablename, String bbs_id) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();

        StringBuilder url = new StringBuilder();

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/police/delete/?mid="
                + report_id + "&ttblnm=" + bbs_tablename + "&tbbs_mid="
                + bbs_id);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";

        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    /**
     * Only title is encoded; userid and name are sent raw, so a name with non-ASCII or reserved
     * characters reaches the server altered or split.
     */
    public HashMap<String, String> reportWrite(String pt, String pbbsgrp,
            String mid, String userid, String name, String title) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();
        StringBuilder url = new StringBuilder();

        // 한글깨짐 해결 처리 ==========================================
        String encodeData = URLEncoder.encode(title);
        //============================================================

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/police/write/?pt=" + pt
                + "&pbbsgrp=" + pbbsgrp + "&mid=" + mid + "&policeuserid="
                + userid + "&writer=" + name + "&title=" + encodeData);   

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";

        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            resultData.put("error", errors);
            resultData.put("error_code", error_code);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }

	/**
	 * Reads the stream to its end using the platform default charset and closes it. readLine drops
	 * line terminators and the lines are joined with nothing between them, so "a\nb" becomes "ab".
	 * This does not affect JSON parsing, but it does change newlines inside string values.
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String result = "";

		while (true) {
			String line = bufferedReader.readLine();

			if (line == null) {
				break;
			}

			result = result + line;
		}

		// The stream is closed only when reading completes. If readLine throws, the exception
		// propagates before this line runs.
		inputStream.close();
		return result;
	}
}
