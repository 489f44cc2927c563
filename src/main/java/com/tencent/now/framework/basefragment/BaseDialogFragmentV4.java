/*
 * A support-library dialog fragment that logs each lifecycle step, catches and logs exceptions
 * from dismissal, and ties the dialog to runtime permission checks. On API 23 and above, onCreate
 * builds a PermissionHelper and hands it the concrete subclass type. The framework's permission
 * results then go to that helper through onRequestPermissionsResult. Below API 23,
 * onPermissionGranted is called at once. Both show overloads write DialogFragment's private
 * bookkeeping fields by reflection, then commit with state loss allowed, so showing does not throw
 * after the host has saved its state.
 */
package com.tencent.now.framework.basefragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.permission.IPermission;
import com.tencent.now.framework.permission.PermissionHelper;
import com.tencent.now.util.AppUtil;

import java.lang.reflect.Field;

public class BaseDialogFragmentV4 extends DialogFragment implements IPermission {
    protected BaseDialogFragment.OnDismissListener dismissListener;
    protected BaseDialogFragment.OnCancelListener cancelListener;
    /**
     * Created only in onCreate on API 23+, so it is null on older devices and before onCreate;
     * every use checks for null.
     */
    PermissionHelper permissionHelper;

    /**
     * Called with getClass(), so the helper receives the runtime subclass type rather than this
     * base class.
     */
    private void checkRequiredPermissions(Class aClass) {
         if (permissionHelper != null) {
             permissionHelper.checkPermissions(aClass);

         }
    }

    @Override
    @TargetApi(23)
    public boolean isPermissionGranted(final String permission) {
        // Activity.checkSelfPermission exists only from API 23, hence the TargetApi mark; the
        // fragment must be attached for getActivity() to be usable.
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermission(final String permission, final int requestCode) {
        // Below API 23 permissions are granted at install time, so no request is made and no
        // result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array comes from an interrupted request; it is logged and not forwarded
        // to the helper.
        if (grantResults.length == 0) {
            LogUtil.warn("BaseDialogFragment", "grant result is nil");
        } else if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());


        }
    }

    @Override
    public final void requiredPermissionNotAllowed() {
        // Final so subclasses cannot change that a refused required permission closes the dialog;
        // the state-loss variant works even after the activity saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public final void showAppDetail() {
        // Returns early once detached, when getActivity() would be null.
        if (!isAdded() ||getActivity() ==null){
          return;
        }
        AppUtil.showAppDetail(getActivity(), getActivity().getPackageName());
    }

    // Sets DialogFragment's private state by reflection so the commit can allow state loss
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // These two values match what DialogFragment.show sets itself, so a later dismiss
            // behaves as after a normal show.
            setDialogBooleanField("mDismissed", false);
            setDialogBooleanField("mShownByMe", true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();

        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
         // Returned as 0 when the commit does not complete.
         int mBackStackId = 0;
         try {
             setDialogBooleanField("mDismissed", false);
             setDialogBooleanField("mShownByMe", true);
             transaction.add(this, tag);
             // Matches the framework's own show(transaction, tag), which clears this flag after
             // adding the fragment.
             setDialogBooleanField("mViewDestroyed", false);
             mBackStackId = transaction.commitAllowingStateLoss();
             // Stored so dismissal can pop this back-stack entry, as after the framework's own
             // show; commit returns a negative id when the transaction is not on the back stack.
             setDialogIntField("mBackStackId", mBackStackId);
         } catch (IllegalStateException e) {
             ThrowableExtension.printStackTrace(e);
         }
        return mBackStackId;
    }

    @Override
    public void dismiss() {
        // Exceptions from the framework dismiss are logged instead of reaching the caller.
        try {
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
     * Looks the field up on DialogFragment, because getDeclaredField only sees fields declared by
     * that exact class. A missing or inaccessible field is logged and skipped, so show still
     * commits.
     */
    private void setDialogBooleanField(String fieldName, boolean newValue) {
        if (!TextUtils.isEmpty(fieldName)) {
            try {
                Field field = DialogFragment.class.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                    field.setBoolean(this, newValue);
                }
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Same lookup and error handling as setDialogBooleanField, for int fields.
     */
    private void setDialogIntField(String fieldName, int newValue) {
        if (!TextUtils.isEmpty(fieldName)) {
            try {
                Field field = DialogFragment.class.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                    field.setInt(this, newValue);
                }
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtil.info("BaseDialogFragment", getTag() + " onAttach...");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.info("BaseDialogFragment", getTag() + " onCreate...");
        super.onCreate(savedInstanceState);
        // API 23 is where runtime permissions begin; on older versions the grant is treated as
        // immediate.
        if (Build.VERSION.SDK_INT >= 23) {
            permissionHelper = new PermissionHelper(this);

            checkRequiredPermissions(getClass());

        } else {
            onPermissionGranted();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.info("BaseDialogFragment", getTag() + " onActivityCreated...");
        // A BadTokenException means the dialog window could not be attached to the activity's
        // token; it is swallowed so the lifecycle continues.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (WindowManager.BadTokenException ignored) {

        }
    }

    @Override
    public void onStart() {
        LogUtil.info("BaseDialogFragment", getTag() + " onStart...");
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.info("BaseDialogFragment", getTag() + " onResume...");
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.info("BaseDialogFragment", getTag() + " onPause...");
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.info("BaseDialogFragment", getTag() + " onStop...");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogUtil.info("BaseDialogFragment", getTag() + " onDestroy...");
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            LogUtil.printException(e);
        }
        // Runs even when super.onDismiss throws, since that exception is caught first.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Unlike onDismiss, exceptions from the framework here are not caught.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    public interface OnDismissListener {
    }

    public interface OnCancelListener {
    }
}
