/*
 * Lets an Activity cast a media path to a nearby DLNA renderer. initDLNA starts DLNAService and
 * subscribes to DLNAContainer's device-change callback, so refreshDevice keeps mDevices and the
 * parallel name list mDevicesName in step. openDLNA shows those names in a dialog. Picking one
 * plays the path on that device on a pool thread, then returns to the UI thread to dismiss the
 * dialog and either clear playingDevice or broadcast state 1. stopDLNA reuses playingDevice, and
 * destoryDLNA shuts the lazily made pool and stops the service; initDLNA must run before openDLNA,
 * which reads mDevices.size().
 */
package com.zenbefen.android.factory.compdlna;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;
import com.didiglobal.booster.instrument.ShadowToast;
import com.zenbefen.android.factory.compdlna.engine.DLNAContainer;
import com.zenbefen.android.factory.compdlna.engine.MultiPointController;
import com.zenbefen.android.factory.compdlna.service.DLNAService;
import com.zenbefen.android.factory.compdlna.util.LogUtil;
import com.zenbefen.android.factory.compdlna.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.cybergarage.upnp.Device;

public class CompDLNAUtil {
    /**
     * Snapshot taken from DLNAContainer on each refresh; its indexes match mDevicesName and the
     * list rows, which the item click relies on.
     */
    private List<Device> mDevices;
    private Activity activity;
    private ArrayList<String> mDevicesName;
    private View view;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Kept so a second openDLNA while it is showing only redraws the list, and so the click and
     * cancel handlers can dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Built by the first executeCachedThread call and set back to null by destoryDLNA, so a later
     * task builds a fresh pool.
     */
    private ExecutorService cachedThreadPool;
    /**
     * Set when a row is tapped and cleared if play fails, so stopDLNA acts only after a device was
     * chosen and its play did not report failure.
     */
    private Device playingDevice = null;
    public CompDLNAUtil(Context context, boolean debug) {
        // The cast means a Context that is not an Activity throws ClassCastException here.
        this.activity = (Activity) context;
        //设置DLNA是否调试模式
        LogUtil.setDebug(debug);
    }

    /**
     * Debug logging defaults to off.
     */
    public CompDLNAUtil(Context context) {
       this(context,false);
    }


    /*初始化*/
    public void initDLNA() {
        //开启Service服务
        Intent service = new Intent(activity, DLNAService.class);
        activity.startService(service);
        //设置监听
        DLNAContainer.getInstance().setDeviceChangeListener(new DLNAContainer.DeviceChangeListener() {

            @Override
            public void onDeviceChange(Device device) {
                // Any reported change rebuilds the whole list, not just the changed device.
                refreshDevice();
            }
        });
        // Fills the list once now, so openDLNA knows the devices found before any change event
        // arrives.
        this.refreshDevice();
    }

