package com.tencent.now.app.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A NewPagerSlidingTabStrip whose tabs sit together in the middle of the strip, or share its width
 * equally when set to expand. It also hands the pager's page changes on to a listener of its own.
 * Style setters may be called before setViewPager; they apply to the tabs it builds.
 */
public class MidPagerSlidingTabStrip extends NewPagerSlidingTabStrip {

    private boolean shouldExpand;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public MidPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public MidPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MidPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        super.setViewPager(pager);
        if (pageChangeListener != null) {
            pager.addOnPageChangeListener(pageChangeListener);
        }
        layoutTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * true: every tab gets an equal share of the strip's width; false: the tabs keep their own width
     * and are centred.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        layoutTabs();
    }

    /**
     * The space above the tabs, in pixels.
     */
    public void setIndictorTopMargin(int px) {
        setPadding(getPaddingLeft(), px, getPaddingRight(), getPaddingBottom());
    }

    private void layoutTabs() {
        LinearLayout tabs = (LinearLayout) getChildAt(0);
        tabs.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabs.getChildAt(i).getLayoutParams();
            lp.width = shouldExpand ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = shouldExpand ? 1 : 0;
            tabs.getChildAt(i).setLayoutParams(lp);
        }
    }
}
