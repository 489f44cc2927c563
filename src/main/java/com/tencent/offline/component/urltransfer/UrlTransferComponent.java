/*
 * Decides, on a worker thread, whether a page URL for one bid can be served from an offline
 * package, and reports the chosen URL and load mode to a listener on the UI thread. Callers set
 * the context, resource name, URL and listener, then call transferUrl. prepareTransfer runs three
 * checks in order (stored flag or local expiry time, an unzip attempt, then the bundled asset),
 * which fill the shared localConfig, assetConfig and expired fields. canUseAssets then picks the
 * local package, an asset copy or the network, and resolveTransUrl and doTransferUrl build and
 * verify the final URL. release drops the context and clears work keyed by this object.
 */
package com.tencent.offline.component.urltransfer;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.offline.PreloadJsFrameHelper;
import com.tencent.offline.component.IComponent;
import com.tencent.offline.component.update.UpdateInfoCheckComponent;
import com.tencent.offline.utils.OfflineSecurity;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.offline.utils.Util;

import java.io.File;

import org.json.JSONObject;

/**
 * 离线包url转换组件
 *
 */

public class UrlTransferComponent implements ThreadCenter.HandlerKeyable, IComponent {
    private static final String TAG = "OfflineWebComponent";

    private Context context;
    private String originalUrl;
    private String transUrl;
    private String resourceName;
    private IUrlTransferListener listener;

    /**
     * Config of the unpacked package; the checks and the asset copy replace it or set it to null,
     * and later steps read version, loadmode and verifyType from it.
     */
    private JSONObject localConfig;
    /**
     * Set only when the bundled asset's config is past its expired time; it stops canUseAssets
     * from copying the asset.
     */
    private boolean expired = false;
    private JSONObject assetConfig;

    /*
     * 设置上下文，必须调用
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 释放不再使用的组件
     */
    public void release() {
        context = null;
        // UI posts from notifyListener use this object as key, which is what is passed to clear
        // here.
        ThreadCenter.clear(this);
    }

