package kr.co.alsatia.camper.parser;

import android.util.Log;
import java.io.IOException;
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
 * Each request method builds a fresh client and overwrites the shared response and client fields,
 * so one instance should not serve overlapping calls from several threads.
 */
public class WooriAppParser {
	private HttpResponse response;
	private HttpEntity entity;
	private DefaultHttpClient httpClient;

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
}
