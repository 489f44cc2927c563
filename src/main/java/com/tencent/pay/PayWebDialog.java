/*
 * Shows the payment page full-screen in a transparent dialog and wires it to
 * PayJavascriptInterface. newInstance stores the URL and three payment values in the arguments,
 * onCreate reads them back, and registerJSModuleExtra passes them into the money module when it is
 * first requested.
 */
package com.tencent.pay;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

import javax.inject.Provider;

/**
 * @brief    嵌入WebView的对话框
 */
public class PayWebDialog extends BaseWebDialogFragment
{
    /**
     * Filled only from the arguments in onCreate; null if the dialog was created without
     * newInstance.
     */
    private String transactionId;
    private String tokenId;
    private String urlParams;

    public static PayWebDialog newInstance(final String url, final String transactionId, final String tokenId, final String urlParams) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("transactionId", transactionId);
        args.putString("tokenId", tokenId);
        args.putString("urlParams", urlParams);
        PayWebDialog dialog = new PayWebDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            transactionId = data.getString("transactionId");
            tokenId = data.getString("tokenId");
            urlParams = data.getString("urlParams");
        }

        if (DebugSwitch.isTestEnv){
            // Appends with '&', so the URL must already contain a query string; only isTestEnv
            // triggers this, whereas Pay also honors isPaySandbox.
            mUrl += "&sandbox=1";
        }
    }

    @Override
    public int getLayout()
    {
        return R.layout.pay_web_dialog_layout;
    }

    @Override
    public FrameLayout getWebContainer(View rootView)
    {
        return (FrameLayout)rootView.findViewById(R.id.web_container);
    }

    @Override
    public FrameLayout getLoadingContainer(View rootView)
    {
        // The loading view shares the web container.
        return (FrameLayout)rootView.findViewById(R.id.web_container);
    }

    @Override
    public void initH5Extra(OfflineWebView webView) {

    }

    @Override
    public void registerJSModuleExtra(JsModuleProvider provider)
    {
        super.registerJSModuleExtra(provider);
        // Registered lazily, so the three fields are read when the module is first requested
        // rather than at registration.
        provider.registerJsModuleLazy("money", new Provider<BaseJSModule>()
        {
            @Override
            public BaseJSModule get()
            {
                PayJavascriptInterface pji = new PayJavascriptInterface(provider.getWebManager());
                pji.setTokenId(tokenId);
                pji.setTransactionId(transactionId);
                pji.setUrlParams(urlParams);
                return pji;
            }
        });
    }

    @Override
    public void initView(final View view)
    {
        //隐藏左侧图片
        ImageView leftImage = (ImageView)view.findViewById(R.id.leftImage);
        // The null check lets a layout omit leftImage.
        if (leftImage != null) {
            leftImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void initDialog(final Dialog dialog) {
        //设置全屏
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Alpha 0 makes the window background fully transparent, so only the page's own
                // content shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255))); //支持透明度
                DisplayMetrics metrics = new DisplayMetrics();
                // Needs getActivity() to be non-null; the window is then sized to the full display
                // in pixels.
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                window.setLayout(metrics.widthPixels, metrics.heightPixels);
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public WebConfig createWebConfig()
    {
        WebConfig.Builder builder = new WebConfig.Builder();
        return builder.setCacheEnabled(false)
                .setBackEnabled(true)
                .setLoadingEnabled(true)
                .setTitleBarEnabled(false)
                .setScrollEnabled(false)
                .setKeepAlive(true)
                .setFullScreen(true)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
