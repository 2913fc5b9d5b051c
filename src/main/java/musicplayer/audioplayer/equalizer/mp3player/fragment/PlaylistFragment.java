/*
 * Lists the playlists in a single-column list with a search action and lets the user open, create,
 * rename or delete them. Loading follows one path: startLoad cancels any running PlaylistLoadTask
 * and starts a new one, onLoadCompleted fills the adapter and updateEmptyState syncs the list,
 * empty text and search item. A tap on the create row opens the new-playlist dialog and other taps
 * open PlaylistActivity; a long press shows a popup whose rename and delete actions write through
 * SQLHelper and then update the adapter in place. Favorite toggles and added songs patch the
 * adapter directly, while removed or deleted songs and empty playlists force a full reload.
 */
package musicplayer.audioplayer.equalizer.mp3player.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.mb3.player.abn.shingal.R;

import java.util.List;
import java.util.Locale;

import musicplayer.audioplayer.equalizer.mp3player.activity.MainActivity;
import musicplayer.audioplayer.equalizer.mp3player.activity.PlaylistActivity;
import musicplayer.audioplayer.equalizer.mp3player.model.Playlist;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlaylistLoadTask;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlaylistUtils;
import musicplayer.audioplayer.equalizer.mp3player.utils.SQLHelper;
import musicplayer.audioplayer.equalizer.mp3player.widget.PlaylistAdapter;

/**
 * Serves as its own load callback and as both click listeners of the adapter.
 */
