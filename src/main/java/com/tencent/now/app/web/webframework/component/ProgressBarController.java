/*
 * Drives the thin loading bar at the top of a web page. The constructor adds a hidden
 * WebLoadProgressBar ranged 0–500. onPageBegin shows it and starts a self-reposting ticker that
 * slows as it climbs and stalls at 490. onPageComplete, showError and showTimeoutError stop the
 * ticker and run the finish, which animates to 500 and lets the bar fade itself out. Every ticker
 * post uses this controller as the ThreadCenter key, so remove and clear on this cancel them.
 */
package com.tencent.now.app.web.webframework.component;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;

/**
 * 控制在 web 页面顶部显示一个进度条
 *
 */
public class ProgressBarController implements ThreadCenter.HandlerKeyable, IComponent {
    private ViewGroup container;
    private WebLoadProgressBar progressBar;
    private boolean progressStarted = false;
    /**
     * Starts true and is never changed here; if false, onPageBegin does nothing and hiding skips
     * the finish animation.
     */
    private boolean hasTitle = true;

    /**
     * 构造函数
     *
     * @param container 进度条的容器
     * @param additionalTopMargin progressbar 和外界的 margin
     */
    public ProgressBarController(ViewGroup container, int additionalTopMargin) {
        initProgressBar(container, additionalTopMargin);
    }

    /**
     * 创建并添加进度条
     *
     * @param container 进度条的容器
     * @param additionalTopMargin progressbar 和外界的 margin
     */
    private void initProgressBar(ViewGroup container, int additionalTopMargin) {
        // A null container leaves progressBar null.
        if (container == null) {
            return;
        }
        this.container = container;
        if (progressBar == null) {
            Context context = this.container.getContext();
            progressBar = new WebLoadProgressBar(context);
            // The ticker, getProgressStep and endProgressBar all compare against 500, so this
            // range must change with them.
            progressBar.setMax(500);
            progressBar.setProgress(0);
            // Full width and 2 dp tall, offset from the container top by additionalTopMargin
            // pixels; FrameLayout params assume a FrameLayout container.
            FrameLayout.LayoutParams cCpLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceManager.dip2px(context, 2));
            cCpLp.topMargin = additionalTopMargin;
            progressBar.setLayoutParams(cCpLp);
            LogUtil.i("WebManager|ProgressBarController", "initProgressBar: add view, topMargin is " + additionalTopMargin);
            this.container.addView(progressBar);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 从 url 解析 progressBar 颜色
     *
     * @param url 形如xxxxxxxxxxxxxxx?_pcr=d0ba47&_pcm=444
     */
    public void applyColorFromUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url) || progressBar == null) {
            return;
        }

        Uri uri = Uri.parse(url);
        String param = uri.getQueryParameter("_pcr");
        // Only _pcr is read: _pcr=abcdef becomes "#abcdef" for Color.parseColor. A value that
        // already starts with '#' is not applied, and an unparsable one is logged and leaves the
        // color unchanged.
        if (!TextUtils.isEmpty(param) && !param.startsWith("#")) {
            param = '#' + param;
            try {
                int color = Color.parseColor(param);
                progressBar.setProgressBarColor(color);
            } catch (IllegalArgumentException e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * Below 500 it animates to 500 over 200 ms, and reaching the end makes the bar fade and hide
     * itself; already at 500, a visible bar is hidden via hideWhenComplete.
     */
    private void endProgressBar() {
        // 结束进度条动画
        int currentProgress = progressBar.getProgress();
        LogUtil.i("WebManager|ProgressBarController", "progressBarEnd: currentProgress is " + currentProgress);
        if (currentProgress < 500) {
            progressBar.setProgress(500, 200);
        } else if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.hideWhenComplete();
        }
    }

    private void hideProgressBar() {
        LogUtil.i("WebManager|ProgressBarController", "hide: isHasTitle is " + hasTitle);
        // Stop the ticker first so it cannot raise the value once the finish has begun.
        ThreadCenter.remove(this, progressTicker);
        if (progressBar.getVisibility() != View.GONE) {
            if (!hasTitle) {
                progressBar.setVisibility(View.GONE);
            } else {
                endProgressBar();
            }
        }
    }

    ////////// override methods ///////////////
    @Override
    public void onPageBegin(boolean isReady) {
        // Needs a title bar and a ready page; only the first such call resets, shows the bar and
        // posts the ticker.
        if (hasTitle && isReady) {
            if (!progressStarted) {
                progressStarted = true;
                // 清空之前所有的任务
                ThreadCenter.remove(this, progressTicker);
                // 重置progress
                progressBar.setProgress(0);
                //  显示progressbar
                progressBar.setVisibility(View.VISIBLE);
                ThreadCenter.post(this, progressTicker);
            }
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
        hideProgressBar();
    }

    @Override
    public void onPageComplete(boolean isReady) {
        hideProgressBar();
    }

    @Override
    public void showTimeoutError(String url) {
        hideProgressBar();
    }

    @Override
    public void destroy() {
        // Cancels a pending tick so it never runs against the nulled progressBar.
        ThreadCenter.clear(this);
        if (container != null && progressBar != null) {
            container.removeView(progressBar);
        }
        progressBar = null;
        progressStarted = false;
    }

    /**
     * Each run adds getProgressStep and reposts itself after 16 ms. From 0 it moves by 5 to 335,
     * by 2 to 401 and by 1 to 490, where the step is 0 and posting stops: 67 + 33 + 89 = 189
     * ticks, about 3 seconds.
     */
    private Runnable progressTicker = new Runnable() {

        @Override
        public void run() {
            int currentProgress = progressBar.getProgress();
            final int step = getProgressStep(currentProgress);
            if (currentProgress < 500 && step > 0) {
                progressBar.setProgress(currentProgress + step);
                ThreadCenter.postDelayed(ProgressBarController.this, this, 16);
            }
        }
    };

    private int getProgressStep(int currentProgress) {
        final int stepFast = 5;
        final int stepSlowest = 1;
        final int stepSlow = 2;
        int step;
        // Bands: up to 333 step 5, 334–399 step 2, 400–489 step 1, and 490 and above 0, which
        // parks the bar until the page finishes.
        if (currentProgress > 333 && currentProgress < 400) {
            // 慢加载
            step = stepSlow;
        } else if (currentProgress >= 400 && currentProgress < 490) {
            // 最慢加载
            step = stepSlowest;
        } else if (currentProgress >= 490) {
            // 接近结束时停止前进，等待页面完成
            step = 0;
        } else {
            // 快速加载
            step = stepFast;
        }
        return step;
    }
}
