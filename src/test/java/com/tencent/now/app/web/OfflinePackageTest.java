/*
 * Publishes offline packages on the loopback HTTP server, has a first page fetch them through the
 * jsbridge offline module and checks the unpacked files under OfflineUtils.getHtmlDir(bid) plus
 * the bid. A second page opened with that bid is then asked for its own URL through its
 * WebViewClient's shouldInterceptRequest. A package file yields a response with its bytes; a
 * refused file yields null. Work that finishes later is awaited with waitFor or a polling loop
 * that idles the loopers between sleeps.
 */
package com.tencent.now.app.web;

import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.offline.utils.OfflineSecurity;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.webview.R;
import com.tencent.wns.backend.LoopbackHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class OfflinePackageTest {

    private static final String BID = "3901";
    private static final String PAGE = "https://shop.example/app/off/index.html?_bid=" + BID;

    @Test
    public void publishedPackageIsFetchedUnzippedAndServesThePageUntilDeleted() throws Exception {
        LoopbackHttp server = LoopbackHttp.get();
        // The package maps the page's host and path to one small HTML file, and its JSON config
        // sets loadmode 2.
        server.publishPackage(BID, 2, Collections.singletonMap("shop.example/app/off/index.html",
                "<html>offline</html>".getBytes("UTF-8")), new JSONObject().put("loadmode", 2));

        WebActivity first = WebPages.open(WebActivity.class, "https://shop.example/app/qa/index.html");
        OfflineWebView page = WebPages.webViewIn(first.findViewById(R.id.container));
        WebPages.call(page, "jsbridge://offline/preloadOfflineWebPackage?bids=" + BID + "&callback=onPreload");
        waitFor(page, "javascript:onPreload(");
        // An empty result with code 0 is the reply the preload must give once it is done.
        assertEquals("javascript:onPreload({\"result\":{},\"code\":0})", WebPages.lastLoaded(page));
        assertTrue(new File(OfflineUtils.getHtmlDir(BID) + BID + "/shop.example/app/off/index.html").exists());

        WebActivity offline = WebPages.open(WebActivity.class, PAGE);
        OfflineWebView offlinePage = WebPages.webViewIn(offline.findViewById(R.id.container));
        waitFor(offlinePage, "_lv=2");
        // The WebView's own client is asked directly, as the engine would ask it for each request,
        // with the URL the page actually loaded.
        android.webkit.WebResourceResponse served = shadowOf(WebPages.core(offlinePage)).getWebViewClient()
                .shouldInterceptRequest(WebPages.core(offlinePage), WebPages.lastLoaded(offlinePage));
        assertNotNull(served);
        // The \A delimiter makes the Scanner return the whole stream as one token.
        assertEquals("<html>offline</html>", new Scanner(served.getData(), "UTF-8").useDelimiter("\\A").next());

        WebPages.call(page, "jsbridge://offline/deleteOfflineWebPackage?bid=" + BID);
        // Deletion completes later, so the directory is polled up to 50 times 20 ms, about one
        // second, with the loopers idled each round.
        for (int i = 0; i < 50 && new File(OfflineUtils.getHtmlDir(BID) + BID).exists(); i++) {
            Thread.sleep(20);
            WebPages.idle();
        }
        assertFalse(new File(OfflineUtils.getHtmlDir(BID) + BID).exists());
    }

    /** A package on shared storage whose file was changed is refused on each request, not only the first. */
    @Test
    public void aChangedFileOnSharedStorageIsRefusedEveryTime() throws Exception {
        // Stored before the preload so the setting is in force when the package is fetched and
        // read.
        StorageCenter.putInt("Offline_FileUtils", 1);
        String bid = "3902";
        byte[] changed = "<html>changed</html>".getBytes("UTF-8");
        LoopbackHttp.get().publishPackage(bid, 2, Collections.singletonMap("shop.example/app/sd/index.html",
                "<html>sd</html>".getBytes("UTF-8")), new JSONObject().put("loadmode", 3));
        WebActivity first = WebPages.open(WebActivity.class, "https://shop.example/app/qa/index.html");
        OfflineWebView page = WebPages.webViewIn(first.findViewById(R.id.container));
        WebPages.call(page, "jsbridge://offline/preloadOfflineWebPackage?bids=" + bid + "&callback=onPreload");
        waitFor(page, "javascript:onPreload(");
        File dir = new File(OfflineUtils.getHtmlDir(bid) + bid);
        File file = new File(dir, "shop.example/app/sd/index.html");
        File list = new File(dir, OfflineSecurity.MANIFEST);
        // The manifest bytes are kept so each round can restore the sums listed at download time
        // while the file itself differs from them.
        byte[] sums = Files.readAllBytes(list.toPath());

        String url = "https://shop.example/app/sd/index.html?_bid=" + bid;
        WebActivity offline = WebPages.open(WebActivity.class, url);
        OfflineWebView offlinePage = WebPages.webViewIn(offline.findViewById(R.id.container));
        waitFor(offlinePage, "_lv=2");
        // Two rounds: a null on the second shows that the first refusal left nothing behind that
        // lets the file through.
        for (int request = 0; request < 2; request++) {
            // the changed file is there again, as anything may write to shared storage
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), changed);
            Files.write(list.toPath(), sums);
            assertNull(shadowOf(WebPages.core(offlinePage)).getWebViewClient()
                    .shouldInterceptRequest(WebPages.core(offlinePage), url));
        }
    }

    /** Runs the loopers while the network threads work, until the page was sent text. */
    static void waitFor(OfflineWebView page, String text) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about four seconds. On timeout it returns without failing,
        // and the caller's next assertion reports what was last loaded.
        for (int i = 0; i < 200; i++) {
            WebPages.idle();
            String last = WebPages.lastLoaded(page);
            if (last != null && last.contains(text)) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
