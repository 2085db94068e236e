/*
 * Routes run-time permission requests. A request either succeeds at once, ends in
 * permissionsDenied when the notice is cancelled, or is stored by request code until
 * onRequestPermissionsResult delivers the system's answer and removes it. Only one callback can be
 * pending per request code; a second request with the same code replaces the first.
 */
package com.zenbefen.android.factory.base;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.util.permission.PermissionBaseUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

/** Activity that asks for run-time permissions on behalf of its screens and their adapters. */
public class BaseFragmentActivity extends FragmentActivity {
    private final SparseArray<PermissionUtil.IPermissionCallBack> permissionCallBacks = new SparseArray<>();

    /**
     * Calls back at once when every permission is held; otherwise shows the permission's privacy
     * notice (PermissionBaseUtil) and then the system request, whose answer reaches the callback.
     */
    public void requestPermission(final int requestCode, final String[] permissions, final PermissionUtil.IPermissionCallBack callBack) {
        boolean granted = true;
        for (String permission : permissions) {
            // Every permission is checked with no early exit, and one missing permission sends the
            // whole request through the notice; an empty array counts as granted.
            granted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callBack.permissionsGranted();
            return;
        }
        PermissionBaseUtil.checkPermissionAction(this, permissions, new PermissionBaseUtil.PermissionCallbck() {
            @Override
            public void confirm() {
                // Stored only after the notice is confirmed, so a cancelled notice leaves nothing
                // pending.
                permissionCallBacks.put(requestCode, callBack);
                ActivityCompat.requestPermissions(BaseFragmentActivity.this, permissions, requestCode);
            }

            @Override
            public void cancle() {
                callBack.permissionsDenied();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.IPermissionCallBack callBack = permissionCallBacks.get(requestCode);
        // Codes this class did not store are left to the super call above.
        if (callBack == null) {
            return;
        }
        permissionCallBacks.remove(requestCode);
        // An empty result array counts as denied; otherwise every entry must be granted.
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
