/*
 * Robolectric tests of SMS login, WeChat sign-in through WXEntryActivity and phone binding,
 * checking the toasts, the screen started next and what UserPreferences holds afterward. setUp
 * starts ApiServer and points the app at it. SMS codes are read back with ApiServer.lastSmsCode.
 * WeChat answers are prepared with WeChatSignIn.grant, then built by weChatAllowed into the intent
 * the SDK delivers to WXEntryActivity. The binding tests set the identity in PREFS directly before
 * submitting, since BindingActivity reads the WeChat name and avatar from there.
 */
package cn.com.welvinor.app.irdata.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.TestSupport;
import cn.com.welvinor.app.irdata.modules.discover.MainActivity;
import cn.com.welvinor.app.irdata.modules.login.BindingActivity;
import cn.com.welvinor.app.irdata.modules.login.LoginActivity;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import cn.com.welvinor.app.irdata.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import stubserver.ApiServer;
import wechatsignin.WeChatSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: SMS login, WeChat login and phone binding, and the session, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The app's singleton session; login flows write to it and the tests read it back or set it
     * up.
     */
    private static final UserPreferences PREFS = UserPreferences.INSTANCE;

    @Before
    public void setUp() {
        // The server is started before TestSupport.server() points the app at it.
        ApiServer.start();
        TestSupport.server();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle() runs what the click posted to the main looper, such as focus changes and the
        // countdown's first tick.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertToast(String expected) {
        // Toasts are polled for, because many of them only appear after a network answer.
        TestSupport.waitUntil(() -> ShadowToast.showedToast(expected));
    }

    private static String startedScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when the activity started nothing, so tests can assert that no screen opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The intent WeChat sends back to the app when the user allowed the sign-in with this code. */
    private static Intent weChatAllowed(String code) {
        // A successful auth response whose code selects the grant registered with WeChatSignIn and
        // whose state is "login".
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The bundle also carries the SDK's token key next to the serialized response.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        // send() delivers the bundle as an intent to WXEntryActivity in this app's package; the
        // application's shadow records it instead of starting it.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void smsCodeRequestChecksThePhoneThenCountsDown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_verification);
        assertToast("手机号码不能为空");
        // A seven-digit number is rejected with "无效手机号码".
        type(login, R.id.et_Mobile, "1380013");
        click(login, R.id.btn_verification);
        assertToast("无效手机号码");

        type(login, R.id.et_Mobile, "13800138001");
        click(login, R.id.btn_verification);
        // the focus moves on to the code field once the phone is complete
        assertTrue(login.findViewById(R.id.et_verification).isFocused());
        assertToast("已发送验证码");
        // The server issued a four-digit code for this phone.
        assertTrue(ApiServer.lastSmsCode("13800138001").matches("\\d{4}"));
        // The countdown starts at 60, drops by one each second and gives back the plain label once
        // it runs out.
        assertEquals("重新发送(60)", text(login, R.id.btn_verification));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送(59)", text(login, R.id.btn_verification));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", text(login, R.id.btn_verification));
    }

    @Test
    public void smsLoginChecksTheInputAndStoresTheSession() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_login);
        assertToast("手机号码不能为空");
        // Ten digits are rejected, with a different message from the one the code request uses.
        type(login, R.id.et_Mobile, "1380013800");
        click(login, R.id.btn_login);
        assertToast("手机号码错误");
        type(login, R.id.et_Mobile, "13800138001");
        click(login, R.id.btn_login);
        assertToast("验证码不能为空");

        click(login, R.id.btn_verification);
        TestSupport.waitUntil(() -> ApiServer.lastSmsCode("13800138001") != null);
        String code = ApiServer.lastSmsCode("13800138001");
        // Picks a code sure to differ from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        type(login, R.id.et_verification, code.equals("0000") ? "1111" : "0000");
        click(login, R.id.btn_login);
        assertToast("验证码错误");
        // A refused code leaves the token empty.
        assertEquals("", PREFS.getToken());

        type(login, R.id.et_verification, code);
        click(login, R.id.btn_login);
        // A successful login finishes the login screen and starts MainActivity.
        TestSupport.waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), startedScreen(login));
        assertToast("登录成功");
        assertEquals("13800138001", PREFS.getPhone());
        assertEquals("10001", PREFS.getUserId());
        assertNotEquals("", PREFS.getToken());
        assertEquals(0, PREFS.getIsVip());
        assertEquals("示例用户", PREFS.getUserName());
        assertEquals("", PREFS.getHeadImage());
        assertTrue(PREFS.isMobileLogin());
        // The time the user id was obtained is set to within a minute of now.
        assertTrue(System.currentTimeMillis() - PREFS.getUserIdGetTime() < 60_000);
    }

    @Test
    public void aLoginRefusedWithoutAMessageIsToldAsAFailedLogin() throws Exception {
        // a server that refuses every call without a message
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers HTTP 200 with a status "0" body and no message.
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"status\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        try {
            // Port 0 gave the server a free port, which is read back here to build the API URL.
            System.setProperty("irdata.api.url", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/appApi/");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.et_Mobile, "13800138001");
            type(login, R.id.et_verification, "1234");
            click(login, R.id.btn_login);
            assertToast("登录失败");
            // The progress dialog is dismissed after the failure and the login screen stays open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(login.isFinishing());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            refusing.stop(0);
        }
    }

    @Test
    public void weChatLoginNeedsTheWeChatApp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_WeChat);
        // The test environment has no WeChat app installed, so the tap only shows this toast and
        // starts nothing.
        assertToast("请先安装微信客户端");
        assertEquals(null, startedScreen(login));
    }

    @Test
    public void weChatAnswerForABoundAccountLogsStraightIn() {
        // Registers the union id, name and avatar that the code "code-bound" resolves to.
        WeChatSignIn.grant("code-bound", "wx-union-10002", "微信用户", "");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAllowed("code-bound")).setup().get();
        TestSupport.waitUntil(entry::isFinishing);
        assertEquals(MainActivity.class.getName(), startedScreen(entry));
        assertToast("登录成功");
        assertEquals("wx-union-10002", PREFS.getUnionid());
        assertEquals("10002", PREFS.getUserId());
        assertNotEquals("", PREFS.getToken());
    }

    @Test
    public void weChatAnswerForAnUnboundAccountOpensTheBindingWhichBindsThePhone() {
        String avatar = ApiServer.baseUrl() + "img/avatar-10002.png";
        WeChatSignIn.grant("code-new", "wx-union-new", "新微信用户", avatar);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAllowed("code-new")).setup().get();
        TestSupport.waitUntil(entry::isFinishing);
        Intent binding = shadowOf(entry).getNextStartedActivity();
        assertEquals(BindingActivity.class.getName(), binding.getComponent().getClassName());
        assertEquals("wx-union-new", PREFS.getUnionid());
        assertEquals("新微信用户", PREFS.getUserName());
        assertEquals(avatar, PREFS.getHeadImage());
        // An unbound identity stores the WeChat profile but no token, and the binding screen
        // opens.
        assertEquals("", PREFS.getToken());

        BindingActivity bind = Robolectric.buildActivity(BindingActivity.class, binding).setup().get();
        Button submit = bind.findViewById(R.id.btn_login);
        type(bind, R.id.et_Mobile, "13800138009");
        type(bind, R.id.et_verification, "123");
        // Submit is clickable only with an 11-digit phone and a 4-digit code: a 3-digit code or a
        // 10-digit phone turns it off.
        assertFalse(submit.isClickable());
        type(bind, R.id.et_verification, "1234");
        assertTrue(submit.isClickable());
        type(bind, R.id.et_Mobile, "1380013800");
        assertFalse(submit.isClickable());
        type(bind, R.id.et_Mobile, "13800138009");

        click(bind, R.id.btn_verification);
        assertToast("已发送验证码");
        assertTrue(text(bind, R.id.btn_verification).startsWith("重新发送("));
        // The code the server actually sent for this phone.
        type(bind, R.id.et_verification, ApiServer.lastSmsCode("13800138009"));
        assertTrue(submit.isClickable());
        click(bind, R.id.btn_login);
        TestSupport.waitUntil(bind::isFinishing);
        assertEquals(MainActivity.class.getName(), startedScreen(bind));
        assertToast("登录成功");
        // The user id is the one the server assigned to the bound phone.
        assertEquals(ApiServer.userIdOf("13800138009"), PREFS.getUserId());
        assertNotEquals("", PREFS.getToken());
        // the server stored the downloaded WeChat avatar as the account's avatar
        assertTrue(PREFS.getHeadImage(), PREFS.getHeadImage().startsWith(ApiServer.baseUrl() + "avatar/"));

        // the identity is bound now: the next WeChat sign-in logs straight in
        WeChatSignIn.grant("code-again", "wx-union-new", "新微信用户", avatar);
        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class, weChatAllowed("code-again")).setup().get();
        TestSupport.waitUntil(again::isFinishing);
        assertEquals(MainActivity.class.getName(), startedScreen(again));
    }

    /** Opens the binding screen, has a code sent to the phone and submits the phone with it. */
    private static BindingActivity submitBinding(String phone) {
        // Built without an intent, so the identity comes from what the caller put in PREFS.
        BindingActivity bind = Robolectric.buildActivity(BindingActivity.class).setup().get();
        type(bind, R.id.et_Mobile, phone);
        click(bind, R.id.btn_verification);
        TestSupport.waitUntil(() -> ApiServer.lastSmsCode(phone) != null);
        type(bind, R.id.et_verification, ApiServer.lastSmsCode(phone));
        click(bind, R.id.btn_login);
        return bind;
    }

    @Test
    public void bindingTellsWhenTheWeChatAvatarCannotBeDownloaded() {
        PREFS.setUnionid("wx-union-lost");
        PREFS.setHeadImage(ApiServer.baseUrl() + "avatar/missing.jpg");
        BindingActivity bind = submitBinding("13800138011");
        // The avatar URL returns 404, which is shown as a toast; the screen stays open and the
        // server records no account for the phone.
        assertToast("服务器异常(404)");
        assertFalse(bind.isFinishing());
        assertEquals(null, ApiServer.userIdOf("13800138011"));
    }

    @Test
    public void bindingWithoutAWeChatAvatarSendsTheDefaultHead() {
        PREFS.setUnionid("wx-union-plain");
        PREFS.setUserName("无头像用户");
        PREFS.setHeadImage("");
        BindingActivity bind = submitBinding("13800138010");
        TestSupport.waitUntil(bind::isFinishing);
        // With no WeChat avatar a default head is sent, and the server's stored copy becomes the
        // account's avatar, while the WeChat name is kept.
        assertTrue(PREFS.getHeadImage().startsWith(ApiServer.baseUrl() + "avatar/"));
        assertEquals("无头像用户", PREFS.getUserName());
    }
}
