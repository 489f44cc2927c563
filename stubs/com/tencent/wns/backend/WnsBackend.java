// Part of the stand-ins, not of any SDK: the WNS access server and the business backend behind
// it, in memory, one per app run. A WnsClient hands it each transfer; commands of the form
// "ilive.commproxy.<...>.0x<cmd>_0x<sub>" carry a wnshead.ForwardReq, which is opened and the
// request dispatched to the handler registered for (cmd, sub) or for cmd. The WNS auth/login of a
// client binds the client to its account, and that binding is how pushes and kickoffs find the
// app. Sign-in (0x7878, 0x7879, 0x3100) is installed from the start; business commands are
// registered by whoever plays those services. A request with codec 1 carries JSON, which the
// JsonCodec turns into the service's protobuf and back for the commands whose message classes are
// named here (the price query, 0x1000/2). No network is used.
package com.tencent.wns.backend;

import android.util.Base64;

import com.qq.jce.wup.UniAttribute;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.wns.client.WnsClient;

import org.json.JSONException;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WnsBackend {

  /** WNS codes the stand-in answers with (the app's CsUtil names them). */
  public static final int WNS_NO_TICKET = -551;
  public static final int WNS_BAD_BACKEND_REPLY = -504;
  public static final int WNS_A2_INVALID = 1903;
  public static final int WNS_NO_ROUTE = 2103;
  /** The server ends a WNS login with this code when another device takes the account over. */
  public static final int WNS_KICKED = 3020;

  static final String FORWARD_REQ = "com.tencent.component.account.impl.protocol.wnshead$ForwardReq";
  private static final String PUSH_PKG_LIST = "com.tencent.component.account.impl.protocol.shit.Oldpushhead$PushPkgList";
  private static final String PUSH_PKG = "com.tencent.component.account.impl.protocol.shit.Oldpushhead$PushPkg";
  private static final Pattern FORWARD = Pattern.compile("ilive\\.commproxy\\..*0x([0-9a-f]+)_0x([0-9a-f]+)");
  private static final Charset RAW = Charset.forName("ISO-8859-1");

  /** Where WNS delivers the outcome of one transfer. */
  public interface Sink {
    void reply(int wnsCode, int bizCode, byte[] bytes);
  }

  private final Map<Long, CommandHandler> handlers = new HashMap<Long, CommandHandler>();
  /** (cmd, sub) -> the request and reply classes a JSON request of it is turned into and from. */
  private final Map<Long, String[]> jsonTypes = new HashMap<Long, String[]>();
  private final Accounts accounts = new Accounts();
  /** WNS account name (the tinyid as text) -> the client logged in with it. */
  private final Map<String, WnsClient> sessions = new HashMap<String, WnsClient>();
  private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

  private WnsBackend() {
    SignIn signIn = new SignIn(this);
    register(SignIn.MERGED, signIn);
    register(SignIn.WECHAT_TOKEN, signIn);
    register(SignIn.LEGACY, signIn);
    register(UserInfoServer.CMD, UserInfoServer.SUB_GET_BATCH, UserInfoServer.get());
    register(ImSig.CMD, ImSig.SUB_GET_SIG, new ImSig());
    register(GameConfigService.CMD, GameConfigService.get());
    register(OrderService.CMD, OrderService.get());
    register(RoomMsgServer.CMD, RoomMsgServer.SUB_PULL, RoomMsgServer.get());
    register(RoomMsgServer.CMD_8001, RoomMsgServer.SUB_PULL, RoomMsgServer.get());
    register(UlsServer.CMD, UlsServer.SUB_REPORT, new UlsServer());
    register(ReportServer.CMD, ReportServer.SUB_REPORT, new ReportServer());
    jsonTypes.put(key(GameConfigService.CMD, GameConfigService.GET_PRICE),
        new String[] {GameConfigService.PRICE_REQ, GameConfigService.PRICE_RSP});
  }

  public static WnsBackend get() {
    return World.get(WnsBackend.class);
  }

  /** Puts the handler in charge of every sub-command of cmd without a handler of its own. */
  public synchronized void register(int cmd, CommandHandler handler) {
    handlers.put(key(cmd, -1), handler);
  }

  /** Puts the handler in charge of one sub-command. */
  public synchronized void register(int cmd, int subCmd, CommandHandler handler) {
    handlers.put(key(cmd, subCmd), handler);
  }

  public Accounts accounts() {
    return accounts;
  }

  // ---- WNS access: what a WnsClient asks of the server ----

  /** One transfer from the app; the outcome goes to the sink (possibly later, or never). */
  public void transfer(String command, byte[] bytes, Sink sink) {
    Matcher forward = command == null ? null : FORWARD.matcher(command);
    if (forward == null || !forward.matches()) {
      sink.reply(WNS_NO_ROUTE, 0, null);
      return;
    }
    int cmd = Integer.parseInt(forward.group(1), 16);
    int subCmd = Integer.parseInt(forward.group(2), 16);
    CommandHandler handler = handler(cmd, subCmd);
    if (handler == null) {
      sink.reply(WNS_NO_ROUTE, 0, null);
      return;
    }
    MessageMicro<?> head;
    try {
      head = Pb.parse(FORWARD_REQ, bytes);
    } catch (InvalidProtocolBufferMicroException e) {
      sink.reply(WNS_BAD_BACKEND_REPLY, 0, null);
      return;
    }
    byte[] body = Pb.getBytes(head, "busi_buf");
    String[] json = null;
    if (Pb.getInt(head, "codec") == 1) {
      synchronized (this) {
        json = jsonTypes.get(key(cmd, subCmd));
      }
      try {
        body = JsonCodec.toPb(json[0], new String(body, Charset.forName("UTF-8"))).toByteArray();
      } catch (JSONException | RuntimeException e) {
        sink.reply(json == null ? WNS_NO_ROUTE : WNS_BAD_BACKEND_REPLY, 0, null);
        return;
      }
    }
    CsRequest request = new CsRequest(cmd, subCmd, body, Pb.getLong(head, "tinyid"), Pb.getString(head, "a2"), accounts);
    CsReply reply = new CsReply(sink, Pb.getInt(head, "stream_type") == 1, json == null ? null : json[1]);
    try {
      handler.handle(request, reply);
    } catch (InvalidProtocolBufferMicroException e) {
      reply.fail(WNS_BAD_BACKEND_REPLY);
    } catch (CsRequest.NoTicket e) {
      reply.wnsFail(WNS_NO_TICKET);
    }
  }

  /** WNS auth: the account name is the tinyid, the ticket its A2 in hex. Returns a WNS code. */
  public int auth(String account, String ticketHex) {
    Long tinyId = tinyIdOf(account);
    return tinyId != null && accounts.check(tinyId, ticketHex) != null ? 0 : WNS_A2_INVALID;
  }

  /**
   * WNS login of an authorized client. A client that held the account before (another device) is
   * sent off with 3020.
   */
  public void bind(String account, WnsClient client) {
    WnsClient previous;
    synchronized (this) {
      previous = sessions.put(account, client);
    }
    if (previous != null && previous != client) {
      previous.kicked(account, WNS_KICKED, "该帐号已在其他设备登录");
    }
  }

  public synchronized void unbind(String account, WnsClient client) {
    if (sessions.get(account) == client) {
      sessions.remove(account);
    }
  }

  /** A log or colour report a client sent. */
  public void report(long uin, String title, String content) {
    reports.add(uin + " " + title + ": " + content);
  }

  public List<String> reports() {
    return new ArrayList<String>(reports);
  }

  // ---- the server side acting on its own ----

  /** Pushes an attribute-encoded message to the user's app; false if the user has no WNS login. */
  public boolean push(long tinyId, UniAttribute message) {
    WnsClient client = session(tinyId);
    if (client == null) {
      return false;
    }
    client.deliver(message.encode());
    return true;
  }

  /**
   * Pushes one CS message (push type 3: an Oldpushhead.PushPkgList) for the room (0 for none).
   * Up to 255 bytes travel raw under "buffer", longer lists as base64 under "value".
   */
  public boolean pushPkg(long tinyId, int subroom, int cmd, byte[] data) {
    MessageMicro<?> pkg = Pb.create(PUSH_PKG);
    Pb.set(pkg, "cmd", cmd);
    Pb.set(pkg, "data", data);
    MessageMicro<?> list = Pb.create(PUSH_PKG_LIST);
    Pb.add(list, "list", pkg);
    Pb.set(list, "subroom", subroom);
    byte[] bytes = list.toByteArray();

    UniAttribute message = new UniAttribute();
    message.a(RAW.name());
    message.put("pushtype", "3");
    if (bytes.length <= 255) {
      message.put("buffer", new String(bytes, RAW));
    } else {
      message.put("value", Base64.encodeToString(bytes, Base64.NO_WRAP));
    }
    return push(tinyId, message);
  }

  /** Tells the user's app to log out (a "forcelogout" push) and ends its WNS login. */
  public boolean forceLogout(long tinyId, String msg) {
    UniAttribute message = new UniAttribute();
    message.put("wns_pushtype", "forcelogout");
    message.put("msg", msg);
    boolean pushed = push(tinyId, message);
    WnsClient client = session(tinyId);
    if (client != null) {
      unbind(String.valueOf(tinyId), client);
    }
    return pushed;
  }

  /** Ends the user's WNS login with 3020, as when another device logs in. */
  public boolean kickout(long tinyId, String message) {
    String account = String.valueOf(tinyId);
    WnsClient client;
    synchronized (this) {
      client = sessions.remove(account);
    }
    if (client == null) {
      return false;
    }
    client.kicked(account, WNS_KICKED, message);
    return true;
  }

  private synchronized WnsClient session(long tinyId) {
    return sessions.get(String.valueOf(tinyId));
  }

  private synchronized CommandHandler handler(int cmd, int subCmd) {
    CommandHandler handler = handlers.get(key(cmd, subCmd));
    return handler != null ? handler : handlers.get(key(cmd, -1));
  }

  private static long key(int cmd, int subCmd) {
    return ((long) cmd << 32) | (subCmd & 0xFFFFFFFFL);
  }

  private static Long tinyIdOf(String account) {
    try {
      return Long.parseLong(account);
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
