/*
 * Turns room chat delivery into a polling loop over AFChannel. pullAndSchedule sends a pull
 * request for the current channel, then reposts itself on the pull_task handler after
 * pullInterval. setChannelId and push-pump callbacks first remove the queued run, then restart the
 * loop at once. Each accepted response updates the sequence, the message count and the interval.
 * Its messages reach receiverStore through pooled PushTask runnables posted 20 ms apart. onDestroy
 * stops the loop and clears the receivers.
 */
package com.tencent.now.framework.channel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.pushpump.OnPushCallback;
import com.tencent.now.app.pushpump.PushPumpMgr;
import com.tencent.now.app.pushpump.PushType;
import com.tencent.now.framework.channel.push.PushReceiverStore;
import com.tencent.pbpush2pull.pbpush2pull;

public class AFChannelPush2Pull extends AFChannel implements
    OnPushCallback {
  /**
   * Zero means no room: the loop keeps rescheduling but sends no request.
   */
  public int channelId;
  /**
   * 房间类型，决定拉取请求使用的cmd
   */
  private int roomType;

  /**
   * 保存接收器信息
   */
  private final PushReceiverStore receiverStore = new PushReceiverStore();

  /**
   * 上一次接收到的消息ID，用于拉聊天布署的请求。
   */
  private volatile long lastMsgSeq;
  /**
   * 上一次拉取请求返回的max_msg_num，起初为0，用于下一次拉取请求中的max_msg_num字段。
   */
  private volatile int maxMsgNum;

  /**
   * 上一次拉取聊天消息的时间间隔。用该值作为心跳间隔。
   */
  private volatile long pullInterval = 2 * 1000;

  /**
   * 用于调度拉取任务的Handler。
   */
  private Handler handler = ThreadCenter.getHandler("pull_task");

  /**
   * 拉取聊天消息的任务。
   */
  private final Runnable pullRunnable = new Runnable() {

    @Override
    public void run() {
      pullAndSchedule();
    }
  };

  /**
   * 该池子用来保存之前已经执行的任务。
   */

  private final PushTask[] taskPool = new PushTask[15];

  /**
   * 池子的栈顶.当池子为空的时候,该值为-1
   */

  private int poolTop = -1;

  public void setRoomType(int roomType) {
    this.roomType = roomType;
  }

  @Override
  public void setChannelId(int id) {
    LogUtil.i("AFChannelPush2Pull", "push2Pull : setChannelId ,subRoomId=" + id);
    channelId = id;
    if (channelId != 0) {
      if (handler != null) {
        // Removing the queued run before pullAndSchedule keeps a single repost chain; without it,
        // each call would add another periodic loop.
        handler.removeCallbacks(pullRunnable);
      }
      pullAndSchedule();
    }
  }

  @Override
  public void addPushReceiver(Channel.PushReceiver pushReceiver) {
    if (pushReceiver == null) {
      LogUtil.i("AFChannelPush2Pull", "addPushReceiver: receiver should not be null.");
      return;
    }
    LogUtil.i("AFChannelPush2Pull", "addPushReceiver: pushReceiver.cmd = %d", pushReceiver.cmd);
    // Each receiver is kept in two places: receiverStore for messages that arrive by pulling, and
    // the base class map for direct pushes on its cmd.
    receiverStore.add(pushReceiver);
    super.addPushReceiver(pushReceiver);
  }

  @Override
  public void removePushReceiver(Channel.PushReceiver pushReceiver) {
    if (pushReceiver == null) {
      LogUtil.i("AFChannelPush2Pull", "removePushReceiver: receiver should not be null.");
      return;
    }
    super.removePushReceiver(pushReceiver);
    receiverStore.remove(pushReceiver);
  }

  /**
   * 调用拉取请求，并且根据情况调度下次任务。
   */
  private void pullAndSchedule() {
    if (channelId != 0) {
      sendPullRequest(channelId);
    }

    // The repost happens even with no channel set or after a failed request, so the loop ends only
    // when pullRunnable is removed.
    if (handler != null) {
      handler.postDelayed(pullRunnable, pullInterval);
    }
  }

  public void resetStatus() {
    // Zeroing the sequence makes the next request start from zero and lets any positive
    // max_msg_seq pass the check in handlePullResponse; maxMsgNum keeps its value.
    lastMsgSeq = 0;
  }

  /**
   * 发送拉取聊天消息的请求。
   */
  private void sendPullRequest(final int channelId) {
    pbpush2pull.PullMsgReq pullMsgReq = new pbpush2pull.PullMsgReq();
    pullMsgReq.channel_id.set(channelId);
    pullMsgReq.last_msg_seq.set(lastMsgSeq);
    pullMsgReq.max_msg_num.set(maxMsgNum);
    // The default cmd is 0x7504 with subcmd 1; room type 8001 switches the cmd to 30208.
    int bizType = 0x7504;

    try {
      if (roomType == 8001) {
        bizType = 30208;
      }
      byte[] pullMsgReqBytes = pullMsgReq.toByteArray();
      // The request carries the sequence and message count from the last accepted response, both
      // zero on the first pull.
      send(bizType, 1, pullMsgReqBytes, new Channel.OnChannel() {
        /**
         * 将请求的返回结果进行反序列化。
         * 然后再处理应答包。
         */
        @Override
        public void onRecv(byte[] reqData) {
          if (reqData != null) {
            pbpush2pull.PullMsgRsp pullMsgRsp = new pbpush2pull.PullMsgRsp();
            try {
              // A parse failure is printed and the response is dropped before the channel and
              // sequence checks.
              pullMsgRsp.mergeFrom(reqData);
            } catch (InvalidProtocolBufferMicroException e) {
              e.printStackTrace();
              return;
            }
            handlePullResponse(pullMsgRsp);
          }
        }

        @Override
        public void onError(int retCode, String bizFailMsg) {
          LogUtil.i("AFChannelPush2Pull", "push2Pull : onError code = %d msg = %s", retCode,
              bizFailMsg);

          // A failed pull is reported to receivers as cmd 74 with null data, and the loop keeps
          // its schedule.
          receiverStore.dispatch(74, null);
        }

        @Override
        public void onTimeout() {
          // A timeout is only logged; the next scheduled pull sends the same sequence again.
          LogUtil.i("AFChannelPush2Pull", "push2Pull : onTimeout = %d", Thread.currentThread().getId());
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 下面这个函数，为拉聊天回包处理函数。如果回包中有真实聊天消息，那么需要处理
   */
  private void handlePullResponse(final pbpush2pull.PullMsgRsp msgRsp) {
    // A response whose channel_id differs, such as one for a room left before it arrived, is
    // dropped.
    if (channelId == msgRsp.channel_id.get()) {
      final int size = msgRsp.msg_info.get().size();
      long max_msg_seq = msgRsp.max_msg_seq.get();
      // The interval is taken before the sequence check, so even dropped repeats set the next
      // delay: a server value of 200 becomes 500 ms, while 3000 stays 3000.
      pullInterval = Math.max(msgRsp.pull_interval.get(), 500);
      // Only a strictly newer sequence is accepted: with lastMsgSeq at 10, a response of 12 is
      // dispatched and a response of 10 is dropped.
      if (max_msg_seq > lastMsgSeq) {
        LogUtil.i("AFChannelPush2Pull", "Push: message ok, max_msg_seq is %d",
            max_msg_seq);
        lastMsgSeq = max_msg_seq;
        maxMsgNum = msgRsp.max_msg_num.get();

        for (int i = 0; i < size; ++i) {
          // Messages are posted i * 20 ms apart, so three messages run at 0, 20 and 40 ms, in list
          // order.
          ThreadCenter.postDelayed(
              obtainTask(msgRsp.msg_info.get().get(i).msg_id.get(),
                  msgRsp.msg_info.get().get(i).msg_data.get().toByteArray()), i * 20);
        }
      } else {
        LogUtil.i("AFChannelPush2Pull",
            "Push: Drop message.Repeat or wrong max_msg_seq = %d", max_msg_seq);
      }
    } else {
      LogUtil.i("AFChannelPush2Pull",
          "Push: Drop message with stale roomId. Stale roomId = %d", msgRsp.channel_id.get());
    }
  }

  private PushTask obtainTask(int cmd, byte[] data) {
    if (poolTop == -1) {
      return new PushTask(cmd, data);
    } else {
      PushTask task = taskPool[poolTop];
      taskPool[poolTop] = null;
      poolTop--;

      task.cmd = cmd;
      task.data = data;
      return task;
    }
  }

  private boolean recycleTask(PushTask task) {
    // When the pool already holds 15 tasks, this task is not kept and false is returned.
    if (poolTop == taskPool.length - 1) {
      return false;
    } else {
      task.cmd = 0;
      task.data = null;

      poolTop++;
      taskPool[poolTop] = task;

      return true;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    receiverStore.clear();
    if (handler != null) {
      handler.removeCallbacks(pullRunnable);
    }
    PushPumpMgr.getInstance().unregisterCallback(PushType.PULL);
  }

  @Override
  public void onCreate(Context context) {
    super.onCreate(context);
    PushPumpMgr.getInstance().registerCallback(PushType.PULL, this);
  }

  /**
   * 收到推送后立即拉取消息。
   */
  @Override
  public void callback(int cmd, byte[] bussiness_data, Bundle extra) {
    LogUtil.i("AFChannelPush2Pull",
        "Received the push cmd to pull immediately:  cmd = %d", cmd);

    // Cancelling the queued run first makes the push restart the interval from now instead of
    // starting a second loop.
    if (handler != null) {
      handler.removeCallbacks(pullRunnable);
    }

    pullAndSchedule();
  }

  /**
   * 返回拉取聊天请求的间隔，不小于500ms。
   */
  public long getHeartbeatInterval() {
    return Math.max(pullInterval, 500);
  }

  private final class PushTask implements Runnable {

    int cmd;
    byte[] data;

    PushTask(int cmd, byte[] data) {
      this.cmd = cmd;
      this.data = data;
    }

    @Override
    public void run() {
      // Dispatch runs before recycling, so the task's cmd and data are used before recycleTask
      // clears them.
      receiverStore.dispatch(cmd, data);
      recycleTask(this);
    }
  }
}
