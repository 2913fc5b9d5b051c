/*
 * Stores single strings in the app-private "settings" preferences file, which is fetched through
 * the application context on every call.
 */
package musicplayer.audioplayer.equalizer.mp3player.utils;

import android.content.Context;
import android.content.SharedPreferences;

import musicplayer.audioplayer.equalizer.mp3player.MainApplication;

public class SpUtils {

    private static SharedPreferences preferences() {
        return MainApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously, but getString sees the new value at once.
        preferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // Returns null when the key has never been set.
        return preferences().getString(key, null);
    }
}
