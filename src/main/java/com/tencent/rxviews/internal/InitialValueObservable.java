/*
 * Abstract Observable base type that adds no members or behavior.
 */
package com.tencent.rxviews.internal;

import io.reactivex.Observable;

public abstract class InitialValueObservable<T> extends Observable<T> {
}
