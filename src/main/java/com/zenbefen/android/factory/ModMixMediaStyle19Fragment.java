/*
 * Builds a two-part list screen: a header list of channels and a paged list of recommended items
 * laid out in rows. The channel request runs first and, whatever its outcome, then triggers the
 * list's refresh, which leads to the column request in onLoadMore. needToInterceptVodRequest,
 * shared by the two requests, decides whether a refresh restarts at the channel request or loads
 * columns. Header style, row width, section titles and icons come from module_data attributes. The
 * header adapter's item count decides whether an empty or failed column result shows the failure
 * view or only hides its section.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMedia19Header2Adapter;
import com.zenbefen.android.factory.adapter.ModMixMedia19Header3Adapter;
import com.zenbefen.android.factory.adapter.ModMixMedia19HeaderAdapter;
import com.zenbefen.android.factory.adapter.ModMixMedia19RecomAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.ui.theme.util.ArrayUtils;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class ModMixMediaStyle19Fragment extends BaseSimpleFragment implements DataLoadListener {

    private ListViewLayout mListViewLayout;
    private NoScrollListview headerListView;
    private ModMixMedia19RecomAdapter mRecomAudioAdapter;
    /**
     * False once a channel load starts, true once a column load starts; a refresh seen while it is
     * true reloads channels instead of columns.
     */
    private boolean needToInterceptVodRequest = false;
    private LinearLayout headerMark1;
    private LinearLayout headerMark2;
    /**
     * Items per row in the recommended list, from numberOfRows (default "2"); it is passed to the
     * adapter and used to split the column data.
     */
    private int line;
    /**
     * Header layout choice from headerListStyle (default "0"); "1" also makes the channel list be
     * split into groups of two before it is added.
     */
    private String headerListStyle;
    /**
     * Whether the two section icons are shown, from showTagPic (default "1"); set in getModuleData
     * and read by initView.
     */
    private boolean mShowTagPic;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mActivity = getActivity();
        mContentView = inflater.inflate(R.layout.mix_media_style_19_video_fragment, null);
        // Read before initView, which picks the header adapter by this value, and kept for
        // getVideoLiveData, which shapes the channel data by it.
        headerListStyle = ConfigureUtils.getMultiValue(module_data, "attrs/headerListStyle", "0");
        initView();
        initListener();
        // Starts the load chain only after the adapters exist, since the callbacks cast and fill
        // headerListView's adapter.
        getVideoLiveData();
        return mContentView;
    }

    private void hideActionBar() {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initView() {
        View header = LayoutInflater.from(mContext).inflate(R.layout.mix_media_style_19_header, null);
        headerListView = header.findViewById(R.id.lv_mix_media_19_header);

        headerMark1 = header.findViewById(R.id.ll_mix_media_19_header_mark1);
        ImageView ivMark1Icon = header.findViewById(R.id.iv_mark1_icon);
        // isVideoType picks the TV channel icon or the audio channel icon for the first section.
        String isVideoType = ConfigureUtils.getMultiValue(module_data, "attrs/isVideoType", "0");
        if (ConvertUtils.toBoolean(isVideoType, false)) {
            ThemeUtil.setImageResource(ivMark1Icon, R.drawable.mix_media_19_icon_tv_channel);
        } else {
            ThemeUtil.setImageResource(ivMark1Icon, R.drawable.mix_media_19_icon_audio_channel);
        }
        Util.setVisibility(ivMark1Icon, mShowTagPic ? View.VISIBLE : View.GONE);
        TextView tvMark1Title = header.findViewById(R.id.tv_mark1_title);
        // Comma-separated section titles; for example "Live,Picks" titles the sections Live and
        // Picks, while "Live" alone keeps the default second title.
        String mixmedia_column = ConfigureUtils.getMultiValue(module_data, "attrs/mixmedia_column", "广播频率,推荐音频");
        String[] splitMixMedaColumn = mixmedia_column.split(",");
        if (!ArrayUtils.isEmpty(splitMixMedaColumn)) {
            tvMark1Title.setText(splitMixMedaColumn[0]);
        } else {
            tvMark1Title.setText("广播频率");
        }
        headerMark2 = header.findViewById(R.id.ll_mix_media_19_header_mark2);
        ImageView ivMark2Icon = header.findViewById(R.id.iv_mark2_icon);
        ThemeUtil.setImageResource(ivMark2Icon, R.drawable.mix_media_19_header_recom);
        Util.setVisibility(ivMark2Icon, mShowTagPic ? View.VISIBLE : View.GONE);
        TextView tvMark2Title = header.findViewById(R.id.tv_mark2_title);
        if (!ArrayUtils.isEmpty(splitMixMedaColumn) && splitMixMedaColumn.length >= 2) {
            tvMark2Title.setText(splitMixMedaColumn[1]);
        } else {
            tvMark2Title.setText("推荐音频");
        }

        // Whichever adapter is chosen must be a DataListAdapter, because getVideoLiveData and
        // onLoadMore cast headerListView's adapter to one.
        switch (headerListStyle) {
            case "0":
                headerListView.setAdapter(new ModMixMedia19HeaderAdapter(mContext, module_data));
                break;
            case "1":
                headerListView.setAdapter(new ModMixMedia19Header2Adapter(mContext, module_data));
                break;
            default:
                headerListView.setAdapter(new ModMixMedia19Header3Adapter(mContext, module_data));
                break;
        }

        mListViewLayout = mContentView.findViewById(R.id.lv_mix_media_19);
        mListViewLayout.setHeaderView(header);

        line = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/numberOfRows", "2"));
        mRecomAudioAdapter = new ModMixMedia19RecomAdapter(mContext, module_data, line);
        mListViewLayout.setAdapter(mRecomAudioAdapter);
    }

    private void initListener() {
        // This fragment receives the list's load callbacks in onLoadMore; pull-to-load is turned
        // off.
        mListViewLayout.setListLoadCall(this);
        mListViewLayout.setPullLoadEnable(false);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        mShowTagPic = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showTagPic", "1"));
    }

    private void getVideoLiveData() {
        // Clearing the flag lets the refresh started at the end of this load go on to the column
        // request instead of coming back here.
        needToInterceptVodRequest = false;
        // Cast once and captured so both callbacks work on the same header adapter.
        final DataListAdapter mHeaderAdapter = (DataListAdapter) headerListView.getAdapter();
        String api = ConfigureUtils.getUrl(api_data, "channel");
        DataRequestUtil requestUtil = DataRequestUtil.getInstance(mContext.getApplicationContext());
        requestUtil.request(api, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Invalid data is handled like a network error: the channel section is hidden and
                // emptied, and loading still moves on to the recommended list.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    Util.setVisibility(headerMark1, View.GONE);
                    Util.setVisibility(headerListView, View.GONE);
                    mHeaderAdapter.clearData();
                    getRecomVideoData();
                    return;
                }

                ArrayList<MixMediaBean> headerList = MixMediaJsonParse.getLiveData(response);
                mHeaderAdapter.clearData();
                if (ListUtils.isEmpty(headerList)) {
                    Util.setVisibility(headerMark1, View.GONE);
                    Util.setVisibility(headerListView, View.GONE);
                } else {
                    Util.setVisibility(headerMark1, View.VISIBLE);
                    Util.setVisibility(headerListView, View.VISIBLE);
                    // Style "1" adds the groups made by Util.splitList with size 2 instead of the
                    // flat list; other styles add the list as parsed.
                    switch (headerListStyle) {
                        case "1":
                            mHeaderAdapter.appendData((ArrayList) Util.splitList(headerList, 2));
                            break;
                        default:
                            mHeaderAdapter.appendData(headerList);
                            break;
                    }
                    // Shows the list as soon as channels are present, before the recommended
                    // request finishes.
                    mListViewLayout.showData(true);
                }
                // Reached on the success path; the invalid-data and error paths make the same
                // call, so the recommended list is loaded after every channel request.
                getRecomVideoData();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                Util.setVisibility(headerMark1, View.GONE);
                Util.setVisibility(headerListView, View.GONE);
                mHeaderAdapter.clearData();
                getRecomVideoData();
            }
        });
    }

    private void getRecomVideoData() {
        // Hands over to the list's refresh; the recommended data is then fetched through the load
        // callback set in initListener.
        mListViewLayout.onRefresh();
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        // Once a column load has set the flag, a refresh starts again from the channel request,
        // which clears the flag before its own refresh comes back here.
        if (isRefresh && needToInterceptVodRequest) {
            //直接从第一页开始
            getVideoLiveData();
            return;
        }
        // Set before the request, so any refresh that arrives after this goes back to the channel
        // list first.
        needToInterceptVodRequest = true;
        final DataListAdapter mHeaderAdapter = (DataListAdapter) headerListView.getAdapter();
        String api = ConfigureUtils.getUrl(api_data, "column");
        DataRequestUtil requestUtil = DataRequestUtil.getInstance(mContext.getApplicationContext());
        requestUtil.request(api, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response)) {
                    if (isRefresh) {
                        mRecomAudioAdapter.clearData();
                        Util.setVisibility(headerMark2, View.GONE);
                        // The failure view appears only when the header has no channels either;
                        // otherwise showData(false) is called and only the recommended section is
                        // hidden.
                        if (mHeaderAdapter.getCount() == 0) {
                            mListViewLayout.showFailure();
                        } else {
                            mListViewLayout.showData(false);
                        }
                    } else {
                        // During load-more, invalid data is reported as no more data rather than
                        // as an error.
                        CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                    }
                    // stopRefresh runs on every path of both callbacks, so the list's refresh
                    // state is always ended.
                    mListViewLayout.stopRefresh();
                    return;
                }

                // Vod items are grouped by Util.splitList into groups of line items, and each
                // group is added to the adapter as one entry.
                ArrayList<List> splitData = (ArrayList) Util.splitList(MixMediaJsonParse.getVodList(response), line);
                if (ListUtils.isEmpty(splitData)) {
                    if (isRefresh) {
                        Util.setVisibility(headerMark2, View.GONE);
                        mRecomAudioAdapter.clearData();
                        if (mHeaderAdapter.getCount() == 0) {
                            mListViewLayout.showFailure();
                        } else {
                            mListViewLayout.showData(false);
                        }
                    } else {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    }
                } else {
                    Util.setVisibility(headerMark2, View.VISIBLE);
                    // A refresh replaces the existing rows; load-more appends the new rows after
                    // them.
                    if (isRefresh) {
                        mRecomAudioAdapter.clearData();
                    }
                    mRecomAudioAdapter.appendData(splitData);
                    mListViewLayout.showData(true);
                }
                mListViewLayout.stopRefresh();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The connection toast is added only when the device is offline; the list handling
                // below is the same either way.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                if (isRefresh) {
                    Util.setVisibility(headerMark2, View.GONE);
                    mRecomAudioAdapter.clearData();
                    if (mHeaderAdapter.getCount() == 0) {
                        mListViewLayout.showFailure();
                    } else {
                        mListViewLayout.showData(false);
                    }
                } else {
                    CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                }
                mListViewLayout.stopRefresh();
            }
        });
    }
}
