/*
 * Shows the music genres in a two-column grid with a search action, loading the list in the
 * background whenever the fragment resumes. startLoad, cancelLoad and onLoadCompleted share
 * loadTask and shouldLoad: startLoad shows the progress bar, cancels any running task and starts a
 * GenreLoadTask, whose callback fills the adapter before updateEmptyState toggles the list, the
 * empty text and the search item. A deleteSong or playlistEmpty notification forces a fresh load.
 * A tap or long press on a genre tells MainActivity not to reload and opens GenreActivity for that
 * genre.
 */
package musicplayer.audioplayer.equalizer.mp3player.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mb3.player.abn.shingal.R;

import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.activity.GenreActivity;
import musicplayer.audioplayer.equalizer.mp3player.activity.MainActivity;
import musicplayer.audioplayer.equalizer.mp3player.model.Genre;
import musicplayer.audioplayer.equalizer.mp3player.utils.GenreLoadTask;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;
import musicplayer.audioplayer.equalizer.mp3player.widget.GenreAdapter;

/**
 * Acts as its own load callback and as both click listeners of the adapter, so every load result
 * and row event comes back to this fragment.
 */
public class GenresFragment extends BaseNotificationFragment
        implements GenreLoadTask.LoadCallback, GenreAdapter.OnGenreClickListener,
        GenreAdapter.OnGenreLongClickListener {

    /**
     * These three views are assigned by GenresFragment_ViewBinding by their ids and set back to
     * null when it unbinds.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Starts true so the first resume loads; setShouldLoad(false) makes the next startLoad skip
     * the load once.
     */
    private boolean shouldLoad = true;
    /**
     * Holds the running load or null; cancelLoad and onLoadCompleted both reset it to null.
     */
    private AsyncTask loadTask;
    private GenreAdapter adapter;
    private MenuItem searchMenuItem;

    /**
     * searchMenuItem stays null until onCreateOptionsMenu runs, so a load can finish before the
     * menu exists. The search action is hidden whenever there is nothing to search.
     */
    private void updateEmptyState() {
        recyclerView.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(!adapter.isEmpty());
        }
    }

    /**
     * Cancels with interruption allowed and drops the reference in every case, so after this call
     * no task is referenced.
     */
    private void cancelLoad() {
        if (loadTask != null) {
            if (!loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
            loadTask = null;
        }
    }

    /**
     * Cancelling before executing means this fragment references at most one GenreLoadTask at a
     * time.
     */
    private void startLoad() {
        if (shouldLoad) {
            progressBar.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            cancelLoad();
            loadTask = new GenreLoadTask(this).execute();
            return;
        }
        // A load skipped via setShouldLoad(false) only skips once
        shouldLoad = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called and searchMenuItem stays null.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume unless shouldLoad was set to false beforehand.
        startLoad();
    }

    @Override
    public void onPause() {
        // The load is cancelled before super.onPause, so it does not stay referenced while the
        // fragment is paused.
        cancelLoad();
        super.onPause();
    }

    public void setShouldLoad(boolean shouldLoad) {
        this.shouldLoad = shouldLoad;
    }

    @Override
    public void onLoadCompleted(List<Genre> list) {
        // Cleared first so a later cancelLoad does not try to cancel a task that has already
        // finished.
        loadTask = null;

        progressBar.setVisibility(View.GONE);
        adapter.setData(list);

        updateEmptyState();
    }

    @Override
    protected int[] getObservedNotifications() {
        // Only these two types are passed to onNotification.
        return new int[]{PlayerNotificationManager.deleteSong, PlayerNotificationManager.playlistEmpty};
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning here leaves adapter null, which onCreateOptionsMenu checks for.
        if (getContext() == null) {
            return;
        }
        adapter = new GenreAdapter();
        adapter.setOnGenreClickListener(this);
        adapter.setOnGenreLongClickListener(this);
        recyclerView.setAdapter(adapter);
        // The grid has two columns, so genres fill rows of two.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Tells RecyclerView that changes to the items do not change its own size.
        recyclerView.setHasFixedSize(true);
    }

    @Override // musicplayer.audioplayer.equalizer.mp3player.widget.GenreAdapter.OnGenreLongClickListener
    public boolean onGenreLongClick(View view, Genre genre) {
        // A long press does the same as a tap and returns true to consume the event.
        onGenreClick(view, genre);
        return true;
    }

    @Override // musicplayer.audioplayer.equalizer.mp3player.widget.GenreAdapter.OnGenreClickListener
    public void onGenreClick(View view, Genre genre) {
        // getActivity() is cast to MainActivity, so this fragment must be hosted by that activity.
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).setShouldReload(false);
        // The shouldReload flag on MainActivity is set before GenreActivity is started for the
        // chosen genre.
        GenreActivity.start(getActivity(), genre);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // findItem returns null when the menu holds no action_search item, so that item must
        // already be in the menu when this runs.
        searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_for_genres));
        // Integer.MAX_VALUE lets the expanded SearchView take the full width available to it.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // This listener is attached only while search is expanded. A submit filters by the trimmed query
        // and scrolls to the top; a text change does nothing and returns false.
        final SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.filter(query.trim());
                recyclerView.scrollToPosition(0);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        };

        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // The query listener is attached on expand, filter(null) is called before any
                // query is typed, and the empty text is hidden while searching.
                searchView.setOnQueryTextListener(listener);
                adapter.filter(null);
                tvEmpty.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // On collapse the listener is detached so submits stop filtering, the filter is
                // cleared and the empty state is computed again from the full list.
                searchView.setOnQueryTextListener(null);
                adapter.clearFilter();
                updateEmptyState();
                return true;
            }
        });

        // adapter is null when onViewCreated returned early because getContext() was null.
        searchMenuItem.setVisible(adapter != null && !adapter.isEmpty());

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_genres;
    }

    @Override
    protected void onNotification(int type, Object... args) {
        super.onNotification(type, args);
        // Setting shouldLoad to true overrides a pending skip from setShouldLoad(false), so the
        // reload always runs for these types.
        if (type == PlayerNotificationManager.deleteSong || type == PlayerNotificationManager.playlistEmpty) {
            shouldLoad = true;
            startLoad();
        }
    }
}
