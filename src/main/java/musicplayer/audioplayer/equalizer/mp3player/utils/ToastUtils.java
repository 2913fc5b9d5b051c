/*
 * Shows a short toast for a string resource, using the application context so no activity is
 * needed.
 */
package musicplayer.audioplayer.equalizer.mp3player.utils;

import android.widget.Toast;

import musicplayer.audioplayer.equalizer.mp3player.MainApplication;

public class ToastUtils {

    public static void shortMsg(int resId) {
        Toast.makeText(MainApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
