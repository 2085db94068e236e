/*
 * A sign-in screen backed by XYLoginViewModel. The user types a mobile number, asks for an SMS
 * code and submits it, or signs in through a platform listed by the view model. A platform sign-in
 * passes its token to the view model, which checks for a bound mobile number. If the account has
 * none, the screen switches to binding mode, where submit binds the number. A login or a bind
 * yields a result that is followed by a member-info request, and a true success callback closes
 * the screen.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.XYLoginResult;
import com.zenbefen.android.factory.bean.XYSnsItem;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.XYThirdPlatUtil;
import com.zenbefen.android.factory.viewmodel.XYLoginViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * The sign-in screen that LoginUtil.goLogin opens, the view of XYLoginViewModel: mobile number and
 * SMS code, or a platform of member/snsList through XYThirdPlatUtil. It closes once the member is
 * stored; left without a signed-in user, the sign-in ends as failed (LoginEvent false).
 */
public class XYLoginActivity extends BaseSimpleActivity implements XYThirdPlatUtil.IThirdPlat {
    private EditText mPhoneEdit, mCodeEdit;
    private TextView mSendCodeTv, mSubmitTv;
    private LinearLayout mPlatLayout;
    private XYLoginViewModel mViewModel;
    private XYThirdPlatUtil mThirdPlatUtil;
    /** Set when the third-party account has no mobile number yet: the submit button binds one. */
    private String mThirdOpenid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xy_login_layout);
        mPhoneEdit = findViewById(R.id.xy_login_phone);
        mCodeEdit = findViewById(R.id.xy_login_code);
        mSendCodeTv = findViewById(R.id.xy_login_send_code);
        mSubmitTv = findViewById(R.id.xy_login_submit);
        mPlatLayout = findViewById(R.id.xy_login_plats);
        // Keyed to this activity, the view model outlives a configuration change, so a running
        // countdown and loaded data survive rotation.
        mViewModel = new ViewModelProvider(this).get(XYLoginViewModel.class);
        // Observers are attached before the platform list is requested.
        observe();
        mSendCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.sendMobileCode(mPhoneEdit.getText().toString().trim());
            }
        });
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = mPhoneEdit.getText().toString().trim();
                String code = mCodeEdit.getText().toString().trim();
                // Which request submit sends depends on mThirdOpenid: a normal code login when it
                // is empty, otherwise a bind of the number to that third-party account.
                if (TextUtils.isEmpty(mThirdOpenid)) {
                    mViewModel.login(tel, code);
                } else {
                    mViewModel.bindPhoneForThird(tel, code, mThirdOpenid);
                }
            }
        });
        // The list comes back through getSnsListLiveData into showPlats.
        mViewModel.getThirdPlat();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.xy_login_title));
    }

    private void observe() {
        // Seconds until a code may be sent again; 0: it may.
        mViewModel.getMobileCodeCountDownLiveData().observe(this, second -> {
            // A value above zero disables the button and shows the countdown. For example, 30
            // shows the countdown text with 30, and 0 enables the button again with the send
            // label.
            mSendCodeTv.setEnabled(second == 0);
            mSendCodeTv.setText(second == 0 ? getString(R.string.xy_login_send_code) : getString(R.string.xy_login_countdown, second));
        });
        // A token (by code, or by binding a mobile number) is followed by the member info.
        mViewModel.getLoginLiveData().observe(this, this::getMemberInfo);
        mViewModel.getBindPhoneForThirdLiveData().observe(this, this::getMemberInfo);
        mViewModel.getSnsCheckBindPhoneLiveData().observe(this, result -> {
            // A null result or an empty openid leaves the screen in code-login mode.
            if (result != null && !TextUtils.isEmpty(result.getOpenid())) {
                mThirdOpenid = result.getOpenid();
                mSubmitTv.setText(R.string.xy_login_bind);
            }
        });
        mViewModel.getSnsListLiveData().observe(this, this::showPlats);
        mViewModel.getLoginSuccessCallbackLiveData().observe(this, success -> {
            // Boolean.TRUE.equals also covers a null value, which does not close the screen.
            if (Boolean.TRUE.equals(success)) {
                finish();
            }
        });
    }

    private void getMemberInfo(XYLoginResult result) {
        // A null result asks for nothing.
        if (result != null) {
            mViewModel.getMemberInfo(result);
        }
    }

    /** One row (icon and title) per platform; a tap signs in there. */
    private void showPlats(List<XYSnsItem> plats) {
        // Old rows are cleared so that a repeated list does not show rows twice.
        mPlatLayout.removeAllViews();
        for (final XYSnsItem plat : plats) {
            // Null entries are skipped; the rest are shown in list order.
            if (plat == null) {
                continue;
            }
            View row = mLayoutInflater.inflate(R.layout.login0_bind_2_layout_item, mPlatLayout, false);
            String key = plat.getConfig_key();
            ((ImageView) row.findViewById(R.id.bind_mobile_img)).setImageResource("qq".equals(key) ? R.drawable.bind_qq
                    : "weixin".equals(key) ? R.drawable.bind_weixin : "sina".equals(key) ? R.drawable.bind_sina : R.drawable.bind_mobile);
            ((TextView) row.findViewById(R.id.bind_mobile_name)).setText(plat.getConfig_title());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginByPlat(plat.getConfig_key());
                }
            });
            mPlatLayout.addView(row);
        }
    }

    private void loginByPlat(String key) {
        // The activity is passed both as the host and as the IThirdPlat callback that receives the
        // platform token.
        mThirdPlatUtil = XYThirdPlatUtil.getInstance(this, this);
        try {
            if ("qq".equals(key)) {
                mThirdPlatUtil.loginByQQ(this);
            } else if ("weixin".equals(key)) {
                mThirdPlatUtil.loginByWx(this);
            } else if ("sina".equals(key)) {
                mThirdPlatUtil.loginBySina(this);
            }
        } catch (Throwable e) {
            // An SDK that cannot start here (Weibo's without its native library).
            showToast(getString(R.string.auth_failed), 101);
        }
    }

    /** The platform's token: the view model checks whether the account has a mobile number. */
    @Override
    public void onGetThirdPlatToken(String name, String ak, Map<String, String> extar) {
        // The answer arrives through getSnsCheckBindPhoneLiveData.
        mViewModel.checkSnsBindPhone(name, ak, extar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the platform helper only after a platform was tapped, because before that
        // mThirdPlatUtil is null.
        if (mThirdPlatUtil != null) {
            mThirdPlatUtil.onActivityResultAction(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mThirdPlatUtil != null) {
            mThirdPlatUtil.destroy();
        }
        // Left without signing in: the screen that asked hears onLoginFailure.
        if (isFinishing() && !MemberManager.isUserLogin()) {
            // This is posted only when the activity is really finishing, not when it is destroyed
            // for a configuration change, and only if no member is signed in.
            EventBus.getDefault().post(new LoginEvent(false));
        }
    }
}
