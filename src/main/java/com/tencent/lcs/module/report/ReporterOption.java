/*
 * A plain holder of the reporter's settings, filled by Builder's chained setters; each setter
 * writes one field and returns the same Builder. Fields left unset keep Java defaults: null
 * strings and context, port 0, debug false.
 */
package com.tencent.lcs.module.report;

import android.content.Context;

/**
 * Settings of the data reporter, made with Builder.
 */
public class ReporterOption {
    public String bid;
    public String tid;
    public String channel;
    public String startSource;
    public String installSource;
    public String host;
    public int port;
    /**
     * Held as given; the Builder does not replace it with the application context.
     */
    public Context context;
    public boolean debug;

    public static class Builder {
        /**
         * One instance per Builder, and build hands out that same object. So two builds return the
         * same instance, and setters called after build still change the option already returned.
         */
        private ReporterOption option = new ReporterOption();

        public Builder setBid(String bid) {
            option.bid = bid;
            return this;
        }

        public Builder setTid(String tid) {
            option.tid = tid;
            return this;
        }

        public Builder setChannel(String channel) {
            option.channel = channel;
            return this;
        }

        public Builder setStartSource(String startSource) {
            option.startSource = startSource;
            return this;
        }

        public Builder setInstallSource(String installSource) {
            option.installSource = installSource;
            return this;
        }

        public Builder setHost(String host) {
            option.host = host;
            return this;
        }

        public Builder setPort(int port) {
            option.port = port;
            return this;
        }

        public Builder setContext(Context context) {
            option.context = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            option.debug = debug;
            return this;
        }

        public ReporterOption build() {
            return option;
        }
    }
}
