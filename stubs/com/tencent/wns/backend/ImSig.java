// Part of the stand-in backend, not of any SDK: the IM account service.
//   0x4001/1 IM sig (IMAccount.GetIMSigReq{uid} -> GetIMSigRsp{err, sig, official_account}): for
//            the signed-in sender asking for its own uid, the IM server issues a user sig for the
//            identifier "<uid>", which takes the account's tinyid, and lists the IM server's
//            official accounts. Another uid gets err 1.
package com.tencent.wns.backend;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;

import java.nio.charset.Charset;
import java.util.Map;

public final class ImSig implements CommandHandler {

  public static final int CMD = 0x4001;
  public static final int SUB_GET_SIG = 1;
  /** GetIMSigRsp.err when the uid is not the sender's. */
  public static final int ERR_NOT_OWN_UID = 1;

  private static final String GET_SIG_REQ = "com.tencent.im_account.IMAccount$GetIMSigReq";
  private static final String GET_SIG_RSP = "com.tencent.im_account.IMAccount$GetIMSigRsp";
  private static final String OFFICIAL_ACCOUNT = "com.tencent.im_account.IMAccount$OfficialAccountType";

  @Override
  public void handle(CsRequest request, CsReply reply) throws InvalidProtocolBufferMicroException {
    Accounts.Account account = request.signedIn();
    long uid = Pb.getLong(Pb.parse(GET_SIG_REQ, request.body), "uid");
    MessageMicro<?> rsp = Pb.create(GET_SIG_RSP);
    if (uid != account.uid) {
      Pb.set(rsp, "err", ERR_NOT_OWN_UID);
    } else {
      String identifier = String.valueOf(uid);
      ImServer.get().bind(identifier, account.tinyId);
      Pb.set(rsp, "err", 0);
      Pb.set(rsp, "sig", ImServer.get().issueSig(identifier).getBytes(Charset.forName("UTF-8")));
      for (Map.Entry<String, Integer> official : ImServer.get().officialAccounts().entrySet()) {
        MessageMicro<?> entry = Pb.create(OFFICIAL_ACCOUNT);
        Pb.set(entry, "account", Long.parseLong(official.getKey()));
        Pb.set(entry, "type", official.getValue());
        Pb.add(rsp, "official_account", entry);
      }
    }
    reply.send(rsp);
  }
}
