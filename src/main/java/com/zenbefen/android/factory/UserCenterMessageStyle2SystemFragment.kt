/*
 * Shows a pull-to-refresh list of system messages, fetched page by page from the
 * "userInfo/systemMessage" endpoint. onCreateView builds the refresh layout, registers this
 * fragment as its load listener, attaches the adapter and starts a refresh at once. The layout
 * then calls onLoadMore for both refreshes and page loads. The adapter's item count is the only
 * paging state, and loading more stays off until a page returns items.
 */
package com.zenbefen.android.factory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.app.zunyi.R
import com.zenbefen.android.factory.adapter.UserMessageSystemAdapter
import com.zenbefen.android.factory.base.BaseFragment
import com.zenbefen.android.factory.util.ConfigureUtils
import com.zenbefen.android.factory.util.Util
import com.zenbefen.android.factory.util.json.WidgetJsonUtil
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener
import com.zenbefen.android.util.HGLNet
import com.zenbefen.android.util.ResourceUtils

class UserCenterMessageStyle2SystemFragment : BaseFragment(), SmartRecyclerDataLoadListener {
    private lateinit var mRecyclerView: SmartRecyclerViewLayout
    private lateinit var adapter: UserMessageSystemAdapter

    /**
     * The layout is the whole view. The listener and adapter are set before autoRefresh, so the
     * first onLoadMore can already use adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRecyclerView = SmartRecyclerViewLayout(mContext)
        mRecyclerView.setPullRefreshEnable(true)
        mRecyclerView.setPullLoadEnable(false)
        mRecyclerView.setSmartRecycleDataLoadListener(this)
        adapter = UserMessageSystemAdapter(mContext, sign)
        mRecyclerView.setAdapter(adapter)
        mRecyclerView.autoRefresh()
        return mRecyclerView
    }

    override fun onLoadMore(smartRecycleListener: SmartRecyclerListener?, isRefresh: Boolean) {
        // The offset is 0 on refresh and the current item count otherwise. For example, with 20
        // messages shown, a load-more sends "&offset=20".
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/systemMessage") + "&offset=" + (if (isRefresh) 0 else adapter.adapterItemCount),
                HGLNet.SuccessResponseListener {
                    // Old items are cleared only once a response succeeds, so a failed refresh
                    // keeps the previous list on screen.
                    if (isRefresh) {
                        adapter.clearData()
                    }
                    val beans = WidgetJsonUtil.getMessageList(it)
                    // An empty page on load-more means the end was reached, so loading more is
                    // turned off. On refresh the list was just cleared, so the empty state is
                    // shown instead.
                    if (beans.size == 0) {
                        if (!isRefresh) {
                            showToast(ResourceUtils.getString(R.string.no_more_data))
                            mRecyclerView.setPullLoadEnable(false)
                        } else {
                            mRecyclerView.showEmpty()
                        }
                    } else {
                        adapter.appendData(beans)
                        mRecyclerView.setPullLoadEnable(true)
                    }
                    // Both branches reach this call, so showData(false) runs once for every
                    // successful response.
                    mRecyclerView.showData(false)
                }, HGLNet.ErrorResponseListener {
            // The error toast appears only while Util.isConnected() is true. showData(false) still
            // runs either way.
            if (Util.isConnected()) {
                showToast(ResourceUtils.getString(R.string.error_connection))
            }
            mRecyclerView.showData(false)
        })

    }
}
