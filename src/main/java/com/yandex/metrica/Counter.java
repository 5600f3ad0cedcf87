package com.yandex.metrica;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton event reporter. Every send runs on one single-thread executor. Events go to
 * IMetricaService when connected, otherwise into buffer i.
 */
public final class Counter {
    /**
     * Captured when the class loads, so it is the handler that existed before any Counter. Used
     * for chaining and when crash reporting is turned off.
     */
    private static final Thread.UncaughtExceptionHandler j = Thread.getDefaultUncaughtExceptionHandler();
    private static Counter b;
    private final Context a;
    private ak c_3 = null;

    private boolean d = false;
    private boolean e = true;
    private boolean f = false;

    private Object g = new Object();
    private CounterConfiguration h = new CounterConfiguration();

    private List<c> i = null;

    private ExecutorService k = Executors.newSingleThreadExecutor();
    /**
     * Forwards to the original handler after reporting, so the normal crash path still runs. It
     * waits for the executor to send the report first, because the original handler usually ends
     * the process. When the second branch finds h.e() false, it returns without forwarding.
     */
    private Thread.UncaughtExceptionHandler l = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            if (ar.a(Counter.this.a)) {
                Counter.this.h.d(true);
                Counter.this.a(throwable);
            } else {
                if (!Counter.this.h.e()) {
                    return;
                }
                Counter.this.a(throwable);
            }
            try {
                k.submit(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).get();
            } catch (Exception ignore) {
            }
            Counter.j.uncaughtException(thread, throwable);
        }
    };

    /**
     * Keeps the application context, so the singleton holds no Activity. d is true only when no
     * init marker has been stored yet.
     */
    private Counter(Context ctx) {
        Log.println(Log.INFO, "[YANDEX_METRICA_LIB]", "> Initializing of Metrica, build type: RELEASE_" + "v100");
        a = ctx.getApplicationContext();
        i = new Vector<>();
        Thread.setDefaultUncaughtExceptionHandler(l);
        c_3 = new ak(a);
        c_3.a(this);
        d();
        if (ar.b(ctx)) {
            SharedPreferences sharedPreferences =
                    aq.a(a, "_initpreferences");
            String prefsVal = sharedPreferences.getString("init_event_pref_key", null);
            d = (prefsVal == null);
            f = true;
        }

    }

    private void d() {
        SharedPreferences prefs = aq.a(a, "_securepreferences");
        String apiKey = prefs.getString("api_pref_key", null);
        if (!aw.a(apiKey)) {
            h.a(apiKey);
        }
    }

    /**
     * Lazy creation under a lock. The first context wins and later ones are ignored.
     */
    private static synchronized Counter a(Context context) {
        if (b == null) {
            b = new Counter(context);
        }
        return b;
    }

    public static synchronized void initialize(Context context) {
        a(context);
    }

    /**
     * Returns null until initialize has run.
     */
    public static Counter sharedInstance() {
        return b;
    }

    /**
     * Events pass through the single executor k, so they are handled in submission order.
     */
    void a(c event) {
        (k).execute(new d(event));
    }

    public void onResumeActivity(Activity activity) {
        c_3.e();
        String activityName = activity.getClass().getSimpleName();
        c activityResumeEvent = new c(activityName, 2);
        Counter.this.a(activityResumeEvent);
        if (ae.a(activity)) {
            c bcbEvent = new c("PURGE_AFTER_CAME_OUT_BACKGROUND", 256);
            Counter.this.a(bcbEvent);
        }
    }

    public void onPauseActivity(Activity activity) {
        c_3.d();
        String simpleName = activity.getClass().getSimpleName();
        c event = new c(simpleName, 3);
        a(event);
        ae.b(activity);
    }

    public void reportEvent(String eventName) {
        String eventNameTmp = (eventName == null) ? "" : eventName;
        c_3.e();
        c activityEvent = new c(eventNameTmp, 1);
        a(activityEvent);
    }

    public void reportError(String message, Throwable error) {
        String messageText = (message == null) ? "" : message;
        c_3.e();
        String errorText = ax.a(null, error);
        // The error text becomes the value (c) and the message becomes the name (a).
        c exceptionEvent = new c(errorText, messageText, 5);
        a(exceptionEvent);
    }

    public void reportUnhandledException(Throwable exception) {
        if (h.f()) {
            a(exception);
        }
    }

    void a(Throwable throwable) {
        (k).execute(new b(throwable));
    }

    /**
     * Runs on the same executor, so the flush happens after sends already queued.
     */
    void a() {
        if (!i.isEmpty()) {
            k.execute(new a());
        }
    }

    static void b() {

    }

    public void setSessionTimeout(int sessionTimeOut) {
        h.c(sessionTimeOut);
    }

    public void startNewSessionManually() {
        c sessionTimeoutEvent = new c("START_SESSION_MANUALLY", 512);
        a(sessionTimeoutEvent);
    }

    public void setMaxReportsCount(int maxReportsCount) {
        h.b(maxReportsCount);
    }

    public void setDispatchPeriod(int dispatchPeriodSeconds) {
        h.a(dispatchPeriodSeconds);
    }

    public void setReportsEnabled(boolean enabled) {
        h.b(enabled);
    }

    public void setReportCrashesEnabled(boolean enabled) {
        // Disabling restores the handler captured in j.
        Thread.setDefaultUncaughtExceptionHandler((enabled ? l : j));
        h.a(enabled);
    }

    public void sendEventsBuffer() {
        Counter.this
                .a(new c("SEND_EVENTS_BUFFER_FORCIBLY", 256));
    }

    /**
     * The key is persisted under api_pref_key so d() restores it on the next start.
     */
    public void setApiKey(String apiKey) {
        h.a(apiKey);
        if (!aw.a(apiKey)) {
            aq.
                    a(a, "_securepreferences").
                    edit().
                    putString("api_pref_key", apiKey).
                    commit();
        }
    }

    public void setCustomReportUrl(String url) {
        h.b(url);
    }

    public void setCustomAppVersion(String appVersion) {
        h.c(appVersion);
    }

    public void setLocation(double latitude, double longitude) {
        h.a(latitude, longitude);
    }

    public void setTrackLocationEnabled(boolean enabled) {
        h.c(enabled);
    }

    /**
     * Event record: a is the name, b the type, c the value (empty by default). Types used: 1
     * event, 2 resume, 3 pause, 4 uncaught throwable, 5 error, 6 referrer, 256 and 512 commands.
     */
    private static class c {
        private final String a;
        private final int b;
        private String c;

        public c(String eventName, int eventType) {
            a = eventName;
            b = eventType;
            c = "";
        }

        /**
         * Note the order: the first argument is the value, the second the name.
         */
        public c(String value, String name, int type) {
            this(name, type);
            this.c = value;
        }
    }

    private final class b implements Runnable {

        private final Throwable b;

        public b(Throwable throwable) {
            this.b = throwable;
        }

        @Override
        public void run() {
            String error = ax.a(null, b);
            // When h.l() is true, the intent path is taken even if a service is connected.
            boolean servicePresent = !(h.l()) && (c_3.c());
            if (servicePresent) {
                c_3.d();
                IMetricaService metricaService = c_3.g();
                if (metricaService != null) {
                    try {
                        c exceptionEvent = new c(error, 4);
                        access$2500(Counter.this, metricaService, exceptionEvent);
                    } catch (Exception ignore) {
                    }
                }
            } else {
                d();
                Intent crashIntent = au.a(a);
                crashIntent.putExtra("EXTRA_KEY_KEY_START_EVENT", error);
                crashIntent.putExtra("EXTRA_KEY_KEY_START_TYPE", 4);
                crashIntent.putExtra("EXTRA_KEY_LIB_CFG", h.m());
                // Uses the same lock as access$2500, so the init flag goes out at most once. The
                // stored marker stops the next start from setting d again.
                synchronized (g) {
                    if (d) {
                        crashIntent.putExtra("EXTRA_KEY_INIT_EVENT", d);

                        SharedPreferences prefs = aq.a(a, "_initpreferences");
                        prefs.edit().clear().putString("init_event_pref_key", "DONE").commit();
                        d = false;
                    }
                }
                a.startService(crashIntent);
            }
        }

    }

    /**
     * Does nothing unless h.f() holds. If a send throws, the event goes into buffer i and c_3.a()
     * is called, which flushes it.
     */
    private final class d implements Runnable {

        private final c b;

        public d(c event) {
            this.b = event;
        }

        @Override
        public void run() {
            if (h.f()) {
                try {
                    if (c_3.c()) {
                        IMetricaService service = c_3.g();
                        if (service != null) {
                            access$2500(Counter.this, service, b);
                        }
                    } else {
                        // Buffered events wait here until a() drains them.
                        i.add(b);
                        c_3.a();
                    }
                } catch (Exception e) {
                    i.add(b);
                    c_3.a();
                }
            }
        }

    }

    /**
     * Takes a snapshot, then clears i, so events added during the flush wait for the next one. It
     * stops at the first failing send and returns that event and the rest of the snapshot to i.
     * Without a service, every event of the snapshot goes back to i.
     */
    private final class a implements Runnable {
        private a() { }

        @Override
        public void run() {
            IMetricaService metricaService = c_3.g();
            try {
                List<c> tmp = new ArrayList<>(i);
                i.clear();
                for (c event : tmp) {
                    if (metricaService != null) {
                        try {
                            access$2500(Counter.this, metricaService, event);
                        } catch (Exception e) {
                            // ошбика в сервисе
                            i.addAll(tmp.subList(tmp.indexOf(event), tmp.size()));
                            break;
                        }
                    } else {
                        i.add(event);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    // Sends the pending init/new-session event, then the given event and a stored referrer, if any.
    static void access$2500(Counter counter, IMetricaService service, c event) throws RemoteException {
        if (service != null) {
            counter.d();
            // INIT takes precedence and also clears f, so INIT and the new-session event never
            // both go out.
            if (counter.d || counter.f) {
                synchronized (counter.g) {
                    if (counter.d) {
                        service.reportEvent("INIT", 0, "", counter.h.m());
                        counter.d = false;
                        counter.f = false;
                    } else if (counter.f) {
                        service.reportEvent("START_NEW_SESSION_AFTER_INITIALIZING",
                                512, "", counter.h.m());
                        counter.f = false;
                    }
                }
            }

            // Written on every send, so the next constructor sees a non-null marker and leaves d
            // false.
            SharedPreferences prefs = aq.a(counter.a, "_initpreferences");
            prefs.edit().clear().putString("init_event_pref_key", "DONE").commit();

            if (event != null) {
                service.reportEvent(event.a, event.b, event.c, counter.h.m());
            }

            // Once a real referrer has been sent, e stops further checks. clear() also removes
            // PREF_KEY_REFERRER, so later reads find null.
            if (counter.e) {
                SharedPreferences sharedPreferences =
                        aq.a(counter.a, "_referrerpreferences");
                String prefsVal = sharedPreferences.getString("PREF_KEY_REFERRER", null);
                if (prefsVal != null && !"NONE".equals(prefsVal)) {
                    counter.e = false;
                    service.reportEvent(prefsVal, 6, "", counter.h.m());
                }
                sharedPreferences.edit().clear().putString("init_event_pref_key", "NONE").commit();
            }
        }
    }

}
