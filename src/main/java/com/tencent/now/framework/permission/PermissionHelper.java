package com.tencent.now.framework.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.tencent.now.util.permission.PermissionRequired;

/**
 * 按类上的 PermissionRequired 注解逐个申请权限, 结果回调给 IPermission.
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 0x7e00;

    private final IPermission permission;
    private String[] permissions = new String[0];
    private boolean required;
    private int next;

    public PermissionHelper(IPermission permission) {
        this.permission = permission;
    }

    /**
     * Asks, one at a time, for the permissions the class declares and has not been granted; with
     * all of them granted it is reported granted at once. A class without the annotation asks for
     * nothing and gets no callback.
     */
    public void checkPermissions(Class aClass) {
        PermissionRequired annotation = (PermissionRequired) aClass.getAnnotation(PermissionRequired.class);
        if (annotation == null) {
            return;
        }
        permissions = annotation.permissions();
        required = annotation.required();
        next = 0;
        requestNext();
    }

    private void requestNext() {
        while (next < permissions.length) {
            String name = permissions[next];
            if (!permission.isPermissionGranted(name)) {
                permission.requestPermission(name, REQUEST_CODE + next);
                return;
            }
            next++;
        }
        permission.onPermissionGranted();
    }

    /**
     * A grant goes on to the next permission. A refused required permission ends the check; when
     * the system will no longer ask ("don't ask again") the app's settings page is offered first.
     * A refused optional permission is skipped.
     */
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults, Activity activity) {
        if (requestCode != REQUEST_CODE + next || next >= permissions.length) {
            return;
        }
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED && required) {
            if (activity != null && !activity.shouldShowRequestPermissionRationale(names[0])) {
                permission.showAppDetail();
            }
            permission.requiredPermissionNotAllowed();
            return;
        }
        next++;
        requestNext();
    }
}
