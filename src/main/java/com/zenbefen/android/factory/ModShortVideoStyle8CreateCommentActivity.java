/*
 * Shows a bottom-sliding panel where the user types a comment or a reply, then posts it to the
 * comment-add API. onCreate reads the launch extras into fields, binds the views and wires the
 * listeners. The submit click runs createComment, which builds the request parameters from those
 * fields and the global location and token values. The response then picks a toast or a score
 * animation, posts a result on the EventUtil channel keyed by sign, and closes the panel. The
 * activity registers with LoginUtil in onCreate and unregisters in onDestroy, and it forwards
 * LoginEvent to LoginUtil while it is alive.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.CommentJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.ShortVideoStatisticUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ModShortVideoStyle8CreateCommentActivity extends Activity {
    protected Context mContext;
    protected String content;
    protected String cmid;
    protected Bundle bundle;
    /**
     * Filled from the launch bundle in getIntentData; modId and appId fall back to "news" when
     * absent or empty, while the other ids stay null when missing.
     */
    protected String id, title, modId, fid, uidReply, columnId, appId;
    protected TextView mSubmitTv;
    /**
     * A value of 1 puts the screen in reply mode: initViews shows the reply hint and createComment
     * adds fid and uid_reply to the request.
     */
    protected int isReply;
    protected TextView comment_submit_cancel;
    protected LinearLayout ll_comment_layout;
    /**
     * Channel key for EventUtil posts, third-party statistics and the login flow; it is "" when
     * the intent has no "extra" bundle.
     */
    protected String sign;
    protected EditText mContent;
    private String moduleSignForApi;
    private String contentTitle;
    /**
     * The module's own API map, or null when moduleSignForApi is empty or the module has no data;
     * when null, createComment falls back to the global comment URL.
     */
    private Map<String, String> detailApiData;
    private CloudStatisticsShareBean statisticsShareBean;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy only when Variable.HAS_NEW_FONT is set, so the
        // custom font applies to inflated views.
        super.attachBaseContext(Variable.HAS_NEW_FONT ? CalligraphyContextWrapper.wrap(newBase) : newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.short_video8_create_comment_layout);
        this.setFullScreen();
        // Order matters: initViews reads isReply, so the intent data must be parsed first, and
        // setListener needs the views that initViews looks up.
        getIntentData();
        initViews();
        setListener();
        LoginUtil.getInstance(mContext).register(this);
    }

    private void setListener() {

        mSubmitTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline, only a toast is shown and no request is made.
                if (!Util.isConnected()) {
                    CustomToast.showToast(ModShortVideoStyle8CreateCommentActivity.this,
                            R.string.no_connection, 100);
                } else {
                    createComment();
                }
            }
        });
        // The empty listener makes the panel clickable, so taps inside it are consumed and do not
        // reach onTouchEvent, which would close the activity.
        ll_comment_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        comment_submit_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps content in sync on every edit and only recolours the button: white when
                // text exists, grey 0xffacacac when empty. The button stays clickable, and
                // createComment ignores empty text.
                content = mContent.getText().toString();
                if (content != null && content.length() > 0) {
                    mSubmitTv.setTextColor(Color.WHITE);
                } else {
                    mSubmitTv.setTextColor(0xffacacac);
                }
            }
        });
    }

    private void setFullScreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets only the window width to Variable.WIDTH; the height keeps its layout value.
        params.width = Variable.WIDTH;
        getWindow().setAttributes(params);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        bundle = intent.getBundleExtra("extra");
        // The sign is read before the empty-bundle substitution, so a missing extra yields ""
        // rather than null. The substitute Bundle lets the getters below return null or 0 instead
        // of throwing.
        sign = bundle != null ? bundle.getString("sign") : "";
        if (bundle == null) bundle = new Bundle();
        isReply = bundle.getInt("is_reply", 0);
        id = bundle.getString("content_id");
        cmid = bundle.getString("cmid");
        title = bundle.getString("content_title");
        modId = bundle.getString("mod_uniqueid");
        fid = bundle.getString("fid");
        uidReply = bundle.getString("uid_reply");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        contentTitle = bundle.getString("content_title");
        if (TextUtils.isEmpty(modId)) {
            modId = "news";
        }
        appId = bundle.getString("app_uniqueid");
        if (TextUtils.isEmpty(appId)) {
            appId = "news";
        }
        columnId = bundle.getString("column_id");
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            // Resolves the module's "api" entry into a map so that a module-specific
            // addComment_url can override the global one.
            Map<String, String> moduleHashMap = ConfigureUtils.getModuleData(moduleSignForApi);
            detailApiData = moduleHashMap != null ? ConfigureUtils.toMap(moduleHashMap.get("api")) : null;
        }
        // May be null; it is passed unchanged to the comment statistics upload after a successful
        // post.
        statisticsShareBean = (CloudStatisticsShareBean) bundle.get("CloudStatisticsbean");
    }

    protected void initViews() {
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        comment_submit_cancel = (TextView) findViewById(R.id.comment_submit_cancel);
        ll_comment_layout = (LinearLayout) findViewById(R.id.ll_comment_layout);
        mContent = (EditText) findViewById(R.id.comment_edit_input);
        if (isReply == 1) {
            mContent.setHint(getString(R.string.comment_create_hint2));
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * Any touch that reaches the activity, meaning one outside views that consume it, closes the
     * panel and is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.finish();
        return true;
    }

    /**
     * Replaces the exit transition with no animation after every finish, including goBack and
     * cancel.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    protected void createComment() {
        content = mContent.getText().toString();
        // Empty text returns before the button is disabled, so nothing changes on screen.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Blocks repeat submissions while the request is in flight; the success and error
        // callbacks re-enable the button.
        setSubmitTvClickable(false);

        mSubmitTv.setTextColor(Color.parseColor("#6FB0D7"));
        mSubmitTv.setTextColor(Color.parseColor("#8B8B8B"));

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        params.put("content_id", id);
        params.put("contentid", id);
        params.put("content_title", TextUtils.isEmpty(title) ? "" : title);
        params.put("mod_uniqueid", modId);
        params.put("app_uniqueid", appId);
        params.put("content", content);
        params.put("baidu_latitude", Variable.LAT);
        params.put("baidu_longitude", Variable.LNG);
        params.put("address", Variable.LOCATION_CITY_NAME);

        // Re-reads the same "content_title" key, so a non-empty bundle title replaces the value
        // put above.
        contentTitle = bundle.getString("content_title");
        if (!TextUtils.isEmpty(contentTitle)) {
            params.put("content_title", contentTitle);
        }
        if (!TextUtils.isEmpty(cmid)) {
            params.put("cmid", cmid);
        }
        if (!TextUtils.isEmpty(columnId)) {
            params.put("column_id", columnId);
        }
        // fid and uid_reply are sent only in reply mode (isReply == 1).
        if (isReply == 1) {
            params.put("fid", fid);
            params.put("uid_reply", uidReply);
        }
        // The access token is included only when a user token is set.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            params.put("access_token", Variable.SETTING_USER_TOKEN);
        }

        // Uses the module's addComment_url when detailApiData has that key, otherwise the global
        // "comment/addComment_url" entry.
        String url = detailApiData != null && detailApiData.containsKey("addComment_url") ? ConfigureUtils.getUrl(detailApiData, "addComment_url") :
                ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url");

        DataRequestUtil.getInstance(getApplicationContext()).post(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        setSubmitTvClickable(true);

                        Util.hideSoftInput(mContent);
                        // Only a response that passes validation goes to the score handling; a
                        // null or empty score list skips the toasts but still closes the panel.
                        if (ValidateHelper.isHogeValidData(mContext, response)) {
                            ThirdStatisticsUtil.onEventMAgent(mContext, "comment", sign);
                            List<ScoreBean> list = CommentJsonUtil.getScore(response);
                            if (list != null && list.size() > 0) {
                                String tip = "";
                                // A null first score entry shows the failure text, posts
                                // "failed" and closes at once, skipping the statistics upload.
                                if (list.get(0) == null) {
                                    if (mContext != null)
                                        CustomToast.showToast(mContext, getString(R.string.comment_create_fail), 101);
                                    EventUtil.getInstance().post(sign, "comment_action_comment", "failed");
                                    ModShortVideoStyle8CreateCommentActivity.this.goBack();
                                    return;
                                }
                                /**
                                 * 评论统计上传
                                 */
                                ShortVideoStatisticUtil.commentSucessUploadStatitic(mContext, content, statisticsShareBean);

                                // The first score entry decides the outcome: state "0" shows the
                                // under-review text, and "1" shows the success text and posts
                                // "success". Any other value, for example "2", leaves tip as ""
                                // but still posts "success".
                                String copywriting_credit = list.get(0).getCopywriting_credit();
                                String state = list.get(0).getState();

                                if (TextUtils.equals("0", state)) //审核中
                                {
                                    tip = getString(R.string.comment_create_success_examine);
                                } else if (TextUtils.equals("1", state)) //审核通过
                                {
                                    tip = getString(R.string.comment_create_success);
                                    EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                                } else {
                                    EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                                }

                                // A credit that is empty, "false" or "0" gives a plain toast of
                                // tip, which may be blank. Otherwise the animation shows tip plus
                                // the credit, for example the success text followed by "5".
                                if (Util.isEmpty(copywriting_credit)
                                        || TextUtils.equals("false", copywriting_credit)
                                        || TextUtils.equals("0", copywriting_credit)) {
                                    if (mContext != null)
                                        CustomToast.showToast(mContext, tip, 102);
                                } else {
                                    if (mContext != null)
                                        ShareCallBack.showScoreAnimofCenterText(mContext,
                                                tip + copywriting_credit,
                                                "", 0, true);
                                }
                            }
                            // Closes the panel after any validated response, whether or not a
                            // score list came back.
                            ModShortVideoStyle8CreateCommentActivity.this.goBack();
                        } else {
                            // A not-logged-in marker in the response shows a toast and opens login
                            // after 1000 ms; the button is re-enabled only when login succeeds.
                            if (response.contains("USER_NOT_LOGIN") || response.contains("NOTLOGIN")) {
                                CustomToast.showToast(mContext, getString(R.string.comment_create_need_login), 100);
                                Util.getHandler(mContext).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

                                            @Override
                                            public void onLoginSuccess(Context mContext) {
                                                setSubmitTvClickable(true);
                                            }
                                        });
                                    }
                                }, 1000);
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String statusCode) {
                        // On a network or HTTP error the button is re-enabled and the panel stays
                        // open, so the user can retry; "failed" is posted on the sign channel.
                        setSubmitTvClickable(true);
                        ValidateHelper.showFailureError(ModShortVideoStyle8CreateCommentActivity.this, statusCode);
                        EventUtil.getInstance().post(sign, "comment_action_comment", "failed");
                    }
                }, params);
    }

    /**
     * 设置textview可点击属性
     */
    private void setSubmitTvClickable(boolean flag) {
        // Switches the click state and colour together: clickable with #6EB5C5, or blocked with
        // #8B8B8B.
        if (flag) {
            mSubmitTv.setClickable(true);
            mSubmitTv.setTextColor(Color.parseColor("#6EB5C5"));
        } else {
            mSubmitTv.setClickable(false);
            mSubmitTv.setTextColor(Color.parseColor("#8B8B8B"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
        System.gc();
    }

    /**
     * EventBus delivers LoginEvent on the main thread, and the handler passes it straight to
     * LoginUtil.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        LoginUtil.getInstance(mContext).onEventMainThread(event);
    }
}
