/*
 * Subclass of ReportTask whose builder methods return DurationStatisticTask, so calls chain
 * without casts. Each overridden setter delegates to a matching withX method, which calls the
 * superclass version and returns this.
 */
package com.tencent.now.framework.report;

/**
 * 耗时上报类
 */
public class DurationStatisticTask extends ReportTask
{
    private long startTime = -1;
    private long duration = 0;

    /**
     * Routing through withInt, which calls super.addInt, keeps the override from calling itself in
     * a loop.
     */
    @Override
    public ReportTask addInt(String key, int value)
    {
        return withInt(key, value);
    }

    @Override
    public ReportTask addLong(String key, long value)
    {
        return withLong(key, value);
    }

    @Override
    public ReportTask addString(String key, String value)
    {
        return withString(key, value);
    }

    @Override
    public ReportTask setAction(String action)
    {
        return withAction(action);
    }

    @Override
    public ReportTask setModule(String module)
    {
        return withModule(module);
    }

    @Override
    public ReportTask setTid(String tid)
    {
        return withTid(tid);
    }

    /**
     * This must call super rather than setTid, since setTid is overridden to call this method.
     */
    public DurationStatisticTask withTid(String tid)
    {
        super.setTid(tid);
        return this;
    }

    public DurationStatisticTask withModule(String module)
    {
        super.setModule(module);
        return this;
    }

    public DurationStatisticTask withAction(String action)
    {
        super.setAction(action);
        return this;
    }

    public DurationStatisticTask withInt(String key, int value)
    {
        super.addInt(key, value);
        return this;
    }

    public DurationStatisticTask withLong(String key, long value)
    {
        super.addLong(key, value);
        return this;
    }

    public DurationStatisticTask withString(String key, String value)
    {
        super.addString(key, value);
        return this;
    }


}
