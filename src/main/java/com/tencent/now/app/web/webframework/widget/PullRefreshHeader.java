/*
 * Pull-to-refresh header view that holds a text prompt and a Lottie loading animation and switches
 * between them when the pull frame calls its handler methods. Every constructor routes to
 * initView, which inflates the layout and binds both child views. After that, showRefreshText,
 * showLoading, resetLoading and hideAll only toggle visibility and start or cancel the animation.
 * Each one checks isAnimating first, so repeated calls neither restart nor double-cancel it.
 */
package com.tencent.now.app.web.webframework.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.now.app.common.widget.ultrapullrefresh.PtrFrameLayout;
import com.tencent.now.app.common.widget.ultrapullrefresh.PtrIndicator;
import com.tencent.now.app.common.widget.ultrapullrefresh.PtrUIHandler;
import com.tencent.webview.R;

public class PullRefreshHeader extends FrameLayout implements PtrUIHandler {

  private TextView refreshText;
  private LottieAnimationView loadingView;

  public PullRefreshHeader(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public PullRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public PullRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Inflates with this frame as the parent, so the two children are then found by id on this view.
   * The animation asset is set once here and is only played or cancelled later.
   */
  private void initView(@NonNull Context context) {
    LayoutInflater.from(context).inflate(R.layout.x_pull__refresh_header_layout, this);
    refreshText = findViewById(R.id.x_pull_refresh_text);
    refreshText.setText("松开刷新数据");
    loadingView = findViewById(R.id.x_pull_refresh_loading);
    loadingView.setAnimation("loading_anim.json");
  }

  /**
   * Left empty, so pull distance and touch state never change the header; only the state callbacks
   * below alter it.
   */
  @Override
  public void onPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

  }

  @Override
  public void resetLoading(PtrFrameLayout frame) {
    // Only the loading view is hidden here; the text keeps whatever visibility it had before.
    loadingView.setVisibility(View.GONE);
    if (loadingView.isAnimating()) {
      loadingView.cancelAnimation();
    }
  }

  @Override
  public void showRefreshText(PtrFrameLayout frame) {
    refreshText.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
    if (loadingView.isAnimating()) {
      loadingView.cancelAnimation();
    }
  }

  @Override
  public void showLoading(PtrFrameLayout frame) {
    refreshText.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
    // The guard keeps a second showLoading call during an ongoing refresh from restarting the
    // animation from its first frame.
    if (!loadingView.isAnimating()) {
      loadingView.playAnimation();
    }
  }

  @Override
  public void hideAll(PtrFrameLayout frame) {
    refreshText.setVisibility(View.GONE);
    loadingView.setVisibility(View.GONE);
    if (loadingView.isAnimating()) {
      loadingView.cancelAnimation();
    }
  }
}
