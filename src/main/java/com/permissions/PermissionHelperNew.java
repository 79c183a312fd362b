package com.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * Reports runtime-permission results to the activity and offers the follow-up alerts.
 */
public class PermissionHelperNew {

    public interface OnSpecificPermissionGranted {
        /**
         * @param accepted                every permission was granted
         * @param permanentlyDenied       a denied permission was denied for good ("never ask again")
         * @param permissionAtRequestCode the first denied permission, or the first one asked when all were granted
         */
        void onPermissionGranted(boolean accepted, boolean permanentlyDenied, String permissionAtRequestCode, int requestCode);
    }

    /**
     * Passes a result from onRequestPermissionsResult on to the activity when it implements
     * OnSpecificPermissionGranted. An interrupted request (no results) is ignored.
     */
    public static void onSpecificRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (!(activity instanceof OnSpecificPermissionGranted) || permissions.length == 0 || grantResults.length == 0) return;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                boolean never = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                ((OnSpecificPermissionGranted) activity).onPermissionGranted(false, never, permissions[i], requestCode);
                return;
            }
        }
        ((OnSpecificPermissionGranted) activity).onPermissionGranted(true, false, permissions[0], requestCode);
    }

    /**
     * For a permission denied for good: offers the app's settings page (opened for result with
     * requestCode).
     */
    public static void showNeverAskAlert(final Activity activity, boolean cancelable, final int requestCode) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission required")
                .setMessage("This permission was denied. Please allow it in the app settings to continue.")
                .setCancelable(cancelable)
                .setPositiveButton("Settings", (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)),
                        requestCode))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * For a denied permission that may be asked again: offers to ask for it once more.
     */
    public static void showSpecificDenyAlert(final Activity activity, final String permission, final int requestCode, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission required")
                .setMessage("This permission is needed to continue. Allow it?")
                .setCancelable(cancelable)
                .setPositiveButton("Retry", (dialog, which) -> ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
