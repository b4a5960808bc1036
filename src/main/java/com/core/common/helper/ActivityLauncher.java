package com.core.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen by its class; from a non-activity context the new task flag is added.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        // A non-activity context has no task to start into; without this flag startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
