/*
 * Wraps one TencentLivePlayerImpl at a time in a view with title and control bars. play tears down
 * the previous player and builds a new one for every url, so the live flag must be set before
 * playing. Progress callbacks keep duration and position in ms for the seek bar. Host screens
 * configure it through chained setters and forward lifecycle calls (onResume, onPause, onStop,
 * onDestroy) and orientation changes. They hear back through VideoPlayListener, the status
 * callback, the completion listener and EventUtil posts, and setVideoLayout recomputes the height
 * from the stored ratio and width.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.LiveBaseBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.comptencentplayer.TencentLivePlayerImpl;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's video player: plays a PlayBean's url (live or on demand) through TencentLivePlayerImpl,
 * with a title bar (back, channels, share) and a control bar (play/pause, seek, clarity,
 * episodes, full screen). Its height follows the video's ratio in portrait; it fills the screen in
 * landscape. Choosing an episode posts ("vod", "drama_change", position); choosing a related channel
 * posts (sign, "video_change_list_action", the channel).
 */
public class VideoPlayerBase extends RelativeLayout implements TencentLivePlayListener {
    /**
     * Null between releasePlayer and the next play; every control checks for null before using it.
     */
    private TencentLivePlayerImpl player;
    private final FrameLayout surface;
    private final ImageView cover;
    private final View topBar, bottomBar, backBtn, shareBtn, fullBtn, space;
    private final TextView titleView, playBtn, rateBtn, dramaBtn, channelBtn;
    private final SeekBar seekBar;

    private VideoPlayListener listener;
    private IVideoPlayAllStatusCallBack statusCallBack;
    private OnCompletionListener completionListener;
    private View actionBar;
    private String sign;
    /**
     * The ratio defaults to 16:9 and only positive values replace it, so setVideoLayout never
     * divides by zero. A screenWidth of 0 makes setVideoLayout fill the parent.
     */
    private int ratioWidth = 16, ratioHeight = 9, screenWidth;
    /**
     * full follows the orientation callbacks; verticalFull is the in-place full mode of a vertical
     * video; audio keeps the cover over the video.
     */
    private boolean live, full, verticalFull, videoIsVertical, autoRotate, fixedActionBar, audio;
    /**
     * userPaused records a pause made with the play button, so that onResume does not restart a
     * video the viewer stopped.
     */
    private boolean interceptTouch, hideSeekBar, userPaused;
    private PlayBean playBean;
    private AdBaseBean adbasebean;
    /**
     * Both are in ms, updated from onUpdateProgress and reset to 0 whenever a new url plays.
     */
    private long duration, position;
    private ArrayList<VideoRateBean> rateList;
    /**
     * The clarity chosen last; getCurrentRateUrl prefers the stream with this label.
     */
    private String clarity;
    /**
     * dramaList and dramaAdapter are alternatives: setting one clears the other.
     */
    private List<PlayBean> dramaList;
    private DataListAdapter dramaAdapter;
    private List<LiveBaseBean> channelList;

