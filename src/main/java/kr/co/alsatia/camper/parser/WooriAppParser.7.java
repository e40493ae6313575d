package kr.co.alsatia.camper.parser;

import android.util.Log;
import java.io.File;
import java.io.IOException;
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
 * Each method builds one POST to a path under WooriAppUtil.baseUrl, sends the shared cookie
 * string, and returns a map holding only the "error" and "error_code" fields of the JSON reply.
 * The httpClient and response fields are replaced on every call, so two calls running at once on
 * one instance share them.
 */
public class WooriAppParser {

	private DefaultHttpClient httpClient;
	private HttpResponse response;
	private HttpEntity entity;

	/**
	 * Sends a recommend request for the post. Both ids go into the query string without encoding,
	 * so they must already be URL-safe. If the request or the JSON parsing fails, the returned map
	 * is empty rather than null.
	 */
	public HashMap<String, String> receptionRoomViewBoardRecommend(String smid, String mid) {

		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/touchrecommend/?pt=loveroombbs&pbbsgrp=" + smid + "&mid=" + mid);
		String receiveCookie = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {

			HttpParams httpParameters = httpClient.getParams();
			// Both the connect timeout and the read timeout are 12000 ms, which is 12 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
			// Any exception from here on is caught below, and result keeps its initial "".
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
            // When result is "" (a failed request), the JSONObject constructor throws
            // JSONException. In that case neither key is put and the caller gets an empty map. A
            // reply that lacks either field also throws here, before any put happens.
            JSONObject jsonmessage = new JSONObject(result);
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}
	
	// 후기게시글 댓글작성
	public HashMap<String, String> receptionRoomViewBoardAddComment(String smid, String mid, String content, String userid) throws IOException {

		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();

		String contents=URLEncoder.encode(content,"UTF-8");
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/comment/?pt=loveroombbs&pbbsgrp=" + smid + "&mid=" + mid + "&ownwriter=" + userid+"&content="+contents);
		String receiveCookie = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {

			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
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
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}

	public HashMap<String, String> ReceptionRoomViewAddComment_comment(String pt, String pbbsgrp, String mid, String comment_mid, String comment_writer, String content) throws IOException {

		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();

		// This uses the single-argument encode, which relies on the platform default charset,
		// unlike the explicit "UTF-8" used for board comments.
		String contents=URLEncoder.encode(content);// 답글 작성
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/comment_comment/?pt="+pt+"&pbbsgrp="+pbbsgrp+"&mid="+mid+"&comment_mid="+comment_mid+"&comment_writer="+comment_writer+"&content="+contents);
		String receiveCookie = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {

			HttpParams httpParameters = httpClient.getParams();
			// This call allows 50000 ms (50 seconds) for both connecting and reading, longer than
			// the 12 seconds used by every other call in this class.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 50000);
			HttpConnectionParams.setSoTimeout(httpParameters, 50000);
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
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}

	/**
	 * Deletes a comment on a post in the "loveroombbs" board. The result map has the same shape as
	 * the other calls and is empty on any failure.
	 */
	public HashMap<String, String> receptionRoomViewBoardRemoveComment(String smid, String mid) throws IOException {
		
		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		
		
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/commentdelete/?pt=loveroombbs&pbbsgrp=" + smid + "&mid=" + mid);
		String receiveCookie = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {
			
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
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
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}

	/**
	 * Unlike the board-level calls, pt is supplied by the caller, so this works for any board type
	 * the server accepts.
	 */
	public HashMap<String, String> ReceptionRoomViewRemoveComment_comment(String pt, String pbbsgrp, String mid) throws IOException {
		
		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		
		
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/comment_commentdelete/?pt="+pt+"&pbbsgrp="+pbbsgrp+"&mid="+mid);
		String receiveCookie = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {
			
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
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
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}
	
	
	// 게시글 삭제
	public HashMap<String, String> boardDelete(String pt, String pbbsgrp, String mid) {
		
		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/delete/?pt=" + pt + "&pbbsgrp=" + pbbsgrp + "&mid=" + mid + "");
		String receiveCookie = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {
			
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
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
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}
	
	//후기게시글 삭제
	public HashMap<String,String> receptionRoomViewBoardDelete(String smid, String mid){

		String result         = "";
		HashMap<String,String> resultData  = new HashMap<String,String>();
		StringBuilder stringBuilder =new StringBuilder();
		HttpPost httpPost         = new HttpPost(WooriAppUtil.baseUrl + "/board/delete/?pt=loveroombbs&pbbsgrp=" + smid + "&mid=" + mid);
		String   receiveCookie    = WooriAppUtil.cookieString;
		
		httpClient                = new DefaultHttpClient();
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie",receiveCookie);
		try {

			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			if(entity!=null){
				result             = convertInputStreamToString(inputStream);
			}else{
				result             = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = stringBuilder.toString();
		Log.i( "message",message);
		try {
			JSONObject jsonmessage = new JSONObject(result);
			String error_code	= jsonmessage.getString("error_code");
			String errors		= jsonmessage.getString("error");
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return resultData;
	}
	

	//후기게시글 스크랩
	public HashMap<String,String> receptionRoomViewBoardScrap(String smid, String mid,String scrapuserid,String writer,String title,String image_name){
		
		String result = "";
		HashMap<String,String>resultData=new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();

		String title_=URLEncoder.encode(title);
		String getUrl   = WooriAppUtil.baseUrl+"/scrap/write/?pt=loveroombbs&pbbsgrp="+smid+"&mid="+mid+"&scrapuserid="+scrapuserid+"&writer="+writer+"&title="+title_+"&scraptype=0&image_name="+image_name;
		HttpPost httpPost = new HttpPost(getUrl);		
		String receiveCookie = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
		httpPost.setHeader("Cookie", receiveCookie);
		try {
			
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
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
			resultData.put("error_code", error_code);
			resultData.put("error", errors);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}

	// 후기 게시글 수정
	public HashMap<String, String> receptionRoomViewBoardEdit(String smid, String boardmid, String title, String content, String categoryid, String location,
			String lat, String lng, HashMap<Integer, String> arraylist, HashMap<Integer, String> dellist) {

		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/edit/");
		String receiveCookie = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
		httpPost.setHeader("Cookie", receiveCookie);
		try {
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			reqEntity.addPart("pbbsgrp", new StringBody(smid));
			reqEntity.addPart("pt", new StringBody("loveroombbs"));
			reqEntity.addPart("mid", new StringBody(boardmid));
			reqEntity.addPart("title", new StringBody(URLEncoder.encode(title, "UTF-8")));
			reqEntity.addPart("content", new StringBody(URLEncoder.encode(content, "UTF-8")));
			reqEntity.addPart("category_group_id", new StringBody(URLEncoder.encode(categoryid, "UTF-8")));
			reqEntity.addPart("addr", new StringBody(URLEncoder.encode(location, "UTF-8")));
			reqEntity.addPart("lat", new StringBody(URLEncoder.encode(lat, "UTF-8")));
			reqEntity.addPart("lng", new StringBody(URLEncoder.encode(lng, "UTF-8")));

			// An empty new-file map still sends one "files[]" part holding the literal text
			// "null", so the field is never absent.
			if (arraylist.size() == 0) {
				reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
			} else {
				int tag = 0;
				// Files are added in HashMap key order, which does not follow insertion order.
				// Only the paths matter, and the keys are otherwise ignored. A path that cannot be
				// read fails when the body is written, and execution lands in the catch below.
				Iterator<Integer> iterator = arraylist.keySet().iterator();
				while (iterator.hasNext()) {
					tag = iterator.next();
					String filepath = arraylist.get(tag);
					File file = new File(filepath);
					FileBody fileBody = new FileBody(file);
					reqEntity.addPart("files[]", fileBody);
				}
			}

			// ids of files to delete, joined with ';'
			if (dellist.size() != 0) {
				String delfile = "";
				int tag = 0;
				Iterator<Integer> iterator = dellist.keySet().iterator();
				while (iterator.hasNext()) {
					tag = iterator.next();
					String mid = dellist.get(tag);
					delfile = delfile + mid + ";";
				}
				reqEntity.addPart("delfiles", new StringBody(URLEncoder.encode(delfile, "UTF-8")));
			} else {
				reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
			}

			// The entity must be attached before execute, because the multipart body carries every
			// field. The URL itself has no query string.
			httpPost.setEntity(reqEntity);

			HttpParams httpParameters = httpClient.getParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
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
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}

	// 후기 게시글 작성
	public HashMap<String, String> receptionRoomViewBoardWrite(String smid, String title, String content, String categoryid, HashMap<Integer, String> arraylist, String location, String lat,
			String lng) {

		String result = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		StringBuilder stringBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/write/");
		String receiveCookie = WooriAppUtil.cookieString;

		httpClient = new DefaultHttpClient();
		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
		httpPost.setHeader("Cookie", receiveCookie);

		try {
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			reqEntity.addPart("pbbsgrp", new StringBody(smid));
			reqEntity.addPart("pt", new StringBody("loveroombbs"));
			reqEntity.addPart("title", new StringBody(URLEncoder.encode(title, "UTF-8")));
			reqEntity.addPart("content", new StringBody(URLEncoder.encode(content, "UTF-8")));
			reqEntity.addPart("category_group_id", new StringBody(URLEncoder.encode(categoryid, "UTF-8")));
			reqEntity.addPart("addr", new StringBody(URLEncoder.encode(location, "UTF-8")));
			reqEntity.addPart("lat", new StringBody(URLEncoder.encode(lat, "UTF-8")));
			reqEntity.addPart("lng", new StringBody(URLEncoder.encode(lng, "UTF-8")));

			// With no attachments, a single "files[]" part holding the literal "null" is sent,
			// matching the edit call.
			if (arraylist.size() == 0) {
				reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
				
			} else {
				int tag = 0;
				Iterator<Integer> iterator = arraylist.keySet().iterator();
				while (iterator.hasNext()) {
					tag = iterator.next();
					String filepath = arraylist.get(tag);
					File file = new File(filepath);
					FileBody fileBody = new FileBody(file);
					reqEntity.addPart("files[]", fileBody);
				}
			}


			httpPost.setEntity(reqEntity);

			HttpParams httpParameters = httpClient.getParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
			HttpConnectionParams.setSoTimeout(httpParameters, 12000);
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
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultData;
	}
	
	
	
}
