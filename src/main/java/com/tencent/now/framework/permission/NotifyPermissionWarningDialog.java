/*
 * Warns that notifications are off and lets the user close the warning or open the system settings
 * for this app. onCreateDialog builds the dialog with a portrait or landscape layout and hands the
 * view to bindContentViews. That method wires the close and settings buttons and fills the title,
 * description and icon from the fields. The optional closed listener hears of closes by the close
 * icon or the back key. The optional clicked listener hears of a settings button click after the
 * settings screen is started.
 */
package com.tencent.now.framework.permission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.afwrapper.R;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.basefragment.BaseDialogFragment;

public class NotifyPermissionWarningDialog extends BaseDialogFragment implements
        DialogInterface.OnKeyListener {
    /**
     * Optional; when it is null, closes are simply not reported to anyone.
     */
    private IDialogClosedListener closedListener;
    private IDialogClickedListener clickedListener;
    /**
     * Default texts come from string resources, read through AppRuntime's context when the
     * fragment object is constructed.
     */
    private String titleText = AppRuntime.getContext().getString(R.string.notify_warning_title);
    private String contentText =
            AppRuntime.getContext().getString(R.string.notify_warning_content);
    /**
     * Read only in bindContentViews: 0 gives the permission icon, 1 the red packet warning icon,
     * and any other value falls back to the permission icon.
     */
    private int iconStyle = 0;

    @SuppressWarnings("ResourceType")
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // 手动指定dialog的style
        Dialog dialog = new Dialog(getActivity(), R.style.PermissSettingDialogAnimationStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature必须在setContentView前面否则报错
        View contentView;
        if (DeviceManager.isScreenPortrait(getActivity())) {
            contentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.dialog_permiss_setting, null, false);
        } else {
            contentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.dialog_permiss_setting_landscape, null, false);
        }
        dialog.setContentView(contentView);
        // Outside taps cancel the dialog without calling closedListener; only the close icon and
        // onKey report closes.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(this);
        bindContentViews(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimationStyle);
        }
        return dialog;
    }

    private void bindContentViews(View contentView) {
        // 关闭弹窗
        contentView.findViewById(R.id.defg_close_iv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses allowing state loss, so a click arriving after the activity
                        // saved its state does not throw.
                        NotifyPermissionWarningDialog.this.dismissAllowingStateLoss();
                        if (closedListener != null) {
                            closedListener.onDialogClosed();
                        }
                    }
                });
        contentView.findViewById(R.id.check_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotifyPermissionWarningDialog.this.dismissAllowingStateLoss();
                // The settings screen opens only while an activity is attached; the clicked
                // listener is called either way.
                if (getActivity() != null) {
                    // From Lollipop on, the app's notification settings screen is opened, with the
                    // app identified by package name and uid extras; older versions open the
                    // general app details screen through a package URI instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent();
                        //这里的APP_PACKAGE指的是包名
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", getActivity().getPackageName());
                        intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                        startActivity(intent);
                    } else {
                        Intent localIntent = new Intent();
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri
                                .fromParts("package", getActivity().getPackageName(), null));
                        getActivity().startActivity(localIntent);
                    }
                }
                if (clickedListener != null) {
                    clickedListener.onDialogClicked();
                }
            }
        });
        TextView titleView = (TextView) contentView.findViewById(R.id.title_text);
        titleView.setText(titleText);
        TextView contentTextView = (TextView) contentView.findViewById(R.id.desc_text);
        contentTextView.setText(contentText);
        int iconStyleDrawable = R.drawable.permiss_setting_icon;
        switch (iconStyle) {
            case 0:
                iconStyleDrawable = R.drawable.permiss_setting_icon;
                break;
            case 1:
                iconStyleDrawable = R.drawable.red_packet_notify_warning;
                break;
            default:
                break;
        }
        ((ImageView) contentView.findViewById(R.id.dialog_icon))
                .setImageResource(iconStyleDrawable);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of back reports a close, so one press notifies once rather than on both
        // down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (closedListener != null) {
                closedListener.onDialogClosed();
            }
        }
        // Returning false leaves the event unconsumed, so the dialog still handles back itself and
        // cancels.
        return false;
    }

    public interface IDialogClosedListener {

        public abstract void onDialogClosed();
    }

    public interface IDialogClickedListener {

        public abstract void onDialogClicked();
    }
}
