/*
 * Checks the report path over LCS cmd 4 with module 1. A report first lands as a ReportDataTable
 * row in the local database. After more main-looper time it has been sent to WnsBackend and the
 * row is gone. The work spans ReportCacheThread, ThreadCenter_background and the main looper, so
 * each is settled or idled in turn before every assertion.
 */
package com.tencent.lcs.module.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.storage.impl.DBManagerImpl;
import com.tencent.component.core.storage.impl.ReportDataTable;
import com.tencent.lcs.client.LcsClientTest;
import com.tencent.lcs.client.LcsTask;
import com.tencent.wns.backend.WnsBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReportCenterTest {

    @After
    public void tearDown() {
        RuntimeCenter.destroyAll();
        ProcessUtils.setProcessName(null);
    }

    /**
     * Reads ReportDataTable rows through a new DBManagerImpl over StorageCenter's helper, passing
     * null for every other query argument; only the number of rows is used.
     */
    static List<ReportDataTable> cachedRows() throws Exception {
        return new DBManagerImpl(StorageCenter.getDbHelper()).query(ReportDataTable.class, null, null, null, null, null, null);
    }

    @Test
    public void reportIsCachedInTheDbThenSentOverTheChannel() throws Exception {
        LcsClientTest.startLink();
        // as ReportTask.report sends it
        Bundle report = new Bundle();
        report.putString("module", "PhoneQuality");
        report.putString("action", "phone_config");
        new LcsTask().setCmd(4).setModule(1).send(report);
        // The cache thread is settled before and after 10 seconds of main-looper time, and then
        // exactly one cached row is expected.
        LcsClientTest.settle("ReportCacheThread");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        LcsClientTest.settle("ReportCacheThread");
        assertEquals(1, cachedRows().size());

        // After a further 20 seconds and a settle of both worker threads and the main looper, the
        // backend log must show the report as module/action and the cache must be empty.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        LcsClientTest.settle("ReportCacheThread");
        LcsClientTest.settle("ThreadCenter_background");
        ShadowLooper.idleMainLooper();
        assertTrue(WnsBackend.get().reports().toString().contains("report PhoneQuality/phone_config"));
        assertTrue(cachedRows().isEmpty());
    }
}
