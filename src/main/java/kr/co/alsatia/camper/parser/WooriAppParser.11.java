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
 * Each request method builds its own client and overwrites the shared httpClient and response
 * fields, so those fields only ever hold the most recent call's objects. Every call blocks until
 * the server answers or a timeout ends it.
 */
public class WooriAppParser {

	private HttpEntity entity;
	private DefaultHttpClient httpClient;
	private HttpResponse response;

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
}
