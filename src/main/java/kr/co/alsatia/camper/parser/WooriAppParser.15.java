package kr.co.alsatia.camper.parser;

import android.util.Log;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request method sends one POST with the session cookie from WooriAppUtil.cookieString and
 * returns a map that holds both "error" and "error_code" from the JSON reply, or neither. The
 * fields are overwritten by each call, so one instance should not run two requests at once.
 */
public class WooriAppParser {


	private DefaultHttpClient httpClient;
	private HttpResponse response;
	private HttpEntity entity;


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
}
