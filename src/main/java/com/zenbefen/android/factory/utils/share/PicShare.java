/*
 * Picture-share action: send runs the storage permission check, and its confirm callback re-tests
 * each storage permission itself. With any still missing it asks for them through EasyPermissions;
 * with all granted it may first require a login token. goPicShareActivity then picks a
 * CompPictureShare…Activity class by the configured style, loads it by reflection and starts it
 * with the caller's bundle as "extra".
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.permission.PermissionBaseUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.PermissionConstant;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.ArrayList;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class PicShare extends IShare {

    public PicShare(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_PICTURE;
    }

    @Override
    public String getName() {
        return getString(R.string.picture_share);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        return map.get(SharePlatform.SHARE_PICTURE);
    }

    @Override
    public void send(final Bundle b) {

        final String[] permissions = PermissionUtil.getStoragePermission();
        PermissionBaseUtil.checkPermissionAction(mActivity, PermissionUtil.getStoragePermission(), new PermissionBaseUtil.PermissionCallbck() {
            @Override
            public void confirm() {

                // Confirm alone isn't taken as proof of grant; only permissions still not granted
                // are collected, and only those are requested below.
                ArrayList<String> deniedPermissions = new ArrayList<>();
                for (String item : permissions) {
                    if (ActivityCompat.checkSelfPermission(mActivity, item) !=
                            PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(item);
                    }
                }
                String[] deniedPermissionArr = deniedPermissions.toArray(new String[deniedPermissions.size()]);
                if (deniedPermissionArr.length == 0) {
                    //验证用户是否登录
                    if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/needLoginBeforeSharingPic", "0"), false)) {
                        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            EventUtil.getInstance().post("eventActionGoLogin", null);
                        } else {
                            goPicShareActivity(b);
                        }
                    } else {
                        goPicShareActivity(b);
                    }
                    // Runs after every branch above, including the go-login one.
                    finishActivity();
                } else {
                    // Uses request code 7 with its matching permission text; the share page is not
                    // opened on this path.
                    EasyPermissions.requestPermissions(mActivity, PermissionConstant.getPermissionText(mActivity, 7), 7, deniedPermissionArr);
                }
            }

            @Override
            public void cancle() {
            }
        });


    }

    private void goPicShareActivity(Bundle b) {
        if (b == null) return;
        //查看图片分享的样式
        String style = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/picShareStyle", "1");
        // Style suffix: shares from the web force "1" unless style is "1" or "3"; e.g. style "2"
        // from the web gives CompPictureShare1Activity, style "2" otherwise gives
        // CompPictureShare2Activity, style "3" always gives CompPictureShare3Activity.
        Class<?> class_name = ReflectUtil.getClass("com.zenbefen.android.factory.picshare.CompPictureShare"
                + (ConvertUtils.toBoolean(b.getString("share_from_web")) && !TextUtils.equals(style, "1") && !TextUtils.equals(style, "3") ? "1" : style)
                + "Activity");
        if (class_name == null) return;
        Intent intent = new Intent(mActivity, class_name);
        if (b != null){
            // Removes "bitmap" from the caller's own bundle before that bundle rides in the intent
            // as "extra".
            b.remove("bitmap");
            intent.putExtra("extra", b);
        }
        mActivity.startActivity(intent);

    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }
}
