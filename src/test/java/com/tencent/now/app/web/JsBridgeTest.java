package com.tencent.now.app.web;

import com.tencent.nowgreenhand.PluginProcessApp;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.webview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class JsBridgeTest {

    private static final String PAGE = "https://shop.example/app/qa/index.html?actid=2";

    @Test
    public void pageCallsReachTheirModulesAndRepliesReachThePageAndAnUnknownMethodIsRefused() {
        WebActivity activity = WebPages.open(WebActivity.class, PAGE);
        OfflineWebView page = WebPages.webViewIn(activity.findViewById(R.id.container));

        WebPages.call(page, "jsbridge://device/getNetworkType?callback=onType");
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).matches(
                "javascript:onType\\(\\{\"result\":\\{\"type\":\"\\w+\"\\},\"code\":0\\}\\)"));

        WebPages.call(page, "jsbridge://data/setClipboard?text=%E5%8D%95%E5%8F%B7123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("单号123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        WebPages.call(page, "jsbridge://ui/setTitle?title=%E8%AE%A2%E5%8D%95");
        assertEquals("订单", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        WebPages.call(page, "jsbridge://app/isAppInstalled?identifier=" + activity.getPackageName() + "&callback=onApp");
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).startsWith("javascript:onApp({\"result\":{"));
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).contains("\"installed\":1"));

        WebPages.call(page, "jsbridge://ui/noSuchMethod?callback=onErr");
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).startsWith("javascript:onErr({\"result\":{\"msg\":\"no such method: ui.noSuchMethod\"},\"code\":-1"));
    }

    @Test
    public void registeredVisibilityAndNetworkEventsReachThePage() {
        WebActivity activity = WebPages.open(WebActivity.class, PAGE);
        OfflineWebView page = WebPages.webViewIn(activity.findViewById(R.id.container));
        WebPages.call(page, "jsbridge://event/addEventListener?name=visibilitychange&callback=onVisible");
        WebPages.call(page, "jsbridge://event/addEventListener?name=networkchange&callback=onNet");

        activity.onPause();
        assertEquals("javascript:onVisible({\"result\":{\"state\":0},\"code\":0})", WebPages.lastLoaded(page));

        EventCenter.post(new NetworkChangeEvent(false, true));
        WebPages.idle();
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).startsWith("javascript:onNet({\"result\":{"));
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).contains("\"state\":2"));
    }

    @Test
    public void cstaskFetchGoesOverTheChannelToTheBackendAndItsReplyReachesThePage() throws Exception {
        MainPageHost.signIn();
        WebActivity activity = WebPages.open(WebActivity.class, PAGE);
        OfflineWebView page = WebPages.webViewIn(activity.findViewById(R.id.container));
        String params = "{\"game_type\":2,\"pugb_config\":{\"section\":{\"platform\":[\"亚服\"],\"channel\":[\"\"]},"
                + "\"duration\":{\"text\":\"2小时\"}}}";

        WebPages.call(page, "jsbridge://cstask/fetch?cmd=4096&subCmd=2&callback=onPrice&params="
                + URLEncoder.encode(params, "UTF-8"));
        OfflinePackageTest.waitFor(page, "javascript:onPrice(");
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).startsWith("javascript:onPrice({\"result\":{\"data\":"));
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).contains("\\\"price\\\":4800"));
    }
}
