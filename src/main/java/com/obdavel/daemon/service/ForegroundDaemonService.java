/*
 * An abstract Android service that tries to bring itself to the foreground with an ongoing
 * notification at minimal importance. onCreate registers the notification channel, and it must run
 * before any notification is built for that channel. onStartCommand cancels any pending attempt,
 * resets the retry counter and schedules foregroundTask on the main looper. That task reposts
 * itself until the platform call succeeds or the retry limit is reached. Subclasses supply the
 * channel, icon, name and timing values, and the timing values are read again on every start and
 * retry.
 */
package com.obdavel.daemon.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.obdavel.daemon.util.DaemonLogger;

/**
 * 前台守护Service：带着自己的通知留在前台。
 * After a start it waits getDelayMillis, then brings itself to the foreground. A failed attempt
 * is tried again every getIntervalSeconds, at most getRetryCount times.
 */
public abstract class ForegroundDaemonService extends Service {

    private static final String TAG = "ForegroundDaemonService";

    /**
     * Bound to the main looper, so every attempt runs on the main thread whichever thread posts
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Retries taken in the current round, reset to 0 on each start. With getRetryCount of 3 there
     * can be four attempts: the first one plus three retries.
     */
    private int retries;

    /**
     * Reposts itself instead of looping, so one removeCallbacks call in onStartCommand or
     * onDestroy cancels whichever attempt is pending.
     */
    private final Runnable foregroundTask = new Runnable() {
        @Override
        public void run() {
            if (startForeground()) {
                return;
            }
            if (retries < getRetryCount()) {
                retries++;
                // Multiplying by 1000L keeps the arithmetic in long. For example, an interval of
                // 30 seconds becomes a delay of 30000 ms.
                handler.postDelayed(this, getIntervalSeconds() * 1000L);
            } else {
                DaemonLogger.log(TAG, getServiceName() + " gave up after " + retries + " retries");
            }
        }
    };

    protected abstract String getChannelId();

    protected abstract String getChannelName();

    protected abstract int getNotificationIcon();

    public abstract String getServiceName();

    public abstract int getIntervalSeconds();

    public abstract int getRetryCount();

    public abstract int getDelayMillis();

    /**
     * @return true when the intent was handled here; this service handles none itself
     */
    protected boolean handleIntent(Intent intent) {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26 on. On older versions this step is skipped
        // and the builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(getChannelId(),
                    getChannelName(), NotificationManager.IMPORTANCE_MIN));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start begins a new round of attempts.
        handler.removeCallbacks(foregroundTask);
        retries = 0;
        handler.postDelayed(foregroundTask, getDelayMillis());
        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, and this method never reads it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(foregroundTask);
        // Passing true also removes the notification posted by a successful attempt.
        stopForeground(true);
        super.onDestroy();
    }

    private boolean startForeground() {
        Notification notification = new NotificationCompat.Builder(this, getChannelId())
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true)
                .build();
        try {
            // The id comes from the hash of the service name, so every attempt and every start
            // reuse the same notification id.
            startForeground(getServiceName().hashCode(), notification);
            DaemonLogger.log(TAG, getServiceName() + " is in the foreground");
            return true;
        } catch (RuntimeException e) {
            DaemonLogger.log(TAG, getServiceName() + " could not go to the foreground: " + e);
            return false;
        }
    }
}
