package com.c.a.h;

import android.os.Handler;
import android.os.Looper;

import com.common.android.util.RequestParams;
import com.common.base.util.executor.TaskExecutor;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HTTP layer: POSTs a request's body as JSON with its headers on a background thread, parses
 * the answer with Gson and answers the callback on the main thread; get(url) reads a whole answer.
 */
public final class HttpRequest {

    /**
     * One Gson serves every background call; a Gson instance can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    private HttpRequest() {
    }

    /** Sends the request; the answer is parsed into the callback's type argument. */
    public static <T> HttpRequest post(String url, RequestParams params, Http.Callback<T> callback) {
        // callback must be an instance of a subclass naming T, such as new Callback<Foo>() {};
        // otherwise T is read as Object.
        return post(url, params, typeArgument(callback.getClass(), Http.Callback.class), callback);
    }

    /** Sends the request; the answer is parsed into the given type. */
    @SuppressWarnings("unchecked")
    public static <T> HttpRequest post(final String url, final RequestParams params, final Type type, final Http.Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.execute(() -> {
            Object result = null;
            Throwable failure = null;
            try {
                // Catching Throwable sends connection errors, a non-2xx status and JSON that does
                // not fit type all to onError.
                result = GSON.fromJson(send(url, params), type);
            } catch (Throwable e) {
                failure = e;
            }
            final Object response = result;
            final Throwable error = failure;
            main.post(() -> {
                try {
                    if (error == null) {
                        callback.onResponse((T) response);
                    } else {
                        callback.onError(error);
                    }
                } finally {
                    // onFinish runs even when onResponse or onError throws; that exception then
                    // still propagates on the main thread.
                    callback.onFinish();
                }
            });
        });
        return new HttpRequest();
    }

    /** Takes the caller's tag for the request; nothing reads it. */
    public HttpRequest tag(Object tag) {
        return this;
    }

    private static String send(String url, RequestParams params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            Map<String, String> headers = params != null ? params.getHeaders() : new HashMap<String, String>();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Headers with a null value are skipped rather than sent empty.
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            Object body = params != null ? params.getData() : null;
            // Without data nothing is written, and the POST goes out with no body and no
            // Content-Type.
            if (body != null) {
                byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setDoOutput(true);
                // The exact length is known, so the body is sent with Content-Length instead of in
                // chunks.
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            return new String(read(connection), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** GETs url and reads the whole answer (call it off the main thread). */
    public static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            return read(connection);
        } finally {
            connection.disconnect();
        }
    }

    /** The whole body of the answer; an answer outside 2xx throws. */
    private static byte[] read(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // A 204 passes; a 304 or a 404 throws with the code in the message.
        if (code < 200 || code >= 300) {
            throw new IOException("服务器异常(" + code + ")");
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The type that cls (or a class it extends) gives to the first type parameter of generic,
     * followed through the subclasses' own type parameters; Object when none is given.
     */
    public static Type typeArgument(Class<?> cls, Class<?> generic) {
        // Example: with class A<X> extends Callback<X> and class B extends A<String>, B's
        // supertype binds X to String, then Callback's T is bound to X, already resolved to
        // String.
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            List<Type> supertypes = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            // Null for Object; the instanceof check below skips it.
            supertypes.add(c.getGenericSuperclass());
            for (Type supertype : supertypes) {
                if (!(supertype instanceof ParameterizedType)) {
                    continue;
                }
                ParameterizedType parameterized = (ParameterizedType) supertype;
                TypeVariable<?>[] variables = ((Class<?>) parameterized.getRawType()).getTypeParameters();
                Type[] arguments = parameterized.getActualTypeArguments();
                for (int k = 0; k < variables.length; k++) {
                    Type argument = arguments[k];
                    bound.put(variables[k], bound.containsKey(argument) ? bound.get(argument) : argument);
                }
                if (parameterized.getRawType() == generic) {
                    Type found = bound.get(variables[0]);
                    // A T still unbound, as in a raw or generic subclass, gives Object.
                    return found instanceof TypeVariable ? Object.class : found;
                }
            }
        }
        return Object.class;
    }
}
