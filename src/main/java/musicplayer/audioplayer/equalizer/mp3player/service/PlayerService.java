/*
 * Keeps all playback state in static fields. setQueue and setSong choose what to play, play builds
 * a fresh MediaPlayer for the current song, and the completion listener walks on through the
 * queue. Each start, pause, end, error and queue change is posted as a PlayerNotificationManager
 * notification.
 */
package musicplayer.audioplayer.equalizer.mp3player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.MainApplication;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;

/**
 * Plays the queue with one MediaPlayer and posts what happens through PlayerNotificationManager.
 * The service keeps the app alive while it plays; the screens call the static methods.
 */
public class PlayerService extends Service {

    /**
     * Shared by all callers. setQueue replaces its contents in place, and removal and completion
     * look songs up by id equality.
     */
    private static final List<SongDetail> queue = new ArrayList<>();
    private static SongDetail song;
    /**
     * Null when nothing is loaded; togglePlayPause takes null to mean play afresh.
     */
    private static MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Starts the service and posts info: (queue, current song, playing).
     */
    public static void ensureRunning() {
        Context context = MainApplication.getInstance();
        context.startService(new Intent(context, PlayerService.class));
        postInfo();
    }

    private static void postInfo() {
        // Sends a copy of the queue, so later queue changes do not alter the list an observer was
        // given.
        PlayerNotificationManager.postNotificationName(PlayerNotificationManager.info,
                new ArrayList<>(queue), song, player != null && player.isPlaying());
    }

    public static void setQueue(List<SongDetail> songs) {
        queue.clear();
        queue.addAll(songs);
    }

    public static void setSong(SongDetail newSong) {
        song = newSong;
    }

    private static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Plays the current song from its start.
     */
    public static void play() {
        // Drops any previous MediaPlayer first, so only one exists. With no current song it stops
        // there and posts nothing.
        release();
        if (song == null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // With a queue of three and the second song finished, next is 2 and the third
                // plays. If the song is last, or absent so that indexOf gives -1 and next is 0,
                // playback stops and completion is posted.
                int next = queue.indexOf(song) + 1;
                if (next > 0 && next < queue.size()) {
                    song = queue.get(next);
                    play();
                } else {
                    release();
                    PlayerNotificationManager.postNotificationName(PlayerNotificationManager.completion);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning true marks the error handled, so the completion listener is not called
                // as well.
                release();
                PlayerNotificationManager.postNotificationName(PlayerNotificationManager.error);
                return true;
            }
        });
        try {
            player.setDataSource(song.getPath());
            player.prepare();
            player.start();
            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.start, song);
        } catch (Exception e) {
            release();
            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.error);
        }
    }

    public static void togglePlayPause() {
        if (player == null) {
            play();
        } else if (player.isPlaying()) {
            player.pause();
            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.pause);
        } else {
            player.start();
            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.start, song);
        }
    }

    public static void addToQueue(SongDetail newSong) {
        queue.add(newSong);
    }

    /**
     * Removing the current song stops it; an emptied queue posts playlistEmpty. A change is posted
     * as info.
     */
    public static void removeFromQueue(SongDetail oldSong) {
        // Removes the first song with an equal id; a song not in the queue changes nothing and
        // posts nothing.
        if (!queue.remove(oldSong)) {
            return;
        }
        if (oldSong.equals(song)) {
            release();
            song = null;
            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.completion);
        }
        if (queue.isEmpty()) {
            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.playlistEmpty);
        }
        postInfo();
    }

    public static void onSongDeleted(SongDetail deletedSong) {
        // deleteSong goes out first so every list drops the song, then the queue treats it as an
        // ordinary removal.
        PlayerNotificationManager.postNotificationName(PlayerNotificationManager.deleteSong, deletedSong);
        removeFromQueue(deletedSong);
    }
}
