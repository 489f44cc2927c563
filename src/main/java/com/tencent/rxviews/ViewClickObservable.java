/*
 * Turns a View's clicks into an Observable: each subscription made on the main thread installs a
 * ClickDisposable as the view's click listener. That listener emits Notification.INSTANCE per
 * click until disposed, and disposing clears the view's listener.
 */
package com.tencent.rxviews;

import android.view.View;

import com.tencent.rxviews.internal.Notification;
import com.tencent.rxviews.internal.Preconditions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class ViewClickObservable extends Observable<Object> {
  private final View view;

  ViewClickObservable(View view) {
    this.view = view;
  }

  @Override
  protected void subscribeActual(Observer<? super Object> observer) {
    // Off the main thread, checkMainThread has already sent onSubscribe and onError, so nothing
    // more may be sent.
    if (!Preconditions.checkMainThread(observer)) {
      return;
    }
    ClickDisposable clickDisposable = new ClickDisposable(view, observer);
    // The observer holds the disposable before the listener exists, so no click can reach it
    // before onSubscribe.
    observer.onSubscribe(clickDisposable);
    view.setOnClickListener(clickDisposable);
  }

  static final class ClickDisposable extends MainThreadDisposable
      implements View.OnClickListener {
    private final View view;
    private final Observer<? super Object> observer;

    ClickDisposable(View view, Observer<? super Object> observer) {
      this.view = view;
      this.observer = observer;
    }

    @Override
    public void onClick(View v) {
      if (!isDisposed()) {
        observer.onNext(Notification.INSTANCE);
      }
    }

    @Override
    protected void onDispose() {
      view.setOnClickListener(null);
    }
  }
}
