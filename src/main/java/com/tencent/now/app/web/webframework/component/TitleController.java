/*
 * Connects a page's CommonActionBar to page events: title changes are shown in it, errors and
 * timeouts blank it, and taps on its title view are forwarded to a TitleClickListener. Every
 * action bar call is skipped when the bar is null.
 */
package com.tencent.now.app.web.webframework.component;

import android.view.View;

import com.tencent.now.app.common.widget.CommonActionBar;

/**
 * 控制 web 页面顶部 title-bar 相关逻辑
 *
 */
public class TitleController implements IComponent {
    private CommonActionBar actionBar;
    private TitleClickListener clickListener;

    /**
     * 构造函数
     *
     * @param actionBar 这个页面上的 actionBar
     */
    public TitleController(CommonActionBar actionBar, TitleClickListener clickListener) {
        this.actionBar = actionBar;
        this.clickListener = clickListener;
        if (this.actionBar != null) {
            this.actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a null listener makes taps do
                    // nothing.
                    if (TitleController.this.clickListener != null) {
                        TitleController.this.clickListener.onTitleClick();
                    }
                }
            });
        }
    }

    @Override
    public void onPageBegin(boolean isReady) {
    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onTitleChanged(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void showError(String cause, String url, boolean isHasTitle) {
        if (actionBar != null) {
            actionBar.setTitle("");
        }
    }

    @Override
    public void onPageComplete(boolean isReady) {

    }

    @Override
    public void showTimeoutError(String url) {
        if (actionBar != null) {
            actionBar.setTitle("");
        }
    }

    @Override
    public void destroy() {
        // After this, onTitleChanged, showError and showTimeoutError no longer touch the bar.
        actionBar = null;
    }

    public interface TitleClickListener {
        void onTitleClick();
    }
}
