package cn.com.welvinor.app.irdata;

import android.Manifest;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.login.model.LoginModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the stand-in API server, and waiting on the paused main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in API server (once) and points the app's base URL setting at it. */
    public static synchronized String server() {
        // A null base URL means the server is not running.
        if (ApiServer.baseUrl() == null) {
            ApiServer.start();
        }
        // Set on every call, since a restarted server may listen on another address.
        System.setProperty("irdata.api.url", ApiServer.apiUrl());
        // the user allows what MainActivity asks for at its start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        return ApiServer.baseUrl();
    }

    /** Runs the main looper's due tasks until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        // A wall-clock deadline: the HTTP work runs on real threads while the main looper stays
        // paused.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the callbacks those threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives the background threads time between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs the phone in through the app's LoginModel against the stand-in server (code requested,
     * read back from the server, sent), so UserPreferences holds its session as after an SMS login.
     */
    public static void login(String phone) {
        server();
        LoginModel model = new LoginModel();
        // One entry per onComplete: 1 after the code request, 2 after the login.
        List<String> done = new ArrayList<>();
        ModelListener<String, String> listener = new ModelListener<String, String>() {
            @Override
            public void onSuccess(String message) {
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError("login failed: " + message);
            }

            @Override
            public void onComplete() {
                done.add("");
            }
        };
        model.sendSmsCode(phone, listener);
        waitUntil(() -> done.size() == 1);
        // The code exists only once sendSmsCode has completed, so the two steps wait in turn.
        model.loginWithSmsCode(phone, ApiServer.lastSmsCode(phone), listener);
        waitUntil(() -> done.size() == 2);
    }
}
