/*
 * Single-constant enum whose one value serves as an event payload.
 */
package com.tencent.rxviews.internal;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public enum Notification {
  INSTANCE
}
