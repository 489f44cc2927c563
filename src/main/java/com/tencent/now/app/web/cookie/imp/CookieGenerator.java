/*
 * Writes the app's cookie parts into the web view's cookie store for a page URL. syncCookie first
 * calls configureDomain, which resolves a target domain and URL, stores them in static fields and
 * builds a Domain/Path suffix. It then appends that suffix to each non-empty part from the cookie
 * provider, removes expired cookies and flushes the store. The domain and URL are static, so every
 * instance shares the values resolved by the most recent call.
 */
package com.tencent.now.app.web.cookie.imp;

import android.text.TextUtils;

import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.List;

public class CookieGenerator implements ICookie {
    private static List<String> allowedDomains = new ArrayList<>();
    private static String currentDomain = "";
    private static String currentUrl = "";
    String domainAttribute = "";

    private CookieGenerator() {
        allowedDomains.add("qq.com");
    }

    public static CookieGenerator create() {
        return new CookieGenerator();
    }

    /**
     * There are three outcomes. If the URL's own domain is in the allowed list, both the URL and
     * the domain are kept. If not, but the URL contains the second suffix, the URL is kept and the
     * domain widens to that suffix. In every other case, both the URL and the domain are replaced
     * by the fixed fallback pair, so the cookies land there instead.
     */
    private void configureDomain(String url) {
        currentDomain = BasicUtils.getDomain(url);
        if (!isAllowedDomain(currentDomain))
            if (url.contains(".tencent.com")) {
                currentDomain = ".tencent.com";
            } else {
                url = "http://www.qq.com";
                currentDomain = "qq.com";
            }
        currentUrl = url;
        domainAttribute = ";Domain=" + currentDomain + ";Path=/;";
    }

    private boolean isAllowedDomain(String domain) {
        for (String allowedDomain : allowedDomains) {
            if (TextUtils.equals(domain, allowedDomain)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void syncCookie(String url) {
        configureDomain(url);


        // The sync manager is created here, before the cookies are written, so that the
        // getInstance call at the end has an instance to flush.
        CookieSyncManager.createInstance(AppRuntime.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        for (String cookieString : AppRuntime.getCookieProvider().collectCookieParts()) {
            if (!TextUtils.isEmpty(cookieString)) {
                cookieManager.setCookie(currentUrl, cookieString + domainAttribute);
            }
        }

        cookieManager.removeExpiredCookie();
        CookieSyncManager.getInstance().sync();
    }

}
