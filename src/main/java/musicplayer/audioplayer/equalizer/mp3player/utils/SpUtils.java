package musicplayer.audioplayer.equalizer.mp3player.utils;

import android.preference.PreferenceManager;

import musicplayer.audioplayer.equalizer.mp3player.MainApplication;

public class SpUtils {

    public static void putString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance()).edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance()).getString(key, null);
    }
}
