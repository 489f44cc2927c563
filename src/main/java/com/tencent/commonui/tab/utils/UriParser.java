/*
 * Holds a command, a sub-command and a parameter map, plus a static list with a single scheme, and
 * joins the three fields into one readable debugging string.
 */
package com.tencent.commonui.tab.utils;

import java.util.Map;

@SuppressWarnings("unused")
public class UriParser {

    private static String[] SCHEMES = {"tcall"};
    private String cmd;
    private String subcmd;
    private Map<String, String> params;

    @Override
    public String toString() {
        // Gives e.g. "cmd:open   subcmd:room   params:{id=1}".
        return "cmd:" + cmd + "   subcmd:" + subcmd + "   params:" + String.valueOf(params);
    }
}
