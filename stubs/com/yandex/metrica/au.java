package com.yandex.metrica;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Metrica SDK's intent helper.
 */
class au {

    /**
     * An explicit intent to the Metrica service in this package.
     */
    static Intent a(Context context) {
        return new Intent(context, MetricaService.class);
    }
}
