/*
 * Receives a JavaScript bridge call as an action, a tag and string parameters.
 */
package com.tencent.now.app.web.webframework.widget;

import java.util.Map;

public interface IJsBridgeListener {
     void onBridgeCall(String action, String tag, Map<String, String> params);
}
