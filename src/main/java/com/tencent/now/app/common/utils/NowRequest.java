/*
 * Wraps an OkHttp Request.Builder so callers chain url, addHeader and get on this builder and
 * finish with build, which returns the plain OkHttp Request.
 */
package com.tencent.now.app.common.utils;

import okhttp3.Request;

/**
 * The app's HTTP request: an OkHttp request built with the app's User-Agent.
 */
public class NowRequest {

    public static class Builder {
        private final Request.Builder builder = new Request.Builder();

        public Builder() {
            // header() replaces any earlier value, so this User-Agent is set once per builder; a
            // later addHeader with the same name would add a second value.
            builder.header("User-Agent", "NowGreenHand/Android");
        }

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        public Request build() {
            return builder.build();
        }
    }
}
