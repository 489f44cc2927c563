/*
 * Sends the CGI URL as a GET through CgiHelper and passes the response JSON, as text, to the
 * callback; a null response or null callback means the callback is not invoked.
 */
package com.tencent.now.app.web.webframework.webviewConcurrent.request;

import com.tencent.hy.common.utils.CgiHelper;

import org.json.JSONObject;

public class CGIRequest implements INowConcurrentRequest{
    @Override
    public void send(String url, final  IConcurrentCallback callback) {
        CgiHelper.httpGet(url, null, new CgiHelper.OnCgiResponse() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                  if(jsonObject != null && callback != null){
                      callback.onReceive(jsonObject.toString());
                  }
            }
        });
    }
}
