/*
 * Drives an order detail screen by stacking a waiting panel and a detail panel in one top
 * container and switching between them by the order's numeric state, while a bottom panel and a
 * shared order manager are rebound on each state change. New order data comes in through the
 * constructor or setter followed by refreshView, or through posted status events with states 100,
 * 102 or 104, which replace the held order and redraw. Cancel and complete results come back
 * through a listener set on the manager, and successes post status events 101 and 103. Lifecycle
 * calls are forwarded to the waiting panel, and onDestroy drops event handlers and destroys the
 * manager.
 */
package com.tencent.nowgreenhand.order.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.ui.MToast;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.profilecard.devinfo.DevInfoView;
import com.tencent.nowgreenhand.common.event.OrderStatusEvent;
import com.tencent.nowgreenhand.dialog.OrderResultDialog;
import com.tencent.nowgreenhand.order.R;
import com.tencent.nowgreenhand.order.logic.OrderDetailMgr;
import com.tencent.shangfen.SFOrdersProto.GameOrders;
import com.tencent.shangfen.SFOrdersProto.HatchetInfo;

public class OrderDetailView {
  /**
   * -1 means no state seen yet; refreshView fills previousState only once a real state has been
   * recorded, so that the 100 to 102 transition can be detected.
   */
  private int currentState = -1;

  private int previousState = -1;

  private Context context;

  private View rootView;

  private OrderWatingTopView watingTopView;

  private FrameLayout topContainer;

  private OrderDetailTopView topView;

  private OrderDetailBottomView bottomView;

  private GameOrders gameOrders;

  private OrderDetailMgr orderMgr;

  private Eventor eventor;

  /**
   * Builds the panels and registers the event handler but draws nothing; a caller must still call
   * refreshView.
   */
  public OrderDetailView(View rootView, Context context, GameOrders gameOrders) {
    this.context = context;
    initViews(rootView);
    this.gameOrders = gameOrders;
  }

  private void initViews(View rootView) {
    bottomView = new OrderDetailBottomView(rootView, context);
    topContainer = (FrameLayout) rootView.findViewById(R.id.order_topview);
    orderMgr = OrderDetailMgr.getInstance();
    watingTopView = new OrderWatingTopView(context);
    topView = new OrderDetailTopView(context);
    this.rootView = rootView;
    registerEventListener();
  }

  private void registerEventListener() {
    // Both panels share one FrameLayout and overlap, so visibility decides which one shows; the
    // waiting panel is added last and draws on top.
    topContainer.removeAllViews();
    topContainer.addView(topView.getRootView());
    topContainer.addView(watingTopView.getRootView());
    eventor = new Eventor();
    eventor.addOnEvent(new OnEvent<OrderStatusEvent>() {
      @Override
      public void onEvent(OrderStatusEvent event) {
        // States 100, 102 and 104 replace the order and redraw. Other posted states, including the
        // 101 and 103 this class posts itself, are ignored here.
        if (event.state == 100
            || event.state == 102
            || event.state == 104) {
          gameOrders = event.orders;
          refreshView();
          LogUtil.i("OrderDetailView", "OrderStatusEvent initData");
        }
      }
    });
  }

