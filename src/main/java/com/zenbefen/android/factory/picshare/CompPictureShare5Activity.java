/*
 * Builds a share card off screen and turns it into a picture to share. The card layout is inflated
 * without being attached to the window, and its cover, title, source line and QR code are filled
 * from the bundle. The cover loads asynchronously and the QR code is built synchronously, and each
 * step sets its own flag. The call that finds both flags set renders the card to a PNG file. It
 * then shows that image as the preview and stores its bytes and path in the bundle for the share
 * platforms this page lists.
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
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class CompPictureShare5Activity extends CompShareBaseActivity {

    private View contentLayout;

    private ImageView ivPicCard, ivBack;

    /**
     * Readiness flags for the cover step and the QR step. nextAction does nothing until both are
     * true.
     */
    private boolean isLoaded = false;
    private boolean isEncode = false;

    /**
     * Pixel size requested from the image loader for the cover, converted from dp once when the
     * activity is created.
     */
    private int imageWidth = Util.dip2px(300);
    private int imageHeight = Util.dip2px(175);

    /**
     * Read from "share_is_auto_height" and defaults to true when the key is absent.
     */
    private boolean mShareIsAutoHeight;

    @Override
    protected void initView() {
        super.initView();
        SystemBarTintUtil.fullScreen(this);
        ivPicCard = findViewById(R.id.iv_share_pic_5_preview);
        ivBack = findViewById(R.id.iv_share_pic_5_actionbar_back);
        // With no bundle the page shows a parameter-error toast and finishes, but the back
        // listener is still attached below. The progress dialog is not cancelable and is dismissed
        // only in the generation callback.
        if (null != bundle) {
            DialogUtil.showProgress(mActivity, getString(R.string.picture_generating), false);
            mShareIsAutoHeight = bundle.getBoolean("share_is_auto_height", true);
            // The decor view is passed only so the root gets layout params. Because attachToRoot
            // is false the card is never displayed, only rendered to a bitmap.
            contentLayout = LayoutInflater.from(mActivity).inflate(R.layout.share_pic_content_card_5, (ViewGroup) getWindow().getDecorView(), false);
            setDataToView(contentLayout, bundle);
        } else {
            ToastUtil.showToast(mActivity, "参数错误！");
            finish();
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.share_picture_layout_5;
    }

    @Override
    protected ArrayList<IShare> getSharePlats() {
        // Keeps every platform except message, email, picture and screenshot. A null or empty
        // source list gives an empty list, not null.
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
            // A bundle is created when absent so the two image-only flags below can always be set.
            bundle = new Bundle();
        }
        bundle.putString("wx_share_is_bitmap", "1");
        bundle.putBoolean("only_image", true);
    }

    @Override
    protected void initIconSize() {
        // Four items share the screen width minus 50dp on each side. For example, WIDTH 1080 with
        // toDip(50)=150 and toDip(15)=45 gives width 780, itemWidth 195 and iconWidth 195-90=105.
        int showIconCount = 4;
        int width = Variable.WIDTH - ShareCommonUtil.toDip(50) * 2;
        itemPadding = ShareCommonUtil.toDip(15);
        itemWidth = width / showIconCount;
        iconWidth = itemWidth - itemPadding * 2;
        itemTopPadding = ShareCommonUtil.toDip(15);
        fontSize = 12;
        fontTextColor = ContextCompat.getColor(mActivity, R.color.pic_share_menu_text);
    }

    private void nextAction() {
        // Both the cover callback and the QR step call this, so the flag check and the start of
        // generation run under the activity's lock.
        synchronized (this) {
            if (isLoaded && isEncode) {
                // The file name is the current millisecond time, so each generation writes a new
                // file.
                String savePath = Util.getPicSavePath() + System.currentTimeMillis() + ".png";
                GeneratePictureManager.getInstance().setSavePath(savePath).generate(contentLayout, new GeneratePictureManager.OnGenerateListener() {
                    @Override
                    public void onGenerateFinished(Throwable throwable, Bitmap bitmap, String picUrl) {
                        DialogUtil.dismissProgress();
                        // A throwable or a null bitmap counts as failure: the page shows a toast
                        // and closes without sharing.
                        if (throwable != null || bitmap == null) {
                            ToastUtil.showToast(mActivity, getString(R.string.picture_generate_fail));
                            finish();
                            return;
                        }
                        if (null != bundle) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The rendered card is stored as PNG bytes under "bitmap", and the
                            // saved file path goes under "pic_path".
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] data = baos.toByteArray();
                            bundle.putByteArray("bitmap", data);
                            bundle.putString("pic_path", picUrl);
                        }
                        ivPicCard.setImageBitmap(bitmap);
                    }
                }, false);
            }
        }
    }

    private void setDataToView(View contentView, Bundle bundle) {
        ImageView ivTopLogo = contentView.findViewById(R.id.iv_pic_share_5_top_logo);
        ImageView ivCover = contentView.findViewById(R.id.iv_pic_share_5_indexpic);
        TextView tvContent = contentView.findViewById(R.id.tv_pic_share_5_content);
        ImageView ivLogo = contentView.findViewById(R.id.iv_pic_share_5_logo);
        TextView tvSource = contentView.findViewById(R.id.tv_pic_share_5_tip2);
        ImageView ivCode = contentView.findViewById(R.id.iv_pic_share_5_qrcode);
        ThemeUtil.setImageResource(ivTopLogo,R.drawable.pic_share_5_top_logo);

        String imgUrl = bundle.getString("pic_url");
        // A missing or empty "pic_url" skips loading and marks the cover step done at once.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoaderUtil.loadingImg(mActivity, imgUrl, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    // A URL ending in "gif" is expected to deliver a GifDrawable, and any other
                    // URL a Bitmap. The cast depends on this.
                    if (imgUrl.endsWith("gif")) {
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        ivCover.setImageDrawable(gifDrawable);
                    }else{
                        Bitmap bitmap = (Bitmap) resource;
                        ivCover.setImageBitmap(bitmap);
                    }
                    isLoaded = true;
                    nextAction();
                }

                @Override
                public void onLoadFailed() {
                    // A failed load still completes the step, with a default cover, so the card is
                    // generated anyway.
                    ThemeUtil.setImageResource(ivCover, R.drawable.share_pic_cover_default);
                    isLoaded = true;
                    nextAction();
                }
            }, imageWidth, imageHeight);
        } else {
            isLoaded = true;
            nextAction();
        }
        Util.setText(tvContent, bundle.getString("title"));
        ThemeUtil.setImageResource(ivLogo, R.drawable.app_logo);
        Util.setText(tvSource, "分享自 " + AppUtils.getAppName() + "客户端");
        String qrcodeContent = bundle.getString("qrcode_content");
        if (!TextUtils.isEmpty(qrcodeContent)) {
            // The QR code is encoded synchronously at 50dp. A null result leaves the view
            // unchanged, and both branches set isEncode so empty content does not block
            // generation.
            Bitmap qrBitmap = QRCodeEncoder.syncEncodeQRCode(qrcodeContent, Util.dip2px(QRCODE_IMG_WIDTH));
            if (null != qrBitmap) {
                ivCode.setImageBitmap(qrBitmap);
            }
            isEncode = true;
            nextAction();
        } else {
            isEncode = true;
            nextAction();
        }
    }

    /**
     * Side length in dp, converted with dip2px before encoding.
     */
    private static final int QRCODE_IMG_WIDTH = 50;
}
