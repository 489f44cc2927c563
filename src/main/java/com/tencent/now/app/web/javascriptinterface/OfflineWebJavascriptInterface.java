/*
 * Exposes a JavaScript module named "offline" that lets a web page start downloads of offline web
 * packages and clear cached ones. Both calls take a list of comma-separated bids from the page's
 * parameter map. Preloading hands the bids to an OfflineWebGlobal builder with a listener, and
 * that listener reports back to the page through a JSCallDispatcher. Deleting calls deleteCache on
 * a builder that has only the bids set and sends nothing back to the page.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.offline.OfflineWebGlobal;
import com.tencent.offline.component.dowload.BidDownLoadInfo;
import com.tencent.offline.component.dowload.IBidDownLoadListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供离线包JS接口
 */
public class OfflineWebJavascriptInterface extends BaseJSModule {

  public OfflineWebJavascriptInterface(BaseWebManager webManager) {
    super(webManager);
  }

  @Override
  public String getName() {
    // Module name under which the page reaches these methods.
    return "offline";
  }

  @Override
  public void onJsCreate() {

  }

  @Override
  public void onJsDestroy() {

  }

  /**
   * 预加载离线包
   */
  @NewJavascriptInterface
  public void preloadOfflineWebPackage(final Map<String, String > params) {
    if (params == null)
    {
      return;
    }

    // Final, so the anonymous listener below can read it when the download result arrives later.
    final String callback = params.get("callback");
    String bids = params.get("bids");

    if (TextUtils.isEmpty(bids))
    {
      return;
    }

    // The "bids" value is expected to be a JSON object whose "list" field holds the
    // comma-separated ids. If parsing fails, bids keeps its raw text, which is then split as a
    // plain comma list.
    try {
      JSONObject json = new JSONObject(bids);
      bids = json.getString("list");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Checked again because "list" may have been an empty string.
    if(TextUtils.isEmpty(bids))
    {
      return;
    }

    // For example, "a,b,c" gives three bids; split drops trailing empty entries, so "a,b," gives
    // two.
    String [] bid = bids.split(",");

    IBidDownLoadListener listener = new IBidDownLoadListener() {
      @Override
      public void onDownloadResult(List<BidDownLoadInfo> info) {

        if (!TextUtils.isEmpty(callback))
        {
          JSCallDispatcher dispatcher = new JSCallDispatcher(mWebManager);
          // A null result list is reported as code -1, and any non-null list as 0, even if it is
          // empty.
          int code = (info == null) ? -1 : 0;
          dispatcher.setCode(code).setCallbackUrl(callback).setOldFunc(true).send();
        }

        // Only logs the bids that were downloaded, skipping null entries; each bid is followed by
        // a comma.
        if (info != null) {
          StringBuffer buffer = new StringBuffer("download bid: ");
          for (BidDownLoadInfo item : info) {
            if (item == null)
              continue;
            buffer.append(item.bid);
            buffer.append(",");
          }
          LogUtil.info("OfflineWebJavascriptinterface", buffer.toString());
        }
      }
    };

    // The uid of the current account is used as the channel, and forceUpdate is set to true before
    // the download is started through build().
    new OfflineWebGlobal.Builder(AppRuntime.getContext())
        .setChannel(String.valueOf(AppRuntime.getAccountInfo().getUid()))
        .setForceUpdate(true)
        .setBids(bid)
        .setListener(listener)
        .build();
  }

  /**
   * 清理离线包
   */
  @NewJavascriptInterface
  public void deleteOfflineWebPackage(final Map<String, String > params) {
    if (params == null)
    {
      return;
    }

    // Uses the key "bid" here, not "bids", and takes a plain comma list with no JSON wrapper.
    String bids = params.get("bid");

    if (TextUtils.isEmpty(bids))
    {
      return;
    }

    String [] bid = bids.split(",");

    new OfflineWebGlobal.Builder(AppRuntime.getContext()).setBids(bid).deleteCache();
  }
}
