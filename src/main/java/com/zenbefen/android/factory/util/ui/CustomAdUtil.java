/*
 * Fetches an advertising configuration as JSON from a URL, caches the raw response in the local
 * database keyed by that URL, and turns the section for one ad type into a CustomAdBean that is
 * handed to a DoNextListener. The showPopupAd overloads present a popup ad as a full-window Dialog
 * that cannot be cancelled. One path inflates a built-in layout and shows the dialog only after
 * its image loads. The other takes an AdPopupViewBase, chosen by a style string, and shows it at
 * once. The static getAdSuccess flag is shared across calls and decides whether the cached copy
 * may be reused.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.popupview.AdPopupViewBase;
import com.zenbefen.android.factory.views.popupview.AdPopupViewClasscis;
import com.zenbefen.android.factory.views.popupview.AdPopupViewCountDown;
import com.zenbefen.android.factory.views.popupview.listener.OnAdPopupClickListener;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义广告位使用工具类
 *
 */
public class CustomAdUtil {

    /**
     * Set to true only after a network response passes validation. Until then getAdBean ignores
     * any cached row, so the first call in each process always goes to the network, even if the
     * database already holds data for the URL.
     */
    public static boolean getAdSuccess;
    /**
     * Type codes that parseAdBean maps to the top-level JSON keys launch, popup, float and plus.
     */
    public static final int TYPE_LAUNCH = 1;//开屏广告
    public static final int TYPE_POPUP = 2;//弹窗广告
    public static final int TYPE_FLOAT = 3;//漂浮广告
    public static final int TYPE_PLUS = 4;//加场广告

