/*
 * One shared PtrIndicator offset drives everything: touch moves change it, onMeasure sets the
 * refresh threshold to the header's natural height, and onLayout places the header just above the
 * content at that offset. Status goes from INIT to PREPARE while dragging, to LOADING on release
 * past the threshold or on autoRefresh, and back to INIT in refreshComplete. PtrUIHandlers hear of
 * each step, and the PtrHandler both allows a pull and runs the refresh. Pull handling stays off
 * until contentView and a header are set.
 */
package com.tencent.now.app.common.widget.ultrapullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh frame: a header above one content view. Pulling the content down past the
 * header's height and letting go starts a refresh through the PtrHandler; refreshComplete() puts
 * the content back.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;

    // 下拉阻力：手指移动距离与内容移动距离之比
    private static final float RESISTANCE = 1.7f;

    protected View contentView;
    protected boolean refreshEnabled = true;

    private View headerView;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator indicator = new PtrIndicator();
    private byte status = PTR_STATUS_INIT;
    /**
     * lastY is the previous event's position and gives each move's delta; downY is where the
     * gesture began and decides when a drag starts.
     */
    private float lastY;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        // A previous header is removed first, so this method keeps only one header child.
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(header);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // Null and already registered handlers are ignored, so each is notified once per step.
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    /**
     * Starts a refresh as if the user had pulled and let go.
     */
    public void autoRefresh() {
        if (status == PTR_STATUS_LOADING) {
            return;
        }
        // Uses the header height from the last measure; before the first measure that is 0 and the
        // content does not move.
        indicator.setCurrentOffset(indicator.getRefreshOffset());
        startLoading();
        requestLayout();
    }

    public void refreshComplete() {
        // Also used when a drag is released short of the threshold, so handlers hear resetLoading
        // in both cases.
        indicator.setCurrentOffset(0);
        status = PTR_STATUS_INIT;
        for (PtrUIHandler handler : uiHandlers) {
            handler.resetLoading(this);
        }
        requestLayout();
    }

    /**
     * While refreshing, touches do not reach the content.
     */
    public boolean isTouchDisabled() {
        return status == PTR_STATUS_LOADING;
    }

    /**
     * Hands the event to the children without the pull handling.
     */
    public boolean dispatchTouchEventSuper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!refreshEnabled || contentView == null || headerView == null) {
            return dispatchTouchEventSuper(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this
                // frame, while the children still see the down.
                downY = lastY = e.getY();
                dragging = false;
                dispatchTouchEventSuper(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastY;
                lastY = e.getY();
                // A drag starts only once the finger is more than touchSlop below where it went
                // down and the handler allows a pull.
                if (!dragging && e.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                    if (status != PTR_STATUS_LOADING) {
                        // Children get a CANCEL so they drop the press or scroll they began before
                        // the pull took over.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEventSuper(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging && status != PTR_STATUS_LOADING) {
                    // Finger distance is divided by RESISTANCE and cut to an int: 34px moves the
                    // content 20px and 1px moves it 0; an upward move shrinks the offset but never
                    // below 0.
                    int offset = Math.max(0, indicator.getCurrentOffset() + (int) (dy / RESISTANCE));
                    moveTo(offset, true);
                    return true;
                }
                return dispatchTouchEventSuper(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // At or past the header height loading starts, anything shorter snaps back; a
                    // header measured at 0 never starts loading.
                    if (indicator.isOverRefreshOffset()) {
                        startLoading();
                    } else {
                        refreshComplete();
                    }
                    return true;
                }
                return dispatchTouchEventSuper(e);
            default:
                return dispatchTouchEventSuper(e);
        }
    }

    private boolean canPull() {
        return ptrHandler != null && ptrHandler.checkCanDoRefresh(this, contentView, headerView);
    }

    private void moveTo(int offset, boolean underTouch) {
        indicator.setCurrentOffset(offset);
        // Every move during a drag sets PREPARE, then each UI handler gets the position and either
        // the release-to-refresh text or hideAll.
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onPositionChanged(this, underTouch, status, indicator);
            if (indicator.isOverRefreshOffset()) {
                handler.showRefreshText(this);
            } else {
                handler.hideAll(this);
            }
        }
        requestLayout();
    }

    private void startLoading() {
        status = PTR_STATUS_LOADING;
        // UI handlers switch to loading before onRefreshBegin runs, so a refresh that completes at
        // once still follows showLoading.
        for (PtrUIHandler handler : uiHandlers) {
            handler.showLoading(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                // An UNSPECIFIED height lets the header take its natural height, which becomes the
                // refresh threshold.
                measureChild(child, widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                indicator.setRefreshOffset(child.getMeasuredHeight());
            } else {
                // Every other child is treated as content and sized to fill the frame exactly.
                child.measure(
                        MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = indicator.getCurrentOffset();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                int h = child.getMeasuredHeight();
                // The header's bottom edge sits at the offset, so at 0 it is hidden above the
                // frame; e.g. header 120 and offset 50 put it at -70 to 50 and the content top at
                // 50.
                child.layout(0, offset - h, child.getMeasuredWidth(), offset);
            } else {
                child.layout(0, offset, child.getMeasuredWidth(), offset + child.getMeasuredHeight());
            }
        }
    }
}
