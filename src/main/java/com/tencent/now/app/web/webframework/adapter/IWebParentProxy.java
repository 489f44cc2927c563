package com.tencent.now.app.web.webframework.adapter;

import android.app.Activity;
import android.app.FragmentManager;

import com.tencent.now.app.web.webframework.WebConfig;

/**
 * The page's parent (activity, dialog or window) as the web manager sees it.
 */
public interface IWebParentProxy {

    Activity getParentActivity();

    FragmentManager getNormalFragmentManager();

    WebConfig createWebConfig();

    void closeCurrentPage();
}
