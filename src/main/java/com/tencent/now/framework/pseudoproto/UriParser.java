/*
 * Breaks an sfuser or sfmaster URI into an authority, a path without its leading slash, and a map
 * of non-empty query parameters. All the work happens in the constructor, and the getters and
 * isValid only read the results. A null URI, a missing scheme or any other scheme leaves every
 * field null, so isValid returns false and getParams returns null.
 */
package com.tencent.now.framework.pseudoproto;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UriParser {
    /**
     * Schemes are matched with equals, so the comparison is case-sensitive.
     */
    private static String[] supportedSchemes = {"sfuser", "sfmaster"};
    private String authority;
    private String path;
    private Map<String, String> params;

    public boolean isValid() {
        if (authority == null) {
            return false;
        }
        if (path == null) {
            return false;
        }
        return true;
    }

    public UriParser(Uri uri) {
        super();
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return;
        }

        boolean schemeOk = false;
        for (String sp : supportedSchemes) {
            if (sp.equals(scheme)) {
                schemeOk = true;
            }
        }
        if (!schemeOk) {
            return;
        }

        LogUtil.i(UriParser.class.getSimpleName(), uri.toString());

        params = new HashMap<String, String>();

        authority = uri.getAuthority();
        path = uri.getPath();
        // Only the first character is stripped, so "/enter" becomes "enter" while a lone "/" is
        // kept.
        if (!TextUtils.isEmpty(path) && path.length() > 1) {
            path = path.substring(1, path.length());
        }
        if (path == null) {
            path = "";
        }
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            try {
                String val = uri.getQueryParameter(key);
                if (TextUtils.isEmpty(val)) {
                    continue;
                }
                params.put(key, val);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.i(UriParser.class.getSimpleName(), toString());
    }

    @Override
    public String toString() {
        return "cmd:" + authority + "   subcmd:" + path + "   params:"
            + params;
    }

    public String getAuthority() {
        return authority;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }

}
