package kr.co.alsatia.camper.parser;

import android.util.Log;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WooriAppParser {

	private HttpEntity entity;
	private HttpResponse response;
	private DefaultHttpClient httpClient;
	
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
	
}
