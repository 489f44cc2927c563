/*
 * Static argument checks: checkNotNull throws NullPointerException with the given message, while
 * checkMainThread compares loopers and reports a wrong thread to the observer instead of throwing.
 */
package com.tencent.rxviews.internal;

import android.os.Looper;
import android.support.annotation.RestrictTo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Preconditions {
  public static void checkNotNull(Object value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
  }

  public static boolean checkMainThread(Observer<?> observer) {
    // On failure the observer gets an empty disposable and then onError, so callers must return
    // without calling onSubscribe again.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      observer.onSubscribe(Disposables.empty());
      observer.onError(new IllegalStateException(
          "Expected to be called on the main thread but was " + Thread.currentThread().getName()));
      return false;
    }
    return true;
  }

  private Preconditions() {
    throw new AssertionError("No instances.");
  }
}
