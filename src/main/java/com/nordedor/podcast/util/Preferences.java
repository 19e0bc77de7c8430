/*
 * Wraps one private SharedPreferences file with typed getters and setters. Callers pass one of the
 * public key constants. Each setter opens an editor and calls apply, and each getter reads with a
 * fixed default.
 */
package com.nordedor.podcast.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private Context context;
    /**
     * All instances use this one file name, so values written through one Preferences object can
     * be read through any other.
     */
    private static final String MY_PREFS_NAME = "com.nordedor.lofimusicradio";
    public static final String HOME_VIEW = "home_view";
    public static final String ITEM_PLAYING = "radio_playing";
    public static final String FAVORITES_PODCAST_LIST = "favorites_podcast_list";
    public static final String FAVORITES_RADIO_SONGS_LIST = "favorites_radio_list";
    public static final String DEVICE_IP = "device_ip";
    public static final String NOTIFICATION_CANCELLED = "notification_cancelled";

    public Preferences(Context context) {
        this.context = context;
    }

    public void setString(String id, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(id, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later getString sees the new value but a write failure is not reported.
        editor.apply();
    }

    public String getString(String id) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null when the key was never set.
        return prefs.getString(id, null);
    }

    public void setInt(String id, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(id, value);
        editor.apply();
    }

    public int getInt(String id) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // An unset int reads as 1, not 0, so callers cannot tell a stored 1 from a missing key.
        return prefs.getInt(id, 1);
    }

    public void setBool(String id, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(id, value);
        editor.apply();
    }

    public boolean getBool(String id) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // An unset boolean reads as false.
        return prefs.getBoolean(id, false);
    }
}
