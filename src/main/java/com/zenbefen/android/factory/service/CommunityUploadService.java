/*
 * A background service that uploads a community post with photos, video, a cover image and audio,
 * and reports progress. onCreate prepares the progress notification and broadcasts "start". Each
 * onStartCommand copies the intent extras into fields and starts a thread that runs sendData for
 * the current id. sendData builds the form map and posts it through DataRequestUtil with success,
 * error and progress listeners. These listeners drop callbacks for an outdated id and turn the
 * rest into messages for the handler on the main thread: 0 success, 1 failure, 3 failure with
 * text, 2 progress. The handler updates the notification and toasts, sends local broadcasts and
 * EventUtil events, and stops the service when the upload ends.
 */
package com.zenbefen.android.factory.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.app.zunyi.R;
import com.didiglobal.booster.instrument.ShadowThread;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityUploadService extends Service {
    /**
     * Replaced by the intent's list on each start; sendData walks it to add the photo files.
     */
    private List<String> picUrlList = new ArrayList<String>();
    /**
     * Overwritten on every start. id also acts as the token that lets listeners ignore callbacks
     * from an earlier upload.
     */
    private String id, post_fid, videoUrl, videoFile, audioUrl, duration, uploadUrl;
    private int buttonColor;//发布按钮色彩值
    /**
     * When true, the handler shows no toasts, but broadcasts and events are still sent.
     */
    private boolean isShowNoticePopup;//是否显示提示

    private RemoteViews view = null;
    /**
     * One notification is reused: its custom view's progress bar is updated on every progress
     * message, under notification id 0.
     */
    private Notification notification = new Notification();
    private NotificationManager manager = null;
    private Intent intent = null;
    private PendingIntent pIntent = null;
    /**
     * Holds the last progress percentage, written only by the handler.
     */
    private int currentCount = 0;

    /**
     * Holds the id at the moment the upload starts, so the callbacks built from it can be compared
     * against the later value of id.
     */
    public class UploadThread implements Runnable {
        public String upload_id;

        public void setId(String id) {
            this.upload_id = id;
        }

        @Override
        public void run() {
            sendData(upload_id);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        view = new RemoteViews(getPackageName(), R.layout.community_progressbar);
        view.setImageViewResource(R.id.image, R.drawable.uplpoading);
        intent = new Intent(this, Notification.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Icon, tap intent and custom progress view are set directly on the notification's fields.
        notification.icon = R.drawable.uplpoading;
        notification.contentIntent = pIntent;
        notification.contentView = view;
        // Sent once per service instance, before any intent extras have been read.
        sendBroad("start", "");
        uploadInfo();
    }

    /**
     * Both overloads use the same action and package. Receivers tell them apart by upload_state:
     * "start", "update" with an int progress, or "success"/"fail" with a toast_tip text.
     */
    private void sendBroad(String uploadState, String tip) {
        Intent intent = new Intent();
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction("CommunityNote_Updata");
        intent.putExtra("upload_state", uploadState);
        intent.putExtra("toast_tip", tip);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendBroad(String uploadState, int progress) {
        Intent intent = new Intent();
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction("CommunityNote_Updata");
        intent.putExtra("upload_state", uploadState);
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, has nothing to upload, so that start is stopped
        // and not restarted.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        picUrlList = intent.getStringArrayListExtra("picUrlList");
        id = intent.getStringExtra("id");
        post_fid = intent.getStringExtra("post_fid");
        videoUrl = intent.getStringExtra("videoUrl");
        videoFile = intent.getStringExtra("videoFile");
        audioUrl = intent.getStringExtra("audioUrl");
        duration = intent.getStringExtra("duration");
        uploadUrl = intent.getStringExtra("uploadUrl");
        buttonColor = intent.getIntExtra("buttonColor", 0);
        isShowNoticePopup = intent.getBooleanExtra("isShowNoticePopup", false);

        // Every start launches a new thread with its own id snapshot. Callbacks from an earlier
        // upload stop having effect once id changes.
        UploadThread uploadThread = new UploadThread();
        uploadThread.setId(id);
        ShadowThread.setThreadName(new ShadowThread(uploadThread, "\u200bcom.hoge.android.factory.service.CommunityUploadService"),
                "\u200bcom.hoge.android.factory.service.CommunityUploadService").start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created while the service is constructed, so it is bound to the main looper. Network
     * callbacks from any thread are handled here on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Success: msg.obj holds the message text built in the success listener.
                case 0:
                    // 成功
                    if (!isShowNoticePopup) {
                        CustomToast.showToast(getApplicationContext(), (String) msg.obj, 102);

                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("success", (String) msg.obj);
                    // Every terminal message stops the service; a later start creates a new
                    // instance and runs onCreate again.
                    stopSelf();
                    if (!TextUtils.isEmpty(post_fid)) {
                        EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_UPLOAD_SUCCESS", "");
                    }
                    break;
                case 1:
                    // 失败
                    if (!isShowNoticePopup) {
                        CustomToast.showToast(getApplicationContext(), "提交失败", 101);
                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("fail", "提交失败");
                    stopSelf();
                    if (!TextUtils.isEmpty(post_fid)) {
                        EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_UPLOAD_FAIL", "");
                    }
                    break;
                // Failure with a message: either the server's ErrorText or the invalid-address
                // text from sendData.
                case 3:
                    // 失败，带提示信息
                    if (!isShowNoticePopup) {
                        CustomToast.showToast(getApplicationContext(), (String) msg.obj, 0);
                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("fail", (String) msg.obj);
                    stopSelf();
                    if (!TextUtils.isEmpty(post_fid)) {
                        EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_UPLOAD_FAIL", "");
                    }
                    break;
                case 2:
                    // 上传进度
                    currentCount = msg.arg1;
                    notification.contentView.setProgressBar(R.id.pb, 100, msg.arg1, false);
                    notification.contentView.setTextViewText(R.id.tv, "上传" + msg.arg1 + "%");
                    // Uses id 0, the same id the terminal cases cancel.
                    manager.notify(0, notification);
                    sendBroad("update", msg.arg1);
                    if (!TextUtils.isEmpty(post_fid)) {
                        EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_UPLOAD_RATE", msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private void sendData(final String upload_id) {
        // Values are either Strings or Files, keyed by the form field names that postWithProgress
        // sends.
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(id)) {
            map.put("post_id", id);
        }
        if (!TextUtils.isEmpty(post_fid)) {
            map.put("post_fid", post_fid);
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            // When no separate cover image is given, the video file itself is sent as the cover.
            map.put("videofiles[]", new File(videoUrl));
            if (!TextUtils.isEmpty(videoFile)) {
                map.put("videoimages[]", new File(videoFile));
            } else {
                map.put("videoimages[]", new File(videoUrl));
            }
        }

        // Keys keep the list index, so empty entries leave gaps: ["a", "", "b"] gives photos[0]
        // and photos[2].
        for (int i = 0; i < picUrlList.size(); i++) {
            String url = picUrlList.get(i);
            if (!TextUtils.isEmpty(url)) {
                map.put("photos[" + i + "]", new File(url));
            }
        }

        if (!TextUtils.isEmpty(audioUrl)) {
            map.put("audios[]", new File(audioUrl));
            // duration must be a numeric string of milliseconds when audio is present: "65432"
            // becomes "65".
            map.put("audios_info[]", Long.parseLong(duration) / 1000 + "");
        }

        // The address is checked only after the map is built; an empty one ends the upload through
        // message 3 without any request.
        if (TextUtils.isEmpty(uploadUrl)) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = "无效地址";
            handler.sendMessage(msg);
            return;
        }

        // All three listeners capture the same upload_id, so the progress, success and failure of
        // one request are filtered together.
        DataRequestUtil.getInstance(this).postWithProgress(uploadUrl,
                success_Listener(upload_id), error_Listener(upload_id), progress_Listener(upload_id),
                map);
    }

    private void uploadInfo() {

    }

    private HGLNet.SuccessResponseListener success_Listener(final String upload_id) {
        return new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Ignores responses whose upload has been replaced by a newer start.
                if (!TextUtils.equals(upload_id, id)) {
                    return;
                }
                // An ErrorText in the body takes priority over everything else. If the body cannot
                // be parsed as JSON, it falls back to the generic failure, message 1.
                if (!TextUtils.isEmpty(response) && response.contains("ErrorText")) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String notice = JsonUtil.parseJsonBykey(obj, "ErrorText");
                        Message msg = new Message();
                        msg.obj = notice;
                        msg.what = 3;
                        handler.sendMessage(msg);
                        return;
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                }
                // Builds the success text: an empty notice becomes "发布成功", and a credit is
                // appended after a full-width comma, so "ok" and "+5" give "ok，+5".
                if (!TextUtils.isEmpty(response) && response.contains("notice")) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String notice = JsonUtil.parseJsonBykey(obj, "notice");
                        String copywriting_credit = JsonUtil.parseJsonBykey(obj, "copywriting_credit");
                        if (TextUtils.isEmpty(notice)) {
                            notice = "发布成功";
                        }
                        if (!TextUtils.isEmpty(copywriting_credit)) {
                            notice = notice + "，" + copywriting_credit;
                        }
                        if (!TextUtils.isEmpty(post_fid)) {
                            EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH", "");
                        }
                        Message msg = new Message();
                        msg.obj = notice;
                        msg.what = 0;
                        handler.sendMessage(msg);
                        return;
                    } catch (JSONException e) {
                        // 解析失败时按默认成功提示处理
                    }
                }
                // The refresh event is posted before the handler runs, so it comes before that
                // handler's upload-success event.
                if (!TextUtils.isEmpty(post_fid)) {
                    EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH", "");
                }
                Message msg = new Message();
                msg.obj = "发布成功";
                msg.what = 0;
                handler.sendMessage(msg);
            }
        };
    }

    private HGLNet.ErrorResponseListener error_Listener(final String upload_id) {
        return new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (!TextUtils.equals(upload_id, id)) {
                    return;
                }
                // Any transport error leads to the generic failure message, not a server-provided
                // text.
                handler.sendEmptyMessage(1);
            }
        };
    }

    private HGLNet.ProgressResponseListener progress_Listener(final String upload_id) {
        return new HGLNet.ProgressResponseListener() {

            @Override
            public void progressResponse(int progress) {
                if (!TextUtils.equals(upload_id, id)) {
                    return;
                }
                Message msg = new Message();
                msg.what = 2;
                // Progress goes in arg1 and is shown against a bar maximum of 100, so it is
                // treated as a percentage.
                msg.arg1 = progress;
                handler.sendMessage(msg);

            }
        };
    }
}
