/*
 * Asks the offline-package update service about a set of bid-to-version pairs and hands the parsed
 * result back to a caller. fetchUpdateInfo moves the work to a worker thread. There checkUpdate
 * builds a GET query from the app version, device fields, the requested bids and the versions
 * found on local storage, runs it synchronously with OkHttp and parses the reply through
 * parseUpdateInfoList and parseUpdateInfo. The result is then reposted to the UI thread.
 * setContext must be called first (the Builder does this), because a null context makes every
 * check report null. Parsing also writes per-bid expire flags into multi-process storage, which
 * UpdateExpireChecker reads back.
 */
package com.tencent.offline.component.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.utils.NowRequest;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.offline.component.IComponent;
import com.tencent.offline.utils.OfflineUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线包更新信息查询组件，负责从服务器获取更新信息
 *
 */

public class UpdateInfoCheckComponent implements ThreadCenter.HandlerKeyable, IComponent,
        IUpdateCGI2Server {
    /**
     * Same tag string as the URL transfer component, so logs from both share one filter.
     */
    private static final String TAG = "OfflineWebComponent";

    /**
     * Key prefixes for MultiProcessStorageCenter, with the bid appended; e.g. bid 1001 gives the
     * key offline_expire_1001.
     */
    public static final String PREFIX_OFFLINE_EXPIRE = "offline_expire_";
    public static final String PREFIX_OFFLINE_UPDATE = "offline_last_up_";

    /**
     * Stays null until setContext is called; while null, checkUpdate answers null without any
     * request.
     */
    private Context context = null;

    /*
     * 设置上下文，必须调用
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /*
     * 接口IUpdateCGI2Server中方法
     */
    @Override
    public void fetchUpdateInfo(final Map<String, String> list, final String uin,
            final int source, final IUpdateInfoListener listener) {
        // Two thread hops: the blocking request and the directory scans run on the named worker
        // thread, then the result is reposted to the UI thread with this component as key, so the
        // caller's listener runs on the UI thread for a list and for null alike.
        ThreadCenter.postTask(new Runnable() {
            @Override
            public void run() {
                checkUpdate(list, uin, source, new IUpdateInfoListener() {
                    @Override
                    public void onUpdateInfo(final List<UpdateInfo> infoList) {
                        ThreadCenter.postUITask(UpdateInfoCheckComponent.this,new Runnable() {
                            @Override
                            public void run() {
                                // A null caller listener just drops the result.
                                if(listener != null) {
                                    listener.onUpdateInfo(infoList);
                                }
                            }
                        });
                    }
                });
            }
        }, "offline_web_update_thread");
    }

    /**
     * 调用cgi从服务器获取离线包更新的信息
     * @param list Map<bid,hver>的键值对列表，bid为资源名字，hver为目前使用的版本
     * @param source 请求更新的来源
     * @param listener 请求结果回调接口
     */
    private void checkUpdate(Map<String, String> list, String uin, int source,
            IUpdateInfoListener listener) {
        /*没有合法的输入参数，则直接返回*/
        if(list == null || list.size() == 0) {
            // An empty or null map sends null back without any network call.
            LogUtil.e(TAG, "update info data is null");
            listener.onUpdateInfo(null);
            return;
        }

        /*无法获取应用上下文，则无法查询更新*/
        if(context == null) {
            LogUtil.e(TAG, "update info context is null");
            listener.onUpdateInfo(null);
            return;
        }

        // If the package lookup fails, qver stays the empty string and the request is still sent
        // with it.
        String qver = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            qver = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        /*获取设备的一些硬件信息*/
        String osbrand = "";
        String osmodel = "";
        String osrelease = "";
        // Brand, model and release are URL-encoded because they may contain spaces; if one encode
        // throws, that field and the ones after it keep their empty defaults.
        try{
            osbrand = URLEncoder.encode(Build.BRAND, "UTF-8");
            osmodel = URLEncoder.encode(Build.MODEL, "UTF-8");
            osrelease = URLEncoder.encode(Build.VERSION.RELEASE,"UTF-8");
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }

        /*组装查询更新的cgi*/
        // now.offline.server: 测试时指向本机的离线包服务
        StringBuffer url = new StringBuffer(System.getProperty("now.offline.server", "https://offline-service.example") + "/offline/check");
        // The constant pf, bsdiff and delta values are appended to every request; uin is appended
        // as given.
        url.append("?qver=").append(qver);
        url.append("&pf=3&osver=").append(Build.VERSION.SDK_INT);
        url.append("&osrelease=").append(osrelease);
        url.append("&osbrand=").append(osbrand);
        url.append("&osmodel=").append(osmodel);
        url.append("&source=").append("" + source);
        url.append("&bsdiff=1");
        url.append("&delta=1");
        url.append("&uin=").append(uin);
        /*加入时间字段*/
        url.append("&t=").append(System.currentTimeMillis());

        // A millisecond timestamp has just been added, so repeated checks never share a URL. A
        // single bid is sent as plain hver and biz parameters with the bid trimmed; e.g. {1001: 5}
        // adds &hver=5&biz=1001.
        if(list.size() == 1) {
            /*只有一个bid时直接用biz，hver字段*/
            for(String bid : list.keySet()) {
                String hver = list.get(bid);
                url.append("&hver=").append(hver).append("&biz=").append(bid.trim());
                break;
            }
        }
        else {
            /*{bid_ver|} 的格式*/
            Set<String> bidSetuip = list.keySet();
            // Several bids are joined as bid_hver items with bar separators in the map's key
            // order; e.g. {1001: 5, 1002: 7} builds 1001_5|1002_7| before the trailing bar is
            // removed and the value is encoded.
            Iterator<String> its=bidSetuip.iterator();
            StringBuffer sb=new StringBuffer();
            while(its.hasNext()){
                String bid = its.next();
                String hver = list.get(bid);
                sb.append(bid).append("_").append(hver)
                        .append("|");
            }
            int len = sb.length();
            if(len > 1) {
                sb.deleteCharAt(len - 1);
                url.append("&biz_hver=").append(URLEncoder.encode(sb.toString()));
            }
        }

        /*加入本地的离线包版本信息字段*/
        String localoffline = getLocalOfflineVersions();
        // The local-versions parameter is added only when something was found; a null result (no
        // context) or an empty result both skip it.
        if(!TextUtils.isEmpty(localoffline)) {
            url.append("&localofflines=").append(URLEncoder.encode(localoffline));
        }

        /*构造okhttp需要的请求，并执行同步请求查询*/
        OkHttpClient client = new OkHttpClient();
        // execute() blocks, which is why this method must stay off the UI thread. response stays
        // null if execute throws, so the catch block can tell whether a body exists to close.
        Response response = null;
        try {
            response = client
                    .newCall(new NowRequest.Builder()
                            .url(url.toString()).addHeader("Referer","http://portal.example").get()
                            .build())
                    .execute();

            /*收到响应包后上报监控*/
            MonitorReportTask reportTask = new MonitorReportTask();
            // The monitor reports obj1 = 0 for a successful HTTP status and -1 otherwise;
            // transport exceptions never reach this report and go to the catch block.
            reportTask.setModule("offline_web").setAction("update_success").addInt("obj1", response.isSuccessful()?0:-1).report();

            // A non-success status gives the listener null, then closes the body.
            if (!response.isSuccessful()) {
                LogUtil.e(TAG, "fetch update info failed, error code:"
                        + response.code() + " message:" + response.message());
                UpdateInfo info = new UpdateInfo();
                info.errorCode = response.code();
                listener.onUpdateInfo(null);
                response.body().close();
            } else {
                // string() reads the whole body; the parse result, a list or null, is passed on
                // unchanged.
                String json = response.body().string();
                LogUtil.i(
                        TAG,
                        "fetch update info success offline html cgi result:"
                                + json);
                List<UpdateInfo> infoList = parseUpdateInfoList(json);
                listener.onUpdateInfo(infoList);
                response.body().close();
            }
        } catch (Exception e) {
            /*发生异常，返回更新信息为null*/
            if (response != null) {
                // Closes the body when the failure came after a response arrived (e.g. while
                // reading it), then reports null.
                if (response.body() != null) {
                    response.body().close();
                }
            }
            LogUtil.printStackTrace(e);
            listener.onUpdateInfo(null);
        }
    }

    /**
     * 解析cgi回包json，有多个资源更新信息时解析返回给调用者
     * @param json 更新包返回的json内容
     * @return 解析成功，返回更新信息，否则返回null
     */
    private List<UpdateInfo> parseUpdateInfoList(String json) {
        // Returns null for malformed JSON, for a top-level r that is missing (default -1) or
        // nonzero, or when no item parses; otherwise returns a non-empty list.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
            return null;
        }

        if (jsonObject == null) {
            LogUtil.e(TAG, "get transfer list jsonObject is null");
            return null;
        }

        // 如果cgi检查更新返回的结果码不是0，说明检查更新出错，此时停止更新
        int errorCode = jsonObject.optInt("r", -1);
        if (errorCode != 0) {
            LogUtil.e(TAG, "get transfer list error code:" + errorCode);
            return null;
        }

        List<UpdateInfo> result = new ArrayList<UpdateInfo>();
        // Items come either in a list array or as one item at the top level; without list the
        // top-level object itself is parsed, e.g. {"r":0,"bid":"1001","version":6} becomes a
        // single UpdateInfo.
        JSONArray array = jsonObject.optJSONArray("list");
        if(array == null) {
            UpdateInfo info = parseUpdateInfo(jsonObject);
            if (info == null) {
                LogUtil.e(TAG, "get transfer list get transfer info is null");
                return null;
            }
            result.add(info);
        }
        else {
            // Entries that are not JSON objects, and items that fail to parse, are skipped rather
            // than failing the whole reply.
            for(int i = 0; i < array.length(); ++i) {
                JSONObject jUpdateInfo = array.optJSONObject(i);
                if(jUpdateInfo != null) {
                    UpdateInfo info = parseUpdateInfo(jUpdateInfo);
                    if (info != null) {
                        result.add(info);
                    }
                }
            }
        }

        // An empty list is turned into null, so callers see one failure value.
        if(result.size() == 0) {
            return null;
        }

        return result;
    }

    /**
     * 解析cgi回包json，只有单个资源更新信息时解析返回给调用者
     * @param jsonObject 更新包返回的json内容
     * @return 解析成功，返回更新信息，否则返回null
     */
    private UpdateInfo parseUpdateInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            LogUtil.e(TAG, "get transfer info jsonObject is null");
            return null;
        }

        // Opt getters give defaults for missing keys: empty strings, 0, or -1 for r; each boolean
        // is true only for a value above 0.
        UpdateInfo info = new UpdateInfo();

        // 资源名
        info.bid = jsonObject.optString("bid");
        // 检查更新请求回包状态吗
        info.errorCode = jsonObject.optInt("r", -1);
        // 更新的类型
        info.updateType = jsonObject.optInt("type", 0);
        // 最新版本号
        info.latestVersion = jsonObject.optInt("version");
        // 是否为灰度包
        info.gray = jsonObject.optInt("gray") > 0;
        // 更新包对应的url
        info.url = jsonObject.optString("url");
        // 全量包对应的url
        info.fullPackageUrl = jsonObject.optString("full_package_url");
        //全量包的大小
        info.filesize = jsonObject.optInt("filesize");
        //旧全量包大小
        info.baseFilesize = jsonObject.optInt("base_filesize");
        // 增量包是否采用bsdiff的算法
        info.bsdiff = jsonObject.optInt("bsdiff") > 0;
        // 是否需要通知用户更新
        info.needNotification = jsonObject.optInt("updateNotification") > 0;
        // 是否需要删除本地过期包
        info.needExpire = jsonObject.optInt("expire",0) > 0;
        // 过期则记录过期标志
        if(info.needExpire){
            // Parsing has a side effect: expire stores flag 1 for this bid, which the URL transfer
            // component checks before loading and then resets to 0; the context argument is not
            // used by the checker.
            UpdateExpireChecker.setExpireFlag(context,info.bid,1);
        }

        //获取需要过期的列表
        JSONArray jarry = jsonObject.optJSONArray("expirelist");
        if(jarry != null){
            for(int i = 0; i < jarry.length(); i++){
                // jsonObject is reused as the loop item, which is harmless because the outer
                // object's fields are already read. Each entry with a non-empty bid is added to
                // needExpireBidList, which is created on first use and stays null when no entry
                // qualifies, and that bid is also flagged in storage.
                jsonObject = jarry.optJSONObject(i);
                if(jsonObject != null){
                    String bid = jsonObject.optString("bid");
                    if (!TextUtils.isEmpty(bid)) {
                        if (info.needExpireBidList == null) {
                            info.needExpireBidList = new ArrayList<String>();
                        }
                        info.needExpireBidList.add(bid);
                        UpdateExpireChecker.setExpireFlag(context,bid,1);
                    }
                }
            }
        }

        return info;
    }

    /**
     * 获取本地已下载好的离散化的离线包版本信息
     * @return 返回字符串：(离线包bid|版本,)+
     */
    private String getLocalOfflineVersions() {
        // Joins the SD-card and internal-data listings with a comma; e.g. SD 1001|5 and data
        // 1002|7 give 1001|5,1002|7.
        StringBuffer result = new StringBuffer();

        String Sd = getOfflineVersionsFromDir(OfflineUtils.getSdHtmlDir());
        if(!TextUtils.isEmpty(Sd)) {
            result.append(Sd);
        }

        String fromData = "";
        // Without a context this returns null even if the SD scan found packages.
        if(context == null) {
            LogUtil.e(TAG, "getLocalOfflineVersions context is null ");
            return null;
        }
        fromData = getOfflineVersionsFromDir(OfflineUtils.getDataHtmlDir());
        if(!TextUtils.isEmpty(fromData)) {
            if(result.length() > 0) {
                result.append(",");
            }
            result.append(fromData);
        }
        LogUtil.i(TAG, "getLocalOfflineVersions:" + result.toString());
        return result.toString();
    }

    /**
     * 从某一个文件夹获取本地已下载好的离散化的离线包版本信息
     * @param dir 离线包存放的目录
     * @return 返回字符串：(离线包bid|版本,)+
     */
    private String getOfflineVersionsFromDir(String dir) {
        // An empty path gives null; a missing path, a path that is not a directory, or an empty
        // folder gives the empty string.
        if(TextUtils.isEmpty(dir)) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        File file = new File(dir);
        if(!file.exists() || !file.isDirectory()) {
            return result.toString();
        }
        File[] files = file.listFiles();
        if(files == null || files.length <=0 ) {
            return result.toString();
        }

        // 保护机制，防止一个目录下子目录过多
        int maxCount = 100;
        // Looks at no more than the first 100 entries, in the order listFiles returns them. Only
        // directories with all-digit names count, and each needs a loadable config with a version;
        // a config lacking version is logged and skipped.
        for(int i =0; i< files.length && i < maxCount; i++) {
            File one = files[i];
            if(one.isDirectory() && TextUtils.isDigitsOnly(one.getName())) {
                JSONObject config = OfflineUtils.loadConfig(one.getName());
                if(config != null) {
                    try{
                        result.append(one.getName() + "|" + config.getString("version")+",");
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
        // Drops the trailing comma so the entries read bid|version,bid|version.
        if(result.length() > 0) {
            result.delete(result.length() -1, result.length());
        }
        return result.toString();
    }

    /**
     * Only sets the context, so the built component is ready for fetchUpdateInfo.
     */
    public static class Builder {
        UpdateInfoCheckComponent component;
        public Builder(Context context) {
            component = new UpdateInfoCheckComponent();
            component.setContext(context);
        }

        public UpdateInfoCheckComponent build() {
            return component;
        }
    }

    /**
     * getExpireFlag defaults to 0 when nothing is stored; 1 is the value both components treat as
     * "expired".
     */
    public static class UpdateExpireChecker {

        public static void setExpireFlag(Context context,String bid,int need_expire){
            //记录bid的过期标志
            MultiProcessStorageCenter.putInt(PREFIX_OFFLINE_EXPIRE + bid, need_expire);
        }

        public static int getExpireFlag(Context context,String bid){
            //读取bid的过期标志
            return MultiProcessStorageCenter.getInt(PREFIX_OFFLINE_EXPIRE + bid, 0);
        }
    }
}
