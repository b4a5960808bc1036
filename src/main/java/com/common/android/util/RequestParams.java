package com.common.android.util;

import java.util.HashMap;

/**
 * What one request sends besides its address: the body object (sent as JSON), the headers, and
 * whether a body is sent as JSON at all.
 */
public class RequestParams<T> {

    private T data;
    private HashMap<String, String> headers = new HashMap<>();
    private boolean json;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers != null ? headers : new HashMap<String, String>();
    }

    public boolean isJson() {
        return json;
    }

    public void setJson(boolean json) {
        this.json = json;
    }
}
