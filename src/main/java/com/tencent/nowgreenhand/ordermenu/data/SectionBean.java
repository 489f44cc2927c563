/*
 * Pairs a platform with an optional channel, builds every platform and channel combination from a
 * Section message, and turns the pairs into display strings.
 */
package com.tencent.nowgreenhand.ordermenu.data;

import android.text.TextUtils;

import com.tencent.shangfen.SFCommonProto;

import java.util.ArrayList;
import java.util.List;

public class SectionBean {

    public String platform;
    public String channel;

    public SectionBean(String platform, String channel) {
        this.platform = platform;
        this.channel = channel;
    }

    @Override
    public String toString() {
        // An empty or null channel shows the platform alone; otherwise the two are joined by one
        // space, so P1 and C2 give "P1 C2".
        if (TextUtils.isEmpty(channel)) {
            return platform;
        }
        return platform + " " + channel;
    }

    /**
     * Gives platforms times channels entries, grouped by platform. Two platforms and three
     * channels give six beans. With no channels, each platform gets one bean with an empty
     * channel. No platforms give an empty list.
     */
    public static List<SectionBean> expand(SFCommonProto.Section section) {
        List<SectionBean> results = new ArrayList<>();
        List<String> channels = section.channel.get();
        for (String platform : section.platform.get()) {
            if (channels.isEmpty()) {
                results.add(new SectionBean(platform, ""));
                continue;
            }

            for (String channel : channels) {
                results.add(new SectionBean(platform, channel));
            }
        }

        return results;
    }

    public static ArrayList<String> toStrings(List<SectionBean> sections) {
        ArrayList<String> results = new ArrayList<>();
        for (SectionBean s : sections) {
            results.add(s.toString());
        }
        return results;
    }

}
