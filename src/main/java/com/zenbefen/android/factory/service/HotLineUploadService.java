/*
 * Uploads a post's pictures, video with its cover image, audio with its length, and forum id as
 * one multipart request. It reports the upload's progress to the app by local broadcasts and to
 * the user by a notification. onCreate prepares the notification and announces "start", and each
 * onStartCommand hands its intent to sendData on a new worker thread. The request callbacks only
 * post codes to handler, which is the one place that updates the notification, broadcasts a state
 * and stops the service. The notification object and currentCount are shared by every upload the
 * service runs.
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
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotLineUploadService extends Service {
        private String id;
        private int buttonColor;
        private RemoteViews view=null;
        private Notification notification=new Notification();
        private NotificationManager manager = null;
        private Intent intent = null;
        private PendingIntent pIntent = null;
        /**
         * The last progress percent drawn in the notification; it starts at 0 and moves up only in
         * steps of exactly five (see handler case 2).
         */
        private int currentCount = 0;



        @Override
        public void onCreate() {
            super.onCreate();
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            view = new RemoteViews(getPackageName(), R.layout.hotline_progressbar);
            view.setImageViewResource(R.id.image, R.drawable.uplpoading);
            intent = new Intent(this, Notification.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later;
            // FLAG_UPDATE_CURRENT lets a later call with request code 0 replace the extras of the
            // same pending intent.
            pIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.icon = R.drawable.uplpoading;
            notification.contentIntent = pIntent;
            notification.contentView = view;
            // Sent once per service instance, not once per upload, because onCreate runs only when
            // the service is first created.
            sendBroad("start","");
        }



        /**
         * Both overloads send the same action, and receivers tell them apart by "upload_state":
         * "start", "success" and "fail" carry "upload_show_text", while "update" carries an int
         * "progress".
         */
        private void sendBroad(String state,String showText){
            Intent intent = new Intent();
            intent.setAction("HotLineNote_Updata");
            intent.putExtra("upload_state",state);
            intent.putExtra("upload_show_text",showText);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        private void sendBroad(String state,int progress){
            Intent intent = new Intent();
            intent.setAction("HotLineNote_Updata");
            intent.putExtra("upload_state",state);
            intent.putExtra("progress",progress);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(final Intent intent, int flags, final int startId) {
            // A null intent comes when the system restarts the service after its process was
            // killed; there is nothing to upload, so this start is ended and not restarted again.
            if (intent == null) {
                stopSelf(startId);
                return START_NOT_STICKY;
            }
            buttonColor = intent.getIntExtra("buttonColor", 0);
            // Every start command uploads its own intent's post, in sendData() on a named worker
            // thread instead of the main thread.
            ShadowThread.setThreadName(new ShadowThread(new Runnable() {
                @Override
                public void run() {
                    sendData(intent, startId);
                }
            }, "\u200bcom.hoge.android.factory.service.HotLineUploadService"),
                    "\u200bcom.hoge.android.factory.service.HotLineUploadService").start();
            // The base class returns START_STICKY here, which is why a restart can deliver the
            // null intent handled above.
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        /**
         * Builds the multipart map and posts it. Results come back as handler codes: 0 success, 1
         * generic failure, 2 progress, 3 server error text; the ends carry the start id in arg2.
         */
        private void sendData(Intent intent, final int startId) {
            List<String> picUrlList = intent.getStringArrayListExtra("picUrlList");
            String videoUrl = intent.getStringExtra("videoUrl");
            String videoFile = intent.getStringExtra("videoFile");
            String audioUrl = intent.getStringExtra("audioUrl");
            String duration = intent.getStringExtra("duration");
            String uploadUrl = intent.getStringExtra("uploadUrl");
            String post_fid = intent.getStringExtra("post_fid");
            HashMap<String, Object> map = new HashMap<>();
            // Each extra goes into the map only when it is non-empty, so the request carries just
            // the parts the caller supplied.
            if (!TextUtils.isEmpty(post_fid)) {
                map.put("post_fid", post_fid);
            }
            if (!TextUtils.isEmpty(videoUrl)) {
                File file = new File(videoUrl);
                map.put("videofiles[]", file);
                // Without a cover image the video file itself is sent as videoimages[], so the two
                // video keys are always present together.
                if(!TextUtils.isEmpty(videoFile)){
                    File videoFile_ = new File(videoFile);
                    map.put("videoimages[]", videoFile_);
                }else{
                    map.put("videoimages[]", new File(videoUrl));
                }
            }
            if (!TextUtils.isEmpty(audioUrl)) {
                File file = new File(audioUrl);
                map.put("audios[]", file);
                // duration is milliseconds as text, and integer division drops the remainder:
                // "65400" gives 65400 / 1000 = 65 and sends "65".
                map.put("audios_info[]", "" + Long.parseLong(duration) / 1000);
            }

            // Keys use the list index, so skipped empty paths leave gaps: ["a.jpg", "", "c.jpg"]
            // gives photos[0] and photos[2] only.
            for (int i = 0; i < picUrlList.size(); i++) {
                String path = picUrlList.get(i);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    map.put("photos[" + i + "]", file);
                }
            }
            // The callbacks do no UI work themselves; every outcome becomes a handler message, so
            // notification and broadcast changes happen on the handler's thread whatever thread
            // the callbacks run on.
            DataRequestUtil.getInstance(this).postWithProgress(uploadUrl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // Any response containing the text "ErrorText" anywhere is treated as a server
                    // error, and this check comes before "notice", so a body holding both is
                    // reported as a failure.
                    if (!TextUtils.isEmpty(response) && response.contains("ErrorText")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String errorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                            Message message = new Message();
                            message.obj = errorText;
                            message.what = 3;
                            message.arg2 = startId;
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            // A body that mentions ErrorText but is not valid JSON falls back to
                            // the generic failure code 1, whose fixed text replaces the server's.
                            handler.obtainMessage(1, 0, startId).sendToTarget();
                        }
                    } else {
                        if (!TextUtils.isEmpty(response) && response.contains("notice")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String notice = JsonUtil.parseJsonBykey(jsonObject, "notice");
                                // The message joins notice (or the default text when notice is
                                // empty) with the credit text: an empty notice and credit "+5
                                // points" give "发布成功，+5 points".
                                String copywriting_credit = JsonUtil.parseJsonBykey(jsonObject, "copywriting_credit");
                                String content = "发布成功";
                                if (!TextUtils.isEmpty(notice)) {
                                    content = notice;
                                }
                                if (!TextUtils.isEmpty(copywriting_credit)) {
                                    content += "，" + copywriting_credit;
                                }
                                Message message = new Message();
                                message.obj = content;
                                message.what = 0;
                                message.arg2 = startId;
                                handler.sendMessage(message);
                            } catch (JSONException e) {
                                handler.obtainMessage(1, 0, startId).sendToTarget();
                            }
                        } else {
                            // A response with neither key, including an empty one, still counts as
                            // success with the default text.
                            Message message = new Message();
                            message.obj = "发布成功";
                            message.what = 0;
                            message.arg2 = startId;
                            handler.sendMessage(message);
                        }
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String exception) {
                    handler.obtainMessage(1, 0, startId).sendToTarget();
                }
            }, new HGLNet.ProgressResponseListener() {
                @Override
                public void progressResponse(int percent) {
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = percent;
                    handler.sendMessage(message);
                }
            }, map);
        }


    /**
     * Created on the thread that builds the service, so messages posted from the upload thread are
     * handled there. Codes 0, 1 and 3 cancel notification 0, then end the service if their start
     * (arg2) is the last one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("success",(String)msg.obj);
                    // stopSelf(int) stops the service only if this is the most recent start id, so
                    // an earlier upload that finishes while a later one runs leaves the service
                    // alive.
                    stopSelf(msg.arg2);
                    break;
                case 2:
                    // Only a report exactly five above the last shown value is drawn: with
                    // currentCount at 10, a report of 15 updates the bar and text, while 12 or 20
                    // is dropped and currentCount stays 10.
                    if (msg.arg1 == currentCount + 5) {
                        currentCount = msg.arg1;
                        notification.contentView.setProgressBar(R.id.pb, 100, msg.arg1, false);
                        notification.contentView.setTextViewText(R.id.tv, "上传" + msg.arg1 + "%");
                        // Notification id 0 is the same id the end cases cancel, so the bar is
                        // removed when any upload ends.
                        manager.notify(0, notification);
                        sendBroad("update",msg.arg1);
                    }
                    break;
                case 1:
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    // The generic failure shows a fixed text, unlike code 3, which shows the
                    // server's ErrorText.
                    sendBroad("fail","提交失败");
                    stopSelf(msg.arg2);
                    break;
                case 3:
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("fail",(String)msg.obj);
                    stopSelf(msg.arg2);
                    break;
            }
        }
    };
}
