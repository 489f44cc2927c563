package com.tencent.now.profilecard;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.web.WebTestApp;

/**
 * The app as Android starts it for the main page's profile tab and the pages it opens (see
 * WebTestApp), with the launcher steps the profile needs besides: its BizInitTask hands the
 * context to BasicUtils and its ImageTask sets up the image loader; the launcher is not in the
 * build yet.
 */
public class ProfileTestApp extends WebTestApp {

    @Override
    public void onCreate() {
        super.onCreate();
        BasicUtils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
