/*
 * Describes one command request and either sends it over LCS as a bundle or, while the user is
 * logged out and cmd is not 0x7001, hands it to CsCacheMgr. Setters return this for chaining and
 * must come before send or setMessage, because those read cmd, subCmd, codec and strCmd at that
 * moment. Biz result 0 goes to the receive callback and 1 to the timeout callback. Result 2 and
 * LCS errors lead to a retry while retryCount is above zero, otherwise to the error callback.
 */
package com.tencent.now.framework.channel;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.ipc.LcsHelper;
import com.tencent.lcs.ipc.OnLcsError;
import com.tencent.lcs.ipc.OnLcsRecv;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.now.app.AppRuntime;

public class CsTask {
  public int cmd = 0;
  public int subCmd = 0;
  public String strCmd;
  public byte[] data = null;
  public OnCsRecv recvCallback = null;
  public OnCsError errorCallback = null;
  public OnCsTimeout timeoutCallback = null;
  public long startTime = 0;
  /**
   * Each failure with a positive count resends and decrements the count; starting from 2, the
   * third failure reaches errorCallback.
   */
  public int retryCount = 0;
  public int codec = 0;

  @Deprecated
  public CsTask setStrCmd(String strCmd) {
    this.strCmd = strCmd;
    return this;
  }

  public CsTask setCmd(int cmd) {
    this.cmd = cmd;
    return this;
  }

  public CsTask setSubCmd(int subCmd) {
    this.subCmd = subCmd;
    return this;
  }

  public CsTask setRecvCallback(OnCsRecv recvCallback) {
    this.recvCallback = recvCallback;
    return this;
  }

  public CsTask setTimeoutCallback(OnCsTimeout timeoutCallback) {
    this.timeoutCallback = timeoutCallback;
    return this;
  }

  public CsTask setErrorCallback(OnCsError errorCallback) {
    this.errorCallback = errorCallback;
    return this;
  }

  public CsTask setMessage(MessageMicro message) {
    if (message != null) {
      // A null message sends nothing.
      send(message.toByteArray());
    }
    return this;
  }

  public CsTask send(byte[] data) {
    this.data = data;

    // 未登录时先缓存，登录后重发
    if (AppRuntime.getLoginManager().isLoggedIn() || cmd == 0x7001) {
      // lcs
      Bundle bundle = new Bundle();
      bundle.putInt("KEY_CHANNEL_CMD", cmd);
      bundle.putInt("KEY_CHANNEL_SUBCMD", subCmd);
      bundle.putInt("KEY_CHANNEL_CODEC", codec);

      if (strCmd != null) {
        bundle.putString("KEY_CHANNEL_STR_CMD", strCmd);
      }

      bundle.putByteArray("KEY_CHANNEL_DATA", data);
      // The LcsTask is created and sent while this log argument is built; the logged text is its
      // request tag followed by the hex cmd and subcmd.
      LogUtil.i(
      "cs_log", new LcsTask().setCmd(3).setErrorListener(new OnLcsError() {
                @Override
                public void onError(int code, String msg) {
                  if (retryCount > 0) {
                    retryCount--;
                    LogUtil.e("cstask", "e retry " + retryCount + ", cmd " + cmd + "/" + subCmd);
                    // resend goes through send again, so a retry made while logged out is cached
                    // rather than sent.
                    resend();
                  } else {
                    if (errorCallback != null)
                      errorCallback.onError(code, msg);
                  }
                }
              }).setRecvListener(new OnLcsRecv() {
                @Override
                public void onRecv(Bundle recvBundle) {
                  // 返回结果
                  switch (LcsHelper.getBizResult(recvBundle)) {
                    case 0:
                      if (recvCallback != null) {
                        recvCallback.onRecv(LcsHelper.getBizData(recvBundle));
                      }
                      break;

                    case 1:
                      if (timeoutCallback != null) {
                        timeoutCallback.onTimeout();
                      }
                      break;

                    case 2:
                      if (retryCount > 0) {
                        retryCount--;
                        LogUtil.e("cstask",
                            "r retry " + retryCount + ", cmd " + cmd + "/" + subCmd);
                        resend();
                      } else {
                        if (errorCallback != null) {
                          errorCallback.onError(LcsHelper.getBizErrCode(recvBundle),
                              LcsHelper.getBizErrMsg(recvBundle));
                        }
                      }
                      break;

                    // Any other biz result calls no callback.
                    default:
                      break;
                  }
                }
              }).send(bundle).request.tag + "send 0x" + Integer.toHexString(cmd)
          + " 0x" + Integer.toHexString(subCmd));


    } else {
      // The same task object is cached and later resent with its stored data.
      AppRuntime.getComponent(CsCacheMgr.class).addCache(this);
    }

    return this;
  }

  /**
   * Every callback site checks for null, so after this call a late response or error is ignored.
   */
  public void clearCallbacks() {
    recvCallback = null;
    errorCallback = null;
    timeoutCallback = null;
  }

  public void resend() {
    send(data);
  }

  public CsTask setCodec(boolean codec) {
    // Only 1 or 0 is stored, and that value is what goes into the bundle as KEY_CHANNEL_CODEC.
    this.codec = codec ? 1 : 0;
    return this;
  }
}
