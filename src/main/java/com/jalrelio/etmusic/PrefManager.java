/*
 * Reads and writes the app's values in the private "etmusic" preferences file, so every instance,
 * whatever Context built it, sees the same store. Setters use apply, which updates memory at once
 * and writes to disk later.
 */
package com.jalrelio.etmusic;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings: the first-run flag, the user's name and phone, and the API's server_url. */
public class PrefManager {
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences("etmusic", Context.MODE_PRIVATE);
    }

    public boolean isFirstTime() {
        // A missing key counts as a first run, so a fresh install opens Intro until
        // setIsFirstTime(false) is called.
        return pref.getBoolean("is_first_time", true);
    }

    public void setIsFirstTime(boolean isFirstTime) {
        pref.edit().putBoolean("is_first_time", isFirstTime).apply();
    }

    public String getUsername() {
        return pref.getString("user_name", "");
    }

    public void setUsername(String username) {
        pref.edit().putString("user_name", username).apply();
    }

    public String getUserPhone() {
        return pref.getString("user_phone", "");
    }

    public void setUserPhone(String phone) {
        pref.edit().putString("user_phone", phone).apply();
    }

    public String getServerUrl() {
        // There is no setter here; this default holds until something else writes server_url, as
        // AppTest does before each test.
        return pref.getString("server_url", "http://localhost:8080");
    }

    public String getApiHome() {
        return getServerUrl() + "/api";
    }
}
