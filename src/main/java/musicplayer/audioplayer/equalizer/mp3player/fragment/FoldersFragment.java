/*
 * Shows music folders in a vertical list, fills it from a background FolderLoadTask and filters it
 * by a submitted search query. onResume and deleteSong or playlistEmpty notifications call
 * loadFolders, onPause cancels the running task, and onLoadCompleted feeds the adapter and then
 * updateEmptyState. The shouldReload flag allows one skipped onResume load, and loadTask keeps at
 * most one load at a time. Tapping or long-pressing a folder opens FolderActivity.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mb3.player.abn.shingal.R;

import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.activity.FolderActivity;
import musicplayer.audioplayer.equalizer.mp3player.activity.MainActivity;
import musicplayer.audioplayer.equalizer.mp3player.model.Folder;
import musicplayer.audioplayer.equalizer.mp3player.utils.FolderLoadTask;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;
import musicplayer.audioplayer.equalizer.mp3player.widget.FolderAdapter;

/**
 * List of folders, loaded by FolderLoadTask on each onResume call. A one-time skip can be requested
 * through setShouldReload(false), but deleteSong and playlistEmpty notifications always force a
 * reload.
 */
public class FoldersFragment extends BaseNotificationFragment
        implements FolderLoadTask.LoadCallback, FolderAdapter.OnFolderClickListener, FolderAdapter.OnFolderLongClickListener {
    private boolean shouldReload = true;
    private FolderAdapter adapter;
    /**
     * Current load or null; nulled on cancel and on completion.
     */
    private AsyncTask loadTask;
    /**
     * Stays null until onCreateOptionsMenu assigns it, hence the null checks.
     */
    private MenuItem searchItem;

    /**
     * Package-private so FoldersFragment_ViewBinding can fill them in.
     */
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.tv_empty) TextView tvEmpty;
    @BindView(R.id.progress_bar) ProgressBar progressBar;

    @Override
    protected int getLayoutResId() {
        return  R.layout.fragment_folders;
    }

    @Override
    protected int[] getObservedNotifications() {
        // onNotification handles these same ids.
        return new int[] {
                PlayerNotificationManager.deleteSong,
                PlayerNotificationManager.playlistEmpty,
        };
    }

    /**
     * Needs a non-null adapter; zero folders shows only tvEmpty and hides search, any folder shows
     * the list and search item.
     */
    private void updateEmptyState() {
        recyclerView.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);

        if (null != searchItem) {
            searchItem.setVisible(!adapter.isEmpty());
        }
    }

    private void cancelLoadTask() {
        if (null != loadTask) {
            // cancel(true) may interrupt the task; the reference is dropped in every case, so
            // calling again is a no-op.
            if (!loadTask.isCancelled())
                loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void loadFolders() {
        if (shouldReload) {
            progressBar.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            // Stops any older load first so the field tracks just the newest.
            cancelLoadTask();
            loadTask = new FolderLoadTask(this).execute();
        } else {
            // Skip this one load and reload again next time.
            shouldReload = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFolders();
    }

    @Override
    public void onPause() {
        // The load is cancelled before super.onPause() runs.
        cancelLoadTask();
        super.onPause();
    }

    public void setShouldReload(boolean shouldReload) {
        this.shouldReload = shouldReload;
    }

    @Override
    public void onLoadCompleted(List<Folder> folders) {
        // Once cleared, onPause has nothing left to cancel for this load.
        loadTask = null;
        progressBar.setVisibility(View.GONE);
        adapter.setItems(folders);
        updateEmptyState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // Without getContext() no adapter is created and adapter stays null. The menu setup checks for
        // that.
        if (null == getContext()) {
            return;
        }
        adapter = new FolderAdapter();
        adapter.setOnFolderClickListener(this);
        adapter.setOnFolderLongClickListener(this);
        recyclerView.setAdapter(adapter);
        // One folder per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list's own bounds do not depend on its contents.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onFolderClick(View view, Folder folder) {
        if (null != getActivity()) {
            ((MainActivity) getActivity()).setShouldReload(false);
            FolderActivity.start(getActivity(), folder);
        }
    }

    @Override
    public boolean onFolderLongClick(View view, Folder folder) {
        // A long press acts as a tap and returns true so the event is consumed.
        onFolderClick(view, folder);

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        searchItem = menu.findItem(R.id.action_search);
        // Needs an action_search item with a SearchView action view, or this throws.
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_for_folders));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Only a submit filters, using the trimmed query. Typing returns false and changes nothing.
        final SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.filter(query.trim());
                recyclerView.scrollToPosition(0);
                // Returning true stops SearchView from handling the submit itself.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text changes are ignored; the list filters only on submit.
                return false;
            }
        };

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // The query listener is only set between expand and collapse, so submits outside
                // search never reach the adapter.
                searchView.setOnQueryTextListener(listener);
                adapter.filter(null);
                // Empty text stays hidden while searching.
                tvEmpty.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchView.setOnQueryTextListener(null);
                adapter.resetFilter();
                // With the filter reset, visibility follows the full list again.
                updateEmptyState();
                return true;
            }
        });
        // Kept hidden until the adapter exists and holds folders; updateEmptyState shows it later.
        searchItem.setVisible(null != adapter && !adapter.isEmpty());
    }

    @Override
    protected void onNotification(int notifyId, Object... argv) {
        super.onNotification(notifyId, argv);

        if (notifyId == PlayerNotificationManager.deleteSong
                || notifyId == PlayerNotificationManager.playlistEmpty) {
            // A notice cancels any pending skip; e.g. setShouldReload(false) then deleteSong still
            // loads at once, and the next onResume loads as well.
            shouldReload = true;
            loadFolders();
        }
    }
}
