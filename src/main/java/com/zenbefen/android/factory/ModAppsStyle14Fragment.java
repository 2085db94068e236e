/*
 * Shows a page of service groups loaded from the "app_list" endpoint, optionally topped by a
 * header with a background image, three quick-entry slots and a grid of recently used services.
 * getContentView builds the views, attaches the touch and scroll listeners, and registers for bus
 * events. initViews adds the header only when headerStyle is 0, shows the cached slide data,
 * requests fresh slides and starts a refresh on the list. onLoadMore fetches and caches the list,
 * and adapterModuleData turns it into quick slots and adapter rows. Pulling down at the top
 * stretches the header image, and scrolling fades in the custom action-bar background.
 */
package com.zenbefen.android.factory;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.Apps14ServiceAdapter;
import com.zenbefen.android.factory.adapter.Apps14ServiceGridAdapter;
import com.zenbefen.android.factory.bean.Apps14LifeModuleBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.MXUDataBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.AppsModuleJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.Apps14JsonParse;
import com.zenbefen.android.factory.utils.Apps14ModuleUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModAppsStyle14Fragment extends ModAppsBaseFragment implements SmartRecyclerDataLoadListener {
    /**
     * Groups that have at least one module, rebuilt from scratch on each parse that yields groups
     * and handed to the adapter.
     */
    public ArrayList<LifeModuleBean> lifelist = new ArrayList<>();

    private NoScrollGridView apps14_header_recently_gv;
    private Apps14ServiceAdapter adapter;

    private LinearLayout apps14_header_view0;

    private LinearLayout apps14_header_left_view;
    private ImageView apps14_header_left_img;
    private TextView apps14_header_left_name;

    private LinearLayout apps14_header_mid_view;
    private ImageView apps14_header_mid_img;
    private TextView apps14_header_mid_name;

    private LinearLayout apps14_header_right_view;
    private ImageView apps14_header_right_img;
    private TextView apps14_header_right_name;
    private LinearLayout apps14_header_recently_view;

    private RelativeLayout apps14_actionbar;
    private TextView apps14_title;
    private View apps14_actionbar_bg;
    /**
     * Running sum of the RecyclerView's dy in pixels; it is reset only by the scroll-to-top event
     * and drives the action-bar alpha.
     */
    private int totalDy = 0;//滑动的距离
    /**
     * Set once the alpha reaches 1, so setAlpha(1) is not repeated on every later scroll; cleared
     * again when the alpha drops below 1.
     */
    private boolean flag = false;//actionBar背景是否已完全显示
    /**
     * While true, the action-bar background stays fully opaque in the partial-scroll branch and at
     * startup.
     */
    private boolean isShowActionBarAllways = true;//是否一直显示actionBar背景


    private List<MXUDataBean> header_items = null;
    private LinearLayoutManager mLinearLayoutManager;
    private ImageView apps14_header_bg;
    /**
     * Finger Y recorded when a pull-to-stretch begins; the stretch distance is measured from this
     * point.
     */
    private float mFirstPosition = 0;
    /**
     * True once a move has started stretching the header image, so later moves skip the at-top
     * check until ACTION_UP.
     */
    private Boolean mScaling = false;//是否处于放大模式

    /**
     * Resting size of the header image: imgWidth is the screen width and imgHeight is 40% of it,
     * set in initHeaderView.
     */
    private int imgWidth;
    private int imgHeight;

    /**
     * Read from module_data; 0 means the header is built and the first group fills the quick
     * slots, any other value means no header.
     */
    private int headerStyle = 0;

    private boolean mIsFragmentVisible = false;

    private SmartRecyclerViewLayout smartRecyclerViewLayout;

    private String serviceUrl;
    private TextView apps14_header_recently_tv;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // initListener must run after initViews, because the touch listener is attached only if
        // initHeaderView has already found apps14_header_bg.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.apps14_layout, null);
        initViews();
        initListener();
        // Balanced by unregister in onDestroy; the registration lets onEventMainThread receive the
        // recently-service and scroll-to-top events.
        EventUtil.getInstance().register(this);

        // Bottom padding reserves room for the menu bar: the height passed in the arguments wins,
        // and a 0 or missing value falls back to ModuleData's menu height in dp, unless
        // isMoreModule(sign) is true, in which case it stays 0.
        int bottom = 0;
        if (getArguments() != null){
            bottom = getArguments().getInt(Constants.MENU_HEIGHT, 0);
        }
        if (bottom == 0 && !ConfigureUtils.isMoreModule(sign)) {
            bottom = SizeUtils.dp2px(ModuleData.getMenuHeight());
        }
        mContentView.setPadding(0, 0, 0, bottom);
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        headerStyle = ConfigureUtils.getMultiNum(module_data, "attrs/specialSection", 0);
    }

    @Override
    public void initActionBar() {
        // The base action bar is hidden because this fragment draws its own apps14_actionbar over
        // the content.
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        apps14_actionbar = (RelativeLayout) mContentView.findViewById(R.id.apps14_actionbar);
        apps14_actionbar_bg = mContentView.findViewById(R.id.apps14_actionbar_bg);
        apps14_title = mContentView.findViewById(R.id.apps14_title);

        smartRecyclerViewLayout = mContentView.findViewById(R.id.wx_service_rv);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        smartRecyclerViewLayout.setLayoutManager(mLinearLayoutManager);

        // Initial background alpha: 1 while isShowActionBarAllways is set, otherwise 0 until
        // scrolling fades it in.
        apps14_actionbar_bg.setAlpha(isShowActionBarAllways ? 1 : 0);
        RelativeLayout.LayoutParams mParam = (RelativeLayout.LayoutParams) apps14_actionbar.getLayoutParams();
        // Bar height is the status-bar height plus 45 dp, so the bar sits under a translucent
        // status bar; for example a 63 px status bar plus 45 dp at density 3 (135 px) gives 198
        // px.
        mParam.height = ScreenUtil.getStatusBarHeight((Activity) mContext) + Util.dip2px(45);
        apps14_actionbar.setLayoutParams(mParam);

        smartRecyclerViewLayout.setViewBackGround(0);
        adapter = new Apps14ServiceAdapter(mContext, module_data, fdb);
        smartRecyclerViewLayout.setAdapter(adapter);

        // With any other headerStyle no header is inflated, so the header fields stay null,
        // setRecentlyModules returns early and no stretch listener is attached.
        if(headerStyle == 0){
            View headView = initHeaderView();
            smartRecyclerViewLayout.setHeaderView(headView);
        }
        smartRecyclerViewLayout.setPullRefreshEnable(false);//默认不能下拉刷新
        smartRecyclerViewLayout.setPullLoadEnable(false);//默认不能上拉加载
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        // The fragment is registered as the load listener just before the refresh starts; the list
        // request itself is made in onLoadMore.
        smartRecyclerViewLayout.startRefresh();
        getSlideDataFromDB();
        setRecentlyModules();
    }

    /** Shows the recently used services (Apps14ModuleUtil keeps them) in the header. */
    private void setRecentlyModules() {
        // Returns without touching the views when there is no header grid or no stored list; an
        // empty list still makes the recently section visible.
        List<ModuleBean> recently = Apps14ModuleUtil.getRecentlyList(fdb);
        if (apps14_header_recently_gv == null || recently == null) {
            return;
        }
        // A new adapter is built on each call, so each reload, such as the one after a quick-slot
        // click, shows the current stored list.
        Apps14ServiceGridAdapter recentlyAdapter = new Apps14ServiceGridAdapter(mContext, module_data, fdb);
        recentlyAdapter.appendData(recently);
        apps14_header_recently_gv.setAdapter(recentlyAdapter);
        Util.setVisibility(apps14_header_recently_view, View.VISIBLE);
    }

    private View initHeaderView() {
        View topView = LayoutInflater.from(mContext).inflate(R.layout.apps14_header_layout, null);
        apps14_header_bg = (ImageView) topView.findViewById(R.id.apps14_header_bg);

        apps14_header_view0 = (LinearLayout)topView.findViewById(R.id.apps14_header_view0);
        apps14_header_left_view = (LinearLayout) topView.findViewById(R.id.apps14_header_left_view);
        apps14_header_left_img = (ImageView) topView.findViewById(R.id.apps14_header_left_img);
        apps14_header_left_name = (TextView) topView.findViewById(R.id.apps14_header_left_name);

        apps14_header_mid_view = (LinearLayout) topView.findViewById(R.id.apps14_header_mid_view);
        apps14_header_mid_img = (ImageView) topView.findViewById(R.id.apps14_header_mid_img);
        apps14_header_mid_name = (TextView) topView.findViewById(R.id.apps14_header_mid_name);

        apps14_header_right_view = (LinearLayout) topView.findViewById(R.id.apps14_header_right_view);
        apps14_header_right_img = (ImageView) topView.findViewById(R.id.apps14_header_right_img);
        apps14_header_right_name = (TextView) topView.findViewById(R.id.apps14_header_right_name);

        apps14_header_recently_view = (LinearLayout) topView.findViewById(R.id.apps14_header_recently_view);
        apps14_header_recently_tv = (TextView)topView.findViewById(R.id.sppa13_header_recently_tv);
        apps14_header_recently_gv = (NoScrollGridView) topView.findViewById(R.id.apps14_header_recently_gv);

        imgWidth = Variable.WIDTH;
        // For example, a 1080 px wide screen gives a 1080 × 432 image at rest, the size that
        // replyImage animates back to.
        imgHeight = (int)(Variable.WIDTH * 0.4);

        if (apps14_header_bg != null) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) apps14_header_bg.getLayoutParams();
            param.width = imgWidth;
            param.height = imgHeight;
            apps14_header_bg.setLayoutParams(param);

            Util.setCompoundDrawables(apps14_header_recently_tv, Util.toDip(4), Util.toDip(13), 0);
        }
        return topView;
    }

    /**
     * 从本地获取幻灯片数据
     */
    private void getSlideDataFromDB() {
        // The cached slide response is stored under the same URL key that getSlideData saves to,
        // so the last good header image shows before the network answers.
        String slideUrl = ConfigureUtils.getUrl(api_data, "news_top_pic_find");
        //幻灯片本地数据
        DBDetailBean db = (DBDetailBean) Util.find(fdb, DBDetailBean.class, slideUrl);
        if (db != null && !TextUtils.isEmpty(db.getData())) {
            header_items = AppsModuleJsonUtil.getIndexList(db.getData());
            setHeaderBg(header_items);
        }

        // The network request is made whether or not a cached copy was found.
        getSlideData();
    }

    private void setHeaderBg(List<MXUDataBean> header_items){
        // Only the first slide's index picture is used; an empty list or a missing URL leaves the
        // current image as it is.
        if(header_items != null && header_items.size() > 0){
            MXUDataBean mxuDataBean = header_items.get(0);
            if(mxuDataBean.getIndexpic() != null && !Util.isEmpty(mxuDataBean.getIndexpic().getUrl())){
                ImageLoaderUtil.loadingImg(mContext,
                        mxuDataBean.getIndexpic().getUrl(), apps14_header_bg, R.drawable.apps14_header_top_bg);
            }
        }
    }

    /**
     * 访问接口获取
     */
    private void getSlideData() {
        String slideUrl = ConfigureUtils.getUrl(api_data, "news_top_pic_find");
        mDataRequestUtil.request(slideUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Empty bodies, "[]", "\"\"" and "null" are rejected before saving, so a blank
                // response never overwrites the cached slides.
                if (!TextUtils.isEmpty(result) && !result.equals("[]") && !result.equals("\"\"")
                        && !result.equalsIgnoreCase("null") && !TextUtils.isEmpty(result)) {
                    Util.save(fdb, DBDetailBean.class, result, slideUrl);
                    header_items = AppsModuleJsonUtil.getIndexList(result);
                    setHeaderBg(header_items);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            // Failures are ignored and whatever header image is already shown stays in place.
            @Override
            public void errorResponse(String errorMessage) {

            }
        });
    }

    private void initListener() {
        // The stretch effect exists only when the header image was inflated (headerStyle 0);
        // scroll fading is set up in every case.
        if (apps14_header_bg != null) {
            smartRecyclerViewLayout.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) apps14_header_bg.getLayoutParams();
                    switch (event.getAction()) {
                        // Lifting the finger ends the stretch and animates the image back to its
                        // resting size.
                        case MotionEvent.ACTION_UP:
                            mScaling = false;
                            replyImage();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A stretch may begin only when the first visible item's top is
                            // exactly 0, meaning the list is scrolled fully to the top; otherwise
                            // the move is left to normal scrolling.
                            if (!mScaling) {
                                View view = mLinearLayoutManager.findViewByPosition(mLinearLayoutManager.findFirstVisibleItemPosition());
                                if (view.getTop() == 0) {
                                    mFirstPosition = event.getY();
                                } else {
                                    break;
                                }
                            }
                            // Only 40% of the finger travel is applied; pulling the finger back
                            // above the start gives a negative distance, and the event is passed
                            // on.
                            int distance = (int) ((event.getY() - mFirstPosition) * 0.4);
                            if (distance < 0) {
                                break;
                            }
                            mScaling = true;
                            // Example: with imgWidth 1080 and a 250 px pull, distance is 100, so
                            // the width is 1180, the height is (int)(1180 × 0.496) = 585 and the
                            // left margin is -50, which keeps the wider image centred on the
                            // screen.
                            param.width = imgWidth + distance;
                            param.height = (int) ((imgWidth + distance) * 0.496);
                            param.setMargins(-(param.width - Variable.WIDTH) / 2, 0, 0, 0);
                            apps14_header_bg.setLayoutParams(param);

                            // Consuming the move keeps the RecyclerView from scrolling while the
                            // image is being stretched.
                            return true;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        smartRecyclerViewLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // The alpha grows over the first 45 dp of scrolling and is clamped to 0..1; with
                // 45 dp = 90 px, totalDy 45 gives 0.5 and totalDy 200 gives 1.
                float alpha = ((float) totalDy * 1) / Util.dip2px(45);
                if (alpha > 1) {
                    alpha = (float) 1;
                }
                if (alpha < 0) {
                    alpha = 0;
                }
                if (alpha != 1) {
                    flag = false;
                    apps14_actionbar_bg.setAlpha(isShowActionBarAllways ? 1 : alpha);
                } else {
                    if (!flag) {
                        flag = true;
                        apps14_actionbar_bg.setAlpha((float) 1);
                    }
                }
            }
        });
    }

    private void replyImage() {
        // Start sizes are captured once, so each animation frame interpolates from the stretched
        // size to the resting size.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) apps14_header_bg.getLayoutParams();
        final float wPresent = apps14_header_bg.getLayoutParams().width;
        final float hPresent = apps14_header_bg.getLayoutParams().height;
        ValueAnimator anim = ObjectAnimator.ofFloat(0, 1).setDuration(200);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float dd = (Float) animation.getAnimatedValue();
                // 恢复到图片原宽高
                lp.width = (int) (wPresent - (wPresent - imgWidth) * dd);
                lp.height = (int) (hPresent - (hPresent - imgHeight) * dd);
                lp.setMargins(-(lp.width - Variable.WIDTH) / 2, 0, 0, 0);
                apps14_header_bg.setLayoutParams(lp);
            }
        });
        anim.start();
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerListener, boolean loadMore) {
        // These query values become part of the URL, so the cache entry is keyed by version, debug
        // flag and ad image as well as by endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("version_code", String.valueOf(Util.getVersionCode(mContext)));
        map.put("version", Util.getVersionName(mContext));
        map.put("debug", Util.getDebug());
        map.put("adimg", mSharedPreferenceService.get("AD_IMG", ""));
        final String serviceUrl = ConfigureUtils.getUrl(api_data, "app_list", map);
        // The cached copy is read before the request so that the error callback can fall back to
        // it.
        final DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, serviceUrl);

        mDataRequestUtil.request(serviceUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // Only data that passes the validity check is cached and shown, so an invalid
                    // response leaves the current list and cache untouched.
                    if(ValidateHelper.isHogeValidData(mContext, result, false)){
                        Util.save(fdb, DBListBean.class, result, serviceUrl);
                        adapterModuleData(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the loading state of the refresh layout is
                    // always ended.
                    smartRecyclerViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // Offline or failing requests show the last cached list, if any, and a toast that
                // tells a missing connection apart from other errors.
                if(dbListBean != null){
                    adapterModuleData(dbListBean.getData());
                }
                smartRecyclerViewLayout.showData(true);
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection));
                } else {
                    showToast(getResources().getString(R.string.error_connection));
                }
            }
        });
    }

    private void adapterModuleData(String result) {
        // Each early return leaves the adapter and lifelist as they were, so a bad or empty
        // payload does not blank the page.
        if (Util.isEmpty(result)) {
            return;
        }

        Apps14LifeModuleBean wxLifeModuleBean = Apps14JsonParse.getWXLifeModuleBean(result);
        if (wxLifeModuleBean == null) {
            return;
        }
        List<LifeModuleBean> lifeModuleBeans = wxLifeModuleBean.getLifeModuleBeans();
        if (lifeModuleBeans == null || lifeModuleBeans.size() <= 0) {
            return;
        }

        LifeModuleBean top_life = lifeModuleBeans.get(0);
        // With the header shown, the first group supplies the quick slots and is removed, so it
        // does not also appear as a list row; otherwise it stays in the list.
        if (headerStyle == 0) {
            setQuickModules(top_life.getModules());
            lifeModuleBeans.remove(0);
        }

        // If the first group was the only one, the list keeps its previous rows.
        if (lifeModuleBeans.size() <= 0) {
            return;
        }
        lifelist.clear();

        for (LifeModuleBean life : lifeModuleBeans) {
            // Groups with a null or empty module list are skipped so no empty section is drawn.
            if (life.getModules() == null || life.getModules().size() <= 0) {
                continue;
            }
            lifelist.add(life);
        }
        // The adapter's data is replaced, not appended, so a repeat load does not duplicate rows.
        adapter.clearData();
        adapter.appendData(lifelist);
    }

    /**
     * 设置快捷模块
     */
    private void setQuickModules(List<ModuleBean> list) {
        // Fills the left, middle and right slots in order from up to three modules; extra modules
        // are ignored and unused slots keep their layout defaults.
        if (list != null && list.size() > 0) {
            setQuickModuleData(list.get(0), apps14_header_left_view, apps14_header_left_name, apps14_header_left_img);
            if (list.size() > 1) {
                setQuickModuleData(list.get(1), apps14_header_mid_view, apps14_header_mid_name, apps14_header_mid_img);
            }
            if (list.size() > 2) {
                setQuickModuleData(list.get(2), apps14_header_right_view, apps14_header_right_name, apps14_header_right_img);
            }
        }
    }

    /**
     * 设置快捷模块
     *
     */
    private void setQuickModuleData(final ModuleBean moduleBean, final LinearLayout apps14_header_view,final TextView apps14_header_tv,
                                    ImageView apps14_header_img) {
        // A null module leaves the slot's text, icon and click handler unchanged.
        if (moduleBean == null) {
            return;
        }
        Util.setText(apps14_header_tv, moduleBean.getName());
        // The icon2 image is preferred and the icon is used only when icon2 is empty, loaded at 33
        // × 33 dp.
        ImageLoaderUtil.loadingImg(mContext,!TextUtils.isEmpty(moduleBean.getIcon2()) ? moduleBean.getIcon2() : moduleBean.getIcon(), apps14_header_img,
                Util.dip2px(33), Util.dip2px(33));
        apps14_header_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                try {
                    // Recording the module and posting service_add_recently makes
                    // onEventMainThread rebuild the recently grid with this entry.
                    Apps14ModuleUtil.addRecentlyService(fdb,moduleBean);
                    EventUtil.getInstance().post("ModAppsStyle14", "service_add_recently", true);
                    String id = moduleBean.getModule_id();
                    MobclickAgent.onEvent(mContext, id);
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.H5_FROM_PAGE_FLAG, String.valueOf(StatsPageType.apps));
                    // The module id is turned into a route for Go2Util, with outlink passed
                    // alongside and the bundle marking the apps page as the source.
                    String join =  Go2Util.join(moduleBean.getModule_id(), "", null);
                    Go2Util.goTo(mContext, join, moduleBean.getOutlink(), "", bundle);
                    Apps14ModuleUtil.sendStatistics(mContext,moduleBean.getId(),moduleBean.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "goWhich Error : " + e, 100);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean bean) {
        super.onEventMainThread(bean);

        if (EventUtil.isEvent(bean, "ModAppsStyle14", "service_add_recently")) {
            // Rebuilds the recently grid after a quick slot or another view records a service.
            setRecentlyModules();
        }
        if (EventUtil.isEvent(bean, "scroll_to_top_sign", "scroll_to_top_action")) {
            // Only the Integer 4 triggers the jump to top (other lists get a boolean with this event).
            if (bean.object instanceof Integer && (int) bean.object == 4) {
                mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
                // totalDy is reset together with the jump so the scroll-driven alpha starts from
                // zero again, and the background is hidden right away.
                totalDy = 0;
                apps14_actionbar_bg.setAlpha((float) 0);
            }
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        // Content is laid out from the top of the screen because the fragment's own action bar
        // overlays it.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in getContentView so the bus no longer delivers events to a
        // destroyed fragment.
        EventUtil.getInstance().unregister(this);
    }
}
