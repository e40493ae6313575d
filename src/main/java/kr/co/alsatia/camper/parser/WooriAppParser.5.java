package kr.co.alsatia.camper.parser;

import android.util.Log;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network methods that handle small group member lists, member actions, and small group
 * board write, edit and delete requests, each sending a request and parsing the JSON reply.
 */
public class WooriAppParser {
	
	/**
	 * httpClient and response are fields that every call overwrites, so two requests running at
	 * once on the same instance share them. Each method sets them up fresh and uses them only
	 * within that call.
	 */
	private DefaultHttpClient httpClient;
    private HttpEntity entity;
    private HttpResponse response;
    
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
				    String path = (String)arraylist.get(num);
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
				    String mid = (String)dellist.get(num);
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
				    String path = (String)arraylist.get(num);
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
}
