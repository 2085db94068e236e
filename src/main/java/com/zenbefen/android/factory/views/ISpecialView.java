/*
 * Callbacks of a special topic screen: its header data or an error, then pages of items, with the
 * first page and further pages reported through separate methods.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;

import java.util.List;

/** A special topic screen fed by SpecialPresenter. */
public interface ISpecialView {
    void specialDetailSuccess(SpecialSlideBean specialSlideBean);

    void specialDetailError();

    /** The first page of items (a refresh). */
    void specialContentSuccess(List<SpecialContent> list);

    /** A further page of items. */
    void specialMoreContentSuceess(List<SpecialContent> list);

    void specialContentError();
}
