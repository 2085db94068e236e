/*
 * Shows a vertical feed of full-screen short videos that loads pages of COUNT items from the list
 * api. It plays the page the snap helper settles on with a single player that moves from page to
 * page. onRefresh either resets the list or appends to it, while offset, noMore and loading track
 * the paging. play moves the player into the new page's container and sets the clip. It asks for
 * the next page when two or fewer items remain. A comment event for this module raises the playing
 * video's comment count, and the player follows the fragment's pause, resume and destroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModShortVideo4DetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ShortVideo4Bean;
import com.zenbefen.android.factory.constant.ShortVideoStyle4Constant;
import com.zenbefen.android.factory.listener.ShortVideo4ActionListener;
import com.zenbefen.android.factory.listener.ShortVideo4SwipeRefreshListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.VideoPlayAllStatusImpl;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo4CloudStatisticsUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VerticalVideoSnapHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ShortVideo4SwipeRecyclerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Short videos of a column (or of one user: userId) as full-screen pages to swipe up, the page in view
 * playing: the pages of ModShortVideo4DetailAdapter, from the module's api "short_video_list"
 * (&column_id, &user_id, &offset, &count). Arguments: column_id, userId, is_my, title.
 */
public class ModShortVideoStyle4DetailFragment extends BaseSimpleFragment implements ShortVideo4SwipeRefreshListener {
    /**
     * Page size sent as count; a page shorter than this marks the end of the list.
     */
    private static final int COUNT = 10;
    private ShortVideo4SwipeRecyclerView refreshView;
    private RecyclerView recyclerView;
    private ModShortVideo4DetailAdapter adapter;
    /**
     * One player, created on the first play and moved into each page as it comes into view.
     */
    private VideoPlayerBase player;
    private String columnId;
    private String userId;
    /**
     * Number of items loaded so far, sent as the next load-more offset.
     */
    private int offset;
    /**
     * Position of the playing page; -1 means none, which makes currentBean return null.
     */
    private int current = -1;
    /**
     * Set while a request is in flight, so overlapping refresh or load-more calls return at once.
     */
    private boolean loading;
    private boolean noMore;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.short_video4_detail_layout, null);
        // Missing arguments act like an empty bundle, so every value read from it is null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        columnId = args.getString(ShortVideoStyle4Constant.COLUMN_ID);
        userId = args.getString(ShortVideoStyle4Constant.USER_ID);
        ((TextView) mContentView.findViewById(R.id.short_video4_title)).setText(args.getString("title"));
        mContentView.findViewById(R.id.short_video4_back).setOnClickListener(v -> goBack());
        refreshView = mContentView.findViewById(R.id.short_video4_refresh);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRecyclerView();
        adapter = new ModShortVideo4DetailAdapter(module_data, mContext, sign, getClass().getName());
        // The flag is read as an object and turned into a string, so it works whatever type it was
        // stored as.
        adapter.setColumnId(columnId, userId, ConvertUtils.toBoolean(String.valueOf(args.get(ShortVideoStyle4Constant.IS_MY))));
        adapter.setShortVideoActionListener(new ShortVideo4ActionListener() {
            @Override
            public void onComment(ShortVideo4Bean bean) {
                Bundle bundle = new Bundle();
                bundle.putString("content_id", bean.getId());
                bundle.putString("content_title", bean.getTitle());
                bundle.putString("mod_uniqueid", "ModShortVideo4Detail");
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("column_id", columnId);
                bundle.putString("moduleSignForApi", sign);
                bundle.putString("comment_content_url", bean.getContentUrl());
                bundle.putSerializable("CloudStatisticsbean", ShortVideo4CloudStatisticsUtils.getCloudStatisticsShareBean(bean));
                Go2Util.goToComment(mContext, sign, false, bundle);
            }

            @Override
            public void onShare() {
                // currentBean is null if nothing has played yet, and that null is what goes to the
                // statistics call.
                ShortVideo4CloudStatisticsUtils.statisticsClick(mContext, currentBean(), String.valueOf(StatsEventType.share));
            }
        });
        // A tap on the page pauses or resumes its video.
        adapter.setVideoPlayListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Before the first play there is no player, so a tap does nothing.
                if (player != null) {
                    if (player.isPlaying()) {
                        player.onPause();
                    } else {
                        player.resumePlay();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The snap helper stops scrolling on whole pages and reports each newly settled page to
        // play.
        VerticalVideoSnapHelper snapHelper = new VerticalVideoSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        snapHelper.setOnPageChangedListener(new VerticalVideoSnapHelper.onPageChangedListener() {
            @Override
            public void next(View currentView, int position) {
                play(currentView, position);
            }

            @Override
            public void getPosition(int position) {
            }
        });
        // Registered so onEventMainThread receives comment events; onDestroyView unregisters it.
        EventUtil.getInstance().register(this);
        // The first page is loaded as soon as the view is built.
        onRefresh(recyclerView, true);
        return mContentView;
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected void initActionBar() {
        actionBar.setVisibility(View.GONE);
    }

    /** Loads the first page (isRefresh) or the next one. */
    @Override
    public void onRefresh(RecyclerView recyclerView, final boolean isRefresh) {
        // A refresh ignores noMore, but a load-more at the end does not; both return while a
        // request is running, and the indicator is still stopped so it does not keep spinning.
        if (loading || (!isRefresh && noMore)) {
            refreshView.showData();
            return;
        }
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("column_id", columnId == null ? "" : columnId);
        params.put("user_id", userId == null ? "" : userId);
        // A refresh always asks from 0, whatever the offset is now.
        params.put("offset", String.valueOf(isRefresh ? 0 : offset));
        params.put("count", String.valueOf(COUNT));
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "short_video_list", params), response -> {
            loading = false;
            refreshView.showData();
            // On an invalid answer, loading and the indicator are cleared, but the list and the
            // paging are left as they were.
            if (!ValidateHelper.isHogeValidData(mContext, response)) {
                return;
            }
            ArrayList<ShortVideo4Bean> list = getShortVideoList(response);
            // The reset happens only after a good answer, so a failed refresh keeps the old pages
            // on screen.
            if (isRefresh) {
                offset = 0;
                current = -1;
                adapter.clearData();
            }
            // Example: a refresh that returns 10 items gives offset 10 and noMore false; a
            // load-more from 10 that returns 4 gives offset 14 and noMore true.
            offset += list.size();
            noMore = list.size() < COUNT;
            // While nothing is playing yet, the adapter is told that position 0 is current.
            adapter.setCurrentIndex(Math.max(current, 0));
            adapter.appendData(list);
            if (isRefresh && !list.isEmpty()) {
                // Posted so the first page has been laid out; if findViewByPosition still returns
                // null, play returns and nothing starts.
                recyclerView.post(() -> play(recyclerView.getLayoutManager().findViewByPosition(0), 0));
            }
        }, error -> {
            loading = false;
            refreshView.showData();
            showToast(getString(R.string.error_connection), 101);
        });
    }

    /** Plays the video of the page at position in that page; near the end the next page loads. */
    private void play(View page, int position) {
        // Skips a missing view, the page that is already playing and positions beyond the loaded
        // data, so one clip is not restarted.
        if (page == null || position == current || position >= adapter.getAdapterItemCount()) {
            return;
        }
        current = position;
        adapter.setCurrentIndex(position);
        ShortVideo4Bean bean = currentBean();
        if (player == null) {
            player = VideoPlayer.getVideoPlayerStandard(mContext);
            // Configured only once, when the player is created; the same settings then apply on
            // every page.
            player.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, Variable.HEIGHT, Variable.WIDTH).setAutoRoate(false);
            player.setVideoIsVertical(true);
            player.hideFullScreenBtn();
            player.hideSettingLayout();
        }
        // A view can have only one parent, so the player is taken out of the previous page before
        // it is added to this one.
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        ((FrameLayout) page.findViewById(R.id.short_video4_video_container)).addView(player);
        // The page's cover picture stays until the player reports it is prepared, and is then
        // hidden.
        final View cover = page.findViewById(R.id.short_video4_index_pic_iv1);
        player.setAllStatusCallBack(new VideoPlayAllStatusImpl() {
            @Override
            public void playerPrepared() {
                Util.setVisibility(cover, View.GONE);
            }
        });
        PlayBean playBean = new PlayBean();
        playBean.setId(bean.getId());
        playBean.setTitle(bean.getTitle());
        playBean.setM3u8(bean.getVideoUrl());
        player.setPlayBean(playBean);
        // A click statistic is recorded each time a different page starts playing.
        ShortVideo4CloudStatisticsUtils.statisticsClick(mContext, bean, String.valueOf(StatsEventType.click));
        // Example: with 10 items loaded, reaching position 8 leaves 2, which triggers a load-more;
        // the loading and noMore checks stop repeats.
        if (adapter.getAdapterItemCount() - position <= 2) {
            onRefresh(recyclerView, false);
        }
    }

    private ShortVideo4Bean currentBean() {
        return current < 0 ? null : (ShortVideo4Bean) adapter.getItems().get(current);
    }

    /** A comment posted on the playing video counts on its page. */
    @Override
    public void onEventMainThread(EventBean event) {
        ShortVideo4Bean bean = currentBean();
        // Only a successful comment event of this module's sign counts, and only while a video is
        // current.
        if (EventUtil.isEvent(event, sign, "comment_action_comment") && "success".equals(event.object) && bean != null) {
            // A comment count that cannot be read as a number goes through ConvertUtils.toInt
            // before the 1 is added.
            bean.setCommentNum(String.valueOf(ConvertUtils.toInt(bean.getCommentNum()) + 1));
            adapter.notifyItemChanged(current);
        }
    }

    /**
     * The list answer: an array of videos, or an object holding them as "list". A video's picture and
     * file are host + dir + filepath + filename of its "indexpic" and "video" (or "video" as a URL).
     */
    private static ArrayList<ShortVideo4Bean> getShortVideoList(String json) {
        ArrayList<ShortVideo4Bean> list = new ArrayList<>();
        try {
            String text = json.trim();
            // A text that starts with "[" is read as the array itself; otherwise the array is the
            // object's "list", and if that is missing the loop does not run.
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ShortVideo4Bean bean = new ShortVideo4Bean();
                bean.setId(JsonUtil.parseJsonBykey(item, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
                bean.setPraiseNum(JsonUtil.parseJsonBykey(item, "praise_num"));
                bean.setShare_num(JsonUtil.parseJsonBykey(item, "share_num"));
                bean.setCommentNum(JsonUtil.parseJsonBykey(item, "comment_num"));
                bean.setIsPraise(JsonUtil.parseJsonBykey(item, "is_praise"));
                JSONObject video = item.optJSONObject("video");
                // "video" may be an object, whose parts getIndexPic joins into the address, or a
                // plain value used as it is.
                bean.setVideoUrl(video != null ? JsonUtil.getIndexPic(video) : JsonUtil.parseJsonBykey(item, "video"));
                bean.setIndexPic(JsonUtil.getIndexPic(item.optJSONObject("indexpic")));
                bean.setUser_id(JsonUtil.parseJsonBykey(item, "user_id"));
                bean.setUserName(JsonUtil.parseJsonBykey(item, "user_name"));
                bean.setContentUrl(JsonUtil.parseJsonBykey(item, "content_url"));
                bean.setSortId(JsonUtil.parseJsonBykey(item, "sort_id"));
                bean.setCategory_id(JsonUtil.parseJsonBykey(item, "category_id"));
                bean.setColumnName(JsonUtil.parseJsonBykey(item, "column_name"));
                bean.setPublish_time_stamp(JsonUtil.parseJsonBykey(item, "publish_time_stamp"));
                bean.setUpdate_time(JsonUtil.parseJsonBykey(item, "update_time"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment pauses playback, and onResume resumes it.
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is destroyed and cleared, so if the view is built again, play creates a new
        // one.
        EventUtil.getInstance().unregister(this);
        if (player != null) {
            player.onDestroy();
            player = null;
        }
    }
}
