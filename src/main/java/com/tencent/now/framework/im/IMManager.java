/*
 * Connects the Lcs client's IM callbacks to the app: once onCreate registers it, it receives
 * login, logout, chat-message and global-push bundles and turns them into runtime state, reports,
 * events and listener calls. A successful login fills a fresh IMUser and the account fields of the
 * current IMRuntime, and a successful logout replaces that runtime. Chat-message pushes go to
 * messagePushListeners, while global pushes stamped no earlier than the login are dispatched by
 * type through IMPushImpl. Each request method builds a Bundle, sends it as an LcsTask with
 * command 12, a per-operation module and a timeout of 30000, and turns the reply bundle into a
 * call on the caller's callback, while Lcs errors are only logged.
 */
package com.tencent.now.framework.im;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.LongSparseArray;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.ipc.OnLcsError;
import com.tencent.lcs.ipc.OnLcsRecv;
import com.tencent.lcs.module.im.OnIMListener;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.im.proxy.Conversation;
import com.tencent.now.im.proxy.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class IMManager implements RuntimeComponent, OnIMListener {

    /**
     * Replaced with a fresh instance on successful logout, so a reference obtained from
     * getIMRunTime before logout keeps the old user and account values.
     */
    private IMRuntime runtime = new IMRuntime();

    /**
     * Reads "status" to choose the branch. On failure, error_type picks the reports: types 2 and 4
     * include error_code, type 3 carries none, and any other type is only logged. An IMLoginEvent
     * is posted on every path, so subscribers learn of both outcomes.
     */
    @Override
    public void onLogin(Bundle bundle) {
        boolean isSuccess = bundle.getBoolean("status");
        if (isSuccess) {
            // A new IMUser is built on each successful login, so a repeated login replaces the
            // previous user instead of updating it.
            IMUser user = new IMUser();
            user.setUin(String.valueOf(bundle.getLong("uin")));
            user.setTinyId(bundle.getLong("tiny_id"));
            runtime.setUser(user);
            runtime.setAccountType(bundle.getInt("account_type"));
            runtime.setAppId(bundle.getInt("app_id"));
            runtime.setImEnv(bundle.getInt("im_env"));
        } else if (bundle.getInt("error_type") == 2) {
            new ReportTask().setModule("private_message")
                    .setAction("get_user_sig_fail")
                    .addInt("res1", bundle.getInt("error_code"))
                    .report();
            new RTReportTask().setAttrId(0x220b8a)
                    .setCmd(16385)
                    .setSubCmd(1)
                    .setErrorCode(bundle.getInt("error_code"))
                    .putString("desc", "pull usersig failed")
                    .report();
        } else if (bundle.getInt("error_type") == 3) {
            new ReportTask().setModule("private_message")
                    .setAction("get_user_sig_time_out")
                    .report();
            new RTReportTask().setAttrId(0x220b8a)
                    .setCmd(16385)
                    .setSubCmd(1)
                    .putString("desc", "pull usersig failed")
                    .report();
        } else if (bundle.getInt("error_type") == 4) {
            new ReportTask().setModule("private_message").setAction("login_fail")
                    .addInt("res1", bundle.getInt("error_code")).addString("res2", bundle.getString("error_msg")).report();

            new RTReportTask().setAttrId(0x220b8b)
                    .setCmd(61444)
                    .setErrorCode(bundle.getInt("error_code"))
                    .putString("desc", "login to private message server failed")
                    .report();
        }
        LogUtil.info("IMManager", "receive onLogin, isSuccess=" + isSuccess);
        IMLoginEvent event = new IMLoginEvent();
        event.succeeded = isSuccess;
        // These fields are read on success too, where an absent error_code gives 0 and an absent
        // error_msg gives null, per Bundle's defaults.
        event.errorCode = bundle.getInt("error_code");
        event.errorMsg = bundle.getString("error_msg");
        EventCenter.post(event);
    }

    @Override
    public void onLogout(Bundle bundle) {
        LogUtil.info("IMManager", "receive onLogout");
        boolean isSuccess = bundle.getBoolean("status");
        // A failed logout leaves the runtime, and with it the logged-in user, untouched.
        if (isSuccess) {
            this.runtime = new IMRuntime();
        }
    }

    @Override
    public void onMessagePush(Bundle bundle) {
        IMMessage imMsg = (IMMessage) bundle.getParcelable("data");
        int uidType = bundle.getInt("uid_type");
        LogUtil.info("IMManager", "recv msg push, uidType=" + uidType + "mImMsgPushListeners.size=" + this.messagePushListeners.size());
        // A missing "data" parcelable gives null and no listener is called; otherwise each
        // registered listener gets the message and uid_type synchronously, in registration order.
        if (imMsg != null) {
            for (OnIMListener.OnIMMessagePush msgPush : this.messagePushListeners) {
                msgPush.onMessage(imMsg, uidType);
            }
        }
    }

    @Override
    public void onGlobalPush(Bundle bundle) {
        // PUSH_TYPE falls back to -1 when absent and reaches IMPushImpl as an ordinary key; a
        // missing push_time_stamp reads as 0, below any positive login time, so such a push is
        // dropped.
        int type = bundle.getInt("PUSH_TYPE", -1);
        String content = bundle.getString("data");
        long pushTime = bundle.getLong("push_time_stamp");
        long lcs_time = bundle.getLong("login_elapsed_time_stamp");

        // server time at the moment of login, derived from the elapsed time since then
        long pushTimeStamp = TimeUtil.getServerCurTime() - (SystemClock.elapsedRealtime() - lcs_time);
        LogUtil.info("IMManager", "recv global push, pushTimeStampMs=" + pushTime + ",loginTimeStampMs=" + pushTimeStamp);
        // For example, with server time 1,000,000 ms, elapsedRealtime 50,000 and
        // login_elapsed_time_stamp 20,000, the login was 30,000 ms ago at server time 970,000; a
        // push stamped 969,000 is dropped and one stamped 971,000 is dispatched.
        if (isExpired(type, pushTime, pushTimeStamp)) {
            LogUtil.info("IMManager", "recv global push, but this push is expired, type=" + type);
            return;
        }
        LogUtil.debug("IMManager", "recv global push " + type + ", " + content);
        this.globalPushImpl.dispatchPush(type, content);
    }

    // a push sent before the current login is stale
    private boolean isExpired(int type, long pushTime, long loginTime) {
        // Equal times count as fresh; only a push stamped strictly before the login time is
        // dropped.
        boolean expired = pushTime < loginTime;
        return expired;
    }

    /**
     * The returned instance changes after a successful logout, so references held across a logout
     * go stale.
     */
    public IMRuntime getIMRunTime() {
        return this.runtime;
    }

    /**
     * Plain list in registration order; adding the same listener twice makes it receive each push
     * twice, and removal drops one occurrence found by equals.
     */
    private List<OnIMListener.OnIMMessagePush> messagePushListeners = new ArrayList<>();
    /**
     * Per-type registry for global pushes, fed by onGlobalPush only after the expiry check passes.
     */
    private IMPushImpl globalPushImpl = new IMPushImpl();

    /**
     * Registers this object as the Lcs client's IM listener; until this runs, no login, logout or
     * push callbacks reach it.
     */
    @Override
    public void onCreate(Context context) {
        LogUtil.info("IMManager", "onCreate, hashCode=" + hashCode());
        AppRuntime.getLcsClient().setIMListener(this);
    }

    /**
     * Clears the client's listener so it stops calling into this instance, while registered push
     * listeners stay in place.
     */
    @Override
    public void onDestroy() {
        LogUtil.info("IMManager", "onDestroy, hashCode=" + hashCode());
        AppRuntime.getLcsClient().setIMListener((OnIMListener) null);
    }

    /**
     * Sends an empty request bundle, whereas the overload below adds a friend_id array; both
     * deliver results through requestConversations.
     */
    public void loadConversations(final OnIMListener.OnLoadConversations callback) {
        requestConversations(new Bundle(), callback);
    }

    public void loadConversations(long[] friendIds, final OnIMListener.OnLoadConversations callback) {
        Bundle bundle = new Bundle();
        bundle.putLongArray("friend_id", friendIds);

        requestConversations(bundle, callback);
    }

    private void requestConversations(Bundle bundle, final OnIMListener.OnLoadConversations callback) {
        LogUtil.info("IMManager", "startLoadConversationTask request");

        // The module value is all that tells this request apart from the other command-12 requests
        // in this class.
        new LcsTask().setCmd(12).setModule(9).setRecvListener(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle bundle) {
                List<Conversation> conversations = bundle.getParcelableArrayList("data");
                // When the reply has no data list, CONVERSATION_SIZE (-1 if absent) is reported
                // and an empty list is used instead, so a received reply always reaches the
                // callback as a non-null list.
                if (conversations == null) {
                    int size = bundle.getInt("CONVERSATION_SIZE", -1);
                    LogUtil.info("IMManager", "startLoadConversationTask, conversations = null, size=" + size);

                    new ReportTask().setModule("imsdk").setTid("personal_live_liveroom_quality").setAction("im_conversation_result_null")
                            .addInt("obj1", size).report();

                    conversations = new ArrayList<>();
                }
                LogUtil.info("IMManager", "startLoadConversationTask response, size=" + conversations.size());
                if (callback != null) {
                    callback.onConversationsLoaded(conversations);
                }
            }
        }).setErrorListener(new OnLcsError()
        {
            // On an Lcs error only a log line is written and callback is never invoked, so the
            // caller gets no result for that request.
            @Override
            public void onError(int code, String msg) {
                LogUtil.info("IMManager", "startLoadConversationTask response, lcs error, code=" + code + ",msg=" + msg);
            }
        }).setTimeout(30000).send(bundle);
    }

    /**
     * num and friendId are forwarded without checks. The callback runs before the status check, so
     * it is also called on failure, with whatever the data list holds, possibly null.
     */
    public void loadChatMessage(int num, long friendId, final OnIMListener.OnLoadMessage callback) {
        LogUtil.info("IMManager", "loadChatMessage request, friendId=" + friendId + ",num=" + num);
        Bundle bundle = new Bundle();
        bundle.putInt("num", num);
        bundle.putLong("friend_id", friendId);
        new LcsTask().setCmd(12).setModule(10).setRecvListener(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle bundle) {
                boolean isSuccess = bundle.getBoolean("status");
                if (callback != null) {
                    ArrayList<IMMessage> data = bundle.getParcelableArrayList("data");
                    callback.onMessagesLoaded(data);
                }
                if (!isSuccess) {
                    LogUtil.info("IMManager", "loadChatMessage response error, errCode=" + bundle.getInt("error_code") + ",msg=" + bundle.getString("error_msg"));
                } else {
                    LogUtil.info("IMManager", "loadChatMessage response success");
                }
            }
        }).setErrorListener(new OnLcsError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.info("IMManager", "loadChatMessage response, lcs error, code=" + code + ",msg=" + msg);
            }
        }).setTimeout(30000).send(bundle);
    }

    /**
     * Success hands the callback the long stored under "data" in the reply, and failure calls
     * onFailed; both paths allow a null callback.
     */
    public void deleteConversation(long friendId, final OnIMListener.OnDelConversation callback) {
        LogUtil.info("IMManager", "deleteConversation request, friendId=" + friendId);
        Bundle bundle = new Bundle();
        bundle.putLong("friend_id", friendId);
        new LcsTask().setCmd(12).setModule(12).setRecvListener(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle bundle) {
                boolean isSuccess = bundle.getBoolean("status");
                if (isSuccess) {
                    if (callback != null) {
                        callback.onDeleted(bundle.getLong("data"));
                    }
                    LogUtil.info("IMManager", "deleteConversation response success");
                } else {
                    if (callback != null) {
                        callback.onFailed();
                    }
                    LogUtil.info("IMManager", "deleteConversation response, error, errCode=" + bundle.getInt("error_code") + ",msg=" + bundle.getString("error_msg"));
                }
            }
        }).setErrorListener(new OnLcsError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.info("IMManager", "deleteConversation response, lcs error, code=" + code + ",msg=" + msg);
            }
        }).setTimeout(30000).send(bundle);
    }

    /**
     * The message travels as a Parcelable; on failure the callback gets error_code, error_msg and
     * msg_id from the reply, which are 0 or null when absent.
     */
    public void sendMessage(long friendId, IMMessage message, final OnIMListener.OnSendMessage callback) {
        LogUtil.info("IMManager", "sendMessage, friendId = " + friendId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", message);
        bundle.putLong("friend_id", friendId);
        new LcsTask().setCmd(12).setModule(11).setRecvListener(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle bundle) {
                boolean isSuccess = bundle.getBoolean("status");
                if (isSuccess) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    LogUtil.info("IMManager", "sendMessage response, success");
                } else {
                    if (callback != null) {
                        callback.onFailed(bundle.getInt("error_code"), bundle.getString("error_msg"), bundle.getLong("msg_id"));
                    }
                    LogUtil.info("IMManager", "sendMessage response onFailed, code=" + bundle.getInt("error_code") + ", msg=" + bundle.getString("error_msg"));
                }
            }
        }).setErrorListener(new OnLcsError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.info("IMManager", "sendMessage response lcs error, code=" + code + ",msg=" + msg);
            }
        }).setTimeout(30000).send(bundle);
    }

    /**
     * Friend ids go under "data" rather than friend_id; the callback is called only on success,
     * and a failed reply is only logged.
     */
    public void setConversationRead(long[] friendIds, final OnIMListener.OnSetConversationRead callback) {
        LogUtil.info("IMManager", "setConversationRead request");
        Bundle bundle = new Bundle();
        bundle.putLongArray("data", friendIds);
        new LcsTask().setCmd(12).setModule(13).setRecvListener(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle bundle) {
                boolean isSuccess = bundle.getBoolean("status");
                if (isSuccess) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    LogUtil.info("IMManager", "setConversationRead response success");
                } else {
                    LogUtil.info("IMManager", "setConversationRead response, errorerrCode=" + bundle.getInt("error_code") + ",msg=" + bundle.getString("error_msg"));
                }
            }
        }).setErrorListener(new OnLcsError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.info("IMManager", "setConversationRead response, lcs error, code=" + code + ",msg=" + msg);
            }
        }).setTimeout(30000).send(bundle);
    }

    /**
     * Reuses the unfiltered conversation load and reduces it to a map from friend id to unread
     * count; if two conversations share a friend id, the later one wins. An empty list gives an
     * empty map, and an Lcs error gives no callback.
     */
    public void queryUnreadCount(final OnIMListener.OnQueryUnreadCount callback) {
        LogUtil.info("IMManager", "queryUnreadCount request");

        OnIMListener.OnLoadConversations listener = new OnIMListener.OnLoadConversations() {
            @Override
            public void onConversationsLoaded(List<Conversation> conversations) {
                LogUtil.info("IMManager", "queryUnreadCount response");
                LongSparseArray<Long> results = new LongSparseArray<>();
                if ((conversations != null) && (conversations.size() >= 0)) {
                    for (Conversation c : conversations) {
                        results.put(c.getFriendId(), c.getUnreadCount());
                    }
                }
                if (callback != null) {
                    callback.onResult(results);
                }
            }
        };
        loadConversations(listener);
    }

    /**
     * Same reduction as above, but over the conversations loaded for friendIds, and without the
     * log lines.
     */
    public void queryUnreadCount(long[] friendIds, final OnIMListener.OnQueryUnreadCount callback) {
        OnIMListener.OnLoadConversations listener = new OnIMListener.OnLoadConversations() {
            @Override
            public void onConversationsLoaded(List<Conversation> conversations) {
                LongSparseArray<Long> results = new LongSparseArray<>();
                if ((conversations != null) && (conversations.size() >= 0)) {
                    for (Conversation c : conversations) {
                        results.put(c.getFriendId(), c.getUnreadCount());
                    }
                }
                if (callback != null) {
                    callback.onResult(results);
                }
            }
        };
        loadConversations(friendIds, listener);
    }

    /**
     * Sends an empty bundle with module 17; the callback gets the "data" long array as read from
     * the reply, which is null if the reply has none.
     */
    public void queryServiceId(OnIMListener.OnQueryServiceId callback) {
        Bundle bundle = new Bundle();

        new LcsTask().setCmd(12).setModule(17).setRecvListener(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle bundle) {
                long[] serviceIds = bundle.getLongArray("data");
                if (callback != null) {
                    callback.onResult(serviceIds);
                }
            }
        }).setErrorListener(new OnLcsError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.info("IMManager", "code=" + code + ",msg=" + msg);
            }
        }).setTimeout(30000).send(bundle);
    }

    /**
     * messagePush must not be null, since toString is called on it before it is added.
     */
    public void addMessagePushListener(OnIMListener.OnIMMessagePush messagePush) {
        LogUtil.info("IMManager", "addMessagePushListener,messagePush=" + messagePush.toString());
        this.messagePushListeners.add(messagePush);
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeMessagePushListener(OnIMListener.OnIMMessagePush messagePush) {
        LogUtil.info("IMManager", "removeMessagePushListener,messagePush=" + messagePush.toString());
        this.messagePushListeners.remove(messagePush);
    }

    /**
     * A null listener is ignored by IMPushImpl, and the same listener may be registered under
     * several types.
     */
    public void addGlobalPushReceiver(int type, IMPushListener listener) {
        LogUtil.info("IMManager", "addPushReceiver, type=" + type);
        this.globalPushImpl.addListener(type, listener);
    }

    public void removeGlobalPushReceiver(int type, IMPushListener listener) {
        LogUtil.info("IMManager", "removePushReceiver, type=" + type);
        this.globalPushImpl.removeListener(type, listener);
    }
}
