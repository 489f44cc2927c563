package com.tencent.nowgreenhand;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.lcs.service.CoreService;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.AppRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * The start: plays Android's part in bringing the app up on Robolectric, then prints what it
 * shows. Run it with {@code mvn test -Dtest=Start}; the test suite leaves it out by its name.
 *
 * <p>Android's part, in the order a phone does it: the process is named after the launcher
 * activity's process in the manifest; the Application named in the manifest is built and its
 * onCreate runs (which binds the LCS CoreService); CoreService comes up in its own process and its
 * binder reaches the connection the app made; the services the app started are created. All
 * processes are one JVM here, so the process name is set through ProcessUtils and CoreService's
 * binder is handed to bindService ahead of time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NowGreenHandApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start {

    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Brings the app up as Android would and waits until the LCS link is up. The test must run
     * with a lazily built application, so that the process name is set before it is built.
     */
    public static Application launch() throws Exception {
        Manifest manifest = Manifest.read();
        ProcessUtils.setProcessName(manifest.launcherProcess);
        // A new process starts with no runtime components; this JVM still holds an earlier test's.
        ReflectionHelpers.<Map<?, ?>>getStaticField(RuntimeCenter.class, "components").clear();

        // The binder exists from CoreService's constructor; the service itself is created after
        // the app's onCreate, as the LCS process comes up after the bind. (Robolectric.buildService
        // would build the application first.)
        CoreService service = new CoreService();
        IBinder binder = service.onBind(new Intent());
        // ShadowApplication.setComponentNameAndServiceForBindService hands on to this; the
        // application does not exist yet, so the instrumentation is told directly.
        ReflectionHelpers.callInstanceMethod(Shadows.shadowOf(ShadowInstrumentation.getInstrumentation()),
                "setComponentNameAndServiceForBindService",
                ReflectionHelpers.ClassParameter.from(ComponentName.class,
                        new ComponentName(manifest.packageName, CoreService.class.getName())),
                ReflectionHelpers.ClassParameter.from(IBinder.class, binder));

        Application app = RuntimeEnvironment.getApplication();
        ServiceController.of(service, new Intent(app, CoreService.class)).create();
        createStartedServices(app);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRuntime.getLcsClient().isAccountUpdated();
            }
        }, 10000);
        return app;
    }

    /**
     * Creates the services the app has asked to start (startService), as Android would;
     * Robolectric only records the requests. It records binds there too: CoreService, the one the
     * app binds, is created by the host for the bind.
     */
    public static void createStartedServices(Application app) {
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            if (CoreService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            Class<? extends Service> clazz = ReflectionHelpers.loadClass(Start.class.getClassLoader(),
                    intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(clazz, intent).create().startCommand(0, 1);
        }
    }

    /**
     * Runs the main looper until the condition holds; other threads of the app run meanwhile.
     */
    public static void await(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = launch();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("process: " + ProcessUtils.getProcessName(app));
        System.out.println("registered components:");
        Map<?, ?> components = ReflectionHelpers.getStaticField(RuntimeCenter.class, "components");
        for (Object clazz : components.keySet()) {
            System.out.println("  " + ((Class<?>) clazz).getName());
        }
        AccountInfo account = AppRuntime.getAccountInfo();
        System.out.println("logged in: " + AppRuntime.getLoginManager().isLoggedIn()
                + (AppRuntime.getLoginManager().isLoggedIn() ? ", uid " + account.getUid() : ""));
        Manifest manifest = Manifest.read();
        if (manifest.launcherActivity != null) {
            showScreens(app, manifest.launcherIntent());
        }
        if (manifest.launcherActivity != null && !AppRuntime.getLoginManager().isLoggedIn()) {
            shellSignIn(app);
            account = AppRuntime.getAccountInfo();
            System.out.println("logged in: " + AppRuntime.getLoginManager().isLoggedIn()
                    + (AppRuntime.getLoginManager().isLoggedIn() ? ", uid " + account.getUid() : ""));
            Activity main = showScreens(app, manifest.launcherIntent());
            for (String tab : new String[] {"消息", "我的"}) {
                System.out.println("taps: " + tab);
                tap(main.getWindow().getDecorView(), tab);
                printTexts(main.getWindow().getDecorView());
            }
        }
    }

    /** A user's tap on the shown text: the click reaches the nearest clickable view holding it. */
    static boolean tap(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            for (View target = view; target != null; target = (View) target.getParent()) {
                if (target.isClickable()) {
                    target.performClick();
                    MainPageHost.idle();
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The host shell's part, as a plain stand-in: it signs the user in with QQ (the tickets
     * QQServer gives for the phone's QQ account) and hands them over in its login broadcast, as
     * MainPageHost.signIn does through the login manager. Prints the activity the app opens in
     * answer, which the start does not follow: it opens the launcher again instead.
     */
    static void shellSignIn(Application app) throws Exception {
        Intent shell = MainPageHost.shellTickets(new Intent("com.tencent.nowgreenhand.plugin.LOGIN"))
                .putExtra("cmd", "login").putExtra("WTAPPID", AppConfig.getWtAppId());
        System.out.println("shell: sends " + shell);
        app.sendBroadcast(shell);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRuntime.getLoginManager().isLoggedIn();
            }
        }, 20000);
        MainPageHost.idle();
        Intent opened;
        while ((opened = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("app opens: " + opened);
        }
    }

    /**
     * Android's activity manager: opens the activity the intent names, then each one the app starts
     * from there, and prints each screen (the activity and the texts it shows). An intent for
     * another app (no component) is printed and not followed. Returns the last one opened.
     */
    static Activity showScreens(Application app, Intent intent) {
        Activity activity = null;
        for (int screens = 0; intent != null && screens < 10; screens++) {
            if (intent.getComponent() == null) {
                System.out.println("leaves the app: " + intent);
                return activity;
            }
            Class<? extends Activity> clazz = ReflectionHelpers.loadClass(Start.class.getClassLoader(),
                    intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(clazz, intent).setup().get();
            for (int round = 0; round < 10; round++) {
                for (Looper looper : ShadowLooper.getAllLoopers()) {
                    Shadows.shadowOf(looper).idle();
                }
            }
            System.out.println("screen: " + clazz.getName() + (activity.isFinishing() ? " (closes)" : ""));
            printTexts(activity.getWindow().getDecorView());
            intent = Shadows.shadowOf(app).getNextStartedActivity();
        }
        return activity;
    }

    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * What the start reads from the manifest, as the system would at install time.
     */
    static class Manifest {
        String packageName;
        String launcherProcess;
        String launcherActivity;

        /** What the home screen's icon sends. */
        Intent launcherIntent() {
            return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(packageName, launcherActivity);
        }

        static Manifest read() throws Exception {
            Properties config = new Properties();
            InputStream in = Start.class.getClassLoader()
                    .getResourceAsStream("com/android/tools/test_config.properties");
            config.load(in);
            in.close();

            Manifest manifest = new Manifest();
            String appProcess = null;
            String activityProcess = null;
            String activityName = null;
            XmlPullParser parser = Xml.newPullParser();
            FileInputStream file = new FileInputStream(config.getProperty("android_merged_manifest"));
            parser.setInput(file, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("manifest".equals(tag)) {
                    manifest.packageName = parser.getAttributeValue(null, "package");
                } else if ("application".equals(tag)) {
                    appProcess = parser.getAttributeValue(ANDROID, "process");
                } else if ("activity".equals(tag)) {
                    activityProcess = parser.getAttributeValue(ANDROID, "process");
                    activityName = parser.getAttributeValue(ANDROID, "name");
                } else if ("category".equals(tag) && manifest.launcherProcess == null
                        && "android.intent.category.LAUNCHER".equals(parser.getAttributeValue(ANDROID, "name"))) {
                    manifest.launcherProcess = processName(manifest.packageName,
                            activityProcess != null ? activityProcess : appProcess);
                    manifest.launcherActivity = activityName.startsWith(".") ? manifest.packageName + activityName
                            : activityName;
                }
            }
            file.close();
            if (manifest.launcherProcess == null) {
                // No launcher activity declared yet: the app's UI runs in its user-account process.
                manifest.launcherProcess = manifest.packageName + ":plugin";
            }
            return manifest;
        }

        static String processName(String packageName, String process) {
            if (process == null) {
                return packageName;
            }
            return process.startsWith(":") ? packageName + process : process;
        }
    }
}