    public VideoPlayerBase(Context context) {
        super(context);
        setBackgroundColor(0xff000000);
        LayoutInflater.from(context).inflate(R.layout.media_video_player, this, true);
        surface = findViewById(R.id.media_player_surface);
        cover = findViewById(R.id.media_player_cover);
        topBar = findViewById(R.id.media_player_top);
        bottomBar = findViewById(R.id.media_player_bottom);
        backBtn = findViewById(R.id.media_player_back);
        shareBtn = findViewById(R.id.media_player_share);
        fullBtn = findViewById(R.id.media_player_full);
        space = findViewById(R.id.media_player_space);
        titleView = findViewById(R.id.media_player_title);
        playBtn = findViewById(R.id.media_player_play);
        rateBtn = findViewById(R.id.media_player_rate);
        dramaBtn = findViewById(R.id.media_player_drama);
        channelBtn = findViewById(R.id.media_player_channel);
        seekBar = findViewById(R.id.media_player_seek);
        // The back button starts hidden; showVideoBackBtn reveals it.
        backBtn.setVisibility(GONE);
        // Without a listener, back returns to portrait, which only takes effect when auto-rotate
        // is on and the context is an Activity.
        backBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.back();
            } else {
                setOrientation(false);
            }
        });
        shareBtn.setOnClickListener(v -> {
            if (listener != null) listener.share();
        });
        // A vertical video toggles full mode in place by resizing. Otherwise a listening host
        // handles entering full screen, while leaving it, or having no listener at all, turns the
        // screen.
        fullBtn.setOnClickListener(v -> {
            if (videoIsVertical) {
                verticalFull = !verticalFull;
                setVideoLayout(!verticalFull);
            } else if (listener != null && !full) {
                listener.fullScreen();
            } else {
                setOrientation(!full);
            }
        });
        playBtn.setOnClickListener(v -> togglePlay());
        rateBtn.setOnClickListener(v -> chooseRate());
        dramaBtn.setOnClickListener(v -> chooseDrama());
        channelBtn.setOnClickListener(v -> chooseChannel());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Progress is read as per mille of the duration, matching onUpdateProgress: a
                // 120000 ms video released at 250 seeks to 30000 ms.
                seekTo(duration * bar.getProgress() / 1000);
            }
        });
    }

    /** Sign and module of the screen, the video ratio and the width it is shown at. */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> moduleData, int ratioWidth, int ratioHeight, int width) {
        // Non-positive ratio values are ignored and the previous ratio is kept.
        this.sign = sign;
        if (ratioWidth > 0 && ratioHeight > 0) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }
        screenWidth = width;
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        this.listener = listener;
        return this;
    }

    /** The screen's action bar, hidden while the player is full screen. */
    public VideoPlayerBase showWithActionBar(View actionBar) {
        this.actionBar = actionBar;
        return this;
    }

    public VideoPlayerBase setHasFixedActionBar(boolean fixed) {
        fixedActionBar = fixed;
        return this;
    }

    public VideoPlayerBase setTopShareBtnVisible(boolean visible) {
        shareBtn.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** Whether the full-screen button turns the screen itself when no listener takes it. */
    public VideoPlayerBase setAutoRoate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        return this;
    }

    /** Kept for the callers: play reports are sent by the screens. */
    public VideoPlayerBase setUploadData(boolean upload, String id, String title, String columnId, String columnName) {
        return this;
    }

    public void setIgnoredata(boolean ignore) {
    }

    public void setShowAdBack(boolean show) {
    }

    /** The cover shown until the video starts (and all the time for audio). */
    public VideoPlayerBase displayLogo(String url) {
        // An empty url hides the cover so the black background shows.
        cover.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtil.loadingImg(getContext(), url, cover);
        }
        return this;
    }

    public VideoPlayerBase setLive(boolean live) {
        this.live = live;
        // Seek bar visibility depends on live, so it is refreshed here.
        updateSeekBar();
        return this;
    }

    public VideoPlayerBase setIs_audio(String isAudio) {
        // Only "1" counts as audio; audio keeps the cover visible after playback starts.
        audio = "1".equals(isAudio);
        return this;
    }

    public VideoPlayerBase setProgramName(String name) {
        titleView.setText(name);
        return this;
    }

    /** Other channels the viewer may switch to; the current one (id) is left out. */
    public VideoPlayerBase setRelateChannleList(String id, List<LiveBaseBean> list) {
        // Rebuilt on each call; a null list gives no channels, and the channel button hides when
        // nothing remains.
        channelList = new ArrayList<>();
        if (list != null) {
            for (LiveBaseBean bean : list) {
                if (!TextUtils.equals(id, bean.getId())) channelList.add(bean);
            }
        }
        channelBtn.setVisibility(channelList.isEmpty() ? GONE : VISIBLE);
        return this;
    }

    public void hidderSeekBarPlayBack(boolean hide) {
        hideSeekBar = hide;
        // The seek bar stays hidden for live streams whatever this flag says.
        updateSeekBar();
    }

    public void hideFullScreenBtn() {
        fullBtn.setVisibility(GONE);
    }

    /** Hides the clarity and episode choices. */
    public void hideSettingLayout() {
        rateBtn.setVisibility(GONE);
        dramaBtn.setVisibility(GONE);
    }

    public void showVideoBackBtn() {
        backBtn.setVisibility(VISIBLE);
    }

    public void hideCloseBackBtn() {
        backBtn.setVisibility(GONE);
    }

    /** A vertical video fills the player's width and height rather than a ratio box. */
    public void setVideoIsVertical(boolean vertical) {
        videoIsVertical = vertical;
    }

    /** With controls off, a tap on the video pauses or resumes it. */
    public void setInterceptTouch(boolean intercept) {
        interceptTouch = intercept;
        // The bars hide while touches are intercepted, since taps then go to play and pause.
        topBar.setVisibility(intercept ? GONE : VISIBLE);
        bottomBar.setVisibility(intercept ? GONE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift toggles, so one tap gives exactly one toggle.
        if (interceptTouch && event.getAction() == MotionEvent.ACTION_UP) {
            togglePlay();
        }
        // Returning true while intercepting keeps the gesture's events coming, so the lift
        // arrives.
        return interceptTouch || super.onTouchEvent(event);
    }

    public void setAllStatusCallBack(IVideoPlayAllStatusCallBack callBack) {
        statusCallBack = callBack;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /** Plays the bean's url when it may be played. */
    public void setPlayBean(PlayBean bean) {
        // A null bean clears the stored bean but leaves any current playback alone.
        playBean = bean;
        if (bean == null) {
            return;
        }
        // live must be set before play, which builds the player with it.
        live = bean.isLive();
        if (!TextUtils.isEmpty(bean.getTitle())) titleView.setText(bean.getTitle());
        // On-demand items always play; live ones play only when canplay is set.
        if (bean.isCanplay() || !live) {
            play(bean.getM3u8());
        }
    }

    /** Plays another stream of the same kind (live or on demand). */
    public void setVideoUrl(String url) {
        // Uses the live flag already set, so the new stream is treated like the previous one.
        play(url);
    }

    /** The advert is kept for the callers; there is no advert service, so the content plays at once. */
    public void initAdData(AdBaseBean ad, PlayBean bean) {
        adbasebean = ad;
        setPlayBean(bean);
    }

    public void initAdData(AdBaseBean ad, String url) {
        adbasebean = ad;
        play(url);
    }

    public AdBaseBean getAdbasebean() {
        return adbasebean;
    }

    /**
     * An empty url is ignored, and the current player keeps running.
     */
    private void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Releasing first clears the old player's view from the surface before the new one is
        // added.
        releasePlayer();
        duration = position = 0;
        // A new video starts unpaused, so onResume will resume it.
        userPaused = false;
        player = new TencentLivePlayerImpl(getContext(), live);
        player.setLivePlayListener(this);
        surface.addView(player.getPlayerView());
        player.onStartPlay(url, null);
        playBtn.setText(R.string.media_player_pause);
        updateSeekBar();
    }

    private void releasePlayer() {
        if (player != null) {
            player.releasePlay();
            player = null;
        }
        surface.removeAllViews();
    }

    private void togglePlay() {
        // The flag is set before the state changes, so a later onResume respects the viewer's
        // choice.
        if (isPlaying()) {
            userPaused = true;
            onPause();
        } else {
            userPaused = false;
            resumePlay();
        }
    }

    private void updateSeekBar() {
        // Live streams have no seek bar; the spacer takes its place when it is hidden.
        boolean hide = live || hideSeekBar;
        seekBar.setVisibility(hide ? GONE : VISIBLE);
        space.setVisibility(hide ? VISIBLE : GONE);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void resumePlay() {
        if (player != null) {
            // Nothing happens, and no callback fires, when no player exists.
            player.onResumePlay();
            playBtn.setText(R.string.media_player_pause);
            if (statusCallBack != null) statusCallBack.playerResumed();
        }
    }

    /** Position in ms. */
    public void seekTo(long ms) {
        // Converts ms to the whole seconds the player takes, dropping the rest: 30999 ms seeks to
        // 30 s.
        if (player != null) player.seekTo((int) (ms / 1000));
    }

    /** Length of the video in ms (0 for live or before the player reports it). */
    public long getDuration() {
        return duration;
    }

    /** Played time in ms. */
    public long getCurrentPosition() {
        return position;
    }

    public void onResume() {
        // A video the viewer paused stays paused when the screen comes back.
        if (!userPaused) resumePlay();
    }

    public void onPause() {
        if (player != null) {
            // The button goes back to play, and the status callback hears playerPaused.
            player.onPausePlay();
            playBtn.setText(R.string.media_player_play);
            if (statusCallBack != null) statusCallBack.playerPaused();
        }
    }

    public void onStop() {
        // Fires playerPaused (if a player exists) and then playerStopped; the player is kept for a
        // later resume.
        onPause();
        if (statusCallBack != null) statusCallBack.playerStopped();
    }

    public void onDestroy() {
        // No status callback fires; the player and its view are dropped.
        releasePlayer();
    }

    public boolean isFull() {
        return full;
    }

    public boolean isVerticalFull() {
        return verticalFull;
    }

    /** Leaves the vertical full screen. */
    public void updateOrientationPortraitFull() {
        verticalFull = false;
        setVideoLayout(true);
    }

    public void onOrientationLandscape() {
        full = true;
        // A vertical video keeps whatever visibility the button had; other videos always show it
        // in landscape.
        fullBtn.setVisibility(videoIsVertical ? fullBtn.getVisibility() : VISIBLE);
        ((TextView) fullBtn).setText(R.string.media_player_exit_full);
        // A fixed action bar stays visible.
        if (actionBar != null && !fixedActionBar) actionBar.setVisibility(GONE);
        if (player != null) player.setRenderRotation(0);
        setVideoLayout(false);
    }

    public void onOrientationPortrait() {
        full = false;
        ((TextView) fullBtn).setText(R.string.media_player_full);
        if (actionBar != null && !fixedActionBar) actionBar.setVisibility(VISIBLE);
        // A vertical video fills the parent even in portrait; other videos return to the ratio
        // box.
        setVideoLayout(!videoIsVertical);
    }

    /** Sizes the player to the video ratio at the given width. */
    public void setVideoLayout() {
        setVideoLayout(true);
    }

    /** true: the ratio box at the screen width; false: fill the parent. */
    public void setVideoLayout(boolean ratio) {
        // Creates params when the view has none yet, so sizing works before the view is attached.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Example: width 1080 at 16:9 gives 1080*9/16 = 607, since integer division drops the .5;
        // width 0 fills the parent.
        lp.height = ratio && screenWidth > 0 ? screenWidth * ratioHeight / ratioWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(lp);
    }

    private void setOrientation(boolean landscape) {
        // Otherwise nothing happens, and the host must turn the screen.
        if (autoRotate && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** The streams of a live channel and the clarity playing. */
    public void setLiveChannelRateList(ArrayList<VideoRateBean> list, String clarity) {
        rateList = list;
        this.clarity = clarity;
        // An empty clarity shows the generic label.
        rateBtn.setText(TextUtils.isEmpty(clarity) ? getContext().getString(R.string.media_player_rate) : clarity);
    }

    public void showSwitchVideoRate(boolean show) {
        rateBtn.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The url of the chosen clarity among the streams, else of the main stream, else defaultUrl.
     */
    public String getCurrentRateUrl(ArrayList<VideoRateBean> list, String defaultUrl) {
        // main remembers the first stream flagged is_main 1, in case no clarity matches.
        String main = null;
        if (list != null) {
            for (VideoRateBean rate : list) {
                // Example: with streams SD (is_main 1) and HD, clarity HD returns HD's url, and an
                // empty clarity returns SD's url. With no flagged stream the result falls back to
                // defaultUrl.
                if (!TextUtils.isEmpty(clarity) && TextUtils.equals(clarity, rate.getClarity())) return rate.getM3u8();
                if (main == null && rate.getIs_main() == 1) main = rate.getM3u8();
            }
        }
        return TextUtils.isEmpty(main) ? defaultUrl : main;
    }

    private void chooseRate() {
        // Nothing opens when there are no streams.
        if (rateList == null || rateList.isEmpty()) return;
        String[] names = new String[rateList.size()];
        for (int i = 0; i < names.length; i++) names[i] = rateList.get(i).getClarity();
        choose(names, which -> {
            VideoRateBean rate = rateList.get(which);
            // The choice is stored first, so the button label and later getCurrentRateUrl calls
            // use it.
            setLiveChannelRateList(rateList, rate.getClarity());
            // The host loads the url when it listens; otherwise the player plays it itself.
            if (listener != null) listener.loadVideoUrl(rate.getM3u8());
            else setVideoUrl(rate.getM3u8());
        });
    }

    /** The episodes as the list adapter holds them (PlayBeans). */
    public void setDramaAdapter(DataListAdapter adapter) {
        dramaAdapter = adapter;
        dramaList = null;
        // In the adapter case the button shows whenever an adapter is set.
        dramaBtn.setVisibility(adapter == null ? GONE : VISIBLE);
    }

    public void setDramaDataList(List<PlayBean> list, int selected) {
        dramaList = list;
        dramaAdapter = null;
        // A list of fewer than two episodes hides the button, there being nothing to switch to.
        dramaBtn.setVisibility(list == null || list.size() < 2 ? GONE : VISIBLE);
    }

    private void chooseDrama() {
        // The direct list wins over the adapter.
        final List<?> items = dramaList != null ? dramaList : dramaAdapter != null ? dramaAdapter.getItems() : null;
        if (items == null || items.isEmpty()) return;
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            Object item = items.get(i);
            // PlayBeans show their title, or their theme when the title is empty; other items show
            // their string form.
            names[i] = item instanceof PlayBean ? (TextUtils.isEmpty(((PlayBean) item).getTitle()) ? ((PlayBean) item).getTheme() : ((PlayBean) item).getTitle()) : String.valueOf(item);
        }
        choose(names, which -> {
            Object item = items.get(which);
            if (item instanceof PlayBean) {
                PlayBean bean = (PlayBean) item;
                titleView.setText(names[which]);
                play(bean.getM3u8());
            }
            // Posted for every choice with its index in the list, even when the item is not a
            // PlayBean and nothing plays.
            EventUtil.getInstance().post("vod", "drama_change", which);
        });
    }

    private void chooseChannel() {
        if (channelList == null || channelList.isEmpty()) return;
        String[] names = new String[channelList.size()];
        for (int i = 0; i < names.length; i++) names[i] = channelList.get(i).getName();
        // Switching channel is left to whoever listens for this event under the screen's sign; the
        // player does not play the channel itself.
        choose(names, which -> EventUtil.getInstance().post(sign, "video_change_list_action", channelList.get(which)));
    }

    private interface Choice {
        void chosen(int which);
    }

    /**
     * Shows the names as a dialog list; the index handed back matches the names array.
     */
    private void choose(String[] names, Choice choice) {
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choice.chosen(which);
            }
        }).show();
    }

    @Override
    public void onPlay(TencentLivePlayInfo info) {
        // Audio keeps the cover over the empty video surface.
        if (!audio) cover.setVisibility(GONE);
        if (statusCallBack != null) statusCallBack.playerPrepared();
    }

    @Override
    public void onBuffer(TencentLivePlayInfo info) {
    }

    /** The player reports seconds. */
    @Override
    public void onUpdateProgress(TencentLivePlayInfo info) {
        // Example: 30 of 120 seconds stores 30000 and 120000 ms and sets progress 250; a zero
        // duration leaves the bar where it is.
        duration = info.getDuration() * 1000L;
        position = info.getCurrentPosition() * 1000L;
        if (duration > 0) seekBar.setProgress((int) (position * 1000 / duration));
    }

    @Override
    public void onCompletion(TencentLivePlayInfo info) {
        playBtn.setText(R.string.media_player_play);
        // The button resets before the completion listener hears.
        if (completionListener != null) completionListener.onComplement();
    }

    @Override
    public void onError(TencentLivePlayInfo info) {
        // Errors only reset the button; no listener or callback hears of them.
        playBtn.setText(R.string.media_player_play);
    }
}
