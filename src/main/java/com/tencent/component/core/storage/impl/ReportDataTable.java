package com.tencent.component.core.storage.impl;

/**
 * One cached report batch waiting to be sent, a row of the ReportDataTable table.
 */
public class ReportDataTable {

    public byte[] report_data;

    public long time_stamp;

    /**
     * How many times sending this batch has failed.
     */
    public int send_fail_sum;

    public void setReport_data(byte[] report_data) {
        this.report_data = report_data;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setSend_fail_sum(int send_fail_sum) {
        this.send_fail_sum = send_fail_sum;
    }
}
