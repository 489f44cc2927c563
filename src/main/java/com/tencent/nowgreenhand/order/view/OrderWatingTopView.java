/*
 * Builds the waiting panel: a one-shot countdown animation that hands off to a looping rotation
 * animation, an elapsed-time label refreshed each second, and a status line. bindOrder sets the
 * start time from the order, refreshes the label and starts the one-shot animation, and half a
 * second after it starts the text block scales in. The per-second timer runs only while
 * timerEnabled is true, and updateTimerState starts or stops it only when that flag differs from
 * timerRunning, so repeated enable or disable calls post no duplicate callbacks.
 */
package com.tencent.nowgreenhand.order.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.util.BebasTypefaceHelper;
import com.tencent.nowgreenhand.common.utils.OrderUtils;
import com.tencent.nowgreenhand.order.R;
import com.tencent.shangfen.SFOrdersProto.GameOrders;

public class OrderWatingTopView implements IOrderDetailView {
  private View rootView;

  private LottieAnimationView startCountdownAnim;

  private LottieAnimationView countdowningAnim;

  private TextView countdownText;

  private TextView statusDesc;

  private Context context;

  private long createTime;

  /**
   * timerEnabled is the wanted state and timerRunning the actual one; they start true and false,
   * so the first updateTimerState, from bindOrder or onResume, starts the timer.
   */
  private boolean timerEnabled;

  private boolean timerRunning;

  private LinearLayout textContainer;

  public OrderWatingTopView(Context context) {
    this.context = context;
    initViews();
  }

  private void initViews() {
    rootView =
        LayoutInflater.from(context).inflate(R.layout.fragment_orderdetail_waitingtop, null);
    // Starts hidden; the owning view makes it visible once an order is bound.
    rootView.setVisibility(View.INVISIBLE);
    // 倒计时动画
    startCountdownAnim = (LottieAnimationView) rootView.findViewById(R.id.order_game_startcountdown);
    countdowningAnim =
        (LottieAnimationView) rootView.findViewById(R.id.order_game_countdowning);
    // 倒计时文字
    textContainer = (LinearLayout) rootView.findViewById(R.id.order_game_textll);
    countdownText = (TextView) rootView.findViewById(R.id.order_game_countdown);
    BebasTypefaceHelper.applyTypeface(countdownText);
    statusDesc = (TextView) rootView.findViewById(R.id.order_game_statusdesc);
    timerEnabled = true;
    startCountdownAnim.setImageAssetsFolder("images/");
    startCountdownAnim.setAnimation("data.json");
    countdowningAnim.setImageAssetsFolder("rotateimages/");
    countdowningAnim.setAnimation("rotatedata.json");
    // The rotation loop starts at construction; when the one-shot animation ends it is shown and
    // played again.
    countdowningAnim.loop(true);
    countdowningAnim.playAnimation();
    startCountdownAnim.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Each start of the one-shot animation schedules the text block entrance 500 ms later.
        rootView.postDelayed(showAnimationTask, 500);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        startCountdownAnim.setVisibility(View.GONE);
        countdowningAnim.setVisibility(View.VISIBLE);
        countdowningAnim.playAnimation();
      }
    });
  }

  public void bindOrder(GameOrders gameOrders) {
    createTime = gameOrders.create_time.get();
    // createTime is in seconds and server time in milliseconds. An order created under 30 s ago is
    // treated as created now, so the label starts at zero; one created 45 s ago shows 45 s.
    if((TimeUtil.getServerCurTime() - createTime * 1000) < 30 * 1000) {
      createTime = TimeUtil.getServerCurTime() / 1000;
    }
    LogUtil.i("OrderWatingTopView","gameOrder mCreateTime is " + createTime + " gameOrder modifytime is " + gameOrders.modify_time.get());
    updateCountdown();
    updateTimerState();
    // Set after updateCountdown, so for orders past 120 s this text replaces the busy message
    // until the next tick restores it about a second later.
    statusDesc.setText(gameOrders.waiting_msg.get());
    startCountdownAnim.playAnimation();
  }

  private void updateCountdown() {
    // Past 120 s elapsed, every refresh puts the busy message back in the status line.
    if(TimeUtil.getServerCurTime() - createTime * 1000 > 120 * 1000) {
      statusDesc.setText("当前订单火爆，请耐心等待");
    }
    countdownText.setText(OrderUtils.formatDuration(TimeUtil.getServerCurTime() - createTime * 1000));
  }

  public void onPause() {
    timerEnabled = false;
    updateTimerState();
  }

  public void onStop() {
    timerEnabled = false;
    updateTimerState();
  }

  public void onResume() {
    timerEnabled = true;
    updateTimerState();
  }

  private void updateTimerState() {
    boolean enabled = timerEnabled;
    if (enabled != timerRunning) {
      if (enabled) {
        updateCountdown();
        rootView.postDelayed(timerTask, 1000);
      } else {
        rootView.removeCallbacks(timerTask);
      }
      timerRunning = enabled;
    }
  }

  /**
   * Reposts itself each second while running; removeCallbacks cancels a pending post, and the
   * timerRunning check stops a run that was already dequeued.
   */
  private final Runnable timerTask = new Runnable() {
    @Override
    public void run() {
      if (timerRunning) {
        updateCountdown();
        rootView.postDelayed(timerTask, 1000);
      }
    }
  };

  public View getRootView() {
    return rootView;
  }

  public void setVisibility(int visibility) {
    rootView.setVisibility(visibility);
  }

  private final Runnable showAnimationTask = new Runnable() {
    @Override
    public void run() {
      AnimatorSet animatorSet = new AnimatorSet();
      // The text block shrinks from three times its size to normal while fading in over 300 ms,
      // and is made visible as the animation starts.
      animatorSet.playTogether(ObjectAnimator.ofFloat(textContainer, "scaleX", 3.f, 1.f),
          ObjectAnimator.ofFloat(textContainer, "scaleY", 3.f, 1.f),
          ObjectAnimator.ofFloat(textContainer, "alpha", 0.f, 1.f));
      animatorSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          textContainer.setVisibility(View.VISIBLE);
        }
      });
      animatorSet.setDuration(300);
      animatorSet.start();
    }
  };
}
