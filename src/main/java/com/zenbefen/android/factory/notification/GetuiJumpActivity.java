/*
 * Handles a tap on a push notification and closes itself at once, all from onCreate: it reads
 * module_id, id, outlink and notifyId from its Intent, sets Variable.isClickTuiSong, dismisses the
 * notification, and hands the ids to Go2Util.goToForPush for routing. It then reports the push
 * with its title and content before finishing, and sets no layout of its own.
 */
package com.zenbefen.android.factory.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;

/**
 * 推送通知点击跳转
 */
public class GetuiJumpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JumpActivity();
    }

    private void JumpActivity() {
        String module_id = getIntent().getStringExtra("module_id");
        String id = getIntent().getStringExtra("id");
        String outlink = getIntent().getStringExtra("outlink");

        // -1 marks a missing notifyId; in that case every notification of the app is cancelled
        // instead of just one.
        int notifyId = getIntent().getIntExtra("notifyId", -1);
        Variable.isClickTuiSong=true;

        NotificationManager nm = (NotificationManager) getSystemService(Context
                .NOTIFICATION_SERVICE);
        if (nm != null) {
            if (notifyId != -1) {
                nm.cancel(notifyId);
            } else {
                nm.cancelAll();
            }
        }

        Go2Util.goToForPush(this, module_id, id, outlink);
        //统计推送
        String title =  getIntent().getStringExtra("title");
        String brief  =  getIntent().getStringExtra("content");
        // The id is sent as text, so a missing notifyId is reported as "-1".
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPushNoticeParams
                (GetuiJumpActivity.this,String.valueOf(notifyId),id,title,brief,outlink));
        // Finishing here keeps this step out of the back stack once routing has started.
        finish();
    }
}
