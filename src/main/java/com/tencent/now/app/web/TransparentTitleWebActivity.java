/*
 * Shows a web page under an action bar that starts transparent and that the page can switch to an
 * opaque titled bar. A cover image can be shown behind the page while it loads. onCreate reads the
 * cover URL and room id from the intent before any web callback uses them, and createActionBar
 * caches the bar's views for later title toggling. The inner "ui" JS module lets the page toggle
 * the bar, close with an animation, start a token payment and set up a red-packet share callback.
 * Payment results arrive through onActivityResult and share clicks through a multi-process event;
 * both answer the page with JSCallDispatcher, using callbacks the module stored in activity
 * fields.
 */
package com.tencent.now.app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.CommonActionBar;
import com.tencent.now.app.web.javascriptinterface.AppJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.component.ComponentManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.eventcenter.OnEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.webview.R;

import java.util.Map;

import javax.inject.Provider;

public class TransparentTitleWebActivity extends BaseWebActivity {

    private View actionBarView;
    private View titleView;
    private ImageView leftImageView;
    private View dividerView;
    private String emptyText = "";
    private String coverUrl2;
    private Eventor eventor = new Eventor();
    /**
     * Defaults to "0" but is replaced by the "roomid" extra whenever the intent has extras, which
     * can make it null; onShareResult falls back to "0" in that case.
     */
    private String roomId = "0";

    /**
     * Set by payByToken and read by onActivityResult, so only one payment callback is held at a
     * time; a second payByToken call overwrites the first.
     */
    private String payCallback;

    /**
     * missionId and redPacketCallback are filled by showRedPacket; the share-click listener and
     * the share report act only when these are non-empty.
     */
    private String missionId;
    private String redPacketCallback;

