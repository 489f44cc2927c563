/*
 * Buffers report items in memory and moves them into the report database as serialized batches.
 * Items are pushed onto a stack, which is drained into ReportDataTable rows when more than 50 are
 * held, on flush, or when readReportData runs. Each row carries one ReportData message with client
 * and device fields plus as many items as fit the size limit. readReportData returns those fresh
 * rows together with rows read back from the database, deleting the read rows by time stamp. The
 * setters and setAccount must run before the first pack, because buildReportData reads all of
 * them.
 */
package com.tencent.lcs.module.report;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.storage.impl.DBManagerImpl;
import com.tencent.component.core.storage.impl.IDBManager;
import com.tencent.component.core.storage.impl.ReportDataTable;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.protocol.BoboDataReporter;

import java.util.ArrayList;
import java.util.Stack;

public class ReportCacheCenter {
    /**
     * Sequence number stamped on each packed batch; it exists only in this instance.
     */
    private int clientSeq = 0;
    private Account account;
    private String clientBuild;
    private String clientVersion;
    private Context context;
    private IDBManager dbManager = new DBManagerImpl(StorageCenter.getDbHelper());
    private String deviceId;
    private String deviceModel;
    private String manufacturer;
    private String osVersion;
    /**
     * Because this is a stack, the most recently added items are packed first.
     */
    private Stack<ReportItem> reportStack = new Stack<>();

    public ReportCacheCenter(Context context) {
        this.context = context;
    }

    public ReportCacheCenter setClientBuild(String clientBuild) {
        this.clientBuild = clientBuild;
        return this;
    }

    public ReportCacheCenter setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public ReportCacheCenter setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ReportCacheCenter setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    public ReportCacheCenter setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public ReportCacheCenter setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void addReportItem(ReportItem reportItem) {
        this.reportStack.push(reportItem);
        // The 51st pending item exceeds the threshold and triggers an immediate write of all
        // pending items.
        if (this.reportStack.size() > 50) {
            writeReportCacheToDb();
        }
    }

    public void flush() {
        writeReportCacheToDb();
    }

    private void writeReportCacheToDb() {
        ArrayList<ReportDataTable> packed = packReportCache();
        if (packed != null && packed.size() > 0) {
            LogUtil.v("lcs_report_log", "writeReportCacheToBD----write " + packed.size() + " to DB");
            this.dbManager.insertAll(packed);
            LogUtil.v("lcs_report_log", "writeReportCacheToBD----write to DB END");
            packed.clear();
        }
    }

    /**
     * Inserts one already-built row. ReportCenter uses this when a send fails and the row must be
     * kept for a later attempt.
     */
    public void saveReportData(ReportDataTable reportDataTable) {
        this.dbManager.insert(reportDataTable);
    }

    public ArrayList<ReportDataTable> readReportData() {
        // Pending in-memory items are packed first, so the list begins with rows that are never
        // inserted into the database and exist only in the returned list.
        ArrayList<ReportDataTable> result = packReportCache();
        try {
            ArrayList stored = (ArrayList) this.dbManager.query(ReportDataTable.class, null, null, null, null, null, String.valueOf(10));
            if (stored != null && stored.size() > 0) {
                LogUtil.v("lcs_report_log", "ReportCacheCenter----read db sum = " + stored.size());
                // One time stamp per read row, kept parallel to the stored list, for the delete
                // below.
                String[] timeStamps = new String[stored.size()];
                for (int i = 0; i < stored.size(); i++) {
                    ReportDataTable reportDataTable = (ReportDataTable) stored.get(i);
                    if (reportDataTable != null) {
                        timeStamps[i] = String.valueOf(reportDataTable.time_stamp);
                        result.add(reportDataTable);
                    } else {
                        timeStamps[i] = null;
                    }
                }
                // rows read for sending are removed from the database
                this.dbManager.delete(ReportDataTable.class, "time_stamp=?", timeStamps);
                stored.clear();
            }
        } catch (Exception e) {
            LogUtil.e("lcs_report_log", "getReportData Exception, e = " + e.getMessage());
        }
        return result;
    }

    // Each table holds one size-limited batch of the cached items.
    private ArrayList<ReportDataTable> packReportCache() {
        ArrayList<ReportDataTable> arrayList = new ArrayList<>();
        // Each buildReportData call pops at least one item, so this loop ends once the stack is
        // empty.
        while (this.reportStack.size() > 0) {
            ReportDataTable reportDataTable = new ReportDataTable();
            reportDataTable.report_data = buildReportData();
            reportDataTable.time_stamp = System.currentTimeMillis();
            arrayList.add(reportDataTable);
        }
        return arrayList;
    }

    private byte[] buildReportData() {
        BoboDataReporter.ReportData reportData = new BoboDataReporter.ReportData();
        reportData.string_clientVersion.set(this.clientVersion);
        reportData.string_uid.set(String.valueOf(this.account.getAccountInfo().getUid()));
        reportData.string_clientBuild.set(this.clientBuild);
        // Post-increment: the first batch gets 0, the next gets 1, and so on.
        reportData.uint_clientSeq.set(this.clientSeq++);
        reportData.terminalType.set(2);
        // A device ID of unknown (any case) is fetched again from TelephonyManager on every batch
        // until a non-null value comes back. A failure is only logged and leaves the ID as it was.
        if ("unknown".equalsIgnoreCase(this.deviceId)) {
            try {
                this.deviceId = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (this.deviceId == null) {
                    this.deviceId = "unknown";
                }
            } catch (Exception e) {
                LogUtil.w("lcs_report_log", " get client info error " + e.getMessage());
            }
        }
        reportData.string_deviceID.set(this.deviceId);
        reportData.string_rom.set(this.manufacturer);
        reportData.string_osVersion.set(this.osVersion);
        reportData.string_device.set(this.deviceModel);
        // Byte limit for one batch's serialized message: 8192 normally, or 25600 while the
        // answer-room flag is set.
        int maxSize = 8192;
        if (ReportUtil.isInAnswerRoom()) {
            LogUtil.i("AnswerRoomReport", "Cur is In Answer Room, Report Max Size change 25KB");
            maxSize = 25600;
        } else {
            LogUtil.i("AnswerRoomReport", "Cur is Not In Answer Room, Report Max Size restore 8KB");
        }
        // The size check runs after each add, so the item that crosses the limit stays in the
        // batch. For example, with a limit of 8192 and items of about 1000 bytes each (ignoring
        // the header), the ninth item passes the limit and ends the batch, and the rest go to the
        // next row.
        while (!this.reportStack.isEmpty()) {
            reportData.list_reportItem.add(this.reportStack.pop().toProto());
            if (reportData.getSerializedSize() > maxSize) {
                break;
            }
        }
        return reportData.toByteArray();
    }
}
