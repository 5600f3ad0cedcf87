package com.crittercism.app;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Crittercism crash-report agent, which posts to a remote service that can't be
 * had here. It logs the app id it is given and lets the app run.
 */
public class Crittercism {

    private static final String TAG = "Crittercism";

    public static void initialize(Context context, String appId) {
        Log.i(TAG, "initialize " + context.getPackageName() + " " + appId);
    }
}
