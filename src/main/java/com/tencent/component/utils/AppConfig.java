/*
 * Holds process-wide app configuration in static state. init replaces the ConfigValues instance,
 * derives the client type from the app id, fills the per-client app-id map, and records the
 * external storage root and package version code. The getters read that shared instance, so a
 * value set before init (for example through setWxAppId) is lost when init runs. The client type
 * set here is what AppMisc.ShangFen compares against, and storageRoot decides where the
 * test-environment marker file lives.
 */
package com.tencent.component.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig {

    /**
     * Key for config.appIds in getChannelAppId; when it matches no entry, the kandian default is
     * returned instead.
     */
    static String mapKey;
    static ConfigValues config = new ConfigValues();
    static String storageRoot = null;
    static int versionCode = 0;
    private static String userAccount = "";
    private static String cachedString = null;
    private static String lastTag = null;
    private static long lastTagTime = -1;
    /**
     * Set when the class is initialized; pollTag returns null during the first 5000 ms after that.
     */
    private static long startTime = System.currentTimeMillis();

    public static void init(Context context, int appid) {
        // A fresh ConfigValues drops every earlier setter call, so setWxAppId only takes effect
        // when called after init.
        config = new ConfigValues();

        // setAppId must run before initAppIds, which branches on the client type it computes.
        setAppId(appid);
        Log.i("appconfig_log", "appid " + appid);
        Log.i("appconfig_log", "clienttype " + getClientType());

        long start = System.currentTimeMillis();
        initAppIds();
        String root = null;
        // If the external storage lookup throws, the working directory "." is used; the finally
        // assigns storageRoot either way, which setTestEnvFile and isTestEnv rely on.
        try {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        } catch (RuntimeException e) {
            root = ".";
        } finally {
            storageRoot = root;
        }

        // If the package lookup fails, versionCode keeps its previous value, which is 0 on the
        // first run.
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        long consumed = System.currentTimeMillis() - start;
        Log.v("appconfig_log", "appconfig init time consumed " + consumed + "ms");
    }

    public static int getClientType() {
        return config.clientType;
    }

    public static int getAppId() {
        return config.appId;
    }

    public static int getMidasAppId() {
        return config.midasAppId;
    }

    public static int getOfferId() {
        return config.offerId;
    }

    public static String getWxAppId() {
        return config.wxAppId;
    }

    public static String getQqAppId() {
        return config.qqAppId;
    }
    public static String getWxPayAppId() {
        return config.wxPayAppId;
    }

    public static int getWtAppId() {
        return config.wtAppId;
    }

    /**
     * The NOW platform app id this client is built on.
     */
    public static int getNowId() {
        return ConfigValues.NOW_APPID;
    }

    /**
     * Shares go through the same registered apps as login, so these are the WeChat and QQ app ids.
     */
    public static String getWxShareAppId() {
        return config.wxAppId;
    }

    public static String getQqShareAppId() {
        return config.qqAppId;
    }

    public static List<String> getRoomOperators() {
        return config.roomOperators;
    }

    public static boolean isPushViaBroadcast() {
        return config.pushViaBroadcast;
    }

    /**
     * Log directory on external storage, next to the image cache. Valid after init has set
     * storageRoot.
     */
    public static String getLogPath() {
        return storageRoot + "/tencent/shangfen/log/";
    }

    public static String getChannelAppId() {
        // appIds is null before init, and initAppIds fills it only for the dev client type 406, so
        // other clients get kandianAppId.
        if (config.appIds != null && config.appIds.get(mapKey) != null) {
            return config.appIds.get(mapKey);
        }
        return config.kandianAppId;
    }

    public static String getMidasGroupPayId() {
        return config.midasGroupPayId;
    }

    public static boolean isSandboxEnabled() {
        return config.sandboxEnabled;
    }

    public static String pollTag() {
        long current = System.currentTimeMillis();
        // Rate limit: returns null if a tag was handed out less than 5000 ms ago or the class
        // loaded less than 5000 ms ago. After resetTag, lastTagTime is -1, so only the start-up
        // window applies; for example, 12000 ms after load it returns "default".
        if (current - lastTagTime < 5000 || current - startTime < 5000) {
            return null;
        }
        lastTagTime = current;
        if (TextUtils.isEmpty(lastTag))
            return "default";
        return lastTag;
    }

    public static void resetTag() {
        lastTagTime = -1;
        lastTag = null;
    }

    public static String getPackageName() {
        // Restores the default package name if packageName has been set to null.
        if (config.packageName == null) {
            config.packageName = "com.tencent.now";
        }
        return config.packageName;
    }

    static void initAppIds() {
        // Rebuilt on every call; only the dev client type (406, from app id 2) gets qzone and
        // kandian entries, and other clients keep an empty map.
        config.appIds = new HashMap<String, String>();
        if (config.clientType == ConfigValues.NOW_DEV_CLIENT_TYPE) {
            config.appIds.put("qzone", "YOUR_QZONE_APP_ID");
            config.appIds.put("kandian", "YOUR_KANDIAN_APP_ID");
        }
    }

    public static void setTestEnv(boolean flag) {
        // ShangFen builds persist the flag as a marker file that isTestEnv reads; other builds
        // write it to multi-process storage under "wns_test_env".
        if (AppMisc.ShangFen.isShangFenApp()) {
            setTestEnvFile(flag);
        } else {
            MultiProcessStorageCenter.putBoolean("wns_test_env", flag);
        }
    }

    /**
     * Reads back the marker file setTestEnv keeps for ShangFen builds, so a switch made in the
     * developer settings holds from the next start on. Other builds keep the flag in multi-process
     * storage, which has no boolean read, so for them this is false.
     */
    public static boolean isTestEnv() {
        return AppMisc.ShangFen.isShangFenApp() && storageRoot != null
                && FileUtils.fileExists(storageRoot + "/sfuser/testEnv");
    }

    public static boolean isLocalBuild() {
        return false;
    }

    private static void setTestEnvFile(boolean flag) {
        // Before init, storageRoot is null and the flag is not stored.
        if (storageRoot == null)
            return;

        String rootDir = storageRoot + "/sfuser/";
        if (!FileUtils.fileExists(rootDir)) {
            // mkdir creates only the last directory level, so storageRoot itself must already
            // exist.
            new File(rootDir).mkdir();
        }
        String fileName = rootDir + "testEnv";
        File file = new File(fileName);
        // The file's presence is the flag: it is created for true (failures ignored) and deleted
        // for false.
        if (flag) {
            try {
                file.createNewFile();
            } catch (Exception e) {
            }
        } else {
            file.delete();
        }
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static boolean isSpecialClient() {
        return config.clientType == ConfigValues.SPECIAL_CLIENT_TYPE;
    }

    public static boolean isTrialAppId() {
        return config.appId == ConfigValues.TRIAL_APPID1 || config.appId == ConfigValues.TRIAL_APPID2 || config.appId == ConfigValues.TRIAL_APPID3;
    }

    public static boolean isDevAppId() {
        return config.appId == ConfigValues.DEV_APPID;
    }

    /**
     * Returns the list held in the config, so a caller that modifies it changes the shared
     * configuration.
     */
    public static List<String> getHostList() {
        return config.hostList;
    }

    static void setAppId(int appId) {
        // An app id of 0 is treated as the default 401. For the client type, 401 keeps 401, dev id
        // 2 maps to 406, and any other id becomes appId * 16 + 2; for example, 1000 gives 16002
        // (SPECIAL_CLIENT_TYPE), 2000 gives 32002 (isShangFenApp) and 3000 gives 48002
        // (isAltShangFenApp).
        if (appId == 0) appId = 401;
        config.appId = appId;
        if (appId == ConfigValues.NOW_APPID) {
            config.clientType = appId;
        } else if (appId == ConfigValues.DEV_APPID) {
            config.clientType = ConfigValues.NOW_DEV_CLIENT_TYPE;
        } else {
            config.clientType = appId * ConfigValues.BIT_MASK + ConfigValues.CLIENT_TYPE_BASE;
        }
    }

    public static void setWxAppId(String wxAppId) {
        config.wxAppId = wxAppId;
    }

    public static void setUserAccount(String account) {
        userAccount = account;
    }

    public static boolean isUserAccount(String user) {
        // TextUtils.equals treats two nulls as equal; because the account starts as "", a null
        // user matches only after setUserAccount(null).
        return TextUtils.equals(user, userAccount);
    }

    public static String getUserAccount() {
        return userAccount;
    }

    /**
     * Defaults for one configuration snapshot; init creates a new instance, so these are the
     * values clients see until a setter changes them.
     */
    static class ConfigValues {

        static final int BIT_MASK = 0x10;
        static final int CLIENT_TYPE_BASE = 0x02;
        static final int SPECIAL_CLIENT_TYPE = 16002;
        static final int NOW_APPID = 401;
        static final int NOW_DEV_CLIENT_TYPE = 406;
        static final int DEV_APPID = 2;
        static final int TRIAL_APPID1 = 1011;
        static final int TRIAL_APPID2 = 1012;
        static final int TRIAL_APPID3 = 1013;
        int appId = 401;
        String processName = "Main";
        int clientType = 401;
        // midas组信息
        int midasAppId = 1600000919;
        int offerId = 1000514;
        String wxAppId = "YOUR_WX_APP_ID";
        String qqAppId = "YOUR_QQ_APP_ID";
        String wxPayAppId = "YOUR_WX_APP_ID";
        String kandianAppId = "YOUR_DEFAULT_APP_ID";
        String midasGroupPayId = "midas_group_pay-1000-android-1000";

        // wtlogin 登录 appid（占位值）
        int wtAppId = 100000001;

        // 房间运营账号
        List<String> roomOperators = new ArrayList<String>();

        // push 经广播送达，否则启动 PushService 接收
        boolean pushViaBroadcast = false;

        // 沙盒环境支持
        boolean sandboxEnabled = false;

        // 是否为默认环境
        boolean defaultEnabled = true;

        // 是否启动严格策略查询
        boolean strictMode = false;

        // 包名
        String packageName = "com.tencent.now";

        // 各种预留参数
        int reservedCode = -1;
        int reservedLevel = -1;
        int reservedMode = -1;

        List<String> pendingList = new ArrayList<String>();
        List<String> hostList = new ArrayList<String>();
        Map<String, String> appIds;

        public ConfigValues() {
        }
    }

}
