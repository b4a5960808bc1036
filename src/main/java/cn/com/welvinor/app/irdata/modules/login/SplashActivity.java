package cn.com.welvinor.app.irdata.modules.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.discover.MainActivity;
import cn.com.welvinor.app.irdata.session.UserPreferences;

import com.core.common.helper.ActivityLauncher;

/**
 * Launch screen. It waits 1 s and then routes to the guide or the main screen.
 */
public final class SplashActivity extends BaseActivity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hideActionBar();
        this.setContentView(R.layout.activity_splash);
        this.routeAfterDelay();
    }

    // after a short delay, open the user guide on first launch, otherwise the main screen
    private final void routeAfterDelay() {
        this.handler.postDelayed((Runnable)(new Runnable() {
            @Override
            public final void run() {
                // The first-launch flag is cleared before navigating, so the guide is shown only
                // once, even if the user leaves it early.
                if(UserPreferences.INSTANCE. isFirstOpenApp()) {
                    UserPreferences.INSTANCE. setFirstOpenApp(false);
                    ActivityLauncher.start(SplashActivity.getActivity(SplashActivity.this), UserGuildActivity.class);
                    SplashActivity.this.finish();
                } else {
                    ActivityLauncher.start(SplashActivity.getActivity(SplashActivity.this), MainActivity.class);
                    SplashActivity.this.finish();
                }

            }
        }), 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a splash that is gone (rotated or closed) routes no more
        this.handler.removeCallbacksAndMessages(null);
    }

    // the back key is ignored while the splash screen is shown
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops it from closing the splash before it routes.
        return keyCode == KeyEvent.KEYCODE_BACK? true: super.onKeyDown(keyCode, event);
    }

    public static final BaseActivity getActivity(SplashActivity splashActivity) {
        return splashActivity.activity;
    }
}
