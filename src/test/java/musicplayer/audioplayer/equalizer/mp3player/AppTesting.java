/*
 * Base class for the app's Robolectric tests. Before each test it resets the app's static state,
 * makes AsyncTask work run inline and fills the library from SONGS. It also offers helpers that
 * start the main screen, find tabs and their lists, bind rows, search, and work with dialogs. Most
 * helpers end by idling the main looper, so posted UI work is done before the next assertion.
 */
package musicplayer.audioplayer.equalizer.mp3player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mb3.player.abn.shingal.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import musicplayer.audioplayer.equalizer.mp3player.activity.MainActivity;
import musicplayer.audioplayer.equalizer.mp3player.service.PlayerService;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;
import musicplayer.audioplayer.equalizer.mp3player.utils.SQLHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app in Robolectric with three songs in the media-store stand-in, and load tasks run
 * inline. The app's static state starts afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTesting {

    /**
     * Each record is title;artist;album;genre;duration in ms;path. The tests count on two albums,
     * First holding Alpha and Gamma, two artists, two genres and the folders /music/a and
     * /music/b. Beta's 3725000 ms runs past one hour. SongLoadTask.loadSongs returns the songs in
     * this order.
     */
    protected static final List<String> SONGS = Arrays.asList(
            "Alpha;Ann;First;Rock;200000;/music/a/alpha.mp3",
            "Beta;Bob;Second;Jazz;3725000;/music/b/beta.mp3",
            "Gamma;Ann;First;Rock;61000;/music/a/gamma.mp3");

    @Before
    public void setUpApp() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(PlayerNotificationManager.class, "observers")).clear();
        // These static fields outlive a single test, so they are cleared here, before any screen
        // or the library is built again.
        ReflectionHelpers.setStaticField(SQLHelper.class, "instance", null);
        ((List<?>) ReflectionHelpers.getStaticField(PlayerService.class, "queue")).clear();
        ReflectionHelpers.setStaticField(PlayerService.class, "song", null);
        ReflectionHelpers.setStaticField(PlayerService.class, "player", null);
        // Runnable::run runs each AsyncTask body on the calling thread, so a load has finished
        // when the call that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Runs last, after the resets and the permission grant.
        Start.fill(SONGS);
    }

    /** The arguments of each notification posted for the id from now on. */
    protected static List<Object[]> observe(int id) {
        List<Object[]> posted = new ArrayList<>();
        // The observer is never removed; the next test's setUpApp clears the observers map.
        PlayerNotificationManager.addObserver((type, args) -> posted.add(args), id);
        return posted;
    }

    protected static void idle() {
        // Runs every task already queued on the main looper; anything posted from another thread
        // waits until this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() drives create, start and resume; idling afterwards lets work those steps posted
        // finish before the tabs are read.
        idle();
        return activity;
    }

    protected static <T extends Fragment> T tab(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Callers pass the result straight to list(), so a missing tab fails there with a
        // NullPointerException.
        return null;
    }

    protected static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** The row at the position, as the list's adapter binds it. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Binds a fresh holder of view type 0 instead of the visible child, so a row can be read
        // even when it is off screen. Clicks on it run the listeners that bind set up.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads getItemCount on each pass, so the titles reflect whatever filter is applied.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), R.id.tv_title));
        }
        return titles;
    }

    protected static MenuItem searchItem(Activity activity) {
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(R.id.action_search);
    }

    /** Opens the search action and submits the query. */
    protected static void search(Activity activity, String query) {
        MenuItem item = searchItem(activity);
        // The action view is expanded before the query is set; submit is true, so the query is
        // submitted, not only typed.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
        idle();
    }

    protected static Dialog dialog() {
        // Idles first so a dialog whose showing was posted is already up. The result may be null,
        // or a dialog from earlier in the same test.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }
}
