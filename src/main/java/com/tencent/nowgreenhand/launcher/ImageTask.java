/*
 * Configures the global Universal Image Loader for this process. The memory-cache size is one
 * eighth of the app's heap class. It uses the large-heap class when the manifest asks for a large
 * heap and the API level allows it. Images are cached without a size limit in a directory on
 * external storage and downloaded through BaseImageExDownLoader. The configuration is installed
 * once with ImageLoader.getInstance().init.
 */
package com.tencent.nowgreenhand.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageOnLoadingLogListener;
import com.tencent.misc.loader.BaseImageExDownLoader;
import com.tencent.now.app.misc.NowLRUCache;
import com.tencent.now.framework.launcher.Launcher;

import java.io.File;

public class ImageTask implements Launcher.Task
{
    @Override
    public void execute(Context context) {
        ActivityManager systemService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = systemService.getMemoryClass();
        // The size is computed as 1024*1024*class/8 bytes. A class of 64 MB gives 8,388,608 bytes
        // (8 MB), and a large-heap class of 256 gives 32 MB. getLargeMemoryClass exists only from
        // API 11, so the SDK check must come before the call.
        int memCacheSize = 1024 * 1024 * ((Build.VERSION.SDK_INT >= 11 && isLargeHeap(context)) ? systemService.getLargeMemoryClass() : memoryClass) / 8;

        class NoOpLoadingLogListener implements  ImageOnLoadingLogListener
        {

            @Override
            public void a(String type) {

            }

            @Override
            public void a(String url, FailReason reason) {

            }

            @Override
            public void b(String url) {

            }
        }
        // Disk cache directory "tencent/shangfen/img/" under the external storage root.
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "tencent/shangfen/img/");
        // UnlimitedDiskCache applies no size cap, so cached files stay until something else
        // removes them.
        UnlimitedDiskCache diskCache = new UnlimitedDiskCache(file);
        // Uses three loader threads at priority 3 and serves queued requests LIFO, so the newest
        // request is handled first. Memory-cached decodes are bounded to 800×800.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)

                .memoryCacheExtraOptions(800, 800)
                .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(diskCache)
                .imageDownloader(new BaseImageExDownLoader(context))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .memoryCache(new NowLRUCache(memCacheSize))
                .build();
        // This call installs the configuration on the ImageLoader singleton; display calls rely on
        // it having run.
        ImageLoader.getInstance().init(config);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // This configuration is built but never installed.
        new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(800, 800)
                .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(diskCache)
                .imageDownloader(new BaseImageExDownLoader(context))
                .memoryCache(new NowLRUCache(memCacheSize))
                .defaultDisplayImageOptions(defaultOptions)
                .build();
    }

    /**
     * Returns true only when the FLAG_LARGE_HEAP bit is set in the application's flags, meaning
     * the manifest requested a large heap.
     */
    private boolean isLargeHeap(Context context) {
        int flags = context.getApplicationInfo().flags;
        if ((flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
            return true;
        }
        return false;
    }
}
