/*
 * Forwards cookie syncing for a page URL to one shared ICookie that is built once, when the class
 * loads.
 */
package com.tencent.now.app.web.cookie;

import com.tencent.now.app.web.cookie.imp.CookieGenerator;
import com.tencent.now.app.web.cookie.imp.ICookie;

public class Cookie4Web
{
    private static ICookie cookieImpl = CookieGenerator.create();

    public static void syncCookie(String url) {
        cookieImpl.syncCookie(url);
    }
}