    /**
     *
     * @param url
     * @param adType 广告类型
     * @param doNextListener
     */
    public static void getAdBean(final String url, final int adType, final DoNextListener doNextListener) {
        // The row is looked up by the request URL, the same key that successResponse saves under.
        DBDetailBean bean = (DBDetailBean) Util.find(Util.getFinalDb(), DBDetailBean.class, url);
        // Cached path: parse the stored JSON and answer synchronously, without a request.
        if (bean != null && getAdSuccess) {
            if (doNextListener != null) {
                CustomAdBean customAdBean = parseAdBean(bean.getData(), adType);
                doNextListener.doNext(customAdBean);
            }
            return;
        }

        // Otherwise request asynchronously. The listener is called later from the success
        // callback, and not at all when the response fails validation, because no failure listener
        // is given here.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseStr) {
                if (!ValidateHelper.isValidData(BaseApplication.getInstance(), responseStr)) {
                    return;
                }
                // Stores the raw response under the URL so later calls can take the cached path
                // above.
                Util.save(Util.getFinalDb(), DBDetailBean.class, responseStr, url);
                getAdSuccess = true;
                if (doNextListener != null) {
                    doNextListener.doNext(parseAdBean(responseStr, adType));
                }

            }
        }, null);
    }

    /**
     * Always returns a non-null bean. An unknown adType, a missing section or unparseable JSON all
     * leave its fields unset. For example, adType 2 reads dataJson.popup, and its title, link,
     * mtype, material and param.time fill the bean.
     */
    private static CustomAdBean parseAdBean(String responseStr, int adType) {
        CustomAdBean adBean = new CustomAdBean();
        JSONObject itemJson = null;
        try {
            JSONObject dataJson = new JSONObject(responseStr);
            switch (adType) {
                case TYPE_LAUNCH:
                    itemJson = dataJson.optJSONObject("launch");
                    break;
                case TYPE_POPUP:
                    itemJson = dataJson.optJSONObject("popup");
                    break;
                case TYPE_FLOAT:
                    itemJson = dataJson.optJSONObject("float");
                    break;
                case TYPE_PLUS:
                    itemJson = dataJson.optJSONObject("plus");
                    break;
                default:
                    break;
            }

            if (itemJson != null) {
                adBean.setAd_title(JsonUtil.parseJsonBykey(itemJson, "title"));
                adBean.setAd_outlink(JsonUtil.parseJsonBykey(itemJson, "link"));
                adBean.setMtype(JsonUtil.parseJsonBykey(itemJson, "mtype"));
                // optJSONObject gives null when material is absent or not an object, and that null
                // is what reaches JsonUtil.getIndexPic.
                adBean.setAd_material(JsonUtil.getIndexPic(itemJson.optJSONObject("material")));

                JSONObject js = itemJson.optJSONObject("param");
                // The countdown length is set only when a param object exists; otherwise the bean
                // keeps its default.
                if (js != null) {
                    adBean.setCountdownDuration(JsonUtil.parseIntJsonBykey(js, "time"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adBean;
    }

    /**
     * 显示弹窗广告
     */
    public static void showPopupAd(Activity context, String ad_popup_style, String imgUrl, String link, int countdownDuration, OnClickEffectiveListener onClickEffectiveListener) {
        // Style "1" and any unrecognised style give the classic view, while "2" gives a countdown
        // view built with countdownDuration. The view is then shown by the AdPopupViewBase
        // overload.
        AdPopupViewBase baseView = null;
        switch (ad_popup_style) {
            case "1":
                baseView = new AdPopupViewClasscis(context);
                break;
            case "2":
                baseView = new AdPopupViewCountDown(context, countdownDuration);
                break;
            default:
                baseView = new AdPopupViewClasscis(context);
                break;
        }

        showPopupAd(context, baseView, imgUrl, link, onClickEffectiveListener);

    }

    /**
     * 显示弹窗广告
     */
    public static void showPopupAd(Activity context, String ad_popup_style, String imgUrl, String link, OnClickEffectiveListener onClickEffectiveListener) {
        // Same style mapping as the overload above, but the countdown view is built without a
        // duration argument.
        AdPopupViewBase baseView = null;
        switch (ad_popup_style) {
            case "1":
                baseView = new AdPopupViewClasscis(context);
                break;
            case "2":
                baseView = new AdPopupViewCountDown(context);
                break;
            default:
                baseView = new AdPopupViewClasscis(context);
                break;
        }

        showPopupAd(context, baseView, imgUrl, link, onClickEffectiveListener);

    }

    /**
     * 显示弹窗广告
     *
     * @param context
     * @param imgUrl
     * @param link
     */
    public static void showPopupAd(Activity context, String imgUrl, String link) {
        // Delegates with no extra click listener.
        showPopupAd(context, imgUrl, link, null);
    }

    /**
     * 显示弹窗广告
     *
     * @param context
     * @param imgUrl
     * @param link
     */
    public static void showPopupAd(Activity context, String imgUrl, String link, final OnClickEffectiveListener onClickEffectiveListener) {
        // A finishing Activity can no longer host a dialog, so nothing is built.
        if (context == null || context.isFinishing()) {
            return;
        }

        Dialog mCusDialog;
        View view = LayoutInflater.from(context).inflate(R.layout.ad_popup_layout, null);
        final ImageView mAdImg = (ImageView) view.findViewById(R.id.ad_img);
        final ImageView closeImg = (ImageView) view.findViewById(R.id.ad_close);
        mCusDialog = new Dialog(context);
        mCusDialog.setContentView(view);
        // Neither an outside touch nor the back key closes the ad. Only the close image or a tap
        // on the ad removes it.
        mCusDialog.setCanceledOnTouchOutside(false);
        mCusDialog.setCancelable(false);
        Window window = mCusDialog.getWindow();
        window.setWindowAnimations(R.style.DialogSignInCenterAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        // A transparent background and zero decor padding, together with the window sized to
        // Variable.WIDTH by Variable.HEIGHT below, let the layout fill the whole window.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = Variable.WIDTH;
        wl.height = Variable.HEIGHT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);

        // The image is requested at Variable.WIDTH minus Util.toDip(20). The dialog is shown only
        // inside onResourceReady, so if loading fails the ad never appears.
        ImageLoaderUtil.loadingImg(context, Util.getImageUrlByWidthHeight(imgUrl, Variable.WIDTH - Util.toDip(20)), new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                Bitmap bitmap = ((Bitmap) resource);
                // Bitmaps taller than wide are fitted to a fixed height and scaled in width. For
                // example, if Variable.HEIGHT minus Util.toDip(152) is 1200 and the bitmap is
                // 600×1000, the ratio is 1.2 and the view becomes 720×1200.
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    float ratio = Variable.HEIGHT - Util.toDip(152);
                    ratio = ratio * 1 / bitmap.getHeight();
                    int width = bitmap.getWidth();
                    mAdImg.getLayoutParams().width = (int) (width * ratio);
                    mAdImg.getLayoutParams().height = Variable.HEIGHT - Util.toDip(152);
                } else {
                    // Square and wide bitmaps are fitted to a fixed width. For example, if
                    // Variable.WIDTH minus Util.toDip(70) is 1000 and the bitmap is 800×400, the
                    // ratio is 1.25 and the view becomes 1000×500.
                    float ratio = Variable.WIDTH - Util.toDip(70);
                    ratio = ratio * 1 / bitmap.getWidth();
                    int height = bitmap.getHeight();
                    mAdImg.getLayoutParams().width = Variable.WIDTH - Util.toDip(70);
                    mAdImg.getLayoutParams().height = (int) (height * ratio);
                }
                mAdImg.setImageBitmap(bitmap);
                mCusDialog.show();
            }

            @Override
            public void onLoadFailed() {

            }
        });

        mAdImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Dismisses before navigating to link, then notifies the caller with the image
                // view.
                mCusDialog.dismiss();
                Go2Util.goTo(context, null, link, "", null);

                if (onClickEffectiveListener != null) {
                    onClickEffectiveListener.onClickEffective(mAdImg);
                }
            }
        });
        closeImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Closing only cancels the dialog; no navigation or caller callback happens.
                mCusDialog.cancel();
            }
        });
    }

    public static void showPopupAd(Activity context, AdPopupViewBase customView, String imgUrl, String link, OnClickEffectiveListener onClickEffectiveListener) {
        // A finishing Activity, a null view or an empty image URL each make this a silent no-op.
        if (context == null || context.isFinishing()) {
            return;
        }
        if (null == customView) {
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        final Dialog mCusDialog = new Dialog(context);
        // The view receives its URL, link and listener before renderImage is called. The dialog is
        // then shown immediately rather than waiting for the image.
        customView.setImgUrl(imgUrl);
        customView.setOutlink(link);
        customView.setOnAdPopupClickListener(new OnAdPopupClickListener() {
            @Override
            public void open(String outlink, View v) {
                // Navigation uses the link argument of this method. The caller is then told of the
                // click with the view that reported it.
                mCusDialog.dismiss();
                Go2Util.goTo(context, null, link, "", null);
                if (onClickEffectiveListener != null) {
                    onClickEffectiveListener.onClickEffective(v);
                }

            }

            @Override
            public void close() {
                // Closing cancels without navigating.
                mCusDialog.cancel();
            }
        });
        customView.renderImage(imgUrl);
        mCusDialog.setContentView(customView);
        mCusDialog.setCanceledOnTouchOutside(false);
        mCusDialog.setCancelable(false);
        Window window = mCusDialog.getWindow();
        window.setWindowAnimations(R.style.DialogSignInCenterAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wl = window.getAttributes();
        // Same full-window sizing as the built-in layout overload.
        wl.width = Variable.WIDTH;
        wl.height = Variable.HEIGHT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);

        mCusDialog.show();

    }
}
