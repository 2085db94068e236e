/*
 * Shows a bottom-sliding comment box for a short video and posts the typed text as a new comment
 * or a reply. onCreate reads the intent's "extra" bundle into fields, finds the views, wires the
 * listeners and registers with LoginUtil, and onDestroy undoes that registration. Pressing submit
 * calls createComment, which builds the request parameters from those fields and global Variable
 * values and posts them to the add-comment URL. The response callbacks then show a toast or a
 * score animation, post comment events and statistics, and either close the screen or start a
 * login.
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
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Kept open until a response is handled, the cancel button is tapped, or a touch lands outside the
 * input panel.
 */
public class ModShortVideoStyle4CreateCommentActivity extends Activity {
    protected Context mContext;

    protected String sign;
    protected int isReply;
    protected String id;
    protected String title;
    protected String modId;
    protected String contentUrl;
    protected String fid;
    protected String cmid;
    protected String uidReply;
    protected String appId;
    protected String content;
    protected String columnId;
    private String moduleSignForApi;

    protected EditText mContent;
    protected TextView mSubmitTv;
    protected LinearLayout ll_comment_layout;
    protected TextView comment_submit_cancel;

    protected Bundle bundle;
    private Map<String, String> detailApiData;
    private CloudStatisticsShareBean statisticsShareBean;
    private String contentTitle;


    @Override
    protected void attachBaseContext(Context newBase) {
        // With Variable.HAS_NEW_FONT set, the base context is wrapped with Calligraphy so its
        // fonts apply to inflated views; otherwise the plain context is used.
        super.attachBaseContext(Variable.HAS_NEW_FONT ? CalligraphyContextWrapper.wrap(newBase) : newBase);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mContext = this;
        // Plays the bottom slide-in animation; finish later passes 0,0 so closing has no
        // animation.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.short_video4_create_comment_layout);
        setFullScreen();
        // getIntentData has to run before initViews, because initViews reads isReply to choose the
        // hint.
        getIntentData();
        initViews();
        setListener();
        // Registers this activity so that LoginEvent posts reach onEventMainThread; onDestroy
        // unregisters it.
        LoginUtil.getInstance(mContext).register(this);
    }

