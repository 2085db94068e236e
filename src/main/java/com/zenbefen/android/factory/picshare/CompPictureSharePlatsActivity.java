/*
 * Share-platform page for picture sharing. It drops the message, email, picture and screenshot
 * platforms, keeping the rest in their original order. It marks the bundle as bitmap-only and
 * image-only, creating the bundle if none was passed, and lays out five fixed-size icons per row.
 */
package com.zenbefen.android.factory.picshare;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.CompShareBaseActivity;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class CompPictureSharePlatsActivity extends CompShareBaseActivity {


    @Override
    protected int getResLayoutId() {
        return R.layout.share_picture_plats_layout;
    }

    @Override
    protected ArrayList<IShare> getSharePlats() {
        // A null or empty platform list yields an empty list.
        ArrayList<IShare> allShares = ShareUtils.getSharePlats(mActivity);
        ArrayList<IShare> showPlats = new ArrayList<>();
        if (allShares != null && allShares.size() > 0) {
            for (IShare plat : allShares) {
                if (!TextUtils.equals(plat.getPlatSign(), SharePlatform.SHARE_MESSAGE)
                        && !TextUtils.equals(plat.getPlatSign(), SharePlatform.SHARE_EMAIL)
                        && !TextUtils.equals(plat.getPlatSign(), SharePlatform.SHARE_PICTURE)
                        && !TextUtils.equals(plat.getPlatSign(), SharePlatform.SHARE_SCREENSHOT)) {
                    showPlats.add(plat);
                }
            }
        }
        return showPlats;
    }

    @Override
    protected void initFuncPlats() {

    }

    @Override
    protected void initParams() {
        super.initParams();
        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.putString("wx_share_is_bitmap", "1");
        bundle.putBoolean("only_image", true);
    }

    @Override
    protected void initIconSize() {
        // Five items share the screen width minus 40dp in total. For example, WIDTH 1080 with
        // toDip(40)=120 gives width 960 and itemWidth 192, while the icon stays a fixed 30dp.
        int showIconCount = 5;
        int width = Variable.WIDTH - ShareCommonUtil.toDip(40);
        itemWidth = width / showIconCount;
        itemTopPadding = ShareCommonUtil.toDip(12);
        iconWidth = ShareCommonUtil.toDip(30);
        fontSize = 12;
        fontTextColor = ColorUtil.getColor("#666666");

    }
}
