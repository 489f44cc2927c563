// Part of the stand-in backend, not of any SDK: the order service, CS 0x2001 (SFOrdersProto), with
// the orders of every user in memory. A request counts for the signed-in account it carries.
//   /1  CreateOrder: prices the choice by the GameCatalog's rule and makes an order waiting for a
//       booster (100), with a transaction id, token and url params for the cashier. 10006 while
//       the user has an order under way (100, 102, 104); 20002/20003 for a choice with no price.
//   /11 QueryOrder: the user's orders with the given ids. /12 QueryCurrentOrder: the user's latest.
//   /3  UserCompleteOrder: 102 or 104 -> 103 (the booster is paid). /4 UserApplyRefund, used by
//       the app to cancel: 100 -> 101. Either answers 10001 when the order's state does not allow it.
//   /14 QueryHatchetInfo: a booster's record.
// What a booster does is played by accept (100 -> 102) and finish (102 -> 104), for a run or a test;
// setQueryUnanswered leaves QueryOrder requests without an answer (they end in the WNS timeout).
package com.tencent.wns.backend;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class OrderService implements CommandHandler {

  static final int CMD = 0x2001;
  static final int CREATE = 1;
  static final int COMPLETE = 3;
  static final int REFUND = 4;
  static final int QUERY = 11;
  static final int CURRENT = 12;
  static final int HATCHET_INFO = 14;

  /** Order states. */
  public static final int WAITING = 100;
  public static final int CANCELLED = 101;
  public static final int ACCEPTED = 102;
  public static final int COMPLETED = 103;
  public static final int BOOSTER_DONE = 104;

  /** Results the app knows. */
  public static final int STATE_CHANGED = 10001;
  public static final int CANNOT_ORDER = 10006;
  public static final int NOT_SIGNED_IN = 10000;

  static final String WAITING_MSG = "大神正在赶来，请耐心等待";

  private static final String P = GameCatalog.PROTO + "SFOrdersProto$";

  /** One order as the service keeps it. */
  private static final class Order {
    final String id;
    final long player;
    final int gameType;
    /** The choice as ordered: CreateOrderReq.hok_config or .pugb_config. */
    final MessageMicro<?> config;
    final long price;
    final long createTime;
    long modifyTime;
    int state = WAITING;
    GameCatalog.Booster booster;

    Order(String id, long player, int gameType, MessageMicro<?> config, long price, long now) {
      this.id = id;
      this.player = player;
      this.gameType = gameType;
      this.config = config;
      this.price = price;
      this.createTime = now;
      this.modifyTime = now;
    }
  }

  private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
  private final SecureRandom random = new SecureRandom();
  private int sequence;
  private boolean queryUnanswered;

  private OrderService() {
  }

  public static OrderService get() {
    return World.get(OrderService.class);
  }

  @Override
  public void handle(CsRequest request, CsReply reply) throws InvalidProtocolBufferMicroException {
    switch (request.subCmd) {
      case CREATE:
        reply.send(create(request));
        break;
      case QUERY:
        if (!isQueryUnanswered()) {
          reply.send(query(request));
        }
        break;
      case CURRENT:
        reply.send(current(request));
        break;
      case COMPLETE:
        reply.send(userComplete(request));
        break;
      case REFUND:
        reply.send(userCancel(request));
        break;
      case HATCHET_INFO:
        reply.send(hatchetInfo(request));
        break;
      default:
        reply.wnsFail(WnsBackend.WNS_NO_ROUTE);
        break;
    }
  }

  // ---- the user's side ----

  private MessageMicro<?> create(CsRequest request) throws InvalidProtocolBufferMicroException {
    MessageMicro<?> req = Pb.parse(P + "CreateOrderReq", request.body);
    MessageMicro<?> rsp = Pb.create(P + "CreateOrderRsp");
    Accounts.Account account = request.account();
    if (account == null) {
      return result(rsp, NOT_SIGNED_IN, "请先登录");
    }
    GameCatalog.Price price = GameCatalog.get().price(req);
    if (!price.ok()) {
      return result(rsp, price.code, price.message);
    }
    int gameType = Pb.getInt(req, "game_type");
    String configField = gameType == GameCatalog.HONOR_OF_KINGS ? "hok_config" : "pugb_config";
    MessageMicro<?> ordered = (MessageMicro<?>) Pb.field(req, configField);
    MessageMicro<?> config = Pb.parse(ordered.getClass().getName(), ordered.toByteArray());
    Order order;
    synchronized (this) {
      if (latest(account.uid) != null && isUnderWay(latest(account.uid).state)) {
        return result(rsp, CANNOT_ORDER, "已有进行中的订单");
      }
      long now = System.currentTimeMillis() / 1000L;
      String id = "SF" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now * 1000L))
          + String.format(Locale.US, "%04d", ++sequence);
      order = new Order(id, account.uid, gameType, config, price.fen, now);
      orders.put(id, order);
    }
    result(rsp, 0, "");
    Pb.set(rsp, "orderid", utf8(order.id));
    Pb.set(rsp, "transaction_id", "T" + order.id);
    Pb.set(rsp, "token_id", hex());
    Pb.set(rsp, "url_params", "orderid=" + order.id + "&price=" + order.price + "&uid=" + account.uid);
    return rsp;
  }

  private MessageMicro<?> query(CsRequest request) throws InvalidProtocolBufferMicroException {
    MessageMicro<?> req = Pb.parse(P + "QueryOrderReq", request.body);
    MessageMicro<?> rsp = Pb.create(P + "QueryOrderRsp");
    Accounts.Account account = request.account();
    if (account == null) {
      return result(rsp, NOT_SIGNED_IN, "请先登录");
    }
    synchronized (this) {
      for (Object id : Pb.getList(req, "orderid")) {
        Order order = orders.get(((ByteStringMicro) id).toStringUtf8());
        if (order != null && order.player == account.uid) {
          Pb.add(rsp, "orders", toProto(order));
        }
      }
      if (Pb.getList(rsp, "orders").isEmpty()) {
        return result(rsp, GameCatalog.BAD_PARAM, "订单不存在");
      }
    }
    Pb.set(rsp, "current_ts", System.currentTimeMillis() / 1000L);
    return result(rsp, 0, "");
  }

  private MessageMicro<?> current(CsRequest request) {
    MessageMicro<?> rsp = Pb.create(P + "QueryCurrentOrderRsp");
    Accounts.Account account = request.account();
    if (account == null) {
      return result(rsp, NOT_SIGNED_IN, "请先登录");
    }
    synchronized (this) {
      Order order = latest(account.uid);
      if (order != null) {
        Pb.add(rsp, "orders", toProto(order));
      }
    }
    Pb.set(rsp, "current_ts", System.currentTimeMillis() / 1000L);
    return result(rsp, 0, "");
  }

  private MessageMicro<?> userComplete(CsRequest request) throws InvalidProtocolBufferMicroException {
    MessageMicro<?> req = Pb.parse(P + "UserCompleteOrderReq", request.body);
    MessageMicro<?> rsp = Pb.create(P + "UserCompleteOrderRsp");
    GameCatalog.Booster paid = null;
    synchronized (this) {
      Order order = own(request, Pb.getBytes(req, "orderid"));
      if (order == null) {
        return result(rsp, GameCatalog.BAD_PARAM, "订单不存在");
      }
      if (order.state != ACCEPTED && order.state != BOOSTER_DONE) {
        return result(rsp, STATE_CHANGED, "订单状态已变化，请刷新");
      }
      move(order, COMPLETED);
      paid = order.booster;
    }
    paid.orderDone();
    return result(rsp, 0, "");
  }

  private MessageMicro<?> userCancel(CsRequest request) throws InvalidProtocolBufferMicroException {
    MessageMicro<?> req = Pb.parse(P + "UserApplyRefundReq", request.body);
    MessageMicro<?> rsp = Pb.create(P + "UserApplyRefundRsp");
    synchronized (this) {
      Order order = own(request, Pb.getBytes(req, "orderid"));
      if (order == null) {
        return result(rsp, GameCatalog.BAD_PARAM, "订单不存在");
      }
      if (order.state != WAITING) {
        return result(rsp, STATE_CHANGED, "大神已接单，订单无法取消");
      }
      move(order, CANCELLED);
    }
    return result(rsp, 0, "");
  }

  private MessageMicro<?> hatchetInfo(CsRequest request) throws InvalidProtocolBufferMicroException {
    MessageMicro<?> req = Pb.parse(P + "QueryHatchetInfoReq", request.body);
    MessageMicro<?> rsp = Pb.create(P + "QueryHatchetInfoRsp");
    GameCatalog.Booster booster = GameCatalog.get().booster(Pb.getLong(req, "hatchet_id"));
    if (booster == null) {
      return result(rsp, GameCatalog.BAD_PARAM, "大神不存在");
    }
    Pb.set(rsp, "hatchet_info.probability", booster.probability);
    Pb.set(rsp, "hatchet_info.orders_num", booster.ordersNum());
    Pb.set(rsp, "hatchet_info.score", booster.score);
    return result(rsp, 0, "");
  }

  // ---- the booster's side ----

  /** The first booster of the catalog takes the waiting order; false if it is not waiting. */
  public boolean accept(String orderId) {
    return accept(orderId, GameCatalog.get().boosters().get(0).uid);
  }

  /** The booster takes the waiting order: 100 -> 102. */
  public synchronized boolean accept(String orderId, long boosterUid) {
    Order order = orders.get(orderId);
    GameCatalog.Booster booster = GameCatalog.get().booster(boosterUid);
    if (order == null || booster == null || order.state != WAITING) {
      return false;
    }
    order.booster = booster;
    move(order, ACCEPTED);
    return true;
  }

  /** The booster has reached the target: 102 -> 104. */
  public synchronized boolean finish(String orderId) {
    Order order = orders.get(orderId);
    if (order == null || order.state != ACCEPTED) {
      return false;
    }
    move(order, BOOSTER_DONE);
    return true;
  }

  /** While set, QueryOrder requests get no answer. */
  public synchronized void setQueryUnanswered(boolean unanswered) {
    queryUnanswered = unanswered;
  }

  private synchronized boolean isQueryUnanswered() {
    return queryUnanswered;
  }

  /** The user's latest order id, or null. */
  public synchronized String latestOrderId(long uid) {
    Order order = latest(uid);
    return order == null ? null : order.id;
  }

  /** The order's state, or 0 for an unknown order. */
  public synchronized int state(String orderId) {
    Order order = orders.get(orderId);
    return order == null ? 0 : order.state;
  }

  // ---- helpers ----

  private static boolean isUnderWay(int state) {
    return state == WAITING || state == ACCEPTED || state == BOOSTER_DONE;
  }

  private Order latest(long uid) {
    Order latest = null;
    for (Order order : orders.values()) {
      if (order.player == uid) {
        latest = order;
      }
    }
    return latest;
  }

  /** The order with this id if it belongs to the request's account. */
  private Order own(CsRequest request, byte[] orderId) {
    Accounts.Account account = request.account();
    Order order = orders.get(new String(orderId, StandardCharsets.UTF_8));
    return account != null && order != null && order.player == account.uid ? order : null;
  }

  private static void move(Order order, int state) {
    order.state = state;
    order.modifyTime = System.currentTimeMillis() / 1000L;
  }

  private static MessageMicro<?> toProto(Order order) {
    MessageMicro<?> proto = Pb.create(P + "GameOrders");
    Pb.set(proto, "orderid", utf8(order.id));
    Pb.set(proto, "player_info.user_id", order.player);
    Pb.set(proto, "game_type", order.gameType);
    Pb.set(proto, order.gameType == GameCatalog.HONOR_OF_KINGS ? "hok_config" : "pugb_config", order.config);
    Pb.set(proto, "price", order.price);
    Pb.set(proto, "create_time", order.createTime);
    Pb.set(proto, "modify_time", order.modifyTime);
    Pb.set(proto, "state", order.state);
    if (order.state == WAITING) {
      Pb.set(proto, "waiting_msg", WAITING_MSG);
    }
    if (order.booster != null) {
      Pb.set(proto, "hatchet_info.user_id", order.booster.uid);
      Pb.set(proto, "hatchet_info.nick", order.booster.nick);
      Pb.set(proto, "hatchet_info.head_pic", order.booster.headPic);
      Pb.set(proto, "phone", order.booster.phone);
    }
    return proto;
  }

  private static MessageMicro<?> result(MessageMicro<?> rsp, int result, String errmsg) {
    Pb.set(rsp, "result", result);
    Pb.set(rsp, "errmsg", utf8(errmsg));
    return rsp;
  }

  private static byte[] utf8(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  private String hex() {
    byte[] bytes = new byte[16];
    random.nextBytes(bytes);
    StringBuilder out = new StringBuilder();
    for (byte b : bytes) {
      out.append(String.format("%02x", b & 0xFF));
    }
    return out.toString();
  }
}
