package cn.com.welvinor.app.irdata.modules.login.view;

import android.graphics.Bitmap;

import cn.com.welvinor.app.irdata.Base.LoadingView;

/**
 * The phone binding screen (after a WeChat sign-in) as its presenter sees it.
 */
public interface LoginInputView extends LoadingView {

    /** The phone number typed in. */
    String getPhoneNumber();

    /** The SMS code typed in. */
    String getVerifyCode();

    /** The WeChat account is not bound yet: the user binds a phone here. */
    void openBinding();

    /** Logged in: leave for the main screen. */
    void onLoggedIn();

    /** The code was sent: start the resend countdown. */
    void startCountdown();

    /** The avatar sent when the WeChat one is not a downloadable image. */
    Bitmap getDefaultAvatar();
}
