/*
 * Checks how PlayerService moves through its queue: playing on to the next song when one
 * completes, and posting completion after the last. It also covers posting error for a song it
 * cannot play, and what removing or deleting songs does to the queue. Each test observes the start
 * and completion posts and plays through play(), which sets queue, then song, then starts.
 * Simulated time passes by idling the main looper, using the song durations from SONGS.
 */
package musicplayer.audioplayer.equalizer.mp3player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;
import musicplayer.audioplayer.equalizer.mp3player.service.PlayerService;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;
import musicplayer.audioplayer.equalizer.mp3player.utils.SongLoadTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayerServiceTest extends AppTesting {

    private List<SongDetail> songs;
    private List<Object[]> started;
    private List<Object[]> completed;

    @Before
    public void setUp() {
        // Loaded in SONGS order: Alpha, Beta, Gamma.
        songs = SongLoadTask.loadSongs(RuntimeEnvironment.getApplication());
        started = observe(PlayerNotificationManager.start);
        completed = observe(PlayerNotificationManager.completion);
    }

    private void play(List<SongDetail> queue, int index) {
        PlayerService.setQueue(queue);
        PlayerService.setSong(queue.get(index));
        PlayerService.play();
    }

    @Test
    public void theNextSongPlaysOnCompletionAndCompletionIsPostedAfterTheLast() {
        // The queue is Beta then Gamma, and playback starts on Beta.
        play(songs.subList(1, 3), 0);
        // 3725000 ms is Beta's full length, so Beta completes and Gamma starts, giving two start
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3725000));
        assertEquals(2, started.size());
        assertEquals("Gamma", ((SongDetail) started.get(1)[0]).getTitle());
        assertEquals(0, completed.size());

        // 61000 ms is Gamma's length; with no song after it, no third start is posted and
        // completion is posted once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61000));
        assertEquals(2, started.size());
        assertEquals(1, completed.size());
    }

    @Test
    public void aSongThatCannotPlayPostsError() {
        List<Object[]> errors = observe(PlayerNotificationManager.error);
        // The song's path is not among the loaded songs.
        play(List.of(new SongDetail(9, "Lost", "Nobody", "None", 1, 1000, "/music/lost.mp3")), 0);
        assertEquals(1, errors.size());
        assertEquals(0, started.size());
    }

    @Test
    public void removingTheCurrentSongStopsItAndEmptyingTheQueuePostsPlaylistEmpty() {
        List<Object[]> empty = observe(PlayerNotificationManager.playlistEmpty);
        List<Object[]> deleted = observe(PlayerNotificationManager.deleteSong);
        play(songs.subList(0, 2), 0);

        // Removing the playing Alpha posts completion, but Beta remains, so the queue is not yet
        // empty.
        PlayerService.removeFromQueue(songs.get(0));
        assertEquals(1, completed.size());
        assertEquals(0, empty.size());

        // Deleting Beta, the last song in the queue, posts deleteSong with that song and then
        // playlistEmpty.
        PlayerService.onSongDeleted(songs.get(1));
        assertEquals(songs.get(1), deleted.get(0)[0]);
        assertEquals(1, empty.size());
    }
}
