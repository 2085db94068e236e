/*
 * Shows one category of hotline notices as a single pull-to-refresh list. onCreate reads the title
 * and the category id from the screen's bundle, initViews builds the list and its adapter, and
 * onStart schedules the first refresh. onLoadMore requests a page from the "ghl_notice_show" API,
 * and its success callback clears rows or appends them in MSGDetailAdapter, which renders each
 * HotLineDataBean. The category id in notice_type is state shared by all of these: it shapes the
 * request URL, the row text and its line limit, and whether a tap opens a detail screen through
 * load.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class HotLineInfoDeatilsActivity extends BaseSimpleActivity implements DataLoadListener {

    private View mContentView;
    private MSGDetailAdapter mAdapter;
    private ListViewLayout listViewLayout;
    /**
     * Holds only the most recently parsed page; the rows on screen live in the adapter's own list.
     */
    private List<HotLineDataBean> dataList;
    /**
     * Category id taken from the bundle's "id". It is appended to the URL as noticetype and
     * compared with "7", "2", "9" and "10" when rows are built and tapped.
     */
    private String notice_type;
    private String notice_title;
    /**
     * Becomes true once any success response has been handled, so later onStart calls skip the
     * automatic refresh. An error response leaves it false, and the next onStart tries again.
     */
    private boolean dataIsInView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so that initViews can insert the list at index 0 of it; the
        // cast there needs the root of main_layout to be a ViewGroup.
        mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        notice_title = bundle.getString("title");
        notice_type = bundle.getString("id");
        actionBar.setTitle(notice_title);
        setContentView(mContentView);
        initBaseViews();
        initViews();
    }


    private void initViews() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // The activity itself is the load listener, so pull-to-refresh and load-more both end up
        // in onLoadMore with this list.
        listViewLayout.setListLoadCall(this);
        mAdapter = new MSGDetailAdapter();
        listViewLayout.setAdapter(mAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Load-more stays off until onLoadMore receives a page of at least 10 rows.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs the first load 100 ms later on the handler instead of inside onStart. Once
        // dataIsInView is set, coming back to this screen keeps the rows already shown.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = (DataListAdapter) xListLayout.getAdapter();
        // A refresh asks from offset 0, and a load-more uses the current row count. For example,
        // with 20 rows shown the URL carries offset=20 together with count=Variable.DEFAULT_COUNT.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        String url = ConfigureUtils.getUrl(api_data, "ghl_notice_show") + "&noticetype=" + notice_type + "&ed_userid=" + Variable.SETTING_USER_ID + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response returns early, but the finally block still sets
                    // dataIsInView and shows the list.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) return;
                    dataList = HotLineJsonParse.getMSGDetailData(response);
                    if (dataList != null && dataList.size() > 0) {
                        // Old rows are cleared only after a non-empty page has arrived, so they
                        // are replaced in one step.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData((ArrayList) dataList);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                    } else {
                        // An empty load-more keeps the current rows and shows a toast, while an
                        // empty refresh leaves the list with no rows.
                        if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), 0);
                        } else {
                            adapter.clearData();
                        }
                    }

                    //如果是分页模式而且没有更多数据则不显示加载更多布局
                    xListLayout.setPullLoadEnable(dataList.size() >= 10);
                } catch (Exception e) {
                } finally {
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String response) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, response);
            }
        });
    }


    /**
     * Keeps its own list of beans, which onLoadMore fills through appendData and clearData; each
     * change calls notifyDataSetChanged so the list redraws.
     */
    class MSGDetailAdapter extends DataListAdapter {
        private List<HotLineDataBean> list = new ArrayList<>();
        /**
         * Card spacing comes from the module config and defaults to 0. When both values are 0, the
         * row keeps the margins from its layout resource.
         */
        private int horizontal_space = ConfigureUtils.getMultiNum(module_data, "attrs" + "/card_horizontal_space", 0);
        private int vertical_space = ConfigureUtils.getMultiNum(module_data, "attrs" + "/card_vertical_space", 0);
        private LinearLayout.LayoutParams params_linear;

        public MSGDetailAdapter() {
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void appendData(ArrayList data) {
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        /**
         * Assigns the given list itself rather than copying its items, so later appendData calls
         * add to that same list object.
         */
        public void refreshData(List<HotLineDataBean> data) {
            list = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MSGViewHolder holder;
            if (convertView == null) {
                holder = new MSGViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.hotline_msg_detail_item, null);
                holder.mMainLayout = (LinearLayout) convertView.findViewById(R.id.msg_detail_item_ll);
                holder.mMainLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
                holder.mTime = (TextView) convertView.findViewById(R.id.msg_detail_item_time);
                holder.mTitle = (TextView) convertView.findViewById(R.id.msg_detail_item_title);
                holder.mDivider = convertView.findViewById(R.id.divider);
                // Category "7" lets the text run to 20 lines, and every other category is cut to 2
                // lines with an ellipsis. This is set once, when the row view is created, and kept
                // when the view is reused.
                if (TextUtils.equals("7", notice_type)) {
                    holder.mTitle.setMaxLines(20);
                    holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    holder.mTitle.setMaxLines(2);
                    holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
                }
                // Margins are applied only to newly inflated rows, and only when a spacing is
                // configured; the bottom margin is left untouched.
                if (horizontal_space > 0 || vertical_space > 0) {
                    params_linear = (LinearLayout.LayoutParams) holder.mMainLayout.getLayoutParams();
                    params_linear.leftMargin = Util.toDip(horizontal_space);
                    params_linear.rightMargin = Util.toDip(horizontal_space);
                    params_linear.topMargin = Util.toDip(vertical_space);
                    holder.mMainLayout.setLayoutParams(params_linear);
                }
                convertView.setTag(holder);
            } else {
                holder = (MSGViewHolder) convertView.getTag();
            }

            final HotLineDataBean bean = list.get(position);
            // For every category except "7", the content is prefixed with the username and a
            // space, and that prefix is coloured. Username "abc" gives the prefix "abc " of length
            // 4, so characters 0 to 4 of "abc hello" get colour 0xff00abf0. For "7" the prefix is
            // empty and the coloured range runs from 0 to 0.
            String username = "";
            if (!TextUtils.equals("7", notice_type)) {
                username = bean.getUsername() + " ";
            }
            String content = username + bean.getContent();
            SpannableString spannableString = SpannableStringUtil.addColor(mContext, content, 0, username.length(), 0xff00abf0);
            holder.mTitle.setText(spannableString);
            holder.mTime.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));
            // The listener is set on every bind, so a reused row opens the bean it currently
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load(bean);
                }
            });
            return convertView;
        }
    }


    class MSGViewHolder {
        TextView mTitle, mTime;
        LinearLayout mMainLayout;
        View mDivider;
    }

    /**
     * Categories "2", "9", "10" and "7" open nothing. Any other category opens a detail screen
     * with the bean's post id: ModHotLineStyle1Detail1 by default, or ModHotLineStyle1Detail2 with
     * show_base_content=true when the forum id is neither empty nor "0".
     */
    private void load(HotLineDataBean bean) {
        if (TextUtils.equals("2", notice_type) || TextUtils.equals("9", notice_type) || TextUtils.equals("10", notice_type) || TextUtils.equals("7", notice_type)) {
            //没有详情页
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getPost_id());
            String key = "ModHotLineStyle1Detail1";
            if (!TextUtils.isEmpty(bean.getForum_id()) && !TextUtils.equals(bean.getForum_id(), "0")) {
                key = "ModHotLineStyle1Detail2";
                bundle.putBoolean("show_base_content", true);
            }
            Go2Util.goTo(mContext, Go2Util.join(sign, key, null), "", "", bundle);
        }
    }
}
