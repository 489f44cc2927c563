/*
 * Static entry point that checks a View is non-null, throwing NullPointerException with a message
 * if not, then wraps its clicks in a ViewClickObservable.
 */
package com.tencent.rxviews;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.view.View;

import com.tencent.rxviews.internal.Preconditions;

import io.reactivex.Observable;

public final class RxView {
  @CheckResult
  @NonNull
  public static Observable<Object> clicks(@NonNull View view) {
    Preconditions.checkNotNull(view, "view == null");
    return new ViewClickObservable(view);
  }


  private RxView() {
    throw new AssertionError("No instances.");
  }
}