    private void setListener() {
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When there is no connection, a toast is shown and no request is made.
                if (!Util.isConnected()) {
                    CustomToast.showToast(ModShortVideoStyle4CreateCommentActivity.this,
                            R.string.no_connection, 100);
                } else {
                    createComment();
                }
            }
        });
        // The empty listener makes the panel clickable, so taps inside it are consumed and don't
        // reach onTouchEvent, which would close the screen.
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
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Stores the current text and only recolours the submit button: white when there
                // is text, grey when it is empty; createComment reads the text again itself.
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
        // Only the window width is set, to Variable.WIDTH; the height is left as the layout gives
        // it.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.width = Variable.WIDTH;
        getWindow().setAttributes(attrs);
    }

    private void getIntentData() {
        Intent i = getIntent();
        // sign is read before the null fallback, so a missing bundle gives sign "". The empty
        // Bundle that replaces null makes the later getString calls return null instead of
        // throwing. With no extras at all: isReply 0, modId "news", appId "news", and the other
        // fields null.
        bundle = i.getBundleExtra("extra");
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
        contentUrl = bundle.getString("comment_content_url");

        // detailApiData is filled only when moduleSignForApi is given and its module has data;
        // otherwise it stays null, and createComment falls back to the global api_map.
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> moduleData = ConfigureUtils.getModuleData(moduleSignForApi);
            detailApiData = moduleData != null ? ConfigureUtils.toMap(moduleData.get("api")) : null;
        }

        // Read with a plain get and cast, so a present extra under this key has to be a
        // CloudStatisticsShareBean.
        statisticsShareBean = (CloudStatisticsShareBean) bundle.get("CloudStatisticsbean");
    }

    protected void initViews() {
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        comment_submit_cancel = (TextView) findViewById(R.id.comment_submit_cancel);
        ll_comment_layout = (LinearLayout) findViewById(R.id.ll_comment_layout);
        mContent = (EditText) findViewById(R.id.comment_edit_input);
        // isReply 1 swaps in the reply hint; any other value keeps the layout's hint.
        if (isReply == 1) {
            mContent.setHint(this.getString(R.string.comment_create_hint2));
        }

    }

    public void goBack() {
        finish();
    }

    /**
     * Only touches that no view consumed get here, that is, touches outside the panel, and each of
     * them closes the screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Empty text returns without a request. Otherwise the submit button is disabled until a
     * response or an error re-enables it, which blocks repeated posts.
     */
    protected void createComment() {
        content = mContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        setSubmitTvClickable(false);
        mSubmitTv.setTextColor(Color.parseColor("#8B8B8B"));
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("content_id", id);
        params.put("contentid", id);
        // content_title starts as title, or "" when it is empty, and is replaced below by the
        // bundle's content_title when that is non-empty.
        String content_title = TextUtils.isEmpty(title) ? "" : title;
        params.put("content_title", content_title);
        params.put("mod_uniqueid", modId);
        params.put("app_uniqueid", appId);
        params.put("content", content);
        params.put("baidu_latitude", Variable.LAT);
        params.put("baidu_longitude", Variable.LNG);
        params.put("address", Variable.LOCATION_CITY_NAME);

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
        // The parent comment id and the replied user are sent only for replies, that is, when
        // isReply is 1.
        if (isReply == 1) {
            params.put("fid", fid);
            params.put("uid_reply", uidReply);
        }

        // access_token is sent only when a user token is stored.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            params.put("access_token", Variable.SETTING_USER_TOKEN);
        }

        // Uses the module's own "addComment_url" when detailApiData exists, else
        // "comment/addComment_url" from the global api_map.
        String create_url = detailApiData != null ? ConfigureUtils.getUrl(detailApiData, "addComment_url") : ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url");

        DataRequestUtil.getInstance(getApplicationContext())
                .post(create_url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        // Runs on every successful HTTP response: the button is re-enabled and the
                        // keyboard hidden before the result is checked.
                        setSubmitTvClickable(true);
                        Util.hideSoftInput(mContent);
                        // Only a result that ValidateHelper accepts is treated as a posted
                        // comment. Within it, the first ScoreBean decides the message, and an
                        // empty score list skips the message and the statistics but still closes
                        // the screen.
                        if (ValidateHelper.isHogeValidData(
                                mContext, result)) {
                            ThirdStatisticsUtil.onEventMAgent(mContext, "comment", sign);

                            String score_msg = "";
                            List<ScoreBean> list = CommentJsonUtil.getScore(result);
                            if (list != null && list.size() > 0) {
                                ScoreBean bean = list.get(0);
                                if (bean != null) {
                                    ShortVideoStatisticUtil.commentSucessUploadStatitic(mContext,
                                            statisticsShareBean);
                                    String image_url = "";
                                    String score = bean.getCopywriting_credit();
                                    String state = bean.getState();
                                    // state "0" gives the pending-review text, "1" gives the
                                    // success text plus a success event, and any other state gives
                                    // the success event with an empty message.
                                    if (TextUtils.equals("0", state)) {
                                        score_msg = getString(R.string.comment_create_success_examine);
                                    } else if (TextUtils.equals("1", state)) {
                                        score_msg = getString(R.string.comment_create_success);
                                        EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                                    } else {
                                        EventUtil.getInstance().post(sign, "comment_action_comment", "success");

                                    }
                                    // A credit that is empty, "false" or "0" shows a plain toast.
                                    // Any other credit shows the score animation with the message
                                    // followed by the credit: state "1" with credit "5" shows the
                                    // success text and then "5".
                                    if (Util.isEmpty(score) || TextUtils.equals("false", score)
                                            || TextUtils.equals("0", score)) {
                                        if (mContext != null) {
                                            CustomToast.showToast(mContext,
                                                    score_msg, 102);
                                        }
                                    } else {
                                        if (mContext != null) {
                                            ShareCallBack.showScoreAnimofCenterText(mContext, score_msg + score, image_url, 0, true);
                                        }
                                    }

                                    statisticsShareBean.setComeFromWhichPage(String.valueOf(StatsPageType.news_detail));
                                    String shareUrl = "";
                                    //分享默认链接
                                    if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {//分享默认链接为空
                                        if (!TextUtils.isEmpty(contentUrl)) {
                                            if (contentUrl.contains("?"))
                                                shareUrl = contentUrl + "&_hgOutLink=contribute/contributeDetail&id=" + id;
                                            else
                                                shareUrl = contentUrl + "?_hgOutLink=contribute/contributeDetail&id=" + id;
                                        } else {
                                            shareUrl = Variable.SHARE_URL_DEFAULT;
                                        }
                                    } else {
                                        shareUrl = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + id;
                                    }
                                    statisticsShareBean.setShareUrl(shareUrl);
                                    statisticsShareBean.setCommentContent(content);
                                    // Sends the comment statistics, built from the share bean with
                                    // its share URL and comment text, using StatsEventType.comment
                                    // as the event type.
                                    HGLNewsReport.sendNewsReportByPlat(
                                            NewsReportDataUtil.getContentDataByCode(
                                                    mContext, "A0023",
                                                    statisticsShareBean,
                                                    String.valueOf(StatsEventType.comment)),
                                            "GTZJStatistics");
                                } else {
                                    // A null first bean counts as a failure: a fail toast and a
                                    // "failed" comment event.
                                    if (mContext != null) {
                                        CustomToast.showToast(mContext, getString(R.string.comment_create_fail), 101);
                                    }
                                    EventUtil.getInstance().post(sign, "comment_action_comment", "failed");
                                }
                            }

                            goBack();
                        } else if (result.contains("USER_NOT_LOGIN") || result.contains("NOTLOGIN")) {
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
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // Network or server errors re-enable the button, show the error and post a
                        // "failed" event, and the screen stays open for a retry.
                        setSubmitTvClickable(true);
                        ValidateHelper.showFailureError(ModShortVideoStyle4CreateCommentActivity.this,
                                error);
                        EventUtil.getInstance().post(sign, "comment_action_comment", "failed");
                    }
                }, params);

    }

    /**
     * Enabled shows the button in teal, disabled in grey.
     */
    private void setSubmitTvClickable(boolean clickable) {
        if (clickable) {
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
        LoginUtil.getInstance(mContext).unregister(this);
        System.gc();

    }

    /**
     * Runs on the main thread and forwards every LoginEvent to LoginUtil while the activity is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        LoginUtil.getInstance(mContext).onEventMainThread(event);
    }
}
