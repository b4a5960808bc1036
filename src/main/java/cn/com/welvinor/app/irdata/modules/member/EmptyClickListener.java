/*
 * Provides one shared click listener whose onClick does nothing, created once in the static
 * initializer as INSTANCE.
 */
package cn.com.welvinor.app.irdata.modules.member;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    EmptyClickListener() {
    }

    @Override
    public final void onClick(View it) {
        // 点击时不做任何处理
    }

    public static final EmptyClickListener INSTANCE;

    static {
        INSTANCE = new EmptyClickListener();
    }

}
