// Part of the stand-in backend, not of any SDK: the room message service behind push-to-pull.
//   0x7504/1 and 0x7600/1 pull (pbpush2pull.PullMsgReq{channel_id, last_msg_seq, max_msg_num}
//            -> PullMsgRsp{channel_id, msg_info[{msg_id, msg_data}], max_msg_seq, max_msg_num,
//            pull_interval}): the messages of the channel after last_msg_seq, at most
//            max_msg_num of them (MAX_MSG_NUM when 0), with max_msg_seq the sequence of the last
//            one given (last_msg_seq when there is none). Whoever pulls a channel is its member.
// post() puts a message into a channel and sends each member a PULL push (cmd 0x41), upon which
// the app pulls at once instead of waiting for its next round.
package com.tencent.wns.backend;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomMsgServer implements CommandHandler {

  public static final int CMD = 0x7504;
  /** The pull command of rooms of type 8001. */
  public static final int CMD_8001 = 0x7600;
  public static final int SUB_PULL = 1;
  /** Push command telling the app to pull now. */
  public static final int PUSH_PULL = 0x41;
  static final int MAX_MSG_NUM = 20;
  /** Milliseconds the app is told to wait between two pulls. */
  static final int PULL_INTERVAL = 2000;

  private static final String REQ = "com.tencent.pbpush2pull.pbpush2pull$PullMsgReq";
  private static final String RSP = "com.tencent.pbpush2pull.pbpush2pull$PullMsgRsp";
  private static final String MSG_INFO = "com.tencent.pbpush2pull.pbpush2pull$MsgInfo";

  private static final class Message {
    final long seq;
    final int msgId;
    final byte[] data;

    Message(long seq, int msgId, byte[] data) {
      this.seq = seq;
      this.msgId = msgId;
      this.data = data;
    }
  }

  private final Map<Integer, List<Message>> channels = new HashMap<Integer, List<Message>>();
  private final Map<Integer, Set<Long>> members = new HashMap<Integer, Set<Long>>();

  private RoomMsgServer() {
  }

  public static RoomMsgServer get() {
    return World.get(RoomMsgServer.class);
  }

  /** Adds a message (its CS command and bytes) to the channel and tells its members to pull. */
  public void post(int channelId, int msgId, byte[] data) {
    List<Long> tinyIds;
    synchronized (this) {
      List<Message> messages = messages(channelId);
      messages.add(new Message(messages.size() + 1, msgId, data));
      tinyIds = new ArrayList<Long>(members(channelId));
    }
    for (long tinyId : tinyIds) {
      WnsBackend.get().pushPkg(tinyId, channelId, PUSH_PULL, new byte[0]);
    }
  }

  @Override
  public void handle(CsRequest request, CsReply reply) throws InvalidProtocolBufferMicroException {
    Accounts.Account account = request.signedIn();
    MessageMicro<?> req = Pb.parse(REQ, request.body);
    int channelId = Pb.getInt(req, "channel_id");
    long lastSeq = Pb.getLong(req, "last_msg_seq");
    int max = Pb.getInt(req, "max_msg_num");
    if (max <= 0) {
      max = MAX_MSG_NUM;
    }
    MessageMicro<?> rsp = Pb.create(RSP);
    long maxSeq = lastSeq;
    synchronized (this) {
      members(channelId).add(account.tinyId);
      for (Message message : messages(channelId)) {
        if (message.seq > lastSeq && message.seq <= lastSeq + max) {
          MessageMicro<?> info = Pb.create(MSG_INFO);
          Pb.set(info, "msg_id", message.msgId);
          Pb.set(info, "msg_data", message.data);
          Pb.add(rsp, "msg_info", info);
          maxSeq = message.seq;
        }
      }
    }
    Pb.set(rsp, "channel_id", channelId);
    Pb.set(rsp, "max_msg_seq", maxSeq);
    Pb.set(rsp, "max_msg_num", max);
    Pb.set(rsp, "pull_interval", PULL_INTERVAL);
    reply.send(rsp);
  }

  private List<Message> messages(int channelId) {
    List<Message> messages = channels.get(channelId);
    if (messages == null) {
      messages = new ArrayList<Message>();
      channels.put(channelId, messages);
    }
    return messages;
  }

  private Set<Long> members(int channelId) {
    Set<Long> set = members.get(channelId);
    if (set == null) {
      set = new LinkedHashSet<Long>();
      members.put(channelId, set);
    }
    return set;
  }
}
