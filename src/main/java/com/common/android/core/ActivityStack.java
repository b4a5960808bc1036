package com.common.android.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open, in the order they were created.
 */
public final class ActivityStack {

    /**
     * Guarded by this object's lock. If an activity was added twice, remove drops only its first
     * entry.
     */
    private final List<Activity> activities = new ArrayList<>();

    public synchronized void add(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }
}
