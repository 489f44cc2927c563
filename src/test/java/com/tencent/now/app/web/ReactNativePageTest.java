/*
 * Puts a React Native bundle and its config.json on disk for bid 3184 and opens two URLs marked
 * _md=rn. The page whose bid has the bundle must get a ReactNativeAdapter whose ReactRootView runs
 * the module named in the config, with the full URL as jumpUrl. Bid 3185 has nothing on disk and
 * must fall back to a WebViewAdapter.
 */
package com.tencent.now.app.web;

import com.tencent.nowgreenhand.PluginProcessApp;
import android.os.Build;

import com.facebook.react.ReactRootView;
import com.tencent.now.app.web.webframework.adapter.ReactNativeAdapter;
import com.tencent.now.app.web.webframework.adapter.WebViewAdapter;
import com.tencent.offline.utils.OfflineUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
// The RN native library is the stand-in's part: loading it is left to Robolectric, which does so
// for instrumented code, and the device is an armeabi-v7a one.
@Config(application = PluginProcessApp.class,
        instrumentedPackages = "com.tencent.now.app.web.webframework.adapter")
public class ReactNativePageTest {

    @Test
    public void rnPageWithItsBundleOnDiskStartsTheReactAppAndWithoutOneUsesTheWebView() throws IOException {
        // Set by reflection because Build.SUPPORTED_32_BIT_ABIS is a final static field with no
        // setter.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_32_BIT_ABIS", new String[] {"armeabi-v7a"});
        // The bundle folder lies under the bid's offline directory, where OfflinePackageTest finds
        // unpacked packages.
        File bundle = new File(OfflineUtils.getHtmlDir("3184") + "3184/bundle");
        bundle.mkdirs();
        write(new File(bundle, "index.android.jsbundle"), "__fbBatchedBridge;");
        // The module name given here is the one the root view must report below.
        write(new File(bundle, "config.json"), "{\"module-name\":\"Income\",\"required-version\":\"1\"}");
        String url = "https://shop.example/app/income/index.html?_bid=3184&_md=rn";

        WebActivity rn = WebPages.open(WebActivity.class, url);
        assertTrue(rn.webAdapter instanceof ReactNativeAdapter);
        ReactRootView root = (ReactRootView) rn.webAdapter.getView();
        assertEquals("Income", root.getJSModuleName());
        // The app properties carry the URL unchanged, query included.
        assertEquals(url, root.getAppProperties().getString("jumpUrl"));

        WebActivity web = WebPages.open(WebActivity.class, "https://shop.example/app/credit/index.html?_bid=3185&_md=rn");
        assertTrue(web.webAdapter instanceof WebViewAdapter);
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
