/*
 * Asks for phone state, camera and storage access in one request and reports the outcome to the
 * calling merchant screen. A check that finds all three granted calls back at once; otherwise the
 * system dialog is shown and onPermissionsResult later maps its answer using request code 0.
 */
package com.galnevel.merchant;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Handles permissions across base activities
 */
final class PermissionHelper {

    private static final String[] permissions = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, };

    static void checkPermissions(BaseMerchantActivity self) {
        if (PermissionUtils.hasSelfPermissions(self, permissions)) {
            self.onPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(self, permissions, 0);
        }
    }

    static void onPermissionsResult(BaseMerchantActivity self, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // verifyPermissions needs every result granted; one denial sends the screen to
                // onPermissionsDenied, which finishes it.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    self.onPermissionsGranted();
                } else {
                    self.onPermissionsDenied();
                }
                break;
            default:
                break;
        }
    }
}
