package kr.co.alsatia.camper.parser;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import kr.co.alsatia.camper.obj.ListCategory;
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
 * Talks to the server over HTTP and parses the JSON replies into lists and maps.
 */
public class WooriAppParser {

        private HttpEntity entity;
        private HttpResponse response;
        private DefaultHttpClient httpClient;

        /**
         * Fetches one page of board posts as flat string maps, one map per post. An empty list
         * means the request failed, the body was not JSON, the status was not success, or the
         * first post was missing a key.
         */
        public ArrayList<HashMap<String, String>> adminBizPlusList(String searchValue, String isused, String mid, String page, String pper){		
                String results = "";
                ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>(); 

                StringBuilder stringBuilder = new StringBuilder();	        

                // Only the search text is URL-encoded. The other arguments go into the query as
                // given, so they must already be URL-safe. The one-argument encode uses the
                // platform default charset, and a null search value throws here, before any try
                // block.
                String encodedSearch = URLEncoder.encode(searchValue);

                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/board/?pt=bizplusbbs&pbbsgrp="+mid+"&isdel=N&isused="+isused+"&page="+page+"&pper="+pper+"&searchvalue="+encodedSearch+"&searchkey=title");		        
                String cookieString = WooriAppUtil.cookieString;
                httpClient = new DefaultHttpClient();        	
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");		
                httpPost.setHeader("Content-type", "application/xml");		
                httpPost.setHeader("Cookie", cookieString);		

                try{				        				        	
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();			
                        // Both limits are in milliseconds: 12000 ms to connect and 12000 ms of
                        // silence while reading. Either timeout lands in the catch below.
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");		        	
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);
                        } else {
                                results = "";
                        }
                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);
                try {
                        // Every key read here must be present. A missing one throws JSONException
                        // before the loop runs, and the caller gets an empty list.
                        JSONObject jsonmessage = new JSONObject(results);
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");
                        String imageUrl = jsonmessage.getString("image_thumburl");
                        String total_page = jsonmessage.getString("total_page");
                        String total_record = jsonmessage.getString("total_record");
                        // Both conditions must hold. A "10000" code with any other error text is
                        // treated as failure and yields no rows.
                        if(error_code.equals("10000") && errors.equals("success")) {
                                String value = jsonmessage.getString("infos");
                                JSONArray lists = new JSONArray(value);

                                // If any post lacks one of these keys, getString throws partway
                                // through. Posts already added stay in the list, so a caller can
                                // receive a truncated page with no sign of the cut.
                                for(int i=0;i<lists.length();i++){
                                        HashMap<String, String> temp_data = new HashMap<String, String>();

                                        JSONObject subdata = (JSONObject) lists.get(i);
                                        //DATA PARSING
                                        temp_data.put("mid", subdata.getString("mid"));
                                        temp_data.put("writer", subdata.getString("writer"));
                                        temp_data.put("title", subdata.getString("title"));
                                        temp_data.put("content", subdata.getString("content"));
                                        temp_data.put("hit", subdata.getString("hit"));
                                        temp_data.put("recommend", subdata.getString("recommend"));
                                        temp_data.put("likes", subdata.getString("likes"));
                                        temp_data.put("isdel", subdata.getString("isdel"));
                                        temp_data.put("isused", subdata.getString("isused"));
                                        temp_data.put("issale", subdata.getString("issale"));
                                        temp_data.put("save_name", subdata.getString("save_name"));
                                        temp_data.put("name", subdata.getString("name"));
                                        temp_data.put("reg_date", subdata.getString("reg_date"));
                                        temp_data.put("bbs_group", subdata.getString("bbs_group"));
                                        temp_data.put("lat", subdata.getString("lat"));
                                        temp_data.put("lng", subdata.getString("lng"));
                                        temp_data.put("addr", subdata.getString("addr"));
                                        temp_data.put("category_group_id", subdata.getString("category_group_id"));
                                        temp_data.put("comment_count", subdata.getString("comment_count"));
                                        temp_data.put("confcate_name", subdata.getString("confcate_name"));
                                        // The thumbnail base URL and the page totals are the same
                                        // for the whole response. They are copied into every row
                                        // so each map can be used on its own, for example
                                        // total_page "3" appears in all rows of page 1.
                                        temp_data.put("image_url", imageUrl);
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
         * Returns the category tree for one depth, with a synthetic "all categories" entry always
         * first when the server reports success. This request sends no session cookie, unlike the
         * methods that follow.
         */
        public ArrayList<ListCategory> guestBizPlusClassificationCategoryList(String categoryid, String step, String pdb){

                String results = "";
                ArrayList<ListCategory> resultData = new ArrayList<ListCategory>();
                ArrayList<ListCategory> resultList = new ArrayList<ListCategory>();


                StringBuilder stringBuilder = new StringBuilder();          


                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/category/readcategorytodepth/?categoryid="+categoryid+"&nstep="+step+"&pdb="+pdb);
                httpClient = new DefaultHttpClient();
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");           
                httpPost.setHeader("Content-type", "application/xml");            

                try{                                                    
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();                   
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");                        
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);                                  
                        } else {
                                results = "";
                        }


                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);

                try {
                        // The body is parsed twice. org.json here checks the status and that
                        // "infos" is an array, and Gson below turns the same text into plain maps
                        // for ListCategory.
                        JSONObject jsonmessage = new JSONObject(results);
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");                
                        if(error_code.equals("10000") && errors.equals("success")) {  

                                String value = jsonmessage.getString("infos");               
                                JSONArray lists = new JSONArray(value);
                                Gson gson = new Gson();
                                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                // Gson maps JSON objects to maps, arrays to lists and numbers to Double. Numeric
                // fields inside the items therefore arrive as values like 3.0, not "3".
                HashMap<String, Object> data = gson.fromJson(results, type);  
                                // This cast holds only if "infos" is a JSON array of objects. Any
                                // other shape fails with a ClassCastException, which the
                                // JSONException catch does not handle.
                                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>)data.get("infos");
                HashMap<String, Object> allList = new HashMap<String, Object>();
                ArrayList<HashMap<String, Object>> allSubList = new ArrayList<HashMap<String, Object>>();
                HashMap<String, Object> allMapList = new HashMap<String, Object>();
                // Empty mid and category_seq1 mark the leading entry as "no filter". It is given
                // the same layout as a real item, including a one-element "datas" list, so
                // ListCategory can read it like any other.
                allList.put("mid","");
                allList.put("category_seq1","");
                allList.put("category_seqname1","전체 카테고리");
                allMapList.put("mid","");
                allMapList.put("category_seq1","");
                allMapList.put("category_seqname1","전체 카테고리");
                allSubList.add(allMapList);
                allList.put("datas", allSubList);
                ListCategory listAllCategory = new ListCategory(allList);
                resultList.add(listAllCategory);                
                                // Server items follow the synthetic entry in server order, so
                                // index 0 is always the "all" choice and index n is server item
                                // n-1.
                                for( HashMap<String, Object> item : list ){
                                        ListCategory listCategory = new ListCategory(item);
                                        resultList.add(listCategory);
                                }
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                return resultList;

        }

        /**
         * Returns exactly two entries on success. The first is an "all elements" choice and the
         * second is a single group labelled "구성요소" whose "datas" is the whole server list.
         */
        public ArrayList<ListCategory> bizPlusClassificationElementList(String categoryid, String step){

                String results = "";
                ArrayList<ListCategory> resultData = new ArrayList<ListCategory>();
                ArrayList<ListCategory> resultList = new ArrayList<ListCategory>();


                StringBuilder stringBuilder = new StringBuilder();          


                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/category/readcategorytodepth/?categoryid="+categoryid+"&nstep="+step);
                String cookieString = WooriAppUtil.cookieString;
                httpClient = new DefaultHttpClient();
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");           
                httpPost.setHeader("Content-type", "application/xml");            
                httpPost.setHeader("Cookie", cookieString);  

                try{                                                    
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();                   
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");                        
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);                                  
                        } else {
                                results = "";
                        }


                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);

                try {
                        JSONObject jsonmessage = new JSONObject(results);
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");                
                        if(error_code.equals("10000") && errors.equals("success")) {  

                                String value = jsonmessage.getString("infos");               
                                JSONArray lists = new JSONArray(value);
                                Gson gson = new Gson();
                                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                HashMap<String, Object> data = gson.fromJson(results, type);  
                                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>)data.get("infos");

                                HashMap<String, Object> allList = new HashMap<String, Object>();
                ArrayList<HashMap<String, Object>> allSubList = new ArrayList<HashMap<String, Object>>();
                HashMap<String, Object> allMapList = new HashMap<String, Object>();

                allList.put("mid","");
                allList.put("category_seq1","");
                allList.put("category_seqname1","전체 구성요소");
                allMapList.put("mid","");
                allMapList.put("category_seq1","");
                allMapList.put("category_seqname1","전체 구성요소");
                allSubList.add(allMapList);
                allList.put("datas", allSubList);
                                ListCategory listAllCategory = new ListCategory(allList);
                resultList.add(listAllCategory);

                                // The same three maps are cleared and refilled for the second
                                // entry instead of being reallocated. The first ListCategory was
                                // built from allList and allSubList, so whatever it reads from
                                // them afterwards reflects this second content.
                                allList.clear();
                                allSubList.clear();
                                allMapList.clear();

                                allList.put("mid","");
                allList.put("category_seq1","");
                allList.put("category_seqname1","구성요소");
                                // This points allSubList at the Gson list itself rather than
                                // copying it. The second entry's "datas" is therefore every item
                                // the server returned, untouched.
                                allSubList = list;
                allList.put("datas", allSubList);
                                ListCategory listAllCategory1 = new ListCategory(allList);
                resultList.add(listAllCategory1);
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                return resultList;

        }


        /**
         * Same shape as the guest variant: a synthetic "all categories" entry first, then one
         * entry per server item. This one sends the session cookie and no pdb parameter.
         */
        public ArrayList<ListCategory> bizPlusClassificationCategoryList(String categoryid, String step){

                String results = "";
                ArrayList<ListCategory> resultData = new ArrayList<ListCategory>();
                ArrayList<ListCategory> resultList = new ArrayList<ListCategory>();


                StringBuilder stringBuilder = new StringBuilder();          


                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/category/readcategorytodepth/?categoryid="+categoryid+"&nstep="+step);
                String cookieString = WooriAppUtil.cookieString;
                httpClient = new DefaultHttpClient();
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");           
                httpPost.setHeader("Content-type", "application/xml");            
                httpPost.setHeader("Cookie", cookieString);  

                try{                                                    
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();                   
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");                        
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);                                  
                        } else {
                                results = "";
                        }


                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);

                try {
                        JSONObject jsonmessage = new JSONObject(results);
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");                
                        if(error_code.equals("10000") && errors.equals("success")) {  

                                String value = jsonmessage.getString("infos");               
                                JSONArray lists = new JSONArray(value);
                                Gson gson = new Gson();
                                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                HashMap<String, Object> data = gson.fromJson(results, type);  
                                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>)data.get("infos");
                HashMap<String, Object> allList = new HashMap<String, Object>();
                ArrayList<HashMap<String, Object>> allSubList = new ArrayList<HashMap<String, Object>>();
                HashMap<String, Object> allMapList = new HashMap<String, Object>();
                allList.put("mid","");
                allList.put("category_seq1","");
                allList.put("category_seqname1","전체 카테고리");
                allMapList.put("mid","");
                allMapList.put("category_seq1","");
                allMapList.put("category_seqname1","전체 카테고리");
                allSubList.add(allMapList);
                allList.put("datas", allSubList);
                ListCategory listAllCategory = new ListCategory(allList);
                resultList.add(listAllCategory);
                                for( HashMap<String, Object> item : list ){
                                        ListCategory listCategory = new ListCategory(item);
                                        resultList.add(listCategory);
                                }
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                return resultList;

        }

        /**
         * Returns the server's step items as they arrive, with no synthetic "all" entry. The
         * request is sent without a session cookie.
         */
        public ArrayList<ListCategory> signStepList(String categoryid, String step, String pdb){

                String results = "";
                ArrayList<ListCategory> resultData = new ArrayList<ListCategory>();
                ArrayList<ListCategory> resultList = new ArrayList<ListCategory>();


                StringBuilder stringBuilder = new StringBuilder();          


                // categoryid, step and pdb are pasted into the query unencoded, so values
                // containing '&' or spaces would change the request.
                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/category/category_step1/?categoryid="+categoryid+"&nstep="+step+"&pdb="+pdb);
                httpClient = new DefaultHttpClient();
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");           
                httpPost.setHeader("Content-type", "application/xml");            

                try{                                                    
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();                   
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");                        
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);                                  
                        } else {
                                results = "";
                        }


                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);

                try {
                        JSONObject jsonmessage = new JSONObject(results);
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");                
                        if(error_code.equals("10000") && errors.equals("success")) {  

                                String value = jsonmessage.getString("infos");               
                                JSONArray lists = new JSONArray(value);
                                Gson gson = new Gson();
                                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                HashMap<String, Object> data = gson.fromJson(results, type);
                                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>)data.get("infos");
                                for( HashMap<String, Object> item : list ){
                                        ListCategory listCategory = new ListCategory(item);
                                        resultList.add(listCategory);
                                }
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                return resultList;

        }

        /**
         * Returns the area step items as they arrive, with no synthetic entry, on a request that
         * carries the session cookie. An empty list also covers any request or parse failure.
         */
        public ArrayList<ListCategory> areaStepList(String categoryid, String step){

                String results = "";
                ArrayList<ListCategory> resultData = new ArrayList<ListCategory>();
                ArrayList<ListCategory> resultList = new ArrayList<ListCategory>();


                StringBuilder stringBuilder = new StringBuilder();          


                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/category/category_step1/?categoryid="+categoryid+"&nstep="+step);
                String cookieString = WooriAppUtil.cookieString;
                httpClient = new DefaultHttpClient();
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");           
                httpPost.setHeader("Content-type", "application/xml");            
                httpPost.setHeader("Cookie", cookieString);  

                try{                                                    
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();                   
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");                        
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);                                  
                        } else {
                                results = "";
                        }


                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);

                try {
                        JSONObject jsonmessage = new JSONObject(results);
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");                
                        if(error_code.equals("10000") && errors.equals("success")) {  

                                String value = jsonmessage.getString("infos");               
                                JSONArray lists = new JSONArray(value);
                                Gson gson = new Gson();
                                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                HashMap<String, Object> data = gson.fromJson(results, type);
                                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>)data.get("infos");
                                for( HashMap<String, Object> item : list ){
                                        ListCategory listCategory = new ListCategory(item);
                                        resultList.add(listCategory);
                                }
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                return resultList;

        }

        /**
         * Sends the push token and OS name to the server and returns its status pair. The map is
         * empty when the request or the parse fails, so callers must check for a missing
         * "error_code", not only for its value.
         */
        public HashMap<String, String> updateDeviceInfo(String token_id, String device_os){
                String results = "";
                HashMap<String, String> resultData = new HashMap<String, String>(); 

                StringBuilder stringBuilder = new StringBuilder();          

                // The token and OS are not URL-encoded, so a token containing reserved characters
                // would reach the server altered.
                HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl+"/users/updatedevinfo/?token_id="+token_id+"&device_os="+device_os);
                String cookieString = WooriAppUtil.cookieString;
                httpClient = new DefaultHttpClient();
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");           
                httpPost.setHeader("Content-type", "application/xml");            
                httpPost.setHeader("Cookie", cookieString);  

                try{                                                    
                        //set the connection timeout to 12 seconds
                        HttpParams params = httpClient.getParams();                   
                        HttpConnectionParams.setConnectionTimeout(params, 12000);
                        HttpConnectionParams.setSoTimeout(params, 12000);

                        response = httpClient.execute(httpPost);
                        response.setHeader("User-Agent","mobile");                        
                        HttpEntity entity= response.getEntity();
                        InputStream stream = entity.getContent();

                        if (entity != null) {
                                results = convertInputStreamToString(stream);                                  
                        } else {
                                results = "";
                        }


                }catch(Exception e){
                        e.printStackTrace();
                }

                String message = stringBuilder.toString(); 
                Log.i("message", message);
                try {
                        JSONObject jsonmessage = new JSONObject(results);

                        // Unlike the list methods, the status is returned whatever its value.
                        // Judging success is left to the caller, for example by comparing
                        // error_code with "10000".
                        String error_code = jsonmessage.getString("error_code");
                        String errors = jsonmessage.getString("error");

                        resultData.put("error", errors);
                        resultData.put("error_code", error_code);
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                return resultData;
        }

}
