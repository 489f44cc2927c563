/*
 * Performs a blocking HTTP GET on the calling thread and hands the parsed JSON body to a callback.
 * The query string comes from the params map. Each request carries a Cookie header that
 * buildCookie makes from the current account's number, skey, version code and client type. Each
 * call creates a new client and shuts it down in finally.
 */
package com.tencent.hy.common.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.AppRuntime;

import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CgiHelper {

	public interface onCgiResponseByPB {
	}

	public interface OnCgiResponse {
		public void onResponse(JSONObject jresult);
	}

	/**
	 * Builds the form uin=o<number>;skey=<skey>;versioncode=<code>;__client_type=<type>. skey is
	 * left empty when the account has none.
	 */
	static String buildCookie() {
		String result = "";
		result += "uin=o" + AppRuntime.getAccountInfo().getOriginalQq();
		result += ";skey=";
		if (AppRuntime.getAccountInfo().getSkey() != null) {
			result += new String(AppRuntime.getAccountInfo().getSkey());
		}
		result += ";versioncode="+ AppConfig.getVersionCode();
		result += ";__client_type=" + AppConfig.getClientType();
		return result;
	}

	public static void httpGet(String url, Map<String, String> params, OnCgiResponse response) {
		JSONObject result = null;
		try {
			LogUtil.info("cgihelper_log", url);
			if (params != null && !params.isEmpty()) {
				// Only the values are URL-encoded, and map iteration sets the order. For example,
				// url "a" with {x:"1 2"} builds "a?x=1+2&", and the trailing & is then cut.
				String temp = url + "?";
				for (String key : params.keySet()) {
					temp += key + "=" + URLEncoder.encode(params.get(key), "UTF-8") + "&";
				}
				url = temp.substring(0, temp.length() - 1);
			}
			HttpGet httpGet = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            try {
            String cookieStr = buildCookie();
            httpGet.setHeader("Referer", "http://live.example");
            httpGet.setHeader("Cookie", cookieStr);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // The callback runs only for status 200 with a body that parses as JSON. Any other
            // status, a parse error or an exception leaves it uncalled.
            if (statusCode == HttpStatus.SC_OK) {
            	String responseStr = EntityUtils.toString(httpResponse.getEntity());
            	LogUtil.info("cgihelper_log", responseStr);
                try {
                	result = new JSONObject(responseStr);
                	response.onResponse(result);
                } catch (JSONException e) {
	                	ThrowableExtension.printStackTrace(e);
	                }
            }
            } finally {
            	httpClient.getConnectionManager().shutdown();
            }
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}


}
