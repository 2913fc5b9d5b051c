/*
 * Checks the songs tab of MainActivity: rows with the title and "duration - artist", the empty
 * state when the media store has no audio, search over titles, and how taps start, pause and mark
 * playback through PlayerService and the notifications posted by PlayerNotificationManager.
 */
package musicplayer.audioplayer.equalizer.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mb3.player.abn.shingal.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.activity.MainActivity;
import musicplayer.audioplayer.equalizer.mp3player.activity.PlayerActivity;
import musicplayer.audioplayer.equalizer.mp3player.fragment.SongsFragment;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;
import musicplayer.audioplayer.equalizer.mp3player.service.PlayerService;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class SongsTabTest extends AppTesting {

    private MainActivity activity;

    /**
     * Looked up anew on each call, so it returns the list after any reload.
     */
    private RecyclerView songs() {
        return list(tab(activity, SongsFragment.class));
    }

    @Test
    public void listsTheSongsByTitleWithDurationAndArtist() {
        activity = startMain();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), titles(songs()));
        assertEquals("1:02:05 - Bob", text(row(songs(), 1), R.id.tv_subtitle));
    }

    @Test
    public void showsTheEmptyTextAndHidesSearchWithoutSongs() {
        // Removes every audio row before the activity starts, so the tab's first load finds no
        // songs.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
        activity = startMain();
        assertEquals(View.VISIBLE, tab(activity, SongsFragment.class).getView().findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, songs().getVisibility());
        assertFalse(searchItem(activity).isVisible());
    }

    @Test
    public void searchFiltersByTheTrimmedQueryAndCollapsingRestores() {
        activity = startMain();
        // The query is trimmed and matched without regard to case: "amm" occurs in Gamma only.
        search(activity, "  AMM ");
        assertEquals(Collections.singletonList("Gamma"), titles(songs()));

        // Collapsing the search clears the filter; idle() lets the full list of three come back.
        searchItem(activity).collapseActionView();
        idle();
        assertEquals(3, songs().getAdapter().getItemCount());
    }

    @Test
    public void aTapPlaysTheListAndOpensThePlayerAndATapOnThePlayingSongPauses() {
        List<Object[]> started = observe(PlayerNotificationManager.start);
        List<Object[]> paused = observe(PlayerNotificationManager.pause);
        activity = startMain();

        // Tapping row 1 queues all three listed songs, starts Beta and opens the player screen.
        row(songs(), 1).performClick();
        idle();
        assertEquals(3, ((List<?>) ReflectionHelpers.getStaticField(PlayerService.class, "queue")).size());
        assertEquals("Beta", ((SongDetail) started.get(0)[0]).getTitle());
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The selected mark shows the row that is playing.
        assertTrue(row(songs(), 1).isSelected());

        // A tap on the playing row pauses instead of restarting, and opens no screen.
        row(songs(), 1).performClick();
        idle();
        assertEquals(1, paused.size());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The row stays activated as the current song, while the selected mark goes away because
        // it is paused.
        assertTrue(row(songs(), 1).isActivated());
        assertFalse(row(songs(), 1).isSelected());
    }

    @Test
    public void completionClearsTheMarks() {
        activity = startMain();
        row(songs(), 0).performClick();
        idle();
        assertTrue(row(songs(), 0).isActivated());

        // Completion clears the activated mark without an idle() call.
        PlayerNotificationManager.postNotificationName(PlayerNotificationManager.completion);
        assertFalse(row(songs(), 0).isActivated());
    }
}
