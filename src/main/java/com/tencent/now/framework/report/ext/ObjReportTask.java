/*
 * ReportTask subclass whose module and action setters return ObjReportTask for chaining.
 */
package com.tencent.now.framework.report.ext;

import com.tencent.now.framework.report.ReportTask;

/**
 *
 * 这是扩展开来的一个 - 对象Report对象
 */
public class ObjReportTask extends ReportTask
{
    @Override
    public ReportTask setModule(String module)
    {
        return withModule(module);
    }

    public ObjReportTask withModule(String module)
    {
        // The cast holds because the superclass setter returns this, and calling super avoids
        // re-entering the overridden setModule.
        return (ObjReportTask)super.setModule(module);
    }


    @Override
    public ReportTask setAction(String action)
    {
        return withAction(action);
    }


    public ObjReportTask withAction(String action)
    {
        return (ObjReportTask)super.setAction(action);
    }
}
