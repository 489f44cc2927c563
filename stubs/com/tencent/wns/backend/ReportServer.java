// Part of the stand-in backend, not of any SDK: the report collector.
//   0x6066/1 (BoboDataReporter.ReportData{list_reportItem[{string_module, string_action,
//            list_reportValue[{string_fieldName, string_value}]}]}): each item is kept among the
//            backend's reports as "report <module>/<action>" with its values, and the batch is
//            answered with an empty body.
package com.tencent.wns.backend;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;

public final class ReportServer implements CommandHandler {

  public static final int CMD = 0x6066;
  public static final int SUB_REPORT = 1;

  private static final String DATA = "com.tencent.lcs.protocol.BoboDataReporter$ReportData";

  @Override
  public void handle(CsRequest request, CsReply reply) throws InvalidProtocolBufferMicroException {
    MessageMicro<?> data = Pb.parse(DATA, request.body);
    for (Object item : Pb.getList(data, "list_reportItem")) {
      MessageMicro<?> report = (MessageMicro<?>) item;
      StringBuilder values = new StringBuilder();
      for (Object value : Pb.getList(report, "list_reportValue")) {
        values.append(Pb.getString((MessageMicro<?>) value, "string_fieldName")).append('=')
            .append(Pb.getString((MessageMicro<?>) value, "string_value")).append(' ');
      }
      WnsBackend.get().report(request.tinyId, "report " + Pb.getString(report, "string_module") + "/"
          + Pb.getString(report, "string_action"), values.toString().trim());
    }
    reply.send(new byte[0]);
  }
}
