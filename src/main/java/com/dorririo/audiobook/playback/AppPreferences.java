/*
 * Stores two small UI settings in a private SharedPreferences file: the most recent search query
 * and whether the offline dialog has been shown. One lazily created instance is shared.
 */
package com.dorririo.audiobook.playback;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private final Context context;
    private final SharedPreferences preferences;
    private static AppPreferences instance;

    public static AppPreferences getInstance(Context context) {
        // Double-checked locking creates the instance once. The Context passed to that first call
        // is the one kept, and later arguments are ignored.
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(context);
                }
            }
        }

        return instance;
    }

    private AppPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public String getRecentQuery() {
        // Returns null when no query has been saved yet.
        return preferences.getString("recent_query", null);
    }

    public void setRecentQuery(String query) {
        // apply writes asynchronously, so the new value is readable at once but may reach disk
        // later.
        preferences.edit().putString("recent_query", query).apply();
    }

    public void setOfflineDialogShown(boolean shown) {
        preferences.edit().putBoolean("offline_dialog_shown", shown).apply();
    }

    public boolean isOfflineDialogShown() {
        return preferences.getBoolean("offline_dialog_shown", false);
    }
}
