/*
 * Shows a selectable block of developer diagnostics (version name, test-environment flag, WebView
 * proxy switch, account tinyid) and appends extra lines sent from anywhere through the static
 * logMessage. logMessage wraps the text in a ShowInfoEvent and posts it to EventCenter. Each
 * view's Eventor listener receives it and posts a task that appends the line to info and resets
 * the text. Because info is kept between those tasks, each new line builds on everything shown
 * before. After clear removes the view's listeners, later messages are no longer appended.
 */
package com.tencent.now.profilecard.devinfo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.profilecard.R;

public class DevInfoView extends FrameLayout {

    private String info;
    private TextView textView;

    private Eventor eventor;

    public DevInfoView(@NonNull Context context) {
        this(context, null);
    }

    public DevInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DevInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Created before init, which registers the ShowInfoEvent listener on it.
        eventor = new Eventor();

        LayoutInflater.from(context).inflate(R.layout.layout_dev_info, this, true);

        init();
    }

    private void init() {

        textView = (TextView)findViewById(R.id.debug_info);
        info = buildDebugInfo();
        textView.setText(info);
        textView.setTextIsSelectable(true);

        eventor.addOnEvent(new OnEvent<ShowInfoEvent>() {
            @Override
            public void onEvent(final ShowInfoEvent event) {
                final String message = event.info;
                ThreadCenter.post(new Runnable() {
                    @Override
                    public void run() {
                        // Appends rather than replaces, so a message "a" adds one line below the
                        // existing block.
                        info += "\n" + message;
                        textView.setText(info);
                    }
                });
            }
        });
    }

    private String buildDebugInfo() {

        return "版本号:" + BasicUtils.getVersionName() + "\n"
                + "测试环境：" + AppConfig.isTestEnv() + "\n"
                + "WebView代理：" + DebugSwitch.webProxy + "\n"
                + "tinyid: " + AppRuntime.getAccountInfo().getTinyId();
    }

    public static void logMessage(String message) {
        ShowInfoEvent event = new ShowInfoEvent();
        event.info = message;
        EventCenter.post(event);
    }

    public void clear() {
        eventor.removeAll();
    }
}
