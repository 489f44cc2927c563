/*
 * One shared ConstantPredicate holding true backs both constants: as a Callable it returns
 * Boolean.TRUE, and as a Predicate it accepts every input.
 */
package com.tencent.rxviews.internal;

import android.support.annotation.RestrictTo;

import io.reactivex.functions.Predicate;

import java.util.concurrent.Callable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Functions {

  private static final ConstantPredicate CONSTANT_TRUE = new ConstantPredicate(true);

  public static final Callable<Boolean> TRUE_CALLABLE = CONSTANT_TRUE;

  public static final Predicate<Object> TRUE_PREDICATE = CONSTANT_TRUE;

  private Functions() {
    throw new AssertionError("No instances.");
  }

  /**
   * Implements the raw Callable type, so call() returns Object; test() and call() both read the
   * same Boolean value.
   */
  private static final class ConstantPredicate implements Predicate<Object>, Callable {

    private final Boolean value;

    @Override
    public Object call() throws Exception {
      return getValue();
    }

    ConstantPredicate(Boolean value) {
      this.value = value;
    }

    public Boolean getValue() {
      return value;
    }

    @Override
    public boolean test(Object o) throws Exception {
      return value;
    }
  }
}
