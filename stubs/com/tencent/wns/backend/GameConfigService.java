// Part of the stand-in backend, not of any SDK: the order menu's config service, CS 0x1000.
//   0x1000/1 GetGameConfig (SFConfigProto.GetGameConfigReq -> Rsp): every game's menu from the
//            GameCatalog's data file.
//   0x1000/2 GetCurPrice (GetCurPriceReq -> Rsp): the price of the choice by the catalog's rule;
//            a choice that cannot be priced answers its code (20002, 20003) and message.
// setConfigFailure lets a run or a test put the config out of service (ret_code and message).
package com.tencent.wns.backend;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;

public final class GameConfigService implements CommandHandler {

  static final int CMD = 0x1000;
  static final int GET_CONFIG = 1;
  static final int GET_PRICE = 2;

  static final String PRICE_REQ = GameCatalog.PROTO + "SFConfigProto$GetCurPriceReq";
  static final String PRICE_RSP = GameCatalog.PROTO + "SFConfigProto$GetCurPriceRsp";

  private int failureCode;
  private String failureMessage = "";

  private GameConfigService() {
  }

  public static GameConfigService get() {
    return World.get(GameConfigService.class);
  }

  /** While code is not 0, the config is answered with this ret_code and message only. */
  public synchronized void setConfigFailure(int code, String message) {
    failureCode = code;
    failureMessage = message;
  }

  @Override
  public void handle(CsRequest request, CsReply reply) throws InvalidProtocolBufferMicroException {
    if (request.subCmd == GET_CONFIG) {
      reply.send(config());
    } else if (request.subCmd == GET_PRICE) {
      MessageMicro<?> req = Pb.parse(PRICE_REQ, request.body);
      GameCatalog.Price price = GameCatalog.get().price(req);
      MessageMicro<?> rsp = Pb.create(PRICE_RSP);
      Pb.set(rsp, "ret_code", price.code);
      Pb.set(rsp, "err_msg", price.message);
      Pb.set(rsp, "price", price.fen);
      reply.send(rsp);
    } else {
      reply.wnsFail(WnsBackend.WNS_NO_ROUTE);
    }
  }

  private synchronized MessageMicro<?> config() {
    if (failureCode == 0) {
      return GameCatalog.get().configReply();
    }
    MessageMicro<?> rsp = Pb.create(GameCatalog.CONFIG_RSP);
    Pb.set(rsp, "ret_code", failureCode);
    Pb.set(rsp, "err_msg", failureMessage);
    return rsp;
  }
}
