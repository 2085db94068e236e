/*
 * Inflates a subclass's layout into itself; the layout must contain ad_img and ad_close views. The
 * image tap reports outlink to the listener, and the close tap goes through close(), which
 * subclasses also call. setImgUrl only stores imgUrl, while renderImage loads whatever URL it is
 * given into adImg.
 */
package com.zenbefen.android.factory.views.popupview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.popupview.listener.OnAdPopupClickListener;

/**
 * Content of the popup ad dialog: the ad image (a tap opens the link) and a close control, both
 * reported to the OnAdPopupClickListener.
 */
public abstract class AdPopupViewBase extends FrameLayout {
    protected String imgUrl;
    protected String outlink;
    protected OnAdPopupClickListener onAdPopupClickListener;
    protected ImageView adImg;

    public AdPopupViewBase(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        adImg = findViewById(R.id.ad_img);
        // outlink is read at tap time, so setOutlink may be called after construction; without a
        // listener taps do nothing.
        adImg.setOnClickListener(v -> {
            if (onAdPopupClickListener != null) {
                onAdPopupClickListener.open(outlink, v);
            }
        });
        findViewById(R.id.ad_close).setOnClickListener(v -> close());
    }

    protected void close() {
        if (onAdPopupClickListener != null) {
            onAdPopupClickListener.close();
        }
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setOnAdPopupClickListener(OnAdPopupClickListener onAdPopupClickListener) {
        this.onAdPopupClickListener = onAdPopupClickListener;
    }

    public void renderImage(String imgUrl) {
        ImageLoaderUtil.loadingImg(getContext(), imgUrl, adImg);
    }
}
