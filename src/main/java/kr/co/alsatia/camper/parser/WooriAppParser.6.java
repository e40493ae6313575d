package kr.co.alsatia.camper.parser;
import android.util.Log;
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
 * Each public method posts one request to the board server with the session cookie from
 * WooriAppUtil and maps the JSON reply into string maps for the screens. Every value is kept as
 * the raw string the server sent, so numbers such as hit or likes still need parsing by the
 * caller.
 */
public class WooriAppParser {

	/**
	 * These fields are overwritten by every call, so one instance should not run two requests at
	 * the same time from different threads.
	 */
	private DefaultHttpClient httpClient;
	private HttpResponse response;
	private HttpEntity entity;

	
	
	/*########----------------휴게실 게시판 리스트 검색List-------------########*/
	
	public ArrayList<HashMap<String, String>> receptionRoomViewBoardSearchList(String mid, String searchValue, String searchcategory, String paging, String pper)
	{
		String message = "";
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
		
		StringBuilder stringBuilder = new StringBuilder();
		

        // Only the free-text search value is URL-encoded, so spaces, Korean text or an ampersand
        // in it cannot split the query string. The other arguments go into the URL as they are.
        String s = URLEncoder.encode( searchValue); 
		
		// All parameters travel in the query string, and the POST carries no body. The fixed flags
		// ask for live posts only (isdel=N, isused=Y) and search with the tnc key.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/?pt=loveroombbs&pbbsgrp=" + mid + "&isdel=N&searchkey=tnc&searchvalue=" + s + "&category=" + searchcategory + "&isused=Y&page=" + paging + "&pper=" + pper + "&pdb=" + WooriAppUtil.dbname);
        
		String cookie = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		
		
		httpPost.setHeader("Cookie", cookie);

		try
		{
			//연결 타임아웃 12초
			HttpParams httpParams = httpClient.getParams();
			// Both limits are in milliseconds: 12000 ms means 12 seconds to connect and 12 seconds
			// of silence while reading before the call fails.
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if ( entity != null)
			{
				results = convertInputStreamToString(is);
				
			}
			else
			{
				results = "";
			}
		
		}
		catch (Exception e)
		{
			// A network failure only prints the stack trace. results stays empty, so the JSON step
			// below throws and the method returns an empty list.
			e.printStackTrace();
		}
		
		message = stringBuilder.toString(); 
        Log.i( "message", message);
        
		try {
			
			// An empty or non-JSON reply throws JSONException here, and the caller receives the
			// empty list rather than null.
			JSONObject jsonmessage = new JSONObject( results );
			// getString throws when a key is absent. The header keys read here must all be present
			// even when error_code is not a success, or the list stays empty.
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String imageUrl = jsonmessage.getString("image_originurl");
			String imageResizeUrl = jsonmessage.getString("image_resizeurl");
			
			String profileImgUrl = jsonmessage.getString("userimage_thumburl");
			String total_page = jsonmessage.getString("total_page");   // 페이지 수
			String total_record = jsonmessage.getString("total_record"); // 전체카운트
			
			// Rows are built only when both the code is "10000" and the message is "success". Any
			// other pair gives an empty list.
			if ( error_code.equals("10000") && errors.equals("success") )
			{
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				
				// If one row lacks any of the keys below, the exception leaves the loop early. The
				// rows added so far are still returned by the outer return.
				for (int i = 0; i < lists.length(); i++ ) 
				{
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);
					
					temp_data.put("mid", subdata.getString("mid"));   
					temp_data.put("writer", subdata.getString("writer"));     //글작성인
					temp_data.put("title", subdata.getString("title"));      //제목
					temp_data.put("content", subdata.getString("content"));    //내용
					temp_data.put("hit", subdata.getString("hit"));            //조회수
					temp_data.put("recommend", subdata.getString("recommend"));  //추천
					temp_data.put("likes", subdata.getString("likes"));           //좋아요
					temp_data.put("isdel", subdata.getString("isdel"));           //삭제여부
					temp_data.put("isused", subdata.getString("isused"));         //사용여부
					temp_data.put("save_name", subdata.getString("save_name"));   //이미지이름
					temp_data.put("name", subdata.getString("name"));  			  //글작성인이름
					temp_data.put("reg_date", subdata.getString("reg_date"));     //등록일자
					temp_data.put("bbs_group", subdata.getString("bbs_group")); 		// 게시글구분
					temp_data.put("category_group_id", subdata.getString("category_group_id"));   //카테고리  
					temp_data.put("comment_count", subdata.getString("comment_count")); 			 // 코멘트 카운트
					temp_data.put("profile_image", subdata.getString("profile_image"));
					// The page totals are copied into every row so a list adapter can read paging
					// from whichever row it holds. For example, 3 pages and 25 posts put "3" and
					// "25" into all 25 maps.
					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);
					temp_data.put("lat", subdata.getString("lat"));
					temp_data.put("lng", subdata.getString("lng"));
					temp_data.put("addr", subdata.getString("addr"));
					
					// The image base paths come once per reply and are repeated in each row. The
					// screen joins them with save_name or profile_image.
					temp_data.put("image_url", imageUrl); //원본 사진 경로
					temp_data.put("image_resizeurl", imageResizeUrl); //리사이즈된 사진
					temp_data.put("profileimage_url", profileImgUrl); //프로필이미지 
					
					resultData.add(temp_data);
				}
				
				return resultData;
				
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		
		return resultData;
		
	}
	
	
	/*########----------------휴게실 내 글 리스트-------------########*/
	
