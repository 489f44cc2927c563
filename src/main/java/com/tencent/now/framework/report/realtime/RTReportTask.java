/*
 * Builder for one real-time report that holds a command, sub-command, error code, attribute id and
 * string parameters, which report passes to RealTimeReportMgr. Numeric parameters are stored as
 * decimal strings.
 */
package com.tencent.now.framework.report.realtime;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

import java.util.HashMap;
import java.util.Map;

public class RTReportTask {

    private int cmd;

    private int subCmd;

    private int errorCode;

    private int attrId;

    private Map<String, String> params = new HashMap<String, String>();

    public RTReportTask setCmd(int cmd){
        this.cmd = cmd;
        return this;
    }

    public RTReportTask setSubCmd(int subCmd){
        this.subCmd = subCmd;
        return this;
    }

    public RTReportTask setAttrId(int attrId){
        this.attrId = attrId;
        return this;
    }

    public RTReportTask setErrorCode(int errorCode){
        this.errorCode = errorCode;
        return this;
    }

    public RTReportTask putInt(String key, int value){
        params.put(key,String.valueOf(value));
        return this;
    }


    public RTReportTask putLong(String key, long value){
        params.put(key,String.valueOf(value));
        return this;
    }

    public RTReportTask putString(String key, String value){
        params.put(key,value);
        return this;
    }


    public void report(){

        // When AppRuntime.isAccountReady returns true, the report is logged as intercepted and
        // dropped.
        boolean isInRoom = AppRuntime.isAccountReady();
        if(isInRoom){
            LogUtil.e("Report_test", "RTreportTask----Now is In Answer Rooming, Intercept Report");
            return;
        }

        // attrId starts at 0, so setAttrId must be called with a nonzero value or nothing is
        // reported.
        if(attrId == 0){
            return;
        }

        if(params != null){
            // The error code is also added to params under its own key, so error code -1 is sent
            // as errCode=-1.
            params.put("errCode",String.format("%d",errorCode));
        }

        RealTimeReportMgr.getInstance().report(cmd,subCmd,errorCode, attrId,params);
    }
}
