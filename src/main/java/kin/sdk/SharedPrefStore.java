/*
 * Maps Store calls onto SharedPreferences. Writes and removals go through an editor committed with
 * apply(), which updates memory at once and writes to disk in the background; a missing key reads
 * as null.
 */
package kin.sdk;

import android.content.SharedPreferences;

/**
 * A {@link Store} on the Context's SharedPreferences.
 */
class SharedPrefStore implements Store {

    private final SharedPreferences preferences;

    SharedPrefStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void saveString(String key, String object) {
        preferences.edit().putString(key, object).apply();
    }

    @Override
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    @Override
    public void clear(String key) {
        preferences.edit().remove(key).apply();
    }
}
