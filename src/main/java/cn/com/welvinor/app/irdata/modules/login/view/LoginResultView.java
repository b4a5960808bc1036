package cn.com.welvinor.app.irdata.modules.login.view;

import cn.com.welvinor.app.irdata.Base.LoadingView;

/**
 * The SMS login screen as its presenter sees it.
 */
public interface LoginResultView extends LoadingView {

    /** The phone number typed in. */
    String getPhoneNumber();

    /** The SMS code typed in. */
    String getVerifyCode();

    /** Logged in: leave the login screen for the main screen. */
    void onLoggedIn();

    /**
     * Shows message, a failure text from the presenter, to the user on this login screen.
     */
    void showError(String message);

    /** The code was sent: start the resend countdown. */
    void startCountdown();
}
