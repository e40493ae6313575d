package kr.co.alsatia.camper.parser;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.obj.FriendGroupList;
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
 * Request methods that build a server URL, send it, and turn the JSON reply into lists
 * or maps for the app.
 */
public class WooriAppParser {
	
	/* 
	 * CLASS : 메세지
	 */
	private DefaultHttpClient httpClient;
	/**
	 * The client and response are instance fields that every request method overwrites, so one
	 * instance serving two requests at once would have each call replace the other's client and
	 * response.
	 */
	private HttpResponse response;
	private HttpEntity entity;
	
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
	
}
