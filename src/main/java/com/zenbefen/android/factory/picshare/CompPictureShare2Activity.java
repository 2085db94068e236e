/*
 * Builds a poster-style share picture with a QR code, choosing between a card with a cover image
 * and a text-only card. initView picks the layout from pic_url, falling back to
 * share_img_url_for_poster, and setDataToView fills in title, app name, fonts, cover or sub-title,
 * and the QR code. The cover load and the QR encoding each set a flag and call nextAction, which
 * starts GeneratePictureManager only when both are set. The result is shown in ivPicCard and its
 * PNG bytes and file path are put in the bundle; on failure the screen shows a toast and closes,
 * and a back button also finishes it.
 */
package com.zenbefen.android.factory.picshare;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.android.app.zunyi.R;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zenbefen.android.factory.CompShareBaseActivity;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 生成分享图片，含二维码
 */
public class CompPictureShare2Activity extends CompShareBaseActivity {

    /**
     * Shows the generated picture; the card layout itself stays off screen.
     */
    private ImageView ivPicCard;
    private RoundedImageView ivIndexPic;
    /**
     * Off-screen card, either the image variant or the pure text variant, passed to the picture
     * generator.
     */
    private View contentLayout;

    /**
     * Cover step done (loaded, failed or not needed); nextAction also requires isEncode.
     */
    private boolean isLoaded = false;
    private boolean isEncode = false;
    private ImageView ivBack;
    /**
     * QR side in dp, converted to pixels with Util.dip2px before encoding.
     */
    private static final int QRCODE_IMG_WIDTH = 200;

