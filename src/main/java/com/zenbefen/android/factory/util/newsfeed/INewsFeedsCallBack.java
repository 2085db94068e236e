/*
 * loadNewsDetails calls one of these with the raw answer text or the error text.
 */
package com.zenbefen.android.factory.util.newsfeed;

/** The answer of a news feed request. */
public interface INewsFeedsCallBack {
    void onResponseSuccess(String result);

    void onResponseError(String errorMsg);
}
