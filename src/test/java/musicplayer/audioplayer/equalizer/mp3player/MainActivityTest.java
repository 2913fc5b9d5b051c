/*
 * Checks the main screen's six tabs, in pager order, and its search action. It also checks how
 * setShouldReload(false) makes the tabs skip a single reload. counts() reads each tab's adapter
 * size in the TABS order.
 */
package musicplayer.audioplayer.equalizer.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.mb3.player.abn.shingal.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreProvider;
import musicplayer.audioplayer.equalizer.mp3player.activity.MainActivity;
import musicplayer.audioplayer.equalizer.mp3player.fragment.AlbumsFragment;
import musicplayer.audioplayer.equalizer.mp3player.fragment.ArtistsFragment;
import musicplayer.audioplayer.equalizer.mp3player.fragment.FoldersFragment;
import musicplayer.audioplayer.equalizer.mp3player.fragment.GenresFragment;
import musicplayer.audioplayer.equalizer.mp3player.fragment.PlaylistFragment;
import musicplayer.audioplayer.equalizer.mp3player.fragment.SongsFragment;
import musicplayer.audioplayer.equalizer.mp3player.utils.SQLHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTesting {

    /**
     * Same order as the pager and tab strip: Songs, Albums, Artists, Genres, Folders, Playlists.
     */
    private static final List<Class<? extends Fragment>> TABS = Arrays.asList(SongsFragment.class, AlbumsFragment.class,
            ArtistsFragment.class, GenresFragment.class, FoldersFragment.class, PlaylistFragment.class);

    private static List<Integer> counts(MainActivity activity) {
        List<Integer> counts = new ArrayList<>();
        for (Class<? extends Fragment> type : TABS) {
            counts.add(list(tab(activity, type)).getAdapter().getItemCount());
        }
        return counts;
    }

    @Test
    public void startsWithTheSixTabsAndTheSearchAction() {
        MainActivity activity = startMain();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Songs", "Albums", "Artists", "Genres", "Folders", "Playlists"), titles);
        assertTrue(searchItem(activity).getActionView() instanceof SearchView);
        // Songs, albums, artists, genres, folders, and the create entry with the favourites.
        assertEquals(Arrays.asList(3, 2, 2, 2, 2, 2), counts(activity));
    }

    @Test
    public void setShouldReloadSkipsTheNextReloadOfEveryTabOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Adds a fourth song with a new album, artist, genre and folder, so each group tab gains
        // exactly one row.
        MediaStoreProvider.addSong(controller.get().getContentResolver(), "Delta;Dan;Third;Pop;1000;/music/d/delta.mp3");
        // The new playlist adds one row to the Playlists tab after its create entry and the
        // favourites.
        SQLHelper.getInstance().createPlaylist("Mine");

        controller.get().setShouldReload(false);
        // The pause and resume that follow the skip request leave every count at the startup
        // values.
        controller.pause().resume();
        idle();
        assertEquals(Arrays.asList(3, 2, 2, 2, 2, 2), counts(controller.get()));

        controller.pause().resume();
        idle();
        // The next resume reloads every tab: 4 songs and one more row in each other tab.
        assertEquals(Arrays.asList(4, 3, 3, 3, 3, 3), counts(controller.get()));
    }
}
