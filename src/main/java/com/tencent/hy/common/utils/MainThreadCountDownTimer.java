/*
 * Abstract CountDownTimer base whose constructor passes zero duration and zero interval.
 */
package com.tencent.hy.common.utils;

import android.os.CountDownTimer;

public abstract class MainThreadCountDownTimer extends CountDownTimer {

    protected MainThreadCountDownTimer() {
        super(0, 0);
    }

}
