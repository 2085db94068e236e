/*
 * Loads a special topic for an ISpecialView through DataRequestUtil, building each URL from the
 * api_data configuration map. On the detail path, showDetail parses and shows the response, and
 * the raw response is saved in the FinalDb cache under its URL only when it was shown. On a
 * network error the cached copy is replayed. The content path parses the column list and sends it
 * to the first-page or further-page callback according to type. Results reach the view only
 * through its callbacks.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Map;

/**
 * The requests of a special topic: its detail (api "special_detail", kept in the detail cache and
 * shown from there when the request fails) and its column items (api "special_content").
 */
public class SpecialPresenter {
    private final ISpecialView view;
    private final FinalDb fdb;
    private final DataRequestUtil dataRequestUtil;
    private final Context context;
    private final Map<String, String> api_data;

    public SpecialPresenter(ISpecialView view, FinalDb fdb, DataRequestUtil dataRequestUtil, Context context, Map<String, String> api_data) {
        this.view = view;
        this.fdb = fdb;
        this.dataRequestUtil = dataRequestUtil;
        this.context = context;
        this.api_data = api_data;
    }

    public void getSpecialDetail(String id) {
        // The full URL is also the cache key, so the same id always maps to the same cached row.
        final String url = ConfigureUtils.getUrl(api_data, "special_detail") + "&id=" + id;
        dataRequestUtil.request(url, response -> {
            // Saving only after a successful show keeps unparseable responses out of the cache, so
            // the error path never replays data that already failed.
            if (showDetail(response)) {
                Util.save(fdb, DBDetailBean.class, response, url);
            } else {
                view.specialDetailError();
            }
        }, error -> {
            // A cache miss and a cached body that no longer validates both end in the error
            // callback.
            DBDetailBean cache = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
            if (cache == null || !showDetail(cache.getData())) {
                view.specialDetailError();
            }
        });
    }

    /**
     * Returns true only after the view got the parsed bean. Invalid data or a parse exception
     * returns false without calling the view and leaves the error report to the caller.
     */
    private boolean showDetail(String response) {
        try {
            if (ValidateHelper.isValidData(context, response)) {
                view.specialDetailSuccess(SpecialListJsonUtil.getSpecialSlideBean(response));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Items from offset on; type 1 is the first page, 2 a further one; limit (when above 0): items per column. */
    public void getSpecialContent(String id, int offset, final int type, int limit) {
        // Example: id 7, offset 20, limit 3 appends &id=7&offset=20&column_count=3. A limit of 0
        // or less leaves column_count out.
        String url = ConfigureUtils.getUrl(api_data, "special_content") + "&id=" + id + "&offset=" + offset
                + (limit > 0 ? "&column_count=" + limit : "");
        dataRequestUtil.request(url, response -> {
            ArrayList<SpecialContent> list;
            // A parse failure goes to the same error callback as a network failure, so the view
            // cannot tell them apart.
            try {
                list = SpecialListJsonUtil.getSpecialContentList(response);
            } catch (Exception e) {
                view.specialContentError();
                return;
            }
            // Any type other than 1 is treated as a further page.
            if (type == 1) {
                view.specialContentSuccess(list);
            } else {
                view.specialMoreContentSuceess(list);
            }
        }, error -> view.specialContentError());
    }
}
