/*
 * Small chat UI helpers: capping unread counts for badges, rendering parsed rich text with inline
 * system face images into a TextView, and checking whether the top activity is still usable.
 */
package com.tencent.msg.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.hummer.HummerElement;
import com.tencent.now.framework.hummer.HummerMessage;
import com.tencent.now.framework.hummer.HummerStyle;
import com.tencent.now.framework.hummer.SysFaceElement;
import com.tencent.now.framework.hummer.SystemFaces;
import com.tencent.now.framework.hummer.TextElement;

public class MsgCommonUtils {

  public static String formatUnreadCount(long unreadCount) {
    // Counts up to 99 print as they are and larger ones as 99+; e.g. 100 gives 99+.
    if (unreadCount <= 99) {
      return String.valueOf(unreadCount);
    } else {
      return "99+";
    }
  }

  public static void renderHummerMessage(TextView textView, String text, int faceSize) {
    // Clears first, so empty or null text leaves the view blank rather than showing old content.
    textView.setText("");
    if (!TextUtils.isEmpty(text)) {
      HummerMessage hm = HummerMessage.parse(text);
      hm.setStyle(new HummerStyle());
      for (HummerElement e : hm.getElements()) {
        if (e instanceof TextElement) {
          textView.append(((TextElement) e).toString());
        } else if (e instanceof SysFaceElement) {
          // A space separates each face from whatever precedes it.
          textView.append(" ");
          SysFaceElement se = (SysFaceElement) e;
          int faceImgId = SystemFaces.getFaceResId(se.getFaceIndex());
          String ssStr = e.toString();
          final SpannableString ss = new SpannableString(ssStr);
          // When no resource matches (-1) or the drawable is null, the face's own text is appended
          // without an image.
          if (faceImgId != -1) {
            final Drawable drawable = textView.getContext().getResources().getDrawable(faceImgId);
            if (drawable != null) {
              drawable.setBounds(0, 0, faceSize, faceSize);
              final ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
              // 用表情图片替换对应文本
              ss.setSpan(span, 0, ssStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
          }
          textView.append(ss);
        }
      }
    }
  }

  public static boolean isActivityAlive() {
    Activity topActivity = AppRuntime.getActivityMgr().getTopAliveActivity();

    // 检测Activity状态
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return topActivity != null && !topActivity.isDestroyed();
    } else {
      return topActivity != null;
    }
  }
}
