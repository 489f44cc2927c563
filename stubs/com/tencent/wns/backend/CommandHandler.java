// Part of the stand-in backend, not of any SDK: a business service behind WNS. It gets each CS
// request of the command(s) it is registered for and answers through the reply, at once or later
// (a reply never given ends in the WNS timeout on the app's side). A body it cannot parse is
// answered by the backend with a bad-reply error, a request it asks CsRequest.signedIn of without
// a signed-in account with "no ticket".
package com.tencent.wns.backend;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public interface CommandHandler {
  void handle(CsRequest request, CsReply reply) throws InvalidProtocolBufferMicroException;
}
