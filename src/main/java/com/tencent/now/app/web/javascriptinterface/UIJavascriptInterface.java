/*
 * Exposes native UI operations to web pages as a JavaScript module: each @NewJavascriptInterface
 * method gets the page's arguments as a string map and drives the action bar, loading and error
 * views, dialogs, pull-to-refresh, navigation, sharing and picture picking or uploading. Results
 * return to the page through JSCallDispatcher with the page's callback name and a code: 0 for
 * success, 1 or 199 for the failures shown here. Picture selection takes several steps:
 * selectPictures stores the callback and count, a permission callback starts the picker activity,
 * and the listener registered in onJsCreate replies when a "SelectPicturesCallback" event arrives.
 * onJsDestroy unregisters that listener and clears the activity.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.ui.MToast;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.msg.activity.ChatActivity;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.common.widget.CommonActionBar;
import com.tencent.now.app.common.widget.GameSearchDialog;
import com.tencent.now.app.common.widget.InfoWebViewDialog;
import com.tencent.now.app.common.widget.SelectPicturesCallback;
import com.tencent.now.app.common.widget.ViewPagerActivity;
import com.tencent.now.app.event.ShowMainPageEvent;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.SingleTransparentTitleWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.app.web.util.BitmapUtils;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.adapter.WebParentProxy;
import com.tencent.now.app.web.webframework.adapter.WebViewAdapter;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.monitor.WebPerformanceMonitor;
import com.tencent.now.app.web.webframework.permission.PermissionCallback;
import com.tencent.now.app.web.webframework.permission.RequestPermission;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.eventcenter.OnEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.util.AppUtil;
import com.tencent.qui.NowDialogUtil;
import com.tencent.utils.ImageUploader;
import com.tencent.webview.R;
import com.tencent.webview.coreapi.WebViewCoreApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mWebManager, mWebAdapter and mActivity, used throughout, are inherited from BaseJSModule. Each
 * bridge method reads only the string keys it needs from its map, and a missing key comes back as
 * null.
 */
public class UIJavascriptInterface extends BaseJSModule {

    /**
     * Callback name for the picture-selection reply. selectPictures sets it and the onJsCreate
     * listener reads it, so a later selectPictures call redirects the reply of an earlier one.
     */
    private String pictureCallback = "";
    /**
     * Kept so that onJsDestroy can unregister the same listener instance that onJsCreate
     * registered.
     */
    private OnEvent picturesListener;
    /**
     * Callback name for the whole upload chain. uploadPictures sets it and every uploadPictureAt
     * step reads it, so a new upload call replaces the callback that a running chain reports to.
     */
    private String uploadCallback = "";
    /**
     * Static, so one count is shared by every instance of this module. onDeniedArray replaces 0
     * with 5 before passing it to the picker.
     */
    private static int pictureCount = 0;
    /**
     * Only cleared here, through removeAll in onJsDestroy.
     */
    private Eventor eventor = new Eventor();

    private ImageUploader imageUploader = new ImageUploader();

    /**
     * Posted on EventCenter by setShareInfo, carrying the page's argument map as given.
     */
    public static class ShareInfoEvent {
        public Map<String, String> shareInfo;
    }

    /**
     * Posted on EventCenter by conformFansSelect, with the page's "index" string left unparsed.
     */
    public static class FansPushPrivilegeConfigEvent {
        public String index;
    }

