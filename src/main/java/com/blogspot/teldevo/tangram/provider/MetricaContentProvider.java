/*
 * Subclasses the Metrica library's content provider unchanged, under the app's own package.
 */
package com.blogspot.teldevo.tangram.provider;

public class MetricaContentProvider extends com.yandex.metrica.MetricaContentProvider {
}
