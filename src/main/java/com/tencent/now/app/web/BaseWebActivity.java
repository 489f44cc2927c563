/*
 * Hosts a web page inside an activity. onCreate reads the launch extras into fields, builds a
 * PreloadWebManager with preload and offline mode turned off, takes its BaseWebAdapter and
 * attaches the web views under the container layout, then registers cross-process event handlers.
 * Activity lifecycle, key, back and new-intent calls are forwarded to the adapter. Results from
 * native screens, share and upload events and network changes become JavaScript callbacks sent
 * through JSCallDispatcher, mostly under callback names looked up on the manager. Teardown is
 * split: finish() stops the adapter and may hand a selection back as the activity result, while
 * onDestroy() unregisters every event name, releases the adapter and manager and clears the window
 * views.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.misc.ui.MToast;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.common.widget.CommonActionBar;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.rnbridge.utils.PerformanceUtil;
import com.tencent.now.app.web.javascriptinterface.DeviceJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.MediaJavascriptInterface;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.IWebParentProxy;
import com.tencent.now.app.web.webframework.adapter.PreloadWebBuilder;
import com.tencent.now.app.web.webframework.adapter.PreloadWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.baseactivity.ActivityResultListener;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.login.OnLogoutResult;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.qui.NowDialogUtil;
import com.tencent.webview.R;
import com.tencent.webview.coreapi.WebViewCoreApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract base for web pages. It serves both as the operator the web layer closes pages through
 * and as the parent proxy that supplies the activity, the fragment managers and the WebConfig.
 */
