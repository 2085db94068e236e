/*
 * Callbacks of a photo story page: the story or a failure, followed by the related stories.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.PhotosBean;

import java.util.ArrayList;

/** A photo story screen fed by NewsDetailPresenter. */
public interface IPhotosDetailView {
    /** The story; isCache: shown from the device's cache. */
    void showSuccessPage(PhotosBean photosBean, boolean isCache);

    void showFailurePage();

    /** Stories related to this one. */
    void showRelateData(ArrayList<PhotosBean> list);
}
