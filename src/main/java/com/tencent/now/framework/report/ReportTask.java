/*
 * Collects report fields as strings in a Bundle through chained setters. report then lets
 * RoomReportMgr add room details to that Bundle before handing it to an LcsTask.
 */
package com.tencent.now.framework.report;

import android.os.Bundle;

import com.tencent.lcs.client.LcsTask;
import com.tencent.now.app.AppRuntime;

public class ReportTask
{
    protected Bundle data = new Bundle();

    public ReportTask setTid(String tid)
    {
        data.putString("tid", tid);
        return this;
    }

    public ReportTask setModule(String module)
    {
        data.putString("module", module);
        return this;
    }

    public ReportTask setAction(String action)
    {
        data.putString("action", action);
        return this;
    }


    /**
     * Numbers are stored as text, so addInt("n", 5) puts the string "5".
     */
    public ReportTask addInt(String key, int value)
    {
        data.putString(key, String.valueOf(value));
        return this;
    }


    public ReportTask addLong(String key, long value)
    {
        data.putString(key, String.valueOf(value));
        return this;
    }

    public ReportTask addString(String key, String value)
    {
        // A null value is stored as the text null, and each & is replaced, so "a&b" becomes "a_b".
        if (value == null) {
            value = "null";
        }

        value = value.replace("&","_");
        data.putString(key, value);
        return this;
    }

    @Override public String toString()
    {
        return "ReportTask{" + "map=" + data + "}";
    }

    /**
     * Room fields are merged first so they travel in the same Bundle.
     */
    public void report()
    {
        AppRuntime.getRuntime(RoomReportMgr.class).addRoomReportData(data);
        new LcsTask().setCmd(4).setModule(1).send(data);
    }
}
