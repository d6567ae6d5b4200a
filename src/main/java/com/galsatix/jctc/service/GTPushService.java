/*
 * Pass-through service: onStartCommand does nothing but return START_STICKY, and onBind returns
 * null, so it cannot be bound.
 */
package com.galsatix.jctc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推自定义推送服务，由 PushManager.initialize 启动，被系统回收后重新启动
 */
public class GTPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
