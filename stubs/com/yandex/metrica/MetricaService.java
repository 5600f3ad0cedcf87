package com.yandex.metrica;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the Metrica SDK's reporting service, which sends events to a remote server that
 * can't be had here. It lives in the app's process and writes each event it gets to the log; the
 * crash path reaches it through the intent that au builds.
 */
public class MetricaService extends Service implements IMetricaService {

    static final String TAG = "MetricaService";

    @Override
    public void reportEvent(String name, int type, String value, Bundle config) {
        Log.i(TAG, "event " + name + " type " + type + " value " + value + " config " + config);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle config = intent.getBundleExtra("EXTRA_KEY_LIB_CFG");
        if (intent.getBooleanExtra("EXTRA_KEY_INIT_EVENT", false)) {
            reportEvent("INIT", 0, "", config);
        }
        reportEvent(intent.getStringExtra("EXTRA_KEY_KEY_START_EVENT"),
                intent.getIntExtra("EXTRA_KEY_KEY_START_TYPE", 0), "", config);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
