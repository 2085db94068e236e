/*
 * Shows a live channel's program schedule as a row of day tabs over swipeable lists, and lets a
 * tap on a program start playback through a MixMediaListener. onCreateView builds the pager once
 * and calls getChannelData, whose reply gives save_time; setTagData turns that into the number of
 * day tabs and builds one list page per day, keyed by zone (the day offset) in three SparseArrays.
 * Selecting a page whose zone has no adapter posts a delayed message to mLoadDataHandler, which
 * runs getProgramData; its network or cached reply goes to setProgramData, which fills that page's
 * list. setAdapterPoition keeps a single highlighted row across the pages through oldAdapter and
 * oldPosition.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3LiveProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ModMixMediaStyle3LiveProgramFragment extends BaseFragment {
    /**
     * Read from the attrs/canSeeBack module setting each time a view is first built; being static,
     * every instance shares the last value read.
     */
    public static boolean canSeeBack = false;
    private SimplePagerView mPagerView;
    private FrameLayout programLayout;
    private RelativeLayout empty_layout;
    private String[] week;
    /**
     * Row last highlighted by setAdapterPoition; onPageSelected scrolls back to it when returning
     * to the page that owns oldAdapter.
     */
    private int oldPosition;
    /**
     * Calendar.DAY_OF_WEEK minus one, so 0 to 6 with Sunday as 0.
     */
    private int dayOfWeek;
    /**
     * Week index of the leftmost tab, worked through in setTagData.
     */
    private int begin;

    /**
     * Number of day tabs, at least 3; the last three are yesterday, today and tomorrow, so pager
     * position p is zone p + 2 - num.
     */
    private int num;
    private String channel_id = "", channel_name = "";
    /**
     * In audio mode, nowPosition and day hold the row and zone of the program now playing; both
     * are mirrored into shared preferences as live_play_position and live_play_zone.
     */
    private int nowPosition = 0;
    private int day = 0;
    /**
     * True until the first program list has been highlighted at the parsed current program.
     */
    private boolean isFirst = false;
    private ModMixMediaStyle3LiveProgramAdapter oldAdapter;
    private boolean isAudio;

    private String save_time;
    private boolean liveDetailThemeStyle;

    private MixMediaListener mLiveInteractiveListener;

    public void setLiveInteractiveListener(MixMediaListener mLiveInteractiveListener) {
        this.mLiveInteractiveListener = mLiveInteractiveListener;
    }

    /**
     * Per-page views and adapters keyed by zone (for num = 5, zones -3 to 1). mAdapterMap gains an
     * entry only once a non-empty list has been parsed, which is how onPageSelected decides
     * whether a page still needs loading.
     */
    private SparseArray<XListView> mListMap = new SparseArray<>();
    private SparseArray<ModMixMediaStyle3LiveProgramAdapter> mAdapterMap = new SparseArray<>();
    private SparseArray<LinearLayout> mRequestLayoutMap = new SparseArray<>();

    public ModMixMediaStyle3LiveProgramFragment() {

    }

    /**
     * day is the zone of the playing program and index its row; moduleData is the caller's map,
     * and onCreateView writes a column height into it.
     */
    public ModMixMediaStyle3LiveProgramFragment(Map<String, String> moduleData, String name, String channelId, int day, int index, boolean isFirst, boolean isAudio) {
        this.module_data = moduleData;
        this.channel_name = name;
        this.channel_id = channelId;
        this.day = day;
        this.nowPosition = index;
        this.isFirst = isFirst;
        this.isAudio = isAudio;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
    }

    @Override
    public void initBaseViews() {
        mRequestLayout = (LinearLayout) mContentView.findViewById(R.id.request_layout);
        mLoadingFailureLayout = (LinearLayout) mContentView.findViewById(R.id.loading_failure_layout);
        ImageView loadImg = (ImageView) mContentView.findViewById(R.id.request_loading_iv);
        startRequestLoadingAnimation(loadImg, mContext);

        if (mRequestLayout != null) {
            // Consumes every touch so the loading overlay blocks the views beneath it.
            mRequestLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        // Uses liveDetailThemeStyle, so onCreateView must set it before calling this method.
        mRequestLayout.setBackgroundColor(mContext.getResources().getColor(liveDetailThemeStyle ? R.color.mixmedia3_background : R.color.mixmedia3_request_background));
        mLoadingFailureLayout.setBackgroundColor(mContext.getResources().getColor(liveDetailThemeStyle ? R.color.mixmedia3_background : R.color.mixmedia3_request_background));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once; later calls reuse it, and the detach below lets it be
        // attached to a new container.
        if (mContentView == null) {
            week = mContext.getResources().getStringArray(R.array.week_array);
            mContentView = mLayoutInflater.inflate(R.layout.mixmedia3_program, null);

            liveDetailThemeStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/liveDetailThemeStyle", "0"));
            mContentView.setBackgroundColor(mContext.getResources().getColor(liveDetailThemeStyle ? R.color.mixmedia3_background : R.color.mixmedia3_request_background));

            programLayout = (FrameLayout) mContentView.findViewById(R.id.mixmedia3_program_layout);
            empty_layout = (RelativeLayout) mContentView.findViewById(R.id.empty_layout);
            empty_layout.setBackgroundColor(mContext.getResources().getColor(liveDetailThemeStyle ? R.color.mixmedia3_background : R.color.mixmedia3_request_background));

            initBaseViews();
            canSeeBack = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSeeBack", ""));
            // Written into module_data before SimplePagerView is built and read back in
            // setTagData, where it overrides the 35 default; the map belongs to the caller, so the
            // change is visible outside.
            module_data.put("attrs/CompColumnBar/columnHeight", "200");

            mPagerView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
            mPagerView.enableTabBar(true);
            mPagerView.setTabDividerBgColor(mContext.getResources().getColor(liveDetailThemeStyle ? R.color.mixmedia3_background : R.color.mixmedia3_divider_background));

            if (mPagerView.getCompColumnBarBase() != null) {
                mPagerView.getCompColumnBarBase().setColumnAverage(true);
                mPagerView.getCompColumnBarBase().setColumnBarItemBg(mContext.getResources().getColor(liveDetailThemeStyle ? R.color.mixmedia3_background : R.color.mixmedia3_request_background)).showDriver(false).hideFadeView(true);
            }

            programLayout.addView(mPagerView);

            setListeners();
            getChannelData();
        }

        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setListeners() {
        mPagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPagerView.getCompColumnBarBase().updatePosition(position, true);
                // Maps the pager position to a zone: with num = 5, position 3 gives (2 - 5) + 3 =
                // 0, today.
                int zone = (2 - num) + position;
                if (mAdapterMap.get(zone) == null) {
                    // First visit to this page: the load runs after 500 ms, with the zone carried
                    // in the message's what field.
                    mLoadDataHandler.sendEmptyMessageDelayed(zone, 500);
                } else if (oldAdapter != null && oldAdapter == mAdapterMap.get(zone) && mListMap.get(zone) != null) {
                    mListMap.get(zone).setSelection(oldPosition);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPagerView.getCompColumnBarBase().move(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getChannelData() {
        // Without a connection the retry layout is shown at once and no request is made.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            showChannelFailure();
            return;
        }

        // With no channel id nothing is requested and the loading overlay stays as it is.
        if (TextUtils.isEmpty(channel_id)) {
            return;
        }

        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + channel_id;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        mRequestLayout.setVisibility(View.GONE);
                        if (!Util.isEmpty(json)) {
                            try {
                                // Only the first channel parsed is used; an empty list, a
                                // non-numeric save_time or any other exception in setTagData lands
                                // in the catch and shows the empty layout.
                                MixMediaChannelBean channelBean = MixMediaJsonParse.getChannelData(json).get(0);
                                save_time = channelBean.getSave_time();

                                programLayout.setVisibility(View.VISIBLE);
                                setTagData(save_time);
                            } catch (Exception e) {
                                empty_layout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            empty_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        showChannelFailure();
                    }
                }
        );
    }

    private void showChannelFailure() {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.VISIBLE);
        // The retry click hides everything but the loading overlay and re-runs getChannelData,
        // which can end here again and set a new listener.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                empty_layout.setVisibility(View.GONE);
                programLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.VISIBLE);
                getChannelData();
            }
        });
    }

    private void setTagData(String save_time) {
        // save_time is read as hours: 120 gives 5 day tabs, and anything under 72, or nothing,
        // gives the minimum of 3.
        if (TextUtils.isEmpty(save_time)) {
            num = 3;
        } else {
            num = Integer.parseInt(save_time) / 24;
            if (num < 3) {
                num = 3;
            }
        }

        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Example: on a Wednesday DAY_OF_WEEK is 4, so dayOfWeek is 3; with num = 5, begin = (3 +
        // 7 - 5 + 2) % 7 = 0, and today's tab, i = begin + num - 2 = 3, lands on week index 3,
        // matching dayOfWeek.
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        begin = (dayOfWeek + 7 - num + 2) % 7;

        List<View> viewList = new ArrayList<>();
        ArrayList<TabData> tagsList = new ArrayList<>();
        // Reads the 200 written in onCreateView, converted by Util.toDip, and passes it to each
        // list's init.
        int height = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnHeight", "35")));
        // i runs over num consecutive week indices ending with tomorrow; i % 7 wraps past the end
        // of the week, and only the tabs before yesterday take week names.
        for (int i = begin; i < begin + num; i++) {
            if (i == begin + num - 3) {
                String name = mContext.getString(R.string.mix_media_3_yesterday);
                tagsList.add(new TabData(name, name));
            } else if (i == begin + num - 2) {
                String name = mContext.getString(R.string.mix_media_3_today);
                tagsList.add(new TabData(name, name));
            } else if (i == begin + num - 1) {
                String name = mContext.getString(R.string.mix_media_3_tomorrow);
                tagsList.add(new TabData(name, name));
            } else {
                tagsList.add(new TabData(week[i % 7], week[i % 7]));
            }

            // Each page has its own list and loading overlay, which getProgramData hides when its
            // reply arrives.
            View view = mLayoutInflater.inflate(R.layout.mixmedia3_detail_pager, null);

            XListView listView = (XListView) view.findViewById(R.id.list_view);
            listView.init(height, 0);

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.request_layout);
            ImageView loadImg = (ImageView) view.findViewById(R.id.request_loading_iv);
            startRequestLoadingAnimation(loadImg, mContext);
            layout.setBackgroundColor(mContext.getResources().getColor(liveDetailThemeStyle ? R.color.mixmedia3_background : R.color.mixmedia3_request_background));
            viewList.add(view);
            // Keyed by the day offset from today, today being 0
            mListMap.put(i - begin - num + 2, listView);
            mRequestLayoutMap.put(i - begin - num + 2, layout);
        }

        mPagerView.getCompColumnBarBase().setTagsList(tagsList).showColunmBar();

        mPagerView.setViews(viewList);
        // Selects position num - 2, today's tab, after 100 ms; since num is at least 3 this
        // changes the page, so onPageSelected runs with zone 0 and triggers the first program
        // load.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                mPagerView.getViewPager().setCurrentItem(num - 2, true);
            }
        }, 100);
    }

    private void startRequestLoadingAnimation(ImageView request_loading_iv, Context mContext) {
        request_loading_iv.setImageDrawable(Util.getRequestLoading(mContext));
    }

    private void getProgramData(final int zone) {
        // The zone goes to the server as is, so negative values request past days.
        final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
        final LinearLayout requestLayout = mRequestLayoutMap.get(zone);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        if (requestLayout != null) {
                            requestLayout.setVisibility(View.GONE);
                        }

                        if (Util.isEmpty(json)) {
                            return;
                        }

                        // Each non-empty reply is stored under its URL so the error path below can
                        // fall back to it.
                        Util.save(fdb, DBListBean.class, json, url);
                        setProgramData(url, json, zone);
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        if (requestLayout != null) {
                            requestLayout.setVisibility(View.GONE);
                        }

                        // The toast appears only when online; offline failures fall through to the
                        // cache without a message.
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }

                        // Cached copy from an earlier success for the same channel and zone, if
                        // any.
                        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                        if (dbListBean == null) {
                            return;
                        }

                        setProgramData(url, dbListBean.getData(), zone);
                    }
                });
    }

    /**
     * Runs on the thread this handler was created on; msg.what is the zone posted by
     * onPageSelected.
     */
    private Handler mLoadDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getProgramData(msg.what);
        }
    };

    private void setProgramData(final String url, String str, final int zone) {
        // A zone without a page, or an empty parse, adds no adapter, so the page is requested
        // again on its next selection.
        final XListView xListView = mListMap.get(zone);
        if (xListView == null)
            return;

        ArrayList<PlayBean> list = MixMediaJsonParse.parseProgramData(str);
        if (list == null || list.size() <= 0) {
            return;
        }
        xListView.setVisibility(View.VISIBLE);

        // A new adapter replaces any earlier one for this zone.
        final ModMixMediaStyle3LiveProgramAdapter adapter = new ModMixMediaStyle3LiveProgramAdapter(mContext, list, module_data);
        mAdapterMap.put(zone, adapter);
        xListView.setAdapter(adapter);
        xListView.setBackgroundColor(mContext.getResources().getColor(liveDetailThemeStyle ? R.color.mixmedia3_background : R.color.mixmedia3_request_background));

        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);

        if (isAudio) {
            // The first audio load takes the row MixMediaJsonParse reports as current after
            // parsing and saves it as the playing position for zone day.
            if (isFirst) {
                nowPosition = MixMediaJsonParse.nowPosition;
                isFirst = false;

                mSharedPreferenceService.put("live_play_position", nowPosition);
                mSharedPreferenceService.put("live_play_zone", day);

                xListView.setSelection(nowPosition);
            }
            // Highlights only on the day zone of the channel recorded under live_play_id; the
            // bounds check skips the title update when the row is past the list's end.
            if (zone == day && channel_id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
                setAdapterPoition(mAdapterMap.get(zone), zone, nowPosition);
                xListView.setSelection(nowPosition);

                PlayBean playBean = null;
                if (nowPosition < list.size()) {
                    playBean = list.get(nowPosition);
                }
                if (playBean != null) {
                    mLiveInteractiveListener.setProgramText(channel_name, playBean.getTitle());
                }
            }
        } else {
            // Video mode highlights the parsed current row only on today's page during a first
            // load, and posts that adapter as refreshDrama.
            if (zone == 0 && isFirst) {
                setAdapterPoition(mAdapterMap.get(zone), zone, MixMediaJsonParse.nowPosition);
                xListView.setSelection(MixMediaJsonParse.nowPosition);
                EventUtil.getInstance().post(sign, "refreshDrama", mAdapterMap.get(zone));
            }
        }
        
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                // The adapter row is the clicked list row minus two; rows 0 and 1 map to no
                // program and are ignored.
                int position = p - 2;
                if (position < 0) {
                    return;
                }

                PlayBean playBean = (PlayBean) mAdapterMap.get(zone).getItem(position);

                String playtime = playBean.getDates() + " " + playBean.getStart_time();
                // Playback starts only when display isn't "0" and DataConvertUtil.compareTime
                // returns false for the program's start, as yyyy-MM-dd HH:mm, against now.
                if (!"0".equals(playBean.getDisplay()) && !DataConvertUtil.compareTime(DataConvertUtil.formatTime(playtime, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
                    mLiveInteractiveListener.setProgramText(channel_name, playBean.getTitle());

                    if (isAudio) {
                        // Audio passes the m3u8 address; video passes the whole PlayBean.
                        mLiveInteractiveListener.loadVideoHandler(playBean.getM3u8(), playBean.getChannel_stream());
                    } else {
                        mLiveInteractiveListener.loadVideoHandler(playBean, playBean.getChannel_stream());
                    }

                    // Audio mode remembers the clicked zone and row, in fields and in shared
                    // preferences, so later loads of that zone highlight it again.
                    if (isAudio) {
                        day = zone;
                        nowPosition = position;

                        mSharedPreferenceService.put("live_play_program", playBean.getTitle());
                        mSharedPreferenceService.put("live_play_position", nowPosition);
                        mSharedPreferenceService.put("live_play_zone", day);
                    }
                    setAdapterPoition(mAdapterMap.get(zone), zone, position);
                    if (!isAudio) {
                        EventUtil.getInstance().post(sign, "refreshDrama", mAdapterMap.get(zone));
                    }
                }
            }
        });
    }

    /**
     * Clears the previous highlight, even on another page's adapter, before setting the new one,
     * so at most one row is highlighted across the pages; adapter must be non-null.
     */
    private void setAdapterPoition(ModMixMediaStyle3LiveProgramAdapter adapter, int zone, int position) {
        if (oldAdapter != null) {
            oldAdapter.setSelected(-1);
        }
        adapter.setSelected(position);
        oldAdapter = adapter;
        oldPosition = position;
    }
}
