/*
 * Inflates the developer layout once and sets it as the content. Eight devconfig rows are then
 * created and each is given that same root view through setView before apply. Every row looks up
 * its own view inside the shared root.
 */
package com.tencent.now.profilecard;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.now.profilecard.devconfig.BaseDevConfig;
import com.tencent.now.profilecard.devconfig.DevInfoDevConfig;
import com.tencent.now.profilecard.devconfig.DisableOfflineDevConfig;
import com.tencent.now.profilecard.devconfig.FeedBackDevConfig;
import com.tencent.now.profilecard.devconfig.HttpSwithDevConfig;
import com.tencent.now.profilecard.devconfig.PaySandboxDevConfig;
import com.tencent.now.profilecard.devconfig.QuickOpenDevConfig;
import com.tencent.now.profilecard.devconfig.WebViewProxyDevConfig;
import com.tencent.now.profilecard.devconfig.WnsTestDevConfig;

/**
 * 开发者选项：每一行由一个 devconfig 绑定到本页布局里的对应视图。
 */
public class DeveloperActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The rows are found from the inflated root, whose context is this activity, so the
        // feedback row can show its dialog.
        View root = getLayoutInflater().inflate(R.layout.activity_developer, null);
        // The root is kept in a local so it can be passed to every config below.
        setContentView(root);

        // The configs are applied in this array order; a new row needs its view in
        // activity_developer as well as an entry here.
        BaseDevConfig[] configs = new BaseDevConfig[]{
                new DevInfoDevConfig(),
                new DisableOfflineDevConfig(),
                new HttpSwithDevConfig(),
                new PaySandboxDevConfig(),
                new WebViewProxyDevConfig(),
                new WnsTestDevConfig(),
                new FeedBackDevConfig(),
                new QuickOpenDevConfig()
        };
        for (BaseDevConfig config : configs) {
            // setView comes before apply on each config, so apply runs with the root already
            // attached.
            config.setView(root).apply();
        }
    }
}
