package com.tencent.lcs.module.im;

import android.os.Bundle;
import android.util.LongSparseArray;

import com.tencent.now.im.proxy.Conversation;
import com.tencent.now.im.proxy.IMMessage;

import java.util.List;

/**
 * IM pushes IMCenter sends to the client as IM_CMD 1 (login), 2 (logout), 15 (a stored message)
 * and 16 (a global push), and the callbacks of the client's IM requests.
 */
public interface OnIMListener {

    void onLogin(Bundle bundle);

    void onLogout(Bundle bundle);

    void onMessagePush(Bundle bundle);

    void onGlobalPush(Bundle bundle);

    interface OnIMMessagePush {
        void onMessage(IMMessage message, int uidType);
    }

    interface OnLoadConversations {
        void onConversationsLoaded(List<Conversation> conversations);
    }

    interface OnLoadMessage {
        void onMessagesLoaded(List<IMMessage> messages);
    }

    interface OnDelConversation {
        void onDeleted(long seq);

        void onFailed();
    }

    interface OnSendMessage {
        void onSuccess();

        void onFailed(int code, String msg, long msgId);
    }

    interface OnSetConversationRead {
        void onSuccess();
    }

    interface OnQueryUnreadCount {
        void onResult(LongSparseArray<Long> unreadCounts);
    }

    interface OnQueryServiceId {
        void onResult(long[] serviceIds);
    }
}
