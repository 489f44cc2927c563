// Part of the stand-in backend, not of any SDK: a business service behind WNS. It gets each CS
// request of the command(s) it is registered for and answers through the reply, at once or later
// (a reply never given ends in the WNS timeout on the app's side).
package com.tencent.wns.backend;

public interface CommandHandler {
  void handle(CsRequest request, CsReply reply);
}
