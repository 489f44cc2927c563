/*
 * Converts messages from the com.tencent IM SDK into the app's own IMMessage model. convertMessage
 * copies the id, time, sender flag, peer and status, then translates text, custom and image
 * elements one by one. It relies on parseUin to turn the SDK's string peer key into a long. Both
 * methods are static and keep no state.
 */
package com.tencent.now.im.util;

import android.text.TextUtils;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.im.proxy.IMCustomMsgElem;
import com.tencent.now.im.proxy.IMImage;
import com.tencent.now.im.proxy.IMImageElem;
import com.tencent.now.im.proxy.IMMessage;
import com.tencent.now.im.proxy.IMTextMsgElem;

import java.util.ArrayList;
import java.util.List;

/**
 * IM 相关的工具类
 */
public class IMUtils
{
    /**
     * 返回IM消息的来往方的帐号，把String型的转为long型，若转换失败，返回0
     */
    public static long parseUin(String str)
    {
        // 0 is the fallback for null, empty or unparsable input, so callers cannot tell a bad id
        // from a real 0; for example "abc" or "99999999999999999999" (beyond long range) both
        // return 0.
        long uin = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                // Long.valueOf throws NumberFormatException on non-numeric or overflowing text;
                // the broad catch below logs it and keeps uin at 0, so nothing propagates to the
                // caller.
                uin = Long.valueOf(str);
            } catch (Exception e) {
                LogUtil.e("IMUtils", "covertToLong, wrong uin =" + str + e.toString());
            }
        }
        return uin;
    }

    /**
     * 转换成自己封装的IMMessage对象
     */
    public static IMMessage convertMessage(TIMMessage message)
    {
        IMMessage imMessage = new IMMessage();
        imMessage.setMsgId(message.getMsgUniqueId());
        imMessage.setTimestamp(message.timestamp());
        imMessage.setSelfSent(message.isSelf());
        //  SDK返回对方peer的key，返回的是String格式
        imMessage.setPeerUid(parseUin(message.getConversation().getPeer()));
        // 1: 发送失败, 2: 发送中, 0: 正常
        imMessage.setStatus(message.status() == TIMMessageStatus.SendFail ? 1
                : (message.status() == TIMMessageStatus.Sending ? 2 : 0));

        // Elements are visited in SDK order, so the IMMessage keeps the same element order;
        // elements of any type other than Text, Custom and Image are dropped without a
        // placeholder.
        for(int i= 0 ; i < message.getElementCount() ; i++){
            TIMElem elem = message.getElement(i);
            if(elem.getType() == TIMElemType.Text){
                IMTextMsgElem textMsgElem = new IMTextMsgElem();
                textMsgElem.setText(((TIMTextElem)elem).getText());
                imMessage.addElement(textMsgElem);
            }else if(elem.getType() == TIMElemType.Custom){
                IMCustomMsgElem customMsgElem = new IMCustomMsgElem();
                // The custom payload bytes are passed through untouched; interpreting them is left
                // to whoever reads IMCustomMsgElem.
                byte[] data = ((TIMCustomElem)elem).getData();
                customMsgElem.setData(data);
                imMessage.addElement(customMsgElem);
            }else if(elem.getType() == TIMElemType.Image){
                IMImageElem imageElem = new IMImageElem();
                imageElem.setPath(((TIMImageElem)elem).getPath());
                List<TIMImage> tiList = ((TIMImageElem)elem).getImageList();
                ArrayList<IMImage> list = new ArrayList<IMImage>();
                // A null or empty SDK image list still yields an empty list, so setImages never
                // receives null.
                if(tiList!=null&&tiList.size()>0){
                    for(TIMImage timgi : tiList){
                        IMImage img = new IMImage();
                        img.uuid = timgi.getUuid();
                        img.url = timgi.getUrl();
                        img.width = timgi.getWidth();
                        img.height = timgi.getHeight();
                        // 0: 原图, 2: 大图, 1: 缩略图
                        if(timgi.getType() == TIMImageType.Original){
                            img.type = 0;
                        }else if(timgi.getType() == TIMImageType.Large){
                            img.type = 2;
                        }else if(timgi.getType() == TIMImageType.Thumb){
                            img.type = 1;
                        }
                        img.size = timgi.getSize();
                        list.add(img);
                    }
                }
                imageElem.setImages(list);

                imMessage.addElement(imageElem);
            }
        }
        return imMessage;
    }
}