    /**
     * 设置请求加载的离线包bid名字
     * @param resourceName bid的名字，在调用{@link #transferUrl()}之前必须设置
     */
    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * 设置请求加载的url，在调用{@link #transferUrl()}之前必须设置
     * @param originalUrl 实际请求的url地址
     */
    public void setUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    /**
     * 设置结果回调接口
     * @param listener 异步请求转换结果的回调
     */
    public void setListener(IUrlTransferListener listener) {
        this.listener = listener;
    }

    /**
     * 执行异步的url转换操作，
     * 先清除超期的离线包，随后转换url
     */
    public void transferUrl(){
        // prepareTransfer already notifies the listener on each of its failure paths, so
        // doTransferUrl runs, and notifies, only when it returns true.
        ThreadCenter.postTask(new Runnable() {
            @Override
            public void run() {
                if(prepareTransfer()) {
                    doTransferUrl();
                }
                return;
            }
        },"offline_transfer_url_thread");
    }

    /**
     * 检查下载到本地的离线包是否已经过期
     */
    private void checkLocalExpire(){

        // Runs only when a local config exists, otherwise a stored flag is left as is. A flag of 1
        // or an expired millisecond time already past deletes the unpacked directory, marks the
        // bid changed, sets localConfig to null and resets the flag to 0; e.g. expired 1000 at now
        // 2000 deletes, while expired 0 never expires by time.
        long currentTime = System.currentTimeMillis();
        localConfig = OfflineUtils.loadConfig(resourceName);
        if (localConfig != null) {
            int expire = UpdateInfoCheckComponent.UpdateExpireChecker.getExpireFlag(context, resourceName);
            if (expire != 1) {
                long expired_time =localConfig.optLong("expired", 0);
                if (expired_time > 0 && currentTime > expired_time) {
                    LogUtil.i(TAG, "比较当前之间之后，还是超时!!");
                    expire = 1;
                }
            }

            /*如果确实已经超时，直接删除文件*/
            if(expire == 1){
                PreloadJsFrameHelper.getInstance().markBidChanged(resourceName);
                Util.deleteDirectory(OfflineUtils.getHtmlDir(resourceName) + resourceName);
                localConfig = null;
                /*重置过期标志*/
                UpdateInfoCheckComponent.UpdateExpireChecker.setExpireFlag(context, resourceName, 0);
                LogUtil.i(TAG, "offline expire =1 超时!!删除本地路径");
            }
        }
    }

    /**
     * 解压bid到offline目录
     */
    private void checkZipExpire(){
        long currentTime = System.currentTimeMillis();

        // Acts only when unzipBusinessPackage returns true: the new config replaces localConfig,
        // and a package whose expired time has already passed is deleted at once.
        if (OfflineUtils.unzipBusinessPackage(resourceName)) {
            PreloadJsFrameHelper.getInstance().markBidChanged(resourceName);
            localConfig = OfflineUtils.loadConfig(resourceName);
            if (localConfig != null) {
                long expired_time =localConfig.optLong("expired", 0);
                if (expired_time > 0 && currentTime > expired_time) {
                    LogUtil.i(TAG, "zip expire =1 trans Url: 已过期");
                    Util.deleteDirectory(OfflineUtils.getHtmlDir(resourceName) + resourceName);
                    localConfig = null;
                }
            }
        }
    }

    /**
     * 检查assets下面的内置离线包是否已经过期，若超时，则标志位expired为true
     */
    private void checkAssetExpire(){
        long currentTime = System.currentTimeMillis();
        // Deletes nothing; it only fills assetConfig and may set expired.
        assetConfig = OfflineUtils.loadAssetConfig(context, resourceName);
        if (assetConfig != null) {
            long expired_time =assetConfig.optLong("expired", 0);
            if (expired_time > 0 && currentTime > expired_time) {
                expired = true;
            }
        }
    }
    /**
     * 检查是否需要更新离线包,把assets下面的包，复制到临时目录下，随后执行解压流程
     * @return:true:利用本地包（assets下面的包或者已下载的离线包）,false:利用网络包
     */
    private boolean canUseAssets() {

        // Missing configs count as version 0. Both 0 means network; local ≥ asset means use local.
        // If local < asset and the asset is not expired, copy, unzip and reload, then succeed only
        // if the versions now match. E.g. local 3, asset 5: a good copy reads 5 and returns true;
        // a failed copy leaves 3 and returns false; an expired asset also returns false.
        int assetConfigVersion = 0;
        int configVersion = 0;
        if (localConfig != null) {
            configVersion = localConfig.optInt("version", 0);
        }
        if (assetConfig != null) {
            assetConfigVersion = assetConfig.optInt("version", 0);
        }

        LogUtil.i(TAG, "transfer url : assetConfig = " + assetConfigVersion + ", configVersion = " + configVersion);

        if (assetConfigVersion == 0 && configVersion == 0) {
            LogUtil.i(TAG, "transfer: 情形1：assets下面没有打包，同时data目录下也没有，走网络");
            // 没有assets包情况，没有下载过离线包情况，直接返回原始网络url
            return false;
        }

        //比较版本信息，如果data下面的版本不比assets下面旧，则直接使用本地离线包
        if (configVersion >= assetConfigVersion) {
            LogUtil.i(TAG, "transfer: config 包是最新的 不需要用assets包..");
            // 离线数据包版本 大于 等于 assets包版本，不需要从assets读取了，直接用目前的资源
            return true;
        }

        if (configVersion < assetConfigVersion && !expired)
        {
            // config版本 var < assets版本 var
            LogUtil.i(TAG, "transfer: 情形2： assets 下面有内容，data下面还没有复制或版本比较旧");
            if (!copyAssetZipToOffline()) {
                LogUtil.e(TAG, "copy asset zip to offline zip dir failed");
            } else {
                if (!OfflineUtils
                        .unzipBusinessPackage(resourceName)) {
                    LogUtil.e(TAG, "copy  offline zip uzip failed");
                } else {
                    localConfig = OfflineUtils.loadConfig(resourceName);
                    if (localConfig == null) {
                        LogUtil.e(TAG, "copy  offline zip config is null");
                    } else {
                        configVersion = localConfig.optInt("version", 0);
                    }
                }
            }
        }

        // Reached after the copy attempt or with an expired asset; any remaining version mismatch
        // falls back to the network.
        if (configVersion != assetConfigVersion) {
            LogUtil.i(TAG, "transfer url: 执行解压更新失败，走网络");
            return false;
        }
        return true;
    }

    private void resolveTransUrl() {
        int loadmode = 1;
        int version = 0;
        if (localConfig != null) {
            loadmode = localConfig.optInt("loadmode", 1);
            version = localConfig.optInt("version", 0);
        }
        transUrl = originalUrl;
        String key = OfflineUtils.getUrlPath(originalUrl);
        if (loadmode == 2) {
            if (!transUrl.contains("_lv=")) {
                transUrl = OfflineUtils.appendUrlParam(transUrl, "_lv=" + version);
            }
        } else {
            String root = OfflineUtils.getHtmlDir(resourceName) + resourceName;
            int index = originalUrl.indexOf(":");
            transUrl = "file://" + root + "/" + originalUrl.substring(index + 3);
            if (!transUrl.contains("_lv=")) {
                transUrl = OfflineUtils.appendUrlParam(transUrl, "_lv=" + version + "&_t=" + System.currentTimeMillis());
            }

            // 如果本地的离线包文件不存在，返回原始网络URL
            String filepath = root + "/" + key;
            File file = new File(filepath);
            if (!file.exists()) {
                transUrl = originalUrl;
            }
        }
    }

    /**
     * 检查离线包是否过期以及是否可用，可用时转换url
     */
    private boolean prepareTransfer() {
        // An empty html dir for the bid means the package cannot be placed, so the original URL is
        // reported with mode 0.
        if (TextUtils.isEmpty(OfflineUtils.getHtmlDir(resourceName))) {
            /*通知无法转换url*/
            notifyListener(originalUrl,0);
            LogUtil.e(TAG, "Html Rootdir is null");
            return false;
        }
        /*转换url前优先检查清除本地或者data目录下的过期离线包文件*/
        checkLocalExpire();
        checkZipExpire();
        checkAssetExpire();

        // checkAssetExpire has to run first because it fills assetConfig and expired for this
        // decision. The network fallback also deletes the unpacked package and resets the stored
        // update and expire values.
        if (!canUseAssets()) {
            /*通知请求失败，并且清除缓存*/
            clearCache(resourceName);
            notifyListener(originalUrl,0);
            return false;
        }

        /*请求离线包成功后，执行url的转换*/
        resolveTransUrl();
        return true;
    }
    /**
     * 校验离线包并通知转换结果
     * @return 总是返回true
     */
    private boolean doTransferUrl() {
        // Mode starts at 1. loadmode 2 with verifyType 1 verifies only the requested file by its
        // URL path key and reports mode 3; with an empty key verifyResult stays false, so the
        // result becomes mode 0. Other combinations verify the whole package directory, and a
        // missing directory skips verification.
        int mode = 1;
        int verifyType = 0;
        if (localConfig != null) {
            verifyType = localConfig.optInt("verifyType", 0);
            mode = localConfig.optInt("loadmode", 1);
        }

        // 校验离线包的完整性
        String filepath = OfflineUtils.getHtmlDir(resourceName) + resourceName;
        String key = OfflineUtils.getUrlPath(originalUrl);
        boolean isZip = new File(filepath).exists();
        boolean verifyResult = false;
        if (isZip) {
            if (mode == 2 && verifyType == 1) {
                if (!TextUtils.isEmpty(key)) {
                    verifyResult = OfflineSecurity.verifyPackageFile(key, filepath, resourceName);
                    mode = 3;
                }
            } else {
                verifyResult = OfflineSecurity.verifyPackage(filepath, resourceName);
            }
        } else {
            // 离线包目录不存在时不做校验
            verifyResult = true;
        }

        if (!verifyResult) {
            // 校验失败删除包

            LogUtil.i(TAG, "doTransUrl: 校验失败");
            // A failed check reports the original URL with mode 0 and deletes the package and its
            // stored values.
            mode = 0;
            clearCache(resourceName);
            transUrl = originalUrl;
            LogUtil.i(TAG, "trans VerifyFile fail :" + resourceName);
        }

        notifyListener(transUrl,mode);

        return true;
    }

    /**
     * clear the cache files and update info
     * @param bid_res
     */
    private void clearCache(String bid_res) {
        /*清除离线包文件*/
        PreloadJsFrameHelper.getInstance().markBidChanged(resourceName);
        // bid_res names the deleted directory, while markBidChanged and the storage keys use the
        // resourceName field; every caller here passes resourceName, so they match.
        Util.deleteDirectory(OfflineUtils.getHtmlDir(bid_res) + bid_res);

        /*清除离线包更新信息*/
        MultiProcessStorageCenter.putInt(UpdateInfoCheckComponent.PREFIX_OFFLINE_UPDATE + resourceName, 0);
        MultiProcessStorageCenter.putInt(UpdateInfoCheckComponent.PREFIX_OFFLINE_EXPIRE + resourceName, 0);
    }

    /**
     * The listener field is read when the UI task runs, so it is the listener set at that moment
     * that is called; a null listener drops the result.
     */
    private void notifyListener(final String url,final int mode) {
        /*通知url转换后或者失败后，进行加载页面*/
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "do tranfer url mode:" + mode);
                if(listener != null) {
                    listener.onUrlTransfer(url, mode);
                }
            }
        });
    }

    /**
     * 把assets下面的打包好的离线包，拷贝到本地下载目录
     * @return 拷贝是否成功
     */
    private boolean copyAssetZipToOffline(){
        // Copies the asset <bid>.zip into the temp dir under the same name; canUseAssets calls
        // unzipBusinessPackage right after a successful copy. An empty temp dir path returns
        // false.
        String offNameStr = OfflineUtils.getTempDir(resourceName);
        if(!TextUtils.isEmpty(offNameStr)) {
            return OfflineUtils.copyAssetToFile(context, resourceName + ".zip", offNameStr + resourceName + ".zip");
        }
        return false;
    }

    /**
     * The listener is not set here; call setListener on the built component before transferUrl, or
     * the result is dropped.
     */
    public static class Builder {
        UrlTransferComponent component;
        public Builder(Context context) {
            component = new UrlTransferComponent();
            component.setContext(context);
        }

        public Builder setResourceName(String resourceName) {
            component.setResourceName(resourceName);
            return this;
        }

        public Builder setUrl(String url) {
            component.setUrl(url);
            return this;
        }

        public UrlTransferComponent build() {
            return component;
        }
    }

}
