/*
 * Shows a channel's brief text in one TextView. onCreateView inflates the layout once and reuses
 * it, detaching it from any old parent first. Loading starts when the view is first built, and
 * again whenever setDetailParams gives an id after that. The brief comes from the first
 * LiveChannelBean of the "channel_detail" answer, or is empty text when the list is empty.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.List;
import java.util.Map;

/**
 * The live interactive screen's topic tab: the channel's introduction ("channel_detail" brief).
 */
public class ComLiveInteractiveStyle2DetailFragment extends BaseFragment {
    private String id;
    private TextView briefView;

    /**
     * Android recreates fragments through a no-argument constructor; module_data and id then stay
     * unset.
     */
    public ComLiveInteractiveStyle2DetailFragment() {
    }

    public ComLiveInteractiveStyle2DetailFragment(Map<String, String> module_data, String id) {
        this.module_data = module_data;
        this.id = id;
    }

    public void setDetailParams(String id) {
        this.id = id;
        // Before the view exists, the id is only stored, and onCreateView loads it later.
        if (briefView != null) loadDetail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive_detail_layout, null);
            briefView = mContentView.findViewById(R.id.interactive_brief);
            loadDetail();
        }
        // A reused content view may still sit in an earlier container. Adding a view that already
        // has a parent throws, so it is removed first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void loadDetail() {
        // An empty or null id sends no request.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<LiveChannelBean> list = LiveJsonParse.getChannelData(response);
                briefView.setText(list.isEmpty() ? "" : list.get(0).getBrief());
            }
        }, null);
    }
}
