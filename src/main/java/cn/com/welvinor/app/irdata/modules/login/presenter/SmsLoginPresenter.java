/*
 * Runs the SMS login screen: it checks the phone and code read from a LoginResultView, calls
 * LoginModel, and reports results back through the view. Each request that is actually sent is
 * bracketed by showLoading and hideLoading. After a successful login it marks the session as a
 * mobile login and stores the phone in UserPreferences, adding to what LoginModel has already
 * saved.
 */
package cn.com.welvinor.app.irdata.modules.login.presenter;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.login.model.LoginModel;
import cn.com.welvinor.app.irdata.modules.login.view.LoginResultView;
import cn.com.welvinor.app.irdata.session.UserPreferences;

import com.c.a.h.StringUtils;

public final class SmsLoginPresenter {

    private final LoginModel loginModel;
    private final LoginResultView loginActivityView;


    public SmsLoginPresenter(LoginResultView loginActivityView) {
        this.loginActivityView = loginActivityView;
        loginModel = new LoginModel();

    }

    /**
     * 登录
     */
    public final void submitLogin() {
        // Checks run in order: empty phone, length other than 11, empty code. Only the first
        // failing check shows a message, and then no request is sent and no loading indicator
        // appears.
        final String phone = this.loginActivityView.getPhoneNumber();
        final String verifyCode = this.loginActivityView.getVerifyCode();

        if (StringUtils.isEmpty(phone)) {
            this.loginActivityView.showMessage("手机号码不能为空");
        } else if (phone.length() != 11) {
            this.loginActivityView.showMessage("手机号码错误");
        } else if (StringUtils.isEmpty(verifyCode)) {
            this.loginActivityView.showMessage("验证码不能为空");
        } else {
            this.loginActivityView.showLoading();

            loginModel.loginWithSmsCode(phone, verifyCode,
                    new ModelListener<String, String>() {
                        @Override
                        public void onSuccess(String response) {
                            //登陆成功后操作
                            loginActivityView.onLoggedIn();

                            // The success text is fixed here; the response string from the model
                            // is not used.
                            loginActivityView.showMessage("登录成功");

                            //手机号验证码登录标识
                            UserPreferences.INSTANCE.setMobileLogin(true);

                            // LoginModel has already stored this phone before calling back, so
                            // this writes the same value again.
                            UserPreferences.INSTANCE.setPhone(phone);
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            // showError needs a non-null message; a failure without a message
                            // is shown as a failed login.
                            if (errorMessage == null) {
                                errorMessage = "登录失败";
                            }
                            loginActivityView.showError(errorMessage);
                        }

                        @Override
                        public void onComplete() {
                            // Hiding the indicator is left to onComplete rather than to the
                            // success and failure paths.
                            loginActivityView.hideLoading();
                        }
                    });
        }
    }


    /**
     * 发送验证码
     */
    public final void sendVerifyCode() {
        // Uses the same phone checks as submitLogin but shows a different message for a wrong
        // length; the code field is not read here.
        final String phone = this.loginActivityView.getPhoneNumber();

        if (StringUtils.isEmpty(phone)) {
            this.loginActivityView.showMessage("手机号码不能为空");
        } else if (phone.length() != 11) {
            this.loginActivityView.showMessage("无效手机号码");
        } else {
            this.loginActivityView.showLoading();
            this.loginModel.sendSmsCode(phone, new ModelListener<String, String>() {
                @Override
                public void onSuccess(String response) {
                    // On this view startCountdown is called once the code is sent, before the
                    // message is shown.
                    loginActivityView.startCountdown();
                    loginActivityView.showMessage(response);


                }

                @Override
                public void onFailure(String errorMessage) {
                    // A null message from the model is passed on unchanged here, unlike in
                    // submitLogin's failure path.
                    loginActivityView.showMessage(errorMessage);
                }

                @Override
                public void onComplete() {
                    loginActivityView.hideLoading();
                }
            });
        }
    }

}
