/*
 * Sends requests through HttpClient after adding the URL built from method and parameters to a set
 * of pending keys.
 */
package cn.com.welvinor.app.irdata.Base;

import cn.com.welvinor.app.irdata.util.HttpClient;

import java.util.HashSet;

public abstract class RequestTracker {

    private HashSet<String> pendingKeys = new HashSet<>();

    protected <T> void executeRequest(String method, Object parameters, HttpClient.ApiCallback<T> call) {
        // Identical method and parameters build the same key, so they share one entry.
        String key = HttpClient.buildUrl(method, parameters);
        pendingKeys.add(key);
        HttpClient.request(method, parameters, call);
    }
}
