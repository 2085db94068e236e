/*
 * Shows a live channel's program schedule as seven day pages, today and the six days before it,
 * with an optional day picker column beside them. onCreateView builds the view once, registers for
 * events and calls getChannelData. Its response sets the replay window on the day picker and runs
 * setData, which inflates the pages and schedules loading of today's page through
 * mLoadDataHandler. Each page load first shows any cached DBListBean for its URL, then requests
 * the network, saving successful responses and falling back to the cache on error; setProgramData
 * builds the page adapter and wires row clicks. Pages are keyed by zone -6..0 in the three
 * SparseArrays, while viewList holds them by index 0..6, and day-picker events switch pages and
 * load any that are missing.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.Live5ProgramAdapter;
import com.zenbefen.android.factory.adapter.Live5WeekAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.interfaces.LiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps per-page views and adapters in caches that setUserVisibleHint clears when new channel
 * parameters arrive.
 */
public class Live5ProgramFragment extends BaseFragment {
    private FrameLayout program_layout;//节目单布局
    private LinearLayout loading_failure_layout;
    private LinearLayout request_layout;

    private RecyclerView recyclerView;
    private Live5WeekAdapter live5WeekAdapter;
    private String channel_name = "";
    private String channel_id = "";

    /**
     * True until the first audio schedule is parsed; setProgramData then takes nowPosition from
     * the parser and clears this flag.
     */
    private boolean isFirst;//用于第一次进入详情页，是否按照直播来
    private boolean isAudio = false;//判断是否为音频直播
    /**
     * Row index of the playing audio program within zone day; row clicks update it and it is saved
     * to preferences.
     */
    private int nowPosition = 0;
    /**
     * Zone key (-6..0) of the page holding the playing audio program; in audio mode only that page
     * highlights a row.
     */
    private int day = 0;
    /**
     * All three maps are keyed by zone, from -6 for six days ago to 0 for today. setData fills the
     * lists and request layouts, and setProgramData fills the adapters.
     */
    private SparseArray<XListView> mListMap=new SparseArray<>();
    private SparseArray<Live5ProgramAdapter> mAdapterMap=new SparseArray<>();//集合方便缓存adapter
    private SparseArray<LinearLayout> mRequestLayoutMap=new SparseArray<>();//集合方便缓存requestlayout
    private static final String [] week={"周一","周二","周三","周四","周五","周六","周日"};
    /**
     * Set by setlive5ProgramParams. The next time the fragment becomes visible, its caches are
     * dropped and the channel is reloaded; getChannelData clears the flag.
     */
    private boolean isChange;

    private boolean isShowDate;//是否显示日期
    private boolean showWeek;//是否显示周
    private boolean canSeeBack;//能否看回看
    private String save_time;
    /**
     * viewList index of today's page, zone 0, which setData shows first.
     */
    private int dayOfWeek=6;
    /**
     * Day pages in the order setData inflates them, so index = zone + 6.
     */
    private List<View> viewList=new ArrayList<>();
    /**
     * Set when the day picker reports a cancelled appointment; the next main tab change redraws
     * every loaded list and then clears it.
     */
    private boolean isOrderStateChange=false;
    private int num;

    private LiveInteractiveListener mLiveInteractiveListener;

    public void setLiveInteractiveListener(LiveInteractiveListener l) {
        this.mLiveInteractiveListener = l;
    }
    public Live5ProgramFragment() {
    }

