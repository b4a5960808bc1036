/*
 * Sends login requests to three relative endpoints through the inherited executeRequest, each with
 * an anonymous callback that adapts the response for a ModelListener. loginWithSmsCode and
 * bindWechatAccount both post to the same login endpoint. On success they store the phone, token,
 * user id, vip flag, avatar, nickname and fetch time in the shared UserPreferences singleton, then
 * report a fixed success string. sendSmsCode reports only a fixed string, and checkWechatLogin
 * returns the login data without storing anything. Failures pass on the server's message, or null
 * when there is no failure object.
 */
package cn.com.welvinor.app.irdata.modules.login.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.Base.RequestTracker;
import cn.com.welvinor.app.irdata.modules.requestparams.CheckWechatLogin;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestLoginData;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnLoginData;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import cn.com.welvinor.app.irdata.util.HttpClient;

import java.util.Date;

/**
 * Login requests; each callback forwards to the listener, and onComplete always ends the
 * request.
 */
public final class LoginModel extends RequestTracker {
    /**
     * Endpoint paths given to executeRequest; loginUrl serves both SMS login and account binding,
     * and wechatLoginUrl is used only by checkWechatLogin.
     */
    private final String smsCodeUrl;
    private final String loginUrl;
    private final String wechatLoginUrl;


    public LoginModel() {
        this.smsCodeUrl = "login/getSMSCode";
        this.loginUrl = "login/checkSMSCodeAndLogin";
        this.wechatLoginUrl = "login/wechat";
    }


    /**
     * Sends only the phone and code, leaving the four trailing fields as empty strings;
     * bindWechatAccount fills all six fields of the same request type.
     */
    public void loginWithSmsCode(final String phone, final String verifyCode, final ModelListener<String, String> modelListener) {
        RequestLoginData requestLoginData = new RequestLoginData(phone, verifyCode, "", "", "", "");
        this.executeRequest(this.loginUrl, requestLoginData, new HttpClient.ApiCallback<ReturnData<ReturnLoginData>>() {
            @Override
            public void onSuccess(ReturnData<ReturnLoginData> responseFromServer) {
                ReturnLoginData data = null;
                if (responseFromServer != null) {
                    data = responseFromServer.getData();
                }
                // The phone is stored before the token check, so it is kept even when the response
                // carries no token.
                UserPreferences.INSTANCE.setPhone(phone);
                String token = data != null ? data.getToken() : null;
                // A null response, null data or null token all end here with a
                // NullPointerException, so no further session field is written and the listener's
                // onSuccess is not called.
                if (token == null) {
                    throw new NullPointerException();
                }
                UserPreferences.INSTANCE.setToken(token);
                UserPreferences.INSTANCE.setUserId(data != null ? data.getUserId() : null);
                UserPreferences.INSTANCE.setIsVip((data != null ? Integer.valueOf(data.getVip()) : null).intValue());
                UserPreferences.INSTANCE.setHeadImage(data != null ? data.getProfile() : null);
                UserPreferences.INSTANCE.setUserName(data != null ? data.getNickname() : null);

                // Stores, alongside the session fields above, when the user id was obtained, in
                // epoch milliseconds from the device clock.
                UserPreferences.INSTANCE.setUserIdGetTime((new Date()).getTime());
                modelListener.onSuccess("登录成功");
            }

            @Override
            public void onFailure(RequestFailedResponse failedResponseFromServer) {
                // A null failure object gives a null message, and each presenter decides how to
                // show it.
                modelListener.onFailure(failedResponseFromServer != null ? failedResponseFromServer.getFailedMessage() : null);
            }

            @Override
            public void onComplete() {
                modelListener.onComplete();
            }
        });
    }


