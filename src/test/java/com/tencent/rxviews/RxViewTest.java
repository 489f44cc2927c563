/*
 * Checks that throttleFirst on a view's click stream lets the first click of each window through
 * and drops the rest, running the window on a TestScheduler's virtual time.
 */
package com.tencent.rxviews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxViewTest {

    @After
    public void resetSchedulers() {
        // Restores the default schedulers so the test clock does not leak into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void secondClickInsideThrottleWindowIsDropped() {
        TestScheduler clock = new TestScheduler();
        // throttleFirst without an explicit scheduler runs on the computation scheduler, so this
        // handler puts it on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        View button = new View(Robolectric.buildActivity(Activity.class).setup().get());
        List<Object> clicks = new ArrayList<>();
        // the form the order pages use
        RxView.clicks(button).throttleFirst(1L, TimeUnit.SECONDS).subscribe(clicks::add);

        button.performClick();
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        button.performClick();
        assertEquals(1, clicks.size());

        // 500 + 600 = 1100 ms is past the 1 s window, so this click starts a new window and
        // passes.
        clock.advanceTimeBy(600, TimeUnit.MILLISECONDS);
        button.performClick();
        assertEquals(2, clicks.size());
    }
}
