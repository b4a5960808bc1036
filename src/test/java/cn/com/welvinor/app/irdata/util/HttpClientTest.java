/*
 * Tests that HttpClient.request reports each outcome to an ApiCallback: a success, an invalid
 * session, a refusal carrying the server's message, and no network. Before each test, setUp starts
 * ApiServer and calls TestSupport.server(). Each test records every callback call as a string in
 * events. It then compares the whole list, which checks both which callbacks ran and their order,
 * with onComplete always expected last.
 */
package cn.com.welvinor.app.irdata.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.com.welvinor.app.irdata.modules.requestparams.RequestComment;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestLoginData;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.session.UserPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.welvinor.app.irdata.TestSupport;
import stubserver.ApiServer;

/** A single API call through HttpClient against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * Holds callback calls in the order they arrive. JUnit makes a new instance for each test, so
     * the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        ApiServer.start();
        TestSupport.server();
    }

    /**
     * Each callback appends a tagged line, so a success yields "success <msg>" followed by
     * "complete".
     */
    private HttpClient.ApiCallback<ReturnData<String>> recorder() {
        return new HttpClient.ApiCallback<ReturnData<String>>() {
            @Override
            public void onSuccess(ReturnData<String> data) {
                events.add("success " + data.getMsg());
            }

            @Override
            public void onFailure(RequestFailedResponse response) {
                events.add("failure " + response.getFailedMessage());
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }
        };
    }

    /**
     * Blocks until onComplete has been recorded. Since onComplete is expected last, the assertions
     * that follow see the full list.
     */
    private void awaitComplete() {
        TestSupport.waitUntil(() -> events.contains("complete"));
    }

    @Test
    public void okAnswerReachesOnSuccessThenOnComplete() {
        HttpClient.request("login/getSMSCode", new RequestLoginData("13800138001", "", "", "", "", ""), recorder());
        awaitComplete();
        assertEquals(Arrays.asList("success 验证码已发送", "complete"), events);
    }

    @Test
    public void invalidSessionIsClearedToastedAndFails() {
        // A token and user id are set first so the request is sent as a session. The test then
        // expects the token to be reset to "" rather than null, and a toast showing the same text
        // as the failure.
        UserPreferences.INSTANCE.setToken("unknown-token");
        UserPreferences.INSTANCE.setUserId("10001");
        HttpClient.request("findPage/addComments", new RequestComment("好文", "1", 1), recorder());
        awaitComplete();
        assertEquals(Arrays.asList("failure 身份验证已失效，请重新登录", "complete"), events);
        assertEquals("", UserPreferences.INSTANCE.getToken());
        assertEquals("身份验证已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalFailsWithTheServersMessage() {
        // No getSMSCode call is made in this test before checking the code, so the server's
        // refusal message must reach onFailure unchanged.
        HttpClient.request("login/checkSMSCodeAndLogin", new RequestLoginData("13800138001", "0000", "", "", "", ""), recorder());
        awaitComplete();
        assertEquals(Arrays.asList("failure 请先获取验证码", "complete"), events);
    }

    @Test
    public void noNetworkFailsWithItsMessage() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the shadow's active network info set to null, ConnectivityManager reports no active
        // network.
        shadowOf(manager).setActiveNetworkInfo(null);
        HttpClient.request("login/getSMSCode", new RequestLoginData("13800138001", "", "", "", "", ""), recorder());
        // There is no awaitComplete here, so both callbacks must already have run before request
        // returns.
        assertEquals(Arrays.asList("failure 无可用网络请检查网络设置", "complete"), events);
    }
}
