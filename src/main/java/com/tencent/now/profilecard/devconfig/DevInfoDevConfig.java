/*
 * Binds the developer-info toggle: its state loads from the StoreMgr key DEV_SHOW_INFO, and each
 * click updates DebugSwitch.showDevInfo and the stored value, then shows a toast.
 */
package com.tencent.now.profilecard.devconfig;

import android.widget.Toast;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.widget.SettingItemView;
import com.tencent.component.widget.ToggleSettingItemView;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.profilecard.R;

public class DevInfoDevConfig extends BaseDevConfig {
    @Override
    void onBind() {
        // Reads as off when the key has never been stored.
        boolean showInfo = StoreMgr.getBoolean("DEV_SHOW_INFO", false);
        ToggleSettingItemView toggleSettingItemView = (ToggleSettingItemView) this.findView(R.id.dev_info_setting);
        toggleSettingItemView.setCheck(showInfo);
        this.applyVisibility(toggleSettingItemView);
        toggleSettingItemView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onSettingItemClick(SettingItemView settingItemView) {
                boolean isSelected = settingItemView.checked;
                LogUtil.i("DevInfo", "isSelected : " + isSelected);
                // Written on every click with no change check; the toast says the change takes
                // effect after a restart.
                DebugSwitch.showDevInfo = isSelected;
                StoreMgr.putBoolean("DEV_SHOW_INFO", Boolean.valueOf(isSelected));
                Toast.makeText(DevInfoDevConfig.this.getContext(), "重启生效", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
