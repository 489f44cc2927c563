/*
 * Recurses one parent at a time; if no ListView is reached, it returns the tag of the view whose
 * parent is null, and null input gives null.
 */
package com.tencent.msg.utils;

import android.view.View;
import android.widget.ListView;

/**
 * 向上查找到 ListView 的直接子 View，返回它的 tag
 */
public class ListViewHelper {

  public static Object getListItemTag(View view) {
    if (view == null) {
      return null;
    }

    if (view.getParent() != null && !(view.getParent() instanceof ListView)) {
      return getListItemTag((View)view.getParent());
    } else {
      return view.getTag();
    }
  }
}
