/*
 * Stateless static helpers for order screens. They map game type codes to names, format
 * timestamps, durations and prices, open the dialer, copy text to the clipboard and build
 * highlighted spans. queryCurrentOrder hands a request to CsTask; when the reply's first order is
 * in one of four states, it posts an OrderStatusEvent through EventCenter. No helper keeps state
 * between calls.
 */
package com.tencent.nowgreenhand.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.tencent.base.Global;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.nowgreenhand.common.event.OrderStatusEvent;
import com.tencent.shangfen.SFCommonProto;
import com.tencent.shangfen.SFOrdersProto;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderUtils {

    /**
     * Codes 1 to 5 map to fixed names; any other code, including 0, returns an empty string rather
     * than null.
     */
    public static String getTypeName(int type) {
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "王者荣耀";
                break;
            case 2:
                typeName = "绝地求生";
                break;
            case 3:
                typeName = "全军出击";
                break;
            case 4:
                typeName = "刺激战场";
                break;
            case 5:
                typeName = "荒野行动";
                break;
        }
        return typeName;
    }

    public static String formatDateTime(long time) {
        String formatStr = "";
        try {
            // A new formatter is made per call, since SimpleDateFormat is not thread-safe. Input
            // is epoch milliseconds, and the device's default time zone applies.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
            formatStr = sdf.format(new Date(time));
        } catch (Exception e) {
            LogUtil.logException("OrderUtils", e);
        }
        return formatStr;
    }

    public static String formatDuration(long time) {
        // Input is milliseconds and leftover milliseconds are dropped: 125999 gives minute 2,
        // second 5, so "02:05". Minutes never roll into hours, so 3600000 gives "60:00".
        long minute = (time / 1000) / 60;
        long second = (time / 1000) % 60;

        String minuteStr = minute < 10 ? "0" + minute : minute + "";
        String secondStr = second < 10 ? "0" + second : second + "";

        return minuteStr + ":" + secondStr;
    }

    public static String formatPrice(long price) {
        // Price is in hundredths, and the pattern 0.0# keeps one or two decimals: 1999 gives
        // "19.99", 1500 gives "15.0" and 5 gives "0.05".
        DecimalFormat df = new DecimalFormat("0.0#");
        String prcieStr = df.format(price * 1.0f / 100f);
        return prcieStr;
    }

    public static void dialPhone(String phoneNumber) {
        // ACTION_DIAL only fills in the dialer and does not place the call. NEW_TASK is set
        // because the launch goes through Global rather than an Activity.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        Global.startActivity(intent);
    }

    /**
     * 处理赏粉文案中需要粉体特殊显示的内容
     * @param sp            文本
     * @param start         高亮文字的开始位置
     * @param length        高亮文字的长度
     * @param font          高亮文字的字号（单位dp）
     * @param highlightColor  高亮文字的颜色
     * @return 处理后的文本，文本为空时返回null
     */
    public static SpannableString buildHighlightText(String sp, int start, int length, int font, @ColorInt int highlightColor) {
        // Null or empty text returns null, and a font of zero or below falls back to 30 dp,
        // converted to pixels. Start 2 with length 3 styles characters 2 to 4; a start + length
        // beyond the text length makes setSpan throw.
        if (sp != null && !sp.equals("")) {
            if (font <= 0) {
                font = 30;
            }
            SpannableString mSpannableString = new SpannableString(sp);
            AbsoluteSizeSpan mTextSizeSpan = new AbsoluteSizeSpan(DeviceManager.dip2px(AppRuntime.getContext(), font));
            // The size span is inclusive-exclusive but the color span is inclusive-inclusive, so
            // text inserted at the range's end takes the color but not the size.
            mSpannableString.setSpan(mTextSizeSpan, start, start + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new ForegroundColorSpan(highlightColor), start, start + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return mSpannableString;
        }
        return null;
    }

    /**
     * 查询当前订单
     */
    public static void queryCurrentOrder() {
        SFOrdersProto.QueryCurrentOrderReq req = new SFOrdersProto.QueryCurrentOrderReq();
        // The request is built with no fields set and is given command 8193, sub-command 12. The
        // reply arrives later in onRecv, and failures go to the error callback, which only logs.
        new CsTask().setCmd(8193).setSubCmd(12)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        // 成功回调
                        SFOrdersProto.QueryCurrentOrderRsp rsp = new SFOrdersProto.QueryCurrentOrderRsp();

                        try {
                            rsp.mergeFrom(bytes);
                            LogUtil.logMessage("OrderUtils", "result " + rsp.result.get() + " size is " + rsp.orders.size());
                            // Handles only a zero result with at least one order, and reads just
                            // the first order.
                            if (rsp.result.get() == 0 && rsp.orders.size() > 0) {
                                SFOrdersProto.GameOrders orders = rsp.orders.get(0);
                                int orderStates = orders.state.get();
                                // An event is posted only for states 100, 102, 104 and 105; other
                                // states are only logged.
                                if (orderStates == 100
                                        || orderStates == 102
                                        || orderStates == 104
                                        || orderStates == 105) {
                                    EventCenter.post(new OrderStatusEvent(orderStates, orders));
                                }
                                LogUtil.logMessage("OrderUtils", "orderStates is " + orderStates + " orderid is " + orders.orderid.get().toStringUtf8() + " currentts is " + rsp.current_ts.get()
                                        + " tinyid is " + AppRuntime.getAccount().getTinyId());
                            }
                        } catch (Exception e) {
                            // Parse or field errors are caught and logged, so a bad reply posts
                            // nothing.
                            LogUtil.logException("", e);
                        }
                    }
                })
                .setErrorCallback((i, s) -> {
                    // 错误回调
                    LogUtil.logMessage("OrderUtils", "onError code " + i + " msg is" + s);
                })
                .setMessage(req);
    }

    public static String firstOptionText(List<SFCommonProto.Option> optionList) {
        // An empty list returns an empty string; a null list throws NullPointerException.
        if (optionList.isEmpty()) {
            return "";
        }
        return optionList.get(0).text.get();
    }

    public static void copyText(String copyStr) {
        // Replaces the system's primary clip with a plain-text clip labeled "Text".
        ClipboardManager clip = (ClipboardManager) Global.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clipData = ClipData.newPlainText("Text", copyStr);
        clip.setPrimaryClip(clipData);
    }
}
