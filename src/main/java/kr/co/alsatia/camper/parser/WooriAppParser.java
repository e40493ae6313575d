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
	
}
