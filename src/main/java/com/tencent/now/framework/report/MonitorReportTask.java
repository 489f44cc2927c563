/*
 * Wraps a private ReportTask whose tid is fixed in the constructor and offers only module, action
 * and value setters, so every report built here carries that tid. Each setter forwards to the
 * wrapped task and returns this for chaining, and report sends the wrapped task.
 */
package com.tencent.now.framework.report;

/**
 *
 * 质量监控上报类
 */
public class MonitorReportTask
{
    private ReportTask reportTask = new ReportTask();

    public MonitorReportTask()
    {
        reportTask.setTid("personal_live_dev_base_quality");
    }

    public MonitorReportTask setModule(String module)
    {
        reportTask.setModule(module);
        return this;
    }

    public MonitorReportTask setAction(String action)
    {
        reportTask.setAction(action);
        return this;
    }


    public MonitorReportTask addInt(String key, int value)
    {
        reportTask.addInt(key, value);
        return this;
    }


    public MonitorReportTask addLong(String key, long value)
    {
        reportTask.addLong(key, value);
        return this;
    }

    public MonitorReportTask addString(String key, String value)
    {
        reportTask.addString(key, value);
        return this;
    }

    public void report()
    {
        reportTask.report();
    }
}