    /*获取当前设备列表*/
    private void refreshDevice() {
        // The names below are rebuilt from this snapshot in the same order.
        mDevices = DLNAContainer.getInstance().getDevices();
        // The same name list is reused so an existing adapter keeps showing mDevices.
        if (mDevicesName == null) {
            mDevicesName = new ArrayList<String>();
        } else {
            mDevicesName.clear();
        }
        // Example: devices named A and B give mDevicesName [A, B], so tapping row 1 selects
        // mDevices.get(1).
        for (int i = 0; i < mDevices.size(); ++i) {
            mDevicesName.add(mDevices.get(i).getFriendlyName());
            LogUtil.d("DLNAService", mDevices.get(i).getFriendlyName());
        }
        // The adapter exists only after openDLNA has built a dialog; notifying it redraws an open
        // list.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /*打开连接WIFI设备*/
    public void openDLNA(final String path) {
        //判断wifi是否可用
        if (!NetUtil.isWIFIActivate(activity)) {
            showToast(activity, "请在WiFi环境下使用投屏功能");
            return;
        }

        // Dialog already up: only redraw with the latest names.
        if (alertDialog != null && alertDialog.isShowing()) {
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        } else {
            // No devices known: show a toast instead of an empty dialog.
            if (mDevices.size() == 0) {
                showToast(activity, "您的附近没有设备");
            } else {
                // A new view, adapter and dialog are built on each open; the adapter wraps
                // mDevicesName itself, so later refreshes update it in place.
                view = activity.getLayoutInflater().inflate(com.android.app.zunyi.R.layout.compdlna_list, null);
                listView = (ListView) view.findViewById(com.android.app.zunyi.R.id.listView);
                //创建视图
                adapter = new ArrayAdapter<String>(activity,
                        android.R.layout.simple_list_item_1, mDevicesName);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        //连接DLNA播放

                        executeCachedThread(new Runnable() {
                            @Override
                            public void run() {

                                // Read on the pool thread when the task runs, indexing mDevices as
                                // it is at that moment.
                                playingDevice = mDevices.get(position);
                                MultiPointController controller = new MultiPointController();
                                // The result crosses to the UI thread through the final isSuccess.
                                final boolean isSuccess = controller.play(playingDevice, path);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog is dismissed whatever the result.
                                        alertDialog.dismiss();
                                        if (!isSuccess) {
                                            playingDevice = null;
                                            showToast(activity, "投屏播放失败");
                                        } else {
                                            // State 1 is sent only after play reports success.
                                            sentBroadcast(1);
                                        }
                                    }
                                });

                            }
                        });


                    }
                });
                //提示框
                alertDialog = new AlertDialog.Builder(activity)
                        .setTitle("附近设备")
                        .setView(view)
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                alertDialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();

            }
        }
    }

    /*停止DLNA播放*/
    public void stopDLNA() {
        // Nothing to stop when no device was chosen or the last play failed.
        if (playingDevice == null) {
            return;
        }
        executeCachedThread(new Runnable() {
            @Override
            public void run() {
                MultiPointController controller = new MultiPointController();
                // playingDevice is read when the task runs and is not cleared, so a second
                // stopDLNA sends stop again.
                controller.stop(playingDevice);
            }
        });

    }

    /*销毁DLNA*/
    public void destoryDLNA() {
        // shutdown refuses new tasks but lets running ones finish; nulling the field lets
        // executeCachedThread build a new pool.
        if(cachedThreadPool!=null){
            cachedThreadPool.shutdown();
        }
        cachedThreadPool=null;
        DLNAContainer.getInstance().destoryDLNAContainer();
        //关闭后台服务
        Intent service = new Intent(activity, DLNAService.class);
        activity.stopService(service);
    }


    //Toast提示
    private void showToast(Activity activity, String text) {
        ShadowToast.show(Toast.makeText(activity, text, Toast.LENGTH_SHORT));
    }


    //==================== ThreadPool ======================
    private void executeCachedThread(
            final Runnable runnable
    ) {
        if(cachedThreadPool==null){
            // Zero core threads, no real maximum and a SynchronousQueue: each task goes to an idle
            // thread or a new one, and idle threads end after 60 seconds.
            cachedThreadPool = new ShadowThreadPoolExecutor(
                    0,
                    Integer.MAX_VALUE,
                    60L,
                    TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    "\u200bcom.hoge.android.factory.compdlna.CompDLNAUtil",
                    true);
        }
        Callable<String> call = new Callable<String>() {
            public String call() throws Exception {
                //开始执行耗时操作
                runnable.run();
                return "true";
            }
        };
        // The Future returned by submit is not kept, so the "true" result is never read.
        cachedThreadPool.submit(call);

    }


    /*发送广播状态 1 连接时*/
    public void sentBroadcast(int state){
        // Only state 1 is sent by this class, after a successful cast.
        Intent intent=new Intent();
        intent.setAction("android.hoge.dlna.state.change");
        intent.putExtra("state",state);
        activity.sendBroadcast(intent);

    }

}
