/*
 * Screenshot-share action whose send goes through the shared storage permission check, then in its
 * confirm callback re-tests each storage permission: missing ones are requested through
 * EasyPermissions with code 7, and with none missing the target page is loaded by reflection and
 * started with the caller's bundle as "extra", followed by finishActivity.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.permission.PermissionBaseUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.PermissionConstant;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.ArrayList;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Share action that opens CompPictureShare4Activity (when the build holds it) once storage
 * permission is granted.
 */
public class ScreenshotShare extends IShare {

    public ScreenshotShare(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_SCREENSHOT;
    }

    @Override
    public String getName() {
        return getString(R.string.screenshot_share);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        return map.get(SharePlatform.SHARE_SCREENSHOT);
    }

    @Override
    public void send(final Bundle b) {
        final String[] permissions = PermissionUtil.getStoragePermission();
        PermissionBaseUtil.checkPermissionAction(mActivity, PermissionUtil.getStoragePermission(), new PermissionBaseUtil.PermissionCallbck() {
            @Override
            public void confirm() {

                // Only permissions still not granted are gathered, so a confirm callback with some
                // still denied leads to a new request rather than the page.
                ArrayList<String> deniedPermissions = new ArrayList<>();
                for (String item : permissions) {
                    if (ActivityCompat.checkSelfPermission(mActivity, item) !=
                            PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(item);
                    }
                }
                String[] deniedPermissionArr = deniedPermissions.toArray(new String[deniedPermissions.size()]);

                if (deniedPermissionArr.length == 0) {
                    Class<?> page = ReflectUtil.getClass("com.zenbefen.android.factory.picshare.CompPictureShare4Activity");
                    // Returning here skips finishActivity, so the host activity stays open when
                    // the page class can't be loaded.
                    if (page == null) return;
                    Intent intent = new Intent(mActivity, page);

                    // The bundle goes in as is, "bitmap" entry included, unlike the picture and
                    // poster shares.
                    if (b != null)
                        intent.putExtra("extra", b);
                    mActivity.startActivity(intent);
                    finishActivity();
                } else {
                    // Request code 7 with its matching permission text; no page opens on this
                    // path.
                    EasyPermissions.requestPermissions(mActivity, PermissionConstant.getPermissionText(mActivity, 7), 7, deniedPermissionArr);
                }
            }

            @Override
            public void cancle() {
            }
        });
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }
}
