/*
 * Static helper that returns the view with the given id inside a view, or null when none matches.
 */
package cn.com.welvinor.app.irdata;

import android.view.View;

public final class ViewFinder {
    public static final View findView(View view, int id) {
        return view.findViewById(id);
    }
}
