/*
 * Delivers a JsCallBean to React Native JavaScript in one of two ways: as a device event named by
 * the callback name, or as a result keyed by a numeric call index through the React host. send
 * picks the path, and each path turns the param map into the shape its channel takes. Bad input is
 * logged and dropped rather than thrown, and an event sent before a React context exists is only
 * logged.
 */
package com.tencent.now.app.web.webframework.calljs;

import android.support.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.rnbridge.nowreact.BaseReactNativeHost;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactJsSender implements IJsSender {
    private ReactInstanceManager instanceManager;
    private BaseReactNativeHost reactNativeHost;

    public ReactJsSender(ReactInstanceManager instanceManager, BaseReactNativeHost reactNativeHost) {
        this.instanceManager = instanceManager;
        this.reactNativeHost = reactNativeHost;
    }

    @Override
    public void send(JsCallBean jsCallBean) {
        if (jsCallBean == null) {
            return;
        }

        // A call index wins over a callback name: the event path runs only when there is no index.
        // A bean with neither is ignored without a log.
        if ((jsCallBean.callIndex == null && jsCallBean.callbackUrl != null)) {
            LogUtil.info("ReactJsSender", "notifyJs: React Native, use sendEvent, callbackUrl is " + jsCallBean.callbackUrl);
            notifyByEvent(jsCallBean.callbackUrl, jsCallBean.params, jsCallBean.code);
        } else if (jsCallBean.callIndex != null) {
            LogUtil.info("ReactJsSender", "notifyJs: React Native, use sendResult, jsCallBean.mCallIndex is " + jsCallBean.callIndex);
            notifyByResult(jsCallBean.callIndex, jsCallBean.params, jsCallBean.code);
        }
    }

    private void notifyByEvent(String callbackUrl, HashMap<String, Object> map, int code) {
        WritableMap event;
        WritableMap writer;
        try {
            event = Arguments.createMap();
            writer = Arguments.createMap();
        } catch (Exception e) {
            LogUtil.logException("notifyJsByEvent: create map failed", e);
            return;
        }

        // Copies only Boolean, Integer, Double, Float and String values, matched by exact class; a
        // Long, a nested map or a list is skipped without notice. A Float is widened to double.
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                String key = entry.getKey();

                if (key == null || value == null) {
                    continue;
                }

                Class<?> valueClass = entry.getValue().getClass();
                if (valueClass == Boolean.class) {
                    writer.putBoolean(key, (boolean) value);
                } else if (valueClass == Integer.class) {
                    writer.putInt(key, (int) value);
                } else if (valueClass == Double.class) {
                    writer.putDouble(key, (double) value);
                } else if (valueClass == Float.class) {
                    writer.putDouble(key, (float) value);
                } else if (valueClass == String.class) {
                    writer.putString(key, value.toString());
                }
            }
        }
        // The event payload is code plus result. For example, code 0 and params {ok=true} emit
        // {"code":0,"result":{"ok":true}}.
        event.putInt("code", code);
        event.putMap("result", writer);
        sendEvent(callbackUrl, event);
    }

    private void notifyByResult(String callIndex, HashMap<String, Object> map, int code) {

        if (callIndex == null) {
            return;
        }

        long callIndexLong = 0;
        try {
            // A non-numeric index leaves callIndexLong at 0, and 0 counts as no index, so "abc"
            // and "0" both end the call here, while "42" goes on as 42.
            callIndexLong = Long.parseLong(callIndex);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (callIndexLong == 0)
            return;

        JSONObject result = new JSONObject();
        if (map != null && map.size() > 0) {
            // The try wraps the whole loop, so the first entry that JSONObject rejects ends the
            // copying and later entries are dropped.
            try {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    result.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                LogUtil.printStackTrace(e);
            }
        }

        // Holds the JSON text {"result":...,"code":...} that is passed to sendResult. It stays
        // null if building it failed, and then nothing is sent.
        String callbackUrl = null;

        JSONObject callbackObject = new JSONObject();
        try {
            callbackObject.put("result", result);
            callbackObject.put("code", code);
            callbackUrl = callbackObject.toString();
        } catch (JSONException e) {
            LogUtil.info("ReactJsSender", e.toString());
        }


        LogUtil.info("ReactJsSender", "notifyJs: callbackUrl is " + callbackUrl);

        if (reactNativeHost != null && callbackUrl != null) {
            reactNativeHost.sendResult(callIndexLong, callbackUrl);
        }
    }


    /**
     * Emits through the RCTDeviceEventEmitter of the current React context; with no instance
     * manager or no context it only logs.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        if (instanceManager == null) {
            LogUtil.info("RN_NOW", "sendEvent: react instance is null, name is " + eventName);
        } else {
            ReactContext reactContext = instanceManager.getCurrentReactContext();
            if (reactContext == null) {
                LogUtil.info("RN_NOW", "sendEvent: react context is null, name is " + eventName);
            } else {
                reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, params);
                LogUtil.info("RN_NOW", "sendEvent is over, name is " + eventName);
            }
        }
    }
}
