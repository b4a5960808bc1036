/*
 * Typed get and put over one private preferences file, looked up from Core's application context
 * on every call, so Core.init must run before any use. Four controllers cover String, Long,
 * Integer and Boolean. Each put uses apply, so memory changes at once and the disk write happens
 * in the background.
 */
package com.common.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.base.core.Core;

/**
 * Typed access to the app's stored settings (one SharedPreferences file): a controller per value
 * type, each with get(key, default) and put(key, value). Writes are applied at once in memory and
 * saved in the background.
 */
public final class SharedPreferenceUtils {

    private static final String FILE_NAME = "app_preferences";

    public static final Controller<String> STRING_CONTROLLER = new Controller<String>() {
        @Override
        public String get(String key, String defaultValue) {
            return preferences().getString(key, defaultValue);
        }

        @Override
        public void put(String key, String value) {
            preferences().edit().putString(key, value).apply();
        }
    };

    public static final Controller<Long> LONG_CONTROLLER = new Controller<Long>() {
        @Override
        public Long get(String key, Long defaultValue) {
            // getLong takes a primitive, so a null default unboxes and throws
            // NullPointerException; the same holds for the Integer and Boolean controllers, and
            // for a null value passed to their put.
            return preferences().getLong(key, defaultValue);
        }

        @Override
        public void put(String key, Long value) {
            preferences().edit().putLong(key, value).apply();
        }
    };

    public static final Controller<Integer> INT_CONTROLLER = new Controller<Integer>() {
        @Override
        public Integer get(String key, Integer defaultValue) {
            return preferences().getInt(key, defaultValue);
        }

        @Override
        public void put(String key, Integer value) {
            preferences().edit().putInt(key, value).apply();
        }
    };

    public static final Controller<Boolean> BOOLEAN_CONTROLLER = new Controller<Boolean>() {
        @Override
        public Boolean get(String key, Boolean defaultValue) {
            return preferences().getBoolean(key, defaultValue);
        }

        @Override
        public void put(String key, Boolean value) {
            preferences().edit().putBoolean(key, value).apply();
        }
    };

    private SharedPreferenceUtils() {
    }

    private static SharedPreferences preferences() {
        // The platform caches SharedPreferences by file name, so the lookup on each call returns
        // one shared instance.
        return Core.getSystemContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Reads and writes values of one type. */
    public abstract static class Controller<T> {
        /**
         * Returns defaultValue when the key is absent; a key stored with another type makes the
         * platform getter throw ClassCastException.
         */
        public abstract T get(String key, T defaultValue);

        public abstract void put(String key, T value);
    }
}
