/*
 * Maps a cmd and subcmd pair to an ICallProcessor class named in the tcall_uri_config XML resource
 * and creates the processor when it is first asked for. loadConfig must run first: it fills
 * processorClassNames with keys of the form cmd#subcmd. getProcessor builds the same key and
 * creates the named class once through its public no-argument constructor. It keeps that instance
 * in processorCache, so later lookups for the key return the same object.
 */
package com.tencent.now.framework.callproto;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.tencent.afwrapper.R;
import com.tencent.component.core.log.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CallObjectParser {
  final String LOG_TAG = "xmlparser_log";
  Map<String, ICallProcessor> processorCache = new HashMap<String, ICallProcessor>();
  Map<String, String> processorClassNames = new HashMap<String, String>();

  public void loadConfig(Context context) {
    Resources res = context.getResources();
    XmlResourceParser parser = res.getXml(R.xml.tcall_uri_config);

    if (parser == null) {
      return;
    }

    try {
      while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
        if (parser.getEventType() == XmlPullParser.START_TAG) {
          if (parser.getName().equalsIgnoreCase("item")) {
            String cmd = parser.getAttributeValue(null, "cmd");
            String subCmd = parser.getAttributeValue(null, "subcmd");
            // nextText reads the class name between the item tags and leaves the parser on the end
            // tag, which the next() call below steps past.
            String className = parser.nextText();

            if (cmd != null && subCmd != null && className != null) {
              // A later item with the same cmd and subcmd overwrites the earlier class name.
              processorClassNames.put(cmd + "#" + subCmd, className);
              LogUtil.i(LOG_TAG, cmd + "/" + subCmd + "\n" + className);
            }
          }
        }

        parser.next();
      }
    } catch (XmlPullParserException e) {
      LogUtil.e(LOG_TAG, e.getMessage());
    } catch (IOException e) {
      LogUtil.e(LOG_TAG, e.getMessage());
    } finally {
      parser.close();
    }
  }

  public ICallProcessor getProcessor(String cmd, String subCmd) {
    ICallProcessor processor = null;

    if (cmd != null && subCmd != null) {
      String tag = cmd + "#" + subCmd;

      if (processorCache.containsKey(tag)) {
        LogUtil.d(LOG_TAG, "get object " + tag);
        processor = processorCache.get(tag);
      } else {
        // A key with no configured class gives a null name here, so Class.forName throws; the
        // exception is logged and null is returned without caching anything.
        String className = processorClassNames.get(tag);
        try {
          Class<?> clazz = Class.forName(className);
          if (clazz != null) {
            Object obj = clazz.getConstructor().newInstance();
            if (obj != null) {
              processor = (ICallProcessor) obj;
              processorCache.put(tag, processor);
            }
          }
        } catch (Exception e) {
          LogUtil.e(LOG_TAG, e.getMessage());
        }
      }
    }

    return processor;
  }
}
