package com.tencent.now.app.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.wns.backend.QQServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the web tests do as the user and as the page: sign in, open a page the way the app does
 * (StartWebViewHelper, then the activity Android would start), call native code from the page
 * (a jsbridge:// navigation) and read what the page was last sent.
 */
public final class WebPages {

    private WebPages() {
    }

    /** Signs in as the shell hands a QQ sign-in over; returns the uid. */
    public static long signIn() {
        QQServer qq = QQServer.get();
        byte[] a1 = qq.phoneQQResult(QQServer.DEFAULT_UIN).getByteArrayExtra(QQServer.EXTRA_A1);
        QQServer.Tickets tickets = qq.signInWithA1(QQServer.DEFAULT_UIN, a1);
        Intent shell = new Intent().putExtra("platform", 2).putExtra("QQ", Long.parseLong(QQServer.DEFAULT_UIN))
                .putExtra("A2", tickets.a2).putExtra("ST", tickets.st).putExtra("STKEY", tickets.stKey)
                .putExtra("SKEY", tickets.sKey);
        final String[] outcome = new String[1];
        AppRuntime.getLoginManager().loginAuth(null, shell, new OnLoginResult() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onFail(int code, String msg) {
                outcome[0] = code + " " + msg;
            }
        });
        idle();
        if (!"ok".equals(outcome[0])) {
            throw new IllegalStateException("sign-in: " + outcome[0]);
        }
        return AppRuntime.getAccountInfo().getUid();
    }

    /**
     * Opens the url as the app does: StartWebViewHelper prepares and starts the intent, and the
     * activity it names is created and resumed.
     */
    public static <T extends Activity> T open(Class<? extends Activity> target, String url) {
        return open(new Intent(AppRuntime.getContext(), target).putExtra("url", url));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        StartWebViewHelper.start(AppRuntime.getContext(), intent);
        Intent started = shadowOf(RuntimeEnvironmentHolder.app()).getNextStartedActivity();
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        T activity = (T) Robolectric.buildActivity(cls, started).setup().get();
        idle();
        return activity;
    }

    /** The page's WebView (the system view inside the X5 stand-in). */
    public static android.webkit.WebView core(OfflineWebView webView) {
        return webView.getView();
    }

    /** The first OfflineWebView under root. */
    public static OfflineWebView webViewIn(View root) {
        if (root instanceof OfflineWebView) {
            return (OfflineWebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                OfflineWebView found = webViewIn(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page navigates to a bridge url, as its JS does to call native code. */
    public static void call(OfflineWebView webView, String bridgeUrl) {
        shadowOf(core(webView)).getWebViewClient().shouldOverrideUrlLoading(core(webView), bridgeUrl);
        idle();
    }

    /** The last url the page's WebView was told to load ("javascript:..." for a callback). */
    public static String lastLoaded(OfflineWebView webView) {
        return shadowOf(core(webView)).getLastLoadedUrl();
    }

    /** Runs everything due on every thread's looper. */
    public static void idle() {
        for (int round = 0; round < 10; round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    /** Lets the time pass, then runs what is due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    private static final class RuntimeEnvironmentHolder {
        static android.app.Application app() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
