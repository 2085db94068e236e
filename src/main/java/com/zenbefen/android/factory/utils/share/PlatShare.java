/*
 * Sends the share bundle through one of three SDK paths, chosen by platSign: WeChat (friend or
 * timeline scene), Weibo, or otherwise the HGQQShare wrapper for QQ or QZone. Each path sets up
 * its SDK with the keys in ThirdPlatVariable before sending. Once the send is handed over, the
 * page closes through finishActivity. unavailable shows a toast naming the platform when the send
 * cannot go out.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.app.zunyi.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.lib.HGQQShare;

import java.util.Map;

/**
 * A platform of the share SDKs: WeChat friend / timeline, Weibo, QQ / QZone (ThirdPlatVariable's
 * keys). The share data: title, content, content_url, pic_url; an image share ("only_image",
 * WeChat "wx_share_is_bitmap") sends "bitmap" (PNG bytes) or the file "pic_path". A platform whose
 * app is missing or whose SDK is not in the build (QQ) says so; a share that went out closes the page.
 */
public class PlatShare extends IShare {
    /**
     * One of the SharePlatform signs. It picks the name, the icon key and the send path.
     */
    private final String platSign;

    public PlatShare(Activity mActivity, String platSign) {
        super(mActivity);
        this.platSign = platSign;
    }

    @Override
    public String getPlatSign() {
        return platSign;
    }

    @Override
    public String getName() {
        // Any sign not listed here, SHARE_QQZONE included, gets the QZone name.
        switch (platSign) {
            case SharePlatform.SHARE_WEIXINFRIEND:
                return getString(R.string.share_weixin_friend);
            case SharePlatform.SHARE_WEIXINTIMELINE:
                return getString(R.string.share_weixin_timeline);
            case SharePlatform.SHARE_SINA:
                return getString(R.string.share_sina);
            case SharePlatform.SHARE_QQ:
                return getString(R.string.share_qq);
            default:
                return getString(R.string.share_qqzone);
        }
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        // The map is keyed by platform sign, so each sign looks up its own icon id.
        return map.get(platSign);
    }

    @Override
    public void send(Bundle b) {
        // Both image sources are read up front. Wherever both are used, the bytes take precedence
        // over the file path.
        byte[] bitmap = b.getByteArray("bitmap");
        String picPath = b.getString("pic_path");
        if (SharePlatform.SHARE_WEIXINFRIEND.equals(platSign) || SharePlatform.SHARE_WEIXINTIMELINE.equals(platSign)) {
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, ThirdPlatVariable.WEIXIN_APP_ID, false);
            // The check runs before registering, so a device without WeChat gets the toast and the
            // page stays open.
            if (!api.isWXAppInstalled()) {
                unavailable();
                return;
            }
            // The app id must be registered with the API before sendReq.
            api.registerApp(ThirdPlatVariable.WEIXIN_APP_ID);
            WXMediaMessage message;
            // Only the exact string "1" selects an image share; any other value, or none, sends a
            // web page card with title, description and link.
            if (TextUtils.equals(b.getString("wx_share_is_bitmap"), "1")) {
                WXImageObject image = bitmap != null ? new WXImageObject(bitmap) : new WXImageObject();
                // When bytes are present the path stays null and the image comes from the bytes;
                // otherwise pic_path is used.
                image.imagePath = bitmap != null ? null : picPath;
                message = new WXMediaMessage(image);
            } else {
                WXWebpageObject page = new WXWebpageObject();
                page.webpageUrl = b.getString("content_url");
                message = new WXMediaMessage(page);
                message.title = b.getString("title");
                message.description = b.getString("content");
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time serves as the transaction id of this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            // Friend goes to a chat session; timeline is the only other sign that reaches this
            // branch.
            req.scene = SharePlatform.SHARE_WEIXINFRIEND.equals(platSign) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            // sendReq returns false when the request could not be handed to WeChat; the page then
            // stays open and the toast shows.
            if (api.sendReq(req)) {
                finishActivity();
            } else {
                unavailable();
            }
        } else if (SharePlatform.SHARE_SINA.equals(platSign)) {
            IWBAPI api = WBAPIFactory.createWBAPI(mActivity);
            // A device without Weibo gets the toast before any registration, and the page stays
            // open.
            if (!api.isWBAppInstalled()) {
                unavailable();
                return;
            }
            // AuthInfo takes the app key and the redirect URL; the scope is left empty.
            api.registerApp(mActivity, new AuthInfo(mActivity, ThirdPlatVariable.SINA_SUNSUMER_KEY, ThirdPlatVariable.SINA_REDIRECT_URL, ""));
            WeiboMultiMessage message = new WeiboMultiMessage();
            // only_image defaults to false, so a bundle without it sends text. That text is the
            // title and the link joined by a space: title "News" and no link give "News ".
            if (!b.getBoolean("only_image")) {
                message.textObject = new TextObject();
                message.textObject.text = b.getString("title", "") + " " + b.getString("content_url", "");
            }
            // An image is attached only when there are bytes or a non-empty path; with bytes, the
            // path is left null.
            if (bitmap != null || !TextUtils.isEmpty(picPath)) {
                message.imageObject = new ImageObject();
                message.imageObject.imageData = bitmap;
                message.imageObject.imagePath = bitmap != null ? null : picPath;
            }
            api.shareMessage(mActivity, message, true);
            // The page closes right after the message is handed to Weibo, whatever the outcome of
            // the share.
            finishActivity();
        } else {
            // Every sign other than the WeChat and Weibo ones lands here. init gives the shared
            // HGQQShare instance the QQ app id before each share.
            HGQQShare share = HGQQShare.getInstance();
            share.init(mActivity, ThirdPlatVariable.TENCENT_ZONE_APP_ID);
            HGQQShare.QQShareListener listener = new HGQQShare.QQShareListener() {
                @Override
                public void shareSuccess() {
                    finishActivity();
                }

                @Override
                public void shareFail(String des) {
                    // A failure leaves the page open and shows des inside the share_fail text.
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.share_fail, des));
                }
            };
            // Only SHARE_QQ goes to QQ; any other sign in this branch shares to QZone.
            if (SharePlatform.SHARE_QQ.equals(platSign)) {
                share.goShare(mActivity, b, listener);
            } else {
                share.shareToQZone(mActivity, b, listener);
            }
        }
    }

    /** Nothing signs in through the share page. */
    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {
    }

    private void unavailable() {
        // The platform name fills the share_not_installed text. The same toast also shows when
        // WeChat refuses the request.
        ToastUtil.showToast(mActivity, mActivity.getString(R.string.share_not_installed, getName()));
    }
}
