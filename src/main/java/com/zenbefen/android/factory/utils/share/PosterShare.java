/*
 * Poster-share action: send works only when the host activity is a CompShareBaseActivity, asking
 * it for read and write external storage with request code 7; once granted, it opens
 * CompPictureShare2Activity with the caller's bundle as "extra" and calls finishActivity.
 */
package com.zenbefen.android.factory.utils.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.CompShareBaseActivity;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.picshare.CompPictureShare2Activity;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.Map;

public class PosterShare extends IShare {

    public PosterShare(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_POSTER;
    }

    @Override
    public String getName() {
        return getString(R.string.poster_share);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        return map.get(SharePlatform.SHARE_POSTER);
    }

    @Override
    public void send(final Bundle b) {
        // Any other host activity makes send a no-op, with no permission request and no page.
        if (mActivity instanceof CompShareBaseActivity) {
            ((CompShareBaseActivity) mActivity).requestPermission(7, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtil.IPermissionCallBack() {
                @Override
                public void permissionsGranted() {
                    Intent intent = new Intent(mActivity, CompPictureShare2Activity.class);
                    if (b != null){
                        // The "bitmap" entry is removed from the caller's bundle itself, so the
                        // intent carries the rest of it.
                        b.remove("bitmap");
                        intent.putExtra("extra", b);
                    }
                    mActivity.startActivity(intent);
                    // Runs only on grant; a denial leaves the host activity open.
                    finishActivity();
                }

                @Override
                public void permissionsDenied() {

                }
            });
        }
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }
}
