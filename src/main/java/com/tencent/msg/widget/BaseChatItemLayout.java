/*
 * Lays out one private-message row as a RelativeLayout: a centred timestamp, an avatar, the
 * message content, and a sending or failed indicator. These children are created lazily and kept
 * for reuse. Fixed ids tie them together, with the avatar and content below the timestamp, the
 * content beside the avatar and the indicator beside the content. The owner flag picks left or
 * right placement, so callers set it before setHeadIcon, setItemContentView and
 * setMessageStatusView.
 */
package com.tencent.msg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.component.widget.CircleImageView;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.msg.R;
import com.tencent.msg.utils.DateUtils;

/**
 * 在私信列表中，对应一个 item，时间戳是否需要显示而头像通常始终显示，失败按钮通常和内容紧贴，消息内容可能会有多种，考虑到状态管理和点击事件，应该设置好内容对应的
 * View
 */
public class BaseChatItemLayout extends RelativeLayout {

  private TextView timeStampView;
  private ImageView headView;
  private View contentView;
  private LottieAnimationView loadingView;  // 发送中的状态图
  private ImageView resendView;  // 重新发送图

  /**
   * True places the avatar on the right and the content to its left; it is read by the placement
   * methods and not applied on its own.
   */
  private boolean isOwner;

  public BaseChatItemLayout(Context context) {
    super(context);
  }

  public BaseChatItemLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseChatItemLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * 设置是否是自己发的消息
   */
  public void setIsOwner(boolean isOwner) {
    this.isOwner = isOwner;
  }

  /**
   * 设置时间戳是否显示，根据 switchOn 和 time 来判断
   * @param switchOn 是否可以显示
   * @param time 时间
   */
  public void setTimeStap(boolean switchOn, long time) {
    // Time is in seconds and is multiplied by 1000 for formatMessageTime, which takes
    // milliseconds; a zero time also hides the row.
    if (switchOn && time > 0) {
      if (timeStampView == null) {
        timeStampView = new TextView(getContext());
        // The avatar and content anchor BELOW this id.
        timeStampView.setId(R.id.private_message_timestamp_id);
        int px14 = dipToPx(getContext(), 14f);
        timeStampView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeStampView.setTextColor(0xff777777);
        timeStampView.setPadding(px14, 0, px14, 0);
        timeStampView.setGravity(Gravity.CENTER);
        LayoutParams rlp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.topMargin = DeviceManager.dip2px(getContext(), 14f);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(timeStampView, rlp);
      }
      timeStampView.setText(DateUtils.formatMessageTime(time * 1000));
      timeStampView.setVisibility(VISIBLE);
    } else {
      if (timeStampView != null) {
        timeStampView.setVisibility(GONE);
      }
    }
  }


  public void setHeadIcon() {
    if (headView == null) {
      headView = new CircleImageView(getContext());
      headView.setId(R.id.private_message_headview_id);
      int size = dipToPx(getContext(), 40f);
      LayoutParams rlp = new LayoutParams(size, size);
      rlp.topMargin = dipToPx(getContext(), 15f);
      rlp.addRule(RelativeLayout.BELOW, R.id.private_message_timestamp_id);
      addView(headView, rlp);
    }
    // Rules are reset on each call because a recycled row may have been laid out for the other
    // side; addRule with 0 clears the opposite alignment.
    LayoutParams lp = (LayoutParams) headView.getLayoutParams();
    if (isOwner) {
      lp.addRule(ALIGN_PARENT_RIGHT);
      lp.addRule(ALIGN_PARENT_LEFT, 0);
      lp.rightMargin = dipToPx(getContext(), 10f);
      lp.leftMargin = 0;
    } else {
      lp.addRule(ALIGN_PARENT_LEFT);
      lp.addRule(ALIGN_PARENT_RIGHT, 0);
      lp.leftMargin = dipToPx(getContext(), 10f);
      lp.rightMargin = 0;
    }
  }

