/*
 * Drives the Albums, Artists, Genres and Folders tabs of the main screen against the three library
 * songs. It checks their rows and grid spans, and that tapping a row opens the matching item
 * screen with that group's songs. It also covers search on the shown tab, reloading after a song
 * is deleted, and playback and the song menu on an item screen. Each test starts the main screen
 * itself and keeps it in the field for the helpers.
 */
package musicplayer.audioplayer.equalizer.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mb3.player.abn.shingal.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.activity.AlbumActivity;
import musicplayer.audioplayer.equalizer.mp3player.activity.ArtistActivity;
import musicplayer.audioplayer.equalizer.mp3player.activity.FolderActivity;
import musicplayer.audioplayer.equalizer.mp3player.activity.GenreActivity;
import musicplayer.audioplayer.equalizer.mp3player.activity.MainActivity;
import musicplayer.audioplayer.equalizer.mp3player.activity.PlayerActivity;
import musicplayer.audioplayer.equalizer.mp3player.activity.SongListActivity;
import musicplayer.audioplayer.equalizer.mp3player.fragment.AlbumsFragment;
import musicplayer.audioplayer.equalizer.mp3player.fragment.ArtistsFragment;
import musicplayer.audioplayer.equalizer.mp3player.fragment.FoldersFragment;
import musicplayer.audioplayer.equalizer.mp3player.fragment.GenresFragment;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;
import musicplayer.audioplayer.equalizer.mp3player.utils.SongLoadTask;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GroupTabsTest extends AppTesting {

    private MainActivity activity;

    /** Shows the tab and returns its list. */
    private RecyclerView show(int position, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position);
        idle();
        return list(tab(activity, type));
    }

    /** Taps the row and opens the item screen it starts. */
    private SongListActivity open(RecyclerView list, int position, Class<? extends SongListActivity> type) {
        row(list, position).performClick();
        // Robolectric records the started activity instead of launching it, so the screen is built
        // from the recorded intent by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        SongListActivity screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void eachTabListsItsItemsAndATapOpensTheItemScreenWithItsSongs() {
        activity = startMain();
        RecyclerView albums = show(1, AlbumsFragment.class);
        // Groups are listed by name: Jazz comes before Rock further down, though Rock appears
        // first in SONGS.
        assertEquals(Arrays.asList("First", "Second"), titles(albums));
        assertEquals(2, ((GridLayoutManager) albums.getLayoutManager()).getSpanCount());
        // Row 0 is the album First, which holds two of the three songs.
        assertEquals("2 songs", text(row(albums, 0), R.id.tv_subtitle));
        SongListActivity album = open(albums, 0, AlbumActivity.class);
        assertEquals("First", album.getTitle().toString());
        assertEquals(Arrays.asList("Alpha", "Gamma"), titles(album.findViewById(R.id.recycler_view)));

        RecyclerView artists = show(2, ArtistsFragment.class);
        assertEquals(Arrays.asList("Ann", "Bob"), titles(artists));
        // Row 1 is Bob, whose only song is Beta.
        assertEquals(Collections.singletonList("Beta"), titles(open(artists, 1, ArtistActivity.class).findViewById(R.id.recycler_view)));

        RecyclerView genres = show(3, GenresFragment.class);
        assertEquals(Arrays.asList("Jazz", "Rock"), titles(genres));
        assertEquals(2, ((GridLayoutManager) genres.getLayoutManager()).getSpanCount());
        // Row 1 of the genres is Rock, shared by Alpha and Gamma.
        assertEquals(Arrays.asList("Alpha", "Gamma"), titles(open(genres, 1, GenreActivity.class).findViewById(R.id.recycler_view)));

        RecyclerView folders = show(4, FoldersFragment.class);
        // Folders take the directory part of each song's path.
        assertEquals(Arrays.asList("/music/a", "/music/b"), titles(folders));
        assertEquals(Collections.singletonList("Beta"), titles(open(folders, 1, FolderActivity.class).findViewById(R.id.recycler_view)));
    }

    @Test
    public void searchFiltersTheShownTabByTheTrimmedQueryAndCollapsingRestores() {
        activity = startMain();
        RecyclerView albums = show(1, AlbumsFragment.class);
        // The leading and trailing spaces and the upper case still match "Second", so the query is
        // trimmed and matched without regard to case.
        search(activity, " SEC ");
        assertEquals(Collections.singletonList("Second"), titles(albums));
        // The Genres tab still has both rows, so only the shown tab is filtered.
        assertEquals(2, titles(list(tab(activity, GenresFragment.class))).size());

        searchItem(activity).collapseActionView();
        idle();
        assertEquals(2, titles(albums).size());
    }

    @Test
    public void aDeletedSongReloadsTheTabsEvenAfterASkipWasAsked() {
        activity = startMain();
        // Removes Beta, index 1 of the freshly loaded list, from the media store.
        activity.getContentResolver().delete(Uri.parse(SongLoadTask.loadSongs(activity).get(1).getUri()), null, null);
        activity.setShouldReload(false);
        // After Beta's deletion the library holds Alpha and Gamma, so get(0) here is Alpha. The
        // tabs below match the store without Beta, not the song carried by the notification.
        PlayerNotificationManager.postNotificationName(PlayerNotificationManager.deleteSong, SongLoadTask.loadSongs(activity).get(0));
        idle();
        // These asserts follow a deleteSong post made after setShouldReload(false) was asked, and
        // all four tabs drop Beta's groups.
        assertEquals(Collections.singletonList("First"), titles(list(tab(activity, AlbumsFragment.class))));
        assertEquals(Collections.singletonList("Ann"), titles(list(tab(activity, ArtistsFragment.class))));
        assertEquals(Collections.singletonList("Rock"), titles(list(tab(activity, GenresFragment.class))));
        assertEquals(Collections.singletonList("/music/a"), titles(list(tab(activity, FoldersFragment.class))));
    }

    @Test
    public void onAnItemScreenATapPlaysItsSongsAndALongPressOpensTheMenuWithoutRemoveActions() {
        List<Object[]> started = observe(PlayerNotificationManager.start);
        activity = startMain();
        SongListActivity album = open(show(1, AlbumsFragment.class), 0, AlbumActivity.class);
        RecyclerView songs = album.findViewById(R.id.recycler_view);

        // Row 1 of album First is Gamma; the start notification carries the song as its first
        // argument.
        row(songs, 1).performClick();
        idle();
        assertEquals("Gamma", ((SongDetail) started.get(0)[0]).getTitle());
        assertEquals(PlayerActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        // Gamma's row is both current and playing, so it is marked selected.
        assertTrue(row(songs, 1).isSelected());

        row(songs, 0).performLongClick();
        Dialog menu = dialog();
        // On an item screen the queue and playlist removal actions are hidden, while tag editing
        // stays visible.
        assertEquals(View.GONE, menu.findViewById(R.id.action_remove_from_queue).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.action_remove_from_playlist).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.action_edit_tag).getVisibility());
    }
}
