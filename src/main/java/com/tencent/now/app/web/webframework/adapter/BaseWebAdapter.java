/*
 * Base adapter whose lifecycle, key and back handlers, view getters and helper factory default to
 * no-ops, null, false or zero, so a subclass overrides only the hooks it needs. It stores the url,
 * the attached Activity and a string map. The manager sets that map to its own callback map, and
 * release clears it.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.now.app.web.webframework.helper.IHelper;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;

import java.util.HashMap;
import java.util.Map;

public class BaseWebAdapter implements IWebAdapter, IWebOperator{
    String url;
    Map<String, String> params = new HashMap<>();
    Activity activity;

    //  页面开始加载的时间
    long startTime;

    @SuppressWarnings("unused")
    public BaseWebAdapter() {
    }

    /**
     * BaseWebManager passes its callbacks map here, so both hold the same map instance and each
     * side sees the other's puts.
     */
    void setParams(Map<String, String> params) {
        this.params = params;
    }

    @SuppressWarnings("unused")
    public void setUrl(String url) {
        this.url = url;
    }

    void onPreload() {
    }

    // 获得webview
    @Override
    public View getView() {
        return null;
    }

    //  获得覆盖在webview上面的view
    @Override
    public View getOverlayView() {
        return null;
    }

    void onPageStarted(String url) {

    }

    // 决定url是否要加载
    boolean shouldLoadUrl(String url) {
        // The default accepts every url; an override can refuse loading by returning false.
        return true;
    }

    @Override
    @CallSuper
    public void attachActivity(Activity activity) {
        // An override must call super, as @CallSuper marks, or activity stays unset.
        this.activity = activity;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void release() {
        // Clears the map before dropping it. When the map was set through setParams it is the
        // manager's callbacks map, so this also empties the callbacks the manager holds.
        if (params!=null){
            params.clear();
        }
        params = null;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
    }

    @Override
    public IHelper createHelper(String localBundleName) {
        return null;
    }

    @Override
    public void registerJsModules(JsModuleProvider provider) {
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public long getStartTime() {
        // Nothing in this class assigns startTime, so this returns 0 unless a subclass sets it.
        return this.startTime;
    }

    @Override
    public boolean handleIntent(Intent intent) {
        return false;
    }
}
