/*
 * Draws a centred burst of white circles that grow and fade, and loops the burst until it is
 * stopped. Construction builds thirteen circle views that share one centred square layout size.
 * Each view gets three one-second animators (scale X, scale Y, alpha), and their start delays
 * place it in one of three waves. All thirty-nine animators play together in one AnimatorSet, so a
 * pass lasts until the last delayed ripple finishes. startRippleAnimation shows the circles and
 * starts the set, and its end listener restarts the set while the running flag is set;
 * stopRippleAnimation clears that flag before ending the set, which stops the loop.
 */
package com.tencent.misc.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.misc.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceLinkMicEffect extends RelativeLayout {

    /**
     * Each ripple grows from its layout size to 1.8 times that size; a circle laid out with a 70
     * px radius ends at a 126 px radius.
     */
    private float rippleScale = 1.8f;
    private static final float ONE_FRAME_DURATION = 0.033333335f;
    /**
     * FIRST_ANIM_DELAY_TIME is the gap between the two first-wave views (0 and 500 ms), while the
     * other two delays are the start times of the second and third waves.
     */
    private static final int FIRST_ANIM_DELAY_TIME        = 500;
    private static final int SECOND_ANIM_DELAY_TIME       = 3266;
    private static final int THIRD_ANIM_DELAY_TIME        = 5933;
    /**
     * Every scale and alpha animator runs this long, so the last ripple, which starts at 9666 ms,
     * ends the pass at 10666 ms.
     */
    private static final int NORMAL_RIPLE_ANIM_DURATION = 1000;

    /**
     * Holds every ripple animator, played together; it is built once in init and started again for
     * each loop.
     */
    private AnimatorSet         animatorSet;
    /**
     * Collects the animators while the three stage methods run; init hands the list to the set
     * only after all three have added theirs.
     */
    private List<Animator>      animatorList;
    /**
     * One shared square size, twice the ripple radius, centred in this layout and used for every
     * ripple view.
     */
    private LayoutParams        rippleParams;

    /**
     * True between startRippleAnimation and a stop or cancel; the end listener restarts the set
     * only while it holds.
     */
    private boolean animationRunning = false;

    private int rippleColor = Color.argb(255, 255, 255, 255);
    /**
     * All thirteen ripple views in the order they were added: two, then three, then eight.
     */
    private ArrayList<RippleView> rippleViewList = new ArrayList<RippleView>();

    /**
     * A filled circle view that stays hidden until the animation starts.
     */
    private class RippleView extends View {
        Paint paint = new Paint();

        public RippleView(Context context, int color) {
            super(context);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            this.setVisibility(INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Uses the smaller side so the circle fits a non-square view; with the square params
            // the circle fills the view exactly.
            int radius = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    public VoiceLinkMicEffect(Context context) {
        this(context, null);
    }

    public VoiceLinkMicEffect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLinkMicEffect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void startRippleAnimation() {
        // Ends any pass in progress so the set begins again from its first ripple.
        stopRippleAnimation();
        animationRunning = true;
        for (RippleView rippleView : rippleViewList) {
            // Views are created INVISIBLE, so they must be shown before their animators have any
            // visible effect.
            rippleView.setVisibility(VISIBLE);
        }
        animatorSet.start();
        // The listener of an earlier call is dropped, so each end restarts the set only once.
        animatorSet.removeAllListeners();
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator arg0) {
            }

            public void onAnimationRepeat(Animator arg0) {
            }

            // Fires once every child animator has finished; starting the set again here is what
            // makes the burst loop.
            public void onAnimationEnd(Animator arg0) {
                if (animationRunning) {
                    animatorSet.start();
                }
            }

            // A cancel clears the flag, so the end callback that follows a cancel does not restart
            // the set.
            public void onAnimationCancel(Animator arg0) {
                animationRunning = false;
            }
        });
    }

    public void stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
            // The flag must be cleared before end(), because end() reports onAnimationEnd at once
            // and the listener would otherwise start the set again.
            animationRunning = false;
            animatorSet.end();
        }
    }

    public boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    // Initialize method
    private void init(AttributeSet attrs) {
        // In the layout editor the method returns early, so no ripple views or animators are
        // created.
        if (isInEditMode()) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The default is 35 dp plus 0.5 for rounding; at density 2 this is 70.5 px, which gives a
        // 141 px square after the int cast in the params.
        float defaultRippleRadius = 35 * metrics.density + 0.5f;

        if (attrs != null) {
            // A waveRadius attribute replaces the default; getDimension returns it already
            // converted to pixels.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VoiceLinkMicEffect);
            defaultRippleRadius = typedArray.getDimension(R.styleable.VoiceLinkMicEffect_waveRadius, defaultRippleRadius);
            typedArray.recycle();
        }

        // All ripples share this one params object, so every view has the same size and centre.
        rippleParams = new LayoutParams((int) (2 * defaultRippleRadius), (int) (2 * defaultRippleRadius));
        // RelativeLayout treats -1 as true for a verb rule such as CENTER_IN_PARENT.
        rippleParams.addRule(CENTER_IN_PARENT, -1);

        animatorSet = new AnimatorSet();
        animatorList = new ArrayList<Animator>();

        // The stages must run after the set and the list exist, since each one adds views and
        // animators to them; their order fixes the child order of the layout and of the list.
        addAnimStageOne();

        addAnimStageTwo();

        addAnimStageThree();

        // playTogether starts every child at once, so only each animator's start delay separates
        // the waves.
        animatorSet.playTogether(animatorList);
    }

    // 第一批
    private void addAnimStageOne() {
        // 最里面的白圈, 创建2个RippleView, 耗时1秒, 间隔 500ms
        for (int i = 0; i < 2; i++) {
            // Every ripple uses the same opaque white colour; the alpha animator supplies the
            // fade.
            RippleView rippleView = new RippleView(this.getContext(), rippleColor);
            addView(rippleView, rippleParams);
            rippleViewList.add(rippleView);

            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, rippleScale);
            // The delay is 0 for the first view and 500 ms for the second, so they finish at 1000
            // and 1500 ms.
            scaleXAnim.setStartDelay(FIRST_ANIM_DELAY_TIME * i);
            animatorList.add(scaleXAnim);

            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, rippleScale);
            scaleYAnim.setStartDelay(FIRST_ANIM_DELAY_TIME * i);
            animatorList.add(scaleYAnim);

            // Each ripple fades from 40% opacity to fully transparent while it grows.
            ObjectAnimator scaleAlphaAnim = ObjectAnimator.ofFloat(rippleView, "Alpha", 0.4f, 0.0f);
            scaleAlphaAnim.setStartDelay(FIRST_ANIM_DELAY_TIME * i);
            animatorList.add(scaleAlphaAnim);

            scaleXAnim.setDuration(NORMAL_RIPLE_ANIM_DURATION);
            scaleYAnim.setDuration(NORMAL_RIPLE_ANIM_DURATION);
            scaleAlphaAnim.setDuration(NORMAL_RIPLE_ANIM_DURATION);
        }
    }

    // 第二批
    private void addAnimStageTwo() {
        // 第二批3个RippleView, 从SECOND_ANIM_DELAY_TIME开始依次启动, 耗时1秒
        for (int i = 0; i < 3; i++) {
            RippleView rippleView = new RippleView(this.getContext(), rippleColor);
            addView(rippleView, rippleParams);
            rippleViewList.add(rippleView);

            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, rippleScale);
            animatorList.add(scaleXAnim);

            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, rippleScale);
            animatorList.add(scaleYAnim);

            ObjectAnimator scaleAlphaAnim = ObjectAnimator.ofFloat(rippleView, "Alpha", 0.4f, 0.0f);
            animatorList.add(scaleAlphaAnim);

            scaleXAnim.setDuration(NORMAL_RIPLE_ANIM_DURATION);
            scaleYAnim.setDuration(NORMAL_RIPLE_ANIM_DURATION);
            scaleAlphaAnim.setDuration(NORMAL_RIPLE_ANIM_DURATION);

            // The second wave starts at 3266, 3499 and 3899 ms, so its three one-second ripples
            // overlap.
            if (i == 0) {
                scaleXAnim.setStartDelay(SECOND_ANIM_DELAY_TIME);
                scaleYAnim.setStartDelay(SECOND_ANIM_DELAY_TIME);
                scaleAlphaAnim.setStartDelay(SECOND_ANIM_DELAY_TIME);
            } else if (i == 1) {
                scaleXAnim.setStartDelay(SECOND_ANIM_DELAY_TIME + 233);
                scaleYAnim.setStartDelay(SECOND_ANIM_DELAY_TIME + 233);
                scaleAlphaAnim.setStartDelay(SECOND_ANIM_DELAY_TIME + 233);
            } else {
                scaleXAnim.setStartDelay(SECOND_ANIM_DELAY_TIME + 633);
                scaleYAnim.setStartDelay(SECOND_ANIM_DELAY_TIME + 633);
                scaleAlphaAnim.setStartDelay(SECOND_ANIM_DELAY_TIME + 633);
            }
        }
    }

    // 第三批
    private void addAnimStageThree() {
        // 第三批8个RippleView, 从THIRD_ANIM_DELAY_TIME开始依次启动, 耗时1秒
        for (int i = 0; i < 8; i++) {
            RippleView rippleView = new RippleView(this.getContext(), rippleColor);
            addView(rippleView, rippleParams);
            rippleViewList.add(rippleView);

            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, rippleScale);
            animatorList.add(scaleXAnim);

            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, rippleScale);
            animatorList.add(scaleYAnim);

            ObjectAnimator scaleAlphaAnim = ObjectAnimator.ofFloat(rippleView, "Alpha", 0.4f, 0.0f);
            animatorList.add(scaleAlphaAnim);

            scaleXAnim.setDuration(NORMAL_RIPLE_ANIM_DURATION);
            scaleYAnim.setDuration(NORMAL_RIPLE_ANIM_DURATION);
            scaleAlphaAnim.setDuration(NORMAL_RIPLE_ANIM_DURATION);

            // The third-wave offsets give starts at 5933, 6433, 7433, 7666, 7999, 8666, 9166 and
            // 9666 ms; the last one finishes the whole pass.
            if (i == 0) {
                scaleXAnim.setStartDelay(THIRD_ANIM_DELAY_TIME);
                scaleYAnim.setStartDelay(THIRD_ANIM_DELAY_TIME);
                scaleAlphaAnim.setStartDelay(THIRD_ANIM_DELAY_TIME);
            } else if (i == 1) {
                scaleXAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 500);
                scaleYAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 500);
                scaleAlphaAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 500);
            } else if (i == 2) {
                scaleXAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 1500);
                scaleYAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 1500);
                scaleAlphaAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 1500);
            } else if (i == 3) {
                scaleXAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 1733);
                scaleYAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 1733);
                scaleAlphaAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 1733);
            } else if (i == 4) {
                scaleXAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 2066);
                scaleYAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 2066);
                scaleAlphaAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 2066);
            } else if (i == 5) {
                scaleXAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 2733);
                scaleYAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 2733);
                scaleAlphaAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 2733);
            } else if (i == 6) {
                scaleXAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 3233);
                scaleYAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 3233);
                scaleAlphaAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 3233);
            } else if (i == 7) {
                scaleXAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 3733);
                scaleYAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 3733);
                scaleAlphaAnim.setStartDelay(THIRD_ANIM_DELAY_TIME + 3733);
            }
        }
    }
}
