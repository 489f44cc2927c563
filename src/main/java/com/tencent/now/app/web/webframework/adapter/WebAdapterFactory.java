/*
 * Picks the container for a page URL, returning a React Native adapter when the device and the
 * offline bundle allow it and a WebView adapter otherwise. createAdapter runs the device checks
 * and loads the native library, then calls findRnConfig, which locates the offline bundle for the
 * URL's _bid and hands its config text to parseRnConfig. The RNConfig built there is the only
 * thing passed to ReactNativeAdapter. A null config at any step means the WebView adapter is used.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.misc.utils.FileUtils;
import com.tencent.now.app.rnbridge.nowreact.RNConfig;
import com.tencent.now.app.web.webframework.WebUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * web 环境抽象类型 Factory
 *
 */
class WebAdapterFactory {

  /**
   * When true, every call to createAdapter skips all checks and returns a WebViewAdapter.
   */
  private static boolean disabled = false;

  /**
   * @param uri 创建的 web 环境适配器,如果 RN 支持,并且 uri 是一个 RN 内容,返回 RN 适配器,
   * 反之返回WEB 适配器
   * @return BaseWebAdapter, 不会返回null
   */
  static BaseWebAdapter createAdapter(String uri) {

    BaseWebAdapter adapter = null;
    boolean shouldUseRN;
    RNConfig rnConfig = null;

    // Each failed check leaves shouldUseRN false, and that path always ends in a WebViewAdapter,
    // so the method never returns null.
    if (disabled || uri == null
        || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
        || DebugSwitch.useWebOnly) { //如果特定版本打开这个开关，设置为true使用web
      Log.i("WebWrapperFactory", "use web");
      shouldUseRN = false;
    } else {
      boolean cpuV7a = false;
      // From API 21 only the 32-bit ABI list is checked, so a device listing {"armeabi-v7a",
      // "armeabi"} matches on the first entry. A device with no 32-bit ABIs keeps cpuV7a false and
      // gets the web adapter.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        String[] abis = Build.SUPPORTED_32_BIT_ABIS;
        if (abis != null && abis.length > 0) {
          for (String abi : abis) {
            Log.i("WebWrapperFactory", "sdk is over 20, abi is " + abi);
            if (abi != null && (abi.contains("v7a"))) {
              cpuV7a = true;
              break;
            }
          }
        }
      } else {
        String cpu = Build.CPU_ABI;
        String cpu2 = Build.CPU_ABI2;
        Log.i("WebWrapperFactory", "Build.CPU_ABI is " + cpu
            + ", Build.CPU_ABI2 is " + cpu2);
        if ((cpu != null) && (cpu.contains("v7a"))) {
          cpuV7a = true;
        } else if ((cpu2 != null) && (cpu2.contains("v7a"))) {
          cpuV7a = true;
        }
      }
      if (!cpuV7a) {
        Log.i("WebWrapperFactory", "not support v7, just use web");
        shouldUseRN = false;
      } else {
        //load so
        boolean loadFailed = false;
        // Throwable is caught because a missing or incompatible .so raises UnsatisfiedLinkError,
        // which is an Error and would escape a catch of Exception.
        try {
          System.loadLibrary("reactnativejni");
        } catch (Throwable t) {
          LogUtil.logException("load rn so exception, ", t);
          loadFailed = true;
        }

        if (loadFailed) {
          shouldUseRN = false;
        } else {
          // The library is loaded before the config lookup, so RN is chosen only when its JNI code
          // is usable.
          rnConfig = findRnConfig(uri);
          if (rnConfig != null) {
            Log.i("WebWrapperFactory", "use RN");
            shouldUseRN = true;
          } else {
            Log.i("WebWrapperFactory", "use WEB");
            shouldUseRN = false;
          }
        }
      }
    }

    if (shouldUseRN) {
      adapter = new ReactNativeAdapter(rnConfig);
    } else {
      adapter = new WebViewAdapter();
    }

    return adapter;
  }

  /**
   * For a query such as "?_md=rn&_bid=123", md is "rn" and bid is "123". The bundle is then looked
   * up under the offline directory for "123". The match on "rn" is case-sensitive, so "RN" falls
   * back to web.
   */
  private static RNConfig findRnConfig(String uriStr) {
    RNConfig rnConfig = null;
    if (uriStr == null) {
      LogUtil.i("WebWrapperFactory", "uri is null, just use WebView");
    } else {
      Uri uri = Uri.parse(uriStr);
      Log.i("WebWrapperFactory", "uri = " + uri);
      String md = uri.getQueryParameter("_md");
      Log.i("WebWrapperFactory", "md = " + md);
      if (md != null && md.equals("rn")) {
        String bid = uri.getQueryParameter("_bid");
        Log.i("WebWrapperFactory", "bid = " + bid);
        if (bid != null) {
          String path_re = "bundle/index.android.jsbundle";
          String path = FileUtils.getOfflineFilePath(bid, path_re);
          LogUtil.i("WebWrapperFactory", "path = " + path);
          File file = new File(path);
          // The bundle file must exist before the config is read. A missing config still reaches
          // parseRnConfig, which returns null for null text.
          if (file.exists()) {
            LogUtil.i("WebWrapperFactory", "RN bundle path = " + path + " is exist");
            //read config
            String configPath = FileUtils.getOfflineFilePath(bid, "bundle/config.json");
            String configString = WebUtil.readFile(configPath);
            rnConfig = parseRnConfig(configString, bid);
          }
        }
      }
    }
    return rnConfig;
  }

  /**
   * Builds an RNConfig from the config JSON, or returns null when the text is null, is not valid
   * JSON, or lacks either key. Each key is read in its own try so both values are logged even if
   * one is missing. For example, {"module-name":"Main","required-version":"3"} with bid "123"
   * gives name "Main", value "3" and category "123".
   */
  private static RNConfig parseRnConfig(String configString, String bid) {
    RNConfig cfg = null;
    if (configString != null) {
      configString = WebUtil.cleanJson(configString);
      JSONObject obj;
      try {
        obj = new JSONObject(configString);
      } catch (JSONException e) {
        LogUtil.printStackTrace(e);
        return null;
      }
      String moduleName = null;
      try {
        moduleName = obj.getString("module-name");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      String version = null;
      try {
        version = obj.getString("required-version");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      LogUtil.i("WebWrapperFactory", "moduleName = " + moduleName);
      LogUtil.i("WebWrapperFactory", "version = " + version);

      if (TextUtils.isEmpty(moduleName)) {
        return null;
      } else if (TextUtils.isEmpty(version)) {
        return null;
      }
      cfg = new RNConfig();
      cfg.name = moduleName;
      cfg.value = version;
      cfg.category = bid;
    }
    return cfg;
  }
}
