/*
 * Shows a bottom-anchored input box for posting a chat message to a chat room. The caller's
 * "extra" bundle supplies the room id, an event key (sign) and the API path. On submit, the
 * trimmed text goes to that API as a query parameter. The JSON status in the reply picks the
 * toast, the activity result and whether the box closes. Every close goes through finish(), which
 * posts a "finishComment" event keyed by sign. The LoginUtil registration made in onCreate is
 * undone in onDestroy.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.app.zunyi.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.model.PostMessageInfo;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
* @Description：[评论框]
*/
public class PostChatActivity extends Activity {

	protected TextView mSubmitTv, mCloseView, mShareTitle;
	protected Context mContext;
	protected EditText mContent;
	protected LinearLayout mSubmitLayout, mCloseLayout, mCommentEditBg, mPopLayout;

	/**
	 * sign is only used as the key of the event posted from finish(); id, title and content are
	 * not read from the intent here.
	 */
	protected String sign;
	protected String id, title;
	protected String content;
	protected boolean isNight;
	protected Bundle bundle;
	protected int isReply;
	private boolean showCommentViewTitle;

	/**
	 * ARGB colours for the night and day themes, chosen by isNight in setBgColor and setTextColor.
	 */
	protected int nightBgColor = 0xff333333;
	protected int dayBgColor = Color.WHITE;

	protected int nightTextColor = 0xff666666;
	protected int dayTextColor = 0xff333333;
	private String chatRoomId;

	private String apiUrl;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Only one wrapper is applied: the calligraphy font wrapper when the flag is set,
		// otherwise the language wrapper.
		if (Variable.HAS_NEW_FONT) {
			super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
		} else {
			super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		setContentView(R.layout.create_comment_layout_new);
		setFullScreen();
		// Intent data is read before the views are built; apiUrl is filled last, and it is only
		// needed when submit is pressed.
		getIntentData();
		initViews();
		setListener();
		getApiData();
		// Paired with unregister in onDestroy; login events arrive in onEventMainThread while the
		// box is open.
		LoginUtil.getInstance(mContext).register(this);
	}

