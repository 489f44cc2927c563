/*
 * React Native module exposed to JavaScript as "shortVideo". Its constructor takes a dispatcher,
 * and getConstants reads a cookie string and a jump URL from it to hand to the JavaScript side as
 * constants.
 */
package com.tencent.now.app.rnbridge;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.rnbridge.nowreact.RNJsCallDispatcher;

import java.util.HashMap;
import java.util.Map;

@ReactModule
public class ShortVideo extends ReactContextBaseJavaModule
{
  private RNJsCallDispatcher dispatcher;

  public ShortVideo(ReactApplicationContext reactContext, RNJsCallDispatcher dispatcher) {
    super(reactContext);
    this.dispatcher = dispatcher;
  }

  @Override
  public String getName() {
    // This string is the name JavaScript uses to reach the module, so renaming it breaks existing
    // JavaScript calls.
    return "shortVideo";
  }

  @Nullable
  @Override
  public Map<String, Object> getConstants() {
    LogUtil.info("RN_NOW", "ShortVideo ---- into getConstants");
    // The map is rebuilt from the dispatcher on each call, so values reflect the dispatcher's
    // state at that moment.
    final Map<String, Object> constants = new HashMap<>();
    constants.put("cookieString", dispatcher.getConstant("cookieString"));
    constants.put("jumpUrl", dispatcher.getConstant("jumpUrl"));
    return constants;
  }
}
