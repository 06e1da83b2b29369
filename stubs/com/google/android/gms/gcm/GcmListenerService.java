/*
 * Stand-in for Play services' GcmListenerService (push services are not rebuilt): a push
 * intent (action com.google.android.c2dm.intent.RECEIVE) goes to onMessageReceived on a
 * worker thread; other intents are ignored.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            new Thread(new Runnable() {
                public void run() {
                    onMessageReceived(intent.getStringExtra("from"), intent.getExtras());
                    stopSelf(startId);
                }
            }).start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
