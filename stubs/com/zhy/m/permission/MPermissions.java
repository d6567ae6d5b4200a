/* Working replacement for MPermissions: no registry serves it here. Results reach the target through its $$PermissionProxy class. */
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Asks for runtime permissions and sends the outcome to the target's proxy: grant at once when
 * every permission is already held, otherwise after the system dialog, through
 * onRequestPermissionsResult.
 */
public class MPermissions {

    private static final String PROXY_SUFFIX = "$$PermissionProxy";

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (allGranted(activity, permissions)) {
            proxy(activity).grant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        if (allGranted(fragment.getActivity(), permissions)) {
            proxy(fragment).grant(fragment, requestCode);
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        dispatch(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        dispatch(fragment, requestCode, grantResults);
    }

    /**
     * Grant when every result is granted, denied otherwise (also when the request was cancelled
     * and no result came).
     */
    private static void dispatch(Object target, int requestCode, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            proxy(target).grant(target, requestCode);
        } else {
            proxy(target).denied(target, requestCode);
        }
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> proxy(Object target) {
        try {
            return (PermissionProxy<Object>) Class.forName(target.getClass().getName() + PROXY_SUFFIX)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no permission proxy for " + target.getClass().getName(), e);
        }
    }
}
