/*
 * List view that reports a tap on the list as a whole. It records the touch-down and touch-up
 * points, and on ACTION_UP calls the click listener when the two lie within the touch slop. The
 * parent list then handles the event as usual.
 */
package com.tencent.msg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;

public class ChatListView extends LiteLiveListView {
  public interface OnClickListener {
    void onItemClick(View view);
  }

  private float downX = 0.0f;
  private float downY = 0.0f;
  private float upX = 0.0f;
  private float upY = 0.0f;

  public ChatListView(Context context) {
    super(context);
  }

  public ChatListView(Context context, AttributeSet attr) {
    super(context, attr);
  }

  public ChatListView(Context context, AttributeSet attr, int defStyle) {
    super(context, attr, defStyle);
  }

  private OnClickListener clickListener;

  public void setOnClickListener(OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
      case MotionEvent.ACTION_UP:
        upX = event.getX();
        upY = event.getY();
        break;
    }

    if (event.getAction() == MotionEvent.ACTION_UP) {
      int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
      // Squared distances avoid a square root. With a slop of 8 px, a 3 by 4 px move gives 25 <=
      // 64 and counts as a click, while a 6 by 7 move gives 85 and does not.
      boolean isClick = (touchSlop * touchSlop
          >= (upX - downX) * (upX - downX) + (upY - downY) * (upY - downY));
      if (isClick) {
        if (clickListener != null) {
          clickListener.onItemClick(this);
        }
      }
    }
    return super.onTouchEvent(event);
  }
}
