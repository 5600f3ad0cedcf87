package com.yandex.metrica;

import android.content.Context;

/**
 * Stand-in for the Metrica SDK's connection to its reporting service. The stand-in service lives
 * in the app's process, so connecting is creating it.
 */
class ak {

    private Counter counter;
    private IMetricaService service;

    /**
     * The context would bind a remote service; the in-process stand-in needs none.
     */
    ak(Context aContext) {
    }

    void a(Counter aCounter) {
        counter = aCounter;
    }

    /**
     * Connects, then lets the counter send the events it buffered meanwhile.
     */
    void a() {
        if (service == null) {
            service = new MetricaService();
        }
        counter.a();
    }

    boolean c() {
        return service != null;
    }

    IMetricaService g() {
        return service;
    }

    /**
     * Pause hook: the in-process service has no binding to release, so it stays connected.
     */
    void d() {
    }

    /**
     * Resume hook: connects if not yet connected.
     */
    void e() {
        if (!c()) {
            a();
        }
    }
}
