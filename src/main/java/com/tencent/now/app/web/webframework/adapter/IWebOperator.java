package com.tencent.now.app.web.webframework.adapter;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * Lifecycle and input events the page's parent forwards to the adapter.
 */
public interface IWebOperator {

    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void release();

    void onDestroy();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onBackPressed();

    void onVisibilityChanged(int visibility);

    boolean handleIntent(Intent intent);
}
