/*
 * Plays a radio channel through AudioService and keeps its play button in step with the service.
 * getModuleData collects the string arguments and the channel id. getContentView builds the view
 * once, registers a local receiver for the package's .media.state broadcasts and requests the
 * channel. The channel response either shows the stored state of a channel already playing or
 * starts its stream. It then adds the programme fragment with this fragment as its
 * MixMediaListener, whose setProgramText and loadVideoHandler update the text and the stream.
 * Shared preferences carry live_play_id, audio_play_state, live_play_zone, live_play_position and
 * live_play_name between visits.
 */
package com.zenbefen.android.factory.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MixMedia live detail of a radio channel: logo, programme name and play button on top, the day
 * tabs of the channel's programmes below. Sound plays in AudioService.
 */
public class ModMixMediaStyle3LiveDetailAudioFragment extends BaseSimpleFragment implements MixMediaListener {
    protected String id;
    /** The link's parameters (the string arguments). */
    protected Map<String, String> mxuParamsMap = new HashMap<>();
    private ImageView playBtn, logoView;
    private TextView programName;
    /**
     * Last state sent or received; "play" and "playing" count as playing and show the pause icon,
     * anything else the play icon.
     */
    private String logo, play = "";
    private BroadcastReceiver stateReceiver;

    public ModMixMediaStyle3LiveDetailAudioFragment() {
    }

    public ModMixMediaStyle3LiveDetailAudioFragment(String id) {
        this.id = id;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        Bundle args = getArguments();
        // With no arguments the loop runs over an empty list; non-string values are skipped.
        for (String key : args == null ? new ArrayList<String>() : args.keySet()) {
            if (args.get(key) instanceof String) mxuParamsMap.put(key, args.getString(key));
        }
        // An id given to the constructor wins over the "id" argument.
        if (id == null) id = mxuParamsMap.get("id");
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.mixmedia3_live_audio_detail, null);
            logoView = mContentView.findViewById(R.id.mixmedia3_live_logo);
            programName = mContentView.findViewById(R.id.mixmedia3_live_program);
            playBtn = mContentView.findViewById(R.id.mixmedia3_live_play);
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle: while play is "play" or "playing" it sends "pause", otherwise
                    // "playing", with no url in either case. Example: play "pause" sends
                    // "playing".
                    sendState("play".equals(play) || "playing".equals(play) ? "pause" : "playing", null);
                }
            });
            stateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    showState(intent.getStringExtra("state"));
                }
            };
            // Registered once with the view and unregistered in onDestroy.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));
            loadChannel();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void loadChannel() {
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<MixMediaChannelBean> list = MixMediaJsonParse.getChannelData(response);
                if (list == null || list.isEmpty()) {
                    return;
                }
                MixMediaChannelBean bean = list.get(0);
                actionBar.setTitle(bean.getName());
                logo = bean.getLogo();
                ImageLoaderUtil.loadingImg(mContext, logo, logoView, R.drawable.live5_detail_channel_defimg);
                setProgramText(bean.getName(), bean.getCur_program_name());
                // A channel that already plays keeps playing; another one starts from its stream.
                boolean playing = TextUtils.equals(id, mSharedPreferenceService.get("live_play_id", ""));
                if (playing) {
                    showState(mSharedPreferenceService.get("audio_play_state", ""));
                } else {
                    loadVideoHandler(bean.getM3u8(), null);
                }
                // The stored zone is used only when this channel was already playing, otherwise 0,
                // while the stored position is passed either way; the next flag is true only when
                // the stream was just started here.
                ModMixMediaStyle3LiveProgramFragment programFragment = new ModMixMediaStyle3LiveProgramFragment(module_data, bean.getName(), id,
                        playing ? mSharedPreferenceService.get("live_play_zone", 0) : 0, mSharedPreferenceService.get("live_play_position", 0), !playing, true);
                programFragment.setLiveInteractiveListener(ModMixMediaStyle3LiveDetailAudioFragment.this);
                // commitAllowingStateLoss lets the add go through even if the response arrives
                // after the state was saved, where commit would throw.
                getChildFragmentManager().beginTransaction().add(R.id.program_layout, programFragment).commitAllowingStateLoss();
            }
        }, null);
    }

    private void sendState(String state, String url) {
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", state);
        // Only starting a stream passes a url; toggles send the state alone.
        if (url != null) intent.putExtra("url", url);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("isAudio", "1");
        // outLink joins sign, "ModMixMediaStyle3LiveDetail1" and the parameters id and isAudio=1.
        intent.putExtra("outLink", Go2Util.join(sign, "ModMixMediaStyle3LiveDetail1", params));
        mContext.startService(intent);
        // The button changes at once; a later .media.state broadcast overwrites it.
        showState(state);
    }

    private void showState(String state) {
        // Null becomes "", which shows the play icon.
        play = state == null ? "" : state;
        playBtn.setImageResource("play".equals(play) || "playing".equals(play) ? R.drawable.video_player_pause : R.drawable.video_player_play);
    }

    @Override
    public void setProgramText(String channelName, String programName) {
        this.programName.setText(TextUtils.isEmpty(programName) ? channelName : programName);
        // The raw programme name is stored even when empty, and then saveSharePre records nothing.
        // Example: programme "" and channel "A" shows "A" but stores "".
        mSharedPreferenceService.put("live_play_name", programName);
    }

    @Override
    public void loadVideoHandler(String m3u8, ArrayList<VideoRateBean> channel_stream) {
        if (TextUtils.isEmpty(m3u8)) {
            return;
        }
        // Marks this channel as the one playing, so the next visit takes the keep-playing branch
        // instead of restarting.
        mSharedPreferenceService.put("live_play_id", id);
        AudioService.MODE = "live";
        // An empty stream returns above, so AudioService is started with a url only from here.
        sendState("play", m3u8);
    }

    @Override
    public void loadVideoHandler(PlayBean playBean, ArrayList<VideoRateBean> channel_stream) {
        // Goes through the string overload with the bean's m3u8.
        loadVideoHandler(playBean.getM3u8(), channel_stream);
    }

    /** Records the programme last heard, with this channel's logo, for the float window. */
    public void saveSharePre() {
        String name = mSharedPreferenceService.get("live_play_name", "");
        if (!TextUtils.isEmpty(name)) {
            VodBean program = new VodBean();
            program.setTitle(name);
            program.setIndexpic(logo);
            FloatViewUtil.saveMusic2DBTask(mContext, program, null, null, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stateReceiver != null) {
            // Guarded because the receiver exists only once the view has been built.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(stateReceiver);
        }
    }
}
