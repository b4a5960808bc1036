package com.c.a.h;

/**
 * Holder of the HTTP layer's response callback.
 */
public final class i {

    private i() {
    }

    /**
     * Answer of one request, called on the main thread: b(T) with the body parsed into T (taken
     * from the subclass's type argument) or a(Throwable) on failure, then always b().
     */
    public abstract static class b<T> {

        public b() {
        }

        public abstract void b(T response);

        public abstract void a(Throwable error);

        public abstract void b();
    }
}
