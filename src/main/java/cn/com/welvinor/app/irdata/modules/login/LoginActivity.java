/*
 * SMS login screen. The send-code and login buttons hand work to an SmsLoginPresenter, which reads
 * the mobile and code fields back and reports through startCountdown, showError and onLoggedIn. A
 * 60-second CountDownTimer made in onCreate disables the send-code button and shows the seconds
 * left, then re-enables it when done; onDestroy cancels it. The WeChat icon starts a WeChat
 * authorization request instead. Views are looked up through findViewCached and kept in a map.
 */
package cn.com.welvinor.app.irdata.modules.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.discover.MainActivity;
import cn.com.welvinor.app.irdata.modules.login.presenter.SmsLoginPresenter;
import cn.com.welvinor.app.irdata.modules.login.view.LoginResultView;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import cn.com.welvinor.app.irdata.wxapi.WXApiManager;

import com.core.common.helper.ActivityLauncher;

import java.util.HashMap;

/**
 * SMS-code login, with WeChat login as an alternative. Here the countdown starts when the
 * presenter calls startCountdown.
 */
public final class LoginActivity extends BaseActivity implements LoginResultView {
    private LoginVerificationTimer verificationTimer;
    private SmsLoginPresenter presenter;
    private HashMap viewCache;

    /**
     * Gives the anonymous listeners access to the presenter.
     */
    public static final SmsLoginPresenter getPresenter(LoginActivity activity) {
        return activity.presenter;
    }

    /**
     * Forwards to the inherited showToast, for use from the anonymous WeChat listener.
     */
    public static final void showToast(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        // This screen hides the action bar and disables the home button instead of setting a
        // header.
        this.hideActionBar();
        this.presenter = new SmsLoginPresenter(this);
        this.verificationTimer = new LoginVerificationTimer( 60000L, 1000L);
        this.disableHomeButton();
        ((TextView)this.findViewCached(R.id.btn_verification)).setOnClickListener((OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                View inputView = LoginActivity.this.findViewCached(R.id.et_Mobile);
                // Focus moves on to the code field once the mobile field holds the 11 digits of a
                // phone number.
                if(((TextInputEditText)inputView).getText().length() == 11) {
                    inputView = LoginActivity.this.findViewCached(R.id.et_verification);
                    ((TextInputEditText)inputView).requestFocus();
                }

                // Focus is handled before the send request, and the request is sent whatever the
                // mobile field's length.
                SmsLoginPresenter presenter = LoginActivity.getPresenter(LoginActivity.this);
                if(presenter != null) {
                    presenter.sendVerifyCode();
                }

            }
        }));
        ((Button)this.findViewCached(R.id.btn_login)).setOnClickListener((OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // There are no text watchers here, so this class does not gate the login button on
                // field lengths.
                SmsLoginPresenter presenter = LoginActivity.getPresenter(LoginActivity.this);
                if(presenter != null) {
                    presenter.submitLogin();
                }

            }
        }));
        // WeChat login needs the WeChat client to be installed
        ((ImageView)this.findViewCached(R.id.login_WeChat)).setOnClickListener((OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                if(WXApiManager.INSTANCE.isAppInstalled()) {
                    // The preference is written before the auth request goes out, so it is already
                    // set by the time any WeChat result comes back.
                    UserPreferences.INSTANCE.setWeChatShareOrLogin("0");
                    WXApiManager.INSTANCE.sendAuthRequest();
                } else {
                    LoginActivity.showToast(LoginActivity.this, "请先安装微信客户端");
                }

            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from touching the button after the activity is destroyed.
        this.verificationTimer.cancel();
    }

    @Override
    public String getPhoneNumber() {
        return ((TextInputEditText)this.findViewCached(R.id.et_Mobile)).getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return ((TextInputEditText)this.findViewCached(R.id.et_verification)).getText().toString();
    }

    public void setVerifyClickable(boolean enabled) {
        ((TextView)this.findViewCached(R.id.btn_verification)).setClickable(enabled);
    }


    public void setVerifyText(String info) {
        ((TextView)this.findViewCached(R.id.btn_verification)).setText(info);
    }


    @Override
    public void onLoggedIn() {
        // Finishing removes the login screen, so going back from MainActivity does not return to
        // it.
        ActivityLauncher.start(this, MainActivity.class);
        this.finish();
    }


    @Override
    public void showError(String errorMessage) {
        this.showMessage(errorMessage);
    }


    @Override
    public void startCountdown() {
        // The null check covers a presenter call made before onCreate builds the timer.
        LoginVerificationTimer timer = this.verificationTimer;
        if(timer != null) {
            timer.start();
        }

    }

    /**
     * Same lazy cache as the binding screen: ids are autoboxed as map keys, and a null lookup
     * result is retried on the next call.
     */
    public View findViewCached(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    // counts down until the verification code may be requested again
    public final class LoginVerificationTimer extends CountDownTimer {
        public LoginVerificationTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            LoginActivity.this.setVerifyText("重新发送");
            LoginActivity.this.setVerifyClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds left are floored, so 12,700 ms shows as 12. The button is disabled on every
            // tick until onFinish re-enables it and restores the plain label.
            LoginActivity.this.setVerifyClickable(false);
            LoginActivity.this.setVerifyText("重新发送(" + millisUntilFinished / 1000L + ")");
        }
    }
}
