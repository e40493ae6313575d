package kr.co.alsatia.camper.parser;
import android.util.Log;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WooriAppParser {
	private HttpEntity entity;
	private DefaultHttpClient httpClient;
	private HttpResponse response;
	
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
	
}
