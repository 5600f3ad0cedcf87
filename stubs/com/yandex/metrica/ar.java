package com.yandex.metrica;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Stand-in for the Metrica SDK's process helper.
 */
class ar {

    /**
     * Whether this is the Metrica service's own process.
     */
    static boolean a(Context context) {
        return processName(context).endsWith(":Metrica");
    }

    /**
     * Whether this is the app's main process.
     */
    static boolean b(Context context) {
        return processName(context).equals(context.getPackageName());
    }

    private static String processName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return "";
    }
}
