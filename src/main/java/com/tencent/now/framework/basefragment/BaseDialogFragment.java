/*
 * A DialogFragment whose show commits while allowing state loss, and whose dismiss methods log any
 * exception instead of throwing it. Calls made after the host has saved its state therefore do not
 * crash. show writes two private DialogFragment flags by reflection before adding itself in its
 * own transaction.
 */
package com.tencent.now.framework.basefragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;

import java.lang.reflect.Field;

/**
 * The android.app twin of BaseDialogFragmentV4: shows and dismisses without throwing on saved
 * state. Its listener types are the ones BaseDialogFragmentV4 notifies.
 */
public class BaseDialogFragment extends DialogFragment {
    // Sets DialogFragment's private state by reflection so the commit can allow state loss
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // These are the same private flags that DialogFragment.show sets, written here because
            // this override replaces that method and its commit.
            setDialogBooleanField("mDismissed", false);
            setDialogBooleanField("mShownByMe", true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // Unlike commit, this does not throw when the manager has already saved its state.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // A manager in a bad state is logged, and the dialog is then not shown.
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Any exception from the platform dismiss is logged and swallowed.
            super.dismiss();
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    /**
     * When the field is missing or cannot be accessed, the error is logged, the flag keeps its
     * value, and show continues.
     */
    private void setDialogBooleanField(String fieldName, boolean newValue) {
        try {
            Field field = DialogFragment.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.setBoolean(this, newValue);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    public interface OnCancelListener {
        void onCancel(DialogInterface dialog);
    }
}
