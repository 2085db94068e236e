/*
 * Shows the user's own hotline posts on two swipeable pages, the first requested with is_reply=0
 * and the second with is_reply=1. initView builds one ListViewLayout and one AppealAdapter per
 * page, and setListener ties the two title tabs to the ViewPager. setSelected records the page in
 * type, recolours the tabs and refreshes that page's list. onLoadMore reads type when it builds
 * the request, and AppealAdapter reads it to decide what each row shows. onCreate must run
 * initView before setListener and setSelected, because both use the pager, tabs and lists it
 * creates.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class HotLineMyAppealActivity extends BaseSimpleActivity implements DataLoadListener {


    private ViewPager viewPager;
    /**
     * The two page views in tab order; indexes 0 and 1 match both the pager positions and the
     * values of type.
     */
    private ArrayList<View> views = new ArrayList<>();
    private TextView appeal_title_tv1, appeal_title_tv2;
    // index of the selected tab, also sent as is_reply
    private int type = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotline_my_appeal_layout);
        initBaseViews();
        initView();
        setListener();
        actionBar.setTitle("我的诉求");
        // Loads page 0 explicitly; any later page loads when the pager reports it as selected.
        setSelected(0);
    }

    private void setListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, by swipe or by tab tap, refreshes the newly selected list
                // from the start, so switching back to a page fetches it again.
                setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        appeal_title_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab taps only move the pager; the colour change and the reload happen in
                // onPageSelected.
                viewPager.setCurrentItem(0);
            }
        });
        appeal_title_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * type must be set before onLoadMore runs, because the request builds is_reply from it. Any
     * position other than 0 or 1 changes nothing.
     */
    private void setSelected(int position) {
        if (position == 0) {
            type = 0;
            // The active tab's colour falls back from the module's "attrs/button_backgroundcolor"
            // to the app's "attrs/colorScheme" and then to "#FF0000"; the inactive tab is grey
            // 0xff999999.
            appeal_title_tv1.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#FF0000")));
            appeal_title_tv2.setTextColor(0xff999999);
            onLoadMore((DataListView) views.get(0), true);
        } else if (position == 1) {
            type = 1;
            appeal_title_tv2.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#FF0000")));
            appeal_title_tv1.setTextColor(0xff999999);
            onLoadMore((DataListView) views.get(1), true);
        }
    }

    private void initView() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        viewPager = (ViewPager) findViewById(R.id.listViewPager);
        appeal_title_tv1 = (TextView) findViewById(R.id.appeal_title_tv1);
        appeal_title_tv2 = (TextView) findViewById(R.id.appeal_title_tv2);
        views.clear();
        // Each page gets its own adapter, so the rows and offsets of one tab stay separate from
        // the other; the activity is the load listener for both.
        for (int i = 0; i < 2; i++) {
            AppealAdapter publicSupportAdapter = new AppealAdapter();
            ListViewLayout publicSupportListView = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
            publicSupportListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            publicSupportListView.setListLoadCall(this);
            publicSupportListView.setAdapter(publicSupportAdapter);
            publicSupportListView.setEmptyText(Util.getString(R.string.no_data));
            publicSupportListView.setEmptyTextColor("#999999");
            publicSupportListView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
            // Load-more starts enabled and is then switched on or off by onLoadMore after each
            // response.
            publicSupportListView.getListView().setPullLoadEnable(true);
            publicSupportListView.getListView().setDividerHeight(0);
            views.add(publicSupportListView);
        }
        viewPager.setAdapter(new MyPagerAdapter(views));
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // Load-more sends the rows already shown as offset; a refresh sends none and clears the
        // rows before the new ones are appended.
        final DataListAdapter adapter = (DataListAdapter) xListLayout.getAdapter();
        // With 12 rows already in this page, a load-more appends "&offset=12".
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_index") + "&show_my=1&user_id=" + Variable.SETTING_USER_ID + (isRefresh ? "" : "&offset=" + adapter.getCount());
        // is_reply follows the page that is currently selected, read from type at the moment of
        // the call.
        if (type == 0) {
            url = url + "&is_reply=0";
        } else if (1 == type) {
            url = url + "&is_reply=1";
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response clears the rows only on a refresh, and an invalid
                    // load-more keeps them. In both cases the finally block still shows the list.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        return;
                    }
                    ArrayList<HotLineDataBean> dataList = HotLineJsonParse.getModuleListData(response);
                    if (dataList != null && dataList.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(dataList);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        // A page of 10 or more rows leaves load-more on; a page of 7 rows turns it
                        // off.
                        xListLayout.setPullLoadEnable(dataList.size() >= 10);
                    } else {
                        // An empty load-more keeps the rows and shows a toast, and an empty
                        // refresh clears them. Both turn load-more off.
                        if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), 0);
                        } else {
                            adapter.clearData();
                        }
                        xListLayout.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The rows are left as they are, and the list switches to its failure state while
                // the error message is shown.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * Rows for one page, kept in its own list and changed only through appendData and clearData,
     * each of which redraws through notifyDataSetChanged.
     */
    private class AppealAdapter extends DataListAdapter {
        private List<HotLineDataBean> list = new ArrayList<>();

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.hotline_my_appeal_item, null);
                holder.appeal_visit = ((TextView) convertView.findViewById(R.id.appeal_visit));
                holder.appeal_visit_num = ((TextView) convertView.findViewById(R.id.appeal_visit_num));
                holder.appeal_comment = ((TextView) convertView.findViewById(R.id.appeal_comment));
                holder.appeal_comment_num = ((TextView) convertView.findViewById(R.id.appeal_comment_num));
                holder.appeal_time = ((TextView) convertView.findViewById(R.id.appeal_time));
                holder.appeal_content = ((TextView) convertView.findViewById(R.id.appeal_content));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final HotLineDataBean bean = list.get(position);
            holder.appeal_content.setText(bean.getTitle());
            holder.appeal_time.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));
            // The row layout depends on the activity-wide type at bind time, not on which page
            // holds the adapter. Type 0 shows the "浏览：" label with click and comment counts.
            // Otherwise the label shows the reply status, or nothing when it is empty, and the
            // counts are hidden.
            if (type == 0) {
                holder.appeal_visit.setText("浏览：");
                holder.appeal_visit_num.setText(bean.getClick_num());
                holder.appeal_comment_num.setText(bean.getComment_num());
                // Visibility is set in both branches because row views are reused and may have
                // been bound under the other type.
                Util.setVisibility(holder.appeal_visit_num, View.VISIBLE);
                Util.setVisibility(holder.appeal_comment, View.VISIBLE);
                Util.setVisibility(holder.appeal_comment_num, View.VISIBLE);
            } else {
                holder.appeal_visit.setText(TextUtils.isEmpty(bean.getReply_status()) ? "" : bean.getReply_status());
                Util.setVisibility(holder.appeal_visit_num, View.GONE);
                Util.setVisibility(holder.appeal_comment, View.GONE);
                Util.setVisibility(holder.appeal_comment_num, View.GONE);
            }
            // Every row, on either page, opens ModHotLineStyle1Detail1 with the bean's id. The
            // listener is set on each bind, so a reused row opens the bean it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail1", null), "", "", bundle);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the six text views of a row so that reused rows skip findViewById.
     */
    private class ViewHolder {
        TextView appeal_visit, appeal_visit_num, appeal_comment, appeal_comment_num, appeal_time, appeal_content;
    }
}
