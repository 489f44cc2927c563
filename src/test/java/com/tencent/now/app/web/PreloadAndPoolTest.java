/*
 * Exercises web view reuse in WebManagerPool and WebViewPool. A preloaded URL is shown by the view
 * that loaded it, and each opened page leaves a spare view for the next. A page marked for frame
 * and CGI preloading is shown in a view that loaded a frame page first, and its CGI reply reaches
 * the page's nowConcurrent JavaScript interface. Pool contents are read by reflection from the
 * fields noLoadPool and loadPool, so the tests depend on those names.
 */
package com.tencent.now.app.web;

import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.WebManagerPool;
import com.tencent.now.app.web.webframework.loadstrategy.webview.WebViewBean;
import com.tencent.now.app.web.webframework.loadstrategy.webview.WebViewPool;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.app.web.webframework.webviewConcurrent.data.INowConcurrentData;
import com.tencent.webview.R;
import com.tencent.wns.backend.LoopbackHttp;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.Queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class PreloadAndPoolTest {

    @Test
    public void preloadedUrlIsShownWithoutReloadAndTheNextPageGetsThePoolsSpareView() {
        String url = "https://shop.example/app/income/index.html?_bid=3184";
        preload(url);

        WebActivity preloaded = WebPages.open(WebActivity.class, url);
        OfflineWebView page = WebPages.webViewIn(preloaded.findViewById(R.id.container));
        // Only the preload's own load ran: it carries the screen size the preload adds.
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).contains("&_innerWidth="));

        // A page that loads hands its WebView's place back: the pool makes a spare one.
        WebPages.open(WebActivity.class, "https://shop.example/app/qa/index.html");
        Queue<WebViewBean> spare = ReflectionHelpers.getField(AppRuntime.getRuntime(WebViewPool.class), "noLoadPool");
        // peek leaves the spare in the queue, so the next open can still take it, and the test
        // expects that very view back.
        OfflineWebView spareView = spare.peek().webView;
        WebActivity next = WebPages.open(WebActivity.class, "https://shop.example/app/qa/index.html?actid=3");
        assertSame(spareView, WebPages.webViewIn(next.findViewById(R.id.container)));
    }

    @Test
    public void aPreloadedUrlWithoutAQueryGetsItsTimestampAsTheQuery() {
        String url = "https://shop.example/app/income/index.html";
        preload(url);
        OfflineWebView page = WebPages.webViewIn(WebPages.open(WebActivity.class, url).findViewById(R.id.container));
        // The first test's URL already has a query and gets "&_innerWidth=" appended; here there
        // is none, so the query must start with "?_t=".
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).startsWith(url + "?_t="));
    }

    @Test
    public void cgiOfAPagePutIntoThePreloadedFrameIsFetchedAlongsideAndThePageReadsIt() throws Exception {
        // _bid=3902 ties the page to the package holding now_config.json, published below.
        String url = "https://shop.example/app/cgi/index.html?_bid=3902&_webviewpreload=1&_cgipreload=1";
        LoopbackHttp server = LoopbackHttp.get();
        server.publishPackage("3081", 1, Collections.singletonMap("app.example/mobile/webview-preload/framework.html",
                "<html>frame</html>".getBytes("UTF-8")), new JSONObject());
        server.publishPackage("3902", 1, Collections.singletonMap("now_config.json", "{}".getBytes("UTF-8")), new JSONObject());
        // The CGI path is the page path with ".cgi" appended, and its body is what the page must
        // finally read.
        server.putCgi("/app/cgi/index.html.cgi", "{\"retcode\":0,\"n\":7}");
        OfflineWebView first = WebPages.webViewIn(WebPages.<WebActivity>open(WebActivity.class,
                "https://shop.example/app/qa/index.html").findViewById(R.id.container));
        // Each package is preloaded and awaited before the next, so both are on disk before the
        // page opens.
        for (String bid : new String[] {"3081", "3902"}) {
            WebPages.call(first, "jsbridge://offline/preloadOfflineWebPackage?bids=" + bid + "&callback=on" + bid);
            OfflinePackageTest.waitFor(first, "javascript:on" + bid + "(");
        }

        // The first such page leaves a spare view behind, which loads the frame page after 2 s.
        WebPages.open(WebActivity.class, url);
        // Advancing the clock by exactly that delay triggers the frame load without a real wait.
        WebPages.advance(2000);
        Queue<WebViewBean> framed = ReflectionHelpers.getField(AppRuntime.getRuntime(WebViewPool.class), "loadPool");
        OfflineWebView frame = framed.peek().webView;
        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand with
        // the URL the frame view was given.
        shadowOf(WebPages.core(frame)).getWebViewClient().onPageFinished(WebPages.core(frame), WebPages.lastLoaded(frame));

        WebActivity page = WebPages.open(WebActivity.class, url);
        assertSame(frame, WebPages.webViewIn(page.findViewById(R.id.container)));
        INowConcurrentData data = (INowConcurrentData) shadowOf(WebPages.core(frame)).getJavascriptInterface("nowConcurrent");
        // The CGI reply arrives on another thread, so the data is polled for up to 200 rounds of
        // 20 ms while the loopers run.
        for (int i = 0; i < 200 && data.getPreloadedData().isEmpty(); i++) {
            Thread.sleep(20);
            WebPages.idle();
        }
        assertEquals("{\"retcode\":0,\"n\":7}", data.getPreloadedData());
    }

    /**
     * Only the config's URL is set; every other PreLoadConfig field keeps its default.
     */
    private static void preload(String url) {
        PreLoadConfig config = new PreLoadConfig();
        config.url = url;
        AppRuntime.getRuntime(WebManagerPool.class).preload(url, config);
    }
}
