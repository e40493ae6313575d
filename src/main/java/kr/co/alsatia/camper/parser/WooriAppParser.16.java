package kr.co.alsatia.camper.parser;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
 * Each public method sends one POST to a path under WooriAppUtil.baseUrl, with every argument in
 * the query string and no request body. It returns whatever could be read from the JSON reply.
 * Network and parse failures are caught and printed, so callers never see an exception from the
 * request itself; they get an empty or partly filled result instead.
 */
public class WooriAppParser {

	/**
	 * These fields are reassigned by every call, so they only ever hold the last request's client
	 * and response. Two threads calling methods on the same instance overwrite each other's
	 * values.
	 */
	private DefaultHttpClient httpClient;
	private HttpResponse response;
	private HttpEntity entity;

    /**
     * Returns one map per entry in "infos", in server order. A transport failure, unparsable reply
     * or error code gives an empty list rather than null.
     */
    public ArrayList<HashMap<String, String>> adminSmallGroupAllList(
            String searchvalue, String isused, String page, String pper) {
        String result = "";

        ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> temp_data;

        StringBuilder url = new StringBuilder();

        // Only searchvalue is percent-encoded; isused, page and pper are concatenated as given, so
        // they must already be URL-safe. A null searchvalue throws NullPointerException here,
        // outside any try block, so it reaches the caller.
        String encodeData = URLEncoder.encode(searchvalue);

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl
                + "/smallgroup/index/?isused=" + isused + "&searchvalue="
                + encodeData + "&searchkey=" + "title" + "&page=" + page
                + "&pper=" + pper);

        // The session cookie is read from shared static state at call time, so a login must have
        // set it beforehand for the server to see a session.
        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            // 12000 ms is 12 seconds, applied separately to connecting and to each socket read. A
            // slow reply can therefore take longer than 12 seconds overall as long as data keeps
            // arriving.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);

            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            // If the request failed, result is still "", and parsing it throws JSONException,
            // which the catch below turns into an empty result.
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            // total_page and total_record are read before the success check, so a reply that lacks
            // them throws here and yields an empty list even when error_code is "10000".
            String total_page = jsonmessage.getString("total_page");
            String total_record = jsonmessage.getString("total_record");

            // Both conditions must hold: error_code "10000" and error "success". Any other pair is
            // treated as failure without being reported to the caller, so the list stays empty.
            if (error_code.equals("10000") && errors.equals("success")) {
                String value = jsonmessage.getString("infos");
                JSONArray lists = new JSONArray(value);

                // If one entry lacks any of the keys read below, getString throws and the loop
                // stops. Entries already added stay in the list, so the caller can receive a
                // partial page.
                for (int i = 0; i < lists.length(); i++) {
                    temp_data = new HashMap<String, String>();
                    JSONObject subdata = (JSONObject) lists.get(i);

                    temp_data.put("mid", subdata.getString("mid"));
                    temp_data.put("writer", subdata.getString("writer"));
                    temp_data.put("title", subdata.getString("title"));
                    temp_data.put("table_id", subdata.getString("table_id"));
                    temp_data.put("category_group_id",
                            subdata.getString("category_group_id"));
                    temp_data.put("content", subdata.getString("content"));
                    temp_data.put("isdel", subdata.getString("isdel"));
                    temp_data.put("isused", subdata.getString("isused"));
                    temp_data.put("name", subdata.getString("name"));
                    temp_data.put("istop", subdata.getString("istop"));
                    temp_data.put("reg_date", subdata.getString("reg_date"));
                    temp_data.put("joinusers", subdata.getString("joinusers"));
                    // The page totals are copied into every row, so a caller can read them from
                    // any row. With zero rows there is no row to read them from.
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
     * Unlike the list methods, this map always carries "error_code" and "error" whenever the reply
     * parsed. Callers can tell a server failure from a transport failure by whether those keys are
     * present.
     */
    public HashMap<String, String> getSmallgroupInfo(String pt, String pbbsgrp,
            String mid) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();
        StringBuilder url = new StringBuilder();

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl
                + "/smallgroup/readinfo/?pt=" + pt + "&pbbsgrp=" + pbbsgrp
                + "&mid=" + mid);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);

            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");
            // These are stored before the success check, so a failed request still reports its
            // codes. The detail fields below are added only on success.
            resultData.put("error_code", error_code);
            resultData.put("error", errors);

            if (error_code.equals("10000") && errors.equals("success")) {
                String value = jsonmessage.getString("infos");
                JSONObject subdata = new JSONObject(value);

                resultData.put("mid", subdata.getString("mid"));
                resultData.put("userid", subdata.getString("userid"));
                resultData.put("title", subdata.getString("title"));
                resultData.put("table_id", subdata.getString("table_id"));
                resultData.put("content", subdata.getString("content"));
                resultData.put("isdel", subdata.getString("isdel"));
                resultData.put("isused", subdata.getString("isused"));
                resultData.put("name", subdata.getString("name"));
                resultData.put("reg_date", subdata.getString("reg_date"));
                resultData.put("profile_image",
                        subdata.getString("profile_image"));
                resultData.put("sgroup_mid", subdata.getString("sgroup_mid"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }
    
    /**
     * Returns a map with "error" and "error_code" when the reply parses, or an empty map
     * otherwise. The same shape applies to the other action methods below.
     */
    public HashMap<String, String> adminSmallGroupConfirm(String smallgroup_id,
            String smallgroup_title) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();

        StringBuilder url = new StringBuilder();

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl
                + "/smallgroup/confirm/?mid=" + smallgroup_id + "&writer=" + smallgroup_title);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }
    
