// Stand-in for the IM SDK's internal manager: the logged-in user's tinyid, identifier/tinyid
// lookups, and raw requests to the services behind the IM server (com.tencent.wns.backend.ImServer:
// "multivideo.app", "multivideo.info", or the command name given), answered on the main looper.
package com.tencent.timint;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.tencent.wns.backend.ImServer;
import com.tencent.wns.backend.World;

import java.util.ArrayList;
import java.util.List;

public class TIMIntManager {

  public static final String SERVICE_MULTI_VIDEO_APP = "multivideo.app";
  public static final String SERVICE_MULTI_VIDEO_INFO = "multivideo.info";

  private TIMIntManager() {
  }

  public static TIMIntManager getInstance() {
    return World.get(TIMIntManager.class);
  }

  /** The logged-in user's tinyid; 0 when nobody is logged in. */
  public long getTinyId() {
    String user = user();
    return user == null ? 0L : ImServer.get().tinyId(user);
  }

  /** A request to the multi-video app service; it answers at once, so the timeout never runs out. */
  public void requestMultiVideoApp(byte[] data, TIMValueCallBack<byte[]> callback, long timeout) {
    request(SERVICE_MULTI_VIDEO_APP, data, callback);
  }

  public void requestMultiVideoInfo(byte[] data, TIMValueCallBack<byte[]> callback) {
    request(SERVICE_MULTI_VIDEO_INFO, data, callback);
  }

  /** A request to the service of that name. */
  public void request(final String service, final byte[] data, final TIMValueCallBack<byte[]> callback) {
    World.network().post(new Runnable() {
      @Override
      public void run() {
        String user = user();
        if (user == null) {
          callback.onError(ImServer.ERR_NOT_LOGGED_IN, "not logged in");
          return;
        }
        ImServer.RawService handler = ImServer.get().service(service);
        if (handler == null) {
          callback.onError(ImServer.ERR_NO_SERVICE, "no service " + service);
          return;
        }
        byte[] answer;
        try {
          answer = handler.handle(user, data);
        } catch (RuntimeException e) {
          callback.onError(ImServer.ERR_SERVICE_FAILED, String.valueOf(e.getMessage()));
          return;
        }
        callback.onSuccess(answer);
      }
    });
  }

  public void requestQualityReport(int type, final byte[] data, final TIMCallBack callback) {
    World.network().post(new Runnable() {
      @Override
      public void run() {
        if (user() == null) {
          callback.onError(ImServer.ERR_NOT_LOGGED_IN, "not logged in");
          return;
        }
        ImServer.get().qualityReport(data);
        callback.onSuccess();
      }
    });
  }

  /** The users of these tinyids; unknown ones are left out. */
  public void tinyIdToUserId(final List<Long> tinyIds, final TIMValueCallBack<List<TIMUser>> callback) {
    World.network().post(new Runnable() {
      @Override
      public void run() {
        List<TIMUser> users = new ArrayList<TIMUser>();
        for (long tinyId : tinyIds) {
          String identifier = ImServer.get().identifier(tinyId);
          if (identifier != null) {
            users.add(user(identifier));
          }
        }
        callback.onSuccess(users);
      }
    });
  }

  public void userIdToTinyId(final List<String> identifiers, final TIMValueCallBack<List<TIMUser>> callback) {
    World.network().post(new Runnable() {
      @Override
      public void run() {
        List<TIMUser> users = new ArrayList<TIMUser>();
        for (String identifier : identifiers) {
          users.add(user(identifier));
        }
        callback.onSuccess(users);
      }
    });
  }

  private static TIMUser user(String identifier) {
    TIMUser user = new TIMUser();
    user.setIdentifier(identifier);
    user.setTinyId(ImServer.get().tinyId(identifier));
    return user;
  }

  private static String user() {
    return TIMManager.getInstance().getLoginUser();
  }
}
