/*
 * Feeds a grid of service modules for one group. appendData sets the list, and getView inflates or
 * reuses a cell through its ViewHolder tag, fills in the name and icon, and hides the divider of
 * cells on the last row. A tap records the module as a recently used service in the FinalDb and
 * posts a service_add_recently event under ModAppsStyle14. It then logs an Umeng event named by
 * the module id, navigates with Go2Util and sends statistics. Any exception in that chain is
 * printed and shown as a toast. getItem always returns null and getItemId always 0.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.Apps14ModuleUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class Apps14ServiceGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<ModuleBean> modules;
    private String menuTitleTextSize;
    private FinalDb fdb;

    public Apps14ServiceGridAdapter(Context mContext, Map<String, String>map, FinalDb fdb) {
        this.mContext = mContext;
        this.fdb = fdb;
        // Menu title size comes from "attrs/menuTitleTextSize" in the module map, defaulting to
        // "12".
        this.menuTitleTextSize = ConfigureUtils.getMultiValue(map,"attrs/menuTitleTextSize","12");
    }

    /**
     * Replaces the list reference rather than adding to it. A null argument is ignored, so the
     * previous list stays in place.
     */
    public void appendData(List data) {
        if (data == null) {
            return;
        }
        modules = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero cells until appendData has supplied a list.
        return modules == null ? 0 : modules.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with a null root drops the layout_* attributes of the cell's root element.
            view = LayoutInflater.from(mContext).inflate(R.layout.apps14_item_item_layout, null);
            holder.apps14_item_item_view = (LinearLayout) view.findViewById(R.id.apps14_item_item_view);
            holder.apps14_item_item_img = (ImageView) view.findViewById(R.id.apps14_item_item_img);
            holder.apps14_item_item_title_tv = (TextView) view.findViewById(R.id.apps14_item_item_title_tv);
            holder.apps14_item_item_line = view.findViewById(R.id.apps14_item_item_line);
            view.setTag(holder);
            // The text size is set only when a cell is first created; reused cells keep it, since
            // the value is the same for every cell.
            holder.apps14_item_item_title_tv.setTextSize(ConvertUtils.toFloat(menuTitleTextSize));
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // The divider rule assumes four cells per row and hides the line on cells of the last row.
        // For 10 modules, nums is 2 and 10 % 4 is 2, so positions 8 and 9 (position + 1 > 8) hide
        // it. For 8 modules, nums is 2 and 8 % 4 is 0, so positions 4 to 7 (position + 1 > 4) hide
        // it. With four or fewer modules, every cell hides it.
        int nums = modules.size()/4;
        if(modules.size()<=4){
            Util.setVisibility(holder.apps14_item_item_line, View.GONE);
        }else{
            if(modules.size()%4==0){
                if(position+1>(nums-1)*4){
                    Util.setVisibility(holder.apps14_item_item_line, View.GONE);
                }
            }else{
                if(position+1>nums*4){
                    Util.setVisibility(holder.apps14_item_item_line, View.GONE);
                }
            }
        }
        final ModuleBean moduleBean = modules.get(position);
        Util.setText(holder.apps14_item_item_title_tv, moduleBean.getName());
        // icon2 is preferred and icon is used only when icon2 is empty; the image is loaded at
        // 40dp square.
        String iconUrl = TextUtils.isEmpty(moduleBean.getIcon2())?moduleBean.getIcon():moduleBean.getIcon2();
        ImageLoaderUtil.loadingImg(mContext,iconUrl, holder.apps14_item_item_img, Util.dip2px(40), Util.dip2px(40));

        // The module is stored as the view's tag, and the click handler reads it back from the
        // clicked view.
        holder.apps14_item_item_view.setTag(moduleBean);
        holder.apps14_item_item_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                ModuleBean tag = (ModuleBean) view.getTag();
                // The recent-service record and its event come before navigation, so a failure in
                // either skips navigation and statistics and goes straight to the toast.
                try {
                    Apps14ModuleUtil.addRecentlyService(fdb, tag);
                    EventUtil.getInstance().post("ModAppsStyle14", "service_add_recently", true);

                    String moduleTitle = tag.getModule_id();
                    MobclickAgent.onEvent(mContext, moduleTitle);

                    Bundle params = new Bundle();
                    params.putString(Constants.H5_FROM_PAGE_FLAG, String.valueOf(StatsPageType.apps));
                    // The target is joined from the module id, with the outlink passed alongside.
                    // H5_FROM_PAGE_FLAG marks the apps page as the source.
                    Go2Util.goTo(mContext, Go2Util.join(moduleBean.getModule_id(), "", null), moduleBean.getOutlink(),
                            "", params);
                    Apps14ModuleUtil.sendStatistics(mContext, tag.getId(), tag.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast shows the exception text, with 100 passed as its duration
                    // argument.
                    CustomToast.showToast(mContext, "goWhich Error : " + e, 100);
                }
            }
        });
        return view;
    }

    /**
     * Caches the four views looked up when a cell is inflated; it is attached with setTag and
     * fetched again with getTag on reuse.
     */
    public class ViewHolder {
        LinearLayout apps14_item_item_view;
        ImageView apps14_item_item_img;
        TextView apps14_item_item_title_tv;
        View apps14_item_item_line;
    }
}
