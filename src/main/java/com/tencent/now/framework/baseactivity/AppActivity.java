/*
 * Base activity that ties login, inter-process readiness and lifecycle housekeeping into every
 * screen that extends it. onCreate initializes the login manager and posts a process event before
 * the superclass runs. After permissions are granted it either finishes, reports an existing
 * login, or builds a two-format request payload and starts automatic login; some failures log out,
 * relaunch the login screen and exit the process. Launches made through startActivity or the
 * two-argument startActivityForResult are held in a WaitToStartData until the LCS client reports
 * the account updated. Resume, pause and destroy keep the top-activity pointer and the popup queue
 * in step and drop references the activity holds.
 */
package com.tencent.now.framework.baseactivity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.account.impl.protocol.LoginMergedProto;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppMisc;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.lcs.ipc.OnLcsReady;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.newlogin.LoginUserInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.baseinterface.IPushOneToOne;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.login.LoginBizData;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.OnLogoutResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.now.framework.popup.IPopup;
import com.tencent.now.framework.popup.Popup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppActivity extends BasePermissionActivity implements IPushOneToOne {

    /**
     * True only between onResume and onPause; read through isResume.
     */
    protected boolean mIsResume = false;
    final String TAG = "appactivity_log";
    private static boolean sSensorReady = false;
    /**
     * Set on every onResume. onDestroy clears it only while it still points to this instance, so
     * destroying an older activity does not erase a newer one that has since resumed.
     */
    public static AppActivity sTopActivity;
    /**
     * 权限申请成功后调用
     */
    static OnPermissionGranted onPermissionGranted;

    /**
     * Static, so one callback is shared by all instances and is fired by whichever activity
     * receives onPermissionGranted; it stays set until replaced.
     */
    public static void setOnPermissionGranted(OnPermissionGranted onPermissionGranted) {
        AppActivity.onPermissionGranted = onPermissionGranted;
    }

    /**
     * Holds a single listener; each setActivityResultListener call replaces it, and onDestroy
     * nulls it.
     */
    public ActivityResultListener mResultListener;
    /**
     * Holds only the latest deferred launch; a second deferred call before the LCS is ready
     * overwrites the first.
     */
    private WaitToStartData waitToStartData;
    /**
     * Set at the end of onDestroy so isFinishing reports true afterwards.
     */
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Login manager setup and the process event both run before super.onCreate.
        AppRuntime.getLoginManager().init();
        notifyMainProcessOnCreate();
        super.onCreate(savedInstanceState);
    }

    /**
     * popups shown on this page
     */
    private IPopup mPopup = new Popup(getSupportFragmentManager());

    public IPopup getPopup() {
        return mPopup;
    }

    public final boolean isActivityDestroyed(){
        return mDestroyed;
    }

    /**
     * Also true after onDestroy, which lets the deferred-launch callback skip activities already
     * destroyed.
     */
    public boolean isFinishing() {
        return super.isFinishing() ||
                isActivityDestroyed();
    }

    protected void onPostResume() {
        super.onPostResume();
        // If finishing was already requested or the activity was destroyed, finish is called again
        // as soon as it becomes visible.
        if( isFinishing() ){
            finish();
        }
    }

    /**
     * from qq webview a1 login
     *
     * @return if scheme of current intent is a1 scheme
     */
    protected boolean tryLoginWithQQA1(Intent intent) {
        // Returns true when login was started, not when it succeeded; the outcome arrives later
        // through onLoginSucceed or onLoginFail. A null intent, null data or null scheme returns
        // false.
        Uri uri;
        if (intent != null && (uri = intent.getData()) != null && uri.getScheme() != null) {
            if (uri.getScheme().contains("tencentwtloginYOUR_APP_ID")) {
                AppRuntime.getLoginManager().loginAuth(Platform.QQ, intent, new OnLoginResult() {
                    @Override
                    public void onSuccess() {
                        onLoginSucceed();
                    }

                    @Override
                    public void onFail(int error, String errMsg) {
                        onLoginFail(error, errMsg);
                    }
                });
                return true; // can try
            }
        }
        return false;
    }

    @CallSuper
    protected void onLoginBegin() {
        LogUtil.i(TAG, this + " onLoginBegin()");
    }

    /**
     * invoked when login succeed
     */
    @CallSuper
    protected void onLoginSucceed() {
        LogUtil.i(TAG, this + " onLoginSucceed()");
    }

    /**
     * login fail
     */
    @CallSuper
    protected void onLoginFail(int errCode, String errMsg) {
        LogUtil.i(TAG, this + " onLoginFail() " + errCode + ", info " + errMsg);

    }

    /**
     * Must be cleared through dontAutoLogin before login runs, for example before permissions are
     * granted, to have any effect.
     */
    boolean shouldAutoLogin = true;

    protected void dontAutoLogin() {
        shouldAutoLogin = false;
    }

    protected void login() {
        if (!shouldAutoLogin) {
            LogUtil.e(TAG, "this activity cancel auto login");
            return;
        }
        // Always 0 here and sent as local_settings_timestamp in the first payload; the second
        // payload sets 0 directly.
        long timestamp = 0;
        LogUtil.e(TAG, "[config] [AppActivity] timestamp " + timestamp);
        // The same request is encoded twice: bizData in the LoginUserInfo format and bizDataV2 in
        // the LoginMergedProto format. Both carry screen size and config item types 1, 2 and 3,
        // and only the first also carries the channel.
        LoginBizData loginBizData = new LoginBizData();

        // make biz data
        LoginUserInfo.ReqBiz bizReq = new LoginUserInfo.ReqBiz();
        LoginUserInfo.GetSplashConfigReq getsplashconfigreq = new LoginUserInfo.GetSplashConfigReq();
        getsplashconfigreq.width_px.set(DeviceManager.getScreenWidth(getApplicationContext()));
        getsplashconfigreq.height_px.set(DeviceManager.getScreenHeight(getApplicationContext()));
        getsplashconfigreq.channel.set(DeviceUtils.getChannel());
        bizReq.getsplashconfigreq.set(getsplashconfigreq);
        LoginUserInfo.ComConfInfoReq req_config = new LoginUserInfo.ComConfInfoReq();
        List<LoginUserInfo.ComConfItem> req_items = new ArrayList<LoginUserInfo.ComConfItem>();
        LoginUserInfo.ComConfItem forbid = new LoginUserInfo.ComConfItem();
        forbid.type.set(1);
        req_items.add(forbid);
        LoginUserInfo.ComConfItem shutUp = new LoginUserInfo.ComConfItem();
        shutUp.type.set(2);
        req_items.add(shutUp);
        LoginUserInfo.ComConfItem tabConfig = new LoginUserInfo.ComConfItem();
        tabConfig.type.set(3);
        req_items.add(tabConfig);
        req_config.req_items.set(req_items);
        req_config.local_settings_timestamp.set(timestamp);
        bizReq.req_config.set(req_config);
        loginBizData.bizData = bizReq.toByteArray();

        LoginMergedProto.ReqBiz reqBiz = new LoginMergedProto.ReqBiz();
        LoginMergedProto.SplashCfgReq splashCfgReq = new LoginMergedProto.SplashCfgReq();

        splashCfgReq.width_px.set(DeviceManager.getScreenWidth(getApplicationContext()));
        splashCfgReq.height_px.set(DeviceManager.getScreenHeight(getApplicationContext()));

        reqBiz.splash_config.set(splashCfgReq);

        LoginMergedProto.ComConfInfoReq commCfgReq = new LoginMergedProto.ComConfInfoReq();
        List<LoginMergedProto.ComConfItem> items = new ArrayList<LoginMergedProto.ComConfItem>();

        LoginMergedProto.ComConfItem item1 = new LoginMergedProto.ComConfItem();
        item1.type.set(1);
        items.add(item1);

        LoginMergedProto.ComConfItem item2 = new LoginMergedProto.ComConfItem();
        item2.type.set(2);
        items.add(item2);

        commCfgReq.req_items.set(items);
        commCfgReq.local_settings_timestamp.set(0l);

        LoginMergedProto.ComConfItem tabBarItem = new LoginMergedProto.ComConfItem();
        tabBarItem.type.set(3);
        items.add(tabBarItem);

        reqBiz.com_config.set(commCfgReq);

        loginBizData.bizDataV2 = reqBiz.toByteArray();

        // Posted through ThreadCenter rather than called directly, so onLoginBegin runs on a later
        // turn, possibly after loginAuto has been issued.
        ThreadCenter.post(new Runnable() {
            @Override
            public void run() {
                onLoginBegin();
            }
        });

        AppRuntime.getLoginManager().loginAuto(new OnLoginResult() {
            @Override
            public void onSuccess() {
                onLoginSucceed();
            }

            @Override
            public void onFail(final int code, final String msg) {
                // A failure triggers logout and relaunch only when the network is up, this
                // activity's simple class name is not LauncherActivity, and code is not 1. For
                // example, code 1 always goes to onLoginFail, as does any failure while offline.
                if (BasicUtils.isNetworkConnected(getApplicationContext()) &&
                        !AppActivity.this.getClass().getSimpleName().equals("LauncherActivity") &&
                        code != 1) {
                    AppRuntime.getLoginManager().logout(new OnLogoutResult() {
                        @Override
                        public void onLogout() {
                            LogUtil.i(TAG, "recv logout event, code " + code + ", msg " + msg);
                            // start login activity
                            Intent clearLoginReceiver = new Intent("sfb.app.login");
                            // NEW_TASK is needed because the launch below goes through the
                            // application context rather than an activity.
                            clearLoginReceiver.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Code 300 passes error type 1, the message and the login manager's
                            // upgrade URL; code 100 passes error type 2 and the message; any other
                            // code adds no extras.
                            switch (code) {
                                case 300:
                                    clearLoginReceiver.putExtra("KEY_ERR_TYPE", 1);
                                    clearLoginReceiver.putExtra("KEY_ERR_MSG", msg);
                                    clearLoginReceiver.putExtra("KEY_UPGRADE_URL", AppRuntime.getLoginManager().getUpgradeUrl());
                                    break;
                                case 100:
                                    clearLoginReceiver.putExtra("KEY_ERR_TYPE", 2);
                                    clearLoginReceiver.putExtra("KEY_ERR_MSG", msg);
                                    break;
                                default:
                                    break;
                            }

                            clearLoginReceiver.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // All activities are finished before the login screen starts, and
                            // System.exit(0) then ends the process, so nothing after the logout
                            // callback runs in this process.
                            AppRuntime.getActivityMgr().finishAll();
                            AppRuntime.getContext().startActivity(clearLoginReceiver);
                            System.exit(0);
                        }
                    });
                }
                else {
                    onLoginFail(code, msg);
                }

            }
        }, loginBizData);

    }

    /**
     * invoked when permission granted
     */
    @Override
    public void onPermissionGranted() {
        // Order matters: the superclass runs first, then the shared static callback, then this
        // activity may finish before any login work starts.
        super.onPermissionGranted();

        if (onPermissionGranted != null) {
            onPermissionGranted.onGranted();
        }

        LogUtil.i("Launcher_TAG", this + " #onPermissionGranted()----mIsneedPreLogin = " + mIsNeedPreLogin);
        // With no pre-login needed, or with ShangFen enabled, the activity finishes and no login
        // is attempted.
        if (!mIsNeedPreLogin || AppMisc.ShangFen.isEnabled()) {
            finish();
            return;
        }

        // An existing session skips the network and reports success on a posted turn; otherwise
        // login runs, which still returns early if auto login was disabled.
        if (AppRuntime.getLoginManager().isLoggedIn()) {
            ThreadCenter.post(new Runnable() {
                @Override
                public void run() {
                    onLoginSucceed();
                }
            });
        } else {
            login();
        }

    }

    // save current page
    @Override
    protected void onResume() {
        super.onResume();

        sTopActivity = this;
        mIsResume = true;
        // Stores the full class name of the resumed activity under the key currentactivity,
        // overwritten on each resume.
        StorageCenter.putString("currentactivity", this.getClass().getName());

        hideMeiZuSmartBar(getWindow().getDecorView());

        mPopup.resumeQueue();

        // Posted again on every resume, so the process event fires on create and on each return to
        // the foreground.
        notifyMainProcessOnCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Queued popups are held while the page is paused and resumed in onResume.
        mPopup.pauseQueue();

        mIsResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup follows super.onDestroy, and mDestroyed is set only after the popup queue has
        // been cleared.
        fixInputMethodManagerLeak(this);
        waitToStartData = null;
        mPopup.clearQueue();
        mDestroyed = true;
        if (sTopActivity == this) {
            sTopActivity = null;
        }
        mResultListener = null;
    }

    public boolean isSupportScreenShot() {
        return true;
    }

    /**
     * Defaults to the fully qualified class name; subclasses can return a different page name.
     */
    public String getCIOPageName() {
        return getClass().getName();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every plain launch goes through the LCS readiness check; requestCode -1 is passed but
        // unused because forResult is false.
        delayOpen(false, intent, -1);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Any exception thrown while starting is logged here.
        try {
            // Unlike startActivity, this overload does not let exceptions reach the caller, so a
            // failed launch only shows up in the log.
            delayOpen(true, intent, requestCode);
        } catch (Exception e) {
            LogUtil.e(TAG, "startActivityForResult failed, requestCode " + requestCode + ", " + e);
        }
    }

    @Override
    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // This overload bypasses delayOpen and launches at once, even while the LCS client is not
        // ready.
        super.startActivityForResult(intent, requestCode, options);
    }

    void delayOpen(boolean isActivityresult, Intent intent, int requestCode) {
        LogUtil.d(TAG, "Activity#startActivity, for result? " + isActivityresult);
        // The super calls here and in the callback reach the framework methods directly; calling
        // the overridden ones would loop back into delayOpen.
        if (AppRuntime.getLcsClient().isAccountUpdated()) {
            if (isActivityresult) {
                super.startActivityForResult(intent, requestCode);
            }
            else {
                super.startActivity(intent);
            }
        }
        else {
            // Each deferred launch registers a new ready listener on the LCS client.
            waitToStartData = new WaitToStartData();
            waitToStartData.intent = intent;
            waitToStartData.forResult = isActivityresult;
            waitToStartData.requestCode = requestCode;
            LogUtil.e(TAG, "core service not ok, start it");
            AppRuntime.getLcsClient().setReadyListener(new OnLcsReady() {
                @Override
                public void onReady() {
                    // The launch proceeds only if the activity is neither finishing nor destroyed
                    // and the request was not cleared. The pending data is cleared either way, so
                    // it fires at most once.
                    if (!isFinishing() && waitToStartData != null) {
                        LogUtil.e(TAG, "LCS ready, continue start activity");
                        if (waitToStartData.forResult) {
                            AppActivity.super.startActivityForResult(waitToStartData.intent, waitToStartData.requestCode);
                        }
                        else {
                            AppActivity.super.startActivity(waitToStartData.intent);
                        }
                    }
                    waitToStartData = null;
                }

                @Override
                public void onTimeout() {
                    LogUtil.e(TAG, "error with core service");
                    // On timeout the pending launch is dropped and only an error is logged; the
                    // caller is not told.
                    waitToStartData = null;
                }
            });
        }
    }

    /**
     * forwards activity results to the registered listener
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass handles the result first, then the registered listener gets it.
        if (mResultListener != null) {
            mResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setActivityResultListener(ActivityResultListener resultListener) {
        mResultListener = resultListener;
    }

    /**
     * For each of the four InputMethodManager field names, if the field holds a View whose context
     * is the given one, the field is set to null so the service no longer references this
     * activity. A missing field or access error is printed and the loop moves on to the next name.
     */
    void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext /* Target leaked context */) {
                        f.set(imm, null /* Set null to break the link to the context */);
                    }
                }
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * clears the context held by the AudioManager
     *
     * @param context
     */
    void fixAudioManagerLeak(Context context) {
        // Only the three listed reflection exceptions are caught and logged; anything else, such
        // as a null service, propagates to the caller.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            Field f = am.getClass().getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(am, null);
        }
        catch (NoSuchFieldException e) {
            LogUtil.w("AudioManagerLeak", e.getMessage());
        }
        catch (IllegalArgumentException e) {
            LogUtil.w("AudioManagerLeak", e.getMessage());
        }
        catch (IllegalAccessException e) {
            LogUtil.w("AudioManagerLeak", e.getMessage());
        }
    }

    private static boolean isMeizu() {
        // Exact, case-sensitive match on the brand string.
        return Build.BRAND.equals("Meizu");
    }

    private static boolean hasSmartBar() {
        if (!isMeizu()) {
            return false;
        }
        try {
            // 新型号可用反射调用Build.hasSmartBar()  
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return (boolean) method.invoke(null);
        }
        catch (Exception e) {
        }
        // 反射不成功就只能使用device判断了  
        if (Build.DEVICE.equals("mx2")) {
            return true;
        }
        else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }

    public static void hideMeiZuSmartBar(View mDecorView) {
        if (hasSmartBar()) {
            try {
                // The method and the hide-navigation flag are looked up by reflection; any failure
                // is printed and the bar stays visible.
                Method method = View.class.getMethod("setSystemUiVisibility", int.class);
                int code = (int) View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION").get(null);
                method.invoke(mDecorView, code);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param msg
     */
    public void OnPushOneToOneMessage(Bundle msg) {
        // Default handler only logs the receiving class; subclasses override it to act on the
        // message.
        LogUtil.w(TAG, "OnPushOneToOneMessage -- " + this.getClass().getSimpleName());
    }

    public void notifyMainProcessOnCreate() {
        // A null process name posts nothing. A name containing :web posts true, the main process
        // posts false, and any other process posts an empty bundle.
        LogUtil.w(TAG, "current process name is " + ProcessUtils.getProcessName(this));
        if (ProcessUtils.getProcessName(this) == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (ProcessUtils.getProcessName(this).contains(":web")) {
            bundle.putBoolean("web_activity_create", true);
        }
        else if (ProcessUtils.isMainProcess(this)) {
            bundle.putBoolean("web_activity_create", false);
        }

        AppRuntime.getComponent(MultiProcessEvent.class).
                post("web_process_activity", bundle);
    }

    /**
     * return whether this page is resumed
     *
     * @return
     */
    public final boolean isResume() {
        // Reflects mIsResume, so it is false before the first onResume and after each onPause.
        return mIsResume;
    }
}
