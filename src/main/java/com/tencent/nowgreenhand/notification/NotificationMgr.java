/*
 * Shows system notifications from two sources while the app is in the background, and routes a tap
 * on one of them to an in-app page. onCreate wires a push listener for push type 100 and a
 * subscription to MsgNotificationEvent. Both paths pass through shouldShowNotification before
 * calling SFNotificationUtil. The same object is also the broadcast receiver for the notification
 * click action, which hands the carried URL to the app's URI handler. onDestroy undoes these
 * registrations and expects onCreate to have run first.
 */
package com.tencent.nowgreenhand.notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.misc.utils.SFNotificationUtil;
import com.tencent.msg.event.MsgNotificationEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.push.GlobalPushReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMgr extends BroadcastReceiver implements RuntimeComponent {

    /**
     * Set only in onCreate, and onDestroy calls into it without a check, so the component must be
     * created before it is destroyed.
     */
    private GlobalPushReceiver pushReceiver;

    private Eventor mEventor;

    /**
     * The context the click receiver was registered on, kept so onDestroy unregisters on that same
     * context. Clearing it afterwards stops a second onDestroy from unregistering twice.
     */
    private Context mContext;

    @Override
    public void onCreate(final Context context) {
        LogUtil.i("NotificationMgr", "onCreate");
        pushReceiver = new GlobalPushReceiver()
                .addPushListener(100, new GlobalPushReceiver.PushListener() {
                    @Override
                    public void onPush(String s) {
                        LogUtil.i("NotificationMgr", "onPush, content=" + s);
                        try {
                            // The push payload is JSON. optString returns an empty string for a
                            // missing key, so a payload without desc still shows, with an empty
                            // subtitle. Malformed JSON lands in the catch and nothing is shown.
                            JSONObject json = new JSONObject(s);
                            String title = json.optString("title");
                            String subTitle = json.optString("desc");
                            String jumpUrl = json.optString("jumpurl");
                            if (shouldShowNotification(context)) {
                                SFNotificationUtil.showToCNotification(title, subTitle, jumpUrl);
                            }
                        } catch (JSONException e) {
                            LogUtil.i("NotificationMgr", e.toString());
                        }
                    }
                });

        mEventor = new Eventor();
        mEventor.addOnEvent(new OnEvent<MsgNotificationEvent>() {
            @Override
            public void onEvent(MsgNotificationEvent messageEvent) {
                if (messageEvent == null) {
                    return;
                }
                if (shouldShowNotification(context)) {
                    SFNotificationUtil.showToCNotification(
                            "上分包用户端",
                            messageEvent.senderName + "给你发了一条消息，请查看",
                            "sfuser://openpage/chat?friend_id=" + messageEvent.friendId);
                }
            }
        });

        // 将接收到的点击通知的广播添加进来
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SFNotificationUtil.ACTION_CLICK);
        // Only senders holding the named permission can deliver this action to the receiver, and
        // it stays registered until onDestroy.
        context.registerReceiver(this, intentFilter, "com.tencent.now.permission.BROADCAST", null);
        mContext = context;
    }

    @Override
    public void onDestroy() {
        pushReceiver.removeAllPushListeners();
        if (mEventor != null) {
            mEventor.removeAll();
            mEventor = null;
        }
        if (mContext != null) {
            mContext.unregisterReceiver(this);
            mContext = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared even though it is the only one registered. A missing jumpUrl
        // extra yields null, which is passed on unchanged.
        if (SFNotificationUtil.ACTION_CLICK.equals(intent.getAction())) {
            String jumpUrl = intent.getStringExtra("jumpUrl");
            AppRuntime.getNowHandler().handleUriString(jumpUrl, null);
        }
    }

    /**
     * Returns true only when the app is in the background and the user switch is on. For example,
     * no top activity and an unset preference (default true) gives true; any live top activity
     * gives false.
     */
    private boolean shouldShowNotification(Context context) {
        boolean isAppForeground = isAppForeground();
        boolean isOpenNotification = isNotificationOpen();
        LogUtil.i("NotificationMgr", "isAppForeground=" + isAppForeground + ",isOpenNotification=" + isOpenNotification);
        if (!isAppForeground && isOpenNotification) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 应用前台不展示通知，后台展示(需要在设置中禁用通知见isNotificationOpen())
     */
    private boolean isAppForeground() {
        Activity currentActivity = AppRuntime.getActivityMgr().getTopActivity();
        // From API 17, isDestroyed lets a destroyed top activity count as background. On older
        // versions any non-null top activity counts as foreground.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (currentActivity != null && !currentActivity.isDestroyed()) : currentActivity != null;
    }

    /**
     * app设置界面的开关，默认开——标志application设置中通知权限有限与否，不包括系统权限
     */
    private boolean isNotificationOpen() {
        // A new preferences wrapper is built on every call, so a change to the switch applies to
        // the very next notification.
        SharePreferenceUtil utils = new SharePreferenceUtil(AppRuntime.getContext(), "saveUser");
        return utils.getPreferences().getBoolean("isOpenPushNotify", true);
    }
}
