package com.tencent.now.app.common.widget.ultrapullrefresh;

import android.view.View;

public class PtrUtils {

    /**
     * A pull may refresh only when the content is scrolled to its top.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
