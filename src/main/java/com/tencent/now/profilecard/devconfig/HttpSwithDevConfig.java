/*
 * Binds the force-HTTP toggle: it loads DEV_WEB_FORCE_HTTP from StoreMgr, and a click that differs
 * from DebugSwitch.webForceHttp updates that flag, stores the new value and confirms with a toast.
 */
package com.tencent.now.profilecard.devconfig;

import android.widget.Toast;

import com.tencent.component.widget.SettingItemView;
import com.tencent.component.widget.ToggleSettingItemView;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.profilecard.R;

public class HttpSwithDevConfig extends BaseDevConfig {
    private boolean forceHttp = false;

    @Override
    void onBind() {
        // The initial state comes from the store, not from DebugSwitch.webForceHttp.
        this.forceHttp = StoreMgr.getBoolean("DEV_WEB_FORCE_HTTP", false);
        ToggleSettingItemView httpSwithView = (ToggleSettingItemView) this.findView(R.id.force_http_setting);
        httpSwithView.setCheck(this.forceHttp);
        this.applyVisibility(httpSwithView);
        httpSwithView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onSettingItemClick(SettingItemView settingItemView) {
                HttpSwithDevConfig.this.forceHttp = settingItemView.checked;
                // Compared with the live flag, not the stored value. Example: the flag is true,
                // the stored value is false, and a click checks the toggle: nothing is written and
                // no toast shows.
                if (DebugSwitch.webForceHttp != HttpSwithDevConfig.this.forceHttp) {
                    DebugSwitch.webForceHttp = HttpSwithDevConfig.this.forceHttp;
                    StoreMgr.putBoolean("DEV_WEB_FORCE_HTTP", Boolean.valueOf(HttpSwithDevConfig.this.forceHttp));
                    Toast.makeText(AppRuntime.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
