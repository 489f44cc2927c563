/*
 * Opens a page in WebActivity under the plugin-process application, calls the camera bridge method
 * and checks which permission activity is started. After a denial it also checks that the asking
 * activity finishes and a dialog is up. The process running the page decides the activity:
 * WebProcessPermissionActivity by default, and MainProcessPermissionActivity once the
 * running-process list names this pid as the UI process.
 */
package com.tencent.now.app.web;

import com.tencent.nowgreenhand.PluginProcessApp;
import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.web.webframework.permission.MainProcessPermissionActivity;
import com.tencent.now.app.web.webframework.permission.WebProcessPermissionActivity;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.webview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class CameraPermissionTest {

    @Test
    public void cameraRequestAsksThroughThePermissionActivityAndADenialShowsTheSettingsPrompt() {
        WebActivity activity = WebPages.open(WebActivity.class, "https://shop.example/app/photo/index.html");
        OfflineWebView page = WebPages.webViewIn(activity.findViewById(R.id.container));

        WebPages.call(page, "jsbridge://media/openCamera?callback=onPhoto");
        // The request is taken from the application's queue of started activities, where
        // Robolectric records the intent instead of launching it.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebProcessPermissionActivity.class.getName(), ask.getComponent().getClassName());
        // The captured intent builds the permission activity, so it gets the same extras the
        // page's request put in.
        WebProcessPermissionActivity asking = Robolectric.buildActivity(WebProcessPermissionActivity.class, ask).setup().get();

        // The system dialog is skipped by passing the result straight to
        // onRequestPermissionsResult, with request code 1 and the camera permission denied.
        asking.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(asking.isFinishing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
    }

    @Test
    public void aPageInTheAppsUiProcessAsksThroughThePermissionActivityOfThatProcess() {
        ActivityManager.RunningAppProcessInfo uiProcess = new ActivityManager.RunningAppProcessInfo();
        // Only pid and name are set: the entry describes the current process under the name
        // AppConfig.getUserAccount() returns, and the test expects the bridge to treat that
        // process as the UI process.
        uiProcess.pid = android.os.Process.myPid();
        uiProcess.processName = AppConfig.getUserAccount();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(uiProcess));
        WebActivity activity = WebPages.open(WebActivity.class, "https://shop.example/app/photo/index.html");

        WebPages.call(WebPages.webViewIn(activity.findViewById(R.id.container)), "jsbridge://media/openCamera?callback=onPhoto");
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainProcessPermissionActivity.class.getName(), ask.getComponent().getClassName());
    }
}
