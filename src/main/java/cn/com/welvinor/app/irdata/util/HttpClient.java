/*
 * Sends signed JSON POST requests to the app API and adapts the HTTP library's callbacks to a
 * success/failure/complete trio. request() builds the URL from getBaseUrl() and stops early with
 * an error if the device is offline. Otherwise it adds session, device and signature headers and
 * tags the request with the path plus the JSON of its parameters. ApiCallback then sorts each
 * response by its status field.
 */
package cn.com.welvinor.app.irdata.util;

import android.accounts.NetworkErrorException;

import cn.com.welvinor.app.irdata.modules.login.session.SessionCleaner;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.session.UserPreferences;

import com.c.a.app.AppInfo;
import com.c.a.h.Http;
import com.c.a.h.NetworkUtils;
import com.common.android.util.ToastUtils;
import com.common.base.core.Core;
import com.deviceinfo.lib.util.DeviceIdUtils;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;

public class HttpClient {

    public static String getBaseUrl() {
        // The irdata.api.url system property wins. Otherwise getMode() 0 selects the debug
        // endpoint and any other mode selects the release one.
        return System.getProperty("irdata.api.url", cn.com.welvinor.app.irdata.util.Environment.getMode() == 0 ? "http://203.0.113.10:37896/appApi/" : "https://api.appdata.example/appApi/");
    }

    private static Gson serializer = new Gson();

    public static <T> void request(String path, Object param, HttpClient.ApiCallback<T> callback) {
        String url = getBaseUrl() + path;
        // failIfNoNetwork returns true after reporting the device offline, and in that case
        // nothing is sent.
        if (!failIfNoNetwork(callback)) {
            DataRequestParams requestParams = new DataRequestParams(param);
            HashMap headers = new HashMap();
            // The timestamp is in seconds, not milliseconds: 12345678 ms becomes 12345.
            long timestamp = (new Date()).getTime() / 1000L;
            headers.put("Token", UserPreferences.INSTANCE.getToken());
            headers.put("UserId", UserPreferences.INSTANCE.getUserId());
            headers.put("AppVersion", AppInfo.getVersionName());
            headers.put("Timestamp", "" + timestamp);
            headers.put("DeviceId", DeviceIdUtils.getDeviceId(Core.getSystemContext()));
            // Sign is the uppercase MD5 hex of userId, version name, a fixed salt and the same
            // timestamp, concatenated in that order.
            headers.put("Sign", SignUtils.sign(UserPreferences.INSTANCE.getUserId() + AppInfo.getVersionName() + "SIGN_SALT" + timestamp).toUpperCase());
            requestParams.setHeaders(headers);
            com.c.a.h.HttpRequest.post(url, requestParams, callback).tag(buildUrl(path, param));
        }
    }


    public static String buildUrl(String path, Object param) {
        // The tag is the path followed directly by the Gson JSON of the parameters.
        return path + serializer.toJson(param);
    }


    private static <T> boolean failIfNoNetwork(Http.Callback<T> callback) {
        boolean isNotReachable = false;
        if (!NetworkUtils.isConnected()) {
            isNotReachable = true;
            if (callback != null) {
                // Reports an error and then finish, so an ApiCallback sees onFailure followed by
                // onComplete.
                callback.onError(new NetworkErrorException("无可用网络请检查网络设置"));
                callback.onFinish();
            }
        }
        return isNotReachable;
    }

    /**
     * Subclasses implement only the ResponseCallback methods; the library-facing methods below are
     * final.
     */
    public static abstract class ApiCallback<T> extends Http.Callback<T> implements ResponseCallback<T> {
        public ApiCallback() {
        }

        public final void onResponse(T response) {
            // Status "1" is success. Status "2" also clears the session and shows a re-login toast
            // before failing, and any other status fails. A non-null response of another type
            // counts as success, and null counts as a server error.
            if (response instanceof ReturnData) {
                if (((ReturnData) response).getStatus().equals("1")) {
                    onSuccess(response);
                } else if (((ReturnData) response).getStatus().equals("2")) {
                    SessionCleaner.INSTANCE.clearSession();
                    ToastUtils.show("身份验证已失效，请重新登录");
                    onFailure(new RequestFailedResponse((ReturnData) response));
                } else {
                    onFailure(new RequestFailedResponse((ReturnData) response));
                }
            } else if (response != null) {
                onSuccess(response);
            } else {
                onFailure(new RequestFailedResponse(new Exception("服务器异常")));
            }

        }

        public final void onError(Throwable e) {
            onFailure(new RequestFailedResponse(e));
        }

        public final void onFinish() {
            onComplete();
        }
    }

    static interface ResponseCallback<T> {
        void onSuccess(T data);

        void onFailure(RequestFailedResponse response);

        void onComplete();
    }
}
