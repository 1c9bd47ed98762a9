/*
 * Turns one of eight request codes, 601 to 608, into an Android runtime permission, checks it and
 * requests it when missing. The same code is passed as the request code, so the result callback
 * can match the answer, and isGranted then reads that callback's result array. A true return means
 * the permission is already granted. False means a request was just started or the check failed,
 * and the answer arrives later through the result callback.
 */
package com.evnovik.led;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    public static boolean ensurePermission(Activity context, int permissionCode) {
        boolean granted = true;
        try {
            String permission = "";
            // A code outside 601 to 608 matches no case and leaves permission at its initial
            // value.
            switch (permissionCode) {
                case 601:
                    permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                    break;
                case 602:
                    permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    break;
                case 603:
                    permission = Manifest.permission.CAMERA;
                    break;
                case 604:
                    permission = Manifest.permission.ACCESS_FINE_LOCATION;
                    break;
                case 605:
                    permission = Manifest.permission.WRITE_CONTACTS;
                    break;
                case 606:
                    permission = Manifest.permission.READ_CONTACTS;
                    break;
                case 607:
                    permission = Manifest.permission.CALL_PHONE;
                    break;
                case 608:
                    permission = Manifest.permission.SEND_SMS;
                    break;
            }
            // Check for permission
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                    ActivityCompat.requestPermissions(context,
                            new String[]{permission},
                            permissionCode);
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(context,
                            new String[]{permission},
                            permissionCode);
                }
            }
        } catch (Exception e) {
            // Any exception while checking or requesting is reported as not granted.
            granted = false;
        }
        return granted;
    }

    public static boolean isGranted(int[] grantResults) {
        // Only the first entry is read, which fits the single-permission requests above. An empty
        // array counts as denied.
        return grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