    public UIJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
        Log.i("UIJavascriptInterface", "into construct");
    }

    @Override
    public String getName() {
        return "ui";
    }

    @Override
    public void onJsCreate() {
        // Registers for the cross-process "SelectPicturesCallback" event, whose bundle carries the
        // chosen picture paths under "urls". Decoding and Base64 work runs in the background, and
        // only the final success reply is posted back to the UI thread.
        AppRuntime.getRuntime(MultiProcessEvent.class).register("SelectPicturesCallback", picturesListener = new OnEvent() {
            @Override
            public void onEvent(String name, Bundle bundle) {
                final ArrayList<String> urls = bundle.getStringArrayList("urls");
                final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                ThreadCenter.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Each path is decoded within 480x640 bounds. The first one that fails to
                        // load sends code 199 and abandons the whole batch, so the page never
                        // receives a partial result.
                        for (String url : urls) {
                            Bitmap bitmap
                                    = BitmapUtils.loadOrientedBitmap(url, 480, 640);
                            if (bitmap == null) {
                                // This failure reply is sent from the background thread, not the
                                // UI thread.
                                new JSCallDispatcher(mWebManager)
                                        .setCallbackUrl(pictureCallback).setCode(199).setOldFunc(true).send();
                                return;
                            }
                            bitmaps.add(bitmap);
                        }

                        final List<String> encodingBitmaps = new ArrayList<String>();
                        for (Bitmap bitmap : bitmaps) {
                            String encode = BitmapUtils.bitmapToBase64(bitmap);
                            if (!TextUtils.isEmpty(encode)) {
                                // Base64 output can contain line breaks, and they are stripped so
                                // each picture is one unbroken string in the JSON. An empty
                                // encoding also ends the batch with code 199.
                                encodingBitmaps.add(encode.replaceAll("\n", ""));
                            } else {
                                new JSCallDispatcher(mWebManager)
                                        .setCallbackUrl(pictureCallback).setCode(199).setOldFunc(true).send();
                                return;
                            }
                        }


                        // Builds {"pics":[base64...],"urls":[path...]}, with both arrays in the
                        // same order as the incoming paths.
                        final JSONObject object = new JSONObject();
                        JSONArray picArray = new JSONArray();
                        for (String picture : encodingBitmaps) {
                            picArray.put(picture);
                        }
                        try {
                            object.put("pics", picArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONArray urlArray = new JSONArray();
                        for (String url : urls) {
                            urlArray.put(url);
                        }
                        try {
                            object.put("urls", urlArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The success reply sends that object as "image", along with the fixed
                        // type "jpg" and the 480x640 bounds used for decoding.
                        ThreadCenter.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new JSCallDispatcher(mWebManager)
                                        .setCallbackUrl(pictureCallback).setCode(0).setOldFunc(true)
                                        .addParam("image", object)
                                        .addParam("type", "jpg")
                                        .addParam("width", 480)
                                        .addParam("height", 640)
                                        .send();

                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onJsDestroy() {
        // Clearing the activity means any bridge method that uses mActivity after destruction has
        // no activity to work with.
        mActivity = null;
        eventor.removeAll();
        AppRuntime.getRuntime(MultiProcessEvent.class).unregister("SelectPicturesCallback", picturesListener);
    }

    @NewJavascriptInterface
    public void setBackButton(Map<String, String> param) {
        // The page's "callback" string is handed to the adapter's setUrl; what the adapter does
        // with it on back presses is decided there.
        mWebAdapter.setUrl(param.get("callback"));
    }

    @NewJavascriptInterface
    public void showLoadFailView(Map<String, String> param) {
        LogUtil.e("UIJavascriptInterface", "showLoadFailView");
        mWebManager.showErrorPage();
    }

    @NewJavascriptInterface
    public void refreshTitle(Map<String, String> param) {
        OfflineWebView webView = null;
        // The web view is read only when the adapter's getProgress() returns 0. In any other case
        // the title stays null, and null is still passed to the action bar.
        if (mWebAdapter != null && mWebAdapter.getProgress() == 0) {
            webView = ((OfflineWebView) mWebAdapter.getView());
        }
        String title = webView == null ? null : webView.getTitle();
        CommonActionBar actionBar = null;
        if (mWebManager != null) {
            WebConfig config = mWebManager.getConfig();
            if (config != null) {
                actionBar = config.getActionBar();
            }
        }
        if (actionBar != null) {
            actionBar.setTitle((CharSequence) title);
        }
    }

    @NewJavascriptInterface
    public void showLoading(Map<String, String> param) {
        mWebManager.showLoading();
    }

    @NewJavascriptInterface
    public void hideLoading(Map<String, String> param) {
        mWebManager.hideLoading();
    }

    @NewJavascriptInterface
    public void stoploading(Map<String, String> param) {
        // stoploading and stopLoading have identical bodies, so pages may call either spelling.
        LogUtil.e("LOAD_TAG", "stoploading");
        if (mWebManager != null) {
            mWebManager.hideLoading();
            if (mWebManager.getWebAdapter() != null
                    && mWebManager.getWebAdapter().getView() instanceof OfflineWebView) {
                OfflineWebView webView = (OfflineWebView) mWebManager.getWebAdapter().getView();
                // Tells the performance monitor that loading ended for this web view and its
                // current URL. This is reached only when the adapter's view is an OfflineWebView.
                AppRuntime.getRuntime(WebPerformanceMonitor.class).stopLoading(webView, webView.getUrl());
            }
        }
    }

    @NewJavascriptInterface
    public void stopLoading(Map<String, String> param) {
        LogUtil.e("LOAD_TAG", "stoploading");
        if (mWebManager != null) {
            mWebManager.hideLoading();
            if (mWebManager.getWebAdapter() != null
                    && mWebManager.getWebAdapter().getView() instanceof OfflineWebView) {
                OfflineWebView webView = (OfflineWebView) mWebManager.getWebAdapter().getView();
                AppRuntime.getRuntime(WebPerformanceMonitor.class).stopLoading(webView, webView.getUrl());
            }
        }
    }

    @NewJavascriptInterface
    public void show4GHint(Map<String, String> param) {
        // Uses mActivity for the string resource, so it relies on onJsDestroy not having run yet.
        WebUtil.showWifiHint(mActivity.getString(R.string.watch_record_not_wifi_hint));
    }

    @NewJavascriptInterface
    public void openNative(final Map<String, String> params) {
        String view = params.get("view");

        LogUtil.i("UIJavascriptInterface", "openNative: " + view);

        // Only the "titleEdit" view is handled; any other value is logged and ignored.
        if ("titleEdit".equals(view)) {
            // The callback is stored under the "titleEdit" key of the web manager, so whoever
            // handles the result can look it up by that key.
            mWebManager.putCallback("titleEdit", params.get("callback"));
            // Adds "request_code" to the caller's own map before forwarding it, so the action
            // handler sees it alongside the page's arguments.
            params.put("request_code", String.valueOf(895));
            WebViewCoreApi.handleAction(516, mActivity, params);
        }
    }

    @NewJavascriptInterface
    public void setLeftTitleButton(Map<String, String> param) {
        // The flag is true only when "hidden" is exactly "0", and it is passed as the left image's
        // visibility. "hidden":"0" therefore shows the image, and any other value, or no value,
        // hides it.
        boolean hidden = "0".equals(param.get("hidden"));
        final String callback = param.get("callback");
        CommonActionBar bar = null;
        if (mWebManager != null) {
            WebConfig config = mWebManager.getConfig();
            if (config != null) {
                bar = config.getActionBar();
            }
        }

        if (bar != null) {
            bar.setLeftImageVisible(hidden);
            if (!TextUtils.isEmpty(callback)) {
                // A listener is installed only when a callback is given. Without one, the bar
                // keeps whatever left click behaviour it already had.
                bar.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new JSCallDispatcher(mWebManager)
                                .setCallbackUrl(callback).setCode(0).setOldFunc(true).send();
                    }
                });
            }
        }
    }

    @NewJavascriptInterface
    public void setRightTitleButton(Map<String, String> param) {
        CommonActionBar bar = null;
        if (mWebManager != null) {
            WebConfig config = mWebManager.getConfig();
            if (config != null) {
                bar = config.getActionBar();
            }
        }

        if (bar != null) {
            // Any "hidden" value other than "0", including a missing one, hides the right side and
            // skips every other setting.
            if (!"0".equals(param.get("hidden"))) {
                bar.hideRightViews();
                return;
            }

            boolean disabled = "1".equals(param.get("disabled"));
            final String callback = param.get("callback");
            String text = null;
            if (param.containsKey("text")) {
                text = param.get("text");
            }
            // A non-empty "text" wins over "image". In the image branch, the page's image value
            // only decides whether the fixed share drawable is shown; its contents are never
            // loaded.
            if (!TextUtils.isEmpty(text)) {
                String colorStr = param.get("color");
                ColorStateList colorStateList = null;
                if (!TextUtils.isEmpty(colorStr)) {
                    int color = 0;
                    try {
                        // The color is hex without alpha, e.g. "3399ff" gives 0x3399ff. The
                        // pressed and disabled states become 0x803399ff (half alpha) and the
                        // default state 0xff3399ff (opaque). An 8-digit value above 7fffffff
                        // overflows parseInt, which throws, so the resource colors are used
                        // instead.
                        color = Integer.parseInt(colorStr, 16);
                        colorStateList = new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_pressed},
                                        new int[]{-android.R.attr.state_enabled},
                                        new int[]{},
                                },

                                new int[]{
                                        color | 0x80000000,
                                        color | 0x80000000,
                                        color | 0xff000000,
                                }
                        );

                    } catch (NumberFormatException e) {
                        colorStateList = null;
                        LogUtil.i("UIJavascriptInterface", "setRightTitleButton color format error");

                    }
                }

                // Falls back to the button_text color list when no color was given or parsing
                // failed.
                if (colorStateList == null) {
                    colorStateList = mActivity.getResources().getColorStateList(R.color.button_text);
                }

                bar.setRightText(text, colorStateList);
            } else {
                String image = null;
                if (param.containsKey("image")) {
                    image = param.get("image");
                }
                if (!TextUtils.isEmpty(image)) {
                    bar.setRightImage(R.drawable.web_share);
                }
            }

            // "disabled" must be exactly "1" to disable the right button. Any other value enables
            // it.
            bar.setRightEnabled(!disabled);

            if (!TextUtils.isEmpty(callback)) {
                bar.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new JSCallDispatcher(mWebManager)
                                .setCallbackUrl(callback).setCode(0).setOldFunc(true).send();
                    }
                });
            }
        }
    }

    @NewJavascriptInterface
    public void preloadImage(Map<String, String> param) {
        String callback = param.get("callback");
        String imageArray = param.get("imageArray");
        try {
            // "imageArray" must be a JSON array of URL strings. A null or malformed value throws
            // and is answered with code 1.
            JSONArray array = new JSONArray(imageArray);
            for (int i = 0; i < array.length(); i++) {
                String imageUrl = array.getString(i);
                // loadImage only starts each download with disk caching and no listener. The
                // success callback below is therefore sent once every load has been requested, not
                // once they have finished.
                ImageLoader.getInstance().loadImage(imageUrl, new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .build(), null);
            }
            if (!TextUtils.isEmpty(callback)) {
                new JSCallDispatcher(mWebManager)
                        .setCallbackUrl(callback).setCode(0).setOldFunc(false).send();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            if (!TextUtils.isEmpty(callback)) {
                new JSCallDispatcher(mWebManager)
                        .setCallbackUrl(callback).setCode(1).setOldFunc(false).send();
            }
        }
    }

    @NewJavascriptInterface
    public void showDialog(Map<String, String> param) {
        // A finishing activity cannot host a dialog, so the call is dropped without any callback.
        if (mActivity.isFinishing()) {
            return;
        }

        final String callback = param.get("callback");
        String title = param.get("title");
        String text = param.get("text");
        String buttonStr = param.get("buttons");

        try {
            // "buttons" is a JSON array of labels. With two or more, only the first two are used,
            // and both must be non-empty or no dialog appears. One label gives a single-button
            // dialog. An empty array shows nothing. A parse failure is only printed, and the page
            // gets no reply.
            JSONArray array = new JSONArray(buttonStr);
            if (array.length() > 0) {
                if (array.length() > 1) {
                    String button1 = (String) array.get(0);
                    String button2 = (String) array.get(1);
                    if (!TextUtils.isEmpty(button1) && !TextUtils.isEmpty(button2)) {
                        NowDialogUtil.createTwoButtonDialog(mActivity, title, text, button1, button2, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The page learns which button was pressed through "index": 0 for
                                // the first label, 1 for the second.
                                new JSCallDispatcher(mWebManager)
                                        .setCallbackUrl(callback).setCode(0).setOldFunc(true)
                                        .addParam("index", 0).send();

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new JSCallDispatcher(mWebManager)
                                        .setCallbackUrl(callback).setCode(0).setOldFunc(true)
                                        .addParam("index", 1).send();

                            }
                        }).show();
                    }
                } else {
                    String button = (String) array.get(0);
                    NowDialogUtil.createOneButtonDialog(mActivity, title, text, button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new JSCallDispatcher(mWebManager)
                                    .setCallbackUrl(callback).setCode(0).setOldFunc(true)
                                    .addParam("index", 0).send();

                        }
                    }).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NewJavascriptInterface
    public void closeCurrentWebView(Map<String, String> param) {
        // Does nothing when the manager has no parent proxy.
        WebParentProxy parentProxy = mWebManager.getParentProxy();
        if (parentProxy != null) {
            parentProxy.closePage();
        }
    }

    @NewJavascriptInterface
    public void openUrl(Map<String, String> param) {
        String url = param.get("url");
        String target = param.get("target");
        LogUtil.i("UIJavascriptInterface", "url = " + url);
        LogUtil.i("UIJavascriptInterface", "target = " + target);
        try {
            // "target" 0 loads the URL in the current web view, and 1 opens it in a new
            // WebActivity. A missing or non-numeric target throws inside Integer.valueOf and lands
            // in the catch, and other numbers are ignored.
            switch (Integer.valueOf(target)) {
                case 0:
                    if (mWebManager != null) {
                        mWebManager.loadUrl(url);
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(mActivity, WebActivity.class);
                        intent.putExtra("needskey", true);
                        intent.putExtra("url", url);
                        // Debug builds on SDK 19 or lower also ask the new page to run without
                        // hardware acceleration.
                        if (BasicUtils.isAppDebug() && Build.VERSION.SDK_INT <= 19) {
                            intent.putExtra("is_hardware_acceleration", false);
                        }
                        // The new page is told to forbid going back, and "needskey" is set on
                        // every page opened this way.
                        intent.putExtra("forbidden_go_back", true);
                        StartWebViewHelper.start(mActivity, intent);
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            LogUtil.e("UIJavascriptInterface", "illegal target");

        }
    }

    @NewJavascriptInterface
    public void conformFansSelect(Map<String, String> param) {
        LogUtil.i("UIJavascriptInterface", "js call conformFansSelect");

        FansPushPrivilegeConfigEvent fansPushPrivilegeConfigEvent = new FansPushPrivilegeConfigEvent();

        fansPushPrivilegeConfigEvent.index = param.get("index");

        // The page's choice leaves as a FansPushPrivilegeConfigEvent for whichever EventCenter
        // subscriber handles it; no reply goes back to the page.
        EventCenter.post(fansPushPrivilegeConfigEvent);
    }


    @NewJavascriptInterface
    public void backToWebView(Map<String, String> param) {
        String index = param.get("index");
        try {
            int indexInt = Integer.valueOf(index);
            List<Activity> activityList = AppRuntime.getActivityMgr().getActivityList();
            int length = activityList.size();
            // Finishes every activity above position "index" in the activity list. For example,
            // with 5 activities and index 2, the activities at positions 3 and 4 finish. An index
            // of -1 finishes all of them, and a non-numeric index is only logged.
            for (int i = indexInt + 1; i < length; i++) {
                Activity activity = activityList.get(i);
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            LogUtil.e("UIJavascriptInterface", e.toString());
        }
    }

    @NewJavascriptInterface
    public void openRoom(Map<String, String> param) {
        String id = param.get("roomid");
        String refer = param.get("source");
        String type = param.get("roomtype");
        String ext = param.get("ext");
        String topic = param.get("topic");

        if (TextUtils.isEmpty(id)) {
            LogUtil.e("UIJavascriptInterface", "id = " + id);
        } else {
            try {
                // An empty "source" or "roomtype" counts as 0. A non-numeric value for either one,
                // or for "roomid", throws and is logged by the catch.
                int openReferType = !TextUtils.isEmpty(refer) ? Integer.valueOf(refer) : 0;
                int roomType = !TextUtils.isEmpty(type) ? Integer.valueOf(type) : 0;

                long roomId = Long.valueOf(id);
                // A room id of 0 is accepted but opens nothing, and nothing is reported.
                if (roomId != 0) {
                    new ReportTask().setModule("topic_room").setAction("all_in")
                            .addString("obj1", topic).report();

                    String url;
                    // Room type 8001 goes through the enterroom page with the room type and
                    // "source" parameters. Every other type goes through the anchor page, where
                    // the source value is sent as "type".
                    if (roomType == 8001) {
                        url = "tnow://openpage/enterroom?roomid="
                                + id + "&roomtype=" + roomType + "&subRoomId = 0&url=&source=" + openReferType + "&index=" + String.valueOf(0);
                    } else {
                        url = "tnow://openpage/anchor?roomid="
                                + String.valueOf(roomId) + "&subRoomId = 0" + "&url=&type=" + openReferType + "&index=" + String.valueOf(0);
                    }
                    LogUtil.i("UIJavascriptInterface", "ext is " + ext + ", referer is " + openReferType);
                    Bundle extendReferInfo = new Bundle();
                    // The page's "ext" value reaches the URI handler as "listname" in the extra
                    // bundle, separate from the URL.
                    extendReferInfo.putString("listname", ext);
                    AppRuntime.getNowHandler().handleUri(Uri.parse(url), extendReferInfo);
                }
            } catch (Exception e) {
                LogUtil.e("UIJavascriptInterface", "illegal target");
                e.printStackTrace();
            }
        }
    }

    @NewJavascriptInterface
    public void openAppPage(Map<String, String> param) {
        String callback = param.get("callback");
        if (!param.containsKey("url")) {
            new JSCallDispatcher(mWebManager)
                    .setCallbackUrl(callback).setCode(1).setOldFunc(false).send();
        } else {
            String url = param.get("url");
            if (url.startsWith("tnow://")) {
                AppRuntime.getNowHandler().handleUri(Uri.parse(url), null);
                new JSCallDispatcher(mWebManager)
                        .setCallbackUrl(callback).setCode(0).setOldFunc(false).send();
            } else {
                new JSCallDispatcher(mWebManager)
                        .setCallbackUrl(callback).setCode(1).setOldFunc(false).send();
            }
        }
    }

    @NewJavascriptInterface
    public void startLive(Map<String, String> param) {
        WebViewCoreApi.handleAction(512, mActivity, param);
    }

    @NewJavascriptInterface
    public void setPullDown(Map<String, String> param) {
        IWebRefreshParent parent = null;
        // The overlay view is used as the refresh parent only when getProgress() returns 0.
        // Otherwise parent stays null and each helper handles that case.
        if (mWebAdapter != null && mWebAdapter.getProgress() == 0) {
            parent = (IWebRefreshParent) mWebAdapter.getOverlayView();
        }

        // Only the first key present is acted on, checked in this order: "enable", then "success",
        // then "showLoading".
        if (param.containsKey("enable")) {
            setPullDownEnabled(param, parent);
        } else if (param.containsKey("success")) {
            finishPullRefresh(param, parent);
        } else if (param.containsKey("showLoading")) {
            showPullLoading(param, parent);
        }
    }

    protected void showPullLoading(Map<String, String> param, IWebRefreshParent parent) {
        String showLoading = param.get("showLoading");
        // Acts only when "showLoading" is exactly "true" and a parent exists. It enables refresh,
        // starts the indicator, and at once tells the page with code 0.
        if ("true".equals(showLoading) && parent != null) {
            final String callback = param.get("callback");
            LogUtil.i("UIJavascriptInterface", "setPullDown: show loading, refreshCb = " + callback);
            parent.setEnableRefresh(true);
            parent.startRefresh();
            new JSCallDispatcher(mWebManager)
                    .setCallbackUrl(callback).setCode(0).setOldFunc(true).send();
        }
    }

    /**
     * Subclasses that override this must call super, because the super call is what stops the
     * refresh indicator.
     */
    @CallSuper
    protected void finishPullRefresh(Map<String, String> param, IWebRefreshParent parent) {
        String success = param.get("success");
        String message = param.get("text");

        LogUtil.i("UIJavascriptInterface", "setPullDown: refresh success");

        if (parent != null) {
            parent.stopRefresh();
        }
    }

    protected void setPullDownEnabled(final Map<String, String> param, final IWebRefreshParent parent) {
        String enableStr = param.get("enable");
        boolean enableVal = "true".equals(enableStr);

        LogUtil.i("UIJavascriptInterface", "setPullDown: enable = "
                + enableVal);

        final String callback = param.get("callback");
        // On each pull, if there is no network, the indicator stops and a fixed toast is shown
        // without calling the page. Otherwise the page's callback receives code 0, and the
        // indicator keeps running until setPullDown arrives with a "success" key.
        final IWebRefreshParent.RefreshListener refreshListener = new IWebRefreshParent.RefreshListener() {
            @Override
            public <T extends View> void onRefresh(T refreshView) {
                LogUtil.i("UIJavascriptInterface", "setPullDown: OnRefreshListener: callback = "
                        + callback);

                if (!NetworkUtil.isNetworkConnected()) {
                    if (parent != null) {
                        parent.stopRefresh();
                    }
                    UIUtil.showToast("网络不可用，请检查你的网络设置",
                            false, 0);
                } else {
                    new JSCallDispatcher(mWebManager)
                            .setCallbackUrl(callback).setCode(0).setOldFunc(true).send();
                }
            }
        };

        // With no parent view, the listener goes onto the adapter itself, but only when
        // getProgress() returns 0. In that path the "enable" flag is not consulted.
        if (parent == null) {
            if (mWebAdapter != null && mWebAdapter.getProgress() == 0) {
                ((WebViewAdapter) mWebAdapter).setRefreshListener(refreshListener);
            }
        } else {
            if (enableVal) {
                parent.setEnableRefresh(true);
                parent.setRefreshListener(refreshListener);
            } else {
                // Disabling leaves whatever listener was installed earlier in place; it only turns
                // refresh off.
                parent.setEnableRefresh(false);
            }
        }
    }

    @NewJavascriptInterface
    public void showTips(Map<String, String> param) {
        String iconMode = param.get("iconMode");
        if ("2".equals(iconMode)) {
        } else if ("3".equals(iconMode)) {
        }

        // Only the "text" is shown. "iconMode" is read but makes no difference to the toast.
        MToast.show(param.get("text"));

    }

    @NewJavascriptInterface
    public void openProfileCard(Map<String, String> param) {
        WebViewCoreApi.handleAction(513, mActivity, param);
    }

    @NewJavascriptInterface
    public void openProfilePage(Map<String, String> param) {
        WebViewCoreApi.handleAction(514, mActivity, param);
    }

    @NewJavascriptInterface
    public void openContributionList(Map<String, String> param) {
        try {
            // A missing or non-numeric "uid" throws NumberFormatException, which is logged, and
            // nothing opens.
            long uid = Long.parseLong(param.get("uid"));
            Intent intent = new Intent(mActivity, SingleTransparentTitleWebActivity.class);
            // The uid fills the rank_list_url format string, and "&type=1" is appended to the
            // result.
            intent.putExtra("url", String.format(mActivity.getResources().getString(R.string.rank_list_url), uid) + "&type=1");
            intent.putExtra("hide_title_left", true);
            intent.putExtra("show_loading", true);
            StartWebViewHelper.start(mActivity, intent);
        } catch (NumberFormatException e) {
            LogUtil.e("UIJavascriptInterface", "openContributionList NumberFormatException, " + param);
            ThrowableExtension.printStackTrace(e);
        }
    }

    @NewJavascriptInterface
    public void shareMessage(Map<String, String> param) {
        LogUtil.i("GameJsInterface", "js call shareMessage");

        Bundle bundle = new Bundle();
        // Every argument is copied as a string into the bundle, because the event crosses
        // processes and cannot carry the map itself.
        if (param != null && param.size() > 0) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        AppRuntime.getRuntime(MultiProcessEvent.class)
                .post("create_game_share", bundle);
        LogUtil.i("GameShare", "share: send multi process event");
    }

    @NewJavascriptInterface
    public void openSharePage(Map<String, String> shareInfo) {
        String title = "";
        CommonActionBar actionBar = null;
        if (mWebManager != null) {
            WebConfig config = mWebManager.getConfig();
            if (config != null) {
                actionBar = config.getActionBar();
            }
        }
        if (actionBar != null) {
            title = actionBar.getTitle();
        }
        // Uses an empty string when no callback is given, so the action always receives a non-null
        // "callback".
        final String callback = shareInfo.containsKey("callback") ? shareInfo.get("callback") : "";
        OfflineWebView webView = null;
        if (mWebAdapter != null && mWebAdapter.getProgress() == 0) {
            webView = ((OfflineWebView) mWebAdapter.getView());
        }
        // The URL is taken only when getProgress() returns 0 and may otherwise be null.
        String url = webView != null ? webView.getUrl() : null;
        // These puts overwrite any "title" or "url" the page sent, so the action bar title and the
        // web view's own URL always take their place.
        shareInfo.put("title", title);
        shareInfo.put("callback", callback);
        shareInfo.put("url", url);

        // Uses the activity manager's current activity rather than mActivity, and does nothing
        // when there is none.
        Activity activity = AppRuntime.getActivityMgr().getCurrentActivity();
        if (activity != null) {
            WebViewCoreApi.handleAction(518, activity, shareInfo);
        }
    }

    @NewJavascriptInterface
    public void setShareInfo(Map<String, String> shareInfo) {
        LogUtil.i("GameJsInterface", "js call setShareInfo");
        ShareInfoEvent shareInfoEvent = new ShareInfoEvent();
        // The map instance itself is attached to the event, with no copy made here.
        shareInfoEvent.shareInfo = shareInfo;
        EventCenter.post(shareInfoEvent);
    }

    @NewJavascriptInterface
    public void showMedalDialog(Map<String, String> param) {
        WebViewCoreApi.handleAction(515, mActivity, param);
    }

    @NewJavascriptInterface
    public void setTitle(Map<String, String> param) {
        CommonActionBar bar = null;
        if (mWebManager != null) {
            WebConfig config = mWebManager.getConfig();
            if (config != null) {
                bar = config.getActionBar();
            }
        }

        if (bar != null) {
            String title = param.get("title");
            String subTitle = param.get("subTitle");
            // A missing "title" or "subTitle" is passed on as null.
            bar.setTitle((CharSequence) title);
            bar.setSubTitle(subTitle);
        }
    }

    @NewJavascriptInterface
    public void openDialog(Map<String, String> param) {
        WebViewCoreApi.handleAction(517, mActivity, param);
    }

    @NewJavascriptInterface
    public void showSelection(Map<String, String> info) {
        if (info != null) {
            String optionStr = info.get("options");
            final String callback = info.get("callback");
            List<String> options = new ArrayList<>();
            try {
                JSONObject obj = new JSONObject(optionStr);
                // "options" must be a JSON object whose own "options" field is an array. For
                // example, {"options":["Copy","Delete"]} yields two items, and tapping "Delete"
                // returns index 1. optString turns the inner array into text, which is then parsed
                // again.
                JSONArray array = new JSONArray(obj.optString("options"));
                for (int i = 0; i < array.length(); i++) {
                    options.add(array.optString(i));
                }
            } catch (Exception e) {
                LogUtil.e("UIJavascriptInterface", "showSelection error:" + e.getMessage());
            }

            // Nothing is shown unless there is at least one option and a callback. A parse failure
            // leaves the list empty and ends here.
            if (!options.isEmpty() && !TextUtils.isEmpty(callback)) {
                final SlidingDialogHelper helper = new SlidingDialogHelper();
                helper.createAndShowDialog(mActivity.getFragmentManager(), options.toArray(new String[options.size()]), new SlidingDialog.ItemClick() {
                    @Override
                    public void onItemClick(int index) {
                        new JSCallDispatcher(mWebManager)
                                .setCallbackUrl(callback).addParam("index", index)
                                .setCode(0).setOldFunc(true).send();
                    }
                });
            } else {
                LogUtil.e("UIJavascriptInterface", "showSelection : info is empty!!");
            }
        }
    }

    @NewJavascriptInterface
    public void showPopupWebview(Map<String, String> info) {
        if (info != null) {
            String url = info.get("url");
            String width = info.get("width");
            String height = info.get("height");
            String isHideClosed = info.get("isHideClosed");
            // Stays 0 when "closeTimeout" is missing or non-numeric.
            long autoCloseTimeout = 0L;
            try {
                autoCloseTimeout = Long.parseLong(info.get("closeTimeout"));
            } catch (Exception e) {
                LogUtil.i("GameJsInterface", "showPopupWebView --- parse timeout exception, " +
                        "e is " + e);
            }
            LogUtil.i("GameJsInterface", "showPopupWebView --- autoCloseTimeout is " + autoCloseTimeout);
            boolean isBgTransparent = false;
            try {
                // Transparent only when "isBgTransparent" parses to exactly 1. A missing or bad
                // value logs and leaves the background opaque.
                isBgTransparent = Integer.parseInt(info.get("isBgTransparent")) == 1;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            int w = 0, h = 0;
            try {
                // Sizes are parsed as floats and truncated, so "300.7" becomes 300. If either
                // value fails to parse, both become 0.
                w = (int) Float.parseFloat(width);
                h = (int) Float.parseFloat(height);
            } catch (Exception e) {
                LogUtil.e("GameJsInterface", "showPopupWebView --- parse exception " + e.getMessage());
                h = 0;
                w = 0;
            }
            try {
                // An empty "isHideClosed" counts as 0. A non-numeric value throws here, and no
                // dialog is shown.
                int hideClosed = TextUtils.isEmpty(isHideClosed) ? 0 : Integer.parseInt(isHideClosed);
                InfoWebViewDialog dialog = InfoWebViewDialog.newInstance(url, w, h, hideClosed,
                        autoCloseTimeout, isBgTransparent);
                // The "show_info_webview" tag is what dismissPopupWebview uses to find this dialog
                // again.
                dialog.show(mActivity.getFragmentManager(), "show_info_webview");
            } catch (Exception e) {
                LogUtil.e("GameJsInterface", "showPopupWebView --- create dialog exception " + e
                        .getMessage());
            }
        }
    }

    @NewJavascriptInterface
    public void dismissPopupWebview(Map<String, String> info) {
        if (info != null) {
            try {
                // Dismisses only a DialogFragment found under the tag used by showPopupWebview. If
                // there is none, the call has no effect.
                FragmentManager fm = mActivity.getFragmentManager();
                Fragment fragment = fm.findFragmentByTag("show_info_webview");
                if (fragment != null && fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismiss();
                }
            } catch (Exception e) {
                LogUtil.e("UIJavascriptInterface", e.getMessage());
            }
        }
    }

    @NewJavascriptInterface
    public void showSearchDialog(Map<String, String> info) {
        if (info != null) {
            try {
                String isShow = info.get("isShow");
                // "isShow" must be exactly "1" to show the dialog. Any other value dismisses the
                // fragment tagged "show_search_dialog" if one exists.
                if ("1".equals(isShow)) {
                    LogUtil.e("UIJavascriptInterface", "showSearchDialog");
                    GameSearchDialog.newInstance().show(mActivity.getFragmentManager(), "show_search_dialog");
                } else {
                    LogUtil.e("UIJavascriptInterface", "dismissSearchDialog");
                    FragmentManager fm = mActivity.getFragmentManager();
                    Fragment fragment = fm.findFragmentByTag("show_search_dialog");
                    if (fragment != null && fragment instanceof DialogFragment) {
                        ((DialogFragment) fragment).dismiss();
                    }
                }
            } catch (Exception e) {
                LogUtil.e("UIJavascriptInterface", e.getMessage());
            }
        }
    }

    @NewJavascriptInterface
    public void selectPictures(Map<String, String> param) {
        pictureCallback = param.get("callback");
        try {
            // A missing or non-numeric "num" is only printed, and pictureCount keeps its previous
            // value, which starts at 0.
            pictureCount = Integer.valueOf(param.get("num"));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Requests storage read and write access with request code 12. The permission result then
        // goes to permissionCallback, which either explains the denial or starts the picker.
        new RequestPermission()
                .setPermissions("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .setRequestCode(12)
                .setCallback(permissionCallback)
                .request();
    }

    @NewJavascriptInterface
    public void previewPictures(Map<String, String> param) {
        String list = param.get("list");
        // "index" must be numeric, because the parse here has no catch. "list" goes to the viewer
        // as the raw string the page sent.
        int index = Integer.valueOf(param.get("index"));

        Intent intent = new Intent(mActivity, ViewPagerActivity.class);
        intent.putExtra("urls", list);
        intent.putExtra("index", index);
        mActivity.startActivity(intent);
    }

    @NewJavascriptInterface
    public void showMainPage(Map<String, String> param) {
        EventCenter.post(new ShowMainPageEvent());
    }

    @NewJavascriptInterface
    public void showC2C(Map<String, String> param) {
        String tinyId = param.get("tinyId");
        Intent msgIntent = new Intent(mActivity, ChatActivity.class);
        // "tinyId" must be a decimal long, because parseLong here has no catch.
        msgIntent.putExtra("friend_id", Long.parseLong(tinyId));
        mActivity.startActivity(msgIntent);
    }

    @NewJavascriptInterface
    public void uploadPictures(final Map<String, String> param) {
        String urlList1 = param.get("urls");
        uploadCallback = param.get("callback");
        JSONArray urlList = null;

        try {
            // "urls" must be a JSON array string. A parse failure is only printed before the chain
            // starts at index 0 with an empty result array.
            urlList = new JSONArray(urlList1);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        uploadPictureAt(urlList, 0, new JSONArray());
    }

    public void uploadPicture(String url, ImageUploader.OnResultListener listener) {
        // Each upload goes through the one ImageUploader owned by this module, which reports the
        // outcome to the listener.
        imageUploader.upload(3, url, listener);
    }

    // Uploads the pictures one after another, collecting the results before calling back
    public void uploadPictureAt(final JSONArray urls, final int index, final JSONArray uploaded) {
        // For example, with two paths the first upload's URL is put into uploaded and index 1
        // starts. After the second succeeds, index 2 equals the length, and the page receives
        // {"upload":[url0,url1]}. An empty array replies at once with an empty list.
        if (index < urls.length()) {
            String url = "";
            try {
                url = urls.getString(index);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            uploadPicture(url, new ImageUploader.OnResultListener() {
                @Override
                public void onResult(final int code, final String url) {
                    // Every result is moved to the UI thread before the chain goes on, so uploaded
                    // is only modified there.
                    ThreadCenter.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0) {
                                uploaded.put(url);
                                uploadPictureAt(urls, index + 1, uploaded);
                            } else {
                                // The first failed upload ends the chain with code 199. URLs
                                // already collected are dropped, and the remaining paths are never
                                // uploaded.
                                new JSCallDispatcher(mWebManager)
                                        .setCallbackUrl(uploadCallback).setCode(199).setOldFunc(true).send();
                            }
                        }
                    });

                }
            });
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("upload", uploaded);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            new JSCallDispatcher(mWebManager)
                    .setCallbackUrl(uploadCallback).setCode(0).setOldFunc(true)
                    .addParam("urls", object)
                    .send();

        }
    }

    @NewJavascriptInterface
    public void showServiceButton(Map<String, String> param) {
        CommonActionBar bar = null;
        if (mWebManager != null) {
            WebConfig config = mWebManager.getConfig();
            if (config != null) {
                bar = config.getActionBar();
            }
        }

        if (bar != null) {
            // "hidden" exactly "0" shows the service icon, and tapping it opens the service chat.
            // Any other value hides the right side.
            if ("0".equals(param.get("hidden"))) {
                bar.setRightImage(R.drawable.icon_service_web);
                bar.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatActivity.openServiceChatPage(mActivity);
                    }
                });
            } else {
                bar.hideRightViews();
            }
        }
    }

    @NewJavascriptInterface
    public void setTitleColor(Map<String, String> param) {
        CommonActionBar bar = null;
        if (mWebManager != null) {
            WebConfig config = mWebManager.getConfig();
            if (config != null) {
                bar = config.getActionBar();
            }
        }

        if (bar != null) {
            String color = param.get("color");
            // "color" must be a string Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB".
            // It throws IllegalArgumentException otherwise, and nothing here catches it.
            int colorInt = Color.parseColor(color);
            bar.setBackgroundColor(colorInt);
        }
    }

    @NewJavascriptInterface
    public void setTitleTextColor(Map<String, String> param) {
        CommonActionBar bar = null;
        if (mWebManager != null) {
            WebConfig config = mWebManager.getConfig();
            if (config != null) {
                bar = config.getActionBar();
            }
        }

        if (bar != null) {
            String color = param.get("color");
            // The color string is passed to the bar unparsed, so its format is decided by
            // setTitleColor.
            bar.setTitleColor(color);
        }
    }

    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onDenied(List<String> deniedList, int requestCode) {
            // Offers a dismiss button and a button that opens this app's system settings page.
            NowDialogUtil.createTwoButtonDialog(mActivity, "", "你已拒绝读取相册权限，请到应用权限中打开",
                    mActivity.getString(R.string.permission_request_cancel),
                    mActivity.getString(R.string.permission_request_goto_setting),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtil.openAppSettings(mActivity, mActivity.getPackageName());
                            dialog.dismiss();
                        }
                    }).show();
        }

        @Override
        public void onDeniedArray(String[] deniedPermissions, int requestCode) {
            // Starts the picker activity, passing the count under "num". The chosen paths come
            // back through the "SelectPicturesCallback" event handled in onJsCreate.
            Intent intent = new Intent(AppRuntime.getActivityMgr().getCurrentActivity(), SelectPicturesCallback.class);
            // A count of 0, whether never set or parsed as 0, becomes 5. For example, "num":"3"
            // gives 3, while a call without "num" on a new process gives 5.
            pictureCount = pictureCount == 0 ? 5 : pictureCount;
            intent.putExtra("num", pictureCount);
            AppRuntime.getActivityMgr().getCurrentActivity().startActivity(intent);
        }
    };
}
