/*
 * ReportTask subclass whose module and action setters return ResReportTask. The overrides route
 * through withModule and withAction.
 */
package com.tencent.now.framework.report.ext;

import com.tencent.now.framework.report.ReportTask;

/**
 *
 * 这是扩展开来的一个 - 资源Report抽象
 */
public class ResReportTask extends ReportTask
{
   
    @Override
    public ReportTask setModule(String module)
    {
        return withModule(module);
    }
    /**
     * 模块的标识
     */
    public ResReportTask withModule(String module)
    {
        return (ResReportTask)super.setModule(module);
    }


    @Override
    public ReportTask setAction(String action)
    {
        return withAction(action);
    }

    /**
     * 功能动作的标识 
     */
    public ResReportTask withAction(String action)
    {
        // super.setAction returns this, so the cast succeeds, and going to super stops the
        // overridden setAction from running again.
        return (ResReportTask)super.setAction(action);
    }
}