    /**
     * Caches covers in memory and on disk, decodes them as RGB_565 (2 bytes per pixel instead of 4
     * for ARGB_8888) and fades them in over 200 ms.
     */
    private final DisplayImageOptions coverDisplayOptions =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(200)).build();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transparent_title_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bundle;
        if (intent != null) {
            bundle = intent.getExtras();
            if(bundle != null) {
                coverUrl2 = bundle.getString("cover_url");
                roomId = bundle.getString("roomid");
            }
        }

        // Registered by event name and removed by the same name in onDestroy. The event is ignored
        // until showRedPacket has stored a callback; after that, each share click answers the page
        // with code 1 and the stored mission id.
        AppRuntime.getRuntime(MultiProcessEvent.class).register("WebActivityShareClickEvent", new OnEvent() {
            @Override
            public void onEvent(String event, Bundle data) {
                if(!StringUtil.isEmpty(redPacketCallback)) {
                    LogUtil.info(TAG, "mRedPacketCallback");
                    new JSCallDispatcher(preloadWebManager)
                            .setCallbackUrl(redPacketCallback)
                            .setCode(1)
                            .setOldFunc(false)
                            .addParam("ul_mission_id", missionId)
                            .send();
                }
            }
        });
    }

    @Override
    public void onWebViewInit() {
        // The extra defaults to 0, so this block runs only when a nonzero backgroundColor was
        // passed. Even then it acts only while page progress is still 0, setting the web view
        // background to 0 (fully transparent) so the layout behind it shows through.
        if (getIntent().getIntExtra("backgroundColor",0) != 0) {
            if (webAdapter != null && webAdapter.getView() != null && webAdapter.getProgress() == 0) {
                OfflineWebView webView = (OfflineWebView) webAdapter.getView();
                if(webView != null) {
                    webView.setBackgroundColor(0);
                }
            }
        }
        if (preloadWebManager != null) {
            // On every loading start, clearWindowViews reveals the cover image, if a cover URL was
            // given.
            preloadWebManager.setLoadingListener(new ComponentManager.OnLoadingListener() {
                @Override
                public void onLoadingStart() {
                    clearWindowViews();
                }
            });
        }
    }

    public void initWebAccount(Bundle bundle) {
    }

    @Override
    public void networkChange(boolean isMobile) {
    }

    @Override
    public void registerJSModuleExtra(final JsModuleProvider provider) {
        super.registerJSModuleExtra(provider);
        // The lambda-style Provider defers construction, so TitleJsModule is only built, with the
        // provider's web manager, when the page first needs the "ui" module.
        provider.registerJsModuleLazy("ui", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return new TitleJsModule(provider.getWebManager());
            }
        });

        // After the "app" module reports that the page finished loading, the bar's right-side
        // views are hidden; nothing is hooked if that module is not available.
        final AppJavascriptInterface uiJs = (AppJavascriptInterface) provider.getJSModule("app",
                AppJavascriptInterface.class);
        if (uiJs != null) {
            uiJs.setPageFinishListener(new AppJavascriptInterface.PageFinishListener() {
                @Override
                public void onPageFinished() {
                    if (actionBar != null) {
                        actionBar.hideRightViews();
                    }
                }
            });
        }
    }

    /**
     * An inner class, so its page-callable methods write the activity's callback fields and call
     * showTitle, hideTitle and finishThis directly.
     */
    class TitleJsModule extends UIJavascriptInterface {

        TitleJsModule(BaseWebManager manager) {
            super(manager);
        }

        @NewJavascriptInterface
        public void easeShowNavBar(Map<String, String> map) {
            String show = map.get("show");
            // Only the exact string "0" hides the bar; a missing key (null) or any other value
            // shows it.
            if ("0".equals(show)) {
                hideTitle();
            } else {
                showTitle();
            }
        }

        @NewJavascriptInterface
        public void closeCurrentWebViewEaseOut(Map<String, String> map) {
            finishThis();
        }

        @NewJavascriptInterface
        public void payByToken(Map<String, String> map) {
            LogUtil.info("UIJavascriptInterface", "payByToken");
            final String token = map.get("token");

            // Stored before the checks so that onActivityResult can answer it later; if it is
            // empty, nothing can be called back, so the method only logs and returns.
            payCallback = map.get("callback");

            if (TextUtils.isEmpty(payCallback)) {
                LogUtil.warn("UIJavascriptInterface", "payByToken callback fail : callback is null");
                return;
            }

            // An empty token is answered at once with code 1 and "wrong token", and no payment
            // activity is started.
            if (TextUtils.isEmpty(token)) {
                new JSCallDispatcher(mWebManager)
                        .setCallbackUrl(payCallback)
                        .setCode(1)
                        .setOldFunc(false)
                        .addParam("result", "wrong token")
                        .send();
                return;
            }

            // The pay activity is started through ThreadCenter.post with an implicit action; its
            // result comes back to onActivityResult under PAY_REQUEST_CODE.
            ThreadCenter.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.tencent.now.paybytoken");
                    intent.putExtra("payToken", token);
                    intent.putExtra("from", "h5");
                    startActivityForResult(intent, PAY_REQUEST_CODE);
                }
            });
        }

        @NewJavascriptInterface
        public void showRedPacket(Map<String, String> map) {
            LogUtil.info("UIJavascriptInterface", "showRedPacket");
            // Writes the room id into the page's own map, then keeps the mission id and callback
            // for the later share-click event and share report; nothing is sent back to the page
            // here.
            map.put("roomid", roomId);

            missionId = map.get("ul_mission_id");
            redPacketCallback = map.get("redPacketCallback");
        }
    }

    @Override
    protected CommonActionBar createActionBar() {
        // These view fields are cached for showTitle and hideTitle, which depend on this method
        // having run first.
        View actionBarView = findViewById(R.id.action_bar);
        this.actionBarView = actionBarView;
        titleView = actionBarView.findViewById(R.id.title);
        leftImageView = (ImageView) actionBarView.findViewById(R.id.leftImage);

        // 0xf7f7f7 has a zero alpha byte, so the bar starts fully transparent, with the light back
        // icon and with the title and divider hidden, the same look hideTitle restores.
        actionBarView.setBackgroundColor(0xf7f7f7);
        titleView.setVisibility(View.GONE);
        leftImageView.setImageResource(R.drawable.back_light);

        dividerView = actionBarView.findViewById(R.id.divider_line);
        dividerView.setVisibility(View.GONE);

        CommonActionBar bar = new CommonActionBar(this, actionBarView);
        // right_close is checked first, so it wins if both extras are set: the left views are
        // hidden and a right cancel icon closes the page. hide_title_left alone leaves no close
        // button in the bar, and otherwise the left button finishes the activity.
        if (getIntent().getBooleanExtra("right_close", false)) {
            bar.hideLeftViews();
            bar.setRightImage(R.drawable.loading_cancel);
            bar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else if (getIntent().getBooleanExtra("hide_title_left", false)) {
            bar.hideLeftViews();
        } else {
            bar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        return bar;
    }

    protected void clearWindowViews() {
        // Does nothing without a cover_url extra; otherwise it makes background_cover visible and
        // loads the image asynchronously with coverDisplayOptions.
        if (!TextUtils.isEmpty(coverUrl2)) {
            ImageView backgroundCover = (ImageView) findViewById(R.id.background_cover);
            backgroundCover.setVisibility(View.VISIBLE);
            ImageViewAware mAware = new ImageViewAware(backgroundCover);
            ImageLoader.getInstance().displayImage(coverUrl2, mAware, coverDisplayOptions, null);
        }
    }

    public void showTitle() {
        // 0xfff7f7f7 is the same gray as the initial bar color but fully opaque. In right_close
        // mode the right icon becomes pm_close here, and hideTitle switches it back to
        // loading_cancel.
        actionBarView.setBackgroundColor(0xfff7f7f7);
        titleView.setVisibility(View.VISIBLE);
        leftImageView.setImageResource(R.drawable.back);
        dividerView.setVisibility(View.VISIBLE);
        if (getIntent().getBooleanExtra("right_close", false)) {
            actionBar.setRightImage(R.drawable.pm_close);
        }
    }

    public void hideTitle() {
        actionBarView.setBackgroundColor(0);
        titleView.setVisibility(View.GONE);
        leftImageView.setImageResource(R.drawable.back_light);
        dividerView.setVisibility(View.GONE);
        if (getIntent().getBooleanExtra("right_close", false)) {
            actionBar.setRightImage(R.drawable.loading_cancel);
        }
    }

    public void finishThis() {
        // Unlike the bar buttons' plain finish(), this applies the enter/exit animations right
        // after finishing.
        super.finish();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the share-click listener registered in onCreate, using the same event name.
        AppRuntime.getRuntime(MultiProcessEvent.class).unregister("WebActivityShareClickEvent");

        eventor.removeAll();
        eventor = null;
    }

    @Override
    protected void onShareResult(String event, Bundle eventInfo) {
        // Reports only when the share came from an activity whose name contains this class's name
        // and a mission id was stored. obj3 is 1 when share_success is 0 and 2 otherwise,
        // including the missing default -1. res2 is share_source + 1, so a missing source (-1)
        // gives 0 and source 2 gives 3.
        if ("ShareEvent".equals(event)) {
            String shareActivity = eventInfo.getString("acitivity_name");
            if (!StringUtil.isEmpty(shareActivity) && shareActivity.contains("TransparentTitleWebActivity")) {
                int shareSource = eventInfo.getInt("share_source", -1);
                int shareSuccess = eventInfo.getInt("share_success", -1);

                if (!StringUtil.isEmpty(missionId)) {
                    new ReportTask()
                            .setModule("level_task")
                            .setAction("hongbao_share")
                            .addString("obj2", missionId)
                            .addInt("obj3", shareSuccess == 0 ? 1 : 2)
                            .addInt("res1", 1)
                            .addInt("res2", shareSource + 1)
                            .addString("anchor", String.valueOf(AppRuntime.getAccountInfo().getUid()))
                            .addString("roomid", roomId != null ? roomId : "0")
                            .report();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If there is no data or there are no extras, no reply is sent. Missing keys read as 0 and
        // 0.0, and the reply goes with code 0 through preloadWebManager to the callback that
        // payByToken stored.
        if (requestCode == PAY_REQUEST_CODE) {
            if (data != null) {
                Bundle p = data.getExtras();
                if (p != null) {
                    int result = p.getInt("pay_result");
                    float amount = p.getFloat("pay_amount");
                    LogUtil.debug(TAG, "onActivityResult: payResult=" + result + " payAmount=" + amount);

                    new JSCallDispatcher(preloadWebManager)
                            .setCallbackUrl(payCallback)
                            .setCode(0)
                            .setOldFunc(false)
                            .addParam("result", result)
                            .addParam("amount", amount)
                            .send();
                }
            }
        }
    }
}
