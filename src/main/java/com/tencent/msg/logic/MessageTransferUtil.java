/*
 * Converts an IM message into the app's ChatMessage model by scanning its elements in order. Text
 * elements fill a TextMessage. The first custom element that parses, or the first image element,
 * replaces the result and ends the scan. fillMessageBase copies the shared peer, time, id and
 * send-status fields into whichever model is chosen, and parseCustomElem turns a custom element's
 * UTF-8 JSON payload into a typed message.
 */
package com.tencent.msg.logic;

import com.tencent.component.core.log.LogUtil;
import com.tencent.msg.data.ChatMessage;
import com.tencent.msg.data.CustomMessage;
import com.tencent.msg.data.ImageMessage;
import com.tencent.msg.data.ReceiveOrderMessage;
import com.tencent.msg.data.TextMessage;
import com.tencent.now.im.proxy.IMCustomMsgElem;
import com.tencent.now.im.proxy.IMImageElem;
import com.tencent.now.im.proxy.IMMessage;
import com.tencent.now.im.proxy.IMMsgElem;
import com.tencent.now.im.proxy.IMTextMsgElem;

import org.json.JSONObject;

public class MessageTransferUtil {

    public static ChatMessage toChatMessage(IMMessage message) {
        ChatMessage msg;
        // Starts as a TextMessage, so a message with no recognised elements comes back as an empty
        // TextMessage whose base fields were never filled.
        msg = new TextMessage();
        for (IMMsgElem element : message.getElements()) {
            if (element instanceof IMTextMsgElem) {
                IMTextMsgElem e = (IMTextMsgElem) element;
                // Each text element fills the base fields again and calls setText in turn.
                fillMessageBase(msg, message);
                ((TextMessage) msg).setText(e.getText());
                continue;
            } else if (element instanceof IMCustomMsgElem) {
                LogUtil.log("MessageTransferUtil", "transfer --- current msg is TIMCustomElem");

                CustomMessage customMessage = parseCustomElem((IMCustomMsgElem) element);
                // A custom element that fails to parse or has an unknown type is skipped, and the
                // scan goes on to later elements.
                if (customMessage == null)
                    continue;
                fillMessageBase(customMessage, message);
                // Replacing msg here drops any TextMessage built from earlier text elements.
                msg = customMessage;
                break;
            } else if (element instanceof IMImageElem) { //Image elem
                ImageMessage imgMsg = new ImageMessage();
                fillMessageBase(imgMsg, message);
                imgMsg.imageUrl = ((IMImageElem) element).getPath();
                imgMsg.images = ((IMImageElem) element).getImages();
                msg = imgMsg;
                break;
            }
        }
        return msg;
    }

    /**
     * Copies shared fields. The receiver uid is the conversation's peer, and the sender uid holds
     * the IM message's unique id.
     */
    private static void fillMessageBase(ChatMessage msg, IMMessage message) {
        // The uid is the conversation peer's, also for messages this account sent.
        msg.setUid(message.getPeerUid());
        msg.setSelf(message.isSelfSent());
        msg.setTime(message.getTimestamp());
        msg.setMsgId(message.getMsgId());
        // 只保留 1、2 两种发送状态，其余记为 0
        int status = 0;
        if (message.getStatus() == 2) {
            status = 2;
        } else if (message.getStatus() == 1) {
            status = 1;
        }
        msg.setSendStatus(status);
    }


    private static CustomMessage parseCustomElem(IMCustomMsgElem element) {
        CustomMessage customMessage = null;
        byte[] contentByteArray = element.getData();
        try {
            // Empty data yields null; null data throws on length, which is caught below and also
            // yields null.
            if (contentByteArray.length == 0) {
                LogUtil.log("MessageTransferUtil",
                        "parseCustomElem --- data length is 0");
            } else {
                String jsonStr = new String(contentByteArray, "utf-8");
                LogUtil.log("MessageTransferUtil",
                        "parseCustomElem --- jsonStr = " + jsonStr);
                JSONObject json = new JSONObject(jsonStr);
                // getInt and getString throw when the key is missing, so a payload without type or
                // content is caught and returns null.
                int customType = json.getInt("type");
                String content = json.getString("content");
                LogUtil.log("MessageTransferUtil", "parseCustomElem --- type = "
                        + customType);


                // Only type 1 builds a message, and its content is itself a JSON string parsed
                // again; e.g. {"type":1,"content":"{\"text\":\"hi\"}"} gives a ReceiveOrderMessage
                // with text hi and custom type 1, while any other type returns null.
                switch (customType) {
                    case 1:
                        // 有人接单
                        JSONObject order = new JSONObject(content);
                        ReceiveOrderMessage receiveOrderMessage = new ReceiveOrderMessage();
                        receiveOrderMessage.text = order.optString("text");
                        customMessage = receiveOrderMessage;
                        break;

                }
                if (customMessage != null)
                    customMessage.setCustomType(customType);
            }

        } catch (Exception e) {
            LogUtil.logException("MessageTransferUtil", e);
        }
        return customMessage;
    }

}
