/*
 * Runs a phone-binding screen: it checks the phone and code read from the view, encodes an avatar
 * as Base64 JPEG, and asks LoginModel to bind the account with the name and union id already held
 * in UserPreferences. When the stored head image starts with "http", the avatar is downloaded
 * through ImageLoader; otherwise the view's default bitmap is used. It also sends SMS codes and
 * checks whether the stored union id already has an account, which either opens the view's binding
 * step or stores the session directly. Results reach the user only through the view's showMessage
 * and onLoggedIn.
 */
package cn.com.welvinor.app.irdata.modules.login.presenter;

import android.graphics.Bitmap;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.login.model.LoginModel;
import cn.com.welvinor.app.irdata.modules.login.view.LoginInputView;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnLoginData;
import cn.com.welvinor.app.irdata.session.UserPreferences;

import com.common.base.util.ImageLoader;
import com.common.android.util.LogUtils;
import com.c.a.h.StringUtils;

import kotlin.text.StringsKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

public final class BindPhonePresenter {
    private final LoginModel loginModel;
    private final LoginInputView bindingActivityView;
    /**
     * Created once per presenter and used only by submitBind for the avatar download.
     */
    private ImageLoader imageLoader;


    public BindPhonePresenter(LoginInputView bindingActivityView) {
        this.bindingActivityView = bindingActivityView;
        this.loginModel = new LoginModel();
        this.imageLoader = new ImageLoader();
    }

    /**
     * Lets the checkWechatLogin callbacks reach the same view instance.
     */
    public final LoginInputView getView() {
        return this.bindingActivityView;
    }

