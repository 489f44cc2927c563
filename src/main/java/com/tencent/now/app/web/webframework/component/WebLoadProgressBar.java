/*
 * Draws a horizontal bar whose filled width is a fraction of the view width. An integer progress
 * from 0 to the max is the logical value, and visualProgress from 0 to 1 is what onDraw paints.
 * setProgress(int) moves the fraction at once; setProgress(int, int) animates it through
 * visualProgressProperty, but only on the thread that created the view. When setVisualProgress
 * brings the fraction to 1, the bar fades out over 300 ms and goes GONE.
 */
package com.tencent.now.app.web.webframework.component;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.HListView.util.MathUtils;

public class WebLoadProgressBar extends View {

    /**
     * Default until setMax; the clamp bound for every setProgress call.
     */
    private int maxProgress = 10000;
    private int progress;
    private int measuredWidth;
    private int measuredHeight;
    private Rect progressRect = new Rect();
    /**
     * Package-visible; set directly by setProgress(int) and through setVisualProgress by the
     * animator and setMax.
     */
    float visualProgress;
    /**
     * Lets ObjectAnimator read and write visualProgress; writes go through setVisualProgress, so
     * each animation frame redraws and checks for the end.
     */
    private final FloatProperty<WebLoadProgressBar> visualProgressProperty =
            new FloatProperty<WebLoadProgressBar>("visual_progress") {
                @Override
                public void setFloatValue(WebLoadProgressBar object, float value) {
                    object.setVisualProgress(value);
                }

                @Override
                public Float get(WebLoadProgressBar object) {
                    return object.visualProgress;
                }
            };
    /**
     * Cleared while the fade-out runs so hideWhenComplete cannot hide the bar before the fade
     * finishes; set again when it ends.
     */
    private boolean autoHideEnabled = true;

    /** 创建控件所在的线程 */
    private long uiThreadId = Thread.currentThread().getId();

    /**
     * Only postInvalidate reads this; while true, requests through postInvalidate are dropped and
     * invalidate is unaffected.
     */
    private boolean invalidateBlocked = false;

    private Paint paint = new Paint();

    public WebLoadProgressBar(Context context) {
        this(context, null, 0);
    }

    public WebLoadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebLoadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        int green = 211;
        paint.setColor(Color.rgb(5, green, 128));
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: visualProgress 0.5 on a 1080 px measured width fills 540 px.
        progressRect.set(0, 0, (int) (visualProgress * measuredWidth), measuredHeight);
        canvas.drawRect(progressRect, paint);
    }

    @Override
    public void postInvalidate() {
        if (!invalidateBlocked) {
            super.postInvalidate();
        }
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized int getMax() {
        return maxProgress;
    }

    /**
     * A negative max becomes 0, and an unchanged max does nothing. Progress is clamped to the new
     * max and the fraction recomputed without animation.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            max = 0;
        }
        if (max != maxProgress) {
            maxProgress = max;
            postInvalidate();
            if (progress > maxProgress) {
                progress = maxProgress;
            }
            setProgressInternal(progress, false, 0);
        }
    }

    /**
     * Immediate, with no animation and no thread check; reaching the max here does not start the
     * fade-out. Example: max 500 and value 250 give 0.5.
     */
    public void setProgress(int value) {
        value = MathUtils.clamp(value, 0, maxProgress);
        if (value != progress) {
            progress = value;
            visualProgress = (float) progress / maxProgress;
            invalidate();
        }
    }

    public void setProgress(int value, int duration) {
        updateProgress(value, duration);
        invalidate();
    }

    public void hideWhenComplete() {
        boolean isEnd = Math.abs(1 - visualProgress) < 1e-6f;
        if (isEnd) {
            LogUtil.i("WebLoadProgressBar", "finish: end");
            if (autoHideEnabled) {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Returns true only when the clamped value differs from the current progress, which is the
     * only case that starts an animation.
     */
    private synchronized boolean updateProgress(int value, int dTime) {
        boolean result = false;
        value = MathUtils.clamp(value, 0, maxProgress);
        if (value != progress) {
            progress = value;
            setProgressInternal(progress, true, dTime);
            result = true;
        }
        return result;
    }

    private synchronized void setProgressInternal(int progress, boolean animate, int dTime) {
        // Off the creating thread the new progress is stored, but the drawn fraction is not
        // updated.
        if (uiThreadId == Thread.currentThread().getId()) {
            applyProgress(progress, animate, dTime);
        }
    }

    private synchronized void applyProgress(int progress, boolean animate, int dTime) {
        // A max of 0 gives 0 instead of dividing by zero.
        float visualProgress = maxProgress > 0 ? ((float) progress / maxProgress) : 0;
        if (animate) {
            // Given one value, the animator starts from the current visualProgress, read through
            // the property's get.
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat(this, visualProgressProperty, visualProgress);
            objectAnimator.setDuration(dTime);
            objectAnimator.start();
        } else {
            setVisualProgress(visualProgress);
        }
    }

    /**
     * Runs for every animation frame; once the fraction is within 1e-6 of 1, it starts the
     * fade-out.
     */
    final void setVisualProgress(float visualProgress) {
        this.visualProgress = visualProgress;
        invalidate();
        boolean isEnd = Math.abs(1 - visualProgress) < 1e-6f;
        if (isEnd) {
            LogUtil.i("WebLoadProgressBar", "setVisualProgress: end, start end anim");
            Animator animation = createFadeOutAnimator();
            animation.start();
        }
    }

    /**
     * Alpha goes from 1 to 0 over 300 ms, accelerating, and the view is set GONE when the fade
     * ends.
     */
    private ObjectAnimator createFadeOutAnimator() {
        final int animationLength = 300;
        // Fade out the progress bar.
        final ObjectAnimator animation =
                ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        animation.setDuration(animationLength);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                autoHideEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                autoHideEnabled = true;
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        return animation;
    }

    public void setProgressBarColor(int color) {
        if (paint != null) {
            paint.setColor(color);
            invalidate();
        }
    }

    /**
     * Adapts Property<T, Float> to a float setter: set and setValue both forward to setFloatValue.
     */
    public abstract class FloatProperty<T> extends Property<T, Float> {
        FloatProperty(String name) {
            super(Float.class, name);
        }

        @Override
        public void set(T object, Float value) {
            setValue(object, value);
        }

        public abstract void setFloatValue(T object, float value);

        public final void setValue(T object, Float value) {
            setFloatValue(object, value);
        }
    }
}
