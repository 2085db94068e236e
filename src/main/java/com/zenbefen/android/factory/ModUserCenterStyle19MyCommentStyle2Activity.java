/*
 * Lists the user's comments in one pull-to-refresh recycler, paged by page number. onLoadMore sets
 * the page, builds the request URL, and on a refresh with an empty adapter shows a copy cached
 * under that URL. It then asks the server and, on a successful refresh, saves the response under
 * the same URL. The page counter and url fields are shared between onLoadMore and its callbacks.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.User19MyCommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.User19Bean;
import com.zenbefen.android.factory.json.User19JsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ModUserCenterStyle19MyCommentStyle2Activity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {
    private User19MyCommentAdapter mAdapter;
    private SmartRecyclerViewLayout mRecyclerViewLayout;
    private String url;
    /**
     * Zero-based page index. It is reset to 0 on refresh and advanced on load-more before the
     * request is sent.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.app_bg);
        mRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        mRecyclerViewLayout.setViewBackGround(Color.TRANSPARENT);
        setContentView(mRecyclerViewLayout, true);
        initViews();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.usercenter_my_comment_title));
    }

    private void initViews() {
        mAdapter = new User19MyCommentAdapter(mContext, sign, module_data);
        mRecyclerViewLayout.setAdapter(mAdapter);
        mRecyclerViewLayout.setPullRefreshEnable(true);
        mRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        // Starts the first load right after the listener is set. Unlike the appointment screen,
        // this happens once per onCreate, not on every resume.
        mRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        // The page is moved before the request is built. For example, a load-more after page 0
        // requests page=1; if that request fails, the error handler moves it back to 0.
        if (!isRefresh) {
            page++;
        } else {
            page = 0;
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page", String.valueOf(page));
        hashMap.put("per_num", String.valueOf(Variable.DEFAULT_COUNT));
        hashMap.put("my_comment", "1");
        // Refresh URLs always carry page=0, so the cache lookup below and the save on success use
        // the same key.
        url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/my_comment", hashMap);

        // The cache is used only to fill an empty list on refresh, and only when the cached data
        // is not empty.
        if (isRefresh && mAdapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null && !Util.isEmpty(dbListBean.getData())) {
                String data_str = dbListBean.getData();
                ArrayList<User19Bean> list = User19JsonUtil.getCommentList2(data_str);
                mAdapter.clearData();
                mAdapter.appendData(list);
                mRecyclerViewLayout.showData(false);
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (isRefresh) {
                        // The raw response is saved before validation, so even an invalid refresh
                        // response replaces the cached entry.
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    if (ValidateHelper.isValidData(mContext, response)) {
                        ArrayList<User19Bean> list = User19JsonUtil.getCommentList2(response);
                        if (list != null && list.size() > 0) {
                            // On refresh, old rows are cleared only when new rows arrived. A valid
                            // but empty refresh keeps the current rows and turns off load-more.
                            if (isRefresh) {
                                mAdapter.clearData();
                            }
                            mAdapter.appendData(list);
                            mRecyclerViewLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                        } else {
                            mRecyclerViewLayout.setPullLoadEnable(false);
                        }
                    } else if (isRefresh) {
                        // An invalid response on refresh empties the list. On load-more, it leaves
                        // the list as it is.
                        mAdapter.clearData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs even if parsing throws, so the loading state always ends after a
                    // success callback.
                    mRecyclerViewLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Undoes the increment from this load-more, so a retry asks for the same page
                // again.
                if (!isRefresh) {
                    page--;
                }
                // Rows already shown stay visible. The failure view appears only when there is
                // nothing to show.
                if (mAdapter.getAdapterItemCount() > 0) {
                    mRecyclerViewLayout.showData(true);
                } else {
                    mRecyclerViewLayout.showFailure();
                }

                // The toast tells the user whether the device is offline or the request failed
                // while connected.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(
                            R.string.no_connection));
                } else {
                    showToast(getResources().getString(
                            R.string.error_connection));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
