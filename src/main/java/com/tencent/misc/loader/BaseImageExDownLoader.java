package com.tencent.misc.loader;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The image loader's downloader for the app: http(s), file, content, assets and drawable URIs.
 */
public class BaseImageExDownLoader extends BaseImageDownloader {

    public BaseImageExDownLoader(Context context) {
        super(context);
    }
}
