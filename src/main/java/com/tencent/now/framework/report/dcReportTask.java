/*
 * Holds a CsTask and BoboDataReporter report objects created in its constructor, along with a
 * report type, a sequence counter and a device id string.
 */
package com.tencent.now.framework.report;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.lcs.protocol.BoboDataReporter;
import com.tencent.now.framework.channel.CsTask;

public class dcReportTask {

  private CsTask csTask = null;
  private int reportType = 0x2100;
  private int sequence = 0;
  private String deviceId ="";

  private BoboDataReporter.ReportData reportData = null;

  private BoboDataReporter.ReportItem reportItem = null;

  /**
   * An exception here is logged and leaves the later fields at their defaults, so reportData,
   * reportItem or csTask may stay null.
   */
  public dcReportTask(){
    try {
      reportData = new BoboDataReporter.ReportData();
      reportItem = new BoboDataReporter.ReportItem();
      csTask = new CsTask();
      deviceId = String.valueOf(DeviceUtils.getVersionCode());
    } catch (Exception ex) {
      ex.printStackTrace();
      LogUtil.e("DCdataReportTask", ex.getMessage());
    }
  }

}
