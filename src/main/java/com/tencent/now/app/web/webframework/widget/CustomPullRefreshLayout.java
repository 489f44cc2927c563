/*
 * Pull-to-refresh frame that hosts a web view or other content. It installs its own header, lets
 * callers detach and reattach the content view, starts and stops refreshes on request, and ends
 * any refresh still running after 15 seconds. When the content is an OfflineWebView, the pull
 * check and the scroll reset act on its inner view. With horizontal interception turned on,
 * dispatchTouchEvent decides per gesture whether events go through dispatchTouchEventSuper or the
 * frame's normal dispatch, fixing the choice once the finger moves past the touch slop.
 */
package com.tencent.now.app.web.webframework.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.now.app.common.widget.ultrapullrefresh.PtrFrameLayout;
import com.tencent.now.app.common.widget.ultrapullrefresh.PtrHandler;
import com.tencent.now.app.common.widget.ultrapullrefresh.PtrUtils;

public class CustomPullRefreshLayout extends PtrFrameLayout implements IWebRefreshParent {
    private PullRefreshHeader header;

    /**
     * Off until setInterceptHorizonScroll is called, which also fills touchSlop; while off,
     * touches take the normal path.
     */
    private boolean interceptHorizonScroll;

    private float downX;

    private float downY;

    /**
     * Decision from the previous event of the current gesture, kept between events.
     */
    private boolean intercepting;

    private int touchSlop;

    /**
     * Set once the gesture direction is known; later moves keep the decision until up or cancel.
     */
    private boolean directionLocked;

    private RefreshListener refreshListener;
    public CustomPullRefreshLayout(Context context)
    {
        super(context);
        initView();
    }

    public CustomPullRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public CustomPullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView()
    {
        header = new PullRefreshHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public PullRefreshHeader getHeader()
    {
        return header;
    }

    @Override
    public void removeContentView() {
        if(contentView != null){
            removeView(contentView);
        }
        contentView = null;
    }

    @Override
    public void attachContentView(View child) {
        if(child != null){
            // A content view already held is kept and the passed child is ignored; the held view
            // is re-added only if it is detached.
            if(contentView == null){
                contentView = child;
            }
           if(contentView.getParent() == null){
               addView(contentView);
           }
        }
    }

    @Override
    public void setEnableRefresh(boolean enableRefresh) {
        this.refreshEnabled = enableRefresh;
    }

    @Override
    public void startRefresh() {
        if(contentView != null){
            if(contentView instanceof OfflineWebView){
                  OfflineWebView h5Container = (OfflineWebView)contentView;
                  // Scrolls the content back to the top, keeping its horizontal offset, before the
                  // refresh starts.
                  if(h5Container.getView().getScrollY() != 0){
                      h5Container.getView().scrollTo(h5Container.getView().getScrollX(), 0);
                  }
            }else{
                 if(contentView.getScrollY() != 0){
                     contentView.scrollTo(contentView.getScrollX(), 0);
                 }
            }
        }
        autoRefresh();
    }

    /**
     * Ends a refresh the listener never stopped; posted 15 s after each refresh begins.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            CustomPullRefreshLayout.this.refreshComplete();
        }
    };

    private void stopRefreshTimeout(){
        // Removes the pending timeout first, so a timeout left over from this refresh cannot end a
        // later one early.
        removeCallbacks(timeoutRunnable);
        refreshComplete();
    }

    @Override
    public void stopRefresh() {
        stopRefreshTimeout();
    }

    @Override
    public void setRefreshListener(final RefreshListener listener) {
        this.refreshListener = listener;
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull-down check needs the inner scrolling view, not the wrapper.
                if(content instanceof OfflineWebView){
                    OfflineWebView h5Container = (OfflineWebView)content;
                    content = h5Container.getView();
                }
                return PtrUtils.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if(listener != null){
                    listener.onRefresh(frame);
                }
                postDelayed(timeoutRunnable, 15 * 1000L);
            }
        });
    }

    public void setInterceptHorizonScroll( boolean interceptHorizonScroll)
    {
        this.interceptHorizonScroll = interceptHorizonScroll;
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        // Consumes every event while touch is disabled, so children see nothing.
        if (isTouchDisabled())
        {
            return true;
        }

        if (!interceptHorizonScroll)
        {
            return super.dispatchTouchEvent(e);
        }

        boolean isIntercept = intercepting;
        switch(e.getAction())
        {
            // 0, 1, 2 and 3 are MotionEvent ACTION_DOWN, UP, MOVE and CANCEL; a new gesture clears
            // the decision and the lock.
            case 0:
                downY = e.getY();
                downX = e.getX();
                isIntercept = false;
                directionLocked = false;
                break;
            case 1:
            case 3:
                isIntercept = false;
                directionLocked = false;
                break;
            case 2:
                if (!directionLocked)
                {
                    isIntercept = true;
                    float checkY = e.getY();
                    float checkX = e.getX();
                    float dy = Math.abs(checkY - downY);
                    float dx = Math.abs(checkX - downX);
                    // Example with touchSlop 16: dx 20, dy 5 locks interception; dx 5, dy 20 locks
                    // the normal path; dx 10, dy 8 or equal distances stay undecided and keep
                    // intercepting.
                    if (dx != dy)
                    {
                        if ( dx > touchSlop && dx > dy)
                        {
                            isIntercept = true;
                            directionLocked = true;
                        } else if( dy > touchSlop)
                        {
                            isIntercept = false;
                            directionLocked = true;
                        }
                    }
                }
                break;
            default:
                break;
        }

        if (isIntercept != intercepting)
        {
            intercepting = isIntercept;
        }

        if (isIntercept)
        {
           return dispatchTouchEventSuper(e);
        }
        else
        {
            return super.dispatchTouchEvent(e);
        }
    }
}
