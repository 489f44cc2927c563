/*
 * Adds nothing to ListView: its three constructors pass straight to ListView's, so it can be
 * created in code or inflated from layout XML, with or without a style.
 */
package com.tencent.now.app.common.widget.pullablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view the app's lists build on.
 */
public class LiteLiveListView extends ListView {

  public LiteLiveListView(Context context) {
    super(context);
  }

  public LiteLiveListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LiteLiveListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
