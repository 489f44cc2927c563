/*
 * Shows a full-size error placeholder over the web page when a load fails. A tap on it can retry,
 * and a long press toasts the short error text. The view is inflated and attached on the first
 * showError and then reused: later errors only change its text and listeners, and the start or
 * completion of a page hides it. destroy detaches it and drops its listeners.
 */
package com.tencent.now.app.web.webframework.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.misc.ui.MToast;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;
import com.tencent.webview.R;

/**
 *
 * 网页出错时的空视图控制类
 */
public class ErrorViewController implements IComponent {
    private ViewGroup parent;
    private Context context;
    private TextView tipsView;
    private View errorView;
    private ErrorViewClickListener clickListener;

    public interface ErrorViewClickListener {
        void onRetryClick();
    }

    public ErrorViewController(ViewGroup view, ErrorViewClickListener l) {
        parent = view;
        clickListener = l;
        if (parent != null) {
            context = parent.getContext();
            // When handed the refresh wrapper, the placeholder goes into the wrapper's parent
            // instead, so it covers the wrapper rather than sitting inside it. The context still
            // comes from the view passed in.
            if (parent instanceof IWebRefreshParent) {
                parent = (ViewGroup) parent.getParent();
            }
        }
    }

    /**
     * 长按点击查看错误说明
     *
     */
    private void showTipOnLongClick(final String text) {
        // A null or empty brief leaves any listener set by an earlier showError in place.
        if (tipsView != null && text != null && !text.equals("")) {
            tipsView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    MToast.show(text);
                    // Returning true consumes the long press so the click does not also fire.
                    return true;
                }
            });
        }
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onRetryClick();
            }
        }
    };

    @Override
    public void onPageBegin(boolean loading) {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleChanged(String title) {

    }

    /**
     * 显示错误占位图
     *
     * @param errorBrief 与 errorDesc 不同的是，errorBrief是以描述简短, 这里用于在长按时提示
     * @param errorDesc 描述错误信息的文本
     */
    @Override
    public void showError(String errorBrief, String errorDesc, boolean showRetryBtn) {
        // Inflated only while errorView is null. parent must be non-null by now, because the new
        // view is added to it.
        if (errorView == null) {
            errorView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list, null);
            errorView.setBackgroundColor(0xfff2f2f2);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            errorView.setLayoutParams(params);
            parent.addView(errorView);

            tipsView = (TextView) errorView.findViewById(R.id.tips);
            tipsView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.prompt_error, 0, 0);
        }
        tipsView.setText(errorDesc);
        // The click listener is set on each call, so a call without retry clears one set earlier.
        if (showRetryBtn) {
            tipsView.setOnClickListener(retryClickListener);
        } else {
            tipsView.setOnClickListener(null);
        }
        showTipOnLongClick(errorBrief);

        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageComplete(boolean delayHide) {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTimeoutError(String errDesc) {
        // A timeout always offers retry and never sets long-press text.
        showError("", errDesc, true);
    }

    @Override
    public void destroy() {
        if (tipsView != null) {
            tipsView.setOnClickListener(null);
            tipsView.setOnLongClickListener(null);
        }
        if (parent != null && errorView != null) {
            parent.removeView(errorView);
        }
        // Clearing errorView makes the next showError inflate and attach a new view.
        errorView = null;
    }

    @Override
    public void onPageReady() {

    }
}
