/*
 * Binds the payment-sandbox toggle: it loads PAY_SANDBOX_SETTING from StoreMgr, and a click that
 * differs from DebugSwitch.paySandbox updates that flag and the store, then shows a toast.
 */
package com.tencent.now.profilecard.devconfig;

import android.widget.Toast;

import com.tencent.component.widget.SettingItemView;
import com.tencent.component.widget.ToggleSettingItemView;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.profilecard.R;

public class PaySandboxDevConfig extends BaseDevConfig {
    /**
     * Last known toggle state, loaded in onBind and overwritten by each click.
     */
    private boolean sandboxEnabled;

    @Override
    void onBind() {
        this.sandboxEnabled = StoreMgr.getBoolean("PAY_SANDBOX_SETTING", false);
        ToggleSettingItemView sandboxView = (ToggleSettingItemView) this.findView(R.id.pay_sandbox_setting);
        sandboxView.setCheck(this.sandboxEnabled);
        this.applyVisibility(sandboxView);
        sandboxView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onSettingItemClick(SettingItemView settingItemView) {
                PaySandboxDevConfig.this.sandboxEnabled = settingItemView.checked;
                // Nothing is written when the click agrees with the live flag, so a click that
                // lands on the flag's current value changes nothing and shows no toast.
                if (DebugSwitch.paySandbox != PaySandboxDevConfig.this.sandboxEnabled) {
                    DebugSwitch.paySandbox = PaySandboxDevConfig.this.sandboxEnabled;
                    StoreMgr.putBoolean("PAY_SANDBOX_SETTING", Boolean.valueOf(PaySandboxDevConfig.this.sandboxEnabled));
                    Toast.makeText(AppRuntime.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