  public void refreshView() {
    if (gameOrders != null) {
      LogUtil.i("OrderDetailView", "initData");
      int newState = gameOrders.state.get();
      // Calls with an unchanged state do nothing, so an event carrying new data with the same
      // state replaces gameOrders without rebinding anything.
      if (currentState != newState) { // initView
        if (currentState == -1) {
          currentState = newState;
        } else {
          previousState = currentState;
          currentState = newState;
        }

        // Example: a first refresh at 100 leaves previousState at -1 and shows the waiting panel;
        // a later 102 sets previousState 100 and currentState 102, so the complete animation
        // plays. Reaching 102 straight from -1 takes the plain else branch.
        if (currentState == 102
            && previousState == 100) {
          topView.bindGameOrders(gameOrders);
          playCompleteAnimation();
        } else if (newState == 100) {
          // Posted so the sizing runs after layout, when rootView and the bottom panel report real
          // heights.
          watingTopView.getRootView().post(new Runnable() {
            @Override
            public void run() {
              // Available height is the root minus the bottom detail and 50dp of margins. Example:
              // 300dp available gives factor 0.8, a 300dp panel, 280dp animations and text sizes
              // cut by the int casts to 43 and 9.
              int height = rootView.getHeight() - bottomView.getBottomDetailHeight()
                  - DeviceManager.dip2px(40) - DeviceManager.dip2px(10);
              if (height < DeviceManager.dip2px(375)) {
                float factor = height * 1.f / (DeviceManager.dip2px(375) * 1.f);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) watingTopView.getRootView().getLayoutParams();
                lp.height = (int) (DeviceManager.dip2px(375) * factor);
                watingTopView.getRootView().setLayoutParams(lp);
                View view = rootView.findViewById(R.id.order_game_startcountdown);
                lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                lp.height = (int) (DeviceManager.dip2px(350) * factor);
                view.setLayoutParams(lp);
                view = rootView.findViewById(R.id.order_game_countdowning);
                lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                lp.height = (int) (DeviceManager.dip2px(350) * factor);
                view.setLayoutParams(lp);
                TextView tv = (TextView) rootView.findViewById(R.id.order_game_countdown);
                tv.setTextSize((int) (54 * factor));
                tv = (TextView) rootView.findViewById(R.id.order_game_statusdesc);
                tv.setTextSize((int) (12 * factor));
              }
              watingTopView.bindOrder(gameOrders);
              watingTopView.setVisibility(View.VISIBLE);
              topView.setRootVisibility(View.INVISIBLE);
            }
          });
        } else {
          topView.setRootVisibility(View.VISIBLE);
          topView.bindGameOrders(gameOrders);
          watingTopView.setVisibility(View.GONE);
        }

        // The bottom panel is rebound and handed the manager on every state change, not only the
        // first.
        bottomView.bindGameOrders(gameOrders);
        bottomView.setOrderMgr(orderMgr);

        // The result of this query arrives later through onHatchetInfo in the listener below.
        if(gameOrders.hatchet_info != null) {
          orderMgr.queryHatchetInfo(gameOrders.hatchet_info.user_id.get());
        }
        loadOrderData();
        // The listener is replaced on each state change; its callbacks read the gameOrders field
        // when they run, not the order held at registration.
        orderMgr.setOrderDataListener(new OrderDetailMgr.IOrderData() {
          @Override
          public void onHatchetInfo(HatchetInfo info) {
            topView.bindHatchetInfo(info);
          }

          @Override
          public void onCancelResult(int code, String msg) {
            DevInfoView.logMessage("取消订单，code：" + code + "msg:" + msg);
            // The cast requires the context to be an Activity. The posted 101 is ignored by this
            // class's own handler.
            if (code == 0) {
              OrderResultDialog dialog =
                  OrderResultDialog.newInstance(gameOrders, 101);
              dialog.show(((Activity) (context)).getFragmentManager(), "OrderResultDialog");
              EventCenter.post(new OrderStatusEvent(101, gameOrders));
            } else {
              // On 10001 the order is fetched again and redrawn when the fetch succeeds; the
              // failure toast is shown in either case.
              if(code == 10001) {
                orderMgr.getOrderDetail(gameOrders.orderid.get(), new OrderDetailMgr.IOrderDataDetail() {
                  @Override
                  public void onOrderDetail(int code, GameOrders orders) {
                    if(code == 0 && orders != null) {
                      gameOrders = orders;
                      refreshView();
                    }
                  }
                });
              }
              MToast.show(TextUtils.isEmpty(msg) ? "订单取消失败" : msg);
            }
          }

          @Override
          public void onCompleteResult(int code, String msg) {
            DevInfoView.logMessage("完成订单，code：" + code + "msg:" + msg);
            if (code == 0) {
              MToast.show("订单已完成，再来一单吧！");
              // 103 is also ignored by this class's handler, so no redraw follows here.
              EventCenter.post(new OrderStatusEvent(103, gameOrders));
            } else {
              MToast.show(TextUtils.isEmpty(msg) ? "订单完成失败，请稍后重试" : msg);
            }
          }
        });
      }
    }
  }

  /**
   * The order id and state are pushed into the manager before polling starts; this runs on every
   * state change.
   */
  protected void loadOrderData() {
    if (gameOrders != null) {
      orderMgr.setOrderId(gameOrders.orderid.get());
      orderMgr.setCurrentOrderStatus(gameOrders.state.get());
      orderMgr.startPolling();
    }
  }

  /**
   * Only stores the order; nothing is redrawn until refreshView is called.
   */
  public void setGameOrders(GameOrders orders) {
    this.gameOrders = orders;
  }

  /**
   * The manager is destroyed but the field is kept, so later refreshView calls would still use it.
   */
  public void onDestroy() {
    if (eventor != null) {
      eventor.removeAll();
    }
    eventor = null;
    if (orderMgr != null) {
      orderMgr.destroy();
    }
  }

  /**
   * onStop and onPause on the waiting panel both only disable its countdown timer, so the crossed
   * calls here and in onStop behave the same.
   */
  public void onPause() {
    watingTopView.onStop();
  }


  public void onResume() {
    watingTopView.onResume();
    if(bottomView != null) {
      bottomView.preloadAppealPage();
    }
  }

  public void onStop() {
    watingTopView.onPause();
  }

  /**
   * The waiting panel shrinks and fades out, then the detail panel's enter animator runs;
   * setDuration on the outer set applies 500 ms to each child, so each phase lasts 500 ms. When
   * the first phase ends, the waiting panel is hidden and its timer stopped.
   */
  private void playCompleteAnimation() {
    AnimatorSet set = new AnimatorSet();
    set.playTogether(ObjectAnimator.ofFloat(watingTopView.getRootView(), "scaleX", 1.f, 0.f),
        ObjectAnimator.ofFloat(watingTopView.getRootView(), "scaleY", 1.f, 0.f),
        ObjectAnimator.ofFloat(watingTopView.getRootView(), "alpha", 1.f, 0.f));
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        watingTopView.setVisibility(View.GONE);
        watingTopView.onStop();
      }
    });

    AnimatorSet startAnimator = new AnimatorSet();
    startAnimator.play(topView.createEnterAnimator()).after(set);
    startAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    startAnimator.setDuration(500);
    startAnimator.start();
  }
}
