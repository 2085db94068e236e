/*
 * Renders a channel's audio programme schedule as a list of PlayBean rows and turns row clicks
 * into either playback requests or calendar bookings. Binding picks each row's state label from
 * its live flag, its canplay flag, its start time against the current time, and its booking state.
 * Four fields connect binding and clicks: selectedPlayingPosition, playPosted, afterClicked and
 * isOrderClicked. A click sets them and calls notifyDataSetChanged, and the next bind of the
 * selected row posts a sticky play event at most once. Booking requires a login token and calendar
 * permission, and order() then books or cancels depending on the current booking state.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.AppointmentUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

/**
 * 音频节目单列表Adapter
 */
public class ModMixMedia19AudioProgramInfoAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Passed in by the caller; used as the module id of every FavorBean built here, as the channel
     * of the zone event, and in login and booking calls.
     */
    private String sign;

    /**
     * Row shown as "播放中"; -1 means no selection yet, and the first live row that gets bound then
     * claims it.
     */
    private int selectedPlayingPosition = -1;
    private int fragmentIndex = -1;
    /**
     * Set by a click on a playable row; afterClicked lets a live selected row post its play event.
     */
    private boolean afterClicked = false;
    /**
     * Set by a click on a non-playable row; it blocks a live selected row from posting until a
     * later play click clears it.
     */
    private boolean isOrderClicked = false;
    private boolean playPosted = false;//当前选中项是否已通知播放
    /**
     * Sent unchanged as the payload of the "zone_program" event when a playable row is clicked.
     */
    private int zone;

    public void setZone(int zone) {
        this.zone = zone;
    }

    public ModMixMedia19AudioProgramInfoAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix_media_style_19_item_program_info, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final PlayBean playBean = (PlayBean) items.get(position);
        RelativeLayout layout = (RelativeLayout) holder.retrieveView(R.id.rl_program_info);
        ImageView ivDot = (ImageView) holder.retrieveView(R.id.iv_dot);
        TextView tvStartTime = (TextView) holder.retrieveView(R.id.tv_program_start_time);
        TextView tvProgramName = (TextView) holder.retrieveView(R.id.tv_program_name);
        TextView tvProgramState = (TextView) holder.retrieveView(R.id.tv_program_state);

        if (playBean.isLive()) {//正在直播
            ThemeUtil.setImageResource(ivDot, R.drawable.mix_media_19_dot_playing);
            tvProgramName.setTextColor(Util.getColor(mContext, R.color.mix_media_style_19_color_program_title));
            tvProgramState.setText("直播中");
            tvProgramState.setTextColor(Util.getColor(mContext, R.color.mix_media_style_19_color_selected));
            tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_tip_common);
            // Only the first live row bound while nothing is selected claims the selection, so
            // later live rows keep the plain "直播中" style.
            if (selectedPlayingPosition == -1) {
                selectedPlayingPosition = position;
            }
        } else {//非直播
            ThemeUtil.setImageResource(ivDot, R.drawable.mix_media_19_dot_not_play);
            tvProgramName.setTextColor(Util.getColor(mContext, R.color.mix_media_style_19_color_program_title));
            tvProgramState.setTextColor(Util.getColor(mContext, R.color.mix_media_style_19_color_program_state));
            //判断当前的节目是否已经播放完
            boolean isProgramEnd = !DataConvertUtil.compareTime(
                    DataConvertUtil.formatTime(playBean.getDates() + " " + playBean.getStart_time(), "yyyy-MM-dd HH:mm"),
                    DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"),
                    "yyyy-MM-dd HH:mm");
            // Four cases for a non-live row: an ended row shows "回看" with a normal or greyed
            // background depending on canplay, and an unstarted row shows "已预约" or "预约" from
            // isOrdered.
            if (playBean.isCanplay() && isProgramEnd) {//回看：已播放，可以回看
                tvProgramState.setText("回看");
                tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_tip_common);
            } else if (!playBean.isCanplay() && isProgramEnd) {//回看：已播放，不可回看
                tvProgramState.setText("回看");
                tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_tip_unclick);
            } else if (isOrdered(playBean)) {//预约：当前节目被预约
                tvProgramState.setText("已预约");
                tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_appointment);
            } else {//预约：未预约
                tvProgramState.setText("预约");
                tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_tip_common);
            }
        }

        tvStartTime.setText(playBean.getStime());
        tvProgramName.setText(playBean.getTitle());

        // Replaces the base style. A selected playable row becomes "播放中". A selected row that
        // cannot play shows its booking label again, which also covers a selected row whose start
        // time has passed.
        if (selectedPlayingPosition == position) {
            if (playBean.isCanplay()) {//可播放
                ThemeUtil.setImageResource(ivDot, R.drawable.mix_media_19_dot_playing);
                tvProgramName.setTextColor(Util.getColor(mContext, R.color.mix_media_style_19_color_selected));
                tvProgramState.setText("播放中");
                tvProgramState.setTextColor(Util.getColor(mContext, R.color.white));
                tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_playing);
                // A sticky event is posted once for each new selection of a playable row, not on
                // every rebind. A live row posts only after a play click with no later booking
                // click, so the first bind of a live list does not restart playback.
                if (!playPosted && (!playBean.isLive() || (playBean.isLive() && afterClicked && !isOrderClicked))) {
                    EventUtil.getInstance().postSticky("action_play_audio_program", playBean);
                    playPosted = true;
                }
            } else if (isOrdered(playBean)) {//预约：当前节目被预约
                tvProgramState.setText("已预约");
                tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_appointment);
            } else {//预约：未预约
                tvProgramState.setText("预约");
                tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_tip_common);
            }
        }

        layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (playBean.isCanplay()) {//可播放
                    // Example: a click on playable row 5 sets the selection to 5 and clears
                    // playPosted. The notifyDataSetChanged below rebinds row 5, which posts the
                    // play event once, live or not.
                    selectedPlayingPosition = position;
                    playPosted = false;
                    afterClicked = true;
                    isOrderClicked = false;
                    // The fragment index goes out as a sticky event before the list refreshes, and
                    // the zone goes out on the channel named by sign.
                    EventUtil.getInstance().postSticky("action_playing_audio_click", fragmentIndex);
                    EventUtil.getInstance().post(sign, "zone_program", zone);
                } else {//预约
                    // Set before the login check, so even a click that only opens the login screen
                    // stops a live selection from posting.
                    isOrderClicked = true;
                    //是否登录
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {//未登录
                        CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
                        // After login succeeds the list is refreshed again so booking labels can
                        // be recomputed.
                        LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                notifyDataSetChanged();//刷新当前的列表
                            }
                        });
                    } else {
                        //判断当前的节目是否还未开始
                        boolean isNotStarted = DataConvertUtil.compareTime(
                                DataConvertUtil.formatTime(playBean.getDates() + " " + playBean.getStart_time(), "yyyy-MM-dd HH:mm"),
                                DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"),
                                "yyyy-MM-dd HH:mm");
                        // This return also skips the notifyDataSetChanged at the end, so nothing
                        // is redrawn for a started programme.
                        if (!isNotStarted) {//已开始的节目不能预约
                            return;
                        }
                        order(playBean);
                    }
                }
                // Rebinding applies the new selection and flags; the play event is posted during
                // that rebind, not in the click handler.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 判断该条节目是否已经被预约
     */
    private boolean isOrdered(PlayBean playBean) {
        // Builds the same FavorBean fields that order() builds, except the end time, and asks
        // AppointmentUtil whether that bean is already booked.
        FavorBean favorBean = new FavorBean();
        favorBean.setData_id(playBean.getId());
        favorBean.setTitle(playBean.getTitle());
        favorBean.setModule_id(sign);
        favorBean.setBrief(playBean.getChannel_name());
        favorBean.setContent_url(playBean.getM3u8());

        //注意：当前节目要上传开始时间戳
        String time = DataConvertUtil.stringToTimestamp(playBean.getDates() + " " + playBean.getStart_time(), "yyyy-MM-dd HH:mm")
                + "";
        // The start time is stored as a timestamp string made from the dates and start_time fields
        // with the pattern "yyyy-MM-dd HH:mm".
        favorBean.setUpdate_time(time);

        return AppointmentUtil.isOrder(mContext, favorBean);
    }

    /**
     * 点击预约
     */
    private void order(final PlayBean playBean) {
        // Requires mContext to be a BaseFragmentActivity, because calendar read and write
        // permission is requested through it with request code 9 before anything is booked.
        final FavorBean favorBean = new FavorBean();
        favorBean.setData_id(playBean.getId());
        favorBean.setTitle(playBean.getTitle());
        favorBean.setModule_id(sign);
        favorBean.setBrief(playBean.getChannel_name());
        favorBean.setContent_url(playBean.getM3u8());

        //注意：开始结束时间都要上传
        //开始时间
        String start = DataConvertUtil.stringToTimestamp(playBean.getDates() + " " + playBean.getStart_time(), "yyyy-MM-dd HH:mm") + "";
        favorBean.setUpdate_time(start);
        //结束时间
        String end = DataConvertUtil.stringToTimestamp(playBean.getDates() + " " + playBean.getEnd_time(), "yyyy-MM-dd HH:mm") + "";
        // The end time uses the same date as the start, because both timestamps come from
        // getDates() joined with a time of day.
        favorBean.setEndTime(end);

        ((BaseFragmentActivity) mContext).requestPermission(9, new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"},
                new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        //判断该条节目是否已经被预约
                        boolean isOrdered = AppointmentUtil.isOrder(mContext, favorBean);
                        // The click toggles: it cancels an existing booking or creates a new one,
                        // and a toast is shown only when AppointmentUtil reports success.
                        if (isOrdered) {//已预约，那么点击就是取消预约
                            boolean success = AppointmentUtil.cancelOrder(mContext, sign, favorBean);
                            if (success) {
                                ToastUtil.showToast(mContext, "取消预约节目：" + playBean.getTitle());
                            }
                        } else {//未预约，那么点击就是预约
                            boolean success = AppointmentUtil.setOrderWithEndTime(mContext, sign, favorBean);
                            if (success) {
                                ToastUtil.showToast(mContext, "预约节目：" + playBean.getTitle());
                            }
                        }
                        // Refreshes the list whether or not the toggle succeeded, so the label
                        // matches what isOrdered now reports.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void permissionsDenied() {
                        // When permission is denied the booking state stays as it was and the list
                        // is not refreshed.
                        ToastUtil.showToast(mContext, "需要开启日历权限，才能预约节目");
                    }
                });
    }

    public void setFragmentIndex(int fragmentIndex) {
        this.fragmentIndex = fragmentIndex;
    }

    /**
     * Clears playPosted so that the next bind of the new selection can post its play event.
     */
    public void setSelectedPlayingPosition(int selectedPlayingPosition) {
        this.selectedPlayingPosition = selectedPlayingPosition;
        this.playPosted = false;
    }

    /**
     * Also clears playPosted, so setting this to true lets an already selected live row post on
     * its next bind.
     */
    public void setAfterClicked(boolean afterClicked) {
        this.afterClicked = afterClicked;
        this.playPosted = false;
    }
}
