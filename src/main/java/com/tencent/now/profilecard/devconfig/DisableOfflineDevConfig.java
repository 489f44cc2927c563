/*
 * Binds the forbiddenOffline toggle: its state loads from the StoreMgr key of the same name, and
 * each click updates DebugSwitch.forbiddenOffline and the stored value, then shows a toast.
 */
package com.tencent.now.profilecard.devconfig;

import android.widget.Toast;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.widget.SettingItemView;
import com.tencent.component.widget.ToggleSettingItemView;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.profilecard.R;

public class DisableOfflineDevConfig extends BaseDevConfig {
    @Override
    void onBind() {
        // A key that was never stored reads as false, so the toggle starts unchecked.
        boolean isDisable = StoreMgr.getBoolean("forbiddenOffline", false);
        ToggleSettingItemView toggleSettingItemView = (ToggleSettingItemView) this.findView(R.id.forbidden_offline_setting);
        toggleSettingItemView.setCheck(isDisable);
        this.applyVisibility(toggleSettingItemView);
        toggleSettingItemView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onSettingItemClick(SettingItemView settingItemView) {
                boolean isSelected = settingItemView.checked;
                LogUtil.i("forbiddenOffline", "isSelected : " + isSelected);
                // The runtime flag and the stored value are both written on every click with no
                // change check; the toast notes that a restart is needed.
                DebugSwitch.forbiddenOffline = isSelected;
                StoreMgr.putBoolean("forbiddenOffline", Boolean.valueOf(isSelected));
                Toast.makeText(DisableOfflineDevConfig.this.getContext(), "设置成功,重启生效", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
