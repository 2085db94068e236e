/*
 * Base for one reporting platform. init stores the context and bundle, takes the tag from
 * getPlatTag, and calls initPlat only when the bundle's sendDataPlatform string passes
 * isOpenInstall. isInit stays false unless initPlat sets it, and isInitSucc reports that value to
 * HGLNewsReport, which uses it to decide whether to keep the platform.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;

/**
 * 统计抽象类
 */
public abstract class StatisticsAccess {
    protected String platTag = "";
    protected Bundle params;
    protected Context mContext;
    protected boolean isInit = false;
    protected HashMap<String, Object> extraDatas;

    /**
     * 初始化
     *
     * @param context
     * @param bundle
     */
    public void init(Context context, Bundle bundle) {
        this.mContext = context;
        this.params = bundle;
        this.platTag = getPlatTag();
        //根据客户端平台选择是否初始化
        if (bundle != null && isOpenInstall(bundle.getString("sendDataPlatform"))) {
            initPlat();
        }
        LogUtil.i(platTag, "init:" + isInit);
    }

    protected abstract void initPlat();

    /**
     * 不同平台初始化Tag
     *
     * @return
     */
    public abstract String getPlatTag();

    /**
     * 当前平台是否初始化
     *
     * @param openInstall 开启的平台配置
     * @return
     */
    protected boolean isOpenInstall(String openInstall) {
        // This is a substring test. With sendDataPlatform "a,b_cloud", a tag "b_cloud" matches,
        // and so does "cloud", because it is contained in that string.
        return !TextUtils.isEmpty(openInstall) && openInstall.contains(getPlatTag());
    }

    /**
     * 发送事件
     *
     * @param bean
     */
    public abstract void onEvent(HashMap<String, Object> bean);


    /**
     * 初始化成功
     */
    public boolean isInitSucc() {
        return isInit;
    }

    public abstract void onAppStart(HashMap<String, Object> datas);

    /**
     * 发送统计需要的额外参数
     *
     * @param extraParams HashMap<String, Object> bean
     */
    public void setExtraDatas(HashMap<String, Object> extraParams) {
        this.extraDatas = extraParams;
    }

    /**
     * 模块重置
     */
    public abstract void onModuleReset();

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StatisticsAccess) {
            // Compares this object's getPlatTag result with the other's platTag field. That field
            // is "" until init runs, so two instances of one platform compare equal only once the
            // other has been initialised.
            return TextUtils.equals(getPlatTag(), ((StatisticsAccess) obj).platTag);
        }
        return false;
    }
}
