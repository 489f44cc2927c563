/*
 * Builds a React Native instance manager for one component and decides which JS bundle it starts
 * from. createReactInstanceManager configures the builder and asks getJsBundleFile for an offline
 * bundle path. It passes that path on only when the file exists; otherwise nothing is passed and
 * the log reports the assets bundle. When no bid is given or a merge is forced, the helpers read
 * the assets bundle and the bid's offline bundle, join them and write the result into the bid's
 * html directory. File and asset failures are logged and become empty text or null rather than
 * exceptions.
 */
package com.tencent.now.app.web.webframework.loadstrategy.react;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHost;
import com.tencent.now.app.rnbridge.nowreact.NowReactPackage;
import com.tencent.offline.utils.OfflineUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

public class ReactCreate
{

    public static ReactInstanceManager createReactInstanceManager(String componentName, String bid, boolean isForceDownload, NowReactNativeHost nowReactNativeHost)
    {
        LogUtil.i("RN_NOW", "createReactInstanceManager: componentName is " + componentName + ", bid is " + bid + ",needMerge is " + isForceDownload);
        // The builder takes an Application, so AppRuntime's context is narrowed to its application
        // context and cast; the cast throws ClassCastException if that context is not an
        // Application.
        Application app = (Application)AppRuntime.getContext().getApplicationContext();
        // Native module call exceptions go to ReactExceptionHandler, which only logs them, and the
        // manager starts in the BEFORE_CREATE lifecycle state.
        ReactInstanceManagerBuilder build = ReactInstanceManager.builder().setApplication(app)
                .c(componentName)
                .a(false).setUIImplementationProvider(new UIImplementationProvider())
                .setNativeModuleCallExceptionHandler(new ReactCreate.ReactExceptionHandler())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

        String fileName = getJsBundleFile(bid, isForceDownload);
        LogUtil.i("RN_NOW", "createReactInstanceManager --- JsBundle File is " + fileName);
        if(null != fileName) {
            LogUtil.i("RN_NOW", "createReactInstanceManager --- use JsBundle File in sdcard ");
            build.b(fileName);
        } else {
            LogUtil.i("RN_NOW", "createReactInstanceManager --- use JsBundle File in assets ");
        }

        build.addPackage(new MainReactPackage());
        // NowReactPackage is wired to the given host's JS call dispatcher, so the host passed in
        // must be the one kept beside the returned manager, as ReactStrategy does in its bean.
        build.addPackage(new NowReactPackage(nowReactNativeHost.getJsCallDispatcher()));
        return build.build();
    }

    /**
     * 获取jsbundle路径
     */
    private static String getJsBundleFile(String bid, boolean isForceDownload){
        String filePath = null;
        // The lookup only runs for a non-null bid without a forced merge; a missing file falls
        // through to the final null.
        if(null != bid && !isForceDownload) {
            filePath = FileUtils.getOfflinePath(bid, "bundle/index.android.jsbundle");
            LogUtil.i("RN_NOW", "getJSBundleFile --- path is " + filePath);
            File pathFile = new File(filePath);
            //path文件存在
            if(pathFile.exists()) {
                LogUtil.i("RN_NOW", "getJSBundleFile --- path file is exist");
                return filePath;
            }
            LogUtil.i("RN_NOW", "getJSBundleFile --- path file is not exist");

        } else {
           readBundleFromSdcard(bid);
        }
        return null;
    }

    private static String readBundleFromSdcard(String bid) {
        if(bid == null) return null;
        // Asset text is read first and goes in front of the bid's bundle text. A failed read of
        // either yields empty text, so a missing offline file still produces a file holding the
        // assets bundle and a newline.
        String assetText = readBundleFromAssets();
        String text = readFileText(FileUtils.getOfflinePath(bid, "bundle/index.android.jsbundle"));
        return writeJsBundle(text, assetText, bid);
    }

    /**
     * 将多个jsbundle合并成一个
     * @param hyBundle RN写的bundle
     * @param baseBundle RN的基础bundle
     * @param bId bid
     */
    private static String writeJsBundle(String hyBundle, String baseBundle, String bId){
        if(bId != null){
            // The base bundle comes first, then one newline, then the bid's bundle; with base A
            // and hy B the file holds A, a line break, then B.
            String text = baseBundle + "\n" + hyBundle;
            String path = OfflineUtils.getHtmlDir(bId)+ bId + "/index.android.jsbundle";
            Writer writer = null;
            try {
                writer = new FileWriter(path);
                writer.write(text);
                // The path is returned only after a successful write. An open or write failure is
                // logged and null is returned, and the writer is closed either way.
                return path;
            } catch (IOException e) {
                LogUtil.printStackTrace(e);
            } finally{
                closeQuietly(writer);
            }
        }
        return null;
    }

    /**
     * 获取assert目录下的bundle
     */
    private static String readBundleFromAssets() {
        InputStream in = null;
        Context context = AppRuntime.getContext();
        try {
            in = context.getAssets().open("index.android.jsbundle");
            // The bytes are decoded as UTF-8; any IOException, such as a missing asset, makes the
            // method return the empty string instead.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            String text = new String(buffer, "UTF-8");
            return text;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            closeQuietly(in);
        }
        return "";
    }

    /**
     * 从文件中读取Jsbundle的内容
     * @param fileName 文件路径
     */
    private static String readFileText(String fileName) {
        FileReader in = null;
        String result = "";
        try {
            in = new FileReader(fileName);
            int c;
            StringBuilder sb = new StringBuilder();
            // Reads one char at a time until read returns -1 at end of file; any exception, a
            // missing file included, leaves result as the empty string.
            while((c = in.read())!=-1){
                sb.append((char)c);
            }
            result = sb.toString();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } finally {
            closeQuietly(in);
        }
        return result;
    }
    /**
     * Null is skipped and close failures are only logged, so the callers' finally blocks do not
     * throw from here.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }




    /**
     * Logs only the message of each native module call exception; nothing is rethrown, so the
     * failure stops at this handler.
     */
    private static class ReactExceptionHandler
            implements NativeModuleCallExceptionHandler {
          @Override
          public void handleException(Exception ex){
              LogUtil.e("RN_NOW","exception is " + ex.getMessage());
          }
    }

}
