/*
 * Base for modules that JavaScript can call. The constructor takes a web manager and, if it is
 * non-null, keeps its adapter and tries to get the parent activity. A failure there is only
 * logged. Subclasses supply a name plus create and destroy hooks, which JsModuleProvider calls
 * when it registers or drops a module.
 */
package com.tencent.now.app.web.webframework.jsmodule;

import android.app.Activity;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;

public abstract class BaseJSModule {

    protected BaseWebManager mWebManager;

    protected BaseWebAdapter mWebAdapter;
    protected Activity mActivity;

    public BaseJSModule(BaseWebManager mWebManager) {
        this.mWebManager = mWebManager;

        if (this.mWebManager != null) {
            mWebAdapter = this.mWebManager.getWebAdapter();
            try {
                // Any exception here leaves mActivity null, so subclass code must cope with a null
                // activity.
                mActivity = mWebManager.getParentProxy().getActivity();

            } catch (Exception e) {
                LogUtil.i("BaseJSModule", "get activity fail");
            }
        }
    }

    /**
     * @return moduleName
     */
    public abstract String getName();

    public abstract void onJsCreate();

    public abstract void onJsDestroy();

    public void setRoomId(long appid, long roomid) {}

}
