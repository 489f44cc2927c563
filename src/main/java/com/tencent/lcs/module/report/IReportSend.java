package com.tencent.lcs.module.report;

import com.tencent.component.core.storage.impl.ReportDataTable;

import java.util.ArrayList;

/**
 * Sends report batches. canSend gates the next batch; the listener hears of each row's outcome.
 */
public interface IReportSend {

    interface ReportSendListener {
        void onSuccess();

        void onFail(ReportDataTable reportDataTable);
    }

    void setListener(ReportSendListener listener);

    boolean canSend();

    void send(ArrayList<ReportDataTable> list);
}
