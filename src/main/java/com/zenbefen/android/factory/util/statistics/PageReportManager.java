/*
 * Sends a page-start report when a fragment's page becomes visible to the user, and a page-end
 * report when it stops being visible. The host fragment forwards onResume, onPause,
 * setUserVisibleHint and onHiddenChanged, and each of these funnels into determineFragmentVisible
 * or determineFragmentInvisible. The flag mIsFragmentVisible makes start and end reports
 * alternate, so repeated callbacks send no duplicates. setData has to run first, because an empty
 * pageName or statisticsTagName suppresses both reports.
 */
package com.zenbefen.android.factory.util.statistics;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsPageType;

import java.util.HashMap;

/**
 * 页面统计
 * isFromListContainer 是否来自列表容器内
 */
public class PageReportManager {

    private Fragment fragment;
    private String pageName;
    protected String statisticsTagName;
    protected String statisticsTagId;
    protected String containerSign;
    /**
     * The value 1 marks a page opened from a list container and adds the come_from_which_pages
     * entry; a bundle without this key yields 0.
     */
    protected int isFromListContainer;
    protected String mxu_params;
    protected boolean mIsFragmentVisible = false;

    /**
     * When this is non-empty it replaces the column parameters, but only in start reports; end
     * reports always send the column id and name.
     */
    private HashMap<String, Object> extraParams;

    public PageReportManager(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The bundle must be non-null. A missing string key yields null, and a non-empty
     * "Statistics_Page_Name" takes priority over the pageName argument.
     */
    public void setData(String pageName, Bundle bundle) {
        containerSign = bundle.getString("sign_of_listcontainer");
        isFromListContainer = bundle.getInt("isFromListContainer");
        mxu_params = bundle.getString("mxu_params");
        statisticsTagId = bundle.getString("statistics_tag_id");
        statisticsTagName = bundle.getString("Statistics_Column_Name");
        String name = bundle.getString("Statistics_Page_Name");

        //优先取外部传递过来的页面名称
        if (!TextUtils.isEmpty(name)) {
            this.pageName = name;
        } else {
            this.pageName = pageName;
        }
    }

    /**
     * Clearing the tag name blocks further start reports, and also blocks the end report of a page
     * that is already marked visible.
     */
    public void updateTagName(String statisticsTagName) {
        this.statisticsTagName = statisticsTagName;
    }

    public void setStatisticsData(HashMap<String, Object> params) {
        extraParams = params;
    }

    public void onResume() {
        determineFragmentVisible();
    }

    public void onPause() {
        determineFragmentInvisible();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            determineFragmentVisible();
        } else {
            determineFragmentInvisible();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            determineFragmentInvisible();
        } else {
            determineFragmentVisible();
        }
    }

    private void determineFragmentVisible() {
        if (fragment == null) {
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // All three fragment states must hold at once; for example, a fragment that is resumed but
        // hidden behind another tab sends nothing.
        if (fragment.isResumed() && !fragment.isHidden() && fragment.getUserVisibleHint()) {
            //只有显示的并且是选中状态下的添加
            if (!mIsFragmentVisible && !TextUtils.isEmpty(statisticsTagName) && ConfigureUtils.isSelectCurrentTab(
                    containerSign)) {
                mIsFragmentVisible = true;
                // Caller-supplied parameters from setStatisticsData win over the default column id
                // and name.
                if (extraParams != null && !extraParams.isEmpty()) {
                    HGLNewsReport.sendNewsReportWithDict(
                            NewsReportDataUtil.getPageStartParams(pageName, extraParams));
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("data_column_id", statisticsTagId);
                    params.put("data_column_name", statisticsTagName);

                    if (isFromListContainer == 1) {
                        params.put("come_from_which_pages", StatsPageType.list_container + "");
                    }
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams(pageName, params));
                }
            }
        }
    }

    private void determineFragmentInvisible() {
        if (fragment == null) {
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // The fragment's state is not checked again here; only the flag and the tag name decide
        // whether an end report matching an earlier start is sent.
        if (mIsFragmentVisible && !TextUtils.isEmpty(statisticsTagName)) {
            mIsFragmentVisible = false;
            HashMap<String, Object> params = new HashMap<>();
            params.put("data_column_id", statisticsTagId);
            params.put("data_column_name", statisticsTagName);

            if (isFromListContainer == 1) {
                params.put("come_from_which_pages", StatsPageType.list_container + "");
            }
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams(pageName, params));
        }
    }

}
