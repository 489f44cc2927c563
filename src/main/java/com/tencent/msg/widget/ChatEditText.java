/*
 * Plain EditText subclass with the three standard constructors; ChatBottomView looks up its
 * content edit box as this type.
 */
package com.tencent.msg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatEditText extends EditText {

  public ChatEditText(Context context) {
    super(context);
  }

  public ChatEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
