package com.c.a.h;

/**
 * Holder of the HTTP layer's response callback.
 */
public final class Http {

    private Http() {
    }

    /**
     * Answer of one request, called on the main thread: onResponse(T) with the body parsed into T
     * (taken from the subclass's type argument) or onError(Throwable) on failure, then always
     * onFinish().
     */
    public abstract static class Callback<T> {

        /**
         * Subclass with a concrete type argument: a post without a type reads T from the subclass,
         * and reads Object otherwise.
         */
        public Callback() {
        }

        public abstract void onResponse(T response);

        public abstract void onError(Throwable error);

        public abstract void onFinish();
    }
}
