/*
 * Wraps one SharedPreferences file in a per-application singleton and reads or writes it by the
 * runtime type of the value. get dispatches on the default's type and put on the value's type, so
 * a key must be read with a default of the type it was written with. null has its own meaning in
 * each: get returns any stored type, and put removes the key.
 */
package com.bd.lottery.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store of the app, backed by one SharedPreferences file. Values keep their type:
 * String, Integer, Boolean, Long and Float.
 */
public class PreferenceHelper {

    /**
     * Changing this name makes every value saved earlier unreachable.
     */
    private static final String PREFS_NAME = "lottery_prefs";

    private static PreferenceHelper instance;

    /**
     * Compared by identity in getInstance to detect a different application.
     */
    private final Context appContext;
    private final SharedPreferences prefs;

    private PreferenceHelper(Context appContext) {
        this.appContext = appContext;
        this.prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context. A new application (as in a fresh test run) gets a
     * new instance, so a stale context is never kept.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        // The application context lives as long as the process, so holding it keeps no activity
        // alive.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            // When no application context comes back, the passed context itself is kept and
            // compared.
            appContext = context;
        }
        // Identity, not equals: the same application gets the cached instance back, and another
        // one replaces it.
        if (instance == null || instance.appContext != appContext) {
            instance = new PreferenceHelper(appContext);
        }
        return instance;
    }

    /**
     * Returns the value stored under key, read as the type of defaultValue, or defaultValue when
     * the key is absent. For example get("select_city_id", 0) returns an Integer. A null default
     * returns whatever is stored, or null.
     *
     * @throws ClassCastException if the stored value has another type than the default
     */
    public Object get(String key, Object defaultValue) {
        if (defaultValue == null) {
            // getAll holds every entry with its stored type, so the result may be a String,
            // Integer, Set and so on, and the caller must cast it.
            return prefs.getAll().get(key);
        } else if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            // put("select_city_id", 1) then get("select_city_id", 0) returns 1;
            // get("select_city_id", 0L) throws ClassCastException because the stored value is an
            // Integer.
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // Any other default type, such as a Double or an array, is rejected here and not read.
        throw new IllegalArgumentException("Unsupported preference type: " + defaultValue.getClass().getName());
    }

    /**
     * Stores value under key by its runtime type. A null value removes the key, so a later get
     * returns the default.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Nothing is written when this throws, because apply is never reached for the editor.
            throw new IllegalArgumentException("Unsupported preference type: " + value.getClass().getName());
        }
        // apply() updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }
}
