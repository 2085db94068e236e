/*
 * Lists Android permission names per feature and ties a runtime request to its answer by request
 * code. requestPermission either answers at once or stores the callback and asks the system;
 * onRequestPermissionsResult, which the activity must forward, takes the callback back out and
 * reports whether everything was granted. The map of waiting callbacks is static and is used
 * without locking.
 */
package com.zenbefen.android.util.rom;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** The permission groups the screens ask for, and a request through ActivityCompat that answers a callback. */
public class PermissionUtil {
    /**
     * A second request with the same code before the first answer replaces the earlier callback,
     * which then never hears back; a callback that captures an activity keeps that activity alive
     * until its answer arrives.
     */
    private static final SparseArray<IPermissionCallBack> pending = new SparseArray<>();

    public interface IPermissionCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }

    public static String[] getStoragePermission() {
        // Each getter builds a new array, so a caller may change it without affecting others.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static String[] getCameraPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static String[] getAudioPermission() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    public static String[] getCameraAudioPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    /**
     * Grants at once when all are held; otherwise asks the system. The activity hands the answer on to
     * {@link #onRequestPermissionsResult}.
     */
    public static void requestPermission(Activity activity, int requestCode, String[] permissions, IPermissionCallBack callBack) {
        boolean granted = true;
        for (String permission : permissions) {
            // Every permission is checked, and a single missing one makes the whole group
            // ungranted.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            if (callBack != null) {
                callBack.permissionsGranted();
            }
            return;
        }
        // Stored before the system call so the later answer can find it; a null callback is stored
        // too and is dropped without a call when the answer comes.
        pending.put(requestCode, callBack);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Tells the waiting callback of that request whether every permission was granted. */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        IPermissionCallBack callBack = pending.get(requestCode);
        // Removing the entry before reporting means each request is answered once; a repeated
        // result for the same code finds nothing.
        pending.remove(requestCode);
        if (callBack == null) {
            return;
        }
        // An empty result array, which the system gives when the request is cancelled, counts as
        // denied instead of as granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callBack.permissionsGranted();
        } else {
            callBack.permissionsDenied();
        }
    }
}
