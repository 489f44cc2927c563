/*
 * Runs the app's main page with notifications switched off through the shadow NotificationManager,
 * then follows the warning dialog's button to the settings intent it starts. Sign-in comes before
 * MainActivity is built, and MainPageHost.idle runs before the dialog is looked up. tearDown
 * destroys the runtime components so later tests start fresh.
 */
package com.tencent.misc.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.activity.MainActivity;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class SFNotificationUtilTest {

    @After
    public void tearDown() {
        AppRuntime.destroy();
    }

    /**
     * With the app's notifications switched off, the main page warns, and the warning's
     * button opens the app's notification settings.
     */
    @Test
    public void mainPageWarnsAndLeadsToTheNotificationSettings() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainPageHost.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainPageHost.idle();

        // The dialog is found by its fragment tag. If it was never shown, the lookup yields null
        // and the next line fails.
        DialogFragment warning = (DialogFragment) main.getFragmentManager().findFragmentByTag("NotifyPermissionWarningDialog");
        warning.getDialog().findViewById(com.tencent.afwrapper.R.id.check_info).performClick();

        // The intent is read from the application's shadow, so it is the next activity started
        // anywhere in the app. It must name the app-notification settings action and carry this
        // package under app_package.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("app_package"));
    }
}
