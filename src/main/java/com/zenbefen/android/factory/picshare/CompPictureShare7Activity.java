/*
 * Shows a ready-made poster from "poster_img" in a full-window page with save, share and cancel
 * actions. When the poster loads it is shown and also written as a PNG to the picture save folder,
 * and the written path goes into the bundle under "pic_path". The share action forwards that path
 * to the share page. The save action downloads the original URL after storage permission to a file
 * named by the URL's md5, and skips the download when that file already exists. The page listens
 * for events between onCreate and onDestroy, and closes when the share page reports it has
 * finished.
 */
package com.zenbefen.android.factory.picshare;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.zenbefen.android.util.security.EncodeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

public class CompPictureShare7Activity extends BaseSimpleActivity {
    RoundedImageView share_pic;
    LinearLayout ll_save_view, ll_share_view;
    TextView tv_cancel;
    String poster_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_picture_layout_7);
        // Registration here is paired with the unregister in onDestroy.
        EventUtil.getInstance().register(this);
        setFullScreen();
        // Views and listeners are set up before the bundle check, so the fields are non-null even
        // on the finishing path.
        initView();
        initListener();
        if (null != bundle) {
            initDataAndView();
        } else {
            ToastUtil.showToast(mActivity, "参数错误！");
            finish();
        }
    }

    private void initListener() {
        ll_save_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                //保存海报图片
                if (!TextUtils.isEmpty(poster_img)) {
                    download(poster_img);
                }
            }
        });

        ll_share_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (!TextUtils.isEmpty(poster_img)) {
                    // A fresh bundle is built: of the launching bundle's keys only the saved
                    // poster's "pic_path" goes on to the share page.
                    String picPath = bundle.getString("pic_path");
                    bundle = new Bundle();
                    bundle.putString("pic_path", picPath);
                    bundle.putString("pic_url", poster_img);
                    bundle.putString("wx_share_is_bitmap", "1");
                    bundle.putBoolean("only_image", true);
                    bundle.putBoolean("showCopyLink", false);
                    bundle.putString("share_from_pic_style7", "1");
                    // The page's own sign is passed along with the rebuilt bundle.
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }
            }
        });

        tv_cancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                finish();
            }
        });
    }

    private void initDataAndView() {
        // An empty poster URL leaves the image blank, and both save and share then do nothing
        // because they check poster_img.
        poster_img = bundle.getString("poster_img");
        if (!TextUtils.isEmpty(poster_img)) {
            ImageLoaderUtil.loadingImg(this, poster_img, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    share_pic.setBackgroundColor(Color.TRANSPARENT);
                    // The cast assumes the loader delivers a Bitmap for this URL.
                    Bitmap bitmap = (Bitmap) resource;
                    share_pic.setImageBitmap(bitmap);
                    // The save starts as soon as the image arrives, and a load failure saves
                    // nothing.
                    saveBitmapToSD(bitmap);
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
    }

    private void saveBitmapToSD(Bitmap bitmap) {
        String picName;
        try {
            picName = poster_img.substring(poster_img.lastIndexOf("/") + 1, poster_img.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
            picName = String.valueOf(System.currentTimeMillis());
        }

        // The extension is always .png, whatever the source format.
        String detailPath = Util.getPicSavePath() + picName + ".png";
        BitmapCompressUtil.saveBitmapToSD(detailPath, bitmap, new BitmapCompressUtil.ISaveImageListener() {
            @Override
            public void success(String path) {
                // This writes into whichever bundle the field holds when the save finishes.
                bundle.putString("pic_path", path);
            }

            @Override
            public void failed() {
            }
        });
    }

    private void initView() {
        share_pic = (RoundedImageView) findViewById(R.id.share_pic);
        ll_save_view = (LinearLayout) findViewById(R.id.ll_save_view);
        ll_share_view = (LinearLayout) findViewById(R.id.ll_share_view);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretches the window to match the parent in both directions.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Closes this page once an event with sign "share_action_page_finished" arrives.
        if (EventUtil.isEvent(event, "sign", "share_action_page_finished")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    private void download(final String picUrl) {
        // The download runs only after storage permission is granted, and denial does nothing.
        requestPermission(REQUEST_PERMISSION_STORAGE, PermissionUtil.getStoragePermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                try {
                    if (!TextUtils.isEmpty(picUrl)) {
                        final String path = Util.getPicSavePath();
                        File fPath = new File(path);
                        // Creates the save folder if it does not exist yet.
                        if (!fPath.exists())
                            fPath.mkdirs();
                        // The text after the last "." is kept when isPicture accepts it, otherwise
                        // "jpeg" is used. So "b.PNG" keeps "PNG" and "b.webp" becomes "jpeg".
                        String tag = CompPictureShare7Activity.isPicture(picUrl.substring(picUrl.lastIndexOf(".") + 1)) ? picUrl.substring(picUrl.lastIndexOf(".") + 1) : "jpeg";
                        // The md5 of the URL makes the same poster map to the same file. An
                        // existing file reports success and refreshes the gallery without
                        // downloading again.
                        final String finlename = EncodeUtils.md5(picUrl) + "." + tag;
                        if (new File(path + finlename).exists()) {
                            showToast(Util.getString(R.string.download_sava_success), 102);
                            Util.updateGallery(mContext, path + finlename);
                        } else {
                            DataRequestUtil.getInstance(mContext).downLoad(picUrl, path, finlename,
                                    new HGLNet.FileResponseListener() {
                                        @Override
                                        public void successResponse(File file) {
                                            showToast(Util.getString(R.string.download_sava_success), 102);
                                            Util.updateGallery(mContext, path + finlename);
                                        }
                                    }, new HGLNet.ErrorResponseListener() {
                                        @Override
                                        public void errorResponse(String error) {
                                            showToast(Util.getString(R.string.download_fail), 101);
                                        }
                                    }, null);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this block, such as a failed substring, reports a download
                    // failure.
                    e.printStackTrace();
                    showToast(Util.getString(R.string.download_fail), 101);
                }

            }

            @Override
            public void permissionsDenied() {

            }
        });
    }

    /**
     * Request code passed to requestPermission for the storage request.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 7;

    /**
     * Returns true only for a non-empty extension that matches the list ignoring case. Null or
     * empty input returns false.
     */
    public static boolean isPicture(String extension) {
        String[] picTypes = {"bmp", "dib", "gif", "jfif", "jpe", "jpeg", "jpg", "png", "tif", "tiff", "ico"};
        for (int i = 0; i < picTypes.length; i++) {
            if (!TextUtils.isEmpty(extension) && picTypes[i].equals(extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