    @Override
    protected void initView() {
        super.initView();
        ivPicCard = findViewById(R.id.share_pic_card);
        ivBack = findViewById(R.id.iv_back);

        // Missing arguments lead to a toast and closing the screen; with arguments, a
        // non-cancelable progress dialog stays up until the generation callback dismisses it.
        if (bundle != null) {
            DialogUtil.showProgress(mActivity, getString(R.string.picture_generating), false);
            String sharePicUrl = bundle.getString("share_img_url_for_poster");
            String pic_url = bundle.getString("pic_url");
            // The poster image URL is used only when pic_url is empty, and it is written back into
            // the bundle so that setDataToView reads the same value. For example, an empty pic_url
            // with a set share_img_url_for_poster gives the image layout, and both empty give the
            // pure layout.
            if (!TextUtils.isEmpty(sharePicUrl) && TextUtils.isEmpty(pic_url)) {
                bundle.putString("pic_url", sharePicUrl);
                pic_url = sharePicUrl;
            }
            int layuotId;
            if (!TextUtils.isEmpty(pic_url)) {
                layuotId = R.layout.share_pic_content_card_2;
            } else {
                layuotId = R.layout.share_pic_content_card_2_pure;
            }
            // Inflated with the decor view as parent only for layout params; attachToRoot is
            // false, so the card never joins the window.
            contentLayout = LayoutInflater.from(mActivity).inflate(layuotId, (ViewGroup) getWindow().getDecorView(), false);
            setDataToView(contentLayout, bundle);
        } else {
            ToastUtil.showToast(mActivity, "参数错误！");
            finish();
        }
        // Registered even when the bundle was missing and finish was already requested.
        ivBack.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initIconResMap() {
        // After the base mappings, assigns the drawable this screen uses to each platform sign.
        super.initIconResMap();
        iconResMap.put(SharePlatform.SHARE_POSTER, R.drawable.share_style9_pic);
        iconResMap.put(SharePlatform.SHARE_PICTURE, R.drawable.share_common_picture);
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.share_style_9_sina);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.share_style9_qq);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_style9_weixin);
        iconResMap.put(SharePlatform.SHARE_FACEBOOK, R.drawable.share_common_facebook);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_style9_friend);
        iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
        iconResMap.put(SharePlatform.SHARE_FONT, R.drawable.share_style9_font);
        iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.share_style9_collection);
        iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.share_8_night);
        iconResMap.put(SharePlatform.SHARE_COPYLINK, R.drawable.share_style9_link);
        iconResMap.put(SharePlatform.SHARE_NEW_REPORT, R.drawable.share_style9_report);
        iconResMap.put(SharePlatform.SHARE_BRIGHTNESS, R.drawable.share_bright);
        iconResMap.put(SharePlatform.SHARE_ID_CARD, R.drawable.share_id_card);
        iconResMap.put(SharePlatform.SHARE_VOICE, R.drawable.share_style9_voice);
    }

    @Override
    protected ArrayList<IShare> getSharePlats() {
        // Drops message, email, picture, poster and screenshot targets from ShareUtils' list; a
        // null or empty list yields an empty result.
        ArrayList<IShare> shareList = ShareUtils.getSharePlats(mActivity);
        ArrayList<IShare> result = new ArrayList<>();
        if (shareList != null && shareList.size() > 0) {
            for (IShare iShare : shareList) {
                if (!TextUtils.equals(iShare.getPlatSign(), SharePlatform.SHARE_MESSAGE) && !TextUtils.equals(iShare.getPlatSign(), SharePlatform.SHARE_EMAIL)
                        && !TextUtils.equals(iShare.getPlatSign(), SharePlatform.SHARE_PICTURE) && !TextUtils.equals(iShare.getPlatSign(), SharePlatform.SHARE_POSTER) && !TextUtils.equals(iShare.getPlatSign(), SharePlatform.SHARE_SCREENSHOT)) {
                    result.add(iShare);
                }
            }
        }
        return result;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Ensures a bundle exists and marks the share as image-only, with the WeChat share sent as
        // a bitmap.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("wx_share_is_bitmap", "1");
        bundle.putBoolean("only_image", true);
    }

    @Override
    protected void initIconSize() {
        // Four items per row within the screen width less 50 on each side, through toDip. With
        // WIDTH 1080 and toDip giving 150 and 45, itemWidth is 780 / 4 = 195 and iconWidth is 195
        // - 90 = 105.
        int iWidth = Variable.WIDTH - ShareCommonUtil.toDip(50f) * 2;
        itemPadding = ShareCommonUtil.toDip(15f);
        itemWidth = iWidth / 4;
        iconWidth = itemWidth - itemPadding * 2;
        itemTopPadding = ShareCommonUtil.toDip(15f);
        fontSize = 12;
        fontTextColor = ContextCompat.getColor(mActivity, R.color.pic_share_menu_text);
    }

    private void nextAction() {
        // Both the cover path and the QR path call this; under the lock only a call that finds
        // both flags set starts generation, so whichever finishes last triggers it.
        synchronized (this) {
            if (isLoaded && isEncode) {
                // The millisecond timestamp gives each generated PNG its own file name in the
                // picture save directory.
                String filePath = Util.getPicSavePath() + System.currentTimeMillis() + ".png";
                GeneratePictureManager.getInstance().setSavePath(filePath).generate(contentLayout, new GeneratePictureManager.OnGenerateListener() {
                    @Override
                    public void onGenerateFinished(Throwable err, Bitmap bmp, String path) {
                        DialogUtil.dismissProgress();
                        if (err == null && bmp != null) {
                            if (bundle != null) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // PNG is lossless, so quality 100 has no effect; the bytes and the
                                // saved path are stored in the bundle for the share actions that
                                // read it.
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                byte[] datas = baos.toByteArray();
                                bundle.putByteArray("bitmap", datas);
                                bundle.putString("pic_path", path);
                            }
                            ivPicCard.setImageBitmap(bmp);
                        } else {
                            // Without a generated picture there is nothing to share, so the screen
                            // closes after the toast.
                            ToastUtil.showToast(mActivity, getString(R.string.picture_generate_fail));
                           finish();
                        }
                    }
                }, false);
            }
        }
    }

    private void setDataToView(View mView, Bundle data) {
        TextView titleText = mView.findViewById(R.id.pic_share_title);
        ImageView qrCodeImg = mView.findViewById(R.id.pic_share_qrcode);
        ImageView logoview = mView.findViewById(R.id.pic_share_logo);
        ThemeUtil.setImageResource(logoview, R.drawable.app_logo);
        titleText.setText(data.getString("title"));
        TextView tv_app_name = mView.findViewById(R.id.tv_app_name);
        TextView tv_pic_share_subtitle = mView.findViewById(R.id.tv_pic_share_subtitle);
        TextView txt_qr_code_tip = mView.findViewById(R.id.txt_qr_code_tip);
        TextView txt_know_more = mView.findViewById(R.id.txt_know_more);
        TextView subTitle = mView.findViewById(R.id.pic_share_sub_title);

        // Fonts are applied to views looked up by id in whichever layout was inflated; the
        // sub-title view styled here has the same id as the one filled on the text-only branch.
        Util.setText(tv_app_name, Variable.APP_NAME);
        ThemeUtil.setTextFont(this, titleText);
        ThemeUtil.setTextFont(this, tv_app_name);
        ThemeUtil.setTextFont(this, tv_pic_share_subtitle);
        ThemeUtil.setTextFont(this, txt_qr_code_tip);
        ThemeUtil.setTextFont(this, txt_know_more);
        ThemeUtil.setTextFont(this, subTitle);

        // pic_url may already hold the poster URL copied in initView, and it also chose the
        // layout, so the cover view is looked up only when an image exists.
        String imgUrl = data.getString("pic_url");
        if (!TextUtils.isEmpty(imgUrl)) {
            ivIndexPic = mView.findViewById(R.id.pic_share_indexpic);
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoaderUtil.loadingImg(mActivity, imgUrl, new LoadingImageListener() {
                            @Override
                            public <T> void onResourceReady(T t) {
                                // The resource type follows the URL suffix: a URL ending in gif is
                                // handled as a GifDrawable, any other as a Bitmap.
                                if (imgUrl.endsWith("gif")) {
                                    GifDrawable gifDrawable = ((GifDrawable) t);
                                    ivIndexPic.setImageDrawable(gifDrawable);
                                } else {
                                    Bitmap bitmap = ((Bitmap) t);
                                    ivIndexPic.setImageBitmap(bitmap);
                                }
                                isLoaded = true;
                                nextAction();
                            }

                            @Override
                            public void onLoadFailed() {
                                // A failed load falls back to the default cover and still marks
                                // the step done, so generation is not held up.
                                ThemeUtil.setImageResource(ivIndexPic, R.drawable.share_pic_cover_default);
                                isLoaded = true;
                                nextAction();
                            }
                        });
            } else {
                isLoaded = true;
                nextAction();
            }
        } else {
            // Text-only layout: the sub_title text takes the place of the cover, and no image load
            // is needed.
            Util.setText((TextView) mView.findViewById(R.id.pic_share_sub_title), data.getString("sub_title"));
            isLoaded = true;
            nextAction();
        }
        String contentUrl = data.getString("content_url");
        if (!TextUtils.isEmpty(contentUrl)) {
            // Encoded synchronously at the dp size in pixels; if encoding returns null the QR view
            // keeps its layout content, but the step still counts as done.
            Bitmap qrCodeBitmap = QRCodeEncoder.syncEncodeQRCode(contentUrl, Util.dip2px(QRCODE_IMG_WIDTH));
            if (qrCodeBitmap != null) {
                qrCodeImg.setImageBitmap(qrCodeBitmap);
            }
            isEncode = true;
            nextAction();
        } else {
            isEncode = true;
            nextAction();
        }
    }

    @Override
    protected int getResLayoutId() {
        // Activity layout that holds the share_pic_card and iv_back views looked up in initView.
        return R.layout.share_picture_layout2;
    }

    @Override
    protected void initFuncPlats() {
    }

}
