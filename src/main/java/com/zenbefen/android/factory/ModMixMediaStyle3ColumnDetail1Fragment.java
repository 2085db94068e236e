/*
 * Loads one VOD item from the "column" API by id and then hosts an audio or video detail child
 * fragment for it inside root_view. onCreateView inflates the layout and starts loadVodData. On
 * success the callback keeps the entry whose id matches and calls getDetailFragment, which picks
 * the child type and commits it through gotoChild. Until that child exists, the swipe callbacks do
 * nothing. A network error shows the failure container, and its retry click runs loadVodData
 * again.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3VodDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3VodDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

public class ModMixMediaStyle3ColumnDetail1Fragment extends BaseFragment implements HomeEvent {
    private RelativeLayout root_view;
    private BaseSimpleFragment mFragment;

    private String id;
    private VodBean bean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.mixmedia3_vod_detail_layout, null);
        root_view = (RelativeLayout) mContentView.findViewById(R.id.root_view);

        initBaseViews();

        loadVodData();
        return mContentView;
    }

    /**
     * The id comes from the "id" entry of mxu_param when mxu_param is non-empty, otherwise from
     * the "id" argument. With no arguments at all, id keeps its previous value (null on the first
     * call), and the URL is built with that value.
     */
    private void loadVodData() {
        if (getArguments() != null) {
            if (!Util.isEmpty(mxu_param)) {
                Map<String, String> map = Go2Util.parseParams(mxu_param);
                if (map != null) {
                    id = map.get("id");
                }
            } else {
                id = getArguments().getString("id");
            }
        }
        // The requested id is appended as a query parameter, for example "&id=42", to the
        // configured "column" URL.
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + id;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // A response that fails validation shows the failure container and returns
                        // early, so no child fragment is built.
                        if (ValidateHelper.isValidData(mContext, response)) {
                            try {
                                // A parse exception is printed and swallowed. bean then keeps its
                                // earlier value, and getDetailFragment decides whether the screen
                                // can be shown.
                                ArrayList<VodBean> list = MixMediaJsonParse.getVodList(response);
                                if (list != null && list.size() > 0) {
                                    for (VodBean bean : list) {
                                        // Only the first list entry whose id equals the requested
                                        // id is kept. If nothing matches, bean stays null on a
                                        // first load, and getDetailFragment shows the failure
                                        // container.
                                        if (TextUtils.equals(id, bean.getId())) {
                                            ModMixMediaStyle3ColumnDetail1Fragment.this.bean = bean;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showLoadingFailureContainer(false, root_view);
                            return;
                        }
                        getDetailFragment();
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // The toast is shown only while a connection exists; the failure container
                        // is shown in both cases.
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                        showLoadingFailureContainer(false, root_view);
                        if (mFailureRetryText != null) {
                            // The retry listener is attached after the failure container is shown.
                            // A click switches back to the progress view and repeats the whole
                            // request, including reading id again.
                            mFailureRetryText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showProgressView(false, root_view);
                                    loadVodData();
                                }
                            });
                        }
                    }
                });
    }


    private void getDetailFragment() {
        if (bean == null) {
            showLoadingFailureContainer(false, root_view);
            return;
        }
        showContentView(false, root_view);
        // The item's is_audio value, converted by ConvertUtils.toBoolean, chooses the audio child;
        // any other value gives the video child.
        if (ConvertUtils.toBoolean(bean.getIs_audio())) {
            mFragment = new ModMixMediaStyle3VodDetailAudioFragment(sign, id, bean);
        } else {
            mFragment = new ModMixMediaStyle3VodDetailVideoFragment(sign, id, bean);
        }
        // The child receives the same arguments bundle as this fragment.
        mFragment.setArguments(getArguments());
        gotoChild(null);
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // The network callback can arrive after this fragment is detached, and using the child
        // fragment manager then would fail, so nothing is committed.
        if (!isAdded()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.root_view, mFragment);
        // A state-loss-tolerant commit lets the asynchronous callback commit even after the host's
        // state has been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void toHome() {

    }

    @Override
    public void rightClick() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    /**
     * Swipe events are forwarded only once a child exists, meaning after a successful load.
     */
    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    /**
     * Always reports the menu as closed.
     */
    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
