/*
 * Declares the operations an IM backend exposes: login, logout and readiness, listener
 * registration, converting uins and names to ids, conversation and message access, and sending raw
 * or command-tagged byte data. Results come back asynchronously through the nested callback
 * interfaces. Most calls use CommonValueCallback, which reports either an error code with a
 * description or a typed value.
 */
package com.tencent.now.im.proxy;

import com.tencent.now.im.account.IMUser;

import java.util.ArrayList;

public interface IMInterface {

  /**
   * Extra login arguments are passed as untyped varargs. On success, the callback receives the
   * logged-in IMUser.
   */
  void login(CommonValueCallback<IMUser> callback, Object... params);

  void release();

  boolean isReady();

  void logout(CommonCallback callback);

  boolean isLoggedIn();

  void setUidResolver(IGetUidType callback);

  void setUserSigListener(IUserSigExpired callback);

  void setMessageListener(OnIMMessagePush callback);

  /**
   * Both transfer methods report through OnTransferId. On success it delivers parallel name and
   * uin arrays, and on failure an error code with a description.
   */
  void startTransfer(long[] uins, OnTransferId callback);

  void startTransferByName(String[] names, OnTransferId callback);

  void setReadyListener(OnIMReady callback);

  void setConnListener(OnIMConnListener callback);

  void setConversationsRead(long[] uins, CommonCallback callback);

  void getConversations(long[] uins, CommonValueCallback<ArrayList<Conversation>> callback);

  void sendMessage(long uid, IMMessage msg, OnSendMessage callback);

  void deleteConversation(long uid, CommonValueCallback<Long> callback);

  void fetchMessages(int count, long peer, CommonValueCallback<ArrayList<IMMessage>> callback);

  void getUnreadCounts(long[] uids, CommonValueCallback<long[]> callback);

  void sendData(int cmd, byte[] data, CommonValueCallback<byte[]> callback);

  void sendRawData(byte[] data, CommonValueCallback<byte[]> callback);

  /**
   * Same as sendRawData, but with a caller-chosen timeout value.
   */
  void sendRawDataWithTimeout(byte[] data, CommonValueCallback<byte[]> callback, long timeout);

  void sendCustomDataTo(String uins, byte[] data, CommonValueCallback<byte[]> callback);

  // --------------------------- common interface ---------------------------

  interface CommonCallback {

    void onComplete();
  }


  /**
   * Generic result callback used by most operations: onError receives a numeric code and a
   * description, and onSuccess receives the typed result.
   */
  interface CommonValueCallback<T> {

    void onError(int errCode, String desc);

    void onSuccess(T t);
  }

  // --------------------------- specific interface ---------------------------

  interface IGetUidType {

    /**
     * Lets the IM layer ask the app for the uid type of a given uid.
     */
    int getUidType(long uid);
  }

  interface IUserSigExpired {

    void onUserSigExpired();
  }

  interface OnIMMessagePush {

    void onMessageComing(IMMessage msg);
  }

  interface OnTransferId {

    void onTransferSuccess(String[] unames, long[] uins);

    void onTransferError(int errCode, String desc);
  }

  interface OnIMReady {

    void onReady();
  }

  interface OnSendMessage {

    void onSuccess();

    /**
     * The failure callback carries the uid the message was addressed to, so one listener can tell
     * apart failures for different peers.
     */
    void onFail(int errCode, String desc, long uid);
  }
}
