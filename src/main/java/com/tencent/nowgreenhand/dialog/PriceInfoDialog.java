/*
 * showDialog packs the rules url into the arguments and shows a new instance. The overrides give
 * BaseWebDialogFragment its layout and one FrameLayout for both the web view and the loading view.
 * initDialog centres the window at a fixed share of the screen.
 */
package com.tencent.nowgreenhand.dialog;

import android.app.Dialog;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.nowgreenhand.order.R;

/**
 * 价格说明：在对话框里打开当前游戏的计价规则页
 */
public class PriceInfoDialog extends BaseWebDialogFragment {

    /**
     * The url travels in the arguments under "url", where BaseWebDialogFragment reads it.
     */
    public static void showDialog(String rulesUrl, FragmentManager fragmentManager) {
        // The url is logged before the dialog is built, so a null url is logged too.
        LogUtil.info("PriceInfoDialog", "show rules: " + rulesUrl);
        Bundle args = new Bundle();
        args.putString("url", rulesUrl);
        PriceInfoDialog dialog = new PriceInfoDialog();
        dialog.setArguments(args);
        // Nothing checks for a dialog already shown under this tag; each call adds another
        // fragment.
        dialog.show(fragmentManager, "price_info_dialog");
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_price_info;
    }

    @Override
    public FrameLayout getWebContainer(View rootView) {
        return (FrameLayout) rootView.findViewById(R.id.price_info_container);
    }

    @Override
    public FrameLayout getLoadingContainer(View rootView) {
        // Returns the same container as getWebContainer, so the loading view and the page share
        // one FrameLayout.
        return (FrameLayout) rootView.findViewById(R.id.price_info_container);
    }

    @Override
    public void initH5Extra(OfflineWebView webView) {

    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void initDialog(Dialog dialog) {
        // 居中，宽为屏幕的90%，高为屏幕的70%
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the layout's own background show instead of
                // the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics metrics = new DisplayMetrics();
                // getActivity must be non-null here, so initDialog must run while the fragment is
                // attached.
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // On a 1080x1920 display the window becomes 972x1344; the cast truncates any
                // fraction.
                window.setLayout((int) (metrics.widthPixels * 0.9), (int) (metrics.heightPixels * 0.7));
                window.setGravity(Gravity.CENTER);
            }
        }
    }
}
