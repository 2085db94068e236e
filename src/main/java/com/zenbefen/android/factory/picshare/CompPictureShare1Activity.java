/*
 * Builds a shareable picture card with a QR code and offers it to a filtered set of share
 * platforms. initView inflates an off-screen card layout, and setDataToView fills it with title,
 * app name and logo, a cover image loaded through a callback, and a QR code encoded synchronously
 * from the content URL. The cover step and the QR step each set their own flag and call
 * nextAction, which passes the card to GeneratePictureManager only when both flags are set. On
 * success the generated bitmap is shown in ivPicCard and put into the shared bundle as PNG bytes
 * plus a file path; on failure the screen shows a toast and closes.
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
public class CompPictureShare1Activity extends CompShareBaseActivity {

    /**
     * Shows the finished picture once generation succeeds; the card itself is never attached to
     * the window.
     */
    private ImageView ivPicCard;

    private RoundedImageView ivIndexPic;
    /**
     * Card inflated with the decor view only for layout params, filled in setDataToView and handed
     * to the picture generator.
     */
    private View contentLayout;

    /**
     * Set once the cover image has loaded, has failed, or is not needed; together with isEncode it
     * gates nextAction.
     */
    private boolean isLoaded = false;
    private boolean isEncode = false;
    /**
     * QR side length in dp, converted with Util.dip2px before encoding.
     */
    private static final int QRCODE_IMG_WIDTH = 200;

    @Override
    protected void initView() {
        super.initView();
        ivPicCard = findViewById(R.id.share_pic_card);

        // Without arguments there is nothing to draw, so the screen shows an error toast and
        // closes; otherwise the non-cancelable progress dialog stays up until the generation
        // callback dismisses it.
        if(bundle != null){
            DialogUtil.showProgress(mActivity,getString(R.string.picture_generating),false);

            contentLayout = LayoutInflater.from(mActivity).inflate(R.layout.share_pic_content_card, (ViewGroup) getWindow().getDecorView(),false);
            setDataToView(contentLayout,bundle);
        }else {
            ToastUtil.showToast(mActivity,"参数错误！");
            finish();
        }
    }

    @Override
    protected void initIconResMap(){
        super.initIconResMap();
        iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
    }

    @Override
    protected void initFuncPlats() {
        // 不显示功能项
    }

    @Override
    protected ArrayList<IShare> getSharePlats(){
        // Starts from ShareUtils' platform list and drops the message, email, picture and
        // screenshot targets; a null or empty list gives an empty result.
        ArrayList<IShare> shareList = ShareUtils.getSharePlats(mActivity);
        ArrayList<IShare> result = new ArrayList<>();
        if(shareList != null && shareList.size() > 0){
            for (IShare iShare : shareList) {
                if (!TextUtils.equals(iShare.getPlatSign(), SharePlatform.SHARE_MESSAGE) && !TextUtils.equals(iShare.getPlatSign(), SharePlatform.SHARE_EMAIL)
                        && !TextUtils.equals(iShare.getPlatSign(), SharePlatform.SHARE_PICTURE) && !TextUtils.equals(iShare.getPlatSign(), SharePlatform.SHARE_SCREENSHOT)) {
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
        // Four items per row across the screen width less 50 on each side, all through toDip. For
        // example, if WIDTH is 1080 and toDip gives 150 for 50 and 45 for 15, iWidth is 780,
        // itemWidth is 195 and iconWidth is 195 - 90 = 105.
        int iWidth = Variable.WIDTH - ShareCommonUtil.toDip(50f) * 2;
        itemPadding = ShareCommonUtil.toDip(15f);
        itemWidth = iWidth / 4;
        iconWidth = itemWidth - itemPadding * 2;
        itemTopPadding = ShareCommonUtil.toDip(15f);
        fontSize = 12;
        fontTextColor = ContextCompat.getColor(mActivity,R.color.pic_share_menu_text);
    }

    private void nextAction(){
        // Called from both the cover path and the QR path; checking both flags under the lock
        // means whichever path finishes last starts generation, and earlier calls do nothing.
        synchronized (this) {
            if (isLoaded && isEncode){
                // A millisecond timestamp names the file, so each generation writes a new PNG in
                // the picture save directory.
                String filePath = Util.getPicSavePath() + System.currentTimeMillis() + ".png";
                GeneratePictureManager.getInstance().setSavePath(filePath).generate(contentLayout, new GeneratePictureManager.OnGenerateListener() {
                    @Override
                    public void onGenerateFinished(Throwable err, Bitmap bmp, String path) {
                        DialogUtil.dismissProgress();
                        if (err == null && bmp != null) {
                            if(bundle != null){
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality of 100 has no effect; the bytes
                                // and the saved path go into the bundle for the share actions that
                                // read it.
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                byte[] datas = baos.toByteArray();
                                bundle.putByteArray("bitmap", datas);
                                bundle.putString("pic_path",path);
                            }
                            ivPicCard.setImageBitmap(bmp);
                        }else{
                            ToastUtil.showToast(mActivity,getString(R.string.picture_generate_fail));
                            finish();
                        }
                    }
                },false);
            }
        }
    }

    private void setDataToView(View mView, Bundle data) {
        ivIndexPic = mView.findViewById(R.id.pic_share_indexpic);
        TextView titleText = mView.findViewById(R.id.pic_share_title);
        ImageView logoImage = mView.findViewById(R.id.pic_share_logo);
        TextView fromText = mView.findViewById(R.id.pic_share_from);
        ImageView qrCodeImg = mView.findViewById(R.id.pic_share_qrcode);

        ThemeUtil.setImageResource(logoImage,R.drawable.app_logo);
        fromText.setText(Variable.APP_NAME);

        titleText.setText(data.getString("title"));

        String url = "";
        // A non-empty card_url takes priority over pic_url as the cover source.
        if (!Util.isEmpty(data.getString("card_url"))) {
            url = data.getString("card_url");
        } else {
            url = data.getString("pic_url");
        }

        if (!TextUtils.isEmpty(url)) {
            final String imgUrl = url;

            ImageLoaderUtil.loadingImg(mActivity, imgUrl, new LoadingImageListener() {
                        @Override
                        public <T> void onResourceReady(T t) {
                            // The resource type is taken from the URL suffix: a URL ending in gif
                            // is handled as a GifDrawable, anything else as a Bitmap.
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
                            // A failed load still counts as loaded, with a default cover, so
                            // generation is not blocked.
                            ThemeUtil.setImageResource(ivIndexPic, R.drawable.share_pic_cover_default);
                            isLoaded = true;
                            nextAction();
                        }

                    }, Util.toDip(320f), Util.toDip(320f));

        } else {
            // No cover URL, so the cover view keeps its layout default and the image step is
            // complete at once.
            isLoaded = true;
            nextAction();
        }

        String contentUrl = data.getString("content_url");
        if (!TextUtils.isEmpty(contentUrl)) {
            // Encoding runs synchronously at the dp size converted to pixels; a null result leaves
            // the QR view as the layout defines it, but the step still counts as done so
            // generation can proceed.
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
        return R.layout.share_picture_layout;
    }

}
