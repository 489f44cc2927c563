package com.tencent.now.framework.baseactivity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.permission.IPermission;
import com.tencent.now.framework.permission.PermissionHelper;
import com.tencent.now.util.AppUtil;

/**
 * Page that asks, on creation, for the permissions its class declares with PermissionRequired and
 * then calls onPermissionGranted. Below API 23 they count as granted at once. A page that declares
 * none asks for nothing and stays open.
 */
public class BasePermissionActivity extends FragmentActivity implements IPermission {

    /**
     * Set by pages that log in once their permissions are granted.
     */
    protected boolean mIsNeedPreLogin;

    PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionHelper(this);
        permissionHelper.checkPermissions(getClass());
    }

    @Override
    public boolean isPermissionGranted(String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermission(String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onPermissionGranted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty arrays; it is logged and not forwarded.
        if (grantResults.length == 0) {
            LogUtil.warn("BasePermissionActivity", "grant result is nil");
        } else if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * A required permission was refused: the page closes.
     */
    @Override
    public void requiredPermissionNotAllowed() {
        finish();
    }

    @Override
    public void showAppDetail() {
        AppUtil.showAppDetail(this, getPackageName());
    }
}
