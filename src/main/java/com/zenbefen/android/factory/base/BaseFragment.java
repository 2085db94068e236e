/*
 * Prepares a module fragment in two steps. onAttach takes the context and creates the shared
 * helpers; onCreate then reads sign and mxu_params from the arguments and loads the module's
 * configuration. The loading, failure and content states are switched with
 * BaseActivity.switchState over the views that initBaseViews finds.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * A module fragment: "sign" and "mxu_params" from its arguments, the module's configuration
 * (module_data, its "api" as api_data), the request, storage and preference helpers and the
 * loading / failure / content states.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    /** The opening link's parameters ("&id=1&..."), for Go2Util.parseParams. */
    protected String mxu_param;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected FinalDb fdb;
    protected View mContentView;
    protected LinearLayout mRequestLayout;
    protected LinearLayout mLoadingFailureLayout;
    protected TextView mFailureRetryText;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // super.onAttach has run, so the host activity is already known here.
        mActivity = getActivity();
        mLayoutInflater = LayoutInflater.from(context);
        mDataRequestUtil = DataRequestUtil.getInstance(context);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        fdb = Util.getFinalDb();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // An empty or missing sign argument leaves the field's current value in place.
            if (!TextUtils.isEmpty(arguments.getString("sign"))) {
                sign = arguments.getString("sign");
            }
            mxu_param = arguments.getString("mxu_params");
        }
        // Runs on every onCreate, including re-creation, so module_data is reloaded from the
        // current sign.
        getModuleData();
    }

    /** The module's configuration by sign; module data handed in without a sign stays, giving the sign. */
    protected void getModuleData() {
        // Example: with module_data already holding sign S and no sign given, the else branch sets
        // sign to S. With a non-empty sign, any preset data is replaced by that sign's
        // configuration. When both are empty, the configuration is asked for the empty or null
        // sign.
        if (module_data == null || !TextUtils.isEmpty(sign)) {
            module_data = ConfigureUtils.getModuleData(sign);
        } else {
            sign = module_data.get("sign");
        }
        // module_data must be non-null here; api_data comes from its "api" entry on either branch.
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    /** Finds the loading and failure views in mContentView. */
    protected void initBaseViews() {
        // Requires mContentView to be set, because initBaseViews reads from it directly.
        initBaseViews(mContentView);
    }

    /** Finds the loading and failure views in view. */
    protected void initBaseViews(View view) {
        mRequestLayout = view.findViewById(R.id.request_layout);
        mLoadingFailureLayout = view.findViewById(R.id.loading_failure_layout);
        mFailureRetryText = view.findViewById(R.id.failure_retry_text);
    }

    protected void showProgressView(boolean isNeedFadeAnim, View mContentLayout) {
        // The request layout is both the one to show and one of the listed views, so it becomes
        // visible and the other two are hidden.
        BaseActivity.switchState(mContext, isNeedFadeAnim, mRequestLayout, mRequestLayout, mLoadingFailureLayout, mContentLayout);
    }

    protected void showContentView(boolean isNeedFadeAnim, View mContentLayout) {
        BaseActivity.switchState(mContext, isNeedFadeAnim, mContentLayout, mRequestLayout, mLoadingFailureLayout, mContentLayout);
    }

    protected void showLoadingFailureContainer(boolean isNeedFadeAnim, View mContentLayout) {
        BaseActivity.switchState(mContext, isNeedFadeAnim, mLoadingFailureLayout, mRequestLayout, mLoadingFailureLayout, mContentLayout);
    }

    /** Leaves the screen that holds this fragment. */
    public void goBack() {
        // getActivity is null once the fragment is detached, and then nothing happens.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void showToast(String text) {
        CustomToast.showToast(mContext, text, 0);
    }

    /** type: 0/100 plain, 101 failure, 102 success (CustomToast). */
    public void showToast(String text, int type) {
        CustomToast.showToast(mContext, text, type);
    }

    public void showToast(int textId, int type) {
        CustomToast.showToast(mContext, textId, type);
    }

    /** Events posted through EventUtil; fragments that register override it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }
}
