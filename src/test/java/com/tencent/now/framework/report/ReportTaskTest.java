package com.tencent.now.framework.report;

import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.Start;
import com.tencent.wns.backend.WnsBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.tencent.nowgreenhand.NowGreenHandApplication;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = NowGreenHandApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReportTaskTest {

    /**
     * A real-time report from the UI goes over LCS as a ULS monitor message (0x7001/1)
     * and reaches the report service with its attribute id and parameters.
     */
    @Test
    public void realTimeReportReachesReportService() throws Exception {
        Start.launch();
        new RTReportTask().setCmd(0x7878).setAttrId(2500).setErrorCode(3).putString("scene", "login").report();

        final List<String> found = new ArrayList<String>();
        Start.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String report : WnsBackend.get().reports()) {
                    if (report.contains("uls 2500")) {
                        found.add(report);
                    }
                }
                return !found.isEmpty();
            }
        }, 10000);
        assertTrue(found.get(0).contains("scene=login"));
        assertTrue(found.get(0).contains("errCode=3"));
    }

    /**
     * A ReportTask from the UI is cached by LCS and sent on in a batch to the report
     * collector behind WNS.
     */
    @Test
    public void reportTaskReachesTheCollector() throws Exception {
        Start.launch();
        new ReportTask().setModule("screen").setAction("pass").addInt("obj1", 7).report();
        MainPageHost.advance(40000);

        assertTrue(WnsBackend.get().reports().toString().matches("(?s).*report screen/pass: [^,]*obj1=7.*"));
    }
}
