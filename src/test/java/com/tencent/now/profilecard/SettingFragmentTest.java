/*
 * Tests the settings screen. The push toggle's state must be written to the "saveUser" preferences
 * and read back by a new instance. The about and developer rows must start their activities, and
 * the developer row must appear only after the debug switches are reinitialised with false.
 * Confirming logout in the sliding dialog must start the login with a logout flag before the app
 * exits. tearDown reinitialises the switches with true for the tests that follow.
 */
package com.tencent.now.profilecard;

import com.tencent.nowgreenhand.PluginProcessApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.component.widget.ToggleSettingItemView;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.nowgreenhand.MainPageHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class SettingFragmentTest {

    @After
    public void tearDown() {
        com.tencent.now.app.misc.Config.initDebugSwitches(true);
    }

    @Test
    public void pushToggleIsKeptAboutOpensAboutAndDeveloperShowsOnlyInDebugMode() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        ToggleSettingItemView push = (ToggleSettingItemView) settings.findViewById(R.id.setting_no_push);
        // The push toggle starts checked, and one click must clear it.
        assertTrue(push.checked);
        push.performClick();
        // With a default of true, this passes only when false was written under
        // "isOpenPushNotify".
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("saveUser", Context.MODE_PRIVATE)
                .getBoolean("isOpenPushNotify", true));
        // A new instance must read the stored value, so the state outlives the first screen.
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((ToggleSettingItemView) reopened.findViewById(R.id.setting_no_push)).checked);

        settings.findViewById(R.id.about_item).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        View developer = settings.findViewById(R.id.developer_item);
        assertEquals(View.GONE, developer.getVisibility());
        // The developer row's visibility follows this reinitialisation and is read again on
        // resume, which is why pause and resume follow.
        com.tencent.now.app.misc.Config.initDebugSwitches(false);
        controller.pause().resume();
        assertEquals(View.VISIBLE, developer.getVisibility());
        developer.performClick();
        assertEquals(DeveloperActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutConfirmedInTheSlidingDialogSignsOutAndStartsTheLogin() {
        MainPageHost.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.logout_item).performClick();
        // Runs due work so the sliding dialog is in place before it is looked up by tag.
        MainPageHost.idle();
        SlidingDialog dialog = (SlidingDialog) settings.getFragmentManager().findFragmentByTag("sliding_dialog");
        ListView list = (ListView) dialog.getView().findViewById(com.tencent.misc.R.id.dialog_listview);
        // The first row must be the logout label, since that row is the one clicked below.
        assertEquals("退出登录", ((TextView) list.getChildAt(0)).getText().toString());

        // The logout ends the process after starting the login (System.exit).
        int exit = MainPageHost.untilExit(() -> list.performItemClick(list.getChildAt(0), 0, 0));

        // LoginManager.logout calls back only once the LCS logout has answered.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The login screen is found by this action, and its extra tells it that it follows a
        // logout.
        assertEquals("sfc.app.login", login.getAction());
        assertTrue(login.getBooleanExtra("shell.login.notify.logout", false));
        // Status 0 shows that System.exit was reached; untilExit returns -1 when it was not.
        assertEquals(0, exit);
    }
}