    public Live5ProgramFragment(Map<String, String> data) {
        this.module_data = data;
    }
    public Live5ProgramFragment(Map<String, String> data, String channel_name, String channel_id, int nowPosition, boolean isFirst, boolean isAudio, int day) {
        this.module_data = data;
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.isAudio = isAudio;
        this.isFirst = isFirst;
        this.nowPosition = nowPosition;
        this.day = day;
    }
    /**
     * Replaces the channel parameters without rebuilding the view; passing ischang as true makes
     * setUserVisibleHint reload when the fragment is next shown.
     */
    public void setlive5ProgramParams(String channel_name, String channel_id, int nowPosition, boolean isFirst, boolean isAudio, int day,boolean ischang) {
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.isAudio = isAudio;
        this.isFirst = isFirst;
        this.nowPosition = nowPosition;
        this.day = day;
        this.isChange=ischang;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a visible fragment with pending changes reloads. viewList must be emptied too, or
        // setData would append seven more pages and showViews(6) would target a removed old page.
        if(isVisibleToUser) {
            if(isChange) {
                mListMap.clear();
                mAdapterMap.clear();
                mRequestLayoutMap.clear();
                viewList.clear();
                getChannelData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The content view and caches are built once. Later calls reuse mContentView and only
        // detach it from its previous parent so it can be attached again.
        if (mContentView == null) {
            // 获取配置文件中的配置值
            initConfig();
            mContentView = mLayoutInflater.inflate(R.layout.live5_program_layout, null);
            initBaseViews();
            mListMap.clear();
            mAdapterMap.clear();
            mRequestLayoutMap.clear();
            program_layout = (FrameLayout) mContentView.findViewById(R.id.program_layout);
            recyclerView = (RecyclerView) mContentView.findViewById(R.id.week_recycleview);
            // Sets the day picker column to 70dp when dates are shown and 63dp otherwise; the cast
            // requires the RecyclerView to sit in a RelativeLayout.
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            if(isShowDate){
                params.width=Util.dip2px(70);
            }else{
                params.width=Util.dip2px(63);
            }
            recyclerView.setLayoutParams(params);
            loading_failure_layout = (LinearLayout) mContentView.findViewById(R.id.loading_failure_layout);
            request_layout = (LinearLayout) mContentView.findViewById(R.id.request_layout);
            // Registered here and unregistered in onDestroy; events arrive in onEventMainThread.
            EventUtil.getInstance().register(this);
            getChannelData();
        }
        ViewGroup mParent = (ViewGroup) mContentView.getParent();
        if (mParent != null) {
            mParent.removeView(mContentView);
        }

        // The day picker adapter is recreated on every call, after getChannelData has been
        // started; the channel response later sets its time and selection.
        live5WeekAdapter=new Live5WeekAdapter(mContext,isShowDate,module_data);
        recyclerView.setAdapter(live5WeekAdapter);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ResourceUtils.setVisibility(recyclerView,showWeek?View.VISIBLE:View.GONE);
        return mContentView;
    }

    /**
     * Reads display switches from module_data. canSeeBack and showWeek default to "1", and
     * showDate defaults to an empty string.
     */
    private void initConfig() {
        canSeeBack = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSeeBack", "1"));
        showWeek = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showWeek", "1"));
        isShowDate= ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showDate", ""));
    }

    /**
     * Shows exactly the page at viewList index position and hides the rest; an index outside the
     * list hides every page.
     */
    private void showViews(int position){
        for(int i=0;i<viewList.size();i++){
            if(i==position){
                viewList.get(i).setVisibility(View.VISIBLE);
            }else{
                viewList.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean != null) {
            if (TextUtils.equals(eventBean.sign, "Live5WeekAdapter")) {
                if(!TextUtils.equals(eventBean.action,"appointment_cancel")){
                    // The event object is the zone key, -6..0. A page without an adapter is loaded
                    // after 500 ms through mLoadDataHandler; a loaded page that holds the last
                    // selected row scrolls back to oldPosition.
                    int changePosition = (int) eventBean.object;
                    if (mAdapterMap.get(changePosition) == null) {
                        mLoadDataHandler.sendEmptyMessageDelayed(changePosition, 500);
                    } else {
                        if (oldAdapter != null && oldAdapter == mAdapterMap.get(changePosition) && mListMap.get(changePosition)!=null) {
                            mListMap.get(changePosition).setSelection(oldPosition);
                        }
                    }
                    // 日期取值 -6..0，对应页面下标 0..6
                    changePosition += 6;
                    // For example, zone -2 becomes index 4, the fifth page.
                    showViews(changePosition);
                }else{
                    // A cancelled appointment only marks the lists as stale; they are redrawn on
                    // the next main tab change.
                    isOrderStateChange=true;
                }
            } else if (TextUtils.equals(eventBean.sign, "main_tab_change_sign")) {
                if (TextUtils.equals(eventBean.action, "main_tab_change_action"))
                    if(isOrderStateChange) {
                        if (mAdapterMap != null && mAdapterMap.size() > 0) {
                            int index_;
                            Live5ProgramAdapter adapter;
                            // Walks every cached adapter by its zone key and invalidates that
                            // zone's list so its rows are rebuilt.
                            for (int i = 0; i < mAdapterMap.size(); i++) {
                                index_ = mAdapterMap.keyAt(i);
                                adapter = mAdapterMap.get(index_);
                                if (adapter != null && mListMap.get(index_) != null) {
                                    mListMap.get(index_).invalidateViews();
                                }
                            }
                        }
                        isOrderStateChange=false;
                    }
            }
        }
    }

    /**
     * 根据一个日期，返回是星期几的字符串
     */
    public static String getWeekOfDate(String strData) {
        // Parses yyyy-MM-dd in the default locale; an unparsable string prints the exception and
        // returns an empty string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(strData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String[] weekOfDays = week;
        if(date==null){
            return "";
        }else{
            // Maps Calendar's day number onto the Monday-first array: Sunday 1 gives (1+5)%7 = 6,
            // 周日, and Monday 2 gives 0, 周一.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // week starts on Monday, Calendar's week on Sunday (1).
            return weekOfDays[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7];
        }
    }


    /**
     * Fetches the channel detail for channel_id. Without a network it shows a toast and stops, and
     * with an empty channel_id it does nothing. isChange is cleared first, so each change triggers
     * one reload.
     */
    private void getChannelData() {
        isChange=false;
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }

        if (TextUtils.isEmpty(channel_id)) {
            return;
        }

        // Appends channel_id as a query parameter to the configured channel_detail URL.
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + channel_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (request_layout != null) {
                    request_layout.setVisibility(View.GONE);
                }
                if (!Util.isEmpty(response)) {
                    try {
                        // Only the first parsed channel is used, and its save_time feeds the day
                        // picker and setData. An empty list, a parse error or any exception thrown
                        // in setData is caught here and leaves the pages unbuilt.
                        LiveChannelBean liveChannelBean=LiveJsonParse.getChannelData(response).get(0);
                        save_time=liveChannelBean.getSave_time();
                        live5WeekAdapter.setTime(save_time);
                        program_layout.setVisibility(View.VISIBLE);
                        // Old pages are removed before setData adds seven new ones, so a reload
                        // does not stack pages.
                        if(program_layout.getChildCount()>0){
                            program_layout.removeAllViews();
                        }
                        setData();
                    } catch (Exception e) {
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                // Tapping the failure view hides it, shows the loading layout and retries the
                // whole channel request.
                loading_failure_layout.setVisibility(View.VISIBLE);
                loading_failure_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        program_layout.setVisibility(View.GONE);
                        loading_failure_layout.setVisibility(View.GONE);
                        request_layout.setVisibility(View.VISIBLE);
                        getChannelData();
                    }
                });
            }
        });
    }
    /**
     * Inflates one page per zone from -6 to 0, each with its list and loading layout, all hidden
     * until showViews picks one; zone k lands at viewList index k + 6.
     */
    private void setData() {
        LogUtil.e(System.currentTimeMillis()+"");
        View layout;
        XListView xListView;
        LinearLayout requestLayout;
        num=7;
        for(int i=-6;i<1;i++){
            layout = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
            xListView = (XListView) layout.findViewById(R.id.list_view);
            xListView.init(0, 0);
            requestLayout =(LinearLayout) layout.findViewById(R.id.request_layout);
            ImageView loadingImg=(ImageView) layout.findViewById(R.id.request_loading_iv);
            ImageLoaderUtil.loadingApngImage(mContext, loadingImg, R.drawable.request_loading);
            layout.setVisibility(View.GONE);
            viewList.add(layout);
            program_layout.addView(layout);
            mListMap.put(i,xListView);
            mRequestLayoutMap.put(i,requestLayout);
        }
        showViews(dayOfWeek);
        // With dates shown, the picker selection comes from save_time in hours. For example, 12
        // gives day 0 and selection 0, 48 gives day 2 and selection 2, and 96 gives day 4 and
        // selection 6; a missing save_time also selects 6. The local day shadows the field.
        if(isShowDate){
            if(!TextUtils.isEmpty(save_time)){
                int hour=Integer.parseInt(save_time);
                int day=hour/24;
                if(day<1){
                    live5WeekAdapter.setDataSelected(0);
                }else if(day<3){
                    live5WeekAdapter.setDataSelected(2);
                }else{
                    live5WeekAdapter.setDataSelected(6);
                }
            }else{
                live5WeekAdapter.setDataSelected(6);
            }
        }else{
            // Without dates, the picker selects today's index, 6.
            live5WeekAdapter.setSelected(dayOfWeek);
        }
        // Today's page loads after 500 ms unless its adapter is already cached. In that case the
        // list scrolls back to the last selected row if that row was on this page.
        if (mAdapterMap.get(0) == null) {
            mLoadDataHandler.sendEmptyMessageDelayed(0, 500);
        } else {
            if (oldAdapter != null && oldAdapter == mAdapterMap.get(0) && mListMap.get(0)!=null) {
                mListMap.get(0).setSelection(oldPosition);
            }
        }


    }

    /**
     * msg.what carries the zone key, which may be negative, and is passed straight to
     * getProgramDataFromDB.
     */
    private Handler mLoadDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.e(System.currentTimeMillis()+"");
            getProgramDataFromDB(msg.what);
        }
    };

    /**
     * Shows the cached schedule for this zone first, if one exists, and then always requests fresh
     * data. The URL is also the cache key and must match the one built in getProgramData.
     */
    private void getProgramDataFromDB(int pos) {
        LogUtil.e(System.currentTimeMillis()+"");
        String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + pos;
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        LinearLayout requestLayout = mRequestLayoutMap.get(pos);
        if (dbListBean != null) {
            Util.setVisibility(requestLayout, View.GONE);
            String response = dbListBean.getData();
            setProgramData(url, response, pos);
        }
        getProgramData(pos);
    }

    /**
     * A successful non-empty response is saved under the URL and replaces the page's adapter. On
     * error the loading layout is hidden and the cached copy, if any, is shown instead.
     */
    private void getProgramData(final int pos) {
        LogUtil.e(System.currentTimeMillis()+"");
        final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + pos;
        final LinearLayout requestLayout = mRequestLayoutMap.get(pos);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.e(System.currentTimeMillis()+"");
                if (requestLayout != null) {
                    requestLayout.setVisibility(View.GONE);
                }
                if (!Util.isEmpty(response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    setProgramData(url, response, pos);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (requestLayout != null) {
                    requestLayout.setVisibility(View.GONE);
                }
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (dbListBean != null) {
                    String response = dbListBean.getData();
                    setProgramData(url, response, pos);
                }
            }
        });
    }

    /**
     * Ignores zones whose page does not exist. A null or empty list leaves the page's previous
     * adapter and click listener in place.
     */
    private void setProgramData(final String url, String response, final int pos) {
        LogUtil.e(System.currentTimeMillis()+"");
        final XListView xListView= mListMap.get(pos);
        if(xListView==null){
            return;
        }
        final ArrayList<PlayBean> list = LiveJsonParse.parseJsonPlayData(response);
        if (list != null && list.size() > 0) {
            xListView.setVisibility(View.VISIBLE);
            // Each load creates a fresh adapter and overwrites the cached one, so oldAdapter may
            // still refer to a replaced adapter.
            Live5ProgramAdapter adapter=new Live5ProgramAdapter(mContext,module_data,list);
            adapter.setZone(pos);
            mAdapterMap.put(pos,adapter);
            xListView.setAdapter(adapter);
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(false);

            // In audio mode, the first parse takes the parser's current row as nowPosition and
            // saves it. After that, only the page for zone day highlights a row, and only when
            // this channel is the one stored as live_play_id. In video mode, only today's page
            // highlights the parser's current row and posts it as the playing item.
            if (isAudio) {
                if (isFirst) {
                    nowPosition = LiveJsonParse.nowPosition;
                    isFirst = false;
                    mSharedPreferenceService.put("live_play_position", nowPosition);
                }
                if (pos== day && channel_id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
                    // Highlights the parser's current row but scrolls to nowPosition; after a
                    // click these can differ.
                    setAdapterPoition(mAdapterMap.get(pos),pos, LiveJsonParse.nowPosition);
                    xListView.setSelection(nowPosition);
                    PlayBean playBean =null;
                    // nowPosition is checked against this list's size before the row is read.
                    if(nowPosition<list.size()) {
                        playBean =list.get(nowPosition);
                    }
                    if (playBean != null) {
                        mLiveInteractiveListener.setProgramText(channel_name, playBean.getTheme());
                        mSharedPreferenceService.put("live_play_program", playBean.getTheme());
                    }
                }
            } else if (pos == 0) {
                setAdapterPoition(mAdapterMap.get(pos), pos,LiveJsonParse.nowPosition);
                xListView.setSelection(LiveJsonParse.nowPosition);
                updateVideoState(pos,LiveJsonParse.nowPosition);
            }

            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row positions are offset by 2 from adapter indexes, so positions 0 and 1 are
                    // ignored. When canSeeBack is false, clicks do nothing at all.
                    int realPos = position - 2;
                    if (realPos >= 0 && canSeeBack) {
                        try {
                            PlayBean playBean = (PlayBean) mAdapterMap.get(pos).getItem(realPos);
                            playBean.setLive(TextUtils.equals("1", playBean.getZhi_play()));
                            String date=playBean.getDates()+" "+playBean.getStart_time();
                            // Rows with display "0", or whose start time compareTime checks true
                            // against the current minute, are not played.
                            if ("0".equals(playBean.getDisplay())) {
                                return;
                            }
                            if (DataConvertUtil.compareTime(DataConvertUtil.formatTime(date, "yyyy-MM-dd HH:mm"),
                                    DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"),"yyyy-MM-dd HH:mm")) {
                                return;
                            }
                            mLiveInteractiveListener.setProgramText(channel_name, playBean.getTheme());
                            mLiveInteractiveListener.loadVideoHandler(playBean);
                            // Audio clicks record the program, row and zone in preferences; video
                            // clicks instead post the new item through updateVideoState.
                            if (isAudio) {
                                day = pos;
                                nowPosition = realPos;
                                mSharedPreferenceService.put("live_play_program", playBean.getTheme());
                                mSharedPreferenceService.put("live_play_position", nowPosition);
                                mSharedPreferenceService.put("live_play_zone", day);
                            }
                            setAdapterPoition(mAdapterMap.get(pos),pos,realPos);
                            if(!isAudio){
                                updateVideoState(pos,realPos);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts two events under this fragment's sign. The first is refreshDrama, with the zone's full
     * item list and the selected index. The second is refresh_stream_bean, with the selected
     * item's stream.
     */
    private void updateVideoState(int pos,int realPos){
        Map<String,Object> map=new HashMap<>();
        map.put("liveData",mAdapterMap.get(pos).getItems());
        map.put("position",realPos);
        EventUtil.getInstance().post(new EventBean(sign, "refreshDrama",map));
        // 直播节目单选中时，播放流也要跟着变化
        if(mAdapterMap.get(pos)!=null && mAdapterMap.get(pos).getItems().get(realPos)!=null){
            PlayBean playBean=(PlayBean) mAdapterMap.get(pos).getItems().get(realPos);
            if(playBean!=null){
                EventUtil.getInstance().post(sign,"refresh_stream_bean",playBean.getChannel_stream());
            }
        }
    }


    /**
     * The adapter and row last highlighted across all pages. They are used to clear the old
     * highlight and to restore the scroll position when a cached page is shown again.
     */
    private Live5ProgramAdapter oldAdapter;
    private int oldPosition;
    /**
     * Moves the single highlight: the previous adapter is set to -1 before the new one selects
     * realPos, so at most one page shows a selected row.
     */
    private void setAdapterPoition(Live5ProgramAdapter adapter,int zone,int realPos) {
        if (oldAdapter != null) {
            oldAdapter.setSelected(-1);
        }
        adapter.setSelected(realPos);
        oldAdapter=adapter;
        oldPosition=realPos;



    }

    /**
     * Unregisters from EventUtil to match the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

}