    public HashMap<String, String> adminSmallGroupNoConfirm(
            String smallgroup_id, String smallgroup_title) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();
        StringBuilder url = new StringBuilder();

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl
                + "/smallgroup/noconfirm/?mid=" + smallgroup_id + "&writer=" + smallgroup_title);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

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
     * This overload sends only mid; the one below also sends table_id to the same delete path.
     */
    public HashMap<String, String> adminSmallGroupDelete(
            String smallgroup_id) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();
        StringBuilder url = new StringBuilder();

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl
                + "/smallgroup/delete/?mid=" + smallgroup_id);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    public HashMap<String, String> adminSmallGroupDelete(
            String smallgroup_id, String smallgroup_table_id) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();

        StringBuilder url = new StringBuilder();

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl
                + "/smallgroup/delete/?mid=" + smallgroup_id + "&table_id=" + smallgroup_table_id);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
        	System.out.println("result :: "+result);
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    public ArrayList<HashMap<String, String>> adminReportList(
            String searchvalue, String paging, String pper) {
        String result = "";

        StringBuilder url = new StringBuilder();
        ArrayList<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> temp_data;

        // URLEncoder.encode without a charset uses the platform default, which is UTF-8 on
        // Android. The server must decode searchvalue with the same charset.
        String encodeData = URLEncoder.encode(searchvalue);

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/police/index/?page="
                + paging + "&searchvalue=" + encodeData + "&searchkey="
                + "title" + "&pper=" + pper);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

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
            } else
                result = "";

        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            String total_page = jsonmessage.getString("total_page");
            String total_record = jsonmessage.getString("total_record");

            if (error_code.equals("10000") && errors.equals("success")) {
                String value = jsonmessage.getString("infos");
                // The server sends "infos" as an array here, and as a single object in
                // getSmallgroupInfo.
                JSONArray lists = new JSONArray(value);

                for (int i = 0; i < lists.length(); i++) {
                    temp_data = new HashMap<String, String>();
                    JSONObject subdata = (JSONObject) lists.get(i);

                    temp_data.put("mid", subdata.getString("mid"));
                    temp_data.put("tablename", subdata.getString("tablename"));
                    temp_data.put("title", subdata.getString("title"));
                    temp_data.put("writer", subdata.getString("writer"));
                    temp_data.put("reg_date", subdata.getString("reg_date"));
                    temp_data.put("isdel", subdata.getString("isdel"));
                    temp_data.put("isdel", subdata.getString("isdel"));
                    temp_data.put("isproc", subdata.getString("isproc"));
                    temp_data.put("bbs_mid", subdata.getString("bbs_mid"));
                    temp_data.put("name", subdata.getString("name"));
                    temp_data.put("policeusername",
                            subdata.getString("policeusername"));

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

    public HashMap<String, String> adminReportActDelete(String report_id,
            String bbs_tablename, String bbs_id) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();

        StringBuilder url = new StringBuilder();

        // The report mid and the reported post's table name and mid are all sent, so the server
        // can act on both the report and its target. None of them is encoded.
        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/police/actdelete/?mid="
                + report_id + "&ttblnm=" + bbs_tablename + "&tbbs_mid="
                + bbs_id);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

            String error_code = jsonmessage.getString("error_code");
            String errors = jsonmessage.getString("error");

            resultData.put("error", errors);
            resultData.put("error_code", error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    public HashMap<String, String> adminReportDelete(String report_id,
            String bbs_tablename, String bbs_id) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();

        StringBuilder url = new StringBuilder();

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/police/delete/?mid="
                + report_id + "&ttblnm=" + bbs_tablename + "&tbbs_mid="
                + bbs_id);

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";

        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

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
     * Only title is encoded; userid and name are sent raw, so a name with non-ASCII or reserved
     * characters reaches the server altered or split.
     */
    public HashMap<String, String> reportWrite(String pt, String pbbsgrp,
            String mid, String userid, String name, String title) {
        String result = "";

        HashMap<String, String> resultData = new HashMap<String, String>();
        StringBuilder url = new StringBuilder();

        // 한글깨짐 해결 처리 ==========================================
        String encodeData = URLEncoder.encode(title);
        //============================================================

        HttpPost httpPost = new HttpPost(WooriAppUtil.baseUrl + "/police/write/?pt=" + pt
                + "&pbbsgrp=" + pbbsgrp + "&mid=" + mid + "&policeuserid="
                + userid + "&writer=" + name + "&title=" + encodeData);   

        String cookie = WooriAppUtil.cookieString;
        httpClient = new DefaultHttpClient();

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Content-type", "application/xml");
        httpPost.setHeader("Cookie", cookie);

        try {
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);

            response = httpClient.execute(httpPost);
            response.setHeader("User-Agent", "mobile");

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            if (entity != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "";

        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = url.toString();
        Log.i("message", message);

        try {
            JSONObject jsonmessage = new JSONObject(result);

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
	 * Reads the stream to its end using the platform default charset and closes it. readLine drops
	 * line terminators and the lines are joined with nothing between them, so "a\nb" becomes "ab".
	 * This does not affect JSON parsing, but it does change newlines inside string values.
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String result = "";

		while (true) {
			String line = bufferedReader.readLine();

			if (line == null) {
				break;
			}

			result = result + line;
		}

		// The stream is closed only when reading completes. If readLine throws, the exception
		// propagates before this line runs.
		inputStream.close();
		return result;
	}
}
