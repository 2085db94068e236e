/*
 * Sets up a module screen in onCreate. It creates the shared helpers, loads the module's
 * configuration from the launching intent, optionally opens the cutout area and starts a fling
 * detector that dispatchTouchEvent feeds. Content passes through setContentView into the frame
 * that getBaseContent builds on first use, ahead of the frame's own loading and failure views.
 * initBaseViews then locates those views, and the show methods switch among them through the
 * static switchState, which BaseFragment also uses.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * A module screen: the intent's "sign" and "bundle", the module's configuration (module_data, its
 * "api" as api_data), the request, storage and preference helpers, the loading / failure / content
 * states and a left-to-right swipe that goes back.
 */
public class BaseActivity extends BaseFragmentActivity {
    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    protected Bundle bundle;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected FinalDb fdb;
    protected View mContentView;
    protected LinearLayout mRequestLayout;
    protected LinearLayout mLoadingFailureLayout;
    protected TextView mFailureRetryText;
    /** Whether a left-to-right swipe may leave the screen (off e.g. in landscape). */
    protected boolean mCanL2R = true;
    /** The frame's content container (getBaseContent). */
    protected ViewGroup layout;
    /** Views of base_layout's content container after the screen's content: the loading and failure layouts. */
    static final int BASE_VIEW_COUNT = 2;
    /**
     * Root inflated from base_layout; null until getBaseContent first runs, and find checks it
     * before falling back to it.
     */
    private View baseRoot;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        // The helpers are created here, so subclasses can use mDataRequestUtil,
        // mSharedPreferenceService and fdb only after super.onCreate has returned.
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        fdb = Util.getFinalDb();
        // Runs after the helpers exist, so a subclass overriding getModuleData can already use
        // them.
        getModuleData();
        // The cutout mode field exists only from API 28 (P), so older devices skip it; it is set
        // before any content is attached.
        if (notchAuto() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector never saw the down event that began the fling;
                // the fling is then ignored.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A fling counts only if it travels further horizontally than Util.dip2px(100) and
                // more than twice its vertical travel. Example: if that value is 300px, dx = 400
                // and dy = 150 passes (400 > 300 and 400 > 300), but dy = 250 fails because 400 <
                // 500.
                if (Math.abs(dx) > Util.dip2px(100) && Math.abs(dx) > 2 * Math.abs(dy)) {
                    if (dx > 0) {
                        if (mCanL2R) {
                            left2Right();
                        }
                    } else {
                        right2Left();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /** Whether the screen lays its content into a display cutout (notch) area; set in onCreate. */
    protected boolean notchAuto() {
        return false;
    }

    /** Reads sign and bundle from the (current) intent and the module's configuration by sign. */
    protected void getModuleData() {
        bundle = getIntent().getBundleExtra("bundle");
        sign = getIntent().getStringExtra("sign");
        if (TextUtils.isEmpty(sign) && bundle != null) {
            sign = bundle.getString("sign");
        }
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only observes: every event still reaches super.dispatchTouchEvent, so child
        // views get the touch even when a swipe triggers goBack.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A swipe from left to right: goes back unless a screen turns it off. */
    protected void left2Right() {
        goBack();
    }

    /** A swipe from right to left. */
    protected void right2Left() {
    }

    public void goBack() {
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated against the frame's container so the root gets matching layout params, but not
        // attached; the View overload attaches it.
        setContentView(mLayoutInflater.inflate(layoutResID, getBaseContent(), false));
    }

    /** Puts view into the base frame, under which the frame's loading and failure views lie. */
    @Override
    public void setContentView(View view) {
        ViewGroup content = getBaseContent();
        // Removes earlier content and keeps the last BASE_VIEW_COUNT children. With one content
        // view set, the count is 3 and removeViews(0, 1) drops it; on first use the count is 2 and
        // nothing is removed. Setting content twice therefore replaces it instead of stacking it.
        content.removeViews(0, content.getChildCount() - BASE_VIEW_COUNT);
        // Index 0 puts the content first in drawing order, so the loading and failure views draw
        // over it when visible.
        content.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The frame's content container (base_layout, its action bar hidden here), set up on first use. */
    protected ViewGroup getBaseContent() {
        if (baseRoot == null) {
            // Inflated without a parent because super.setContentView makes it the window's whole
            // content, bypassing this class's overrides.
            baseRoot = mLayoutInflater.inflate(R.layout.base_layout, null);
            baseRoot.findViewById(R.id.base_action_bar).setVisibility(View.GONE);
            super.setContentView(baseRoot);
            layout = baseRoot.findViewById(R.id.base_content);
        }
        return layout;
    }

    /** Finds the loading and failure views: the content's own, else the frame's. */
    protected void initBaseViews() {
        initBaseViews(getWindow().getDecorView());
    }

    /** Finds the loading and failure views in view, else in the frame. */
    protected void initBaseViews(View view) {
        mRequestLayout = find(view, R.id.request_layout);
        mLoadingFailureLayout = find(view, R.id.loading_failure_layout);
        mFailureRetryText = find(view, R.id.failure_retry_text);
    }

    private <T extends View> T find(View view, int id) {
        T found = view.findViewById(id);
        // Falls back to baseRoot only when it exists and the first search found nothing; otherwise
        // it returns that search's result, which may be null.
        return found != null || baseRoot == null ? found : baseRoot.<T>findViewById(id);
    }

    protected void showProgressView(boolean isNeedFadeAnim, View mContentLayout) {
        switchState(isNeedFadeAnim, mContentLayout, mRequestLayout);
    }

    protected void showContentView(boolean isNeedFadeAnim, View mContentLayout) {
        switchState(isNeedFadeAnim, mContentLayout, mContentLayout);
    }

    protected void showLoadingFailureContainer(boolean isNeedFadeAnim, View mContentLayout) {
        switchState(isNeedFadeAnim, mContentLayout, mLoadingFailureLayout);
    }

    /** Shows one of the request, failure and content views and hides the others. */
    private void switchState(boolean fade, View content, View shown) {
        BaseActivity.switchState(mContext, fade, shown, mRequestLayout, mLoadingFailureLayout, content);
    }

    static void switchState(Context context, boolean fade, View shown, View... views) {
        // Null views are skipped, so a screen that lacks one of the state views can still switch.
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // Compared by identity; if shown is null or not in views, every listed view is hidden.
            int visibility = view == shown ? View.VISIBLE : View.GONE;
            // Only a view whose visibility really changes is animated, so repeating the current
            // state does not restart a fade.
            if (view.getVisibility() != visibility) {
                if (fade) {
                    view.startAnimation(AnimationUtils.loadAnimation(context,
                            visibility == View.VISIBLE ? android.R.anim.fade_in : android.R.anim.fade_out));
                }
                view.setVisibility(visibility);
            }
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

    /** Events posted through EventUtil; screens that register override it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }
}
