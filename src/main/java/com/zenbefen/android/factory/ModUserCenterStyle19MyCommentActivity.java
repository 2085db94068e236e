/*
 * Shows the user's comments on two tabs: the first holds comments the user sent, the second holds
 * replies to the user. Each tab is its own ListViewLayout with its own adapter, hosted in the
 * MyDataList pager. All loading goes through onLoadMore, which pages by offset, shows a cached
 * copy first on an empty refresh, and then requests the server. The selected page index,
 * currentPosition, is shared state: it is set in onPageSelected and read by onLoadMore to choose
 * which comments to request.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.User19CommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.User19CommentBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.json.User19JsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

public class ModUserCenterStyle19MyCommentActivity extends BaseSimpleActivity implements
        DataLoadListener {
    /**
     * The pager that holds both tab layouts and its column bar.
     */
    private MyDataList pagerView;
    /**
     * Holds one ListViewLayout per tab, in tab order. onStart and the pager index into it by
     * position.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * The tab selected at launch. It is parsed from the "index" extra as a string.
     */
    private int index;
    /**
     * The index of the page currently shown. It decides whether onLoadMore adds the reply filter.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // Integer.valueOf throws NumberFormatException if the extra is not numeric. A missing
        // extra falls back to "0", the sent-comments tab.
        index = Integer.valueOf(bundle.getString("index", "0"));
        pagerView = new MyDataList(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        pagerView.enableTabBar(true);
        setContentView(pagerView);
        initView();
        actionBar.setDividerVisible(true);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.my_comment));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the activity becomes visible, the visible tab is reloaded as a refresh. The
        // size check keeps this from running if no views were built.
        if (mViews != null && mViews.size() > 0) {
            onLoadMore((ListViewLayout) mViews.get(currentPosition), true);
        }
    }

    private void initView() {
        ArrayList<TabData> tabDatas = new ArrayList<>();
        tabDatas.add(new TabData(getResources().getString(
                R.string.user_send_comments),
                0));
        tabDatas.add(new TabData(getResources().getString(
                R.string.user_receive_comments),
                1));
        // The tab bar height comes from the module's attrs, with 35 as the default. It is
        // converted with Util.toDip and passed to each list layout.
        int top_category_height = ConfigureUtils.getMultiNum(module_data,
                "attrs/CompColumnBar/columnHeight", 35);

        mViews.clear();
        for (int i = 0; i < tabDatas.size(); i++) {
            ListViewLayout xListLayout = new ListViewLayout(this, null,
                    Util.toDip(top_category_height), 8);
            xListLayout.setListLoadCall(this);

            // The adapter is given the tab index i, so tab 0 gets an adapter built with 0 and tab
            // 1 one built with 1.
            DataListAdapter mValueAdapter = new User19CommentAdapter(mContext, sign, i);
            xListLayout.setAdapter(mValueAdapter);
            xListLayout.setTabData(tabDatas.get(i));

            xListLayout.setEmptyHeadImage(R.drawable.default_null_icon);
            xListLayout.setEmptyText(getResources().getString(R.string.no_data));
            xListLayout.setEmptyTextColor("#999999");

            // Load-more starts off. onLoadMore turns it on only after a full page arrives.
            xListLayout.getListView().setPullLoadEnable(false);
            mViews.add(xListLayout);
        }
        pagerView.setViews(mViews);
        pagerView.getCompColumnBarBase().setTagsList(tabDatas)
                .showColunmBar();
        // This must run after setViews and setTagsList, so the index refers to an existing tab.
        pagerView.getCompColumnBarBase().setCurrentIndex(index);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        DataListAdapter mValueAdapter = xListLayout.getAdapter();
        // Refresh starts at offset 0; load-more continues from the number of rows already shown.
        // For example, with 20 rows the next request uses offset=20.
        int offset = isRefresh ? 0 : mValueAdapter.getCount();
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/comment") + "&my_comment=1" +
                "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        // The filter follows the selected page rather than the layout passed in. Page 1 adds
        // reply_my=1, which asks for replies to the user.
        if (currentPosition == 1) {
            url += "&reply_my=1";
        }
        // Only an empty refresh shows the cached entry, which is looked up by the same URL. Rows
        // already on screen are never replaced by the cache.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                String data_str = dbListBean.getData();
                ArrayList<User19CommentBean> beans = User19JsonUtil.getCommentList(data_str);
                mValueAdapter.clearData();
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                mValueAdapter.appendData(beans);
                xListLayout.showData(false);
            }
        }

        // Local layouts stop here and never reach the network.
        if (xListLayout.isLocal()) {
            return;
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Clearing happens only in the response handler, so on refresh the cached or old
                // rows stay visible until the server answers.
                if (isRefresh) {
                    xListLayout.getAdapter().clearData();
                    xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                }

                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    ArrayList<User19CommentBean> beans = User19JsonUtil.getCommentList(response);
                    if (beans != null && beans.size() > 0) {
                        xListLayout.getAdapter().appendData(beans);
                        // Load-more is enabled only when a full page came back. A shorter page
                        // means there are no more comments. An empty page leaves the setting
                        // unchanged.
                        xListLayout.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                    }
                    xListLayout.showData(true);
                } else {
                    // Invalid data still calls showData, so the refresh indicator always ends.
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error, the failure is reported and the rows already shown are kept.
                ValidateHelper.showFailureError(mActivity, error);
                xListLayout.showData(true);
            }
        });
    }

    @Override
    protected void left2Right() {

    }

    protected class MyDataList extends SimplePagerView {

        public MyDataList(Context context, int tagPagerLayoutId, Map<String, String> module_data,
                          HogeActionBar actionBar) {
            super(context, tagPagerLayoutId, module_data, actionBar);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Records the selected page first, so the firstLoad below and later loads request the
            // right comment type.
            currentPosition = position;
            ArrayList<View> viewList = views;
            ((ListViewLayout) viewList.get(position)).firstLoad();
        }

        public boolean isNonLeftView() {
            // True when the column bar is on its first tab.
            return getCompColumnBarBase().getPosition() == 0;
        }
    }
}
