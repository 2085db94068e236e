/*
 * A base fragment for a special-topic page. It reads the topic's id, its title and an optional
 * module_data map from the fragment arguments. It keeps the topic once a subclass loads it into
 * mSpecialBean. From that topic it builds the bundle a share page receives.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.util.SpecialDataUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * A special topic page: the topic's id and title from the arguments (with its module's data, or
 * "module_data" handed in), the topic once loaded and its share data.
 */
public class SpecialDetailBaseFragment extends BaseSimpleFragment {
    protected String id;
    protected String title;
    protected String brief;
    protected SpecialSlideBean slideBean;
    protected SpecialBean mSpecialBean;

    @Override
    @SuppressWarnings("unchecked")
    protected void getModuleData() {
        Bundle args = getArguments();
        if (args != null) {
            id = args.getString("id");
            title = args.getString("title");
            // The instanceof test is false for a missing key or a value of another type, so in
            // those cases the module_data already held is kept.
            if (args.getSerializable("module_data") instanceof Map) {
                module_data = (Map<String, String>) args.getSerializable("module_data");
            }
        }
        // The base step runs last, after module_data may have been replaced from the arguments.
        super.getModuleData();
    }

    /** What the share page shows: title, text, picture and the topic's link with its statistics. */
    protected Bundle getShareData(String title, String content, String picUrl) {
        // The share link falls back to Variable.SHARE_URL_DEFAULT when no topic is loaded yet or
        // its content_url is empty. The same link goes both into content_url and into the
        // statistics bean.
        String url = mSpecialBean == null || TextUtils.isEmpty(mSpecialBean.getContent_url())
                ? Variable.SHARE_URL_DEFAULT : mSpecialBean.getContent_url();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("pic_url", picUrl);
        bundle.putString("content_url", url);
        bundle.putSerializable("CloudStatisticsbean", SpecialDataUtil.getCloudShareBean(mSpecialBean, url));
        return bundle;
    }
}
