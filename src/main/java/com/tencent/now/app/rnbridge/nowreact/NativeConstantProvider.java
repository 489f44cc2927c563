/*
 * Keeps a string-to-string map of constants that native code puts in and RNJsCallDispatcher reads
 * back by key. As a ReactMarker listener, the same map also receives the wall-clock time in
 * milliseconds of each React startup marker that ReactLogTag can name, stored under that marker's
 * name. NowReactNativeHost creates one per host and hands it to the dispatcher, and the host's
 * release empties it.
 */
package com.tencent.now.app.rnbridge.nowreact;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.tencent.component.core.log.LogUtil;

import java.util.HashMap;

public class NativeConstantProvider implements ReactMarker.MarkerListener {
    private HashMap<String, String> constants = new HashMap<String, String>();

    // package
    NativeConstantProvider() {
        constants.clear();
        ReactMarker.a();
        ReactMarker.a(this);
    }

    // internal use
    void putConstant(String key, String value) {
        // A null key or value is dropped silently, so getConstant never sees a null entry from
        // this path.
        if (key == null || value == null) {
            return;
        }

        LogUtil.d("RN_NOW", "putConstant --- key is " + key + ", value is " + value);
        // An existing key is overwritten, so the latest value wins.
        constants.put(key, value);
    }

    // package
    String getConstant(String key) {
        String ret = null;
        if (key != null && constants != null) {
            ret = constants.get(key);
            LogUtil.d("RN_NOW", "getConstant --- key is " + key + ", value is " + ret);
        }

        return ret;
    }

    @Override
    public void logMarker(ReactMarkerConstants name, @Nullable String tag, int instanceKey) {
        if (constants == null) {
            return;
        }

        // Only the twelve startup markers ReactLogTag maps get a name; every other marker gives
        // null and is ignored here.
        String tagName = ReactLogTag.getTagName(name.ordinal());
        if (tagName == null) {
            return;
        }

        LogUtil.d("RN_NOW", "logMarker: tag: " + tagName + ", time is " + System.currentTimeMillis());
        // A marker fired more than once keeps only its latest time, because the put replaces the
        // earlier entry.
        constants.put(tagName, String.valueOf(System.currentTimeMillis()));
    }

    public void clear() {
        if (constants != null) {
            constants.clear();
        }
    }
}