  /**
   * 用于设置消息内容及相关操作
   */
  public void setItemContentView(View v) {
    // Only a different view is re-added; the same instance keeps its params and just gets its side
    // rules refreshed.
    if (contentView != v) {
      removeView(contentView);
      addView(v);
      contentView = v;
      contentView.setId(R.id.private_message_contentview_id);
      // addView gives the child RelativeLayout params, so this cast holds.
      LayoutParams contentParams = (LayoutParams) contentView.getLayoutParams();
      contentParams.topMargin = dipToPx(getContext(), 15f);
      contentParams.addRule(BELOW, R.id.private_message_timestamp_id);
    }
    LayoutParams contentParams = (LayoutParams) contentView.getLayoutParams();
    if (isOwner) {
      // Content sits toward the avatar: left of it for own messages and right of it otherwise,
      // with the opposite rule cleared.
      contentParams.addRule(LEFT_OF, R.id.private_message_headview_id);
      contentParams.addRule(RIGHT_OF, 0);
    } else {
      contentParams.addRule(RIGHT_OF, R.id.private_message_headview_id);
      contentParams.addRule(LEFT_OF, 0);
    }
  }


  // status: 0 发送成功，1 发送失败，2 发送中
  public void setMessageStatusView(int status) {
    // The indicator views are built only on first need; a status outside 0 to 2 creates nothing
    // and changes nothing.
    if (status == 2 && loadingView == null) {
      loadingView = new LottieAnimationView(getContext());
      loadingView.setAnimation("loading_anim.json");
      int size = dipToPx(getContext(), 20f);
      LayoutParams resendParams = new LayoutParams(size, size);
      if (isOwner) {
        resendParams.addRule(LEFT_OF, R.id.private_message_contentview_id);
        resendParams.addRule(RIGHT_OF, 0);
      } else {
        resendParams.addRule(RIGHT_OF, R.id.private_message_contentview_id);
        resendParams.addRule(LEFT_OF, 0);
      }
      // Placed beside the content on the side away from the avatar, 10dp above the content's
      // bottom edge.
      resendParams.addRule(CENTER_VERTICAL, R.id.private_message_contentview_id);
      resendParams.addRule(ALIGN_BOTTOM, R.id.private_message_contentview_id);
      resendParams.bottomMargin = dipToPx(getContext(), 10f);
      addView(loadingView, resendParams);
    }
    if (status == 1 && resendView == null) {
      resendView = new ImageView(getContext());
      resendView.setImageResource(R.drawable.pm_failed);
      resendView.setId(R.id.private_message_resend_id);
      int size = dipToPx(getContext(), 20f);
      LayoutParams resendParams = new LayoutParams(size, size);
      if (isOwner) {
        resendParams.addRule(LEFT_OF, R.id.private_message_contentview_id);
        resendParams.addRule(RIGHT_OF, 0);
      } else {
        resendParams.addRule(RIGHT_OF, R.id.private_message_contentview_id);
        resendParams.addRule(LEFT_OF, 0);
      }
      resendParams.addRule(CENTER_VERTICAL, R.id.private_message_contentview_id);
      resendParams.addRule(ALIGN_BOTTOM, R.id.private_message_contentview_id);
      resendParams.bottomMargin = dipToPx(getContext(), 10f);
      addView(resendView, resendParams);
    }
    // Cases 1 and 2 rely on the creation steps above having built the view they show; the loading
    // animation is cancelled whenever it is hidden.
    switch (status) {
      case 0:
        if (loadingView != null) {
          loadingView.cancelAnimation();
          loadingView.setVisibility(GONE);
        }
        if (resendView != null) {
          resendView.setVisibility(GONE);
        }
        break;
      case 1:
        resendView.setVisibility(VISIBLE);
        if (loadingView != null) {
          loadingView.cancelAnimation();
          loadingView.setVisibility(GONE);
        }
        break;
      case 2:
        loadingView.setVisibility(VISIBLE);
        loadingView.playAnimation();
        if (resendView != null) {
          resendView.setVisibility(GONE);
        }
        break;
    }
  }

  /**
   * Rounds to the nearest pixel; e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.
   */
  public static int dipToPx(Context ctx, float dpValue) {
    return (int) (dpValue * ctx.getResources().getDisplayMetrics().density + 0.5f);
  }

  /**
   * Null until setHeadIcon has run.
   */
  public ImageView getHeadView() {
    return headView;
  }

  /**
   * Null until setItemContentView has run, so getView calls that before wiring clicks.
   */
  public View getContentView() {
    return contentView;
  }

  /**
   * Null until a failed status has been shown on this row.
   */
  public View getResendView() {
    return resendView;
  }
}
