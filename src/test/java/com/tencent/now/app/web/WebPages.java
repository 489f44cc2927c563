package com.tencent.now.app.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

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
