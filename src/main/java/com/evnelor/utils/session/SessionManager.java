/*
 * Stores the user's fields and the unread count under fixed keys in one private preferences file,
 * and rebuilds a RegisterUser from those keys on request. Whether someone is logged in is decided
 * only by the presence of the id key. clearSession removes every key, so after logout both the
 * user and the count fall back to their defaults.
 */
package com.evnelor.utils.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnelor.model.RegisterUser;

/**
 * Keeps the logged-in RegisterUser and the unread notification count in SharedPreferences.
 */
public class SessionManager {

    private static final String PREF_NAME = "session";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_TYPE = "type";
    private static final String KEY_NOTIFICATION_COUNT = "notification_count";

    private final SharedPreferences preferences;

    private SessionManager(Context context) {
        // The application context keeps no activity alive through this object.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The preferences are shared, so every instance sees the same session.
     */
    public static SessionManager getInstance(Context context) {
        // Android caches preferences by name, so building a new instance on each call stays cheap.
        return new SessionManager(context);
    }

    public void setUserInfo(RegisterUser user) {
        // apply writes to disk in the background, but the new values are visible to reads in this
        // process at once.
        preferences.edit()
                .putString(KEY_ID, user.getId())
                .putString(KEY_NAME, user.getName())
                .putString(KEY_PHONE, user.getPhone())
                .putInt(KEY_TYPE, user.getType())
                .apply();
    }

    /**
     * Null while nobody is logged in.
     */
    public RegisterUser getUserInfo() {
        // After clearSession the id key is gone, so this returns null.
        if (!preferences.contains(KEY_ID)) {
            return null;
        }
        RegisterUser user = new RegisterUser();
        user.setId(preferences.getString(KEY_ID, ""));
        user.setName(preferences.getString(KEY_NAME, ""));
        user.setPhone(preferences.getString(KEY_PHONE, ""));
        // Falls back to 0, the patient type.
        user.setType(preferences.getInt(KEY_TYPE, 0));
        return user;
    }

    public String getNotificationCount() {
        // Kept as a string and read as "0" when never set or after a clear.
        return preferences.getString(KEY_NOTIFICATION_COUNT, "0");
    }

    public void setNotificationCount(String count) {
        preferences.edit().putString(KEY_NOTIFICATION_COUNT, count).apply();
    }

    public void clearSession() {
        preferences.edit().clear().apply();
    }
}
