package com.tencent.now.app.web;

import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.WebManagerPool;
import com.tencent.now.app.web.webframework.loadstrategy.webview.WebViewBean;
import com.tencent.now.app.web.webframework.loadstrategy.webview.WebViewPool;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.webview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Queue;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class PreloadAndPoolTest {

    @Test
    public void preloadedUrlIsShownWithoutReloadAndTheNextPageGetsThePoolsSpareView() {
        String url = "https://shop.example/app/income/index.html?_bid=3184";
        PreLoadConfig config = new PreLoadConfig();
        config.url = url;
        AppRuntime.getRuntime(WebManagerPool.class).preload(url, config);

        WebActivity preloaded = WebPages.open(WebActivity.class, url);
        OfflineWebView page = WebPages.webViewIn(preloaded.findViewById(R.id.container));
        // Only the preload's own load ran: it carries the screen size the preload adds.
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).contains("&_innerWidth="));

        // A page that loads hands its WebView's place back: the pool makes a spare one.
        WebPages.open(WebActivity.class, "https://shop.example/app/qa/index.html");
        Queue<WebViewBean> spare = ReflectionHelpers.getField(AppRuntime.getRuntime(WebViewPool.class), "noLoadPool");
        OfflineWebView spareView = spare.peek().webView;
        WebActivity next = WebPages.open(WebActivity.class, "https://shop.example/app/qa/index.html?actid=3");
        assertSame(spareView, WebPages.webViewIn(next.findViewById(R.id.container)));
    }
}
