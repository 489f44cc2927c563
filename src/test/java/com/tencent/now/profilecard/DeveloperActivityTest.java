/*
 * Drives the developer settings screen under Robolectric. Toggling its rows must store flags in
 * StoreMgr and set the static DebugSwitch fields. The quick-open screen must launch the web page
 * for a typed address and prefill that address next time. The feedback action must zip the chosen
 * day's log folder, and the dev-info toggle must make the main page show a panel of logged lines.
 * Each test builds the activity with setup(), clicks views directly and reads started activities
 * back from the shadow's queue.
 */
package com.tencent.now.profilecard;

import com.tencent.nowgreenhand.PluginProcessApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.web.WebActivity;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.wns.client.WnsClientLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class DeveloperActivityTest {

    /**
     * DebugSwitch fields are static, and the first and last tests turn them on, so they are set
     * back to off for the tests that follow.
     */
    @After
    public void tearDown() {
        DebugSwitch.showDevInfo = false;
        DebugSwitch.forbiddenOffline = false;
        DebugSwitch.webForceHttp = false;
        DebugSwitch.paySandbox = false;
        DebugSwitch.webProxy = false;
        DebugSwitch.wnsTestEnv = false;
    }

    @Test
    public void eachToggleChangesItsStoredKeyAndDebugSwitch() {
        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        // Each of the six rows is clicked once; the assertions assume each starts off, so every
        // switch must end up on.
        int[] rows = {R.id.dev_info_setting, R.id.forbidden_offline_setting, R.id.force_http_setting,
                R.id.pay_sandbox_setting, R.id.web_proxy_setting, R.id.wns_test};
        for (int row : rows) {
            developer.findViewById(row).performClick();
        }
        // Store writes and switch updates may be posted to loopers, so all due work runs before
        // the checks.
        MainPageHost.idle();

        // Five stored keys are checked; the WNS test row is checked only through its switch and
        // AppConfig.isTestEnv below.
        for (String key : new String[] {"DEV_SHOW_INFO", "forbiddenOffline", "DEV_WEB_FORCE_HTTP",
                "PAY_SANDBOX_SETTING", "DEV_WEB_PROXY"}) {
            // The key is the assertion message, so a failure names the row whose key stayed false.
            assertTrue(key, StoreMgr.getBoolean(key, false));
        }
        assertTrue(DebugSwitch.showDevInfo && DebugSwitch.forbiddenOffline && DebugSwitch.webForceHttp
                && DebugSwitch.paySandbox && DebugSwitch.webProxy && DebugSwitch.wnsTestEnv);
        assertTrue(AppConfig.isTestEnv());
    }

    @Test
    public void quickOpenOpensTheTypedUrlAndRemembersIt() {
        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        developer.findViewById(R.id.quickopen).performClick();
        // The quick-open button starts QuickOpenActivity; its intent is reused below to build that
        // screen twice.
        Intent open = shadowOf(developer).getNextStartedActivity();
        QuickOpenActivity quickOpen = Robolectric.buildActivity(QuickOpenActivity.class, open).setup().get();
        String url = "https://shop.example/app/qa/index.html?_bid=3180";
        ((EditText) quickOpen.findViewById(R.id.editText)).setText(url);
        quickOpen.findViewById(R.id.go).performClick();

        Intent web = shadowOf(quickOpen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // startsWith allows the url extra to carry more after the typed address.
        assertTrue(web.getStringExtra("url").startsWith(url));
        // A second instance built from the same intent must show the earlier address, so the text
        // has to be stored rather than only kept by the first instance.
        QuickOpenActivity again = Robolectric.buildActivity(QuickOpenActivity.class, open).setup().get();
        assertEquals(url, ((EditText) again.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void feedbackZipsTheLogFolderOfTheChosenDay() throws Exception {
        // Yesterday's folder name, in the yyyy-MM-dd day format the test expects the log folders
        // to use. 24 * 3600 * 1000L is 86,400,000 ms, computed as a long.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 24 * 3600 * 1000L);
        File day = new File(WnsClientLog.getLogDir(), yesterday);
        day.mkdirs();
        // Writes one file so the folder has an entry to find in the zip.
        try (FileOutputStream out = new FileOutputStream(new File(day, "wns.log"))) {
            out.write("a log line\n".getBytes("UTF-8"));
        }
        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        developer.findViewById(R.id.feedback).performClick();
        // The feedback dialog lists days; item 1 must be yesterday, since the zip is expected to
        // hold that folder.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        try (ZipFile zip = new ZipFile(new File(WnsClientLog.getLogDir(), "log_tmp.zip"))) {
            // Entries keep the day folder as a path prefix.
            assertNotNull(zip.getEntry(yesterday + "/wns.log"));
        }
    }

    /** With the panel switched on, the main page shows it with the lines the app logs. */
    @Test
    public void devInfoPanelShowsTheLinesTheAppLogs() {
        // The dev-info toggle is switched on before the main page opens, so the page already sees
        // it on when it is created.
        Robolectric.buildActivity(DeveloperActivity.class).setup().get().findViewById(R.id.dev_info_setting).performClick();
        MainPageHost main = MainPageHost.open();
        // Placing an order makes the app log the create reply that the panel must show.
        MainPageHost.placeOrder();
        TextView panel = (TextView) main.current().getActivity().findViewById(R.id.debug_info);
        String text = panel.getText().toString();
        // The panel text is the failure message. It must begin with the version label and contain
        // a create-reply line with result 0.
        assertTrue(text, text.startsWith("版本号:") && text.contains("\ncreate Rsp: result:0,"));
    }
}
