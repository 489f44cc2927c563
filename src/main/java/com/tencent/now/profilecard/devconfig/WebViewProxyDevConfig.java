/*
 * Binds the web-proxy toggle: it starts from the stored DEV_WEB_PROXY value, and each click sets
 * DebugSwitch.webProxy, stores the value and posts it as a MultiProcessEvent.
 */
package com.tencent.now.profilecard.devconfig;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.widget.SettingItemView;
import com.tencent.component.widget.ToggleSettingItemView;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.profilecard.R;

public class WebViewProxyDevConfig extends BaseDevConfig {
    @Override
    void onBind() {
        // Whether the web proxy is on, stored under "DEV_WEB_PROXY", off by default.
        boolean isEnabled = StoreMgr.getBoolean("DEV_WEB_PROXY", false);
        ToggleSettingItemView toggleSettingItemView = (ToggleSettingItemView) this.findView(R.id.web_proxy_setting);
        toggleSettingItemView.setCheck(isEnabled);
        this.applyVisibility(toggleSettingItemView);
        toggleSettingItemView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onSettingItemClick(SettingItemView settingItemView) {
                boolean isSelected = settingItemView.checked;
                LogUtil.i("webproxy", "isSelected : " + isSelected);
                // Unlike the HTTP and sandbox toggles, this one has no change check and no toast:
                // every click updates the flag, writes the store and posts the event.
                DebugSwitch.webProxy = isSelected;
                StoreMgr.putBoolean("DEV_WEB_PROXY", Boolean.valueOf(isSelected));
                // Both the event name and the bundle key are DEV_WEB_PROXY, and the bundle carries
                // the new checked state.
                Bundle bundle = new Bundle();
                bundle.putBoolean("DEV_WEB_PROXY", isSelected);
                AppRuntime.getComponent(MultiProcessEvent.class).post("DEV_WEB_PROXY", bundle);
            }
        });
    }
}
