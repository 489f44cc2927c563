/*
 * Sends batches of stored report rows over the account's channel and tracks the latest batch to
 * decide when the next one may start. send resets the batch counters and fires one channel request
 * per row, skipping rows older than a day. Channel callbacks update the counters only if they
 * belong to the current batch, and they report failures to the listener. canSend reads those
 * counters: it waits for the batch to finish for up to five refusals, and refuses once when more
 * than half of the batch failed.
 */
package com.tencent.lcs.module.report;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.impl.ReportDataTable;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;

import java.util.ArrayList;

public class ReportSendDefImpl implements IReportSend {
    private Account account;
    /**
     * Per-batch counters reset by each send: rows finished (answered, failed, timed out or
     * discarded) and rows that failed.
     */
    private int batchDoneCount = 0;
    private int batchFailCount = 0;
    /**
     * Incremented on each send; callbacks compare their captured value with it to ignore results
     * from older batches.
     */
    private int batchId = 0;
    private int batchSize = 0;
    private int failCount = 0;
    private ReportSendListener listener;
    private int sentCount = 0;
    private int timeoutCount = 0;
    /**
     * Consecutive refusals while the batch is unfinished; after five, canSend stops waiting for
     * the batch.
     */
    private int waitCount = 0;

    public ReportSendDefImpl() {
        // The account is fetched once here, so every send uses the channel of the account current
        // at construction.
        this.account = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();
    }

    @Override
    public void setListener(ReportSendListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean canSend() {
        // Example: a batch of 4 with 2 done gives 0.5 and is refused. The ReportCenter loop asks
        // every 30 s, so after five refusals the unfinished batch no longer blocks. If 3 of 4 then
        // failed, 0.75 > 0.5, so the failure count is cleared and this call refuses; the next call
        // can pass.
        if (finishRate() < 1.0 && this.waitCount < 5) {
            this.waitCount++;
            LogUtil.v("lcs_report_log", "Last Send is not Back");
            return false;
        } else if (failRate() > 0.5F) {
            LogUtil.v("lcs_report_log", "Last Send Fail rate is too High");
            resetBatchFailures();
            return false;
        } else {
            this.waitCount = 0;
            return true;
        }
    }

    private float failRate() {
        // An empty batch counts as having no failures and as fully finished.
        if (this.batchSize == 0) {
            return 0.0f;
        }
        return (float) (this.batchFailCount * 1.0) / this.batchSize;
    }

    private void resetBatchFailures() {
        this.batchFailCount = 0;
    }

    private float finishRate() {
        if (this.batchSize == 0) {
            return 1.0f;
        }
        return (float) (this.batchDoneCount * 1.0) / this.batchSize;
    }

    @Override
    public void send(final ArrayList<ReportDataTable> list) {
        ThreadCenter.runAsync(new Runnable() {
            @Override
            public void run() {
                int size = list.size();
                // Pre-increment gives each batch a new id, which its callbacks capture.
                final int batch = ++ReportSendDefImpl.this.batchId;
                ReportSendDefImpl.this.batchSize = size;
                ReportSendDefImpl.this.batchFailCount = 0;
                ReportSendDefImpl.this.batchDoneCount = 0;
                ReportSendDefImpl.this.waitCount = 0;
                int i = 0;
                while (i < size) {
                    final ReportDataTable reportDataTable = list.get(i);
                    // Rows older than 86400000 ms (one day) are counted as finished and dropped
                    // without a send or a listener call.
                    if (System.currentTimeMillis() - reportDataTable.time_stamp > 86400000) {
                        LogUtil.e("lcs_report_log", "Report data is more than 1 day, then Discard it!");
                        ReportSendDefImpl.this.batchDoneCount = ReportSendDefImpl.this.batchDoneCount + 1;
                    } else {
                        ReportSendDefImpl.this.sentCount = ReportSendDefImpl.this.sentCount + 1;
                        LogUtil.v("lcs_report_log", "Begin Send: retry = " + reportDataTable.send_fail_sum + ", totalCount = " + ReportSendDefImpl.this.sentCount + ", pos = " + i);
                        final int pos = i;
                        Channel.OnChannel onChannel = new Channel.OnChannel() {
                            @Override
                            public void onRecv(byte[] bArr) {
                                LogUtil.v("lcs_report_log", "Send Finished " + pos);
                                // Late replies from an earlier batch still reach the listener but
                                // do not touch the current counters.
                                if (batch == ReportSendDefImpl.this.batchId) {
                                    ReportSendDefImpl.this.batchDoneCount = ReportSendDefImpl.this.batchDoneCount + 1;
                                }
                                ReportSendDefImpl.this.listener.onSuccess();
                            }

                            @Override
                            public void onError(int code, String str) {
                                ReportSendDefImpl.this.failCount = ReportSendDefImpl.this.failCount + 1;
                                if (batch == ReportSendDefImpl.this.batchId) {
                                    ReportSendDefImpl.this.batchFailCount = ReportSendDefImpl.this.batchFailCount + 1;
                                    ReportSendDefImpl.this.batchDoneCount = ReportSendDefImpl.this.batchDoneCount + 1;
                                }
                                // The listener gets the row back so it can be stored again; errors
                                // and timeouts are handled the same way.
                                ReportSendDefImpl.this.listener.onFail(reportDataTable);
                                LogUtil.v("lcs_report_log", "Send ERROR: " + str + ", count = " + ReportSendDefImpl.this.failCount + ", pos = " + pos);
                            }

                            @Override
                            public void onTimeout() {
                                ReportSendDefImpl.this.timeoutCount = ReportSendDefImpl.this.timeoutCount + 1;
                                if (batch == ReportSendDefImpl.this.batchId) {
                                    ReportSendDefImpl.this.batchFailCount = ReportSendDefImpl.this.batchFailCount + 1;
                                    ReportSendDefImpl.this.batchDoneCount = ReportSendDefImpl.this.batchDoneCount + 1;
                                }
                                ReportSendDefImpl.this.listener.onFail(reportDataTable);
                                LogUtil.v("lcs_report_log", "Send Timeout: count = " + ReportSendDefImpl.this.timeoutCount + ", pos = " + pos);
                            }
                        };
                        ReportSendDefImpl.this.account.getChannel().send(24678, 1, reportDataTable.report_data, onChannel);
                    }
                    i++;
                }
            }
        });
    }
}
