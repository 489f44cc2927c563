// Part of the stand-in backend, not of any SDK: the sign-in services, as plain stand-ins.
//   0x7878/1 merged login (LoginMergedProto.LoginReq -> LoginRsp): checks the platform ticket
//            (QQ: the A2 the QQ server issued; WeChat: the access token; guest: a device id;
//            custom: a key), then answers uid, tinyid and fresh tickets, with RspBiz (server time).
//   0x7878/2 and 0x3100/2 logout: withdraw the sender's tickets.
//   0x7879/1 WeChat code -> tokens, 0x7879/2 refresh token -> tokens (PbUserInfo.WeChatLogin*).
package com.tencent.wns.backend;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;

final class SignIn implements CommandHandler {

  static final int MERGED = 0x7878;
  static final int WECHAT_TOKEN = 0x7879;
  static final int LEGACY = 0x3100;

  private static final String PROTO = "com.tencent.component.account.impl.protocol.";
  private static final String LOGIN_REQ = PROTO + "LoginMergedProto$LoginReq";
  private static final String LOGIN_RSP = PROTO + "LoginMergedProto$LoginRsp";
  private static final String RSP_BIZ = PROTO + "LoginMergedProto$RspBiz";
  private static final String WECHAT_REQ = PROTO + "PbUserInfo$WeChatLoginReq";
  private static final String WECHAT_RSP = PROTO + "PbUserInfo$WeChatLoginRsp";

  /** Login types of LoginTicketInfo.login_type. */
  private static final int TYPE_QQ = 0;
  private static final int TYPE_WECHAT = 1;
  private static final int TYPE_GUEST = 2;
  private static final int TYPE_CUSTOM = 4;

  /** LoginRsp.result when the platform ticket does not hold. */
  static final int RESULT_BAD_TICKET = 1;
  /** WeChatLoginRsp.errcode for an unknown code or refresh token. */
  static final int WECHAT_BAD_CODE = 40029;
  static final int WECHAT_BAD_REFRESH_TOKEN = 40030;

  private final WnsBackend backend;

  SignIn(WnsBackend backend) {
    this.backend = backend;
  }

  @Override
  public void handle(CsRequest request, CsReply reply) throws InvalidProtocolBufferMicroException {
    if (request.cmd == MERGED && request.subCmd == 1) {
      login(request, reply);
    } else if ((request.cmd == MERGED || request.cmd == LEGACY) && request.subCmd == 2) {
      logout(request, reply);
    } else if (request.cmd == WECHAT_TOKEN && (request.subCmd == 1 || request.subCmd == 2)) {
      weChatToken(request, reply);
    } else {
      reply.wnsFail(WnsBackend.WNS_NO_ROUTE);
    }
  }

  private void login(CsRequest request, CsReply reply) throws InvalidProtocolBufferMicroException {
    MessageMicro<?> req = Pb.parse(LOGIN_REQ, request.body);
    int type = Pb.getInt(req, "login_ticket_info.login_type");
    String platformId = Pb.getString(req, "login_ticket_info.account_id");
    String authKey = Pb.getString(req, "login_ticket_info.ticket_info.auth_key");
    String accessToken = Pb.getString(req, "login_ticket_info.ticket_info.access_token");

    MessageMicro<?> rsp = Pb.create(LOGIN_RSP);
    String failure = checkTicket(type, platformId, authKey, accessToken);
    if (failure != null) {
      Pb.set(rsp, "result", RESULT_BAD_TICKET);
      Pb.set(rsp, "errMsg", failure);
      reply.send(rsp);
      return;
    }
    Accounts.Account account = backend.accounts().signIn(type, platformId);
    Pb.set(rsp, "result", 0);
    Pb.set(rsp, "account_base_info.uid", account.uid);
    Pb.set(rsp, "account_base_info.tinyid", account.tinyId);
    Pb.set(rsp, "tickets.auth_key", account.a2);
    Pb.set(rsp, "tickets.st", account.st);
    Pb.set(rsp, "tickets.stkey", account.stKey);
    Pb.set(rsp, "tickets.access_token", accessToken);
    MessageMicro<?> biz = Pb.create(RSP_BIZ);
    Pb.set(biz, "svr_utc_time", System.currentTimeMillis() / 1000L);
    Pb.set(rsp, "bizinfo.rsp_biz", biz.toByteArray());
    reply.send(rsp);
  }

  /** Null when the platform ticket holds, else the reason. */
  private static String checkTicket(int type, String platformId, String authKey, String accessToken) {
    if (platformId.isEmpty()) {
      return "帐号为空";
    }
    switch (type) {
      case TYPE_QQ:
        return QQServer.get().checkA2(platformId, authKey) ? null : "QQ票据无效";
      case TYPE_WECHAT:
        return WeChatServer.get().checkToken(platformId, accessToken) ? null : "微信票据无效";
      case TYPE_GUEST:
        return null;
      case TYPE_CUSTOM:
        return accessToken.isEmpty() ? "票据为空" : null;
      default:
        return "不支持的登录方式" + type;
    }
  }

  private void logout(CsRequest request, CsReply reply) {
    Accounts.Account account = request.signedIn();
    backend.accounts().signOut(account.tinyId);
    reply.send(new byte[0]);
  }

  private void weChatToken(CsRequest request, CsReply reply) throws InvalidProtocolBufferMicroException {
    MessageMicro<?> req = Pb.parse(WECHAT_REQ, request.body);
    String appId = Pb.getString(req, "wx_appid");
    boolean refresh = request.subCmd == 2;
    WeChatServer.Token token = refresh
        ? WeChatServer.get().refresh(appId, Pb.getString(req, "refresh_token"))
        : WeChatServer.get().exchangeCode(appId, Pb.getString(req, "code"));

    MessageMicro<?> rsp = Pb.create(WECHAT_RSP);
    if (token == null) {
      Pb.set(rsp, "errcode", refresh ? WECHAT_BAD_REFRESH_TOKEN : WECHAT_BAD_CODE);
    } else {
      Pb.set(rsp, "errcode", 0);
      Pb.set(rsp, "openid", token.openId);
      Pb.set(rsp, "access_token", token.accessToken);
      Pb.set(rsp, "refresh_token", token.refreshToken);
      Pb.set(rsp, "expires_in", token.expiresIn);
    }
    reply.send(rsp);
  }
}
