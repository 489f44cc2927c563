/*
 * Implements the "data" JS module. Its one method copies text supplied by the page to the system
 * clipboard and shows a success toast.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tencent.misc.ui.MToast;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class DataJavascriptInterface extends BaseJSModule {
    public DataJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public String getName() {
        return "data";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    @NewJavascriptInterface
    public void setClipboard(Map<String, String> bodyMap) {
        String text = bodyMap.get("text");
        // The clipboard service comes from the hosting activity. No callback is read and nothing
        // is sent back to the page, so the toast is the only feedback.
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        MToast.show("复制成功");

    }
}
