/*
 * Holds one day's program list inside the program guide and shows it in a list with both pull
 * gestures off. The parent sets the index, stores parsed programs with setData and calls showData,
 * which copies them into the adapter and scrolls near the live item. checkCurrentDataEmpty tells
 * the parent whether a request is needed.
 */
package com.zenbefen.android.factory.fragment.video;

import android.view.LayoutInflater;
import android.view.View;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModMixMedia19VideoProgramInfoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import java.util.ArrayList;

public class ModMixMediaStyle19ProgramSubListFragment extends BaseSimpleFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.mix_media_style_19_channel_fragment, null);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        initView();
        return mContentView;
    }

    private RecyclerViewLayout recyclerViewLayout;
    private ModMixMedia19VideoProgramInfoAdapter adapter;
    /**
     * This is -1 until setIndex runs. The value reaches the adapter only in initView, so setIndex
     * has to come before the view is built.
     */
    private int mIndex = -1;

    private void initView() {
        recyclerViewLayout = mContentView.findViewById(R.id.rvl_channel_fragment);
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.setPullRefreshEnable(false);
        adapter = new ModMixMedia19VideoProgramInfoAdapter(mContext, sign);
        adapter.setFragmentIndex(mIndex);
        recyclerViewLayout.setAdapter(adapter);
    }

    private ArrayList<PlayBean> programBeans = new ArrayList<>();

    public void setData(ArrayList<PlayBean> beans) {
        // The list is kept by reference, so clearData later empties the list the caller passed in.
        programBeans = beans;
    }

    public boolean checkCurrentDataEmpty() {
        return ListUtils.isEmpty(programBeans);
    }

    public void showData() {
        // Before the view exists there is no adapter and the call does nothing; the stored
        // programs stay in programBeans.
        if (adapter == null) {
            return;
        }
        adapter.clearData();
        adapter.appendData(programBeans);
        recyclerViewLayout.showData(true);
        scrollToLivePosition();
    }

    public void scrollToLivePosition() {
        int position = 0;
        for (int i = 0; i < programBeans.size(); i++) {
            if (programBeans.get(i).isLive()) {
                // The scroll target is one row above the first live item, keeping the previous
                // program in sight: live at 5 scrolls to 4, while live at 0 or no live item
                // scrolls to 0.
                position = i - 1;
                break;
            }
        }
        if (position < 0) {
            position = 0;
        }
        recyclerViewLayout.getRecyclerview().scrollToPosition(position);
    }

    public void showFailure() {
        recyclerViewLayout.showFailure();
    }

    public void showSuccess() {
        recyclerViewLayout.showData(true);
    }

    public void clearData() {
        programBeans.clear();
    }

    @Override
    public void left2Right() {
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public void resetAdapterSelected(int position) {
        if (adapter == null) {
            return;
        }
        adapter.setSelectedPlayingPosition(position);
    }

    /**
     * Unlike resetAdapterSelected, this method and notifyAdapter have no null check, so they need
     * the view to have been built.
     */
    public void resetAdapterAfterClicked() {
        adapter.setAfterClicked(false);
    }

    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }
}
