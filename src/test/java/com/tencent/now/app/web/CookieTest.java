/*
 * Opens one page and reads the cookie store to check that the account cookies versioncode and
 * __client_type were written while it opened.
 */
package com.tencent.now.app.web;

import com.tencent.nowgreenhand.PluginProcessApp;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class CookieTest {

    @Test
    public void openingAPageWritesTheAccountCookiesForTheCookieDomain() {
        WebPages.open(WebActivity.class, "https://shop.example/app/qa/index.html");

        // Pages outside the allowed domains get the cookies under the default one.
        String cookies = CookieManager.getInstance().getCookie("http://www.qq.com");
        // The cookie string doubles as the failure message, so a miss shows what was written.
        assertTrue(cookies, cookies.contains("versioncode=") && cookies.contains("__client_type="));
    }
}
