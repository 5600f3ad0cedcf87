package com.yandex.metrica;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stand-in for the Metrica SDK's error formatter.
 */
class ax {

    /**
     * The message, if any, on its own line, then the throwable's stack trace.
     */
    static String a(String message, Throwable throwable) {
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        if (message != null) {
            writer.println(message);
        }
        throwable.printStackTrace(writer);
        writer.flush();
        return text.toString();
    }
}
