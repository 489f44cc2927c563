/*
 * Starts the daemon service with a start_source extra of 3 and checks that it enters the
 * foreground only after a delay, with a notification on the "NA" channel that is also registered
 * with the NotificationManager.
 */
package com.obdavel.daemon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultForegroundDaemonServiceTest {

    @Test
    public void startedServiceGoesToForegroundWithItsNotification() {
        DefaultForegroundDaemonService service = Robolectric
                .buildService(DefaultForegroundDaemonService.class,
                        new Intent().putExtra("start_source", 3))
                .create().startCommand(0, 1).get();
        // Right after onStartCommand there is no foreground notification yet, so the promotion is
        // work posted to the main looper rather than done inline.
        assertNull(shadowOf(service).getLastForegroundNotification());

        // Advancing the paused main looper by 1.5 seconds runs whatever delayed work was posted
        // for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("NA", notification.getChannelId());
        NotificationManager manager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist in the NotificationManager, not only be named on the
        // notification.
        assertNotNull(manager.getNotificationChannel("NA"));
    }
}
