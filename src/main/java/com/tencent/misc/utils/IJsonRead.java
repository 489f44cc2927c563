package com.tencent.misc.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result of FileUtils.readOfflineJson, delivered on the UI thread.
 */
public interface IJsonRead {

    void onSucceed(JSONObject object);

    void onSucceed(JSONArray array);

    void onFail(String reason);
}
