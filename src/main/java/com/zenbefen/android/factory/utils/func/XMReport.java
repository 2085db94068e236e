/*
 * Report action in the share panel: send copies the "mod_uniqueid" and "id" strings into a new
 * bundle, then either posts an "xmreport_report_action" event keyed by the caller's "sign" or
 * navigates to the module's CompReportStyle1 page, and calls finishActivity in both cases.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class XMReport extends IShare{

    public XMReport(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_function_new_report);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        return map.get(SharePlatform.SHARE_NEW_REPORT);
    }

    @Override
    public void send(Bundle b) {
        Bundle bundle = new Bundle();
        bundle.putString("mod_uniqueid",b.getString("mod_uniqueid",""));
        bundle.putString("id",b.getString("id",""));
        if(b.getBoolean("xmreport_show_event")){
            EventUtil.getInstance().post(b.getString("sign"),"xmreport_report_action",null);
        }else {
            // The route falls back to module "news" when "mod_uniqueid" is absent, while the
            // bundle built above carries "" for it.
            Go2Util.goTo(mActivity, Go2Util.join(b.getString("mod_uniqueid", "news"), "CompReportStyle1", null), "", "", bundle);
        }
        finishActivity();
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }
}
