/*
 * Loads the channel list for a module and shows it in a list with both pull gestures off.
 * getModuleData reads a URL suffix or a node id from the arguments, and initView builds the
 * adapter with the channel id from the "id" argument. onResume starts getChannelData only while
 * the adapter has no items, so a resumed fragment keeps its list. clearDatas empties the adapter
 * so that the next onResume requests the list again.
 */
package com.zenbefen.android.factory.fragment.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModMixMedia19ChannelAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModMixMediaStyle19ChannelFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModMixMedia19ChannelAdapter adapter;
    private String params;
    private String node_id;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.mix_media_style_19_channel_fragment, null);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        initView();
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // A non-empty "mxu_params" wins: node_id is then left unset and never added to the URL.
        params = bundle.getString("mxu_params");
        if (TextUtils.isEmpty(params)) {
            node_id = bundle.getString("node_id", "");
        }
    }

    private void initView() {
        recyclerViewLayout = mContentView.findViewById(R.id.rvl_channel_fragment);
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.setPullRefreshEnable(false);
        adapter = new ModMixMedia19ChannelAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String channelId = bundle.getString("id");
        // The "id" argument is only handed to the adapter here; a null bundle leaves the adapter
        // without a channel id.
        adapter.setChannelId(channelId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in getContentView lets a cleared adapter refill whenever the
        // fragment comes back to the foreground.
        if (ListUtils.isEmpty(adapter.getItems())) {
            getChannelData();
        }
    }

    public void getChannelData() {
        // The URL is the "channel_all" address, then mxu_params verbatim, then the node id as a
        // query pair. For example, empty params and node_id "12" give the address followed by
        // "&node_id=12". No separator is added before params, so that text must carry its own.
        String url = ConfigureUtils.getUrl(api_data, "channel_all") + (TextUtils.isEmpty(params) ? "" : params) + (!TextUtils.isEmpty(node_id) ? "&node_id=" + node_id : "");
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response)) {
                    recyclerViewLayout.showFailure();
                    return;
                }
                ArrayList<MixMediaBean> dataList = MixMediaJsonParse.getLiveData(response);
                // A parsed but empty list is shown as a failure, the same as a bad response,
                // rather than as an empty list.
                if (ListUtils.isEmpty(dataList)) {
                    recyclerViewLayout.showFailure();
                } else {
                    adapter.clearData();
                    adapter.appendData(dataList);
                    recyclerViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                recyclerViewLayout.showFailure();
            }
        });
    }

    public void clearDatas() {
        if (adapter != null) {
            adapter.clearData();
        }
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // Only a refresh re-requests the list; a load-more call is ignored because the full list
        // arrives in one response.
        if (isRefresh) {
            getChannelData();
        }
    }

    @Override
    public void left2Right() {
    }
}
