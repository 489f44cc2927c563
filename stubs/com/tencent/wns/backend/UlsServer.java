// Part of the stand-in backend, not of any SDK: the real-time log and monitor service (ULS).
//   0x7001/1 (ColorLog.UlsProxyMessage{uin, uri, uls_monitor_req{client_version, ip, cmd, sub_cmd,
//            error_id, log_content, attr_id, count}}): a uri 104 message is one monitor report; it
//            is kept among the backend's reports as "uls <attr_id>" with its log line, and
//            answered with an empty body. Other uris are refused with business code 1.
// Reports arrive before sign-in too, so no ticket is asked for.
package com.tencent.wns.backend;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;

import java.nio.charset.Charset;

public final class UlsServer implements CommandHandler {

  public static final int CMD = 0x7001;
  public static final int SUB_REPORT = 1;
  static final int URI_MONITOR = 104;
  static final int ERR_UNKNOWN_URI = 1;

  private static final String MESSAGE = "com.tencent.pb.ColorLog$UlsProxyMessage";
  private static final Charset UTF8 = Charset.forName("UTF-8");

  @Override
  public void handle(CsRequest request, CsReply reply) throws InvalidProtocolBufferMicroException {
    MessageMicro<?> message = Pb.parse(MESSAGE, request.body);
    if (Pb.getInt(message, "uri") != URI_MONITOR) {
      reply.fail(ERR_UNKNOWN_URI);
      return;
    }
    WnsBackend.get().report(Pb.getLong(message, "uin"),
        "uls " + Pb.getInt(message, "uls_monitor_req.attr_id"),
        new String(Pb.getBytes(message, "uls_monitor_req.log_content"), UTF8));
    reply.send(new byte[0]);
  }
}
