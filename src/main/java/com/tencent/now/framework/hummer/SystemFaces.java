package com.tencent.now.framework.hummer;

import com.tencent.nowgreenhand.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The classic face set. A face travels in text as "[:name:]"; its index is its place in the set.
 */
public class SystemFaces {

  public static class SFItem {
    public String name;
    public int resId;

    SFItem(String name, int resId) {
      this.name = name;
      this.resId = resId;
    }
  }

  private static List<SFItem> items;

  /**
   * Loads the face set of the given type; 0 is the classic set, the only one there is.
   */
  public static synchronized void init(int type) {
    if (items != null) {
      return;
    }
    List<SFItem> list = new ArrayList<>();
    list.add(new SFItem("smile", R.drawable.hummer_face_smile));
    list.add(new SFItem("laugh", R.drawable.hummer_face_laugh));
    list.add(new SFItem("wink", R.drawable.hummer_face_wink));
    list.add(new SFItem("cool", R.drawable.hummer_face_cool));
    list.add(new SFItem("shy", R.drawable.hummer_face_shy));
    list.add(new SFItem("surprise", R.drawable.hummer_face_surprise));
    list.add(new SFItem("cry", R.drawable.hummer_face_cry));
    list.add(new SFItem("angry", R.drawable.hummer_face_angry));
    list.add(new SFItem("sleepy", R.drawable.hummer_face_sleepy));
    list.add(new SFItem("kiss", R.drawable.hummer_face_kiss));
    list.add(new SFItem("heart", R.drawable.hummer_face_heart));
    list.add(new SFItem("thumbs_up", R.drawable.hummer_face_thumbs_up));
    items = Collections.unmodifiableList(list);
  }

  public static List<SFItem> getItems() {
    init(0);
    return items;
  }

  /**
   * The index of the face with this name, or -1.
   */
  public static int getFaceIndex(String name) {
    List<SFItem> list = getItems();
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).name.equals(name)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * The drawable of the face at index, or -1 for an index outside the set.
   */
  public static int getFaceResId(int index) {
    List<SFItem> list = getItems();
    if (index < 0 || index >= list.size()) {
      return -1;
    }
    return list.get(index).resId;
  }
}
