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

/**
 * Calls the app's web endpoints over HTTP and turns their JSON replies into maps for the app.
 */
public class WooriAppParser {
	private DefaultHttpClient httpClient = null;
	private HttpResponse response;
	private HttpEntity entity;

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
}
