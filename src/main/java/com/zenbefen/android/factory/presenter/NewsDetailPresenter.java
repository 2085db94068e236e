/*
 * Fetches and parses a news detail screen's data and hands the results to view callbacks. Detail
 * and photo story requests go through DataRequestUtil, are checked with ValidateHelper, take the
 * first object when the answer is an array, and become beans through DetailJsonUtil. The
 * constructor decides which view exists, so detail methods need the INewsDetailView one and photo
 * methods the IPhotosDetailView one, the other view being null. Comment count and list answers go
 * to an optional INewsDetailComment, which has to be set before they arrive or they are dropped.
 */
package com.zenbefen.android.factory.presenter;

import android.content.Context;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.INewsDetailComment;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.factory.views.IPhotosDetailView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The requests of a news detail screen: the detail, its comment count and its comments. */
public class NewsDetailPresenter {
    private final Context mContext;
    private final INewsDetailView mView;
    private final IPhotosDetailView mPhotosView;
    /**
     * Not final and may stay null; the comment callbacks check it each time, so setting it later
     * only affects answers that arrive afterwards.
     */
    private INewsDetailComment mComment;

    public NewsDetailPresenter(Context context, INewsDetailView view) {
        this.mContext = context;
        this.mView = view;
        this.mPhotosView = null;
    }

    /** For a photo story screen. */
    public NewsDetailPresenter(Context context, IPhotosDetailView view) {
        this.mContext = context;
        this.mView = null;
        this.mPhotosView = view;
    }

    public void setNewsDetailComment(INewsDetailComment comment) {
        this.mComment = comment;
    }

    /** The detail (an object, or an array whose first object counts); isEdit goes back to showSuccessPage. */
    public void getDetailData(String url, final boolean isEdit) {
        DataRequestUtil.getInstance(mContext).request(url, response -> {
            try {
                String text = response.trim();
                // Parsing comes before the validity check, so malformed text lands in the catch
                // and an invalid but parseable answer falls through; both end at showFailurePage.
                JSONObject json = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
                // The check gets the raw, untrimmed response, while parsing used the trimmed text.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    mView.showSuccessPage(json, DetailJsonUtil.getNewsDetailBean(json), isEdit);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mView.showFailurePage();
        }, error -> mView.showFailurePage());
    }

    public void getDetailData(String url) {
        getDetailData(url, false);
    }

    /** A news feed item's detail (the feed's answer: an object, or an array whose first object counts). */
    public void getNewsFeedsDetailData(String result) {
        try {
            JSONObject json = firstObject(result);
            // getNewsDetailBean and showSuccessPage run inside the try, so an exception from
            // either also shows the failure page.
            mView.showSuccessPage(json, DetailJsonUtil.getNewsDetailBean(json), false);
        } catch (Exception e) {
            mView.showFailurePage();
        }
    }

    /** A photo story's detail. */
    public void getPhotoDetailData(String url) {
        DataRequestUtil.getInstance(mContext).request(url, this::getNewsFeedsPhotoDetailData, error -> mPhotosView.showFailurePage());
    }

    /** A photo story from its detail answer (the request's or the news feed's); its pictures are "pics". */
    public void getNewsFeedsPhotoDetailData(String result) {
        PhotosBean bean;
        try {
            bean = getPhotosBean(firstObject(result));
        } catch (Exception e) {
            mPhotosView.showFailurePage();
            return;
        }
        // The success call sits outside the try, so only a parse failure leads to showFailurePage;
        // an exception thrown by the view itself propagates.
        mPhotosView.showSuccessPage(bean, false);
    }

    /** Stories related to a photo story (an array of details); none on a failure. */
    public void getPhotoRelateData(String url) {
        DataRequestUtil.getInstance(mContext).request(url, response -> {
            ArrayList<PhotosBean> list = new ArrayList<>();
            try {
                // No validity check here: the answer must be a JSON array. If one item fails, the
                // items read before it are still shown; a non-array answer shows an empty list.
                JSONArray array = new JSONArray(response.trim());
                for (int i = 0; i < array.length(); i++) {
                    list.add(getPhotosBean(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPhotosView.showRelateData(list);
        }, null);
    }

    /**
     * Checks validity on the trimmed text and throws when it fails, so callers handle invalid and
     * malformed answers alike in their catch.
     */
    private JSONObject firstObject(String result) throws Exception {
        String text = result.trim();
        if (!ValidateHelper.isHogeValidData(mContext, text)) {
            throw new IllegalArgumentException("no detail");
        }
        // For an empty array getJSONObject(0) throws as well.
        return text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
    }

    private static PhotosBean getPhotosBean(JSONObject json) {
        PhotosBean bean = DetailJsonUtil.getNewsDetailBean(json, new PhotosBean());
        JSONArray pics = json.optJSONArray("pics");
        // Without "pics" no pictures are added; each picture's url comes from getIndexPic of its
        // object.
        for (int i = 0; pics != null && i < pics.length(); i++) {
            ImageData img = new ImageData();
            img.setUrl(JsonUtil.getIndexPic(pics.optJSONObject(i)));
            bean.getImgs().add(img);
        }
        JSONObject site = json.optJSONObject("subscribe");
        if (site != null) {
            bean.setSubscribe_id(JsonUtil.parseJsonBykey(site, "id"));
            bean.setSubscribe_name(JsonUtil.parseJsonBykey(site, "name"));
            bean.setSubscribe_indexpic_url(JsonUtil.getIndexPic(site.optJSONObject("indexpic")));
            bean.setSubscribe_outlink(JsonUtil.parseJsonBykey(site, "outlink"));
            bean.setSubscribe_publish_time(JsonUtil.parseJsonBykey(site, "publish_time"));
            // A JSON null for is_subscribe stays null rather than going through parseJsonBykey.
            bean.setSubscribe_is_subscribe(site.isNull("is_subscribe") ? null : JsonUtil.parseJsonBykey(site, "is_subscribe"));
        }
        return bean;
    }

    /** The number of comments on the item ({"total": n}); nothing on a failure. */
    public void getCommentCount(String url, NewsDetailBean bean, String id) {
        // The url must already carry a query string, since content_id is joined with "&".
        DataRequestUtil.getInstance(mContext).request(url + "&content_id=" + id, response -> {
            try {
                // optInt gives 0 when "total" is missing or not a number.
                int total = new JSONObject(response.trim()).optInt("total");
                if (mComment != null) {
                    mComment.setCommentCount(total);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, null);
    }

    /** The comments of the item: an array of {avatar, nick_name, user_name, pub_time (seconds), content}. */
    public void getCommentListData(String url, NewsDetailBean bean, String id) {
        DataRequestUtil.getInstance(mContext).request(url, response -> {
            ArrayList<CommentBean> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(response.trim());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    CommentBean comment = new CommentBean();
                    comment.setAvatar(JsonUtil.parseJsonBykey(json, "avatar"));
                    comment.setNickName(JsonUtil.parseJsonBykey(json, "nick_name"));
                    comment.setUserName(JsonUtil.parseJsonBykey(json, "user_name"));
                    // pub_time is passed on as the text read, not converted.
                    comment.setPubTime(JsonUtil.parseJsonBykey(json, "pub_time"));
                    comment.setContent(JsonUtil.parseJsonBykey(json, "content"));
                    list.add(comment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mComment != null) {
                mComment.showCommentList(list);
            }
        }, null);
    }
}
