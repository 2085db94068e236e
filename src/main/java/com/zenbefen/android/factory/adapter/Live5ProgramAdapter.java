/*
 * Renders a program schedule in which each row is either a program that can be reserved or one
 * that can be played, and lets reservable rows toggle a calendar reservation. Module settings are
 * read once in the constructor, zone comes from setZone and the highlighted row from the base
 * class's selected index, and getView combines them for each row. A tap on the reservation label
 * asks for calendar permissions, then sends users without a token through login, and only then
 * calls onOrderAction, which flips the stored state and relabels the row through showOrderTag.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.AppointmentUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Live5ProgramAdapter extends DataListAdapter {

    private Context mContext;
    private int buttonBgColor;
    private boolean canSeeBack;     //是否可查看回播
    private boolean isShowOrderBtn = false; //是否显示预约Btn，默认不显示
    private String sign;            //预约用登录接口
    /**
     * Any value above zero sends every row to the reservation branch of getView and skips the time
     * check.
     */
    private int zone;
    private String moduleId;        //预约数据需要moduleId

    private ArrayList<PlayBean> list;

    /**
     * module_data must be non-null because its keys are read directly; the list is stored as
     * given.
     */
    public Live5ProgramAdapter(Context mContext, Map<String, String> module_data, ArrayList<PlayBean> list) {
        this.mContext = mContext;
        sign = module_data.get("uniqueid");
        moduleId = module_data.get("module_id");
        // The button color comes from the module's own attribute, else from the global colorScheme
        // entry, else #ba1214.
        buttonBgColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ba1214"));
        // When the module omits these attributes, playback of past programs defaults to allowed
        // ("1") and the reservation button to hidden ("0").
        canSeeBack = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSeeBack", "1"));
        isShowOrderBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowOrderButton", "0"));
        this.list = list;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public List getItems() {
        return list;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public void setSelected(int select) {
        super.setSelected(select);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated once and cached in the tag. A reused row keeps its old colors and
        // visibilities, so every branch below sets them again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live5_program_list_item, parent, false);
            holder.timeTv = (TextView) convertView.findViewById(R.id.item_time);
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_name);
            holder.playIv = (ImageView) convertView.findViewById(R.id.live5_play_iv);
            holder.orderTv = convertView.findViewById(R.id.live5_order_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlayBean bean = list.get(position);
        holder.timeTv.setText(bean.getStime());
        holder.nameTv.setText(bean.getTheme());
        holder.nameTv.setTextColor(0xff333333);

        boolean isAppoint = false;
        String date_time;
        // Hidden programs (display "0") and any zone above zero count as reservable outright;
        // otherwise the row's date and start time, joined by a space and normalized to yyyy-MM-dd
        // HH:mm, are compared with the current minute.
        if ("0".equals(bean.getDisplay()) || zone > 0) {
            isAppoint = true;
        } else {
            date_time = bean.getDates() + " " + bean.getStart_time();
            date_time = DataConvertUtil.formatTime(date_time, "yyyy-MM-dd HH:mm");
            String now = DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm");
            isAppoint = DataConvertUtil.compareTime(date_time, now, "yyyy-MM-dd HH:mm");
        }
        if (isAppoint) {
            //显示预约按钮
            holder.playIv.setVisibility(View.GONE);
            holder.nameTv.setTextColor(0xffaaaaaa);
            holder.timeTv.setTextColor(0xffaaaaaa);
            // With the reservation button turned off the label is hidden, so a recycled row cannot
            // keep a button from another program.
            if (isShowOrderBtn) {
                //检测当前节目是否已预约
                showAppointTag(holder, bean);
            } else {
                holder.orderTv.setVisibility(View.GONE);
            }
        } else {
            holder.orderTv.setVisibility(View.GONE);
            //检测当前节目是否可播放，以及当前节目是否正播
            if (selected == position) {
                holder.timeTv.setTextColor(0xffaaaaaa);
                holder.nameTv.setTextColor(buttonBgColor);
                holder.playIv.setVisibility(View.VISIBLE);
            } else if (canSeeBack) {
                //查看回看
                holder.timeTv.setTextColor(0xffaaaaaa);
                holder.nameTv.setTextColor(0xff333333);
                // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned with
                // the selected row; reservable rows use GONE and drop that space.
                holder.playIv.setVisibility(View.INVISIBLE);
            } else {
                //不可查看回看的节目，文字统一为浅色
                holder.playIv.setVisibility(View.INVISIBLE);
                holder.nameTv.setTextColor(0xffaaaaaa);
                holder.timeTv.setTextColor(0xffaaaaaa);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView timeTv;
        TextView nameTv;
        ImageView playIv;
        TextView orderTv;
    }

    /**
     * Builds the FavorBean that identifies this program to AppointmentUtil, shows its current
     * reservation state and wires the tap flow. It runs on every bind of a reservable row, so the
     * label follows the stored state.
     */
    private void showAppointTag(final ViewHolder holder, final PlayBean bean) {
        final FavorBean favorBean = new FavorBean();
        favorBean.setData_id(bean.getId());
        favorBean.setTitle(bean.getTheme());
        favorBean.setModule_id(moduleId);
        favorBean.setBrief(bean.getChannel_name());
        favorBean.setContent_url(bean.getM3u8());
        // The seconds value becomes milliseconds by appending three zeros as text; for example
        // 1234 becomes "1234000".
        favorBean.setUpdate_time(bean.getStartTimeStamp() + "000");     //bean.startTimeStamp单位为秒

        boolean isOrder = AppointmentUtil.isOrder(mContext, favorBean);
        showOrderTag(holder, isOrder);
        // The tap casts mContext to BaseFragmentActivity to request calendar read and write
        // permissions, so the adapter must be built with such an activity.
        holder.orderTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ((BaseFragmentActivity) mContext).requestPermission(9, new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"}, new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {

                        // An empty user token means no login: the user is prompted, and the
                        // reservation continues only on login success, while failure and cancel
                        // end the tap silently.
                        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            CustomToast.showToast(mContext, "请先登录");
                            LoginUtil.getInstance(mContext).goLogin(sign, getClass().getName(), new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {
                                    onOrderAction(holder, bean, favorBean);
                                }

                                @Override
                                public void onLoginFailure(Context context) {

                                }

                                @Override
                                public void onLoginCancel(Context context) {

                                }
                            });
                        } else {
                            onOrderAction(holder, bean, favorBean);
                        }
                    }

                    @Override
                    public void permissionsDenied() {
                        // Without the permissions nothing is changed; only a toast explains why.
                        ToastUtil.showToast(mContext, "需要开启日历权限，才能预约节目");
                    }
                });

            }
        });
    }

    /**
     * Draws the label for either state and always makes it visible. Reserved shows the
     * already-reserved text in the cancel color with no background; not reserved shows the reserve
     * text over a solid button-colored background.
     */
    private void showOrderTag(ViewHolder holder, boolean isOrder) {
        if (isOrder) {
            holder.orderTv.setTextColor(ContextCompat.getColor(mContext, R.color.live5_order_cancel));
            holder.orderTv.setText(mContext.getString(R.string.live5_program_order_already));
            holder.orderTv.setBackground(null);
        } else {
            ThemeUtil.setSolideBg(holder.orderTv, buttonBgColor, Util.toDip(20.0f));
            holder.orderTv.setTextColor(ContextCompat.getColor(mContext, R.color.live5_order_submit));
            holder.orderTv.setText(mContext.getString(R.string.live5_program_order));
        }
        holder.orderTv.setVisibility(View.VISIBLE);
    }

    /**
     * 预约操作-取消预约或添加预约
     */
    private void onOrderAction(ViewHolder holder, PlayBean bean, FavorBean favorBean) {
        // The state is read again here instead of trusting the label, because a login may have
        // come between the tap and this call. The label and toast change only when AppointmentUtil
        // reports success; on failure the row stays as it was.
        boolean isOrder = AppointmentUtil.isOrder(mContext, favorBean);
        if (isOrder) {
            if (AppointmentUtil.cancelOrder(mContext, sign, favorBean)) {
                showOrderTag(holder, false);
                ToastUtil.showToast(mContext, "取消预约节目：" + bean.getTheme());
            }
        } else {
            if (AppointmentUtil.setOrder(mContext, sign, favorBean)) {
                showOrderTag(holder, true);
                ToastUtil.showToast(mContext, "预约节目：" + bean.getTheme());
            }
        }
    }
}
