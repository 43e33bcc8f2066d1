/*
 * Background service that starts a worker thread when it is created. The thread calls heartBeat on
 * the shared OpenApiService every five minutes until onDestroy sets a stop flag.
 */
package cn.calbefen.middleware.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.Logger;

/**
 * 心跳服务
 *
 */
public class HeartbeatService extends Service {

    private OpenApiService service = OpenApiService.getInstance(null);

    /**
     * The flag is volatile because onDestroy writes it on one thread while the worker thread reads
     * it in its loop.
     */
    private volatile boolean threadDisable;

    @Override
    public IBinder onBind(Intent paramIntent) {
        // Binding gives no IBinder, so clients have no interface to call on this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("--------------------HeartbeatService onCreate-------------------------------");
        // 启动服务中的一个线程，该线程定时发送心跳
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The flag is checked only after each sleep and heartbeat, so one more heartbeat
                // can go out after onDestroy.
                while (!threadDisable) {
                    try {
                        // 5分钟的心跳
                        Thread.sleep(1000 * 60 * 5);
                        service.heartBeat();
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            }
        }).start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        threadDisable = true;
    }

}
