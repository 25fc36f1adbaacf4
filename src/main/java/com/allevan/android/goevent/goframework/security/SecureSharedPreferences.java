/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, and exposes only
 * int reads and the editor. Writes go through edit, as GOAbstractUpdaterTask does when it stores
 * versions.
 */
package com.allevan.android.goevent.goframework.security;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's private preferences file of the given name.
 */
public class SecureSharedPreferences {
    private final SharedPreferences preferences;

    public SecureSharedPreferences(String name, Context c) {
        preferences = c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
