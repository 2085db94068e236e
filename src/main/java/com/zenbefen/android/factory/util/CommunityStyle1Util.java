/*
 * Builds the picture column of a community post and routes to the module's image viewer, user home
 * and login screens. setImgView adds one ImageView per picture to the given layout and loads each
 * through loadImage. It gives every view a click that opens the whole set at that picture's
 * position. Each screen is named by joining the module sign with a fixed screen name through
 * Go2Util.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;

import java.util.ArrayList;

/**
 * Helpers of the community (style 1) screens.
 */
public class CommunityStyle1Util {

    /** Loads the picture at width x height; without a picture the view shows defaultRes (0: left as is). */
    public static void loadImage(Context context, ImageData image, ImageView view, int width, int height, int defaultRes) {
        HotLineUtil.loadImage(context, image, view, width, height, defaultRes);
    }

    /**
     * Fills layout with the pictures, each width wide and as high as its size gives (4:3 when not
     * known); a tap opens them in the module's ImageViewer at that picture.
     */
    public static void setImgView(final ArrayList<ImageData> pics, int width, final Context context, final String sign, LinearLayout layout) {
        // One URL list is shared by every click, so the viewer can page through all the pictures.
        final ArrayList<String> urls = new ArrayList<>();
        for (ImageData pic : pics) {
            urls.add(pic.getUrl());
        }
        for (int i = 0; i < pics.size(); i++) {
            ImageData pic = pics.get(i);
            // Keeps the picture's ratio at the given width: 600x400 at width 300 gives 400*300/600
            // = 200, and multiplying first keeps integer precision; with an unknown size, width
            // 300 gives 225.
            int height = pic.getWidth() > 0 && pic.getHeight() > 0 ? pic.getHeight() * width / pic.getWidth() : width * 3 / 4;
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.topMargin = Util.toDip(5);
            // Views are appended and the layout is not cleared first, so calling this twice shows
            // the pictures twice.
            layout.addView(view, params);
            loadImage(context, pic, view, width, height, 0);
            // Copied into a final variable so that each listener keeps its own index.
            final int position = i;
            view.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(android.view.View v) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("urls", urls);
                    bundle.putInt("position", position);
                    Go2Util.goTo(context, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });
        }
    }

    /** Opens the user's page (bundle user_id) of module sign. */
    public static void goToHomePage(Context context, String sign, Bundle bundle) {
        Go2Util.goTo(context, Go2Util.join(sign, "ModCommunityStyle1UserHome", null), "", "", bundle);
    }

    /** Asks the user to sign in. */
    public static void goLogin(Context context, String sign) {
        LoginUtil.getInstance(context).goLogin(sign, null);
    }
}
