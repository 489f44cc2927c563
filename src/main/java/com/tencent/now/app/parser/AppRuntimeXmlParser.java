/*
 * Reads an XML resource and finds the Components block whose process attribute matches the current
 * process. Each Item text inside it is a class name: Items marked bindaccount="true" are kept as
 * names in bindAccounts, and the rest are instantiated by reflection into components. init
 * resolves the process name and runs the parse, so the two lists are only filled after init;
 * calling parseComponents again appends to the same lists.
 */
package com.tencent.now.app.parser;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;

import java.util.LinkedList;

/**
 * 根据appruntime配置xml解析出需要绑定、解绑的service信息
 * <p>用于appruntime需要拉起的service初始化和是否绑定帐号区分
 */
public class AppRuntimeXmlParser
{
    /**
     * Caps how many Item tags are read, counted across the matched block; later Items are skipped.
     */
    final int maxItems = 20;
    /**
     * Components created from Items without the bindaccount flag, in document order.
     */
    LinkedList<RuntimeComponent> components;
    /**
     * Class names from Items whose bindaccount attribute is exactly "true", kept as strings and
     * not instantiated.
     */
    LinkedList<String> bindAccounts;
    /**
     * 当前进程
     */
    String process;
    /**
     * xmlResId
     */
    int xmlResId;
    /**
     * xml内容对应的上下文
     */
    Context context;

    public AppRuntimeXmlParser()
    {
        bindAccounts = new LinkedList<String>();
        components = new LinkedList<>();
    }

    /**
     * Must run before getComponents or getBindAccounts return anything useful, since it sets the
     * context and resource id that the parse needs.
     */
    public void init(Context context, int xmlId)
    {
        this.context = context;
        this.xmlResId = xmlId;
        if (ProcessUtils.isMainProcess(context))
        {
            process = "main";
        }
        else
        {
            String name = com.tencent.component.utils.ProcessUtils.getProcessName(context);
            // Keeps the text after the colon: "com.app:push" gives "push". A name without a colon
            // gives indexOf of -1, so the whole name is kept.
            process = name.substring(name.indexOf(':') + 1, name.length());
            // A process whose suffix is "tool" loads the same component list as the main process.
            if (process.equals("tool"))
            {
                process = "main";
            }
        }
        LogUtil.debug("appruntimexmlparser_log", "current proc: " + process);
        parseComponents(process);
    }

    public LinkedList<RuntimeComponent> getComponents()
    {
        return components;
    }

    public LinkedList<String> getBindAccounts()
    {
        return bindAccounts;
    }

    /**
     * 遍历查找，获取到对应进程对应的组件列表
     * @param process 进程名称
     */
    public void parseComponents(String process)
    {
        // With no process or a zero resource id nothing is parsed and both lists stay empty.
        if (process == null || xmlResId == 0)
            return;

        XmlResourceParser xmlResourceParser = null;
        try
        {
            xmlResourceParser =  context.getResources().getXml(xmlResId);
            int nums = 0;
            // Outer scan: walks the events until a Components start tag with the matching process
            // appears; blocks for other processes are passed over.
            while (xmlResourceParser.getEventType() != XmlResourceParser.END_DOCUMENT)
            {
                if (xmlResourceParser.getEventType() == XmlResourceParser.START_TAG && "Components".equals(xmlResourceParser.getName()))
                {
                    String targetProc = xmlResourceParser.getAttributeValue(null, "process");
                    if (TextUtils.equals(process, targetProc))
                    {
                        LogUtil.e("appruntimexmlparser_log", "we get proc " + targetProc);
                        // Moves past the matched Components tag so the inner loop does not treat
                        // it as the next block.
                        xmlResourceParser.nextTag();
                        String tagName = null,
                                attr,
                                value;
                        while (xmlResourceParser.getEventType() != XmlResourceParser.END_DOCUMENT)
                        {
                            if (xmlResourceParser.getEventType() == XmlResourceParser.START_TAG)
                            {
                                tagName = xmlResourceParser.getName();
                                // A second Components start tag marks the next process block, so
                                // parsing stops there.
                                if ("Components".equals(tagName))
                                {
                                    xmlResourceParser.close();
                                    return;
                                }
                                else if ("Item".equals(tagName))
                                {
                                    attr = xmlResourceParser.getAttributeValue(null, "bindaccount");
                                    // The post-increment counts this Item before the check, so
                                    // only the first 20 Items pass; Items past the cap still count
                                    // but are not read.
                                    if (nums++ < maxItems)
                                    {
                                        // nextText reads the element text and leaves the parser on
                                        // the Item's end tag, which the next() below then steps
                                        // past.
                                        value = xmlResourceParser.nextText();
                                        // Items with empty text are dropped from both lists but
                                        // still count toward the cap.
                                        if (value != null && !"".equals(value))
                                        {
                                            if (attr != null && "true".equals(attr))
                                                bindAccounts.addLast(value);
                                            else
                                                components.addLast(createComponent(value));
                                        }
                                    }
                                }
                            }
                            xmlResourceParser.next();
                        }
                        // Reached when the document ends inside the matched block; the finally
                        // block still closes the parser.
                        return;
                    }
                }
                xmlResourceParser.next();
            }
        }
        catch (Exception e)
        {
            // Any parse or resource error is logged, and the Items read before it stay in the
            // lists.
            Log.e("appruntimexmlparser_log", e.getMessage());
        }
        finally
        {
            if (xmlResourceParser != null)
                xmlResourceParser.close();
        }
    }

    /**
     * 创建相应组件的实例
     * @param serviceName
     */
    public static RuntimeComponent createComponent(String serviceName)
    {
        // Needs a fully qualified class name with a public no-argument constructor whose class
        // implements RuntimeComponent.
        if (serviceName == null)
        {
            return null;
        }

        try
        {
            // A missing class, a missing public constructor, a failing constructor or a failed
            // cast lands in the catch, and the method then returns null.
            Class<?> clz = Class.forName(serviceName);
            if (clz != null)
            {
                RuntimeComponent rcomp = (RuntimeComponent) clz.getConstructor().newInstance();
                if (rcomp != null)
                {
                    return rcomp;
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.e("appruntimexmlparser_log", e.getMessage());
        }
        LogUtil.info("appruntimexmlparser_log", "create obj fail");
        return null;
    }
}
