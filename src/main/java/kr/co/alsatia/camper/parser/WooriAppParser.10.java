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

	/**
	 * These fields are overwritten by every request method, so one instance must not run two
	 * requests at once from different threads.
	 */
	private HttpResponse response;
	private HttpEntity entity;
	private DefaultHttpClient httpClient;

	// ##### BizPlus Write
	public HashMap<String, String> BizPlusWrite(String pbbsgrp,
			String title,String content, String cellnum, String lat, String lng,
			String address, String salecontent, String issale,
			HashMap<Integer, String> arraylist, String subaddress,String sale_title,
			String sale_content,String sale_per,String sale_during)  {
		String results = "";
		HashMap<String, String> resultData = new HashMap<String, String>();

		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/write/");
		String cookieString = WooriAppUtil.cookieString;
		 httpClient = new DefaultHttpClient();

		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
		httpPost.setHeader("Cookie", cookieString);

			try {

				MultipartEntity localMultipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				// Only pbbsgrp is passed through unencoded; every other text field is URL-encoded
				// as UTF-8, so the server has to decode those values itself.
				localMultipartEntity.addPart("pbbsgrp", new StringBody(pbbsgrp));
				localMultipartEntity.addPart("pt", new StringBody("bizplusbbs"));
				localMultipartEntity.addPart("title", new StringBody(URLEncoder.encode(title,"UTF-8")));
				localMultipartEntity.addPart("content", new StringBody(URLEncoder.encode(content,"UTF-8")));
				localMultipartEntity.addPart("cellnum", new StringBody(URLEncoder.encode(cellnum,"UTF-8")));
				localMultipartEntity.addPart("lat", new StringBody(URLEncoder.encode(lat,"UTF-8")));
				localMultipartEntity.addPart("lng", new StringBody(URLEncoder.encode(lng,"UTF-8")));
				localMultipartEntity.addPart("addr", new StringBody(URLEncoder.encode(address,"UTF-8")));
				localMultipartEntity.addPart("addr2", new StringBody(URLEncoder.encode(subaddress,"UTF-8")));
				// "sale_content" is added twice, first from salecontent and again from
				// sale_content, so the request carries two parts of that name; which one the
				// server keeps depends on the server.
				localMultipartEntity.addPart("sale_content", new StringBody(URLEncoder.encode(salecontent,"UTF-8")));
				localMultipartEntity.addPart("issale", new StringBody(URLEncoder.encode(issale,"UTF-8")));

				localMultipartEntity.addPart("sale_title", new StringBody(URLEncoder.encode(sale_title,"UTF-8")));
				localMultipartEntity.addPart("sale_content", new StringBody(URLEncoder.encode(sale_content,"UTF-8")));
				localMultipartEntity.addPart("sale_percent", new StringBody(URLEncoder.encode(sale_per,"UTF-8")));
				localMultipartEntity.addPart("sale_term", new StringBody(URLEncoder.encode(sale_during,"UTF-8")));

				// An empty map sends a single text part "null" under "files[]" rather than
				// omitting the field.
				if(arraylist.size() == 0) {
					localMultipartEntity.addPart("files[]", new StringBody(URLEncoder.encode("null","UTF-8")));
				} else {
					// Copying into a TreeMap sends the files in ascending key order, e.g. keys 2,
					// 0, 1 are uploaded as 0, 1, 2, so the server sees them in the order the keys
					// number them.
					TreeMap<Integer, String> tm = new TreeMap<Integer, String>(arraylist);
					Iterator<Integer> iteratorKey = tm.keySet().iterator();

					while(iteratorKey.hasNext()) {
						Integer key = iteratorKey.next();
						// Each map value is used as a local file path; a path that does not exist
						// makes the request fail inside the try, and the method then returns an
						// empty map.
						File file = new File(tm.get(key));
						FileBody fileBody = new FileBody(file);
						localMultipartEntity.addPart("files[]", fileBody);
					}
				}

				httpPost.setEntity(localMultipartEntity);
				HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 12000);
				HttpConnectionParams.setSoTimeout(params, 12000);
				// Both the connect and read timeouts are 12000 ms, so a stalled server blocks the
				// calling thread for up to 12 seconds per phase; this call must not run on the UI
				// thread.
				response = httpClient.execute(httpPost);
				// This header is set on the received response, after the request has already gone
				// out, so it is never sent to the server.
				response.setHeader("User-Agent", "mobile");
				HttpEntity entity = response.getEntity();
			    // getContent is called before the null check below, so a response with no entity
			    // throws here and is caught by the generic handler, leaving results empty.
			    InputStream inputStream = entity.getContent();

			    if (entity != null) {
			        results = WooriAppParser.convertInputStreamToString(inputStream);
			    } else
			        results = "";
			} catch (Exception e)
			{
			    e.printStackTrace();
			}


		// The builder is never appended to, so this always logs an empty message.
		String message = stringBuilder.toString();
		Log.i("message", message);

		try {

			// An empty or non-JSON body throws JSONException here, and the returned map has no
			// entries; callers must treat a missing "error_code" key as a failed request.
			JSONObject jsonmessage = new JSONObject(results);
			// getString throws if either key is absent, so a partial reply also yields an empty
			// map rather than one key without the other.
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");


			resultData.put("error", errors);
			resultData.put("error_code", error_code);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	// #### BizPlus Edit
	public HashMap<String, String> BizPlusEdit(String pbbsgrp,
			String title, String content, String cellnum, String lat,
			String lng, String address, String salecontent, String issale,
			HashMap<Integer, String> arraylist, String mid, String subaddress,
			HashMap<Integer, String> dellist,String sale_title,String sale_content,String sale_per,String sale_during)  {
		String results = "";
		HashMap<String, String> resultData = new HashMap<String, String>();

		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/edit/");
		String cookieString = WooriAppUtil.cookieString;
		 httpClient = new DefaultHttpClient();

		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
		httpPost.setHeader("Cookie", cookieString);


			try{
				MultipartEntity localMultipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);


				localMultipartEntity.addPart("pbbsgrp", new StringBody(pbbsgrp));
				localMultipartEntity.addPart("pt", new StringBody("bizplusbbs"));
				// mid identifies the post being edited and, like the other text fields except
				// pbbsgrp, is URL-encoded.
				localMultipartEntity.addPart("mid", new StringBody(URLEncoder.encode(mid,"UTF-8")));
				localMultipartEntity.addPart("title", new StringBody(URLEncoder.encode(title,"UTF-8")));
				localMultipartEntity.addPart("content", new StringBody(URLEncoder.encode(content,"UTF-8")));
				localMultipartEntity.addPart("cellnum", new StringBody(URLEncoder.encode(cellnum,"UTF-8")));
				localMultipartEntity.addPart("lat", new StringBody(URLEncoder.encode(lat,"UTF-8")));
				localMultipartEntity.addPart("lng", new StringBody(URLEncoder.encode(lng,"UTF-8")));
				localMultipartEntity.addPart("addr", new StringBody(URLEncoder.encode(address,"UTF-8")));
				localMultipartEntity.addPart("addr2", new StringBody(URLEncoder.encode(subaddress,"UTF-8")));
				// As in BizPlusWrite, "sale_content" is sent twice, from salecontent and from
				// sale_content.
				localMultipartEntity.addPart("sale_content", new StringBody(URLEncoder.encode(salecontent,"UTF-8")));
				localMultipartEntity.addPart("issale", new StringBody(URLEncoder.encode(issale,"UTF-8")));

				localMultipartEntity.addPart("sale_title", new StringBody(URLEncoder.encode(sale_title,"UTF-8")));
				localMultipartEntity.addPart("sale_content", new StringBody(URLEncoder.encode(sale_content,"UTF-8")));
				localMultipartEntity.addPart("sale_percent", new StringBody(URLEncoder.encode(sale_per,"UTF-8")));
				localMultipartEntity.addPart("sale_term", new StringBody(URLEncoder.encode(sale_during,"UTF-8")));


				if(arraylist.size() == 0) {
					// The placeholder part reuses the "files[]" name, so the server receives the
					// literal text "null" in place of a file whenever no new image is attached.
					localMultipartEntity.addPart("files[]", new StringBody(URLEncoder.encode("null","UTF-8")));
				} else {
					TreeMap<Integer, String> tm = new TreeMap<Integer, String>(arraylist);
					Iterator<Integer> iteratorKey = tm.keySet().iterator();

					while(iteratorKey.hasNext()) {
						Integer key = iteratorKey.next();
						File file = new File(tm.get(key));
						FileBody fileBody = new FileBody(file);
						localMultipartEntity.addPart("files[]", fileBody);

					}
				}

				//deletefile String
				if(dellist.size() != 0) {
					// Deleted attachment ids are joined with a trailing separator: values "12" and
					// "15" become "12;15;", which is then URL-encoded before sending.
					String delfile = "";
					// Iteration follows HashMap order, not key order, so the ids may appear in any
					// order in delfiles; unlike the upload list, no TreeMap is used here.
					Iterator<Integer> keys = dellist.keySet().iterator();
					while(keys.hasNext()) {
						int keyval= keys.next();
						String mids = dellist.get(keyval);
						delfile += mids + ";";
					}
					localMultipartEntity.addPart("delfiles", new StringBody(URLEncoder.encode(delfile,"UTF-8")));
				}else{
					// When dellist is empty this adds another "files[]" part holding "null", so an
					// edit with no new files and no deletions sends that placeholder twice, and an
					// edit with new files still gets one extra "null" part after them.
					localMultipartEntity.addPart("files[]", new StringBody(URLEncoder.encode("null","UTF-8")));
				}

				httpPost.setEntity(localMultipartEntity);
				HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 12000);
				HttpConnectionParams.setSoTimeout(params, 12000);
				response = httpClient.execute(httpPost);
				response.setHeader("User-Agent", "mobile");
				HttpEntity entity = response.getEntity();
			    InputStream inputStream = entity.getContent();

			    if (entity != null) {
			        results = WooriAppParser.convertInputStreamToString(inputStream);
			    } else
			        results = "";

			} catch (Exception e)
			{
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}

	
	/**
	 * Returns the post under "info" as a one-element list and its attachments under "attach"; both
	 * keys are present only when the server reports code "10000" with "success", otherwise the map
	 * is empty.
	 */
	public HashMap<String, ArrayList<HashMap<String, String>>> BizPlusViewCommentView(
			String pbbsgrp, String mid)  {
		String results = "";
		HashMap<String, ArrayList<HashMap<String, String>>> resultData = new HashMap<String, ArrayList<HashMap<String, String>>>();

		StringBuilder stringBuilder = new StringBuilder();

		// pbbsgrp and mid go into the query string without encoding, so values containing '&', '='
		// or spaces would change the request.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/read/?pt=bizplusbbs&pbbsgrp=" + pbbsgrp + "&mid=" + mid);
		String cookieString = WooriAppUtil.cookieString;
		 httpClient = new DefaultHttpClient();

		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		// Header names are case-insensitive in HTTP, so this second Content-Type setting is sent
		// alongside the first as a duplicate header with a conflicting value.
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);


			try{
				HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 12000);
				HttpConnectionParams.setSoTimeout(params, 12000);
				response = httpClient.execute(httpPost);
				response.setHeader("User-Agent", "mobile");
				HttpEntity entity = response.getEntity();
			    InputStream inputStream = entity.getContent();

			    if (entity != null) {
			        results = WooriAppParser.convertInputStreamToString(inputStream);
			    } else
			        results = "";
			} catch (Exception e)
			{
			    e.printStackTrace();
			}





		String message = stringBuilder.toString();
		Log.i("message", message);

		try {

			JSONObject jsonmessage = new JSONObject(results);
			Log.d("MJ", "Mydata게시판 2222 : "+jsonmessage);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			// These three URL fields are read before the success check, so a failure reply lacking
			// them is also dropped to an empty result.
			String profile_imageurl = jsonmessage.getString("profile_imageurl");
			String images_url = jsonmessage.getString("image_originurl");
			String image_resizeurl = jsonmessage.getString("image_resizeurl");


			if(error_code.equals("10000") && errors.equals("success")) {

				JSONObject value = jsonmessage.getJSONObject("info");
				
				String commentvalue = jsonmessage.getString("comment");
				JSONArray commentlists = new JSONArray(commentvalue);

				ArrayList<HashMap<String, String>> infoList = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> info_temp_data = new HashMap<String, String>();


				info_temp_data.put("mid", value.getString("mid"));
				info_temp_data.put("writer", value.getString("writer"));
				info_temp_data.put("title", value.getString("title"));
				info_temp_data.put("content", value.getString("content"));
				info_temp_data.put("hit", value.getString("hit"));
				info_temp_data.put("likes", value.getString("likes"));
				info_temp_data.put("recommend", value.getString("recommend"));
				info_temp_data.put("police", value.getString("police"));
				info_temp_data.put("reg_date", value.getString("reg_date"));
				info_temp_data.put("name", value.getString("name"));
				info_temp_data.put("profile_image", value.getString("profile_image"));
				info_temp_data.put("profile_imageurl", profile_imageurl);


				info_temp_data.put("biz_category_name", value.getString("biz_category_name"));
				info_temp_data.put("conf_category_name", value.getString("conf_category_name"));

				info_temp_data.put("cellnum", value.getString("cellnum"));
				info_temp_data.put("issale", value.getString("issale"));
				info_temp_data.put("sale_content", value.getString("sale_content"));
				info_temp_data.put("sale_term", value.getString("sale_term"));
				info_temp_data.put("sale_title", value.getString("sale_title"));
				info_temp_data.put("sale_percent", value.getString("sale_percent"));
				info_temp_data.put("lat", value.getString("lat"));
				info_temp_data.put("lng", value.getString("lng"));
				info_temp_data.put("addr", value.getString("addr"));
				info_temp_data.put("addr2", value.getString("addr2"));

				// The comment count is the length of the "comment" array in this same reply, not a
				// separate server field.
				info_temp_data.put("comment_count", String.valueOf(commentlists.length()));

				infoList.add(info_temp_data);

				String attachvalue = jsonmessage.getString("attach");
				JSONArray attachlists = new JSONArray(attachvalue);

				ArrayList<HashMap<String, String>> AttachList = new ArrayList<HashMap<String, String>>();
				for(int i = 0; i < attachlists.length(); i++)
				{
					
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) attachlists.get(i);
					
					// Every attachment entry carries the same shared base URLs from the top level
					// of the reply; the per-file save_path and save_name must be combined with
					// them to form an image address.
					temp_data.put("image_resizeurl", image_resizeurl);
					temp_data.put("save_name", subdata.getString("save_name"));
					temp_data.put("save_path", subdata.getString("save_path"));
					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("ori_path",images_url);
					
					AttachList.add(temp_data);
				}

				resultData.put("info", infoList);
				resultData.put("attach", AttachList);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultData;
	}
	// #### 비즈 정보/사업자 등록 유무 확인
	public HashMap<String, String> bizPlusViewExistInfo()  {
		String results = "";
		HashMap<String, String> resultData = new HashMap<String, String>();

		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/existbizinfo");
		String cookieString = WooriAppUtil.cookieString;
		 httpClient = new DefaultHttpClient();

		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);

			try{
				HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 12000);
				HttpConnectionParams.setSoTimeout(params, 12000);
				response = httpClient.execute(httpPost);
				response.setHeader("User-Agent", "mobile");
				HttpEntity entity = response.getEntity();
			    InputStream inputStream = entity.getContent();

			    if (entity != null) {
			        results = WooriAppParser.convertInputStreamToString(inputStream);
			    } else
			        results = "";

			} catch (Exception e)
			{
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

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	/**
	 * Returns one map per comment, in server order; the list is empty on any failure or when the
	 * reply is not code "10000" with "success".
	 */
	public ArrayList<HashMap<String, String>> bizPlusViewCommentList(
			String pbbsgrp, String mid)  {
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();

		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/commentlist/?pt=bizplusbbs&pbbsgrp=" + pbbsgrp + "&mid=" + mid);
		String cookieString = WooriAppUtil.cookieString;
		 httpClient = new DefaultHttpClient();

		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);


			try{
				HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 12000);
				HttpConnectionParams.setSoTimeout(params, 12000);
				response = httpClient.execute(httpPost);
				response.setHeader("User-Agent", "mobile");
				HttpEntity entity = response.getEntity();
			    InputStream inputStream = entity.getContent();

			    if (entity != null) {
			        results = WooriAppParser.convertInputStreamToString(inputStream);
			    } else
			        results = "";
			} catch (Exception e)
			{
			    e.printStackTrace();
			}




		String message = stringBuilder.toString();
		
		Log.i("message", message);

		try {

			JSONObject jsonmessage = new JSONObject(results);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String profile_imageurl = jsonmessage.getString("profile_imageurl");
			String biz_imageurl = jsonmessage.getString("biz_imageurl");

			if(error_code.equals("10000") && errors.equals("success")) {

				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);

				for(int i = 0; i < lists.length(); i++)
				{
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);
					Log.d("MJ Parser : 댓글 : ", subdata.toString());
					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("writer", subdata.getString("writer"));
					temp_data.put("title", subdata.getString("title"));
					temp_data.put("content", subdata.getString("content"));
					temp_data.put("hit", subdata.getString("hit"));
					temp_data.put("likes", subdata.getString("likes"));
					temp_data.put("recommend", subdata.getString("recommend"));
					temp_data.put("police", subdata.getString("police"));
					temp_data.put("reg_date", subdata.getString("reg_date"));
					temp_data.put("name", subdata.getString("name"));
					temp_data.put("profile_image", subdata.getString("profile_image"));
					temp_data.put("profile_imageurl", profile_imageurl);
					temp_data.put("biz_imageurl", biz_imageurl);
					try{

						// Replies to a comment are optional in the server reply; when absent, the
						// string "[{}]" is stored so callers can always parse the value as a JSON
						// array, one holding a single empty object.
						temp_data.put("comment_comment", subdata.getString("comment_comment"));
					}catch(JSONException je)
					{
						temp_data.put("comment_comment","[{}]");
					}



					resultData.add(temp_data);
				}	
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	

	/**
	 * Sends a delete request for post mid in group pbbsgrp and returns the server's error and
	 * error_code, or an empty map if the call or parsing fails.
	 */
	public HashMap<String, String> bizPlusViewDelete(String pbbsgrp,
			String mid)  {
		String results = "";
		HashMap<String, String> resultData = new HashMap<String, String>();

		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/deletereal/?pt=bizplusbbs&pbbsgrp=" + pbbsgrp + "&mid=" + mid);
		String cookieString = WooriAppUtil.cookieString;
		 httpClient = new DefaultHttpClient();

		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", cookieString);


			try{
				HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 12000);
				HttpConnectionParams.setSoTimeout(params, 12000);
				response = httpClient.execute(httpPost);
				response.setHeader("User-Agent", "mobile");
				HttpEntity entity = response.getEntity();
			    InputStream inputStream = entity.getContent();

			    if (entity != null) {
			        results = WooriAppParser.convertInputStreamToString(inputStream);
			    } else
			        results = "";
			} catch (Exception e)
			{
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

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}

}
