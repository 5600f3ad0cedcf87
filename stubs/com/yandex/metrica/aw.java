package com.yandex.metrica;

import android.text.TextUtils;

/**
 * Stand-in for the Metrica SDK's string helper.
 */
class aw {

    static boolean a(String s) {
        return TextUtils.isEmpty(s);
    }
}
