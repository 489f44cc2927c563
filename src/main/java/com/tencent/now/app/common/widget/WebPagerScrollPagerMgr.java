/*
 * Keeps a list of page rectangles for each OfflineWebView and answers hit tests for WebPager.
 * addRect and removeRect edit the list of the given view. isIntercept reads the list of the view
 * held in offlineWebViewRef and reports whether the touch point falls in any rect, after allowing
 * for the page's vertical scroll. Views are held through weak references, and every lookup is a
 * linear scan that compares referents by identity, because a fresh WeakReference to the same view
 * is not an equal key.
 */
package com.tencent.now.app.common.widget;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebPagerScrollPagerMgr {
    private static WebPagerScrollPagerMgr instance = null;
    /**
     * The view whose rects isIntercept consults; a null or cleared reference makes every hit test
     * return false.
     */
    private WeakReference<OfflineWebView> offlineWebViewRef;
    /**
     * HashMap compares these keys by reference, so entries are found only by iterating and calling
     * get() on each key; a key whose view has been collected yields null and matches no live view.
     */
    private Map<WeakReference<OfflineWebView>, List<InterceptRect>> rectsByWebView = new HashMap<>();
    /**
     * While false, isIntercept returns false, so no rect blocks the pager.
     */
    private boolean interceptEnabled = false;

    private WebPagerScrollPagerMgr() {
    }

    public static WebPagerScrollPagerMgr getInstance() {
        if (instance == null) {
            synchronized (WebPagerScrollPagerMgr.class) {
                if (instance == null) {
                    instance = new WebPagerScrollPagerMgr();
                }
            }
        }
        return instance;
    }

    public void addRect(OfflineWebView webView, int left, int top, int width, int height, boolean anchorToBottom) {
        if (webView != null) {
            // Rects are equal when left, top, width, height and the anchor flag match, so adding
            // the same values twice keeps one entry.
            InterceptRect rect = new InterceptRect(left, top, width, height, anchorToBottom);
            if (!rectsByWebView.isEmpty()) {
                for (Map.Entry<WeakReference<OfflineWebView>, List<InterceptRect>> entry : rectsByWebView.entrySet()) {
                    if (entry.getKey().get() == webView) {
                        List<InterceptRect> list = entry.getValue();
                        if (null == list) {
                            list = new ArrayList<>();
                        }
                        for (InterceptRect item : list) {
                            if (rect.equals(item)) {
                                return;
                            }
                        }
                        list.add(rect);
                        return;
                    }
                }
            }

            // No key refers to this view yet, so a new weak key with a one-element list is stored.
            WeakReference<OfflineWebView> wrWebView = new WeakReference<>(webView);
            List<InterceptRect> list = new ArrayList<>();
            list.add(rect);
            rectsByWebView.put(wrWebView, list);
        } else {
            LogUtil.info("WebPagerScrollPagerMgr", "addRect: WebView is null");
        }
    }

    public void removeRect(OfflineWebView webView, int left, int top, int width, int height, boolean anchorToBottom) {
        if (webView != null) {
            InterceptRect rect = new InterceptRect(left, top, width, height, anchorToBottom);
            if (!rectsByWebView.isEmpty()) {
                for (Map.Entry<WeakReference<OfflineWebView>, List<InterceptRect>> entry : rectsByWebView.entrySet()) {
                    if (entry.getKey().get() == webView) {
                        List<InterceptRect> list = entry.getValue();
                        if (list != null) {
                            // Only the first equal rect is removed; a request that matches
                            // nothing, or a view with no entry, changes nothing.
                            int removeIndex = -1;
                            for (int i = 0; i < list.size(); i++) {
                                if (rect.equals(list.get(i))) {
                                    removeIndex = i;
                                    break;
                                }
                            }

                            if (removeIndex >= 0) {
                                list.remove(removeIndex);
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    public boolean isIntercept(int x, int y) {
        if (offlineWebViewRef == null || offlineWebViewRef.get() == null || !interceptEnabled) {
            LogUtil.info("WebPagerScrollPagerMgr", "isIntercept: mOfflineWebView.get() == null");
            return false;
        }
        List<InterceptRect> interceptRectList = null;
        boolean found = false;
        for (Map.Entry<WeakReference<OfflineWebView>, List<InterceptRect>> entry : rectsByWebView.entrySet()) {
            if (entry.getKey().get() == offlineWebViewRef.get()) {
                interceptRectList = entry.getValue();
                found = true;
                break;
            }
        }

        if (!found) {
            return false;
        }

        if (interceptRectList == null) {
            LogUtil.info("WebPagerScrollPagerMgr", "isIntercept: interceptRectList is null, return false");
            return false;
        }

        // The referent is fetched once here, so the loop below works on a single strong reference.
        OfflineWebView offlineWebView = offlineWebViewRef.get();
        if (offlineWebView == null) {
            LogUtil.info("WebPagerScrollPagerMgr", "isIntercept: offlineWebView is null, return false");
            return false;
        }

        boolean result;
        boolean isIntercept = false;

        // Every rect is tested and logged, even after a hit; the result is true when any rect
        // contains the point. The view's size and page scroll are read again for each rect.
        for (InterceptRect rect : interceptRectList) {
            LogUtil.info("WebPagerScrollPagerMgr", "isIntercept: rect is " + rect);
            result = rect.intercepts(offlineWebView.getWidth(), offlineWebView.getHeight(), x, y, offlineWebView.getWebScrollX(), offlineWebView.getWebScrollY());
            LogUtil.info("WebPagerScrollPagerMgr", "isIntercept: rect is " + rect + ", result is " + result + ", isIntercept is " + isIntercept);
            isIntercept = isIntercept || result;
        }

        return isIntercept;
    }

    public final class InterceptRect {
        private int left;
        private int top;
        private int width;
        private int height;
        private boolean anchorBottom;
        private int statusBarHeight;
        private int bottomBarHeight;

        public InterceptRect(int left, int top, int width, int height, boolean anchorBottom) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
            this.anchorBottom = anchorBottom;
            // Both offsets are computed once, at construction: 49 dp converted to pixels, and the
            // device status bar height. equals ignores them, so rects are compared only by their
            // given geometry.
            bottomBarHeight = DeviceManager.dip2px(AppRuntime.getContext(), 49.0f);
            statusBarHeight = DeviceManager.getStatusBarHeight(AppRuntime.getContext());
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof  InterceptRect) {
                InterceptRect other = (InterceptRect) obj;
                return this.left == other.left &&
                        this.top == other.top &&
                        this.width == other.width &&
                        this.height == other.height &&
                        this.anchorBottom == other.anchorBottom;
            }
            return false;
        }

        // Whether the screen touch point falls inside this rect, taking the page scroll into account
        public boolean intercepts(int phoneWidth, int phoneHeight, int x, int y, int scrollX, int scrollY) {
            // Only the vertical values decide the result. When the page has scrolled past the
            // rect's top and the rect is anchored to the bottom, a hit needs y between
            // statusBarHeight + bottomBarHeight and that sum plus height; when it is not anchored,
            // only the upper bound y + scrollY - top - offsets <= height is checked.
            boolean result = true;
            if (scrollY > top) {
                if (anchorBottom) {
                    if (y > statusBarHeight + bottomBarHeight + height || y < statusBarHeight + bottomBarHeight) {
                        result = false;
                    }
                } else {
                    if(y + scrollY - top - statusBarHeight - bottomBarHeight > height) {
                        result = false;
                    }
                }
            } else {
                // The rect's top is still on the visible page. For example, with statusBarHeight
                // 60, bottomBarHeight 147, top 500, scrollY 100, height 200 and y 700, pos = 700 -
                // 147 - 60 - 400 = 93, which lies within 0..200, so it hits; y 400 gives -207 and
                // misses.
                if (top < scrollY + phoneHeight) {
                    int pos = y - bottomBarHeight - statusBarHeight - (top - scrollY);
                    if (pos < 0 || pos > height) {
                        result = false;
                    }
                } else {
                    // The rect starts below the visible page, so no touch can hit it.
                    result = false;
                }
            }
            return result;
        }
    }
}
