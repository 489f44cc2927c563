// Stand-in for React Native's Arguments: makes the maps native code hands to JS. The map keeps
// its entries in insertion order; a nested map is kept as such.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

public class Arguments {

  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  static final class JavaOnlyMap extends LinkedHashMap<String, Object> implements WritableMap {
    @Override
    public void putBoolean(String key, boolean value) {
      put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
      put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
      put(key, value);
    }

    @Override
    public void putString(String key, String value) {
      put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
      put(key, value);
    }
  }
}
