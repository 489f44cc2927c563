/*
 * Shows a centred animated loading view in a web page container while the page loads. The
 * constructor inflates shangfen_loading, adds it to the container with wrap-content FrameLayout
 * params, and loads loading_anim.json into its web_loading view. onPageBegin with a ready page
 * plays the animation, and completion, error or timeout cancels and hides it.
 */
package com.tencent.now.app.web.webframework.component;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.component.core.log.LogUtil;
import com.tencent.webview.R;

public class ShangfenLoadingController implements IComponent {
    final String tag = "ShangfenLoadingController";
    ViewGroup container;
    LinearLayout loadingView;
    LottieAnimationView animationView;

    /**
     * The container must be non-null, since its context is used for inflation.
     */
    public ShangfenLoadingController(ViewGroup container) {
        LogUtil.i(tag, "LoadingController: container is " + container);
        this.container = container;
        // Inflated without a parent, so the layout params come from the addView below.
        loadingView =
                (LinearLayout) LayoutInflater.from(this.container.getContext()).inflate(R.layout.shangfen_loading, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        this.container.addView(loadingView, layoutParams);

        animationView = (LottieAnimationView) loadingView.findViewById(R.id.web_loading);
        animationView.setAnimation("loading_anim.json");
    }

    @Override
    public void destroy() {
        if (container != null && loadingView != null) {
            container.removeView(loadingView);
        }
        loadingView = null;
    }

    @Override
    public void onPageBegin(boolean isReady) {
        if (isReady) {
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
        }
    }

    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void showError(String cause, String url, boolean isHasTitle) {
        hideLoading();
    }

    @Override
    public void onPageComplete(boolean isReady) {
        hideLoading();
    }

    @Override
    public void showTimeoutError(String url) {
        hideLoading();
    }

    private void hideLoading() {
        animationView.cancelAnimation();
        // INVISIBLE rather than GONE, so the view keeps its space in the layout.
        animationView.setVisibility(View.INVISIBLE);
    }
}
