package com.common.android.util;

import java.util.HashMap;

/**
 * What one request sends besides its address: the body object (sent as JSON) and the headers.
 */
public class RequestParams<T> {

    private T data;
    private HashMap<String, String> headers = new HashMap<>();

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Returns the live map, so changes to it change this request's headers.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        // Null becomes an empty map, so getHeaders never returns null.
        this.headers = headers != null ? headers : new HashMap<String, String>();
    }

    /** The app's params ask for JSON; the HTTP layer always sends the body as JSON. */
    public void setJson(boolean json) {
    }
}
