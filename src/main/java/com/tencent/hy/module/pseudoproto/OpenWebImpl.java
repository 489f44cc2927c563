/*
 * Opens a web page from pseudo-protocol parameters. Every parameter is copied into the launch
 * bundle, and the url parameter is rebuilt with the other parameters appended as an encoded query.
 * Only http and https URLs go on. MainActivity is started if it is absent, and then WebActivity is
 * launched through StartWebViewHelper.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.mainpage.activity.MainActivity;

import java.util.Map;
import java.util.Map.Entry;

public class OpenWebImpl implements Processor {
    final String logTag = "openweb_log";

    @Override
    public boolean process(Map<String, String> params, Bundle extras) {

        Bundle bundle;
        // A given extras bundle is filled in place, so the caller's bundle also receives the
        // parameters.
        if (extras != null) {
            bundle = extras;
        } else {
            bundle = new Bundle();
        }

        if (params != null) {
            for (Entry<String, String> kv : params.entrySet()) {
                bundle.putString(kv.getKey(), kv.getValue());
            }

            if (params.containsKey("url")) {

                StringBuilder sb = new StringBuilder(params.get("url"));
                // The separator depends on whether the url already has a query: url "page" with
                // a=1 and b=2 becomes "page?a=1&b=2", while "page?k=v" becomes "page?k=v&a=1&b=2",
                // in map iteration order.
                String sep = sb.indexOf("?") < 0 ? "?" : "&";

                for (Entry<String, String> kv : params.entrySet()) {
                    if (kv.getKey().equals("url") == false) {
                        sb.append(sep).append(Uri.encode(kv.getKey())).append("=").append(Uri.encode(kv.getValue()));
                        sep = "&";
                    }

                }
                String url = sb.toString();
                bundle.putString("url", url);

                // only http and https urls may be opened
                if (url.trim().toLowerCase().startsWith("http:")
                        || url.trim().toLowerCase().startsWith("https:")) {

                } else {
                    LogUtil.e(logTag, "error open web, contains file:, " + url);
                    // Returning true rather than false keeps PseudoProtoProxy from opening the
                    // main page, so nothing is launched.
                    return true;
                }
            }
        }
        if (extras != null) {
            // A string stored under this key from params reads as false here and is replaced by
            // boolean false; a boolean already in extras is written back unchanged.
            boolean forbiddenGoBack = extras.getBoolean("forbidden_go_back", false);
            bundle.putBoolean("forbidden_go_back", forbiddenGoBack);
        }

        if (!OpenPageUtil.isActivityOpen(MainActivity.class)) {

            Intent goMain = new Intent(AppRuntime.getContext(), MainActivity.class);
            goMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppRuntime.getContext().startActivity(goMain);
        }

        Intent openWeb = new Intent(AppRuntime.getContext(), WebActivity.class).putExtras(bundle);
        StartWebViewHelper.start(AppRuntime.getContext(), openWeb);
        return true;
    }
}
