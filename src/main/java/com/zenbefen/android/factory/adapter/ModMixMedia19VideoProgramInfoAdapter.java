/*
 * Binds a live-TV program schedule in which each row is a PlayBean showing its start time, its
 * name and a status label such as live, replay, playing, or booked or not booked. The adapter
 * tracks one selected row. Binding that row styles it as playing and may post a sticky
 * "action_play_program" event. A click on a replayable row changes the selection and posts
 * "action_playing_click". A click on any other row starts login or toggles a calendar appointment
 * through AppointmentUtil after the calendar permissions are granted. The selection and posting
 * flags are shared between binding, click listeners and the public setters, and each setter that
 * changes them clears playPosted so the next bind can post again.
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
 * 功能说明：融媒体19风格-电视直播-节目列表
 */

public class ModMixMedia19VideoProgramInfoAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Set by the first live row bound while nothing is selected, by a click on a replayable row,
     * or by setSelectedPlayingPosition.
     */
    private int selectedPlayingPosition = -1;//播放中的那项Position，-1为尚未选中/尚未播放
    private int fragmentIndex = -1;//对应fragment的index
    private boolean afterClicked = false;//是否是用户点击的
    /**
     * Used as the module id of appointment records and passed to the login flow.
     */
    private String sign;
    /**
     * Set by a click on a non-replayable row and cleared by a click on a replayable one; while it
     * is set, a selected live row posts no play event.
     */
    private boolean isOrderClicked = false;
    private boolean playPosted = false;//当前选中项是否已通知播放

    public ModMixMedia19VideoProgramInfoAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated against the parent without attaching, so RecyclerView supplies the layout
        // params.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.mix_media_style_19_item_program_info, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Every item here is a PlayBean. This method both styles the row and may post the play
        // event, once for each new selection rather than on every rebind of the selected row.
        final PlayBean playBean = (PlayBean) items.get(position);
        RelativeLayout rlProgramInfo = (RelativeLayout) holder.retrieveView(R.id.rl_program_info);
        ImageView ivDot = (ImageView) holder.retrieveView(R.id.iv_dot);
        TextView tvStartTime = (TextView) holder.retrieveView(R.id.tv_program_start_time);
        TextView tvProgramName = (TextView) holder.retrieveView(R.id.tv_program_name);
        final TextView tvProgramState = (TextView) holder.retrieveView(R.id.tv_program_state);
        // Label precedence for rows that are not selected: live, then replay, then booked, then
        // not booked.
        if (playBean.isLive()) {//节目正在播放中
            ThemeUtil.setImageResource(ivDot, R.drawable.mix_media_19_dot_playing);
            tvProgramName.setTextColor(Util.getColor(mContext, R.color.mix_media_style_19_color_program_title));
            tvProgramState.setText("直播中");
            tvProgramState.setTextColor(Util.getColor(mContext, R.color.mix_media_style_19_color_selected));
            tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_tip_common);
            // Only the first live row bound while the selection is -1 is taken; later live rows
            // never replace an existing selection.
            if (selectedPlayingPosition == -1) selectedPlayingPosition = position;
        } else {//不是播放中/无标记
            ThemeUtil.setImageResource(ivDot, R.drawable.mix_media_19_dot_not_play);
            tvProgramName.setTextColor(Util.getColor(mContext, R.color.mix_media_style_19_color_program_title));
            tvProgramState.setTextColor(Util.getColor(mContext, R.color.mix_media_style_19_color_program_state));
            tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_tip_common);
            if (playBean.isCanplay()) {//可以回看
                tvProgramState.setText("回看");
            } else {//节目不是播放中，也不能回看/需要预约才能观看
                if (isOrdered(playBean)) {//已预约
                    tvProgramState.setText("已预约");
                    tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_appointment);
                } else {//未预约
                    tvProgramState.setText("预约");
                    tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_tip_common);
                }
            }
        }
        tvStartTime.setText(playBean.getStime());
        tvProgramName.setText(playBean.getTitle());
        if (selectedPlayingPosition == position) {//选中项，需要变成选中状态
            // The play event is posted once per selection for a selected non-live item. For a
            // selected live item it is posted only after a user click and only when the last click
            // was not an appointment click. A live item picked automatically at bind time posts
            // nothing.
            if (playBean.isCanplay()) {//可以回看的节目，需要变成播放状态
                // Overrides the live or replay styling set above, so the selected replayable row
                // always reads as playing.
                ThemeUtil.setImageResource(ivDot, R.drawable.mix_media_19_dot_playing);
                tvProgramName.setTextColor(Util.getColor(mContext, R.color.mix_media_style_19_color_selected));
                tvProgramState.setText("播放中");
                tvProgramState.setTextColor(Util.getColor(mContext, R.color.white));
                tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_playing);

                //非直播节目，或用户点击切换到的直播节目，通知播放这一项
                if (!playPosted && (!playBean.isLive() || (playBean.isLive() && afterClicked && !isOrderClicked))) {
                    EventUtil.getInstance().postSticky("action_play_program", playBean);
                    playPosted = true;
                }
            } else {//选中项不能回看，显示预约状态
                // A selected row that cannot be replayed shows its appointment state instead, even
                // if it is live.
                if (isOrdered(playBean)) {
                    tvProgramState.setText("已预约");
                    tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_appointment);
                } else {
                    tvProgramState.setText("预约");
                    tvProgramState.setBackgroundResource(R.drawable.mix_media_19_bg_tip_common);
                }
            }
        }
        // The listener is rebuilt on each bind, so the position and bean it captures belong to the
        // current binding.
        rlProgramInfo.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (playBean.isCanplay()) {//切换节目播放
                    // For example, tapping replayable row 4 while row 2 is selected makes 4 the
                    // selection, clears playPosted and sets afterClicked. The rebind caused by
                    // notifyDataSetChanged below then posts row 4 exactly once.
                    selectedPlayingPosition = position;
                    playPosted = false;
                    afterClicked = true;
                    EventUtil.getInstance().postSticky("action_playing_click", fragmentIndex);
                    isOrderClicked = false;
                } else {//预约
                    isOrderClicked = true;
                    // An empty token means no logged-in user. After a successful login the list is
                    // only refreshed, so the user must tap again to book.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
                        LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context context) {
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        order(playBean);
                    }
                }
                // Runs for both branches and redraws every row, so the old selection loses its
                // playing style.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the same record fields that order builds, except the end time. The start time is
     * parsed from the date and the start time joined by a space in yyyy-MM-dd HH:mm form, and the
     * lookup is done by AppointmentUtil.isOrder.
     */
    private boolean isOrdered(PlayBean playBean) {
        FavorBean orderBean = new FavorBean();
        orderBean.setData_id(playBean.getId());
        orderBean.setTitle(playBean.getTitle());
        orderBean.setModule_id(sign);
        orderBean.setBrief(playBean.getChannel_name());
        orderBean.setContent_url(playBean.getM3u8());
        //设置开始时间
        orderBean.setUpdate_time(String.valueOf(DataConvertUtil.stringToTimestamp(playBean.getDates() + " " + playBean.getStart_time(), "yyyy-MM-dd HH:mm")));
        return AppointmentUtil.isOrder(mContext, orderBean);
    }

    /**
     * Toggles the appointment: it cancels the booking if one exists and creates one otherwise. The
     * cast below requires mContext to be a BaseFragmentActivity.
     */
    private void order(final PlayBean playBean) {
        final FavorBean orderBean = new FavorBean();
        orderBean.setData_id(playBean.getId());
        orderBean.setTitle(playBean.getTitle());
        orderBean.setModule_id(sign);
        orderBean.setBrief(playBean.getChannel_name());
        orderBean.setContent_url(playBean.getM3u8());
        //设置开始时间
        orderBean.setUpdate_time(String.valueOf(DataConvertUtil.stringToTimestamp(playBean.getDates() + " " + playBean.getStart_time(), "yyyy-MM-dd HH:mm")));
        //设置结束时间
        orderBean.setEndTime(String.valueOf(DataConvertUtil.stringToTimestamp(playBean.getDates() + " " + playBean.getEnd_time(), "yyyy-MM-dd HH:mm")));
        ((BaseFragmentActivity) mContext).requestPermission(
                9,
                new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"},
                new PermissionUtil.IPermissionCallBack() {
                    // Runs only once both calendar permissions are granted. The booking state is
                    // checked again here, because it may have changed while the permission request
                    // was open.
                    @Override
                    public void permissionsGranted() {
                        if (AppointmentUtil.isOrder(mContext, orderBean)) {//点击取消预约
                            if (AppointmentUtil.cancelOrder(mContext, sign, orderBean)) {
                                ToastUtil.showToast(mContext, "取消预约节目：" + playBean.getTitle());
                            }
                        } else {//点击预约
                            if (AppointmentUtil.setOrderWithEndTime(mContext, sign, orderBean)) {
                                ToastUtil.showToast(mContext, "预约节目：" + playBean.getTitle());
                            }
                        }
                        // Refreshes the list so the labels re-read the booking state; the toasts
                        // appear only when AppointmentUtil reports success.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void permissionsDenied() {
                        ToastUtil.showToast(mContext, "需要开启日历权限，才能预约节目");
                    }
                });
    }

    /**
     * Sent as the payload of the "action_playing_click" event.
     */
    public void setFragmentIndex(int fragmentIndex) {
        this.fragmentIndex = fragmentIndex;
    }

    /**
     * Clearing playPosted lets the next bind of the new position post the play event again.
     */
    public void setSelectedPlayingPosition(int selectedPlayingPosition) {
        this.selectedPlayingPosition = selectedPlayingPosition;
        this.playPosted = false;
    }

    /**
     * Also clears playPosted, so a selected live row can post once this enables it.
     */
    public void setAfterClicked(boolean afterClicked) {
        this.afterClicked = afterClicked;
        this.playPosted = false;
    }
}
