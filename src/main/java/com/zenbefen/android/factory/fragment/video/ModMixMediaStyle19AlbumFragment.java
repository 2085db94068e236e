/*
 * Shows a list of album entries fetched from the "ccolumn" URL of the module's API config.
 * getContentView inflates the layout, hides the action bar, builds the list in initView and then
 * calls getAlbumData, whose callbacks either fill the adapter or show the failure state. A refresh
 * reaches onLoadMore with isRefresh set and repeats the same request, and each non-empty success
 * replaces the adapter contents.
 */
package com.zenbefen.android.factory.fragment.video;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModMixMedia19AlbumAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class ModMixMediaStyle19AlbumFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModMixMedia19AlbumAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.mix_media_style_19_channel_fragment, null);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        mContentView.setBackgroundColor(Util.getColor(mContext, R.color.white));
        initView();
        getAlbumData();
        return mContentView;
    }

    private void initView() {
        recyclerViewLayout = mContentView.findViewById(R.id.rvl_channel_fragment);
        // Load-more is switched off, so onLoadMore only matters for refreshes; one request returns
        // the whole list.
        recyclerViewLayout.setPullLoadEnable(false);
        adapter = new ModMixMedia19AlbumAdapter(mContext, module_data);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);

        // The current layout params are copied into LinearLayout params so that only the top
        // margin changes: 15 dp, converted to pixels by Util.dip2px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(recyclerViewLayout.getLayoutParams());
        params.topMargin = Util.dip2px(15);
        recyclerViewLayout.setLayoutParams(params);
    }

    private void getAlbumData() {
        String url = ConfigureUtils.getUrl(api_data, "ccolumn");
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response)) {
                    recyclerViewLayout.showFailure();
                    return;
                }
                ArrayList<VodBean> dataList = MixMediaJsonParse.getVodList(response);
                // The parsed items go through Util.splitList with 2, and the adapter receives
                // those sublists rather than single VodBean items.
                ArrayList<List> temp = (ArrayList) Util.splitList(dataList, 2);
                // An empty result still shows the list, and because clearData is skipped the
                // adapter keeps whatever items the last successful load gave it.
                if (ListUtils.isEmpty(dataList)) {
                    recyclerViewLayout.showData(true);
                } else {
                    // Clearing before appending keeps a refresh from stacking a second copy of the
                    // data under the first.
                    adapter.clearData();
                    adapter.appendData(temp);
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

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        if (isRefresh) {
            getAlbumData();
        }
    }

    @Override
    public void left2Right() {

    }
}
