/*
 * Tests the analytics Counter: the events it sends on start, pause and resume, custom events and
 * errors, the reports switch, keeping an API key across restarts, and reporting uncaught
 * exceptions. Sent events appear as log lines under one service tag, which events() reads after
 * draining Counter's sending executor. Each test clears the static singleton and builds a fresh
 * MainActivity, whose resume sends the first events.
 */
package com.yandex.metrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderClient;

import com.blogspot.teldevo.tangram.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Analytics through the stand-in Metrica service. Each test class runs in its own JVM, so the
 * handler set here is the one that Counter finds when it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class CounterTest {
    /**
     * CopyOnWriteArrayList, because the handler adds from the crashing thread while the test
     * thread reads.
     */
    private static final List<Throwable> handedOn = new CopyOnWriteArrayList<>();

    static {
        // Records every throwable that reaches the default handler, so a test can check what was
        // passed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
    }

    private ActivityController<MainActivity> controller;

    @Before
    public void startAfresh() {
        // Clearing the singleton makes the activity's start initialize Counter again, so each test
        // sees INIT first.
        ReflectionHelpers.setStaticField(Counter.class, "instance", null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The events the service got so far, each as "name type value". */
    private List<String> events() throws Exception {
        ExecutorService sender = ReflectionHelpers.getField(Counter.sharedInstance(), "executor");
        // Waiting on two empty tasks in turn lets sends already submitted run before the log is
        // read.
        sender.submit(() -> { }).get();
        sender.submit(() -> { }).get();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MetricaService")) {
            // The regex keeps what lies between "event " and " config", across line breaks thanks
            // to (?s), so each entry reads as name, type N, value V.
            events.add(item.msg.replaceAll("(?s)^event (.*) config .*$", "$1"));
        }
        return events;
    }

    @Test
    public void firstResumeSendsInitThenTheResume() throws Exception {
        List<String> events = events();
        assertEquals("INIT type 0 value ", events.get(0));
        assertEquals("MainActivity type 2 value ", events.get(1));
        // The count of two shows the start sends nothing else under this tag.
        assertEquals(2, events.size());

        assertNotNull(ShadowLog.getLogsForTag("Crittercism").get(0));
        assertEquals("activityStart MainActivity", ShadowLog.getLogsForTag("EasyTracker").get(0).msg);
        ContentProviderClient provider = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.blogspot.teldevo.tangram.MetricaContentProvider");
        assertTrue(provider.getLocalContentProvider() instanceof MetricaContentProvider);
        provider.close();
    }

    @Test
    public void pauseEventsAndErrorsArrive() throws Exception {
        controller.pause().resume();
        Counter.sharedInstance().reportEvent("solved");
        Counter.sharedInstance().reportError("oops", new IllegalStateException("bad piece"));

        List<String> events = events();
        assertEquals("MainActivity type 3 value ", events.get(2));
        assertEquals("MainActivity type 2 value ", events.get(3));
        // the same activity came back
        assertEquals("PURGE_AFTER_CAME_OUT_BACKGROUND type 256 value ", events.get(4));
        assertEquals("solved type 1 value ", events.get(5));
        assertTrue(events.get(6), events.get(6).startsWith(
                "oops type 5 value java.lang.IllegalStateException: bad piece"));
    }

    @Test
    public void disabledReportsAreNotSent() throws Exception {
        Counter.sharedInstance().setReportsEnabled(false);
        Counter.sharedInstance().reportEvent("hidden");
        controller.pause();

        // Only the two start events arrive: with reports off, neither the custom event nor the
        // pause is sent.
        assertEquals(2, events().size());
    }

    @Test
    public void apiKeyIsKeptForTheNextStart() throws Exception {
        Counter.sharedInstance().setApiKey("key-1");
        // Dropping the singleton and initializing again acts as a new start; the key set before
        // must still go out with the next event.
        ReflectionHelpers.setStaticField(Counter.class, "instance", null);
        Counter.initialize(RuntimeEnvironment.getApplication());
        Counter.sharedInstance().reportEvent("after");
        events();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MetricaService");
        String last = logs.get(logs.size() - 1).msg;
        assertTrue(last, last.startsWith("event after type 1") && last.contains("api_key=key-1"));
    }

    @Test
    public void uncaughtExceptionIsReportedAndHandedOn() throws Exception {
        RuntimeException crash = new RuntimeException("crash in a thread");
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        // join returns after the default handler has run on that thread, so its event is queued
        // before events() drains the executor.
        thread.join();

        List<String> events = events();
        assertTrue(events.get(2), events.get(2).startsWith("java.lang.RuntimeException: crash in a thread"));
        // The error's name is the exception text, with type 4 and an empty value.
        assertTrue(events.get(2), events.get(2).endsWith(" type 4 value "));
        assertEquals(crash, handedOn.get(handedOn.size() - 1));
    }
}
