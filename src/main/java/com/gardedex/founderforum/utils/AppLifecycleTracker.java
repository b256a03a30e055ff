/*
 * Keeps one shared count of started activities: onActivityStarted raises it and onActivityStopped
 * lowers it, so isInBackground is true exactly when the count is zero. It counts only once this
 * instance is registered as the application's lifecycle callbacks; the other callbacks take no
 * part in the count.
 */
package com.gardedex.founderforum.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities; the app is in the background when none is started.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * A single instance, so every caller of getInstance reads the count that the registered
     * callbacks keep.
     */
    private static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();
    private int startedCount;

    public static AppLifecycleTracker getInstance() {
        return INSTANCE;
    }

    public boolean isInBackground() {
        // When one activity opens another, the new one starts before the old one stops, so the
        // count goes, for example, 1 → 2 → 1 and does not touch zero during the switch.
        return startedCount == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at zero keeps an unmatched stop, such as one for an activity started before
        // registration, from driving the count negative.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