    /**
     * 登录
     */
    public final void submitBind() {
        // The checks run in order and stop at the first failure, each with its own message: empty
        // phone, phone not exactly 11 characters, empty code. For example "1380013800" has 10
        // characters, fails the second check, and no request is sent.
        final String phone = this.bindingActivityView.getPhoneNumber();
        final String verifyCode = this.bindingActivityView.getVerifyCode();

        if (StringUtils.isEmpty(phone)) {
            this.bindingActivityView.showMessage("手机号码不能为空");
        } else if (phone.length() != 11) {
            this.bindingActivityView.showMessage("手机号码错误");
        } else if (StringUtils.isEmpty(verifyCode)) {
            this.bindingActivityView.showMessage("验证码不能为空");
        } else {
            //获取服务器上第三方登陆成功后的用户头像
            if (StringsKt.startsWith(UserPreferences.INSTANCE.getHeadImage(), "http", false)) {
                // The prefix test is case-sensitive (ignoreCase is false), and in this branch the
                // bind request is sent only from the callback, after the download has finished.
                this.imageLoader.loadBitmap(UserPreferences.INSTANCE.getHeadImage(), new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap, boolean isImmediate) {
                        // Compression runs at quality 100; if the bitmap is null it is skipped,
                        // the stream stays empty, and the bind still goes out with the encoding of
                        // an empty byte array.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        if (bitmap != null)
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        String imageBase64 = com.c.a.h.Base64Utils.encode(stream.toByteArray());

                        try {
                            stream.close();
                            stream.reset();
                        } catch (IOException e) {
                            LogUtils.error(e);
                        }

                        // Name and union id are read from UserPreferences at this moment, so they
                        // must already be stored; this bind shows no loading indicator and its
                        // onComplete does nothing.
                        loginModel.bindWechatAccount(phone, verifyCode,
                                UserPreferences.INSTANCE.getUserName(), imageBase64, UserPreferences.INSTANCE.getUnionid(),
                                new ModelListener<String, String>() {
                                    @Override
                                    public void onSuccess(String response) {
                                        bindingActivityView.showMessage(response);
                                        bindingActivityView.onLoggedIn();
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {
                                        bindingActivityView.showMessage(errorMessage);
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });

                    }

                    // A failed download sends no bind request; the user is told why.
                    @Override
                    public void onError(Throwable e) {
                        bindingActivityView.showMessage(e.getMessage());
                    }
                });

            } else {
                // Otherwise the avatar comes from the view; compress is called without a null
                // check, so getDefaultAvatar must return a bitmap.
                Bitmap bitmap = this.bindingActivityView.getDefaultAvatar();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                // The encoding and bind match the download branch, but here they run right away on
                // the calling thread.
                String imageBase64 = com.c.a.h.Base64Utils.encode(stream.toByteArray());

                try {
                    stream.close();
                    stream.reset();
                } catch (IOException e) {
                    LogUtils.error(e);
                }

                //登录数据
                this.loginModel.bindWechatAccount(phone, verifyCode,
                        UserPreferences.INSTANCE.getUserName(), imageBase64, UserPreferences.INSTANCE.getUnionid(),
                        new ModelListener<String, String>() {
                            @Override
                            public void onSuccess(String response) {
                                bindingActivityView.showMessage(response);
                                bindingActivityView.onLoggedIn();
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                bindingActivityView.showMessage(errorMessage);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }
    }


    /**
     * 发送验证码
     */
    public final void sendVerifyCode() {
        // Uses the same phone checks as submitBind but shows a different message for a wrong
        // length; the loading indicator is shown only once a request is actually sent, and
        // onComplete hides it.
        final String phone = this.bindingActivityView.getPhoneNumber();
        if (StringUtils.isEmpty(phone)) {
            this.bindingActivityView.showMessage("手机号码不能为空");
        } else if (phone.length() != 11) {
            this.bindingActivityView.showMessage("无效手机号码");
        } else {
            this.bindingActivityView.showLoading();
            this.loginModel.sendSmsCode(phone, new ModelListener<String, String>() {
                @Override
                public void onSuccess(String response) {
                    bindingActivityView.startCountdown();
                    bindingActivityView.showMessage(response);
                }

                @Override
                public void onFailure(String errorMessage) {
                    bindingActivityView.showMessage(errorMessage);
                }

                @Override
                public void onComplete() {
                    bindingActivityView.hideLoading();
                }
            });
        }
    }

    /**
     * 检查微信登陆
     */
    public final void checkWechatLogin() {
        // normalUser 0 means the account is not yet bound, so the view's openBinding step runs; 1 means
        // already bound, so the session is stored directly; any other value does nothing.
        loginModel.checkWechatLogin(UserPreferences.INSTANCE.getUnionid(), new ModelListener<ReturnLoginData, String>() {
            @Override
            public void onSuccess(final ReturnLoginData responseData) {
                // A null response is ignored without any message to the user.
                if (null != responseData) {
                    if (responseData.getNormalUser() == 0) {
                        getView().openBinding();
                    } else if (responseData.getNormalUser() == 1){
                        // The session stored here matches LoginModel's login success path except
                        // that no phone is stored, and a missing token throws before anything is
                        // written.
                        String token = responseData != null ? responseData.getToken() : null;
                        if (token == null) {
                            throw new NullPointerException();
                        }
                        UserPreferences.INSTANCE.setToken(token);
                        UserPreferences.INSTANCE.setUserId(responseData != null ? responseData.getUserId() : null);
                        UserPreferences.INSTANCE.setIsVip((responseData != null ? Integer.valueOf(responseData.getVip()) : null).intValue());
                        UserPreferences.INSTANCE.setHeadImage(responseData != null ? responseData.getProfile() : null);
                        UserPreferences.INSTANCE.setUserName(responseData != null ? responseData.getNickname() : null);
                        UserPreferences.INSTANCE.setUserIdGetTime((new Date()).getTime());
                        // onLoggedIn runs before the success message, the reverse of the order in
                        // submitBind's callbacks.
                        getView().onLoggedIn();
                        getView().showMessage("登录成功");
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(String errorMessage) {
                // The failure message, which may be null, goes straight to showMessage.
                getView().showMessage(errorMessage);
            }
        });
    }
}