    /**
     * Sends only the phone; the response body is ignored and the listener always gets the same
     * fixed text, which the presenters display.
     */
    public void sendSmsCode(final String phone, final ModelListener<String, String> modelListener) {
        RequestLoginData requestLoginData = new RequestLoginData(phone, "", "", "", "", "");
        this.executeRequest(this.smsCodeUrl, requestLoginData, new HttpClient.ApiCallback<ReturnData<String>>() {
            @Override
            public void onSuccess(ReturnData<String> responseFromServer) {
                modelListener.onSuccess("已发送验证码");
            }

            @Override
            public void onFailure(RequestFailedResponse failedResponseFromServer) {
                modelListener.onFailure(failedResponseFromServer != null ? failedResponseFromServer.getFailedMessage() : null);
            }

            @Override
            public void onComplete() {
                modelListener.onComplete();
            }
        });
    }


    /**
     * Queries by WeChat id alone and hands the returned data, which may be null, to the listener
     * unchanged; unlike the two login paths it writes nothing to UserPreferences and leaves that
     * to the caller.
     */
    public void checkWechatLogin(String wechatId, final ModelListener<ReturnLoginData, String> modelListener) {
        CheckWechatLogin requestData = new CheckWechatLogin(wechatId);
        this.executeRequest(this.wechatLoginUrl, requestData, new HttpClient.ApiCallback<ReturnData<ReturnLoginData>>() {
            @Override
            public void onSuccess(ReturnData<ReturnLoginData> responseFromServer) {
                ReturnLoginData data = null;
                if (responseFromServer != null) {
                    data = responseFromServer.getData();
                }
                modelListener.onSuccess(data);
            }

            @Override
            public void onFailure(RequestFailedResponse failedResponseFromServer) {
                modelListener.onFailure(failedResponseFromServer != null ? failedResponseFromServer.getFailedMessage() : null);
            }

            @Override
            public void onComplete() {
                modelListener.onComplete();
            }
        });
    }


    /**
     * Posts to the login endpoint with all six fields, so nickname, profile image data and WeChat
     * id travel with the phone and code; on success the session is stored the same way as in
     * loginWithSmsCode.
     */
    public void bindWechatAccount(final String phone, final String verifyCode,
                                  String nickname, String profile,
                                  String wechatId, final ModelListener<String, String> modelListener) {
        // Sent as the sixth request field next to the profile data; BindPhonePresenter passes a
        // JPEG-compressed image encoded as Base64.
        final String extensionName = ".jpg";
        RequestLoginData requestLoginData = new RequestLoginData(phone, verifyCode, nickname, profile, wechatId, extensionName);
        this.executeRequest(this.loginUrl, requestLoginData, new HttpClient.ApiCallback<ReturnData<ReturnLoginData>>() {
            @Override
            public void onSuccess(ReturnData<ReturnLoginData> responseFromServer) {
                ReturnLoginData data = null;
                if (responseFromServer != null) {
                    data = responseFromServer.getData();
                }
                // As in loginWithSmsCode, the phone is stored first, and a missing token throws
                // before any other field is written.
                UserPreferences.INSTANCE.setPhone(phone);
                String token = data != null ? data.getToken() : null;
                if (token == null) {
                    throw new NullPointerException();
                }
                UserPreferences.INSTANCE.setToken(token);
                UserPreferences.INSTANCE.setUserId(data != null ? data.getUserId() : null);
                UserPreferences.INSTANCE.setIsVip((data != null ? Integer.valueOf(data.getVip()) : null).intValue());
                UserPreferences.INSTANCE.setHeadImage(data != null ? data.getProfile() : null);
                UserPreferences.INSTANCE.setUserName(data != null ? data.getNickname() : null);

                UserPreferences.INSTANCE.setUserIdGetTime((new Date()).getTime());
                modelListener.onSuccess("登录成功");
            }

            @Override
            public void onFailure(RequestFailedResponse failedResponseFromServer) {
                modelListener.onFailure(failedResponseFromServer != null ? failedResponseFromServer.getFailedMessage() : null);
            }

            @Override
            public void onComplete() {
                modelListener.onComplete();
            }
        });
    }
}
