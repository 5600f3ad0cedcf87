package com.yandex.metrica;

import android.os.Bundle;

/**
 * Stand-in for the Metrica SDK's settings holder. It keeps what Counter's setters hand it in one
 * Bundle, which m() copies for every event and for the crash intent.
 */
public class CounterConfiguration {

    private final Bundle settings = new Bundle();

    void a(String apiKey) {
        settings.putString("api_key", apiKey);
    }

    void b(String reportUrl) {
        settings.putString("report_url", reportUrl);
    }

    void c(String appVersion) {
        settings.putString("app_version", appVersion);
    }

    void a(int dispatchPeriodSeconds) {
        settings.putInt("dispatch_period", dispatchPeriodSeconds);
    }

    void b(int maxReportsCount) {
        settings.putInt("max_reports_count", maxReportsCount);
    }

    void c(int sessionTimeout) {
        settings.putInt("session_timeout", sessionTimeout);
    }

    void a(double latitude, double longitude) {
        settings.putDouble("latitude", latitude);
        settings.putDouble("longitude", longitude);
    }

    void a(boolean reportCrashesEnabled) {
        settings.putBoolean("crash_reports_enabled", reportCrashesEnabled);
    }

    void b(boolean reportsEnabled) {
        settings.putBoolean("reports_enabled", reportsEnabled);
    }

    void c(boolean trackLocationEnabled) {
        settings.putBoolean("track_location", trackLocationEnabled);
    }

    /**
     * Set when a crash happens in the Metrica process, so it is sent by intent.
     */
    void d(boolean crashInMetricaProcess) {
        settings.putBoolean("crash_in_metrica_process", crashInMetricaProcess);
    }

    boolean e() {
        return settings.getBoolean("crash_reports_enabled", true);
    }

    boolean f() {
        return settings.getBoolean("reports_enabled", true);
    }

    boolean l() {
        return settings.getBoolean("crash_in_metrica_process", false);
    }

    Bundle m() {
        return new Bundle(settings);
    }
}
