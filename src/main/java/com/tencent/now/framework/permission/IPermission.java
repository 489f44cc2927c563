package com.tencent.now.framework.permission;

/**
 * 权限申请接口
 *
 */
public interface IPermission {

    /**
     * 获取权限是否已经被允许
     *
     * @param permission
     *         权限(如:{@link Manifest.permission#CAMERA}
     * @return 是否已经被允许了
     */
    boolean isPermissionGranted(String permission);

    /**
     * 请求权限
     *
     * @param permsArray
     *         权限
     * @param requestCode
     *         请求码(用于 {@link Activity#onRequestPermissionsResult
     *         (int, String[], int[])}回调获取权限结果)
     */
    void requestPermission(final String permsArray, final int requestCode);

    /**
     * 权限申请通过时回调
     */
    void onPermissionGranted();

    /**
     * 权限申请拒绝后回调
     */
    void requiredPermissionNotAllowed();

    /**
     * 弹出权限设置界面回调
     */
    void showAppDetail();
}
