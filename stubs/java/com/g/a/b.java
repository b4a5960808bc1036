// Stand-in for the analytics SDK's page-session calls that BaseActivity makes as com.g.a.b.b(Context) in onResume
// and com.g.a.b.a(Context) in onPause. The SDK is not served by any registry here and nothing is reported, so both
// are no-ops.
package com.g.a;

import android.content.Context;

public final class b {

    private b() {
    }

    /** A page becomes visible (onResume). */
    public static void b(Context context) {
    }

    /** A page is left (onPause). */
    public static void a(Context context) {
    }
}
