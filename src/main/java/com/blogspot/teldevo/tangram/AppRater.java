/*
 * Decides whether to prompt for a rating by reading one boolean from the app's private
 * preferences, then builds a three-button dialog whose listeners act on the same Activity and
 * preferences. Yes opens the store page for this package, Later only closes the dialog so the next
 * call asks again, and No stores the flag that makes every later call return at once.
 */
package com.blogspot.teldevo.tangram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the app in the store, until the player answers No.
 */
public class AppRater {

    private static final String PREFS_NAME = "apprater";
    private static final String PREF_DONT_SHOW_AGAIN = "dont_show_again";

    public static void showRateApp(final Activity aActivity) {
        // Mode 0 is MODE_PRIVATE.
        final SharedPreferences prefs = aActivity.getSharedPreferences(PREFS_NAME, 0);
        if (prefs.getBoolean(PREF_DONT_SHOW_AGAIN, false)) {
            return;
        }
        new AlertDialog.Builder(aActivity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.rate_app)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface aDialog, int aWhich) {
                        aActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + aActivity.getPackageName())));
                    }
                })
                .setNeutralButton(R.string.later, null)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface aDialog, int aWhich) {
                        // commit writes synchronously, so the flag is saved before the dialog goes
                        // away.
                        prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).commit();
                    }
                })
                .show();
    }
}
