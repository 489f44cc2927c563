/*
 * Shows a ball loading animation, with an optional message, while a page loads, and hides it when
 * the load completes, fails or times out. Showing and hiding act only when loadingView is set, and
 * destroy takes the container out of its parent.
 */
package com.tencent.now.app.web.webframework.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.HorizontalBallLoadingView;
import com.tencent.webview.R;

public class LoadingController implements IComponent {
    private final static int layoutId = R.layout.web_loading_layout;
    private HorizontalBallLoadingView loadingView;
    private TextView messageView;
    private ViewGroup parent;
    private LinearLayout container;
    private boolean loading;
    private boolean showMessage;

    private void showLoading() {
        LogUtil.info("WebManager|LoadingController", "into show");
        if (loadingView == null) {
            LogUtil.info("WebManager|LoadingController", "show: mLoading is null");
        } else {
            container.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            // The message appears only when showMessage is on; hiding clears it either way.
            if (showMessage && messageView != null) {
                messageView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideLoading() {
        LogUtil.info("WebManager|LoadingController", "into hide");
        if (loadingView == null) {
            LogUtil.info("WebManager|LoadingController", "show: mLoading is null");
        } else {
            loadingView.setVisibility(View.GONE);
            if (messageView != null) {
                messageView.setVisibility(View.GONE);
            }
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageBegin(boolean loading) {
        LogUtil.info("WebManager|LoadingController", "into onPageBegin, show is " + loading);
        // False means the caller wants no loading view, so nothing changes.
        if (loading) {
            showLoading();
        }
    }

    @Override
    public void onPageComplete(boolean delayHide) {
        LogUtil.info("WebManager|LoadingController", "into onPageComplete, forceHide is " + delayHide);
        if (loading && !delayHide) {
        }

        // Hides at once, whatever delayHide is.
        hideLoading();
    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void showError(String errorBrief, String errorDesc, boolean showRetryBtn) {
        // Errors and timeouts only hide the indicator; ComponentManager sends the same call to
        // ErrorViewController, which shows the error itself.
        hideLoading();
    }

    @Override
    public void showTimeoutError(String errDesc) {
        hideLoading();
    }

    @Override
    public void destroy() {
        // The container is removed only when both references are set, and it is nulled either way.
        if (parent != null && container != null) {
            parent.removeView(container);
        }
        container = null;
    }
}
