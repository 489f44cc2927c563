/*
 * Keeps ROWS row views, one per position from one row above the visible ones to one row below.
 * buildRows rebuilds them on every change of the current item, moving the old views into two reuse
 * caches: one for item views and one for empty views. The adapter gets them back as convertView.
 * onMeasure takes the tallest row as itemHeight, and onLayout places the rows around the middle,
 * shifted by scrollingOffset. Drags and taps do nothing until the view has been measured, since
 * both need itemHeight above zero.
 */
package com.tencent.misc.widget.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 滚轮: shows VISIBLE_ITEMS rows of the adapter around the current item, which sits in the middle
 * row between two lines. Rows beyond the first or last item show the adapter's empty item.
 * Dragging moves the rows, and each row dragged past the middle becomes the current item; a tap
 * on another row makes its item current. Every change of the current item is reported to the
 * changing listeners.
 */
public class WheelView extends ViewGroup {

    private static final int VISIBLE_ITEMS = 5;
    /**
     * With five visible rows this is 2, the middle row counted among the visible rows only.
     */
    private static final int CENTER_ROW = VISIBLE_ITEMS / 2;
    // One more row above and below the visible ones, shown while dragging.
    private static final int ROWS = VISIBLE_ITEMS + 2;

    private BaseWheelAdapter viewAdapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /**
     * rowViews[r] shows item currentItem - CENTER_ROW - 1 + r, and rowIsItem[r] records which
     * cache the view returns to.
     */
    private final View[] rowViews = new View[ROWS];
    private final boolean[] rowIsItem = new boolean[ROWS];
    private final List<View> itemCache = new ArrayList<>();
    private final List<View> emptyCache = new ArrayList<>();

    /**
     * This is 0 until the first measure.
     */
    private int itemHeight;
    // Distance the rows are dragged down from their rest position, within half an item.
    private int scrollingOffset;
    private float downY;
    private float lastTouchY;
    private boolean dragging;
    private final int touchSlop;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Any movement below this distance still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(0xffdddddd);
        // The lines are at least 1px wide, and 1dp wide on denser screens.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        setWillNotDraw(false);
    }

    public void setViewAdapter(BaseWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidateWheel(true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        // The same index is also ignored, so listeners only hear of real changes.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()
                || index == currentItem) {
            return;
        }
        // Resetting the offset lets the new current item rest exactly in the middle.
        scrollingOffset = 0;
        changeItem(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Rebuilds the rows from the adapter, e.g. after its contents changed. clearCaches drops the
     * item views kept for reuse.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            // Detaching the views before clearing the caches drops the old views for good.
            removeAllViews();
            Arrays.fill(rowViews, null);
            itemCache.clear();
            emptyCache.clear();
        }
        scrollingOffset = 0;
        buildRows();
    }

    private void changeItem(int index) {
        int old = currentItem;
        currentItem = index;
        buildRows();
        // Iterating over a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void buildRows() {
        // Each old row view goes to the cache matching what it showed, so an empty view is never
        // passed to getItem.
        for (int r = 0; r < ROWS; r++) {
            if (rowViews[r] != null) {
                (rowIsItem[r] ? itemCache : emptyCache).add(rowViews[r]);
                rowViews[r] = null;
            }
        }
        // All views are detached before any are re-added, since a cached view may come back in a
        // different row.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        for (int r = 0; r < ROWS; r++) {
            // For example, with currentItem 0 the indexes run from -3 to 3. Rows 0 to 2 get empty
            // views and row 3, the middle, shows item 0.
            int index = currentItem - CENTER_ROW - 1 + r;
            boolean isItem = index >= 0 && index < count;
            List<View> cache = isItem ? itemCache : emptyCache;
            // The view is taken from the end of the cache. It is null when the cache is empty, and
            // then the adapter builds a new view.
            View convertView = cache.isEmpty() ? null : cache.remove(cache.size() - 1);
            View view = isItem ? viewAdapter.getItem(index, convertView, this)
                    : viewAdapter.getEmptyItem(convertView, this);
            rowViews[r] = view;
            rowIsItem[r] = isItem;
            // A null view leaves its row blank, and onLayout skips it.
            if (view != null) {
                addView(view);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified height lets each row report its natural height.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, unspecified);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        int width = maxWidth + getPaddingLeft() + getPaddingRight();
        // For example, 40px rows give 200px plus padding. resolveSize keeps this within the
        // parent's limits.
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private int centerRowTop() {
        // For a height of 200 and an itemHeight of 40, this gives 80.
        return (getHeight() - itemHeight) / 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int centerTop = centerRowTop();
        for (int row = 0; row < ROWS; row++) {
            View view = rowViews[row];
            if (view == null) {
                continue;
            }
            // The middle row (row 3) starts at centerTop, and row 0 starts 3×itemHeight above it,
            // outside the view. A shorter row view is centred within its row.
            int top = centerTop + (row - CENTER_ROW - 1) * itemHeight + scrollingOffset
                    + (itemHeight - view.getMeasuredHeight()) / 2;
            int left = getPaddingLeft() + (contentWidth - view.getMeasuredWidth()) / 2;
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children, so they lie on top of them.
        super.dispatchDraw(canvas);
        int centerTop = centerRowTop();
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastTouchY = downY;
                dragging = false;
                if (getParent() != null) {
                    // This stops a scrolling parent from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Advancing lastTouchY by the whole pixels used keeps the fraction, so slow
                    // moves still add up.
                    int dy = (int) (event.getY() - lastTouchY);
                    lastTouchY += dy;
                    scrollRows(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && itemHeight > 0) {
                    // For example, with centerTop 80 and itemHeight 40, a tap at y=130 gives
                    // floor(50/40)=1, the next item, and a tap at y=60 gives -1. A tap on an empty
                    // row falls outside the items and is ignored.
                    int rows = (int) Math.floor((event.getY() - centerRowTop()) / itemHeight);
                    setCurrentItem(currentItem + rows);
                }
                // falls through: the rows come to rest on the current item
            case MotionEvent.ACTION_CANCEL:
                // The rows snap back to rest without animation.
                scrollingOffset = 0;
                requestLayout();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Positive dy drags the rows down, towards earlier items. At the first and last item the rows
     * stop half an item past the middle.
     */
    private void scrollRows(int dy) {
        if (viewAdapter == null || itemHeight == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int item = currentItem;
        scrollingOffset += dy;
        // For example, with itemHeight 40, dragging 100 down from item 5 steps to item 4 (offset
        // 60) and then item 3 (offset 20). The loop stops there, since 20 is not above 20.
        while (scrollingOffset > itemHeight / 2 && item > 0) {
            item--;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -itemHeight / 2 && item < count - 1) {
            item++;
            scrollingOffset += itemHeight;
        }
        // At the first or last item the loops cannot step further, so the offset is held within
        // half an item.
        scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
        if (item != currentItem) {
            // Several items crossed in one move are reported as a single change from the old item
            // to the new one. The addView calls in buildRows trigger the new layout.
            changeItem(item);
        } else {
            requestLayout();
        }
    }
}
