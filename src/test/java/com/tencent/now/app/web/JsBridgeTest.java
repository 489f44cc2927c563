package com.tencent.now.app.web;

import com.tencent.nowgreenhand.PluginProcessApp;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.tencent.msg.activity.ChatActivity;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.webview.R;
import com.tencent.wns.backend.LoopbackHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class JsBridgeTest {

    private static final String PAGE = "https://shop.example/app/qa/index.html?actid=2";

    @Test
    public void pageCallsReachTheirModulesAndRepliesReachThePageAndAnUnknownMethodIsRefused() throws Exception {
        WebActivity activity = WebPages.open(WebActivity.class, PAGE);
        OfflineWebView page = WebPages.webViewIn(activity.findViewById(R.id.container));

        WebPages.call(page, "jsbridge://device/getNetworkType?callback=onType");
        // The network type depends on the emulated device, so any word is accepted; only the reply
        // shape and code 0 are fixed.
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).matches(
                "javascript:onType\\(\\{\"result\":\\{\"type\":\"\\w+\"\\},\"code\":0\\}\\)"));

        // The text is percent-encoded UTF-8 in the query and must reach the clipboard decoded.
        WebPages.call(page, "jsbridge://data/setClipboard?text=%E5%8D%95%E5%8F%B7123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("单号123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        WebPages.call(page, "jsbridge://ui/setTitle?title=%E8%AE%A2%E5%8D%95");
        assertEquals("订单", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // The host's own package name is used so the package manager surely knows it and
        // "installed" must be 1.
        WebPages.call(page, "jsbridge://app/isAppInstalled?identifier=" + activity.getPackageName() + "&callback=onApp");
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).startsWith("javascript:onApp({\"result\":{"));
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).contains("\"installed\":1"));

        WebPages.call(page, "jsbridge://ui/showC2C?tinyId=20002");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(20002L, chat.getLongExtra("friend_id", 0));

        WebPages.call(page, "jsbridge://ui/noSuchMethod?callback=onErr");
        // An unknown method still gets a reply: code -1 and a message naming it as
        // "module.method".
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).startsWith("javascript:onErr({\"result\":{\"msg\":\"no such method: ui.noSuchMethod\"},\"code\":-1"));

        // The target URL is encoded because its own "?" and "&" would otherwise be split into
        // bridge parameters. The test expects target=0 to load it in this same view.
        WebPages.call(page, "jsbridge://ui/openUrl?target=0&url=" + URLEncoder.encode(PAGE + "&step=2", "UTF-8"));
        assertEquals(PAGE + "&step=2", WebPages.lastLoaded(page));
    }

    @Test
    public void registeredVisibilityAndNetworkEventsReachThePage() {
        WebActivity activity = WebPages.open(WebActivity.class, PAGE);
        OfflineWebView page = WebPages.webViewIn(activity.findViewById(R.id.container));
        WebPages.call(page, "jsbridge://event/addEventListener?name=visibilitychange&callback=onVisible");
        WebPages.call(page, "jsbridge://event/addEventListener?name=networkchange&callback=onNet");

        activity.onPause();
        assertEquals("javascript:onVisible({\"result\":{\"state\":0},\"code\":0})", WebPages.lastLoaded(page));

        // the device goes from mobile to none and back, as the :LCS side's network watch sees it
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // The network goes mobile, none, mobile. Each state is set on the shadow
        // ConnectivityManager, announced with the connectivity broadcast and delivered by idling
        // the loopers. The reply must then hold state 1 for a network and 0 for none.
        for (NetworkInfo network : new NetworkInfo[] {mobile, null, mobile}) {
            shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
            activity.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            WebPages.idle();
            assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).startsWith("javascript:onNet({\"result\":{"));
            assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).contains("\"state\":" + (network == null ? 0 : 1)));
        }
    }

    @Test
    public void cstaskFetchGoesOverTheChannelToTheBackendAndItsReplyReachesThePage() throws Exception {
        // Signing in comes before the page opens, so the page starts with an account for the
        // channel call.
        MainPageHost.signIn();
        WebActivity activity = WebPages.open(WebActivity.class, PAGE);
        OfflineWebView page = WebPages.webViewIn(activity.findViewById(R.id.container));
        String params = "{\"game_type\":2,\"pugb_config\":{\"section\":{\"platform\":[\"亚服\"],\"channel\":[\"\"]},"
                + "\"duration\":{\"text\":\"2小时\"}}}";

        // The JSON params travel URL-encoded as one query value next to cmd and subCmd.
        WebPages.call(page, "jsbridge://cstask/fetch?cmd=4096&subCmd=2&callback=onPrice&params="
                + URLEncoder.encode(params, "UTF-8"));
        OfflinePackageTest.waitFor(page, "javascript:onPrice(");
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).startsWith("javascript:onPrice({\"result\":{\"data\":"));
        // The backend data comes back as a JSON string inside the result, so its quotes appear
        // backslash-escaped in the reply.
        assertTrue(WebPages.lastLoaded(page), WebPages.lastLoaded(page).contains("\\\"price\\\":4800"));
    }

    @Test
    public void pickedPictureIsUploadedAndThePageGetsItsUrl() throws Exception {
        LoopbackHttp.get();
        WebActivity activity = WebPages.open(WebActivity.class, PAGE);
        OfflineWebView page = WebPages.webViewIn(activity.findViewById(R.id.container));
        File picture = new File(activity.getCacheDir(), "select_picture_0.jpg");
        // Seven fixed bytes are written as the picture; the same bytes must come back from the
        // uploaded URL.
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 13, 10, 7, (byte) 0xff, (byte) 0xd9};
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(jpeg);
        }

        WebPages.call(page, "jsbridge://ui/uploadPictures?callback=onUpload&urls="
                + URLEncoder.encode("[\"" + picture.getAbsolutePath() + "\"]", "UTF-8"));
        OfflinePackageTest.waitFor(page, "javascript:onUpload(");
        String reply = WebPages.lastLoaded(page);
        assertTrue(reply, reply.matches("javascript:onUpload\\(\\{\"result\":\\{\"urls\":\\{\"upload\":\\[\"[^\"]+\"\\]\\}\\},\"code\":0\\}\\)"));
        // The URL sits between [" and "] in the reply, and the JSON escaping of "/" as "\/" is
        // undone before it is opened.
        String url = reply.substring(reply.indexOf("[\"") + 2, reply.indexOf("\"]")).replace("\\/", "/");
        try (InputStream in = new URL(url).openStream()) {
            byte[] served = new byte[16];
            // One read into a 16-byte buffer: with 7 bytes served, read returns 7 and copyOf trims
            // the buffer to those 7 for the comparison.
            assertArrayEquals(jpeg, Arrays.copyOf(served, in.read(served)));
        }
    }
}
