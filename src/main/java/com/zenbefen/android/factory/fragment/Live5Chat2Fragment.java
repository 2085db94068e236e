/*
 * Shows a channel's chat, sends the user's messages and plays voice messages one at a time.
 * Messages load once the view is first built, and reload after each send or a channel change. The
 * chat adapter reports voice taps to voiceHandler, which keeps a single MediaPlayer in voice.
 * While a clip exists the channel's video player is paused, and stopVoice releases the clip and
 * resumes the video.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.Live5ChatAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.LiveMessageBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A live channel's chat room ("live_chat" &channel_id; the host's messages alone with
 * &is_impresario=1) and its input ("live_chat_send", signed in). Voice messages play here, the
 * channel's player pausing meanwhile.
 */
public class Live5Chat2Fragment extends BaseFragment {
    protected String channelId;
    protected boolean isImpresario;
    /**
     * May be null; every pause and resume of it is guarded.
     */
    private VideoPlayerBase player;
    private CloudStatisticsShareBean statisticsBean;
    private Live5ChatAdapter adapter;
    private EditText input;
    /**
     * Non-null only while a clip is prepared or playing; stopVoice resumes the video only when it
     * finds one here.
     */
    private MediaPlayer voice;

    public Live5Chat2Fragment() {
    }

    /** extras, when given, become the fragment's arguments. */
    public Live5Chat2Fragment(Map<String, String> module_data, boolean isImpresario, VideoPlayerBase player, Bundle extras) {
        this.module_data = module_data;
        this.isImpresario = isImpresario;
        this.player = player;
        if (extras != null) setArguments(extras);
    }

    /** The channel whose chat shows; with change set a built list reloads for it. */
    public void setlive5Chat2Params(String channelId, String channelName, CloudStatisticsShareBean statisticsBean, boolean change) {
        this.channelId = channelId;
        this.statisticsBean = statisticsBean;
        // Without a built adapter the values are only stored, and the first onCreateView then
        // loads this channel.
        if (change && adapter != null) loadMessages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live5_chat_layout, null);
            // The adapter gets voiceHandler, which is how a voice row's play and stop reach this
            // fragment.
            adapter = new Live5ChatAdapter(mContext, voiceHandler, sign);
            ((ListView) mContentView.findViewById(R.id.chat_list)).setAdapter(adapter);
            input = mContentView.findViewById(R.id.chat_input);
            mContentView.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send();
                }
            });
            loadMessages();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void loadMessages() {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        // For channel 12 with isImpresario set, this appends &channel_id=12&is_impresario=1 to the
        // live_chat url.
        String url = ConfigureUtils.getUrl(api_data, "live_chat") + "&channel_id=" + channelId + (isImpresario ? "&is_impresario=1" : "");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Parsing comes before clearData, so a response that fails to parse leaves the
                    // shown messages as they were.
                    ArrayList<LiveMessageBean> list = new ArrayList<>(JSON.parseArray(response, LiveMessageBean.class));
                    adapter.clearData();
                    adapter.appendData(list);
                } catch (Exception e) {
                }
            }
        }, null);
    }

    private void send() {
        // Trimmed, so input of only spaces sends nothing.
        final String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(channelId)) {
            return;
        }
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // After login, send runs again and rereads the input, so the text is posted only if it
            // is still there.
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    send();
                }
            });
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", channelId);
        params.put("message", text);
        mDataRequestUtil.post(ConfigureUtils.getUrl(api_data, "live_chat_send"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The input clears only after the post succeeds; the reload then shows the new
                // message.
                input.setText("");
                loadMessages();
            }
        }, null, params);
    }

    /** From the adapter: 0 and 1 play msg.obj (row arg1), 2 stops. */
    private final Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any playing clip stops first, so a new clip never overlaps it, and what 2 needs
            // nothing more.
            stopVoice();
            if (msg.what == 2) {
                return;
            }
            // Captured as final for the completion listener.
            final int row = msg.arg1;
            try {
                voice = new MediaPlayer();
                voice.setDataSource(String.valueOf(msg.obj));
                voice.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopVoice();
                        adapter.setPlayState(row);
                    }
                });
                // prepare() is synchronous and blocks this thread until the source is ready; it
                // throws on a bad source, which the catch handles.
                voice.prepare();
                // The video pauses only once the clip is ready to start.
                if (player != null) player.onPause();
                voice.start();
            } catch (Exception e) {
                // A failure is handled like completion: the clip is released and the row's play
                // state is passed back to the adapter.
                stopVoice();
                adapter.setPlayState(row);
            }
        }
    };

    private void stopVoice() {
        if (voice != null) {
            voice.release();
            voice = null;
            // Resuming is tied to a clip being present, so repeated calls resume the video at most
            // once per clip.
            if (player != null) player.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any clip still playing when the fragment goes.
        stopVoice();
    }
}
