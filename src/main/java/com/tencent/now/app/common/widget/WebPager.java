/*
 * Extends the support ViewPager so that paging gestures give way inside regions registered with
 * WebPagerScrollPagerMgr, and so that page settling uses a quintic ease-out curve over a fixed 500
 * ms. Each constructor calls initScroller, which swaps the ViewPager's private mScroller for a
 * MyScroller by reflection. onInterceptTouchEvent asks the manager singleton about the raw touch
 * point before running the stock interception logic.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.tencent.component.core.log.LogUtil;

import java.lang.reflect.Field;

public class WebPager extends ViewPager {
    /**
     * f(t) = 1 + (t - 1)^5: t=0 gives 0, t=1 gives 1, and t=0.5 gives 1 - 0.03125 = 0.96875, so
     * most of the travel happens early.
     */
    private static final Interpolator scrollInterpolator = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return 1.0f + (t * t * t * t * t);
        }
    };

    public WebPager(Context context) {
        super(context);
        initScroller();
    }

    public WebPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // A point inside any registered rect makes this return false without asking the stock
        // logic, which leaves the gesture to the child view.
        if (!WebPagerScrollPagerMgr.getInstance().isIntercept((int) ev.getRawX(),
                (int) ev.getRawY())) {
            try {
                // An exception from the stock interception is printed and swallowed, and the pager
                // then does not intercept.
                result = super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initScroller() {
        try {
            // If the field is absent or cannot be set, the exception is printed and the default
            // scroller stays in use; the field's original accessibility is restored afterwards.
            Field sField = ViewPager.class.getDeclaredField("mScroller");
            boolean flag = sField.isAccessible();
            if (!flag) {
                sField.setAccessible(true);
            }
            sField.set(this, new MyScroller(getContext(), scrollInterpolator));
            if (!flag) {
                sField.setAccessible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MyScroller extends Scroller {

        private int mDuration = 500;

        public MyScroller(Context context, Interpolator interpolator) {
            // Flywheel is turned on when the app targets API 11 or later.
            this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= 11);
        }

        public MyScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
            try {
                // If mPerf's runtime class name matches the given name ignoring case, the object
                // is logged and the field is cleared. Any failure, including a missing field or a
                // null value, is printed, and the scroller still works.
                Field sField = Scroller.class.getDeclaredField("mPerf");
                boolean flag = sField.isAccessible();
                if (!flag) {
                    sField.setAccessible(true);
                }
                Object obj = sField.get(this);
                Class<?> clazz = obj.getClass();
                String name = clazz.getName();
                if (("org.codeaurora.Performance".compareToIgnoreCase(name)) == 0) {
                    LogUtil.info("MyScroller", "mPerf  = " + obj + ", name is " + name);
                    sField.set(this, null);
                }
                if (!flag) {
                    sField.setAccessible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Both overloads pass mDuration, so every settle lasts 500 ms, whatever duration the
         * ViewPager computed.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Use the fixed duration
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
