/*
 * Builds the settings screen: onCreateView inflates the layout, keeps its rows in fields and wires
 * each one. The rows are a push-notification toggle backed by shared preferences, a logout row
 * that opens a confirmation sheet, and rows that open the about and developer screens. onResume
 * runs after onCreateView, so it can rely on developerItem being set, and it shows that row only
 * while DebugSwitch.debugMode is on. Confirming logout calls logout(), which hands off to the
 * login manager; in two app variants it then starts a login screen by intent action and ends the
 * process.
 */
package com.tencent.now.profilecard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.AppMisc;
import com.tencent.component.widget.SettingItemView;
import com.tencent.component.widget.ToggleSettingItemView;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.login.OnLogoutResult;

public class SettingFragment extends Fragment
{
    /**
     * Toggle row whose checked state mirrors the isOpenPushNotify preference in the saveUser file.
     */
    ToggleSettingItemView noPushSetting;
    View logoutItem;
    View backButton;
    View aboutItem;
    View developerItem;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent and not attached; the fragment framework adds the returned view
        // to the container itself.
        final View view = inflater.inflate(R.layout.fragment_setting,null,false);
        noPushSetting = view.findViewById(R.id.setting_no_push);
        logoutItem = view.findViewById(R.id.logout_item);
        backButton = view.findViewById(R.id.pm_back);
        aboutItem = view.findViewById(R.id.about_item);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        logoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingDialogHelper helper = new SlidingDialogHelper();
                // Uses the activity's framework fragment manager, not the support one this
                // fragment lives in, and offers a single item, so that item has index 0.
                helper.createAndShowDialog(getActivity().getFragmentManager(), new String[]{"退出登录"},
                        "退出后不会删除任何历史数据，下次登录依然可以使用本帐号", new SlidingDialog.ItemClick() {
                            @Override
                            public void onItemClick(int index) {
                                // Only index 0, the single logout item, starts the logout.
                                if (index == 0)
                                    logout();
                            }
                        }, new SlidingDialog.ShowDialogFinish() {
                            @Override
                            public void onFinishShow(SparseArray<TextView> textViews) {
                                // Colors the first item once the sheet is shown; the null check
                                // covers a sheet that has no text view at index 0.
                                if (textViews.get(0) != null) {
                                    textViews.get(0).setTextColor(0xFFFB2772);
                                }
                            }
                        });
            }
        });

        // One preferences helper for the saveUser file, read here for the initial state and
        // captured by the toggle listener below for writes.
        final SharePreferenceUtil sharedPreferences = new SharePreferenceUtil(AppRuntime.getContext(), "saveUser");

        // A missing key reads as true, so push notifications count as on until the user turns them
        // off.
        if (sharedPreferences.getPreferences().getBoolean("isOpenPushNotify", true)) {
            noPushSetting.setCheck(true);
        }
        else
            noPushSetting.setCheck(false);

        noPushSetting.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onSettingItemClick(SettingItemView settingItemView) {
                // Stores the toggle's state as it stands after the click, then commits it.
                sharedPreferences.getEditor().putBoolean("isOpenPushNotify", settingItemView.checked);
                sharedPreferences.getEditor().commit();
            }
        });
        developerItem = view.findViewById(R.id.developer_item);
        // Hidden at creation; onResume decides the real visibility from DebugSwitch.debugMode.
        developerItem.setVisibility(View.GONE);
        if (developerItem != null)
        developerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DeveloperActivity.class);
                startActivity(intent);
            }
        });

        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so a change to debugMode made on another screen shows up
        // when the user comes back here.
        developerItem.setVisibility(DebugSwitch.debugMode ? View.VISIBLE : View.GONE);
    }

    private void logout()
    {
        // The work after logout happens in the callback; outside the two variant checks below it
        // only logs the client type.
        AppRuntime.getLoginManager().logout(new OnLogoutResult() {
            @Override
            public void onLogout() {
                Log.i("app.logout", "clienttype " + AppConfig.getClientType());
                if (AppMisc.ShangFen.isAltShangFenApp()) {
                    Intent launchIntent = new Intent("sfb.app.login");
                    // NEW_TASK is set because the launch goes through the application context
                    // rather than an activity; every activity is finished first and the process
                    // exits right after the start call.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    AppRuntime.getActivityMgr().finishAllActivities();
                    AppRuntime.getContext().startActivity(launchIntent);
                    System.exit(0);
                }
                else if (AppMisc.ShangFen.isShangFenApp()){
                    // open shangfenc's login activity
                    Intent launchIntent = new Intent("sfc.app.login");
                    // Unlike the branch above, this launch carries the boolean extra
                    // shell.login.notify.logout set to true.
                    launchIntent.putExtra("shell.login.notify.logout",true);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    AppRuntime.getActivityMgr().finishAllActivities();
                    AppRuntime.getContext().startActivity(launchIntent);
                    System.exit(0);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
