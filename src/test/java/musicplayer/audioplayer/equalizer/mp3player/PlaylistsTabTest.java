/*
 * Drives the Playlists tab, page 5 of the main screen. Its rows are a create entry, the
 * favourites, and the saved playlists sorted by name. setUp stores Beta as a favourite, creates
 * Work and then Road, and fills Road with Alpha and Beta, all before the screen starts, so the
 * first load sees them. The tests cover creating, renaming and deleting playlists with name
 * checks, the favourites row, search, and removing a song from inside a playlist.
 */
package musicplayer.audioplayer.equalizer.mp3player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.mb3.player.abn.shingal.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.activity.MainActivity;
import musicplayer.audioplayer.equalizer.mp3player.activity.PlaylistActivity;
import musicplayer.audioplayer.equalizer.mp3player.fragment.PlaylistFragment;
import musicplayer.audioplayer.equalizer.mp3player.model.Playlist;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;
import musicplayer.audioplayer.equalizer.mp3player.utils.SQLHelper;
import musicplayer.audioplayer.equalizer.mp3player.utils.SongLoadTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PlaylistsTabTest extends AppTesting {

    private MainActivity activity;
    private List<SongDetail> library;

    @Before
    public void setUp() {
        library = SongLoadTask.loadSongs(RuntimeEnvironment.getApplication());
        SQLHelper sql = SQLHelper.getInstance();
        sql.insertFavoriteSong(library.get(1));
        sql.createPlaylist("Work");
        Playlist road = sql.createPlaylist("Road");
        // Road gets Alpha and Beta; updatePlaylist stores the changed song list.
        road.getSongDetails().addAll(library.subList(0, 2));
        sql.updatePlaylist(road);
        activity = startMain();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(5);
        idle();
    }

    private RecyclerView playlists() {
        return list(tab(activity, PlaylistFragment.class));
    }

    /** Types the name into the open name dialog and presses OK; the dialog's error, if any. */
    private static CharSequence enterName(String name) {
        // The same dialog stays open after a rejected name, so repeated calls keep typing into it.
        AlertDialog dialog = (AlertDialog) dialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A dialog that closed means the name was accepted, so null is returned; otherwise the
        // layout's error text is.
        return dialog.isShowing() ? ((TextInputLayout) dialog.findViewById(R.id.text_input_layout)).getError() : null;
    }

    @Test
    public void listsTheCreateEntryTheFavouritesAndTheSavedPlaylists() {
        // Road is listed before Work though created after it, so saved playlists are sorted by
        // name.
        assertEquals(Arrays.asList("Create playlist", "Favorite", "Road", "Work"), titles(playlists()));
        // Row 1 is the favourites, holding only Beta.
        assertEquals("1 song", text(row(playlists(), 1), R.id.tv_subtitle));
        assertEquals("2 songs", text(row(playlists(), 2), R.id.tv_subtitle));
    }

    @Test
    public void theCreateEntryMakesAPlaylistWithAValidName() {
        row(playlists(), 0).performClick();
        // A name of only spaces is treated as empty.
        assertEquals("This field must not be empty", enterName(" "));
        // The favourites' name is taken, as a saved playlist's name would be.
        assertEquals("A playlist with this name already exists", enterName("Favorite"));
        assertEquals(null, enterName("Mix"));
        // Stored names keep creation order, unlike the sorted tab.
        assertEquals(Arrays.asList("Work", "Road", "Mix"), SQLHelper.getInstance().getPlaylistNames());
        // Mix sorts after Road and Work, so it lands at row 4, behind the create entry and the
        // favourites.
        assertEquals("Mix", titles(playlists()).get(4));
    }

    @Test
    public void thePopupRenamesToANewNameAndDeletesAfterConfirmation() {
        // Row 2 is Road.
        row(playlists(), 2).performLongClick();
        click(dialog(), R.id.action_rename);
        assertEquals("A playlist with this name already exists", enterName("Work"));
        assertEquals(null, enterName("Trip"));
        assertEquals(Arrays.asList("Work", "Trip"), SQLHelper.getInstance().getPlaylistNames());
        // Trip sorts before Work, so the renamed playlist stays at row 2.
        assertEquals("Trip", titles(playlists()).get(2));

        // Row 3 is now Work; its menu button opens the same popup as a long press.
        row(playlists(), 3).findViewById(R.id.btn_menu).performClick();
        click(dialog(), R.id.action_delete);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("Trip"), SQLHelper.getInstance().getPlaylistNames());
        // Three rows are left: the create entry, the favourites and Trip.
        assertEquals(3, playlists().getAdapter().getItemCount());
    }

    @Test
    public void theFavouritesHaveNoPopupAndFollowToggleFavorite() {
        View favorites = row(playlists(), 1);
        // The favourites row hides its menu button, and a long press shows no dialog either.
        assertEquals(View.GONE, favorites.findViewById(R.id.btn_menu).getVisibility());
        favorites.performLongClick();
        assertEquals(null, dialog());

        PlayerNotificationManager.postNotificationName(PlayerNotificationManager.toggleFavorite, library.get(0), true);
        // Checked without idling, so the toggleFavorite post updates the favourites count at once,
        // from 1 to 2.
        assertEquals("2 songs", text(row(playlists(), 1), R.id.tv_subtitle));
    }

    @Test
    public void searchFiltersThePlaylists() {
        // A leading space and upper case still match Road.
        search(activity, " ROA");
        assertEquals(Collections.singletonList("Road"), titles(playlists()));
    }

    @Test
    public void aTapOpensThePlaylistWhoseMenuRemovesASong() {
        row(playlists(), 2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), intent.getComponent().getClassName());
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        idle();
        // Row 2 of the tab is Road, and its screen lists Road's songs in stored order.
        assertEquals("Road", screen.getTitle().toString());
        RecyclerView songs = screen.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(songs));

        row(songs, 0).performLongClick();
        Dialog menu = dialog();
        // The queue removal action stays hidden on a playlist screen.
        assertEquals(View.GONE, menu.findViewById(R.id.action_remove_from_queue).getVisibility());
        click(menu, R.id.action_remove_from_playlist);
        assertEquals(Collections.singletonList("Beta"), titles(songs));
        // The second stored playlist, Road, now holds only Beta.
        assertEquals(library.subList(1, 2), SQLHelper.getInstance().getPlaylists(library, "").get(1).getSongDetails());
        // The main screen's Playlists tab reflects the removal too, with no pause or resume in
        // between.
        assertEquals("1 song", text(row(playlists(), 2), R.id.tv_subtitle));
    }
}