public class PlaylistFragment extends BaseNotificationFragment
        implements PlaylistLoadTask.LoadCallback, PlaylistAdapter.OnPlaylistClickListener,
        PlaylistAdapter.OnPlaylistLongClickListener {

    /**
     * These views are assigned by PlaylistFragment_ViewBinding by their ids and set back to null
     * when it unbinds.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Stays null when onViewCreated returned early for lack of a context.
     */
    private PlaylistAdapter adapter;
    private MenuItem searchMenuItem;
    /**
     * Starts true so the first resume loads; setShouldLoad(false) skips only the next startLoad.
     */
    private boolean shouldLoad = true;
    /**
     * Holds the running load or null; cancelLoad and onLoadCompleted both reset it.
     */
    private AsyncTask loadTask;

    private void updateEmptyState() {
        recyclerView.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);

        // searchMenuItem stays null until onCreateOptionsMenu runs, so a load or delete can
        // update the state before the menu exists.
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(!adapter.isEmpty());
        }
    }

    /**
     * Cancels with interruption allowed and always drops the reference, so startLoad begins from
     * null.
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
     * Progress is shown and the empty text hidden until onLoadCompleted replaces them.
     */
    private void startLoad() {
        if (shouldLoad) {
            progressBar.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);

            cancelLoad();

            loadTask = new PlaylistLoadTask(this).execute();
        } else {
            // A load skipped via setShouldLoad(false) only skips once
            shouldLoad = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and the search item is set up.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume unless shouldLoad was set to false first.
        startLoad();
    }

    @Override
    public void onPause() {
        // The load is cancelled before super.onPause so it does not stay referenced while paused.
        cancelLoad();
        super.onPause();
    }

    public void setShouldLoad(boolean shouldLoad) {
        this.shouldLoad = shouldLoad;
    }

    @Override
    public void onLoadCompleted(List<Playlist> list) {
        // Cleared so a later cancelLoad does not touch a finished task.
        loadTask = null;

        progressBar.setVisibility(View.GONE);

        adapter.setData(list);

        updateEmptyState();
    }

    @Override
    protected int[] getObservedNotifications() {
        // Only these five types reach onNotification.
        return new int[]{PlayerNotificationManager.toggleFavorite, PlayerNotificationManager.addSongsToPlaylist,
                PlayerNotificationManager.removeSongFromPlaylist, PlayerNotificationManager.playlistEmpty,
                PlayerNotificationManager.deleteSong};
    }

    @Override
    public void showPlaylistPopup(View anchorView, final Playlist playlist) {
        // The favorite playlist gets no popup, so it cannot be renamed or deleted from here.
        if (playlist.isFavoritePlaylist() || getActivity() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder.setView(R.layout.dialog_playlist_popup);
        // The views are looked up only after show(), because the dialog inflates its layout when
        // it is shown.
        final AlertDialog dialog = builder.show();

        TextView tvPlaylistName = dialog.findViewById(R.id.tv_playlist_name);
        tvPlaylistName.setText(playlist.getName());

        TextView tvPlaylistSongCount = dialog.findViewById(R.id.tv_playlist_song_count);
        // Counts of 0 or 1 use one_song and larger counts use n_songs; with 5 songs this gives "5
        // " followed by the n_songs text, formatted in the default locale.
        tvPlaylistSongCount.setText(String.format(Locale.getDefault(), "%d %s",
                playlist.getSongDetails().size(),
                getString(playlist.getSongDetails().size() <= 1 ? R.string.one_song : R.string.n_songs)));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, then the clicked view's id picks the rename or
                // delete dialog.
                dialog.dismiss();
                int id = v.getId();
                if (id == R.id.action_rename) {
                    showRenameDialog(playlist);
                } else if (id == R.id.action_delete) {
                    showDeleteDialog(playlist);
                }
            }
        };

        dialog.findViewById(R.id.action_rename).setOnClickListener(listener);
        dialog.findViewById(R.id.action_delete).setOnClickListener(listener);
    }

    @Override // musicplayer.audioplayer.equalizer.mp3player.widget.PlaylistAdapter.OnPlaylistLongClickListener
    public boolean onPlaylistLongClick(View anchorView, Playlist playlist) {
        // Returns true so the long press is consumed after the popup opens.
        showPlaylistPopup(anchorView, playlist);
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() == null) {
            return;
        }
        adapter = new PlaylistAdapter();
        adapter.setOnPlaylistClickListener(this);
        adapter.setOnPlaylistLongClickListener(this);
        // The adapter treats the host as alive only when getActivity() is non-null and not finishing.
        adapter.setActivityStateChecker(new PlaylistAdapter.ActivityStateChecker() {
            @Override // musicplayer.audioplayer.equalizer.mp3player.widget.PlaylistAdapter.ActivityStateChecker
            public boolean isActivityAlive() {
                return !(PlaylistFragment.this.getActivity() == null || PlaylistFragment.this.getActivity().isFinishing());
            }
        });
        recyclerView.setAdapter(adapter);
        // One playlist per row in a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
    }

    @Override // musicplayer.audioplayer.equalizer.mp3player.widget.PlaylistAdapter.OnPlaylistClickListener
    public void onPlaylistClick(View anchorView, Playlist playlist) {
        if (getActivity() == null) {
            return;
        }
        // The create row is a special entry that opens the new-playlist dialog instead of a
        // playlist screen.
        if (playlist.isCreatePlaylist()) {
            PlaylistUtils.showAddNewPlaylistDialog(getActivity());
            return;
        }
        ((MainActivity) getActivity()).setShouldReload(false);
        PlaylistActivity.start(getActivity(), playlist);
    }

    private void showRenameDialog(final Playlist playlist) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder.setTitle(R.string.new_playlist);
        builder.setView(R.layout.dialog_edit_text);
        // The OK listener is left null here and replaced after show() through getButton, so a tap
        // on OK with an invalid name does not close the dialog.
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.cancel();
            }
        });

        final AlertDialog dialog = builder.show();

        final TextInputLayout layout = (TextInputLayout) dialog.findViewById(R.id.text_input_layout);
        final EditText text = (EditText) dialog.findViewById(R.id.edit_text);
        // The field starts with the current name and the cursor at its end.
        text.setText(playlist.getName());
        text.setSelection(text.length());

        // The names are read once when the dialog opens, so names saved while it is open are not
        // checked.
        final List names = SQLHelper.getInstance().getPlaylistNames();

        text.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Validation runs on each text change and shows or clears the error, but OK stays
                // enabled.
                validateName(layout, names, playlist.getName(), charSequence.toString());
            }
        });

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed name is written back into the field so the user sees what will be
                // saved; "  Road " becomes "Road".
                String newName = text.getText().toString().trim();
                text.setText(newName);
                text.setSelection(newName.length());

                // Validated again because the typing check used the untrimmed text.
                if (!validateName(layout, names, playlist.getName(), newName)) {
                    return;
                }

                // The name is set on the same Playlist object, saved to the database and refreshed
                // in the adapter; the dialog closes only after this succeeds.
                playlist.setName(newName);
                SQLHelper.getInstance().updatePlaylist(playlist);

                adapter.updatePlaylist(playlist);

                dialog.dismiss();
            }
        });
    }

    private void showDeleteDialog(final Playlist playlist) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);

        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.msg_confirm_delete_playlist);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The playlist is removed from the database, then from the adapter, and
                // updateEmptyState runs so deleting the last playlist shows the empty text and
                // hides search.
                SQLHelper.getInstance().removePlaylist(playlist);
                adapter.removePlaylist(playlist);
                updateEmptyState();
            }
        });
        // A null listener makes "no" only close the dialog.
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    /**
     * Keeping the current name is always valid even though names contains it; otherwise an empty
     * name, the localized favorite name or any existing name fails with an error shown on the
     * layout. Matching is exact and case-sensitive, so "road" passes when only "Road" exists.
     */
    private boolean validateName(TextInputLayout layout, List<String> names, String currentName, String newName) {
        if (currentName.equals(newName)) {
            return true;
        }
        if (TextUtils.isEmpty(newName)) {
            layout.setError(getString(R.string.msg_not_be_empty));
            return false;
        } else if (getString(R.string.favorite).equals(newName) || names.contains(newName)) {
            layout.setError(getString(R.string.msg_playlist_already_exists));
            return false;
        } else {
            layout.setError(null);
            return true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        searchMenuItem = menu.findItem(R.id.action_search);
        // findItem returns null when the menu lacks action_search, so that item must already be in
        // the menu.
        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setQueryHint(getString(R.string.search_for_playlist));
        // Integer.MAX_VALUE lets the expanded SearchView take the full width available to it.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Attached only while search is expanded; submit filters by the trimmed query and scrolls
        // to the top, and text changes are ignored.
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
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // On collapse the listener is detached, the filter is cleared and the empty state
                // is computed again from the full list.
                searchView.setOnQueryTextListener(null);
                adapter.clearFilter();
                updateEmptyState();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // On expand the listener is attached, filter(null) is called and the empty text is
                // hidden while searching.
                searchView.setOnQueryTextListener(listener);
                adapter.filter(null);
                tvEmpty.setVisibility(View.GONE);
                return true;
            }
        });

        // Hidden when there is no adapter or no playlist to search.
        searchMenuItem.setVisible(adapter != null && !adapter.isEmpty());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_playlists;
    }

    @Override
    protected void onNotification(int type, Object... args) {
        super.onNotification(type, args);
        if (type == PlayerNotificationManager.toggleFavorite) {
            // Expects args[0] to be the SongDetail and args[1] a Boolean, and updates the adapter
            // without reloading.
            adapter.updateFavorite((SongDetail) args[0], ((Boolean) args[1]).booleanValue());
        } else if (type == PlayerNotificationManager.addSongsToPlaylist) {
            // Expects args[0] to be the Playlist that received songs and refreshes only that row.
            adapter.updatePlaylist((Playlist) args[0]);
        } else if (type == PlayerNotificationManager.removeSongFromPlaylist || type == PlayerNotificationManager.deleteSong
                || type == PlayerNotificationManager.playlistEmpty) {
            // Forcing shouldLoad true overrides a pending skip, so these types always reload the
            // whole list.
            shouldLoad = true;
            startLoad();
        }
    }
}
