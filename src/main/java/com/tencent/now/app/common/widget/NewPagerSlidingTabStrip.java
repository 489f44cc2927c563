/*
 * The strip is a HorizontalScrollView holding one LinearLayout of TextView tabs. setViewPager
 * records the pager, listens for page selection and builds the tabs; from then on a tab tap calls
 * setCurrentItem, and the resulting onPageSelected restyles the tabs, scrolls the selected one
 * toward the middle and redraws the indicator. Style setters store a value and rerun
 * updateTabStyles, while indicator setters only invalidate, because the bar is painted in onDraw.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of a ViewPager. Tapping a tab shows its page, and the tab of
 * the shown page is drawn with the selected text color, size and typeface, optionally with a short
 * indicator bar under it. Sizes are in pixels; style setters apply to tabs already built.
 */
public class NewPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only child of the scroll view; tabs are added in page order, so a child's index equals
     * its page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Index of the selected page, read by updateTabStyles and onDraw.
     */
    private int currentPosition;

    private int textColor = 0xff000000;
    private int unSelectedTextColor = 0xff777777;
    private int textSize;
    private int selectedTextSize;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private Typeface selectedTypeface;
    private int selectedTypefaceStyle = Typeface.BOLD;
    private boolean allCaps = true;
    private int tabBackground;
    private int tabPaddingLeftRight;

    private boolean showIndicator = true;
    private int indicatorHeight;
    private int indicatorWidth;
    private int indicatorBottomMargin;

    public NewPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public NewPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to at least the strip's width when the tabs together are
        // narrower.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, so without this the indicator would never be
        // painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Defaults are dp values turned into pixels: on a density 3 screen text is 42px, the
        // indicator 6 by 48px and tab padding 36px.
        textSize = (int) (14 * density);
        selectedTextSize = textSize;
        indicatorHeight = (int) (2 * density);
        indicatorWidth = (int) (16 * density);
        tabPaddingLeftRight = (int) (12 * density);
        indicatorPaint.setColor(0xff05d380);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from then on.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Reacts only to onPageSelected, so the indicator jumps to the new tab instead of
        // following the swipe.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTabStyles();
                scrollToTab(position);
                invalidate();
            }
        });
        currentPosition = pager.getCurrentItem();
        buildTabs();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the container is left empty and no tab is built.
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener captures its own position rather
            // than the loop counter.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Styles are applied once all tabs exist, so the tab at currentPosition starts out
        // selected.
        updateTabStyles();
    }

    /**
     * Sets every style property on every tab each time, so a tab that was selected before is fully
     * returned to the unselected look.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            } else {
                tab.setBackground(null);
            }
            tab.setAllCaps(allCaps);
            tab.setSelected(selected);
            tab.setTextColor(selected ? textColor : unSelectedTextColor);
            // Sizes are raw pixels, not sp, because of COMPLEX_UNIT_PX.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTextSize : textSize);
            if (selected) {
                tab.setTypeface(selectedTypeface, selectedTypefaceStyle);
            } else {
                tab.setTypeface(typeface, typefaceStyle);
            }
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: in a strip 360 wide, a tab at left 400 with width 80 scrolls to 400
            // - 140 = 260; smoothScrollTo keeps the result inside the scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when there are no tabs or the position is past the last one, which the check below
        // skips.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (!showIndicator || tab == null || indicatorHeight <= 0) {
            return;
        }
        // The canvas is already shifted by the scroll and the container starts at x 0, so tab
        // coordinates can be used as they are.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float bottom = getHeight() - indicatorBottomMargin;
        // Centred under the tab and lifted by the bottom margin; e.g. centre 140, width 48, height
        // 6, strip height 100 and margin 0 give x 116 to 164 and y 94 to 100.
        canvas.drawRect(center - indicatorWidth / 2f, bottom - indicatorHeight,
                center + indicatorWidth / 2f, bottom, indicatorPaint);
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setUnSelectedTextColor(int color) {
        unSelectedTextColor = color;
        updateTabStyles();
    }

    public void setTextSize(int px) {
        textSize = px;
        updateTabStyles();
    }

    public void setSelectedTextSize(int px) {
        selectedTextSize = px;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        typefaceStyle = style;
        updateTabStyles();
    }

    public void setSelectedTypeface(Typeface typeface, int style) {
        selectedTypeface = typeface;
        selectedTypefaceStyle = style;
        updateTabStyles();
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        updateTabStyles();
    }

    /**
     * 0 leaves the tabs without a background.
     */
    public void setTabBackground(int resId) {
        tabBackground = resId;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int px) {
        tabPaddingLeftRight = px;
        updateTabStyles();
    }

    public void setShowIndicator(boolean show) {
        showIndicator = show;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setIndicatorWidth(int px) {
        indicatorWidth = px;
        invalidate();
    }

    public void setIndictorBottomMargin(int px) {
        indicatorBottomMargin = px;
        invalidate();
    }
}
