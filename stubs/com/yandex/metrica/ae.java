package com.yandex.metrica;

import android.app.Activity;

/**
 * Stand-in for the Metrica SDK's foreground tracker.
 */
class ae {

    private static int pausedActivity = 0;

    /**
     * Remembers which activity paused.
     */
    static void b(Activity activity) {
        pausedActivity = System.identityHashCode(activity);
    }

    /**
     * True when the activity that resumes is the one that paused, so the app left the foreground
     * and came back rather than moving to a new activity.
     */
    static boolean a(Activity activity) {
        boolean cameBack = pausedActivity == System.identityHashCode(activity);
        pausedActivity = 0;
        return cameBack;
    }
}
