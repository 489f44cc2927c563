/*
 * Opens a web page the way the app does and checks, in one flow, where its web view sits, what it
 * loaded, that a page title reaches the title bar, and how back and close behave. The steps share
 * one activity, and their order matters: history is granted before back is pressed.
 */
package com.tencent.now.app.web;

import com.tencent.nowgreenhand.PluginProcessApp;
import android.view.View;
import android.widget.TextView;

import com.tencent.now.app.web.webframework.widget.CustomPullRefreshLayout;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.webview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class WebActivityTest {

    private static final String PAGE = "https://shop.example/app/qa/index.html?actid=1";

    @Test
    public void openedPageLoadsInItsContainerUnderTheTitleBarAndBackAndCloseWork() {
        WebActivity activity = WebPages.open(WebActivity.class, PAGE);

        View container = activity.findViewById(R.id.container);
        // The container is searched depth-first, and the first OfflineWebView found is the page's.
        OfflineWebView webView = WebPages.webViewIn(container);
        assertTrue(webView.getParent() instanceof CustomPullRefreshLayout);
        assertEquals(PAGE, WebPages.lastLoaded(webView));

        // The title arrives through the shadow's WebChromeClient, as the page itself would send
        // it, and must then show in R.id.title.
        shadowOf(WebPages.core(webView)).getWebChromeClient().onReceivedTitle(WebPages.core(webView), "答疑");
        assertEquals("答疑", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // With history available, back should step the page back, so the activity must not finish.
        shadowOf(WebPages.core(webView)).setCanGoBack(true);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // The left image of the title bar closes the page, whatever the page's history.
        activity.findViewById(R.id.leftImage).performClick();
        assertTrue(activity.isFinishing());
    }
}
