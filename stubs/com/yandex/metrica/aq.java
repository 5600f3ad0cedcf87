package com.yandex.metrica;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Metrica SDK's preferences helper.
 */
class aq {

    /**
     * The preferences that Counter keeps under the given suffix.
     */
    static SharedPreferences a(Context context, String suffix) {
        return context.getSharedPreferences(context.getPackageName() + suffix, Context.MODE_PRIVATE);
    }
}
