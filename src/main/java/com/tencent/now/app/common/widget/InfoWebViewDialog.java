/*
 * The options travel as fragment arguments: newInstance packs them, onCreate reads them back into
 * fields and may schedule the auto-close, and the base class's callbacks initView, initH5Extra and
 * initDialog apply them to the close button, the web view and the window. The auto-close is posted
 * through ThreadCenter with this fragment as key, and the same key is used again in onDestroy.
 */
package com.tencent.now.app.common.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.webview.R;

/**
 * A page in a floating dialog of the given size in dp (0 keeps the layout's size), with a close
 * button unless hideClosed is 1, and closed by itself after closeTimeout ms when that is positive.
 */
public class InfoWebViewDialog extends BaseWebDialogFragment implements ThreadCenter.HandlerKeyable {

    private int width;
    private int height;
    private int hideClosed;
    private long closeTimeout;
    private boolean bgTransparent;

    /**
     * dismissAllowingStateLoss lets the timed close run even after the activity has saved its
     * state, where a plain dismiss would throw.
     */
    private final Runnable autoClose = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    public static InfoWebViewDialog newInstance(String url, int width, int height, int hideClosed,
                                                long closeTimeout, boolean bgTransparent) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("width", width);
        args.putInt("height", height);
        args.putInt("hideClosed", hideClosed);
        args.putLong("closeTimeout", closeTimeout);
        args.putBoolean("bgTransparent", bgTransparent);
        InfoWebViewDialog dialog = new InfoWebViewDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments every option stays 0 or false: layout size, close button shown, no
        // auto-close, page background left as is.
        if (args != null) {
            width = args.getInt("width");
            height = args.getInt("height");
            hideClosed = args.getInt("hideClosed");
            closeTimeout = args.getLong("closeTimeout");
            bgTransparent = args.getBoolean("bgTransparent");
        }
        // Zero or negative timeouts never schedule a close; e.g. 5000 closes the dialog five
        // seconds after it is created.
        if (closeTimeout > 0) {
            ThreadCenter.postDelayedUITask(this, autoClose, closeTimeout);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.info_webview_dialog;
    }

    @Override
    public FrameLayout getWebContainer(View rootView) {
        return (FrameLayout) rootView.findViewById(R.id.web_container);
    }

    @Override
    public FrameLayout getLoadingContainer(View rootView) {
        return (FrameLayout) rootView.findViewById(R.id.web_container);
    }

    @Override
    public void initView(View rootView) {
        View close = rootView.findViewById(R.id.close_btn);
        // Only exactly 1 hides the button; 0, 2 or any other value shows it and lets a tap dismiss
        // the dialog.
        if (hideClosed == 1) {
            close.setVisibility(View.GONE);
        } else {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void initH5Extra(OfflineWebView webView) {
        if (bgTransparent) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void initDialog(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // Replaces the window's default background with a transparent one, so only the layout's
        // own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both sizes must be positive, so 300 by 0 keeps the layout's size, while 300 by 400 is
        // converted with dip2px and passed to setLayout.
        if (width > 0 && height > 0) {
            window.setLayout(DeviceManager.dip2px(getActivity(), width),
                    DeviceManager.dip2px(getActivity(), height));
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the postDelayedUITask call in onCreate, which used this fragment as the key.
        ThreadCenter.clear(this);
        super.onDestroy();
    }
}