	public ArrayList<HashMap<String, String>> receptionRoomViewMyStoryList(String mid,  String paging, String pper)
	{
		String message = "";
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
		
		StringBuilder stringBuilder = new StringBuilder();

		
		// This request sends no page number, so the server's default page is what comes back,
		// limited to pper rows.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/board/?pt=loveroombbs&pbbsgrp=" + mid + "&isdel=N&mydata=Y" + "&pper="+pper );
		
		String cookie = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		
		
		httpPost.setHeader("Cookie", cookie);

		try
		{
			//연결 타임아웃 12초
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if ( entity != null)
			{
				results = convertInputStreamToString(is);
				
			}
			else
			{
				results = "";
			}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		message = stringBuilder.toString(); 
        Log.i( "message", message);
        
		try {
			
			JSONObject jsonmessage = new JSONObject( results );
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String imageUrl = jsonmessage.getString("image_originurl");
			String profileImgUrl = jsonmessage.getString("userimage_thumburl");
			String total_page = jsonmessage.getString("total_page");   // 페이지 수
			String total_record = jsonmessage.getString("total_record"); // 전체카운트
			String imageResizeUrl = jsonmessage.getString("image_resizeurl");
			
			
			if ( error_code.equals("10000") && errors.equals("success") )
			{
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				
				for (int i = 0; i < lists.length(); i++ ) 
				{
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);
					
					temp_data.put("mid", subdata.getString("mid"));         // PK
					temp_data.put("writer", subdata.getString("writer"));   // 글작성인
					temp_data.put("title", subdata.getString("title"));     // 제목
					temp_data.put("content", subdata.getString("content")); // 내용
					temp_data.put("hit", subdata.getString("hit"));         //조회수
					temp_data.put("recommend", subdata.getString("recommend"));  // 추천
					temp_data.put("likes", subdata.getString("likes"));          // 좋아요
					temp_data.put("isdel", subdata.getString("isdel"));          // 삭제여부
					temp_data.put("isused", subdata.getString("isused"));        // 사용여부
					temp_data.put("save_name", subdata.getString("save_name"));  //이미지이름
					temp_data.put("name", subdata.getString("name"));            //글작성인이름
					temp_data.put("reg_date", subdata.getString("reg_date"));    //등록일자
					temp_data.put("bbs_group", subdata.getString("bbs_group"));         //	게시글구분
					temp_data.put("category_group_id", subdata.getString("category_group_id"));   //카테고리  
					temp_data.put("comment_count", subdata.getString("comment_count"));  // 코멘트 카운트
					temp_data.put("profile_image", subdata.getString("profile_image"));  // 유저프로필
					
					temp_data.put("image_url", imageUrl); //원본 사진 경로
					temp_data.put("profileimage_url", profileImgUrl); //프로필 사진
					temp_data.put("image_resizeurl", imageResizeUrl); //리사이즈된 사진
					
					temp_data.put("total_page", total_page);
					temp_data.put("total_record", total_record);
					
					temp_data.put("lat", subdata.getString("lat"));
					temp_data.put("lng", subdata.getString("lng"));
					temp_data.put("addr", subdata.getString("addr"));
					
					
					resultData.add(temp_data);
				}
				
				return resultData;
				
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		
		return resultData;
		
	}
	
	/* 스크랩 리스트*/
	public ArrayList<HashMap<String, String>> receptionRoomViewScrapList(String paging, String pper)
	{
		String message = "";
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
		
		StringBuilder stringBuilder = new StringBuilder();

		
		// The scrap list is filtered by the session cookie (mydata=Y), not by any user id
		// argument.
		HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/scrap/index/?isdel=N&mydata=Y" + "&page=" + paging + "&pper="+pper );
		
		
		String cookie = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		
		
		httpPost.setHeader("Cookie", cookie);

		try
		{
			//연결 타임아웃 12초
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if ( entity != null)
			{
				results = convertInputStreamToString(is);
				
			}
			else
			{
				results = "";
			}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		message = stringBuilder.toString(); 
        Log.i( "message", message);
        
        
		try {
			
			JSONObject jsonmessage = new JSONObject( results );
			String error_code = jsonmessage.getString("error_code"); //결과코드
			String errors = jsonmessage.getString("error");   //결과메세지
			
			// pbbsgrp is read from the reply header and placed into every row, so a later delete
			// can pass it back without another lookup.
			String pbbsgrp = jsonmessage.getString("pbbsgrp");  //게시판 구분
			String total_page = jsonmessage.getString("total_page");   // 페이지 수
			String total_record = jsonmessage.getString("total_record"); // 전체카운트
			
			
			
			if ( error_code.equals("10000") && errors.equals("success") )

			{
				
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				
				
				for (int i = 0; i < lists.length(); i++ ) 
				{
					
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);

					
					temp_data.put("mid", subdata.getString("mid"));                 // PK
					temp_data.put("scrapuserid", subdata.getString("scrapuserid"));  //스크랩요청한사람의 id
					temp_data.put("tablename", subdata.getString("tablename"));       //게시판 테이블명
					temp_data.put("bbs_mid", subdata.getString("bbs_mid"));
					temp_data.put("bbs_type", subdata.getString("bbs_type"));
					temp_data.put("title", subdata.getString("title"));                 //스크랩 글제목
					temp_data.put("table_id", subdata.getString("table_id"));
					temp_data.put("bbs_group", subdata.getString("bbs_group"));         //	게시글구분
					temp_data.put("writer", subdata.getString("writer"));                // 글작성인
					temp_data.put("reg_date", subdata.getString("reg_date"));                //등록일자
					temp_data.put("isdel", subdata.getString("isdel"));                      //삭제여부
					temp_data.put("scraptype", subdata.getString("scraptype"));              // 스크랩 타입
					temp_data.put("image_name", subdata.getString("image_name"));            //이미지 이름
					temp_data.put("name", subdata.getString("name"));                        //글작성인 이름
					temp_data.put("recommend", subdata.getString("recommend"));              //추천
					temp_data.put("scrapusername", subdata.getString("scrapusername"));      //스크랩한 유저이름
					temp_data.put("userimage_thumburl", subdata.getString("userimage_thumburl")); //유저이미지썸네일경로
					temp_data.put("profile_image", subdata.getString("profile_image"));         //사용자프로파일 사진
					temp_data.put("image_resizeurl", subdata.getString("image_resizeurl"));         //리사이즈이미지
					temp_data.put("hit", subdata.getString("hit"));                                 //조회수
					temp_data.put("recommend", subdata.getString("recommend"));                      // 추천
					temp_data.put("likes", subdata.getString("likes"));                           //공감
					temp_data.put("comment_count", subdata.getString("comment_count"));           //	댓글수
					temp_data.put("lat", subdata.getString("lat"));               //위도
					temp_data.put("lng", subdata.getString("lng"));
					temp_data.put("imageurl", subdata.getString("imageurl"));       //오리지날 이미지 사진
					temp_data.put("pbbsgrp", pbbsgrp);
					temp_data.put("total_page", total_page);                         //페이지수
					temp_data.put("total_record", total_record);					  
					
					resultData.add(temp_data);
					
				}
				
				return resultData;
				
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		
		return resultData;
		
	}
	
	
	/*########----------------휴게실 게시글 상세-------------########*/
	
	public HashMap<String, ArrayList<HashMap<String, String>>> receptionRoomViewBoardCommentView(String smid, String mid)
	{
		String message = "";
		String results = "";
		HashMap<String, ArrayList<HashMap<String, String>>> resultData = new HashMap<String, ArrayList<HashMap<String, String>>>();
		
		StringBuilder stringBuilder = new StringBuilder();
		
        
		// smid goes out as pbbsgrp and mid names the single post to read.
		HttpPost httpPost = new HttpPost( WooriAppUtil.baseUrl + "/board/read/?pt=loveroombbs&pbbsgrp=" + smid + "&mid=" + mid);
        
		String cookie = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		
		
		httpPost.setHeader("Cookie", cookie);

		try
		{
			//연결 타임아웃 12초
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if ( entity != null)
			{
				results = convertInputStreamToString(is);
				
			}
			else
			{
				results = "";
			}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		message = stringBuilder.toString(); 
        Log.i( "message", message);
        
		try {
			
			JSONObject jsonmessage = new JSONObject( results );
			String error_code = jsonmessage.getString("error_code"); //에러코드
			String errors = jsonmessage.getString("error");  //에러메세지
			String profile_imageurl = jsonmessage.getString("profile_imageurl");
			String images_url = jsonmessage.getString("image_originurl");
			String imageResizeUrl = jsonmessage.getString("image_resizeurl");
			
			// On any non-success code the map is returned without "info" or "attach" keys, so
			// callers must check for those keys before using them.
			if ( error_code.equals("10000") && errors.equals("success") )
			{
				// info 데이터  : 제목, 내용
				JSONObject value = jsonmessage.getJSONObject("info");
				
				// The comment array is parsed here only to count it. The comment rows themselves
				// come from receptionRoomViewBoardCommentList.
				String commentvalue = jsonmessage.getString("comment");
				JSONArray commentlists = new JSONArray(commentvalue);
				
				// info is wrapped in a one-element list so both map entries share the same
				// list-of-maps type.
				ArrayList<HashMap<String, String>> infoList = new ArrayList<HashMap<String, String>>();
				
				HashMap<String, String> info_temp_data = new HashMap<String, String>();
				info_temp_data.put("mid", value.getString("mid"));               //PK
				info_temp_data.put("writer", value.getString("writer"));         // 글작성인
				info_temp_data.put("title", value.getString("title"));           //제목
				info_temp_data.put("content", value.getString("content"));       //내용
				info_temp_data.put("hit", value.getString("hit"));               //조회
				info_temp_data.put("likes", value.getString("likes"));           //공감
				info_temp_data.put("recommend", value.getString("recommend"));  //추천수
				info_temp_data.put("police", value.getString("police"));        //신고수
				info_temp_data.put("reg_date", value.getString("reg_date"));    //날짜
				info_temp_data.put("name", value.getString("name"));            // 글작성자 이름
				info_temp_data.put("profile_image", value.getString("profile_image")); //프로파일 이미지
				info_temp_data.put("profile_imageurl", profile_imageurl); //프로파일 이미지경로
				info_temp_data.put("category_group_id", value.getString("category_group_id"));
				
				
				info_temp_data.put("lat", value.getString("lat"));
				info_temp_data.put("lng", value.getString("lng"));
				info_temp_data.put("addr", value.getString("addr"));
								
				// The count comes from the array length, not from a server field. For example,
				// three comment objects give "3".
				info_temp_data.put("comment_count", String.valueOf(commentlists.length())); // 코멘트 카운트
				infoList.add( info_temp_data);
				
				// 첨부파일 목록
				String value2 = jsonmessage.getString("attach");
				JSONArray lists2 = new JSONArray(value2);
				
				ArrayList<HashMap<String, String>> attachList = new ArrayList<HashMap<String, String>>();
			
				// Every attachment row gets the same resize and origin base paths, and only
				// save_name and save_path differ per file.
				for (int y = 0; y < lists2.length(); y++ ) 
				{
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists2.get(y);
					
					temp_data.put("mid", subdata.getString("mid"));			// PK		
					temp_data.put("save_name", subdata.getString("save_name"));		// save_name
					temp_data.put("save_path", subdata.getString("save_path"));    // save_path
					temp_data.put("image_resizeurl", imageResizeUrl);
					
					temp_data.put("ori_path", images_url);
					
					attachList.add(temp_data);
				}
				
				// 첫 첨부파일 이름을 상세 정보에 넣음
				if(attachList.size() != 0)
				{
					// The map is already in infoList, so this put still updates the entry returned
					// under "info". Posts without attachments have no save_name key at all.
					info_temp_data.put("save_name",attachList.get(0).get("save_name"));
				}
				
				resultData.put("info",infoList);
				resultData.put("attach",attachList);
				
				
				
				return resultData;
				
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		
		return resultData;
		
	}
	
	// 코멘트
	public ArrayList<HashMap<String, String>> receptionRoomViewBoardCommentList(String smid, String mid)
	{
		String message = "";
		String results = "";
		ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
		
		StringBuilder stringBuilder = new StringBuilder();
		
        
		HttpPost httpPost = new HttpPost( WooriAppUtil.baseUrl + "/board/commentlist/?pt=loveroombbs&pbbsgrp=" + smid + "&mid=" + mid);
        
		String cookie = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		
		
		httpPost.setHeader("Cookie", cookie);

		try
		{
			//연결 타임아웃 12초
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if ( entity != null)
			{
				results = convertInputStreamToString(is);
				
			}
			else
			{
				results = "";
			}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		message = stringBuilder.toString(); 
        Log.i( "message", message);
        
		try {
			
			JSONObject jsonmessage = new JSONObject( results );
			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			String profile_imageurl = jsonmessage.getString("profile_imageurl");
			// The profile and business image base paths are repeated into every comment row, as in
			// the list methods.
			String biz_imageurl = jsonmessage.getString("biz_imageurl");
			
			if ( error_code.equals("10000") && errors.equals("success") )
			{
				
				String value = jsonmessage.getString("infos");
				JSONArray lists = new JSONArray(value);
				
				for (int i = 0; i < lists.length(); i++ ) 
				{
					
					HashMap<String, String> temp_data = new HashMap<String, String>();
					JSONObject subdata = (JSONObject) lists.get(i);
					
					// user 아이디
					
					temp_data.put("user_mid", subdata.getString("user_mid"));
					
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
					// 대댓글이 없으면 빈 목록
					try
					{
						String comment_comment = subdata.getString("comment_comment");
						temp_data.put("comment_comment", comment_comment);
					}
					catch (JSONException e)
					{
						// When the key is missing, the stored text is an array holding one empty
						// object, not "[]". Code that parses it will see one element with no
						// fields.
						temp_data.put("comment_comment", "[{}]");
					}
					
					resultData.add(temp_data);
				}
				
				return resultData;
				
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		
		return resultData;
		
	}
	
	/*########----------------휴게실 스크랩 삭제-------------########*/
	public HashMap<String, String> receptionRoomScrapDelete(String pt, String pbbsgrp, String mid)
	{
		String message = "";
		String results = "";
		HashMap<String, String> resultData = new HashMap<String, String>();
		
		StringBuilder stringBuilder = new StringBuilder();
		
        
		// pt, pbbsgrp and mid identify which scrap to delete and are sent as given.
		HttpPost httpPost = new HttpPost( WooriAppUtil.baseUrl + "/scrap/delete/?pt="+ pt+"&pbbsgrp=" + pbbsgrp + "&mid=" + mid);
        
		String cookie = WooriAppUtil.cookieString;
		httpClient = new DefaultHttpClient();
		
		httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httpPost.setHeader("Content-type","application/xml");
		
		
		httpPost.setHeader("Cookie", cookie);
		
		try
		{
			//연결 타임아웃 12초
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 12000);
			HttpConnectionParams.setSoTimeout(httpParams, 12000);
			
			response = httpClient.execute(httpPost);
			
			response.setHeader("User-Agent", "mobile");
			
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			if ( entity != null)
			{
				results = convertInputStreamToString(is);
				
			}
			else
			{
				results = "";
			}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Unlike the list methods, a network failure here returns null, so callers must check
			// for null before reading the map.
			return null;
		}
		
		message = stringBuilder.toString(); 
        Log.i( "message", message);
        
        
		try {

			// The reply is not checked for success here. The caller decides by reading
			// "error_code" and "error" from the returned map.
			JSONObject jsonmessage = new JSONObject( results );

			String error_code = jsonmessage.getString("error_code");
			String errors = jsonmessage.getString("error");
			
			resultData.put("error", errors);
			resultData.put("error_code", error_code);
			
			return resultData;
			
		} catch (JSONException e) {
			e.printStackTrace(); 
			// A malformed reply or a missing error key also returns null, so null means no usable
			// answer came back.
			return null;
		}
		
	}
	
	
}
