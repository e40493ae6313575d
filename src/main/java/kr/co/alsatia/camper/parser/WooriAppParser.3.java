package kr.co.alsatia.camper.parser;

import android.util.Log;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import kr.co.alsatia.camper.util.WooriAppUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request method replaces the shared httpClient and response fields, so an instance should
 * serve one call at a time. Every method returns an empty map or list instead of throwing when the
 * request or the parsing fails.
 */
public class WooriAppParser {
	
	private HttpEntity entity;
	private DefaultHttpClient httpClient;
	private HttpResponse response;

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

}
