/*
 * Maps a pseudo-protocol command pair to a Processor. loadUriConfig fills configs from the
 * uri_config XML, with keys of the form "cmd#subcmd" and class names as values. getProcessor
 * builds each class by reflection on its first request and caches the instance under the same key.
 * If loadUriConfig has not run, every lookup falls back to FinalProcessorImpl.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.tencent.component.core.log.LogUtil;
import com.tencent.sfuser.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class ObjectParser {
    final String logTag = "xmlparser_log";

    /**
     * Instances created so far, one per key; fallbacks are not stored here, so a key that fails is
     * retried on each lookup.
     */
    Map<String, Processor> processors = new HashMap<String, Processor>();
    Map<String, String> configs = new HashMap<String, String>();

    public ObjectParser() {

    }

    public void loadUriConfig(Context context) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.uri_config);

        if (parser != null) {
            try {
                while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlResourceParser.START_TAG
                            && parser.getName().equalsIgnoreCase("item")) {
                        // Each item needs cmd and subcmd attributes, with the class name as its
                        // text; cmd "a" and subcmd "b" give key "a#b". A later item with the same
                        // pair replaces the earlier one.
                        String cmd = parser.getAttributeValue(null, "cmd");
                        String subcmd = parser.getAttributeValue(null, "subcmd");
                        // nextText moves the parser to the item's end tag, and the following
                        // next() steps past it.
                        String clazz = parser.nextText();
                        if (cmd != null && subcmd != null && clazz != null) {
                            configs.put(cmd + "#" + subcmd, clazz);
                            LogUtil.i(logTag, cmd + "/" + subcmd + "\n" + clazz);
                        }
                    }
                    parser.next();
                }
            } catch (XmlPullParserException e) {
                // A parse error stops loading but keeps the items read so far; the finally block
                // closes the parser in either case.
                LogUtil.e(logTag, e.getMessage());
            } catch (IOException e1) {
                LogUtil.e(logTag, e1.getMessage());
            } finally {
                parser.close();
            }
        }
    }

    public Processor getProcessor(String cmd, String subCmd) {
        Processor object = null;

        String key = null;

        // Returns null when either part is null; otherwise it always returns a processor.
        if (cmd != null && subCmd != null) {
            key = cmd + "#" + subCmd;
            if (processors.containsKey(key)) {
                object = processors.get(key);
                LogUtil.v(logTag, "get object " + key);
            } else {
                // A key missing from configs gives null here, so Class.forName throws and the
                // catch leads to the fallback.
                String processor = configs.get(key);
                try {
                    Class<?> clazz = Class.forName(processor);

                    if (clazz != null) {
                        // The class needs a public no-argument constructor and must implement
                        // Processor; otherwise the exception is logged and the fallback is used.
                        object = (Processor)clazz.getConstructor().newInstance();
                        if (object != null) {
                            processors.put(key, object);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(logTag, e.getMessage());
                }
                if (object == null) {
                    object = new FinalProcessorImpl();
                }
            }
        }
        return object;
    }
}