public abstract class BaseWebActivity extends FragmentActivity
    implements IWebActivityOperator, IWebParentProxy
{
    /**
     * Uses the runtime class, so log lines carry the concrete subclass name rather than this base
     * class.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Looked up by name in the constructor and left null when that class is absent. finish() and
     * loadIntentExtras() check for null before touching its static fields by reflection.
     */
    protected Class<?> qqNotifyUtilClass = null;
    protected FrameLayout container;
    protected OfflineWebView webView;

    protected BaseWebAdapter webAdapter;
    protected PreloadWebManager preloadWebManager;
    protected CommonActionBar actionBar;

    /**
     * Page options that loadIntentExtras overwrites before the web manager is built; these
     * initializers only survive when the intent has no extras. For example, hardwareAcceleration
     * stays false with no extras at all, but becomes true when extras exist without the
     * "is_hardware_acceleration" key.
     */
    protected boolean progressVisible = false;
    protected boolean hardwareAcceleration;
    protected boolean showLoading = true;
    protected boolean safeUrl;
    protected boolean removeLoadingByWeb = false;
    protected boolean forbiddenGoBack;

    protected String url;
    protected String coverUrl;

    protected Bundle intentExtras;
    public static final int PAY_REQUEST_CODE = 100;
    /**
     * Request codes compared in onActivityResult; a page must start the medal or rename screen
     * with these values for the result to reach JavaScript.
     */
    public static final int WEAR_MEDAL_REQUEST_CODE = 112;
    public static final int CODE_MODIFY_GROUP_NAME = 895;
    /**
     * Invoked for every activity result, posted through ThreadCenter rather than called inline;
     * set with setActivityResultListener.
     */
    public ActivityResultListener mResultListener;
    /**
     * Network state last reported to the page: 0 disconnected, 1 connected but not Wi-Fi, 2 Wi-Fi.
     * It starts at -1, so the first real event always differs and is sent.
     */
    int networkState = -1;
    /**
     * Maps each NetworkChangeEvent to a state. A disconnect shows a toast and reports 0 without
     * calling networkChange; Wi-Fi reports 2 then networkChange(true); any other connection
     * reports 1 then networkChange(false).
     */
    private Eventor eventor = new Eventor()
        .addOnEvent(new OnEvent<NetworkChangeEvent>()
        {

            @Override
            public void onEvent(NetworkChangeEvent networkEvent)
            {
                if (networkEvent != null)
                {
                    if (networkEvent.isDisconnected)
                    {
                        MToast.show(getString(R.string.web_network_error));
                        updateNetworkState(0);
                    }
                    else if (networkEvent.isWifi)
                    {
                        updateNetworkState(2);
                        networkChange(true);
                    }
                    else
                    {
                        updateNetworkState(1);
                        networkChange(false);
                    }
                }
            }
        });

    /**
     * Type string last sent to the page as currentType. It is seeded in onCreate, so the first
     * change event can report it as oldType.
     */
    private String currentNetworkType;

    /**
     * Sends the "networkchange" callback only when both adapter and manager exist and the state
     * actually changed. A repeated Wi-Fi event (2 then 2) is dropped, while going from 2 to 1
     * sends state 1 with the stored oldType and a freshly resolved currentType, then stores that
     * type for the next change.
     */
    private void updateNetworkState(int state)
    {
        if (webAdapter != null && preloadWebManager != null)
        {
            if (networkState != state)
            {
                networkState = state;

                new JSCallDispatcher(preloadWebManager)
                    .setCallbackUrl(preloadWebManager.getCallback("networkchange"))
                    .setCode(0)
                    .setOldFunc(true)
                    .addParam("state", networkState)
                    .addParam("oldType", currentNetworkType)
                    .addParam("currentType", DeviceJavascriptInterface.resolveNetworkType())
                    .send();

                currentNetworkType = DeviceJavascriptInterface.resolveNetworkType();
            }
        }
    }

    /**
     * The lookup is optional. ClassNotFoundException is swallowed, so the activity works without
     * that class and its result-passing features simply stay off.
     */
    protected BaseWebActivity()
    {
        try
        {
            qqNotifyUtilClass = Class.forName("com.tencent.now.app.start.QQNotifyUtil");
        }
        catch (ClassNotFoundException e)
        {
            qqNotifyUtilClass = null;
        }
    }

    /**
     * 不同页面可以重新进行布局操作
     */
    protected int getLayoutId()
    {
        return R.layout.activity_pullfresh_webview;
    }

    /**
     * Returns null when there is no intent or the layout has no action_bar view, and that null is
     * later handed to WebConfig. "right_close" takes precedence over "hide_title_left": it hides
     * the left views and puts a close button on the right. Without either extra, the left button
     * finishes the page.
     */
    protected CommonActionBar createActionBar()
    {
        CommonActionBar actionBar = null;
        View view = findViewById(R.id.action_bar);

        Intent intent = getIntent();
        if (intent == null || view == null)
        {
            return actionBar;
        }

        actionBar = new CommonActionBar(this, view);
        if (intent.getBooleanExtra("right_close", false))
        {
            actionBar.hideLeftViews();
            actionBar.setRightImage(R.drawable.pm_close);
            actionBar.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });
        }
        else if (intent.getBooleanExtra("hide_title_left", false))
        {
            actionBar.hideLeftViews();
        }
        else
        {
            actionBar.setLeftClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });
        }

        // Checked independently of the close-button extras, so any of the three layouts can also
        // drop the divider on a white background.
        if (intent.getBooleanExtra("hide_title_divider", false))
        {
            actionBar.setBackgroundResource(R.color.color_white);
            actionBar.hideDivider();
        }

        return actionBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        PerformanceUtil.start("web_performance");

        // 检查沙盒模式
        Intent intent = getIntent();
        // Only overwrites the global sandbox switch when the extra is present; an intent without
        // it keeps whatever value the switch already held.
        if (intent != null && intent.hasExtra("DEV_PAY_SANDBOX"))
        {
            DebugSwitch.isPaySandbox = intent.getBooleanExtra("DEV_PAY_SANDBOX", false);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(getLayoutId());

        // Clears the window background after the content view is set, so only the layout's own
        // backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);

        // The layout from getLayoutId must contain a FrameLayout with this id; its parent is where
        // the manager attaches its views.
        container = (FrameLayout) findViewById(R.id.container);

        this.actionBar = createActionBar();

        // Must run before initPreloadWeb, which reads the url field that this call fills.
        loadIntentExtras(intent);

        // 创建WebView
        initPreloadWeb(url);

        webAdapter = this.preloadWebManager.getWebAdapter();
        // Without an adapter the page finishes and returns before any listener is registered.
        // Later lifecycle methods all null-check the adapter for this case.
        if (webAdapter == null)
        {
            LogUtil.e(TAG, "Web Wrapper init failed");
            finish();
            return;
        }

        // Order matters: the url is set and the helper rebuilt before the views are attached to
        // the container's parent and the network-error view is shown.
        preloadWebManager.setUrl(url);
        preloadWebManager.rebuildWebHelper(false, true);
        preloadWebManager.attachViews((ViewGroup) container.getParent(), container);
        preloadWebManager.showNetworkError();

        // Another process can mark the page hidden (visibility 0) through this event; the handler
        // uses webAdapter without a check, relying on the early return above.
        AppRuntime.getRuntime(MultiProcessEvent.class)
            .register("visibleChange", new com.tencent.now.framework.eventcenter.OnEvent() {
                @Override
                public void onEvent(String event, Bundle data) {
                    webAdapter.onVisibilityChanged(0);
                }
            });

        // Lets another process close this page; the name is unregistered in onDestroy.
        AppRuntime.getRuntime(MultiProcessEvent.class)
            .register("finish_web_record", new com.tencent.now.framework.eventcenter.OnEvent() {
                @Override
                public void onEvent(String event, Bundle data) {
                    finish();
                }
            });

        currentNetworkType = DeviceJavascriptInterface.resolveNetworkType();

        initIPC();
        PerformanceUtil.mark("web_performance", "onCreate finish");


        // Only error type 6 shows this dialog, with the message taken from the intent. Cancel does
        // nothing. Confirm logs out and, once logout completes, starts the login action in a fresh
        // cleared task, finishes all activities, kills the process that getProcessPid finds and
        // exits the VM.
        int errCode = getIntent().getIntExtra("KEY_ERR_TYPE", -1);
        String errMsg = getIntent().getStringExtra("KEY_ERR_MSG");
        if (errCode == 6)
        {
            NowDialogUtil.createDialog(this, null, errMsg,
                    "取消", "确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    }, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            AppRuntime.getLoginManager().logout(new OnLogoutResult()
                            {
                                @Override
                                public void onLogout()
                                {
                                    Intent intent = new Intent("now.app.login");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    AppRuntime.getActivityMgr().finishAll();

                                    AppRuntime.getContext().startActivity(intent);
                                    android.os.Process.killProcess(getProcessPid(getApplicationContext(), "com.tencent.now"));
                                    System.exit(0);
                                }
                            });
                        }
                    }).show();
        }
    }

    /**
     * Returns the pid of the first running process whose name matches exactly. It returns -1 when
     * the service or the process list is unavailable, or when no name matches.
     */
    static int getProcessPid(Context context, String processName){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if( am != null && am.getRunningAppProcesses() !=null){
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo i : l){
                if(i.processName.equals(processName))
                    return i.pid;
            }
        }

        return -1;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (webAdapter != null)
        {
            webAdapter.onCreate();
        }
    }

    /**
     * The adapter is started before visibility 1 is reported; onPause reports 0 before pausing, so
     * the page sees hidden and visible around every foreground period.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (webAdapter != null)
        {
            webAdapter.onStart();
        }

        if (webAdapter != null)
        {
            webAdapter.onVisibilityChanged(1);
        }

        PerformanceUtil.mark("web_performance", "onResume finish");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (webAdapter != null)
        {
            webAdapter.onVisibilityChanged(0);
            webAdapter.onPause();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (webAdapter != null)
        {
            webAdapter.onResume();
        }
    }

    /**
     * The keyboard is hidden while the focused view still has a window token, before the adapter
     * is notified as hidden and destroyed.
     */
    @Override
    public void finish()
    {
        /*
         * hide keyboard while close
         */
        if (getCurrentFocus() != null)
        {
            UIUtil.hideSoftInput(this, getCurrentFocus().getWindowToken());
        }

        if (webAdapter != null)
        {
            webAdapter.onVisibilityChanged(0);
            webAdapter.onDestroy();
        }

        // When both static selection strings are non-empty, the four static values are copied into
        // the launch intent, which is returned with RESULT_OK. An empty uin or wording sets no
        // result. Any reflection or cast failure, such as a null count, is logged and super.finish
        // still runs.
        try
        {
            if (qqNotifyUtilClass != null)
            {
                Field fldSelectedUin = qqNotifyUtilClass.getField("sSelectedUin");
                Field fldSelectedWordingText = qqNotifyUtilClass.getField("sSelectedWordingText");
                // get() is passed the Class object, but for static fields that argument is
                // ignored.
                if (!TextUtils.isEmpty((String) fldSelectedUin.get(qqNotifyUtilClass))
                    && !TextUtils.isEmpty((String) fldSelectedWordingText.get(qqNotifyUtilClass)))
                {
                    // 表示选择了qq文字，需要把这个信息通知给上个页面,所以加一个自定义的resultok
                    Intent intent = getIntent();
                    Field fldSelectedCount = qqNotifyUtilClass.getField("sSelectedCount");
                    Field fldSelectedUinJsonArray = qqNotifyUtilClass.getField("sSelectedUinJsonArray");
                    intent.putExtra("selected_uins", (String)fldSelectedUin.get(qqNotifyUtilClass));
                    intent.putExtra("selected_wording", (String)fldSelectedWordingText.get(qqNotifyUtilClass));
                    intent.putExtra("selected_count", ((Integer)fldSelectedCount.get(qqNotifyUtilClass)).intValue());
                    intent.putExtra("selected_uins_json_array", (String)fldSelectedUinJsonArray.get(qqNotifyUtilClass));
                    setResult(Activity.RESULT_OK, intent);
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.printStackTrace(e);
        }
        super.finish();

    }

    /**
     * The listener runs first and later (posted) for every request code; the branches below then
     * handle the camera, medal and rename codes.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (mResultListener != null)
        {
            ThreadCenter.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mResultListener.onActivityResult(requestCode, resultCode, data);
                }
            });
        }
        // Camera results are forwarded as a Bundle of request and result codes to the "media" JS
        // module's finishOpenCamera. The module is only looked up when the adapter exists, and
        // nothing happens when the lookup returns null.
        if (requestCode == MediaJavascriptInterface.CODE_CAMERA)
        {
            // 拍照返回，交给MediaJavascriptInterface处理
            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", requestCode);
            bundle.putInt("resultCode", resultCode);

            Object obj = null;
            if (webAdapter != null)
            {
                Class<?> mediaClass = null;
                try
                {
                    mediaClass = Class.forName("com.tencent.now.app.web.javascriptinterface.MediaJavascriptInterface");
                    obj = mediaClass;
                }
                catch (Exception e)
                {
                    ThrowableExtension.printStackTrace(e);
                }

                obj = this.preloadWebManager.getJsModuleProvider().getJSModule("media", mediaClass);

            }
            if (obj != null)
            {
                Class<?> cls = obj.getClass();
                try
                {
                    // getDeclaredMethod only finds a method declared on the module's exact runtime
                    // class, not one it inherits.
                    Method method = cls.getDeclaredMethod("finishOpenCamera", bundle.getClass());
                    method.invoke(obj, bundle);
                }
                catch (Exception e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        else if (requestCode == WEAR_MEDAL_REQUEST_CODE)
        {
            // 佩戴勋章时的请求码
            if (resultCode == 2)
            {
                int medalId = data.getIntExtra("medal_id", 0);
                int medalType = data.getIntExtra("medal_type", 0);
                int medalIndex = data.getIntExtra("medal_index", 0);

                LogUtil.info(TAG,
                    "medalId is " + medalId + ", medalType is " + medalType + ", medalIndex is " + medalIndex);

                new JSCallDispatcher(preloadWebManager).setCallbackUrl("medalCallback")
                    .setCode(0)
                    .setOldFunc(false)
                    .addParam("medal_id", medalId)
                    .addParam("medal_type", medalType)
                    .addParam("medal_index", medalIndex)
                    .send();
            }
        }
        else if (requestCode == CODE_MODIFY_GROUP_NAME && resultCode == Activity.RESULT_OK)
        {
            // 有可能没有名字传过来,web不关心name是否为空
            String newName = data.getStringExtra("newName");
            LogUtil.info(TAG, "new name=" + newName);
            // The rename result is only sent when the page registered a "titleEdit" callback;
            // otherwise it is dropped silently.
            String callback = preloadWebManager.getCallback("titleEdit");
            if (!TextUtils.isEmpty(callback))
            {
                new JSCallDispatcher(preloadWebManager).setCallbackUrl(callback).setCode(0).setOldFunc(false).addParam("name", newName).send();
            }
        }

    }
    public void setActivityResultListener(ActivityResultListener listener)
    {
        this.mResultListener = listener;
    }

    /**
     * The adapter gets the first chance at the new intent, and the default handling runs only when
     * it returns false. getIntent() still returns the original launch intent afterwards.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        if (webAdapter == null)
        {
            super.onNewIntent(intent);
            return;
        }

        if (!webAdapter.handleIntent(intent))
        {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Once the manager reports its UI ready, back presses are consumed here without calling
        // super, so the default close only happens when the manager is missing or not ready. If
        // the default handling throws, the page is finished directly.
        if (preloadWebManager != null && preloadWebManager.isUiReady())
        {
            LogUtil.info(TAG, "Activity onBackPressed: consume it, just return");
            return;
        }
        try
        {
            LogUtil.info(TAG, "Activity super.onBackPressed");
            super.onBackPressed();
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (webAdapter == null)
        {
            return super.onKeyDown(keyCode, event);
        }
        // Short-circuits: super sees the key only when the adapter returns false.
        return webAdapter.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy()
    {

        // The eventor is nulled after removal, so it cannot be reused after destroy.
        eventor.removeAll();
        eventor = null;

        // These names must match the ones registered in onCreate; initIPC's names are removed
        // separately by releaseIPC.
        AppRuntime.getRuntime(MultiProcessEvent.class).unregister("visibleChange");
        AppRuntime.getRuntime(MultiProcessEvent.class).unregister("finish_web_record");

        // The adapter was already destroyed in finish(); here it is released and both references
        // are nulled, so a late network event hits the null check in updateNetworkState.
        if (webAdapter != null)
        {
            webAdapter.release();
        }

        if (preloadWebManager != null)
        {
            preloadWebManager.destroy();
        }
        preloadWebManager = null;
        webAdapter = null;

        releaseIPC();
        clearWindowViews();

        super.onDestroy();
    }

    /**
     * 将与系统InputMethodManager相关的所有window操作抽出去
     */
    private void clearWindowViews()
    {
        //手动移除InputMethodManager view，修复部分手机候InputMethodManager会引发内存泄露问题
        View containerView = findViewById(R.id.container);
        if (containerView instanceof ViewGroup)
        {
            ((ViewGroup) containerView).removeAllViews();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        try
        {
            Method windowDismissed = InputMethodManager.class
                .getMethod("windowDismissed", IBinder.class);
            if (windowDismissed != null)
            {
                windowDismissed.setAccessible(true);
                windowDismissed
                    .invoke(imm, getWindow().getDecorView().getWindowToken());
            }

        }
        catch (Exception e)
        {
            LogUtil.printStackTrace(e);
        }
        ViewUtils.fixInputMethodManagerLeak(this);
    }

    /**
     * 注册IPC消息
     */
    public void initIPC()
    {
        // 短视频进度更新
        AppRuntime.getRuntime(MultiProcessEvent.class)
            .register("VideoFeedsManager", new com.tencent.now.framework.eventcenter.OnEvent() {
                @Override
                public void onEvent(String event, Bundle data) {
                    if (data != null)
                    {
                        int type = data.getInt("type", -1);
                        float progress = data.getFloat("msg", 0);
                        String feedID = data.getString("feedID", "");
                        LogUtil.e("multiview", "web type:" + type + " progress:" + progress);
                        String method = null;
                        HashMap<String, Object> param = new HashMap<>();
                        JSCallDispatcher dispatcher = new JSCallDispatcher(BaseWebActivity.this.preloadWebManager);
                        // The upload type selects the callback: 0 uploading, 1 progress, 2
                        // success, 3 failed. For example, type 1 with msg 0.5 sends
                        // "shortVideoUploadProgress" with progress 0.5, and type 2 adds the
                        // feedID, which defaults to an empty string.
                        if (type == 0)
                        {
                            //开始上传
                            method = BaseWebActivity.this.preloadWebManager.getCallback("shortVideoUploading");
                        }
                        else if (type == 1)
                        {
                            method = BaseWebActivity.this.preloadWebManager.getCallback("shortVideoUploadProgress");
                            dispatcher.addParam("progress", progress);
                        }
                        else if (type == 2)
                        {
                            method = BaseWebActivity.this.preloadWebManager.getCallback("shortVideoUploadSuccess");
                            dispatcher.addParam("feedID", feedID);
                        }
                        else if (type == 3)
                        {
                            //上传失败
                            method = BaseWebActivity.this.preloadWebManager.getCallback("shortVideoUploadFailed");
                        }

                        dispatcher.setCallbackUrl(method)
                            .setCode(0)
                            .setOldFunc(false)
                            .send();
                    }
                }
            });

        // 图片feed上传结果
        AppRuntime.getRuntime(MultiProcessEvent.class)
                .register("PicFeedUploadEvent", new com.tencent.now.framework.eventcenter.OnEvent() {
                    @Override
                    public void onEvent(String event, Bundle data) {
                        // The callback is looked up first, and the event is ignored when the data
                        // is null or the page registered no "uploadImage" callback. State defaults
                        // to -1 and url to an empty string.
                        String method = BaseWebActivity.this.preloadWebManager.getCallback("uploadImage");
                        if (data != null && !TextUtils.isEmpty(method))
                        {
                            int state = data.getInt("state", -1);
                            String url = data.getString("url", "");
                            LogUtil.e("multiview", "web state = " + state + " url = " + url);
                            JSCallDispatcher dispatcher = new JSCallDispatcher(BaseWebActivity.this.preloadWebManager);
                            dispatcher
                                    .addParam("state", state)
                                    .addParam("url", url);
                            dispatcher.setCallbackUrl(method)
                                    .setCode(0)
                                    .setOldFunc(false)
                                    .send();
                        }
                    }
                });

        AppRuntime.getRuntime(MultiProcessEvent.class).register(
            "ShareEvent",
            new com.tencent.now.framework.eventcenter.OnEvent()
            {
                @Override
                public void onEvent(String key, Bundle data)
                {
                    // The subclass hook runs for every share event, even one with null data,
                    // before any validation.
                    onShareResult(key, data);
                    if (data == null)
                    {
                        LogUtil.e("multiview", "web ShareEvent data is null");
                        return;
                    }

                    // Unlike the other events, the callback name comes from the event bundle
                    // itself rather than from the manager's registry.
                    String callback = data.getString("callback");
                    if (TextUtils.isEmpty(callback))
                    {
                        LogUtil.e("multiview", "web ShareEvent callback is null");
                        return;
                    }

                    int shareSuccess = data.getInt("share_success", -1);
                    int shareSource = data.getInt("share_source", -1);
                    LogUtil.e("multiview", "web ShareEvent，callback = " + callback + " shareSuccess = " + shareSuccess + " shareSource = " + shareSource);
                    // Only share_success exactly 0 reports shareResult 0. Any other value,
                    // including a missing key (-1), reports 1; for example share_success 2 with
                    // share_source 3 sends shareResult 1 and shareSource 3.
                    if (shareSuccess == 0)
                    {
                        new JSCallDispatcher(preloadWebManager)
                            .setCallbackUrl(callback)
                            .setCode(0)
                            .setOldFunc(false)
                            .addParam("shareResult", 0)
                            .addParam("shareSource", shareSource)
                            .send();
                    }
                    else
                    {
                        new JSCallDispatcher(preloadWebManager)
                            .setCallbackUrl(callback)
                            .setCode(0)
                            .setOldFunc(false)
                            .addParam("shareResult", 1)
                            .addParam("shareSource", shareSource)
                            .send();
                    }
                }
            });
    }

    /**
     * Default only logs; subclasses override it to react to share results before the page is
     * called back.
     */
    protected void onShareResult(String key, Bundle data)
    {
        LogUtil.info(TAG, "onShareResultCome");
    }
    /**
     * 反注册IPC消息
     */
    public void releaseIPC()
    {
        // 短视频进度更新
        AppRuntime.getRuntime(MultiProcessEvent.class).unregister("VideoFeedsManager");
        AppRuntime.getRuntime(MultiProcessEvent.class).unregister("PicFeedUploadEvent");
        AppRuntime.getRuntime(MultiProcessEvent.class).unregister("ShareEvent");
    }

    @Override
    public void closeCurrentPage()
    {
        finish();
    }

    @Override
    public Activity getParentActivity() {
        return this;
    }

    public FragmentManager getV4FragmentManager() {
        return null;
    }

    @Override
    public android.app.FragmentManager getNormalFragmentManager() {
        return getFragmentManager();
    }

    /**
     * Built from the fields that loadIntentExtras filled, so it must run after those values are
     * loaded. The action bar height is 49dp converted to pixels, and the action bar may be null
     * when createActionBar found no view.
     */
    @Override
    public WebConfig createWebConfig()
    {
        return new WebConfig.Builder()
            .setCacheEnabled(true)
            .setBackEnabled(hardwareAcceleration)
            .setRefreshEnabled(removeLoadingByWeb)
            .setActionBarHeight(DeviceManager.dip2px(this, 49))
            .setToolbarEnabled(true)
            .setFullScreen(forbiddenGoBack)
            .setLoadingEnabled(showLoading)
            .setTitleBarEnabled(true)
            .setProgressBarEnabled(progressVisible)
            .setSwipeEnabled(safeUrl)
            .setZoomScale(1.8F)
            .setActionBar(actionBar)
            .build();
    }

    /**
     * 按需注册粉丝团JSModule
     * @param provider
     */
    public void registerJSModuleExtra(JsModuleProvider provider)
    {
        if (null == provider)
        {
            return;
        }
        Intent intent = getIntent();
        if (null == intent)
        {
            return;
        }
        boolean openQueryBalance = intent.getBooleanExtra("query_balance", false);
        if (openQueryBalance) {
            BaseJSModule module = null;
            try {
                module = WebViewCoreApi.createJsModule(provider.getWebManager(), WebViewCoreApi.JSNameDef.JSNAME_DEF_Fansgroup);
                // 存在才设置, 特殊处理
                if (module != null && null != getIntent())
                {
                    LogUtil.debug("FansGroupHelper", "makeIntent: " + getIntent().getStringExtra("roomid") + ","
                            + getIntent().getLongExtra("sub_room_id", -1));
                    module.setRoomId(Long.parseLong(getIntent().getStringExtra("roomid")), getIntent().getLongExtra("sub_room_id", -1));
                }
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, "FansGroupJavascriptInterface: Exception", e);
                ThrowableExtension.printStackTrace(e);
            }
            if (module != null)
            {
                provider.registerJsModule(module);
            }
        }

    }

    /**
     * 加载一些来自Intent的值
     *
     * @param intent
     */
    private void loadIntentExtras(Intent intent)
    {
        if (intent == null)
            return;

        intentExtras = intent.getExtras();
        if (intentExtras == null)
            return;

        // 加载是否提醒过4G
        NetworkUtil.wifiHintShown = intentExtras.getBoolean("has_show_4g_tips");
        // 加载URL
        url = intentExtras.getString("url");
        // 安全认证URL
        safeUrl = intentExtras.getBoolean("safe_url");
        // 封面图片
        coverUrl = intentExtras.getString("cover_url");
        // 加载控制时是否可见
        progressVisible = intentExtras.getBoolean("progress_visible", false);
        // 是否开启硬件加速
        hardwareAcceleration = intentExtras.getBoolean("is_hardware_acceleration", true);
        // 是否需要由web管理loading
        removeLoadingByWeb = intentExtras.getBoolean("remove_loading_byweb", false);
        // 初始加载时是否显示loading
        showLoading = intentExtras.getBoolean("show_loading", true);
        // 禁用返回操作
        forbiddenGoBack = intentExtras.getBoolean("forbidden_go_back", false);
        // 有loading条的时候已经android自带转菊花loading了，这里屏蔽掉
        if (progressVisible)
        {
            showLoading = false;
        }
        // Copies the incoming selection array into the static field, storing null when the extra
        // is absent, so finish() can return it later.
        if (qqNotifyUtilClass != null)
        {
            try
            {
                Field fldSelectedUinJsonArray = qqNotifyUtilClass.getDeclaredField("sSelectedUinJsonArray");
                if (fldSelectedUinJsonArray != null)
                {
                    String selectedUinsJsonArray = intentExtras.getString("selected_uins_json_array");
                    fldSelectedUinJsonArray.set(qqNotifyUtilClass, selectedUinsJsonArray);
                }
            }
            catch (Exception e)
            {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Builds the manager with preload and offline mode off. When the manager creates its web view,
     * the helper passes it to setWebView, and the registry adds this activity's extra JS modules.
     */
    private void initPreloadWeb(String url)
    {
        PreLoadConfig config = new PreLoadConfig();
        config.preloadEnabled = false;
        config.offlineEnabled = false;
        config.url = url;

        preloadWebManager = new PreloadWebBuilder(url, this)
            .setWebViewHelper(
                new IWebViewHelper()
                {
                    @Override
                    public void setupWebView(OfflineWebView webView)
                    {
                        setWebView(webView);
                    }
                })
            .setConfig(config)
            .setJsModuleRegistry(new WebJsModuleRegistry())
            .build();
    }

    /**
     * Registers the base modules first, so the extra modules from registerJSModuleExtra are added
     * after the defaults.
     */
    private class WebJsModuleRegistry extends BaseJSModuleRegistry
    {
        @Override
        public void registerJSModules(JsModuleProvider provider)
        {
            super.registerJSModules(provider);
            BaseWebActivity.this.registerJSModuleExtra(provider);
        }
    }

    /**
     * A null web view finishes the page. Otherwise it is stored before onWebViewInit runs, so that
     * hook can use the webView field.
     */
    private void setWebView(OfflineWebView wv)
    {
        webView = wv;
        if (webView == null)
        {
            LogUtil.e(TAG, "WebView cannot is null");
            finish();
        }
        else
        {
            onWebViewInit();
        }
    }
}
