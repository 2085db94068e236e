/*
 * Loads one column's on-demand data and shows it in an audio or a video detail fragment. The id
 * from the bundle is sent to the column API, and the returned entry with the same id becomes bean.
 * getDetailFragment then picks the audio fragment when the item's is_audio converts to true and
 * the video one otherwise, and places it in root_view. A new intent clears bean and reloads after
 * a short delay. Back returns to portrait from landscape before leaving, and swipe callbacks are
 * forwarded to the fragment.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3VodDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3VodDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModMixMediaStyle3ColumnDetail1Activity extends BaseActivity implements HomeEvent {

    private RelativeLayout root_view;
    private BaseSimpleFragment mFragment;
    /**
     * The list entry whose id matches id; it stays null when nothing matches, which makes
     * getDetailFragment show the failure view.
     */
    private VodBean bean;
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia3_vod_detail_layout);
        root_view = (RelativeLayout) findViewById(R.id.root_view);
        initBaseViews();
        loadVodData();
    }


    /**
     * Reuses this screen for a new intent: it swaps the intent, calls getModuleData, and clears
     * bean so a failed lookup cannot show the previous item. It then reloads after 100 ms.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getModuleData();
        bean = null;
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVodData();
            }
        }, 100);
    }


    private void loadVodData() {
        // The id is reread from bundle on every load, and there is no null check, so bundle must
        // be set by this point.
        id = bundle.getString("id");
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response)) {
                    showLoadingFailureContainer(false, root_view);
                    return;
                }
                // A parsing exception is caught and leaves bean unset, so the failure view appears
                // instead of a fragment.
                try {
                    ArrayList<VodBean> list = MixMediaJsonParse.getVodList(response);
                    if (list != null && list.size() > 0) {
                        for (VodBean bean : list) {
                            // Only the first entry with a matching id is used.
                            if (TextUtils.equals(id, bean.getId())) {
                                ModMixMediaStyle3ColumnDetail1Activity.this.bean = bean;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getDetailFragment();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The connection toast appears only while a network is connected, but the failure
                // view is shown either way. The retry listener is set again on each error and
                // reloads after showing progress.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                showLoadingFailureContainer(false, root_view);
                if (mFailureRetryText != null) {
                    mFailureRetryText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
        } else {
            showContentView(false, root_view);
        }
        // is_audio is converted by ConvertUtils.toBoolean; any value that does not convert to true
        // selects the video fragment.
        if (ConvertUtils.toBoolean(bean.getIs_audio())) {
            mFragment = new ModMixMediaStyle3VodDetailAudioFragment(sign, id, bean);
        } else {
            mFragment = new ModMixMediaStyle3VodDetailVideoFragment(sign, id, bean);
        }
        // The fragment receives the activity's whole bundle as its arguments.
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // Ignores its parameter and replaces whatever fragment is in root_view with mFragment.
        // commitAllowingStateLoss lets a network reply that arrives after the state was saved
        // still commit without throwing.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.root_view, mFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void left2Right() {
        if (mFragment != null)
            mFragment.left2Right();
    }

    @Override
    public void right2Left() {
        if (mFragment != null)
            mFragment.right2Left();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void goBack() {
        // In landscape this only requests portrait, so leaving the screen takes a second call;
        // toHome and the Back key both go through here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
