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
 * Client for the board, vote, settings, inquiry and report endpoints under WooriAppUtil.baseUrl.
 * Every method sends the shared WooriAppUtil.cookieString as the Cookie header and blocks until
 * the server answers or times out, so call it off the UI thread. Any network or JSON problem is
 * printed and swallowed, and the caller gets an empty or partly filled result instead of an
 * exception.
 */
public class WooriAppParser {

	/* Response data */
	private HttpResponse response;
	private HttpEntity entity;
	private DefaultHttpClient httpClient;

	
	/**
	 * 공지사항 상세 데이터 조회
	 * @param tableid
	 * @param pbbsgrp
	 * @param mid
	 */
	public HashMap<String, ArrayList<HashMap<String, String>>> getNoticeView(String tableid, String pbbsgrp, String mid){
		
		InputStream inputStream = null;
		// Starts as "" so a failed request falls through to the JSON step with no content.
		String results = "";
		HashMap<String, ArrayList<HashMap<String, String>>> resultData = new HashMap<String, ArrayList<HashMap<String,String>>>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		
	    // Query values are concatenated as given. Callers must pass values that are already
	    // URL-safe, since '&', '=' or spaces would change the parameters the server sees.
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/read/?" + "pt=" + tableid + "&pbbsgrp=" + pbbsgrp + "&mid=" + mid);
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			// 12000 ms applies to both connecting and waiting for data, so the worst case before
			// giving up is about 12 seconds per phase.
			int timeoutConnection = 12000; /* 12초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 12000; /* 12초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    // stringBuilder is never appended to, so this always logs an empty string under the
	    // "message" tag.
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			JSONObject jsonmessage;
			
			// If the request failed, results is still "" and this constructor throws
			// JSONException. The empty resultData is then returned.
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			// Only called so that a response without "profile_imageurl" throws and aborts parsing.
			// Its value is not used here.
			jsonmessage.getString("profile_imageurl");
			String images_url = jsonmessage.getString("image_originurl");
			String imageResizeUrl = jsonmessage.getString("image_resizeurl");
			
			// Only error_code "10000" together with error "success" fills the result. Any other
			// pair returns an empty map with no "info", "attach" or "vote" keys, so callers must
			// check for the keys before reading them.
			if(error_code.equals("10000") && errors.equals("success"))
			{
				JSONObject value = jsonmessage.getJSONObject("info");
				
				String commentvalue = jsonmessage.getString("comment");
				// "comment" is read as a string and parsed again, so it must hold a JSON array
				// text. Only its length is kept, as comment_count. For example, three comments
				// give "3".
				JSONArray commentlists = new JSONArray(commentvalue);
				
				HashMap<String, String> temp_data;
				ArrayList<HashMap<String, String>> infoList = new ArrayList<HashMap<String,String>>();
				
				/* 초기 데이터 */
				temp_data = new HashMap<String, String>();
				
				temp_data.put("mid", value.getString("mid"));
				temp_data.put("writer", value.getString("writer"));			/* 작성자 */
				temp_data.put("title", value.getString("title"));
				temp_data.put("content", value.getString("content"));		/* 컨텐츠 */
				
				temp_data.put("hit", value.getString("hit"));
				temp_data.put("likes", value.getString("likes"));
				temp_data.put("recommend", value.getString("recommend"));
				temp_data.put("police", value.getString("police"));			/* 신고 */
				temp_data.put("reg_date", value.getString("reg_date"));
				temp_data.put("name", value.getString("name"));
				temp_data.put("profile_image", value.getString("profile_image"));
				temp_data.put("biz_category_name", value.getString("biz_category_name"));
				temp_data.put("conf_category_name", value.getString("conf_category_name"));
				temp_data.put("cellnum", value.getString("cellnum"));
				
				temp_data.put("issale", value.getString("issale"));		/* 쿠폰사용가능한가? */
				temp_data.put("sale_content", value.getString("sale_content"));		/* 쿠폰내용 */
				
				temp_data.put("lat", value.getString("lat"));
				temp_data.put("lng", value.getString("lng"));
				
				// comment_count is the size of the comment array in this response, not a
				// server-side total.
				temp_data.put("comment_count", String.valueOf(commentlists.length()));	/* 댓글 수 */
				infoList.add(temp_data);
				
				/* 첨부파일 */
				String attachvalue = jsonmessage.getString("attach");
				JSONArray attachlists = new JSONArray(attachvalue);
				
				ArrayList<HashMap<String, String>> attachList = new ArrayList<HashMap<String,String>>();
				
				for(int y = 0; y < attachlists.length(); y++)
				{
					temp_data = new HashMap<String, String>();
					
					JSONObject subdata = (JSONObject) attachlists.get(y);
					temp_data.put("save_name", subdata.getString("save_name"));
					temp_data.put("save_path", subdata.getString("save_path"));
					// Every attachment row gets the same two base URLs. Callers combine them with
					// save_path and save_name to build the original and resized image addresses.
					temp_data.put("ori_path", images_url);
					temp_data.put("image_resizeurl", imageResizeUrl);
					
					attachList.add(temp_data);
				}
				
				/* 투표 */
				String votevalue = jsonmessage.getString("vote");
				JSONObject votelists = new JSONObject(votevalue);
				
				ArrayList<HashMap<String, String>> voteList = new ArrayList<HashMap<String,String>>();
				
				// In "vote", ret "0" means no vote, and ret "1" means a vote whose details follow.
				// Any other value also leaves voteList empty. The "vote" key is still stored, so
				// callers see an empty list instead of a missing key.
				if(!votelists.getString("ret").equals("0"))
				{
					/* 투표 데이터가 있다면 아래루틴을 탄다. */
					if(votelists.getString("ret").equals("1"))
					{
						temp_data = new HashMap<String, String>();
						JSONObject resultListToObj = new JSONObject();
						JSONArray resultList = votelists.getJSONArray("resultlist");
						
						for(int z = 0 ; z < resultList.length() ; z++) {
							JSONObject item = resultList.getJSONObject(z);
							// resultlist is re-keyed by position ("0", "1", ...) into one object
							// and stored as its JSON text. Readers must look entries up by their
							// index string, not iterate an array.
							resultListToObj.put(String.valueOf(z), item);
						}
						
						temp_data.put("title", votelists.getString("title"));
						temp_data.put("voteitems", votelists.getString("voteitems"));
						temp_data.put("isend", votelists.getString("isend"));
						temp_data.put("selitem", votelists.getString("selitem"));
						temp_data.put("voted", votelists.getString("voted"));
						temp_data.put("resultlist", resultListToObj.toString());
						
						voteList.add(temp_data);	
					}	
				}
				
				/* 메인데이터 */
				resultData.put("info", infoList);
				resultData.put("attach", attachList);
				resultData.put("vote", voteList);
				
			}
			
			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}
	
	
	/**
	 * 설문 선택
	 * @param tableid
	 * @param pbbsgrp
	 * @param mid
	 * @param select_item
	 * @param votecancel
	 */
	public HashMap<String,String> setNoticeVote(String tableid, String pbbsgrp, String mid, String select_item, String votecancel){
		
		InputStream inputStream = null;
		String results = "";
		
		HashMap<String, String> resultData = new HashMap<String, String>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		
	    // The same shared cookie identifies the voter. select_item and votecancel go into the
	    // query unchanged, in the format the server expects.
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/voteparticipation/?" + "pt=" + tableid + "&pbbsgrp=" + pbbsgrp + "&vote_mid=" + mid + "&selitem=" + select_item + "&votecancel=" + votecancel);
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			int timeoutConnection = 12000; /* 12초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 12000; /* 12초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			JSONObject jsonmessage;
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}
	
	
	/**
	 * 이벤트 상세 데이터 조회
	 * @param tableid
	 * @param pbbsgrp
	 * @param mid
	 */
	public HashMap<String, ArrayList<HashMap<String, String>>> getEventView(String tableid, String pbbsgrp, String mid){
		
		InputStream inputStream = null;
		String results = "";
		HashMap<String, ArrayList<HashMap<String, String>>> resultData = new HashMap<String, ArrayList<HashMap<String,String>>>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/read/?" + "pt=" + tableid + "&pbbsgrp=" + pbbsgrp + "&mid=" + mid);
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			int timeoutConnection = 12000; /* 12초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 12000; /* 12초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			JSONObject jsonmessage;
			
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			String profile_images_url = jsonmessage.getString("profile_imageurl");
			String imageResizeUrl = jsonmessage.getString("image_resizeurl");
			String images_url = jsonmessage.getString("image_originurl");
			
			if(error_code.equals("10000") && errors.equals("success"))
			{
				JSONObject value = jsonmessage.getJSONObject("info");
				
				String commentvalue = jsonmessage.getString("comment");
				JSONArray commentlists = new JSONArray(commentvalue);
				
				HashMap<String, String> temp_data;
				ArrayList<HashMap<String, String>> infoList = new ArrayList<HashMap<String,String>>();
				
				/* 초기 데이터 */
				temp_data = new HashMap<String, String>();
				
				temp_data.put("mid", value.getString("mid"));
				temp_data.put("writer", value.getString("writer"));			/* 작성자 */
				temp_data.put("title", value.getString("title"));
				temp_data.put("content", value.getString("content"));		/* 컨텐츠 */
				
				temp_data.put("hit", value.getString("hit"));
				temp_data.put("likes", value.getString("likes"));
				temp_data.put("recommend", value.getString("recommend"));
				temp_data.put("police", value.getString("police"));			/* 신고 */
				temp_data.put("reg_date", value.getString("reg_date"));
				temp_data.put("name", value.getString("name"));
				temp_data.put("profile_image", value.getString("profile_image"));
				temp_data.put("profile_imageurl", profile_images_url);
				temp_data.put("biz_category_name", value.getString("biz_category_name"));
				temp_data.put("conf_category_name", value.getString("conf_category_name"));
				temp_data.put("cellnum", value.getString("cellnum"));
				
				temp_data.put("issale", value.getString("issale"));		/* 쿠폰사용가능한가? */
				temp_data.put("sale_content", value.getString("sale_content"));		/* 쿠폰내용 */
				
				temp_data.put("lat", value.getString("lat"));
				temp_data.put("lng", value.getString("lng"));
				// Unlike the notice view, "addr" is required here. An event without it throws and
				// returns an empty map.
				temp_data.put("addr",value.getString("addr")); /* 주소 */
				
				// Copying the status into the info row lets screens that receive only infoList
				// still see the server's result.
				temp_data.put("error_code", error_code);
				temp_data.put("error", errors);
				
				temp_data.put("comment_count", String.valueOf(commentlists.length()));	/* 댓글 수 */
				infoList.add(temp_data);
				
				/* 첨부파일 */
				String attachvalue = jsonmessage.getString("attach");
				JSONArray attachlists = new JSONArray(attachvalue);
				
				ArrayList<HashMap<String, String>> attachList = new ArrayList<HashMap<String,String>>();
				
				for(int y = 0; y < attachlists.length(); y++)
				{
					temp_data = new HashMap<String, String>();
					
					JSONObject subdata = (JSONObject) attachlists.get(y);
					temp_data.put("save_name", subdata.getString("save_name"));
					temp_data.put("save_path", subdata.getString("save_path"));
					temp_data.put("image_resizeurl", imageResizeUrl);
					temp_data.put("ori_path", images_url);
					
					attachList.add(temp_data);
				}
				
				/* 메인데이터 */
				resultData.put("info", infoList);
				resultData.put("attach", attachList);
				
			}
			
			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}	
	
	/**
	 * 환경설정 - Push 상태 설정
	 * @param isused
	 */
	public HashMap<String, String> setConfigurationAlarm(String isused){
		
		InputStream inputStream = null;
		String results = "";
		
		HashMap<String, String> resultData = new HashMap<String, String>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/users/allowpush/?" + "isusepush=" + isused);
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			int timeoutConnection = 12000; /* 12초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 12000; /* 12초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			JSONObject jsonmessage;
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}
	
	/**
	 * 환경설정 - 문의사항 남기기 
	 * @param writer
	 * @param type 문의사항 유형 ID
	 * @param content 문의사항 내용
	 */
	public HashMap<String, String> setConfigurationInquiry(String writer, String type, String content){
		
		InputStream inputStream = null;
		String results = "";
		
		HashMap<String, String> resultData = new HashMap<String, String>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		/* 데이터 인코딩 해서 보내야 합니다. */
	    String encodeText = URLEncoder.encode(content);
	    
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/qnabbs/write/?" + "writer=" + writer + "&content_type=" + type + "&content=" + encodeText);
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			int timeoutConnection = 12000; /* 12초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 12000; /* 12초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			
			JSONObject jsonmessage;
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}
	
	/**
	 * 등록 신청
	 */
	public HashMap<String,String> configurationRequestWrite(String title, String content, String datetime, String location, 
														  String lat, String lng, String voteCheck, String votetitle, JSONObject voteJson,
														  HashMap<Integer, String> arraylist){
		
		InputStream inputStream = null;
		String results = "";
		
		HashMap<String, String> resultData = new HashMap<String, String>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/write/");
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Connection","Keep-Alive");
		httpPost.setHeader("Accept-Charset", "UTF-8");
		httpPost.setHeader("ENCTYPE", "multipart/form-data");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			reqEntity.addPart("pbbsgrp", new StringBody("0"));
			reqEntity.addPart("pt",new StringBody("bbs"));
			
			reqEntity.addPart("title", new StringBody(URLEncoder.encode(title, "UTF-8")));
			reqEntity.addPart("content", new StringBody(URLEncoder.encode(content, "UTF-8")));
			reqEntity.addPart("scheduletime",new StringBody(URLEncoder.encode(datetime, "UTF-8")));
			reqEntity.addPart("enablevote", new StringBody(URLEncoder.encode(voteCheck, "UTF-8")));
			reqEntity.addPart("votetitle", new StringBody(URLEncoder.encode(votetitle, "UTF-8")));
			reqEntity.addPart("voteitems", new StringBody(URLEncoder.encode(voteJson.toString(), "UTF-8")));
			reqEntity.addPart("addr", new StringBody(URLEncoder.encode(location, "UTF-8")));
			reqEntity.addPart("lat", new StringBody(URLEncoder.encode(lat, "UTF-8")));
			reqEntity.addPart("lng", new StringBody(URLEncoder.encode(lng, "UTF-8")));
			
			/* 첨부 파일 */
			if(arraylist.size() == 0)
			{
				reqEntity.addPart("files[]", new StringBody(URLEncoder.encode("null", "UTF-8")));
				
			}
			else
			{
				Iterator<Integer> iterator = arraylist.keySet().iterator();
	            
				while(iterator.hasNext())
				{
					// Only the map's values, the file paths, are sent. The Integer keys do not set
					// the upload order, because HashMap iteration order is not the key order.
					int tag = iterator.next();
					
					String path = arraylist.get(tag);
					File file = new File(path);
					// A path to a missing file fails only when the entity is written during
					// execute. The whole post then fails and an empty result is returned.
					FileBody fileBody = new FileBody(file);
					
					reqEntity.addPart("files[]",fileBody);
				}
			}
	       
			httpPost.setEntity(reqEntity);
	        
			
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			// Uploads can carry several files, so both timeouts are 100 seconds here instead of
			// the 12 seconds used for the plain queries.
			int timeoutConnection = 100000; /* 100초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 100000; /* 100초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			JSONObject jsonmessage;
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}
	
	/**
	 * 내 신고 목록
	 */
	public ArrayList<HashMap<String, String>> configurationReportList(String paging, String pper){
		
		InputStream inputStream = null;
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String,String>>();

	    StringBuilder stringBuilder = new StringBuilder();
		
		
	    HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/police/index/?" + "mydata=Y&page=" + paging + "&pper=" + pper);
		String cookieString = WooriAppUtil.cookieString;
		
		httpClient = new DefaultHttpClient();		
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookieString);

		try
		{
			/* 타임아웃 설정 */
			HttpParams httpParameters = httpClient.getParams();
			int timeoutConnection = 12000; /* 12초 */
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 12000; /* 12초 */
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
		    /* Executes */
			response = httpClient.execute(httpPost);
			
			/* Sets user agent */
			response.setHeader("User-Agent", "mobile");
			
			/* Gets response entity */
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
	        
			if(entity != null)
				results = convertInputStreamToString(inputStream);

			else
				results = "";
		}
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    final String message = stringBuilder.toString();
	    Log.i("message", message);
		try 
		{
			JSONObject jsonmessage;
			
			jsonmessage = new JSONObject(results);
			
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			// total_page and total_record are required even on failure responses, or parsing
			// stops. On success they are copied into every row, so callers read paging totals from
			// any element. An empty page gives no rows, and so no totals either.
			String total_page =jsonmessage.getString("total_page");
			String total_record =jsonmessage.getString("total_record");
			
			HashMap<String,String> temp_data;
			
			if(error_code.equals("10000") && errors.equals("success"))
			{
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				
				// A failure on any row throws out of the loop, but rows already added stay in
				// resultData. The caller can therefore receive a partial page.
				for(int i=0; i<lists.length(); i++)
				{
					temp_data=new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);

					temp_data.put("mid", subdata.getString("mid"));
					temp_data.put("tablename", subdata.getString("tablename"));
					temp_data.put("title", subdata.getString("title"));
					temp_data.put("writer", subdata.getString("writer"));
					temp_data.put("reg_date", subdata.getString("reg_date"));
					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("isdel", subdata.getString("isdel"));
					temp_data.put("isproc", subdata.getString("isproc"));
					temp_data.put("name", subdata.getString("name"));
					temp_data.put("policeusername", subdata.getString("policeusername"));
					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);
					resultData.add(temp_data);
				}
			}
			
			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return resultData;
		
	}
	
	
}
