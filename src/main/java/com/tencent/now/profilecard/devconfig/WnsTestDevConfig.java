/*
 * Binds the WNS test-environment toggle to DebugSwitch.wnsTestEnv; a click that changes that flag
 * also calls AppConfig.setTestEnv, logs the change and shows a toast. Unlike the stored toggles
 * here, it reads and writes no StoreMgr key.
 */
package com.tencent.now.profilecard.devconfig;

import android.widget.Toast;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.widget.SettingItemView;
import com.tencent.component.widget.ToggleSettingItemView;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.profilecard.R;

public class WnsTestDevConfig extends BaseDevConfig {
    /**
     * Holds the latest clicked state; it starts false and is only set and read inside the click
     * listener.
     */
    boolean testEnv = false;

    @Override
    void onBind() {
        ToggleSettingItemView toggleSettingItemView = (ToggleSettingItemView) this.findView(R.id.wns_test);
        // The initial checked state comes from DebugSwitch.wnsTestEnv, so it matches the live flag.
        toggleSettingItemView.setCheck(DebugSwitch.wnsTestEnv);
        this.applyVisibility(toggleSettingItemView);
        toggleSettingItemView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onSettingItemClick(SettingItemView settingItemView) {
                WnsTestDevConfig.this.testEnv = settingItemView.checked;
                // Skips all work when the click matches the live flag. Example: the flag is false
                // and a click checks the toggle: the flag becomes true, setTestEnv(true) runs and
                // the toast says a restart is needed.
                if (WnsTestDevConfig.this.testEnv != DebugSwitch.wnsTestEnv) {
                    DebugSwitch.wnsTestEnv = WnsTestDevConfig.this.testEnv;
                    AppConfig.setTestEnv(WnsTestDevConfig.this.testEnv);
                    LogUtil.e("test_env", "set test env " + WnsTestDevConfig.this.testEnv);
                    Toast.makeText(AppRuntime.getContext(), "设置成功, 重启生效", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
