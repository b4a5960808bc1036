package cn.com.welvinor.app.irdata.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.modules.discover.MainActivity;
import cn.com.welvinor.app.irdata.modules.login.BindingActivity;
import cn.com.welvinor.app.irdata.modules.login.presenter.BindPhonePresenter;
import cn.com.welvinor.app.irdata.modules.login.view.LoginInputView;
import cn.com.welvinor.app.irdata.session.UserPreferences;

import com.core.common.helper.ActivityLauncher;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import wechatsignin.WeChatSignIn;

/**
 * WeChat answers the app here. An allowed sign-in (asked by the login screen, flag "0") is turned
 * into the WeChat identity, which is stored; then the server says whether that account is bound to
 * a phone: bound logs straight in, unbound opens the phone binding. Any other answer (a share, a
 * cancel, a denial) only closes this screen.
 */
public final class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, LoginInputView {
    private BindPhonePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        presenter = new BindPhonePresenter(this);
        if (!WXApiManager.INSTANCE.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the latest answer rather than the one that first
        // opened this screen.
        setIntent(intent);
        if (!WXApiManager.INSTANCE.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the screen only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The flag is read from UserPreferences, so the login screen must set it to "0" before
        // asking WeChat to sign in.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK
                || !"0".equals(UserPreferences.INSTANCE.getWeChatShareOrLogin())) {
            finish();
            return;
        }
        WeChatSignIn.Identity identity;
        try {
            // The one-time code from WeChat is exchanged for the identity; an IOException ends the
            // sign-in with a message.
            identity = WeChatSignIn.identityOf(((SendAuth.Resp) resp).code);
        } catch (IOException e) {
            showMessage("微信登录失败");
            finish();
            return;
        }
        // Stored before the check, so the identity is in UserPreferences whichever way
        // checkWechatLogin answers.
        UserPreferences.INSTANCE.setUnionid(identity.unionid);
        UserPreferences.INSTANCE.setUserName(identity.nickname);
        UserPreferences.INSTANCE.setHeadImage(identity.headImageUrl);
        presenter.checkWechatLogin();
    }

    /** Not bound yet: the user binds a phone. */
    @Override
    public void openBinding() {
        // finish() follows, so Back from the next screen does not return here.
        ActivityLauncher.start(this, BindingActivity.class);
        finish();
    }

    /** Bound: logged in. */
    @Override
    public void onLoggedIn() {
        ActivityLauncher.start(this, MainActivity.class);
        finish();
    }

    // no phone, code or avatar is typed or shown here
    @Override
    public String getPhoneNumber() {
        return "";
    }

    @Override
    public String getVerifyCode() {
        return "";
    }

    @Override
    public void startCountdown() {
    }

    @Override
    public Bitmap getDefaultAvatar() {
        return null;
    }
}
