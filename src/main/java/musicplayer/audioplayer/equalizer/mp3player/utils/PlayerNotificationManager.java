package musicplayer.audioplayer.equalizer.mp3player.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers player and library events to the observers registered for their ids, always on the
 * main thread.
 */
public class PlayerNotificationManager {

    /** A song started or resumed: (song). */
    public static final int start = 1;
    public static final int pause = 2;
    /** The last song of the queue ended. */
    public static final int completion = 3;
    public static final int error = 4;
    /** The player's state: (queue, current song, playing). */
    public static final int info = 5;
    /** (song) */
    public static final int deleteSong = 6;
    /** The queue became empty. */
    public static final int playlistEmpty = 7;
    /** (song, whether it is now a favourite) */
    public static final int toggleFavorite = 8;
    /** (playlist) */
    public static final int addSongsToPlaylist = 9;
    /** (song) */
    public static final int removeSongFromPlaylist = 10;

    public interface PlayerNotificationCenterDelegate {
        void onReceivedPlayerNotification(int id, Object... args);
    }

    private static final Map<Integer, List<PlayerNotificationCenterDelegate>> observers = new HashMap<>();

    public static void addObserver(PlayerNotificationCenterDelegate observer, int id) {
        List<PlayerNotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public static void removeObserver(PlayerNotificationCenterDelegate observer, int id) {
        List<PlayerNotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    public static void postNotificationName(final int id, final Object... args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    postNotificationName(id, args);
                }
            });
            return;
        }
        List<PlayerNotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            // A copy, since an observer may remove itself while it is told.
            for (PlayerNotificationCenterDelegate observer : new ArrayList<>(list)) {
                observer.onReceivedPlayerNotification(id, args);
            }
        }
    }
}
