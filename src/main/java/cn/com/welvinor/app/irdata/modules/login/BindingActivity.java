/*
 * Screen for binding a phone number. The user enters a mobile number and an SMS code, and button
 * clicks go to a BindPhonePresenter, which reads the fields back through getPhoneNumber and
 * getVerifyCode and drives the screen through startCountdown and onLoggedIn. Two text watchers
 * keep the submit button enabled only while both fields have the required lengths. A 60-second
 * CountDownTimer created in onCreate relabels and disables the send-code button once it is
 * started, and onDestroy cancels it. Views are looked up through findViewCached and kept in a map.
 */
package cn.com.welvinor.app.irdata.modules.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.discover.MainActivity;
import cn.com.welvinor.app.irdata.modules.login.presenter.BindPhonePresenter;
import cn.com.welvinor.app.irdata.modules.login.view.LoginInputView;

import com.core.common.helper.ActivityLauncher;

import java.util.HashMap;

public final class BindingActivity extends BaseActivity implements LoginInputView {
    private BindingVerificationTimer verificationTimer;
    private BindPhonePresenter presenter;
    /**
     * Maps view ids to views; built lazily on the first findViewCached call.
     */
    private HashMap viewCache;

    /**
     * Static accessor the anonymous click listeners use to reach the presenter.
     */
    public static final BindPhonePresenter getPresenter(BindingActivity bindingActivity) {
        return bindingActivity.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        setHeaderText("绑定手机");
        // Sets up a 60 s countdown with 1 s ticks. It is started only by startCountdown, not by
        // the click that sends the code.
        this.verificationTimer = new BindingActivity.BindingVerificationTimer( 60000L, 1000L);
        // a white (blank) up indicator
        setHomeIcon(new ColorDrawable(Color.parseColor("#FFFFFF")));
        // The presenter gets this activity as its LoginInputView, through which it reads the
        // inputs and calls back.
        this.presenter = new BindPhonePresenter(this);
        ((TextView)this.findViewCached(R.id.btn_verification)).setOnClickListener((OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // After the presenter is asked to send a code, focus moves to the code field on
                // every click, whatever the mobile field holds; the login screen does this only
                // for an 11-character number.
                BindPhonePresenter presenter = BindingActivity.getPresenter(BindingActivity.this);
                if(presenter != null) {
                    presenter.sendVerifyCode();
                }

                ((TextInputEditText)BindingActivity.this.findViewCached(R.id.et_verification)).requestFocus();
            }
        }));
        ((Button)this.findViewCached(R.id.btn_login)).setOnClickListener((OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                BindPhonePresenter presenter = BindingActivity.getPresenter(BindingActivity.this);
                if(presenter != null) {
                    presenter.submitBind();
                }

            }
        }));
        // the submit button is enabled only for an 11-digit mobile number and a 4-digit code
        ((TextInputEditText)this.findViewCached(R.id.et_Mobile)).addTextChangedListener((TextWatcher)(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only lengths are compared, counted in characters. With the mobile field at 11
                // and the code field at exactly 4 the button becomes selectable; dropping the
                // mobile field to 10 turns it back. Both fields need a watcher because either one
                // can be completed last.
                View verificationView = BindingActivity.this.findViewCached(R.id.et_verification);
                CharSequence verificationText = ((TextInputEditText)verificationView).getText();
                int len = verificationText.length();
                // s is the mobile text after the change, while the code field is read directly.
                // Background, text colour and clickability change together, so the button's look
                // matches whether it responds.
                if(s != null && s.length() == 11 && len == 4) {
                    ((Button) BindingActivity.this.findViewCached( R.id.btn_login)).setBackgroundResource( R.drawable.bg_btn_select);
                    ((Button)BindingActivity.this.findViewCached(R.id.btn_login)).setTextColor( BindingActivity.this.getResources().getColor(R.color.text_color_white));
                    ((Button)BindingActivity.this.findViewCached( R.id.btn_login)).setClickable(true);
                } else {
                    ((Button)BindingActivity.this.findViewCached(R.id.btn_login)).setBackgroundResource( R.drawable.bg_btn_unselect);
                    ((Button)BindingActivity.this.findViewCached(R.id.btn_login)).setTextColor( BindingActivity.this.getResources().getColor(R.color.text_color_gray));
                    ((Button)BindingActivity.this.findViewCached(R.id.btn_login)).setClickable(false);
                }

            }
        }));
        ((TextInputEditText)this.findViewCached(R.id.et_verification)).addTextChangedListener((TextWatcher)(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the mobile watcher: here s is the code text and the mobile field is
                // read, so the same 11-and-4 rule holds whichever field changed.
                View mobileView = BindingActivity.this.findViewCached(R.id.et_Mobile);
                CharSequence mobileText = ((TextInputEditText)mobileView).getText();
                int len = mobileText.length();
                if(s != null && s.length() == 4 && len == 11) {
                    ((Button) BindingActivity.this.findViewCached( R.id.btn_login)).setBackgroundResource( R.drawable.bg_btn_select);
                    ((Button)BindingActivity.this.findViewCached(R.id.btn_login)).setTextColor( BindingActivity.this.getResources().getColor(R.color.text_color_white));
                    ((Button)BindingActivity.this.findViewCached( R.id.btn_login)).setClickable(true);
                } else {
                    ((Button)BindingActivity.this.findViewCached(R.id.btn_login)).setBackgroundResource( R.drawable.bg_btn_unselect);
                    ((Button)BindingActivity.this.findViewCached(R.id.btn_login)).setTextColor( BindingActivity.this.getResources().getColor(R.color.text_color_gray));
                    ((Button)BindingActivity.this.findViewCached(R.id.btn_login)).setClickable(false);
                }

            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the send-code button after the activity is
        // gone.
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
    public void openBinding() {

    }

    /**
     * Finishing after starting MainActivity takes this screen off the back stack.
     */
    @Override
    public void onLoggedIn() {
        ActivityLauncher.start(this, MainActivity.class);
        this.finish();
    }


    @Override
    public void startCountdown() {
        // The null check covers a call that arrives before onCreate has built the timer.
        BindingVerificationTimer timer = this.verificationTimer;
        if(timer != null) {
            timer.start();
        }

    }


    @Override
    public Bitmap getDefaultAvatar() {
        // Decodes a new Bitmap from the default head drawable on each call.
        return BitmapFactory.decodeResource(this.getResources(), R.drawable.default_head);
    }


    /**
     * A found view is returned from the map on later calls without searching the layout again. A
     * null from findViewById is stored too, but get then returns null again, so the lookup is
     * simply repeated on the next call.
     */
    public View findViewCached(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    // counts down until the verification code may be requested again
    public final class BindingVerificationTimer extends CountDownTimer {
        public BindingVerificationTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the 60 s run out, the label drops its seconds count and the button accepts
            // clicks again.
            BindingActivity.this.setVerifyText("重新发送");
            BindingActivity.this.setVerifyClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 59,400 ms shows as 59. Clickability
            // is cleared on every tick, which keeps the button disabled from the first tick until
            // onFinish re-enables it.
            BindingActivity.this.setVerifyClickable(false);
            BindingActivity.this.setVerifyText("重新发送(" + millisUntilFinished / 1000L + ")");
        }
    }
}
