/*
 * Callbacks of a detail page: the page loaded or failed, the result of each image load with its
 * path or an error message, html to show, and the list of all images.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.NewsDetailBean;

import java.util.List;

import org.json.JSONObject;

/** A detail screen fed by NewsDetailPresenter. */
public interface INewsDetailView {
    /** The detail answer (its JSON object) and its bean; isEdit as given to the request. */
    void showSuccessPage(JSONObject paramsResult, NewsDetailBean result, boolean isEdit);

    void showFailurePage();

    void loadimgSuccess(String paramString, String path);

    void loadimgFailed(String paramString, String message);

    void loadWebData(String data);

    void showAllImg(List<String> paramList);
}
