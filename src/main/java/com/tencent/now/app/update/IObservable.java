/*
 * Declares an observable contract bound to an Observer marker type, plus ObManager, which keeps
 * observers as weak references in a list and tags itself with its runtime class name.
 */
package com.tencent.now.app.update;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public interface IObservable<T extends IObservable.Observer> {

  public interface Observer {
  }

  public class ObManager<T extends Observer> {

    private final String tag;
    private final List<WeakReference<T>> observers;

    public ObManager() {
      tag = "ObManager:" + getClass().getName();
      observers = new ArrayList<WeakReference<T>>();
    }

  }

}