	private void setListener() {
		// The empty listener makes the popup clickable, so taps inside it are consumed and never
		// reach onTouchEvent, which would close the activity.
		mPopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		mCloseLayout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				goBack();
			}
		});

		mSubmitLayout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				createComment();
			}
		});
		mContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The submit label darkens as soon as any text exists and greys again when the
				// field is emptied; this is a visual cue only, since createComment does its own
				// empty check.
				if (s.length() > 0) {
					mSubmitTv.setTextColor(Color.parseColor("#696969"));
				} else {
					mSubmitTv.setTextColor(Color.parseColor("#acacac"));
				}
			}
		});
	}

	private void setFullScreen() {
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Stretches the window to the full display width; the height stays as the layout defines
		// it.
		p.width = d.getWidth();
		getWindow().setAttributes(p);
	}

	private void getIntentData() {
		bundle = getIntent().getBundleExtra("extra");

		// With no bundle, chatRoomId and sign stay null, and finish() later posts its event with a
		// null sign.
		if (bundle == null) {
			return;
		}

		chatRoomId = bundle.getString("chatroom_id");
		sign = bundle.getString("sign");
	}

	protected void initViews() {
		mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
		mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);
		mSubmitLayout = (LinearLayout) findViewById(R.id.comment_submit_to_layout);
		mCloseLayout = (LinearLayout) findViewById(R.id.comment_cancle_btn_layout);
		mPopLayout = (LinearLayout) findViewById(R.id.pop_layout);
		mCommentEditBg = (LinearLayout) findViewById(R.id.comment_edit_bg);
		mShareTitle = (TextView) findViewById(R.id.share_title);
		mContent = (EditText) findViewById(R.id.comment_edit_input);

		// isReply == 1 swaps in the reply hint; any other value keeps the layout's default hint.
		if (isReply == 1) {
			mContent.setHint(getString(R.string.comment_create_hint2));
		}

		mSubmitTv.setTextColor(0xffacacac);
		setTextColor(mCloseView);
		setTextColor(mShareTitle);
		setBgColor(mPopLayout);
		mCommentEditBg.setBackgroundResource(isNight ? R.drawable.share_edit_bg_night : R.drawable.share_edit_bg);

		mContent.setHintTextColor(isNight ? 0xff888888 : 0xffacacac);
		mContent.setTextColor(isNight ? 0xff999999 : 0xff555555);

		// The config value defaults to "1" when absent, so the title shows unless configured off;
		// INVISIBLE still reserves its space.
		showCommentViewTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showCommentViewTitle", "1"));
		if (showCommentViewTitle) {
			mShareTitle.setVisibility(View.VISIBLE);
		} else {
			mShareTitle.setVisibility(View.INVISIBLE);
		}
		// Focus must be on the field before the keyboard is requested so input goes to it.
		mContent.requestFocus();
		Util.showSoftInput(mContent);
	}


	private void setBgColor(View view) {
		view.setBackgroundColor(isNight ? nightBgColor : dayBgColor);
	}

	private void setTextColor(TextView textView) {
		textView.setTextColor(isNight ? nightTextColor : dayTextColor);
	}

	public void goBack() {
		Util.hideSoftInput(mContent);
		finish();
	}

	/**
	 * Any touch that no view consumes, such as one outside the popup, closes the box.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every close path (goBack, outside touch, back key), so listeners always learn
		// the box closed; the zero transition cancels any exit animation.
		EventUtil.getInstance().post(sign, "comment_action_comment", "finishComment");
		overridePendingTransition(0, 0);
	}

	protected void createComment() {
		// Submit is disabled during a request to block double posts; each early return and both
		// callbacks re-enable it.
		mSubmitLayout.setClickable(false);
		if (!Util.isConnected()) {
			CustomToast.showToast(this, R.string.no_connection, 100);
			mSubmitLayout.setClickable(true);
			return;
		}
		content = mContent.getText().toString();
		if (Util.isEmpty(content)) {
			mSubmitLayout.setClickable(true);
			CustomToast.showToast(this, R.string.mix_media_style_19_audio_chat_no_content, 100);
			return;
		}

		// Without an API path nothing is sent and no toast is shown.
		if (TextUtils.isEmpty(apiUrl)) {
			mSubmitLayout.setClickable(true);
			return;
		}
		StringBuilder builder = new StringBuilder();
		builder.append(ConfigureUtils.getUrl(apiUrl));
		// Example: input " hi there " is sent as message=hi%20there. chatRoomId is appended
		// unencoded, and a null id becomes the text "null".
		builder.append("&chatroom_id=").append(chatRoomId).append("&message=").append(Uri.encode(content.trim()));

		DataRequestUtil.getInstance(mContext.getApplicationContext()).request(builder.toString(), new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				// The keyboard is hidden and submit re-enabled before the reply is inspected,
				// whatever the outcome.
				Util.hideSoftInput(mContent);
				mSubmitLayout.setClickable(true);
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					PostMessageInfo data = JSON.parseObject(result, PostMessageInfo.class);
					if (data != null && data.getMessage() != null) {
						// Status 0 shows the wait message, clears the text and closes.
						if (data.getMessage().getStatus() == 0) {
							CustomToast.showToast(PostChatActivity.this, R.string.mix_media_style_19_audio_post_chat_wait, 100);
							mContent.setText("");
							goBack();
						} else if (data.getMessage().getStatus() == 1) {
							CustomToast.showToast(PostChatActivity.this, R.string.mix_media_style_19_audio_post_chat_success, 100);
							mContent.setText("");
							// Only status 1 reports success to the caller. Status 0 closes without
							// setting a result.
							setResult(RESULT_OK);
							goBack();
						} else {
							// Any other status keeps the box open with the text intact so the user
							// can retry, and marks the result canceled.
							CustomToast.showToast(PostChatActivity.this, R.string.mix_media_style_19_audio_post_chat_fail, 100);
							setResult(RESULT_CANCELED);
						}
					} else {
						// An unparsable or message-less reply also keeps the box open, without
						// changing the result.
						CustomToast.showToast(PostChatActivity.this, R.string.mix_media_style_19_audio_post_chat_fail, 100);
					}
				} else {
					CustomToast.showToast(PostChatActivity.this, R.string.mix_media_style_19_audio_post_chat_fail, 100);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// Network errors keep the box and text as they are so the user can resend.
				mSubmitLayout.setClickable(true);
				CustomToast.showToast(PostChatActivity.this, R.string.mix_media_style_19_audio_post_chat_fail, 100);
			}
		});

	}

	private void getApiData() {
		Intent intent = getIntent();
		if (intent == null) return;

		Bundle bundle = intent.getBundleExtra("extra");
		if (bundle == null) return;
		// A missing key leaves apiUrl null, which makes createComment return without sending.
		apiUrl = bundle.getString("live_reply_message");

	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent event) {
		// Login events are handled on the main thread and passed straight to LoginUtil.
		LoginUtil.getInstance(mContext).onEventMainThread(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginUtil.getInstance(mContext).unregister(this);
		System.gc();
	}
}
