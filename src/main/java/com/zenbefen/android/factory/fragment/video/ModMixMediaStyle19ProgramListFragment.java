/*
 * Shows a program guide: a row of day labels and, below it, seven child list fragments, one per
 * day, of which only the selected one is visible. Clicking a day calls getProgramData. If that
 * day's child already holds programs it is shown straight away; otherwise the "program" URL is
 * requested with a zone offset, and the child is filled and then shown. refreshProgramList
 * switches the channel and drops every cached day. resetDateRecyclerView shortens the day row from
 * a save time, even before the view exists.
 */
package com.zenbefen.android.factory.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModMixMedia19ProgramDateAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.interfaces.OnProgramDateClickListener;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class ModMixMediaStyle19ProgramListFragment extends BaseSimpleFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.mix_media_style_19_program_list_fragment, null);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        // The bus is registered with the view and released in onDestroy; "action_playing_click"
        // events reach onEventMainThread in between.
        registerEventBus();
        // The channel id is read before any day can be requested, since getProgramData puts it
        // into the URL.
        getCurrentChannelId();
        initView();
        initDateRecyclerView();
        initProgramInfo();
        // This runs last so the deferred reset finds both the date adapter and the child
        // fragments; with no children, getProgramData would return at once.
        if (pendingSaveTime != null) {
            resetDateRecyclerView(pendingSaveTime);
        }
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    private RecyclerViewLayout recyclerViewLayout;
    private ModMixMedia19ProgramDateAdapter adapter;

    private static final int MIN_DAYS_FOR_PROGRAM = 3;
    private static final int MAX_DAYS_FOR_PROGRAM = 7;

    private int daysForProgram = MIN_DAYS_FOR_PROGRAM;

    /** A save time that came before the views: applied, with today's request, once they are built. */
    private String pendingSaveTime;

    /**
     * Position of today both in the label row and in the child list; the zone sent to the server
     * is this value minus the clicked position.
     */
    private static final int TODAY_INDEX = 1;

    private String currentChannelId;

    private void getCurrentChannelId() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        currentChannelId = bundle.getString("id");
    }

    private void initView() {
        recyclerViewLayout = mContentView.findViewById(R.id.rvl_program_date);
    }

    private void initDateRecyclerView() {
        // This build always shows all seven days, whatever daysForProgram holds; only
        // resetDateRecyclerView shortens the row.
        ArrayList<String> daysList = getDateList(MAX_DAYS_FOR_PROGRAM);
        recyclerViewLayout.setPullRefreshEnable(false);
        recyclerViewLayout.setPullLoadEnable(false);
        adapter = new ModMixMedia19ProgramDateAdapter(mContext);
        adapter.setListener(new OnProgramDateClickListener() {
            @Override
            public void onProgramDateClick(int position) {
                getProgramData(currentChannelId, position);
            }
        });
        recyclerViewLayout.setAdapter(adapter);
        // Today is preselected but nothing is requested here; the first program request comes from
        // a date click or from resetDateRecyclerView.
        adapter.setCurrentSelectPosition(TODAY_INDEX);
        adapter.appendData(daysList);
        recyclerViewLayout.showData(true);
    }

    public void resetDateRecyclerView(String saveTime) {
        // The save time is read as hours and turned into whole days clamped to 3..7: "120" gives
        // 5, "24" gives 1 and is raised to 3, "240" gives 10 and is cut to 7. The count is stored
        // even when the reset is deferred.
        daysForProgram = Math.min(Math.max(ConvertUtils.toInt(saveTime) / 24, MIN_DAYS_FOR_PROGRAM), MAX_DAYS_FOR_PROGRAM);
        // Without an adapter the save time waits for getContentView.
        if (adapter == null) {
            pendingSaveTime = saveTime;
            return;
        }
        adapter.clearData();
        ArrayList<String> daysList = getDateList(daysForProgram);
        adapter.appendData(daysList);
        adapter.notifyDataSetChanged();
        // Today's programs are requested so that the visible child matches the preselected day.
        getProgramData(currentChannelId, TODAY_INDEX);
    }

    private ArrayList<String> getDateList(int days) {
        ArrayList<String> list = new ArrayList<>();
        // Labels follow position: 0 is tomorrow, 1 today, 2 yesterday, and from 3 on an "MM-dd"
        // date i - 1 days back, so position 3 is two days ago and position 6 is five days ago.
        for (int i = 0; i < days; i++) {
            switch (i) {
                case 0:
                    list.add("明天");
                    break;
                case 1:
                    list.add("今天");
                    break;
                case 2:
                    list.add("昨天");
                    break;
                default:
                    list.add(DataConvertUtil.timestampToString((System.currentTimeMillis() - 24 * 60 * 60 * 1000 * (i - 1)), "MM-dd"));
                    break;
            }
        }
        return list;
    }

    private List<ModMixMediaStyle19ProgramSubListFragment> programSubListFragments;

    private void initProgramInfo() {
        programSubListFragments = new ArrayList<>();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Each child gets its position before it is added, because it passes that index to its
        // adapter when its view is built.
        for (int i = 0; i < MAX_DAYS_FOR_PROGRAM; i++) {
            ModMixMediaStyle19ProgramSubListFragment fragment = new ModMixMediaStyle19ProgramSubListFragment();
            fragment.setIndex(i);
            transaction.add(R.id.fl_program_list, fragment);
            programSubListFragments.add(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void showProgramInfo(int index) {
        // getChildFragmentManager throws once the fragment is detached, so a response that arrives
        // after that leaves the children untouched.
        if (!isAdded()) {
            return;
        }
        for (int i = 0; i < MAX_DAYS_FOR_PROGRAM; i++) {
            if (i == index) {
                showFragment(programSubListFragments.get(i));
            } else {
                hideFragment(programSubListFragments.get(i));
            }
        }
    }

    private void showFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    private void hideFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    private void getProgramData(String channelId, final int index) {
        if (ListUtils.isEmpty(programSubListFragments)) {
            return;
        }
        final ModMixMediaStyle19ProgramSubListFragment fragment = programSubListFragments.get(index);
        // A child with programs counts as cached and is shown without a new request. An empty day
        // or a failed load leaves the list empty, so selecting that day again repeats the request.
        if (!fragment.checkCurrentDataEmpty()) {
            showProgramInfo(index);
            return;
        }
        String programAPI = ConfigureUtils.getUrl(api_data, "program");
        // The zone is the day's offset from today: position 0 (tomorrow) sends 1, position 1 sends
        // 0 and position 2 sends -1.
        String url = programAPI + "&channel_id=" + channelId + "&zone=" + (TODAY_INDEX - index);
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response)) {
                    fragment.showFailure();
                    showProgramInfo(index);
                    return;
                }
                ArrayList<PlayBean> dataList = MixMediaJsonParse.parseProgramData(response);
                if (ListUtils.isEmpty(dataList)) {
                    // An empty day is marked loaded, and the visible child is switched to it.
                    fragment.showSuccess();
                    showProgramInfo(index);
                } else {
                    // Only today's list posts the play event, and every live item in it is posted,
                    // not just the first.
                    if (index == TODAY_INDEX) {
                        for (PlayBean item : dataList) {
                            if (item.isLive()) {
                                //粘性事件
                                EventUtil.getInstance().postSticky("action_play_program", item);
                            }
                        }
                    }
                    // The child keeps this list by reference and then fills its adapter from it,
                    // which also scrolls the list to just above the live item.
                    fragment.setData(dataList);
                    fragment.showData();
                    showProgramInfo(index);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                fragment.showFailure();
                showProgramInfo(index);
            }
        });
    }

    public void refreshProgramList(MixMediaBean mixMediaBean) {
        currentChannelId = mixMediaBean.getId();
        initDateRecyclerView();
        if (!ListUtils.isEmpty(programSubListFragments)) {
            for (ModMixMediaStyle19ProgramSubListFragment fragment : programSubListFragments) {
                // Emptying every cached day makes the next selection of any day request it again
                // for the new channel; nothing is requested here.
                fragment.clearData();
            }
        }
        showProgramInfo(TODAY_INDEX);
        for (ModMixMediaStyle19ProgramSubListFragment fragment : programSubListFragments) {
            // -1 clears each child's selected playing position, the clicked flag is reset, and
            // each adapter redraws.
            fragment.resetAdapterSelected(-1);
            fragment.resetAdapterAfterClicked();
            fragment.notifyAdapter();
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        switch (eventBean.action) {
            case "action_playing_click":
                // The event's object must be an Integer holding the index of the child whose item
                // was clicked; every other child gets -2 as its selected position and redraws.
                int playingIndex = (int) eventBean.object;
                for (ModMixMediaStyle19ProgramSubListFragment fragment : programSubListFragments) {
                    if (fragment.getIndex() == playingIndex) {
                        continue;
                    }
                    fragment.resetAdapterSelected(-2);
                    fragment.notifyAdapter();
                }
                break;
        }
    }

    private void registerEventBus() {
        EventUtil.getInstance().register(this);
    }

    private void unregisterEventBus() {
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void left2Right() {
    }
}
