/*
 * Fetches one topic's notices and lists each one as a two-line row, with the time above the title.
 * The view is inflated once and reused on later onCreateView calls. Notices load when the view is
 * first built, and again whenever setNoticeParams brings an id after the list exists.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The live interactive screen's notice tab: the topic's notices ("live_interactive_notice"
 * &topic_id; title and create_time each), newest as served.
 */
public class CompLiveInteractiveStyle2NoticeFragment extends BaseFragment {
    /**
     * Topic id sent as topic_id; while it is empty, loadNotice does nothing.
     */
    private String id;
    private ListView listView;

    public CompLiveInteractiveStyle2NoticeFragment() {
    }

    public CompLiveInteractiveStyle2NoticeFragment(Map<String, String> module_data, String id) {
        this.module_data = module_data;
        this.id = id;
    }

    public void setNoticeParams(String id) {
        this.id = id;
        // Before the view is built listView is null, so the id is only kept and the first
        // onCreateView loads it.
        if (listView != null) loadNotice();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive_list_layout, null);
            listView = mContentView.findViewById(R.id.interactive_list);
            loadNotice();
        }
        // A view can have only one parent, so the cached view leaves its old container before it
        // is returned again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void loadNotice() {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "live_interactive_notice") + "&topic_id=" + id, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<String> rows = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject notice = array.getJSONObject(i);
                        // optString yields an empty string for a missing key, so a notice without
                        // create_time still gives a row, starting with a blank line.
                        rows.add(notice.optString("create_time") + "\n" + notice.optString("title"));
                    }
                } catch (Exception e) {
                }
                // Each load sets a fresh adapter; if parsing fails midway, only the rows read
                // before the failure show.
                listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
            }
        }, null);
    }
}
