/*
 * Shows a topic detail screen: a header with a cover image, a brief and column shortcuts, above a
 * list of content grouped by column with sticky group headers. getContentView builds the views and
 * asks the presenter for the detail. specialDetailSuccess binds the header and starts the content
 * request. The content callbacks group items into specialMap by column name, flatten them into the
 * adapter and record per-column counts in keyCountlist. Tapping a shortcut opens the column's URL
 * or scrolls to the column's first item through smoothMoveToPosition, which may finish in a second
 * pass once scrolling goes idle. Inline video uses one lazily created player that follows list
 * scrolling and is paused, stopped or destroyed with the lifecycle depending on orientation.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.google.android.flexbox.FlexboxLayout;
import com.zenbefen.android.factory.adapter.ModSpecialStyle5DetailAdapter;
import com.zenbefen.android.factory.adapter.Special5GridAdapter;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.decoration.SpecialStickyDecoration;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listener.SpecialOnGroupClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpecialDataUtil;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ISpecialView;
import com.zenbefen.android.factory.views.SpecialPresenter;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModSpecialStyle5Detail1Fragment extends SpecialDetailBaseFragment implements RecyclerDataLoadListener, ISpecialView {
    protected RecyclerViewLayout xRefreshRecycleView;
    private RelativeLayout special5_theme_brief_rl;
    private View themeView;
    private TextView special5_theme_brief_tv;
    private ImageView special5_theme_iv;
    private int button_color;
    private boolean showBackTop;
    private ImageView back_top;
    private Special5GridAdapter gridAdapter;
    private NoScrollGridView gridView;
    private ModSpecialStyle5DetailAdapter adapter;
    /**
     * Height-to-width ratio of the header image; the image is Variable.WIDTH wide and WIDTH *
     * scale tall, so 1080 px at the default 0.25 gives 270 px.
     */
    private float specialTopImageScale;
    private boolean specialGridStyle;


    /**
     * Makes click statistics run only once per fragment, even if the detail callback arrives
     * again.
     */
    private boolean isClicked;
    //每个专题移步列移动位置
    private int mToPosition;
    /**
     * When true, the scroll listener calls smoothMoveToPosition(mToPosition) once more after
     * scrolling reaches idle, finishing a column jump that the first pass could not complete.
     */
    private boolean mShouldScroll;

    private ViewGroup video_container;
    private VideoPlayerOfRecyclerView listVideoPlayer;
    private RecyclerHeaderMoveListener headerMoveListener;
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private ListVideoBean listVideoBean;
    private SpecialPresenter presenter;

    /**
     * Maps each column name to its items in first-seen order; that order sets the order of column
     * sections in the list and the sums in getComparisonKeyCount.
     */
    private Map<String, List<SpecialContent>> specialMap = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Per-request column limit passed to every presenter content request; read from
     * attrs/specialColumnLimit, default 0.
     */
    private int limitColumnNum = 0;
    //浮动栏目
    private List<SpecialFloatColumnBean> gridList = new ArrayList<>();
    private FlexboxLayout flexView;
    /**
     * Column names already turned into shortcut beans, so gridList gets at most one entry per name
     * across all loads.
     */
    private List<String> keyList = new ArrayList<>();

    /**
     * Handles a video tap. The tapped view's tag must hold a ListVideoBean, and a null tag does
     * nothing. The player is created once and then reused, with any earlier playback destroyed
     * before it is sized to the tapped view. It then gets the list's scroll and header-move
     * listeners so its floating container follows the list. A blank URL shows a toast instead.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            try {
                listVideoBean = (ListVideoBean) v.getTag();
                if (null == listVideoBean) {
                    return;
                }
                if (!TextUtils.isEmpty(listVideoBean.getUrl())) {
                    if (listVideoPlayer == null) {
                        listVideoPlayer = new VideoPlayerOfRecyclerView();
                    } else {
                        listVideoPlayer.onDestroy();
                    }
                    listVideoPlayer.initVideoView(mContext, module_data, v.getMeasuredWidth(), v.getMeasuredHeight());
                    // The cast relies on the LinearLayoutManager installed by setStickyHeader.
                    listVideoPlayer.setParams(video_container, (LinearLayoutManager) xRefreshRecycleView.getRecyclerview().getLayoutManager());
                    listScrollListener = listVideoPlayer.getScrollListener();
                    headerMoveListener = listVideoPlayer.getHeaderMoveListener();
                    // The header-move listener must be installed on the refresh view so the
                    // floating player tracks pull-down header movement as well as normal
                    // scrolling.
                    xRefreshRecycleView.getxRefreshRecycleView().setHeaderMoveListener(headerMoveListener);
                    listVideoPlayer.setPlayInfo(listVideoBean, sign);
                    listVideoPlayer.startMoveFloatContainer(v, true);
                } else {
                    showToast(ResourceUtils.getString(R.string.no_video));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        // Order matters: initView creates xRefreshRecycleView, which initHeaderView and
        // initListener use. The presenter request comes last so its callbacks find every view
        // ready.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.special5_detail1, null);
        initView();
        initHeaderView();
        initListener();
        SpecialListJsonUtil.setShowColumn(true);
        presenter = new SpecialPresenter(this, fdb, mDataRequestUtil, mContext, api_data);
        presenter.getSpecialDetail(id);
        // Registration lets onEventMainThread receive shortcut events; onDestroy unregisters it.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle(Util.getString(R.string.special_detail));
        }
        // Share icon added as menu id 3, which onMenuClick maps to share().
        ImageView rightIv = new ImageView(mContext);
        rightIv.setPadding(0, Util.toDip(10f), Util.toDip(10f), Util.toDip(10f));
        ThemeUtil.setImageResource(rightIv, R.drawable.specail5_share);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(Util.toDip(37f), Util.toDip(25f));
        rightIv.setLayoutParams(rightParams);
        actionBar.addMenu(3, rightIv, false);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Reads display options from module_data. Missing keys fall back to no column limit, a
        // 0.25 image ratio, a red button colour, flex shortcuts and a hidden back-to-top button.
        limitColumnNum = ConfigureUtils.getMultiNum(module_data, "attrs/specialColumnLimit", 0);
        specialTopImageScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/speicialTopImageScale", "0.25"));
        button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        specialGridStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/specialGridStyle", "0"));
        showBackTop = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showBackTop", "0"));
    }

    /**
     * Splits the string on '&' and returns the first part containing "id=", with that text removed
     * and trimmed. For example, "a=1&id=42" gives "42". Returns null for empty input or when no
     * part matches.
     */
    private String getId(String url) {
        String id = null;
        if (TextUtils.isEmpty(url)) {
            return id;
        }
        String[] parts = url.split("&");
        if (parts.length == 0) {
            return id;
        }
        for (String item : parts
        ) {
            if (item.contains("id=")) {
                id = item.replace("id=", "");
                id = id.trim();
                break;
            }
        }
        return id;
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        super.onMenuClick(menuId, view);
        int id = menuId;
        // 3 is the menu id given to the share icon in initActionBar.
        if (id == 3) {
            share();
        }
    }

    private void initView() {
        video_container = (ViewGroup) mContentView.findViewById(R.id.video_container);
        xRefreshRecycleView = (RecyclerViewLayout) mContentView.findViewById(R.id.recyclerview_layout);
        xRefreshRecycleView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

        adapter = new ModSpecialStyle5DetailAdapter(mContext, sign, module_data);
        adapter.setVideoPlayListener(imgListener);

        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Pull-to-load-more is off, so content arrives only through the refresh call made by
        // specialDetailSuccess.
        xRefreshRecycleView.setPullLoadEnable(false);
        // With no item animator, the wholesale clear-and-append in resetContentData redraws
        // without change animations.
        xRefreshRecycleView.setItemAnimator(null);

        xRefreshRecycleView.getxRefreshRecycleView().setMoveFootWhenDisablePullLoadMore(false);
        xRefreshRecycleView.getRecyclerview().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Installs the LinearLayoutManager that imgListener and smoothMoveToPosition cast to, plus
        // the sticky column headers.
        setStickyHeader();
        back_top = (ImageView) mContentView.findViewById(R.id.back_top);
        back_top.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                xRefreshRecycleView.getRecyclerview().scrollToPosition(0);
            }
        });
        back_top.setVisibility(showBackTop ? View.VISIBLE : View.GONE);
    }

    private void initHeaderView() {
        themeView = LayoutInflater.from(mContext).inflate(R.layout.special5_detail_header, null);
        special5_theme_iv = (ImageView) themeView.findViewById(R.id.special5_theme_iv);
        special5_theme_brief_tv = (TextView) themeView.findViewById(R.id.special2_theme_brief_tv);
        special5_theme_brief_rl = (RelativeLayout) themeView.findViewById(R.id.special5_theme_brief_rl);
        TextView tag = (TextView) themeView.findViewById(R.id.special2_theme_brief_tag);
        tag.setBackgroundColor(button_color);
        // Gives the cover image its full-width size before any image loads; specialDetailSuccess
        // requests the image at the same size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * specialTopImageScale));
        special5_theme_iv.setLayoutParams(params);
        xRefreshRecycleView.setHeaderView(themeView);
    }

    private void setStickyHeader() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        xRefreshRecycleView.setLayoutManager(manager);
        // setHeaderCount(1) accounts for the header view at adapter position 0, which is why both
        // callbacks below subtract one.
        SpecialStickyDecoration stickyDecoration = SpecialStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // Converts the adapter position to a data index, so position 5 maps to
                        // item 4. The header position, out-of-range indexes and items with a blank
                        // column name return null, so no sticky group is drawn for them.
                        int dataPosition = position - 1;
                        if (dataPosition < 0 || adapter.getAdapterItemCount() <= dataPosition) {
                            return null;
                        }
                        SpecialContent specialContent = adapter.getItemData(dataPosition);
                        if (specialContent == null) {
                            return null;
                        } else if (TextUtils.isEmpty(specialContent.getSpecialContentColumn())) {
                            return null;
                        }
                        return specialContent.getSpecialContentColumn();
                    }

                    @Override
                    public View getGroupView(final int position) {
                        // Builds the pinned header view at full screen width, with its background
                        // from attrs/specialColumnBg and the column name as text.
                        View view = getLayoutInflater().inflate(R.layout.special5_detail_column_item, null, false);
                        RelativeLayout column_layout = (RelativeLayout) view.findViewById(R.id.column_layout);
                        column_layout.getLayoutParams().width = Variable.WIDTH;
                        column_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/specialColumnBg", "#F5F5F5"));
                        TextView nameTv = (TextView) view.findViewById(R.id.title_tv);
                        nameTv.setText(getGroupName(position));
                        return view;
                    }
                })
                .setCacheEnable(true)
                .setHeaderCount(1)
                .setGroupHeight(Util.toDip(35f)).setGroupBackground(button_color)
                .setOnClickListener(new SpecialOnGroupClickListener() {
                    @Override
                    public void onClick(int position, int groupId) {
                        // Tapping a pinned header opens the column list screen, passing the
                        // column's topic id and name in the bundle.
                        int dataPosition = position - 1;
                        if (dataPosition < 0 || adapter.getAdapterItemCount() <= dataPosition) {
                            return;
                        }
                        SpecialContent specialContent = adapter.getItemData(dataPosition);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", specialContent.getTopic_column_id());
                        bundle.putString("title", specialContent.getSpecialContentColumn());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpecialStyle5DetailList", null), null, null, bundle);
                    }
                }).build();
        xRefreshRecycleView.getRecyclerview().addItemDecoration(stickyDecoration);
    }

    /**
     * Shares only when the slide data has at least one entry. The brief replaces the default text
     * when present, and the first slide entry supplies the image if no detail bean is set yet.
     */
    private void share() {
        String shareContent = Util.getString(R.string.special_);
        if (slideBean != null && slideBean.getList() != null && slideBean.getList().size() > 0) {
            if (!TextUtils.isEmpty(brief)) {
                shareContent = brief;
            }
            if (null == mSpecialBean) {
                mSpecialBean = (SpecialBean) slideBean.getList().get(0);
            }
            Bundle bundle = getShareData(title, shareContent, mSpecialBean.getIndexpic());
            Go2Util.goShareActivity(mContext, sign, bundle, null);
        }
    }

    private void initListener() {
        if (xRefreshRecycleView != null) {
            // Forwards scroll events to the video player so its floating view moves with the list;
            // onScrollStateChanged also completes pending column jumps.
            xRefreshRecycleView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (listVideoPlayer != null && listScrollListener != null) {
                        listScrollListener.onScrollStateChanged(recyclerView, newState);
                    }
                    // Clearing the flag before the call stops the second pass from triggering
                    // itself again.
                    if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mShouldScroll = false;
                        smoothMoveToPosition(mToPosition);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (listVideoPlayer != null && listScrollListener != null) {
                        listScrollListener.onScrolled(recyclerView, dx, dy);
                    }
                }
            });
        }
    }


    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // A refresh starts at offset 0 in mode 1. Loading more starts after every item already
        // held, summed over all columns, in mode 2. With columns of 3 and 4 items the offset is 7.
        if (isRefresh) {
            presenter.getSpecialContent(id, 0, 1, limitColumnNum);
        } else {
            int offset = 0;
            Set<String> keys = specialMap.keySet();
            if (keys == null) {
                return;
            }
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                offset += specialMap.get(it.next()).size();
            }
            presenter.getSpecialContent(id, offset, 2, limitColumnNum);
        }
    }

    @Override
    public void specialDetailSuccess(SpecialSlideBean specialSlideBean) {
        if (specialSlideBean == null) {
            return;
        }
        // The content request goes out before the detail is bound, so the list loads even if the
        // cast below fails.
        this.onLoadMore(xRefreshRecycleView, true);
        slideBean = specialSlideBean;
        try {
            // An empty list or a non-SpecialBean first entry throws; the exception is printed, and
            // mSpecialBean keeps its previous value, possibly null.
            mSpecialBean = (SpecialBean) slideBean.getList().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSpecialBean == null) {
            return;
        }
        if (!isClicked) {
            SpecialDataUtil.trackClickStatistics(mContext, mSpecialBean);
            isClicked = true;
        }
        Util.setVisibility(special5_theme_iv, View.VISIBLE);
        title = mSpecialBean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
        if (!TextUtils.isEmpty(mSpecialBean.getImgUrl())) {
            ImageLoaderUtil.loadingImg(mContext, mSpecialBean.getImgUrl(), special5_theme_iv, Variable.WIDTH, (int) (Variable.WIDTH * specialTopImageScale));
        }
        brief = mSpecialBean.getBrief();
        // Newlines are removed so the brief shows as one run of text; an empty brief hides the
        // brief row instead.
        if (!Util.isEmpty(brief) && brief.contains("\n")) {
            brief = brief.replace("\n", "");
        }
        if (Util.isEmpty(brief)) {
            special5_theme_brief_rl.setVisibility(View.GONE);
        } else {
            special5_theme_brief_tv.setText("   " + brief);
        }
    }

    @Override
    public void specialDetailError() {
        xRefreshRecycleView.showFailure();
    }

    @Override
    public void specialContentSuccess(List<SpecialContent> list) {
        // A full refresh empties the grouping and the adapter. keyList and gridList are kept, so
        // shortcuts are not rebuilt.
        specialMap.clear();
        adapter.clearData();
        resetContentData(list);
    }

    @Override
    public void specialMoreContentSuceess(List<SpecialContent> list) {
        // A later page keeps specialMap, so new items merge into their existing columns. The
        // adapter is cleared and refilled with the whole merged list.
        adapter.clearData();
        resetContentData(list);
    }

    @Override
    public void specialContentError() {
        // Still switches to the data state on failure so the loading indicator stops.
        xRefreshRecycleView.showData(true);
    }

    /**
     * Groups items by column name in arrival order; an item with a null name is grouped under the
     * null key. Only names that are non-null and not the text "null" become shortcut beans, each
     * at most once. The grouped map is then flattened into the adapter.
     */
    private void resetContentData(List<SpecialContent> list) {
        int len = list.size();
        for (int i = 0; i < len; i++) {
            SpecialContent specialContent = list.get(i);
            String categoryName = specialContent.getSpecialContentColumn();
            String column_url = specialContent.getSpecial_column_url();
            String top_id = specialContent.getTopic_column_id();
            if (specialMap.containsKey(categoryName)) {
                specialMap.get(categoryName).add(specialContent);
            } else {
                List<SpecialContent> l = new ArrayList<>();
                l.add(specialContent);
                specialMap.put(categoryName, l);
                if (categoryName != null && !TextUtils.equals(categoryName, "null")) {
                    if (!keyList.contains(categoryName)) {
                        SpecialFloatColumnBean column = new SpecialFloatColumnBean();
                        column.setKey(categoryName);
                        column.setSpecial_column_url(column_url);
                        column.setTop_id(top_id);
                        gridList.add(column);
                        keyList.add(categoryName);
                    }
                }
            }
        }
        // getlist also rebuilds keyCountlist, which later jumps depend on, so it must run on every
        // content update.
        adapter.appendData((ArrayList) getlist());
        // addColumn builds shortcuts only the first time it gets a non-empty list; columns first
        // seen on later pages get no shortcut.
        addColumn(gridList);
        adapter.notifyDataSetChanged();
        xRefreshRecycleView.showData(true);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // The event object must be a SpecialFloatColumnBean. A column URL is opened directly;
        // otherwise the list scrolls to that column.
        if (EventUtil.isEvent(eventBean, sign, "special_refsh")) {
            gridAdapter.notifyDataSetChanged();
            SpecialFloatColumnBean column = (SpecialFloatColumnBean) eventBean.object;
            if (!TextUtils.isEmpty(column.getSpecial_column_url())) {
                Go2Util.goTo(mContext, "", column.getSpecial_column_url(), "", null);
            } else {
                if (gridView != null) {
                    // The target is the number of items in earlier columns plus
                    // adapter.getStart(). With columns A(3), B(4) and C(2), key C gives 7 plus the
                    // start offset.
                    smoothMoveToPosition(getComparisonKeyCount(column.getKey()) + adapter.getStart());
                    // Set after the call, so a second pass stays pending even when the far-jump
                    // branch has just cleared the flag.
                    mShouldScroll = true;
                }
            }
        }
    }


    /**
     * @param n 要跳转的位置
     */
    // 实现的主要功能就是判断recyclerview的第一项position和最后一向position和移动的n
    // 利用recyclerView.smoothScrollBy(0, scroll);参数
    private void smoothMoveToPosition(final int n) {
        // Remembered so the idle-scroll handler can repeat the move toward the same target.
        mToPosition = n;
        RecyclerView recyclerView = xRefreshRecycleView.getRecyclerview();
        // 第一个可见位置
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (n < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            int movePosition = n - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                // 35 dp matches the sticky group height set in setStickyHeader, so the item stops
                // just below the pinned header. At density 3, a child top of 400 px scrolls by 400
                // - 105 = 295 px.
                int top = recyclerView.getChildAt(movePosition).getTop() - SizeUtils.dp2px(35);
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则直接定位到该位置
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // Puts the target at the top edge at once. The stack-from-end setting stays on the
                // manager for later layouts.
                linearLayoutManager.scrollToPositionWithOffset(n, 0);
                linearLayoutManager.setStackFromEnd(true);
            } else {
                recyclerView.smoothScrollToPosition(n);
            }
            mToPosition = n;
            // A far jump is already placed, so no second pass is queued from this branch.
            mShouldScroll = false;
        }
    }

    /**
     * Becomes true once shortcuts are built, making later addColumn calls do nothing.
     */
    private boolean isSetGrid = false;

    /**
     * Shows the shortcuts as a grid when specialGridStyle is on, otherwise as flowing chips in a
     * FlexboxLayout; both views come from the header layout.
     */
    public void addColumn(final List<SpecialFloatColumnBean> columns) {
        if (isSetGrid) {
            return;
        }
        if (columns != null && columns.size() > 0) {
            isSetGrid = true;
            if (specialGridStyle) {
                gridView = (NoScrollGridView) themeView.findViewById(R.id.item_list_grid);
                Util.setVisibility(gridView, View.VISIBLE);
                gridAdapter = new Special5GridAdapter(mContext, sign);
                gridAdapter.setData(columns);
                gridView.setAdapter(gridAdapter);
            } else {
                flexView = (FlexboxLayout) themeView.findViewById(R.id.item_list_flex);
                Util.setVisibility(flexView, View.VISIBLE);
                setColumnData(flexView, columns);
            }
        }
    }

    /**
     * Rebuilds the chip row, one rounded grey TextView per column. A tap highlights the chip, then
     * opens the column URL or scrolls to the column. Any exception while building is printed and
     * leaves the chips added so far.
     */
    private void setColumnData(final FlexboxLayout flexboxLayout, List<SpecialFloatColumnBean> list) {
        try {
            if (flexboxLayout.getChildCount() > 0) {
                flexboxLayout.removeAllViews();
            }
            for (int i = 0; i < list.size(); i++) {
                final SpecialFloatColumnBean bean = list.get(i);
                TextView itemTv = Util.getNewTextView(mContext);
                // Keys are never null here, because resetContentData adds only non-null names to
                // gridList.
                itemTv.setText(bean.getKey().toString());
                itemTv.setTextSize(11f);
                itemTv.setTextColor(Color.parseColor("#666666"));
                ThemeUtil.setSolideBgWithoutPush(itemTv, Color.parseColor("#f7f7f7"), Util.toDip(16));
                final int index = i;
                itemTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectPos(index);
                        if (!TextUtils.isEmpty(bean.getSpecial_column_url())) {
                            Go2Util.goTo(mContext, "", bean.getSpecial_column_url(), "", null);
                        } else {
                            if (flexView != null) {
                                // Set before the call, so a far jump clears it again and only near
                                // jumps get a second pass.
                                mShouldScroll = true;
                                smoothMoveToPosition(getComparisonKeyCount(bean.getKey()) + adapter.getStart());
                            }
                        }
                    }
                });
                itemTv.setPadding(Util.toDip(15), Util.toDip(8), Util.toDip(15), Util.toDip(8));
                FlexboxLayout.LayoutParams itemParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.setMargins(Util.toDip(5), Util.toDip(5), Util.toDip(5), Util.toDip(5));
                flexboxLayout.addView(itemTv, itemParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chip index m must match the list index passed at creation. The selected chip takes the
     * app-wide colorScheme colour (default #E8442B), and every other TextView child turns grey.
     */
    private void setSelectPos(int selectPos) {
        for (int m = 0; m < flexView.getChildCount(); m++) {
            View view = flexView.getChildAt(m);
            if (view instanceof TextView) {
                if (m == selectPos) {
                    ((TextView) view).setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#E8442B"));
                } else {
                    ((TextView) view).setTextColor(ColorUtil.getColor("#535353"));
                }
            }
        }
    }

    /**
     * Flattens specialMap in column order and rebuilds keyCountlist. Each non-empty column gets a
     * header-style record in keyCountlist holding its name, ids and item count, and its last item
     * is flagged setLastItem(true). These header records go only to keyCountlist, not to the
     * returned list.
     */
    private List<SpecialContent> getlist() {
        List<SpecialContent> templist = new ArrayList<>();
        keyCountlist.clear();
        for (Map.Entry<String, List<SpecialContent>> entry : specialMap.entrySet()) {
            String key = entry.getKey();
            List<SpecialContent> value = entry.getValue();
            if (value != null && value.size() > 0) {
                SpecialContent specialContent = new SpecialContent();
                specialContent.setColumn_name(key);
                specialContent.setCssid("special_header");
                specialContent.setColumnId(value.get(0).getColumnId());
                specialContent.setColumn_num(value.get(0).getColumn_num());
                specialContent.setTopic_column_id(value.get(0).getTopic_column_id());
                specialContent.setList_num(value.size());
                value.get(value.size() - 1).setLastItem(true);
                keyCountlist.add(specialContent);
            }
            templist.addAll(entry.getValue());
        }
        return templist;
    }

    /**
     * One record per non-empty column, in list order; list_num holds the column's item count used
     * for jump offsets.
     */
    private List<SpecialContent> keyCountlist = new ArrayList<>();

    /**
     * Finds the last column whose name equals key and sums the item counts of every column before
     * it. For columns A(3), B(4) and C(2), key C gives index 2 and a count of 4 + 3 = 7.
     */
    private int getComparisonKeyCount(String key) {
        int count = 0;
        int lastposition = 0;
        if (keyCountlist != null && keyCountlist.size() > 0) {
            for (int i = 0; i < keyCountlist.size(); i++) {
                SpecialContent column = keyCountlist.get(i);
                if (!TextUtils.isEmpty(key) && TextUtils.equals(key, column.getColumn_name())) {
                    lastposition = i;
                }
            }
            // A key matching the first column and a key matching nothing both leave lastposition
            // 0, giving 0.
            if (lastposition != 0) {
                for (int i = lastposition; i > 0; i--) {
                    count += keyCountlist.get(i - 1).getList_num();
                }
            }
        }
        return count;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // In portrait the player is destroyed; in landscape, where onConfigurationChanged
            // hides the list and action bar, it is only paused.
            if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onPause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Same orientation rule as onPause, with stop in place of pause for landscape.
            if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onStop();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with the register call in getContentView.
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the change to the player only when a player view exists. Portrait shows the list
        // and action bar; any other orientation hides them.
        if (null != listVideoPlayer && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(xRefreshRecycleView, View.VISIBLE);
            Util.setVisibility(actionBar, View.VISIBLE);
        } else {
            Util.setVisibility(xRefreshRecycleView, View.GONE);
            Util.setVisibility(actionBar, View.GONE);
        }
    }
}
