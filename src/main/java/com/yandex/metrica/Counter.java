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
 * IMetricaService when connected, otherwise into the buffer.
 */
public final class Counter {
    /**
     * Captured when the class loads, so it is the handler that existed before any Counter. Used
     * for chaining and when crash reporting is turned off.
     */
    private static final Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();
    private static Counter instance;
    private final Context context;
    private ak connection = null;

    private boolean needInitEvent = false;
    private boolean checkReferrer = true;
    private boolean needNewSessionEvent = false;

    private Object initLock = new Object();
    private CounterConfiguration config = new CounterConfiguration();

    private List<Event> buffer = null;

    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Forwards to the original handler after reporting, so the normal crash path still runs. It
     * waits for the executor to send the report first, because the original handler usually ends
     * the process. When the second branch finds config.e() false, it returns without forwarding.
     */
    private Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            if (ar.a(context)) {
                config.d(true);
                a(throwable);
            } else {
                if (!config.e()) {
                    return;
                }
                a(throwable);
            }
            try {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).get();
            } catch (Exception ignore) {
            }
            originalHandler.uncaughtException(thread, throwable);
        }
    };

    /**
     * Keeps the application context, so the singleton holds no Activity. needInitEvent is true
     * only when no init marker has been stored yet.
     */
    private Counter(Context ctx) {
        Log.println(Log.INFO, "[YANDEX_METRICA_LIB]", "> Initializing of Metrica, build type: RELEASE_" + "v100");
        context = ctx.getApplicationContext();
        buffer = new Vector<>();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        connection = new ak(context);
        connection.a(this);
        loadApiKey();
        if (ar.b(ctx)) {
            SharedPreferences sharedPreferences =
                    aq.a(context, "_initpreferences");
            String prefsVal = sharedPreferences.getString("init_event_pref_key", null);
            needInitEvent = (prefsVal == null);
            needNewSessionEvent = true;
        }

    }

    private void loadApiKey() {
        SharedPreferences prefs = aq.a(context, "_securepreferences");
        String apiKey = prefs.getString("api_pref_key", null);
        if (!aw.a(apiKey)) {
            config.a(apiKey);
        }
    }

    /**
     * Lazy creation under a lock. The first context wins and later ones are ignored.
     */
    private static synchronized Counter getInstance(Context context) {
        if (instance == null) {
            instance = new Counter(context);
        }
        return instance;
    }

    public static synchronized void initialize(Context context) {
        getInstance(context);
    }

    /**
     * Returns null until initialize has run.
     */
    public static Counter sharedInstance() {
        return instance;
    }

    /**
     * Events pass through the single executor, so they are handled in submission order.
     */
    void a(Event event) {
        executor.execute(new SendEvent(event));
    }

    public void onResumeActivity(Activity activity) {
        connection.e();
        String activityName = activity.getClass().getSimpleName();
        a(new Event(activityName, 2));
        if (ae.a(activity)) {
            a(new Event("PURGE_AFTER_CAME_OUT_BACKGROUND", 256));
        }
    }

    public void onPauseActivity(Activity activity) {
        connection.d();
        String simpleName = activity.getClass().getSimpleName();
        a(new Event(simpleName, 3));
        ae.b(activity);
    }

    public void reportEvent(String eventName) {
        String eventNameTmp = (eventName == null) ? "" : eventName;
        connection.e();
        a(new Event(eventNameTmp, 1));
    }

    public void reportError(String message, Throwable error) {
        String messageText = (message == null) ? "" : message;
        connection.e();
        String errorText = ax.a(null, error);
        // The error text becomes the value and the message becomes the name.
        a(new Event(errorText, messageText, 5));
    }

    public void reportUnhandledException(Throwable exception) {
        if (config.f()) {
            a(exception);
        }
    }

    void a(Throwable throwable) {
        executor.execute(new SendCrash(throwable));
    }

    /**
     * Runs on the same executor, so the flush happens after sends already queued.
     */
    void a() {
        if (!buffer.isEmpty()) {
            executor.execute(new FlushBuffer());
        }
    }

    static void b() {

    }

    public void setSessionTimeout(int sessionTimeOut) {
        config.c(sessionTimeOut);
    }

    public void startNewSessionManually() {
        a(new Event("START_SESSION_MANUALLY", 512));
    }

    public void setMaxReportsCount(int maxReportsCount) {
        config.b(maxReportsCount);
    }

    public void setDispatchPeriod(int dispatchPeriodSeconds) {
        config.a(dispatchPeriodSeconds);
    }

    public void setReportsEnabled(boolean enabled) {
        config.b(enabled);
    }

    public void setReportCrashesEnabled(boolean enabled) {
        // Disabling restores the handler captured in originalHandler.
        Thread.setDefaultUncaughtExceptionHandler((enabled ? crashHandler : originalHandler));
        config.a(enabled);
    }

    public void sendEventsBuffer() {
        a(new Event("SEND_EVENTS_BUFFER_FORCIBLY", 256));
    }

    /**
     * The key is persisted under api_pref_key so loadApiKey() restores it on the next start.
     */
    public void setApiKey(String apiKey) {
        config.a(apiKey);
        if (!aw.a(apiKey)) {
            aq.
                    a(context, "_securepreferences").
                    edit().
                    putString("api_pref_key", apiKey).
                    commit();
        }
    }

    public void setCustomReportUrl(String url) {
        config.b(url);
    }

    public void setCustomAppVersion(String appVersion) {
        config.c(appVersion);
    }

    public void setLocation(double latitude, double longitude) {
        config.a(latitude, longitude);
    }

    public void setTrackLocationEnabled(boolean enabled) {
        config.c(enabled);
    }

    /**
     * Event record: a name, a type and a value (empty by default). Types used: 1
     * event, 2 resume, 3 pause, 4 uncaught throwable, 5 error, 6 referrer, 256 and 512 commands.
     */
    private static class Event {
        private final String name;
        private final int type;
        private String value;

        public Event(String eventName, int eventType) {
            name = eventName;
            type = eventType;
            value = "";
        }

        /**
         * Note the order: the first argument is the value, the second the name.
         */
        public Event(String value, String name, int type) {
            this(name, type);
            this.value = value;
        }
    }

    private final class SendCrash implements Runnable {

        private final Throwable throwable;

        public SendCrash(Throwable throwable) {
            this.throwable = throwable;
        }

        @Override
        public void run() {
            String error = ax.a(null, throwable);
            // When config.l() is true, the intent path is taken even if a service is connected.
            boolean servicePresent = !(config.l()) && (connection.c());
            if (servicePresent) {
                connection.d();
                IMetricaService metricaService = connection.g();
                if (metricaService != null) {
                    try {
                        send(Counter.this, metricaService, new Event(error, 4));
                    } catch (Exception ignore) {
                    }
                }
            } else {
                loadApiKey();
                Intent crashIntent = au.a(context);
                crashIntent.putExtra("EXTRA_KEY_KEY_START_EVENT", error);
                crashIntent.putExtra("EXTRA_KEY_KEY_START_TYPE", 4);
                crashIntent.putExtra("EXTRA_KEY_LIB_CFG", config.m());
                // Uses the same lock as send, so the init flag goes out at most once. The stored
                // marker stops the next start from setting needInitEvent again.
                synchronized (initLock) {
                    if (needInitEvent) {
                        crashIntent.putExtra("EXTRA_KEY_INIT_EVENT", needInitEvent);

                        SharedPreferences prefs = aq.a(context, "_initpreferences");
                        prefs.edit().clear().putString("init_event_pref_key", "DONE").commit();
                        needInitEvent = false;
                    }
                }
                context.startService(crashIntent);
            }
        }

    }

    /**
     * Does nothing unless config.f() holds. If a send throws, the event goes into the buffer and
     * connection.a() is called, which flushes it.
     */
    private final class SendEvent implements Runnable {

        private final Event event;

        public SendEvent(Event event) {
            this.event = event;
        }

        @Override
        public void run() {
            if (config.f()) {
                try {
                    if (connection.c()) {
                        IMetricaService service = connection.g();
                        if (service != null) {
                            send(Counter.this, service, event);
                        }
                    } else {
                        // Buffered events wait here until a() drains them.
                        buffer.add(event);
                        connection.a();
                    }
                } catch (Exception e) {
                    buffer.add(event);
                    connection.a();
                }
            }
        }

    }

    /**
     * Takes a snapshot, then clears the buffer, so events added during the flush wait for the next
     * one. It stops at the first failing send and returns that event and the rest of the snapshot
     * to the buffer. Without a service, every event of the snapshot goes back to the buffer.
     */
    private final class FlushBuffer implements Runnable {
        private FlushBuffer() { }

        @Override
        public void run() {
            IMetricaService metricaService = connection.g();
            try {
                List<Event> tmp = new ArrayList<>(buffer);
                buffer.clear();
                for (Event event : tmp) {
                    if (metricaService != null) {
                        try {
                            send(Counter.this, metricaService, event);
                        } catch (Exception e) {
                            // ошбика в сервисе
                            buffer.addAll(tmp.subList(tmp.indexOf(event), tmp.size()));
                            break;
                        }
                    } else {
                        buffer.add(event);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    // Sends the pending init/new-session event, then the given event and a stored referrer, if any.
    static void send(Counter counter, IMetricaService service, Event event) throws RemoteException {
        if (service != null) {
            counter.loadApiKey();
            // INIT takes precedence and also clears needNewSessionEvent, so INIT and the
            // new-session event never both go out.
            if (counter.needInitEvent || counter.needNewSessionEvent) {
                synchronized (counter.initLock) {
                    if (counter.needInitEvent) {
                        service.reportEvent("INIT", 0, "", counter.config.m());
                        counter.needInitEvent = false;
                        counter.needNewSessionEvent = false;
                    } else if (counter.needNewSessionEvent) {
                        service.reportEvent("START_NEW_SESSION_AFTER_INITIALIZING",
                                512, "", counter.config.m());
                        counter.needNewSessionEvent = false;
                    }
                }
            }

            // Written on every send, so the next constructor sees a non-null marker and leaves
            // needInitEvent false.
            SharedPreferences prefs = aq.a(counter.context, "_initpreferences");
            prefs.edit().clear().putString("init_event_pref_key", "DONE").commit();

            if (event != null) {
                service.reportEvent(event.name, event.type, event.value, counter.config.m());
            }

            // Once a real referrer has been sent, checkReferrer stops further checks. clear() also
            // removes PREF_KEY_REFERRER, so later reads find null.
            if (counter.checkReferrer) {
                SharedPreferences sharedPreferences =
                        aq.a(counter.context, "_referrerpreferences");
                String prefsVal = sharedPreferences.getString("PREF_KEY_REFERRER", null);
                if (prefsVal != null && !"NONE".equals(prefsVal)) {
                    counter.checkReferrer = false;
                    service.reportEvent(prefsVal, 6, "", counter.config.m());
                }
                sharedPreferences.edit().clear().putString("init_event_pref_key", "NONE").commit();
            }
        }
    }

}
