package com.tencent.now.app.web.util;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpsHelper {
  private static String logTag = "HttpsHelper";
  /**
   * Filled once by loadForceHttpsHosts and only read after that.
   */
  private static List<String> forceHttpsHosts = new ArrayList<String>();
  /**
   * Set after the first load attempt, even if the file was missing, so the file is never read
   * again.
   */
  private static boolean hostsLoaded;

  public static boolean checkHttpsUrl(String url) {
    boolean isHttps = false;
    if (!TextUtils.isEmpty(url)) {
      // Makes sure the list is loaded before the first lookup.
      loadForceHttpsHosts();

      String host = Uri.parse(url).getHost();
      if (!TextUtils.isEmpty(host)) {
        if (DebugSwitch.isDebug || !isForcedHttpsHost(host)) {
          isHttps = true;
        } else {
          isHttps = url.startsWith("https://");
        }
      }
    }
    return isHttps;
  }

  private static boolean isForcedHttpsHost(String host) {
    boolean result = false;
    for (String item : forceHttpsHosts) {
      if (!TextUtils.isEmpty(item) && host.endsWith(item)) {
        result = true;
        break;
      }
    }
    return result;
  }

  public static synchronized void loadForceHttpsHosts() {
    if (!hostsLoaded) {
      // Only a top-level JSON array of objects that each have a "host" string is used; any other
      // shape leaves the list empty.
      Object json = FileUtils.readJson("2322", "force_https_host.json");
      if (json instanceof JSONArray) {
        JSONArray list = (JSONArray) json;
        int size = list.length();
        for (int i = 0; i < size; ++i) {
          try {
            JSONObject item = list.getJSONObject(i);
            forceHttpsHosts.add(item.getString("host"));
          } catch (JSONException e) {
            LogUtil.logException(logTag, e);
            // Stops at the first bad entry and keeps the hosts read before it.
            break;
          }
        }
      }
      hostsLoaded = true;
    }
  }
}
