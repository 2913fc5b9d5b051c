/*
 * Shows a searchable list of songs that SongLoadTask loads in the background, and keeps the
 * adapter's current song and playing flag in step with player notifications. Each resume starts a
 * fresh load unless shouldLoad was cleared, and pause cancels it. onLoadCompleted fills the
 * adapter and switches between the list and the empty view. Taps hand the adapter's song list to
 * PlayerService as the queue, and long presses open a SongPopupFragment set up for the pressed
 * song.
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

import musicplayer.audioplayer.equalizer.mp3player.activity.PlayerActivity;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;
import musicplayer.audioplayer.equalizer.mp3player.service.PlayerService;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;
import musicplayer.audioplayer.equalizer.mp3player.utils.SQLHelper;
import musicplayer.audioplayer.equalizer.mp3player.utils.SongLoadTask;
import musicplayer.audioplayer.equalizer.mp3player.widget.SongAdapter;

public class SongsFragment extends BaseNotificationFragment implements
    SongLoadTask.LoadCallback, SongAdapter.OnSongClickListener, SongAdapter.OnSongLongClickListener {

  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.tv_empty) TextView tvEmpty;
  @BindView(R.id.progress_bar) ProgressBar progressBar;

  private SongAdapter adapter;
  private MenuItem searchMenuItem;
  /**
   * Kept so a newer load or onPause can cancel the running one; null when no load is pending.
   */
  private AsyncTask loadTask;

  // When false, the next resume skips reloading the song list once.
  private boolean shouldLoad = true;

  @Override protected int getLayoutResId() {
    return R.layout.fragment_songs;
  }

  @Override public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Needed so onCreateOptionsMenu is called and the search item gets added.
    setHasOptionsMenu(true);
  }

  @Override public void onResume() {
    super.onResume();

    loadSongs();
  }

  @Override public void onPause() {
    cancelLoadTask();
    super.onPause();
  }

  public void setShouldLoad(boolean shouldLoad) {
    this.shouldLoad = shouldLoad;
  }

  @Override public void onLoadCompleted(List<SongDetail> songs) {

    // Cleared first so a later cancelLoadTask does not act on this finished task.
    loadTask = null;

    progressBar.setVisibility(View.GONE);

    adapter.setSongs(songs);

    updateEmptyState();
  }

  private void loadSongs() {
    // A real load hides the empty text, shows the progress bar and cancels any earlier task before
    // starting a new one. A skipped load only re-arms the flag, so exactly one resume is skipped.
    if (shouldLoad) {
      progressBar.setVisibility(View.VISIBLE);
      tvEmpty.setVisibility(View.GONE);

      cancelLoadTask();

      loadTask = new SongLoadTask(this).execute();
    } else {
      shouldLoad = true;
    }
  }

  private void cancelLoadTask() {

    if (loadTask != null) {
      if (!loadTask.isCancelled()) {
        // cancel(true) also interrupts the task's thread if it is running.
        loadTask.cancel(true);
      }
      loadTask = null;
    }
  }

  @Override
  protected int[] getObservedNotifications() {
    return new int[] {
        PlayerNotificationManager.start,
        PlayerNotificationManager.pause,
        PlayerNotificationManager.completion,
        PlayerNotificationManager.error,
        PlayerNotificationManager.deleteSong,
        PlayerNotificationManager.playlistEmpty,
        PlayerNotificationManager.info,
    };
  }

  @Override protected void onNotification(int type, Object... args) {
    super.onNotification(type, args);

    if (type == PlayerNotificationManager.start) {
      // A start event carries the song now playing as its first argument.
      adapter.setCurrentSong((SongDetail) args[0]);
      adapter.setPlaying(true);
    } else if (type == PlayerNotificationManager.pause) {
      adapter.setPlaying(false);
    } else if (type == PlayerNotificationManager.completion || type == PlayerNotificationManager.error) {
      // Completion and error both leave no current song.
      adapter.setCurrentSong(null);
      adapter.setPlaying(false);
    } else if (type == PlayerNotificationManager.playlistEmpty) {
      adapter.setCurrentSong(null);
      adapter.setPlaying(false);
      // shouldLoad is forced true first so a pending skip set by the popup cannot swallow this
      // reload.
      shouldLoad = true;
      loadSongs();
    } else if (type == PlayerNotificationManager.deleteSong) {
      // deleteSong carries the removed song; the empty state is recomputed in case it was the last
      // one.
      adapter.removeSong((SongDetail) args[0]);
      updateEmptyState();
    } else if (type == PlayerNotificationManager.info) {
      // For info the first argument only has to be non-null; the current song is read from index 1
      // and the playing flag from index 2.
      if (args.length > 0 && args[0] != null) {
        adapter.setCurrentSong((SongDetail) args[1]);
        adapter.setPlaying((boolean) args[2]);
      }
    }
  }

  private void updateEmptyState() {
    // The list and the empty text are shown one at a time. The search item is hidden while there
    // are no songs, but only once the menu has been created.
    recyclerView.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
    tvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    if (searchMenuItem != null) {
      searchMenuItem.setVisible(!adapter.isEmpty());
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (getContext() == null) {
      return;
    }

    // The adapter is created here, so each new view gets a new adapter.
    adapter = new SongAdapter();
    adapter.setOnSongClickListener(this);
    adapter.setOnSongLongClickListener(this);

    recyclerView.setAdapter(adapter);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setHasFixedSize(true);

    PlayerService.ensureRunning();
  }

  @Override public void onSongClick(View view, SongDetail song) {
    if (getActivity() != null) {
      // Tapping the song that is already playing toggles playback, which pauses it, without
      // opening the player screen. Any other tap, including the current song while paused, sets
      // the queue, plays that song and launches PlayerActivity.
      if (adapter.isPlaying() && song.equals(adapter.getCurrentSong())) {
        PlayerService.setQueue(adapter.getSongs());
        PlayerService.setSong(song);
        PlayerService.togglePlayPause();
      } else {
        PlayerService.setQueue(adapter.getSongs());
        PlayerService.setSong(song);
        PlayerService.play();

        PlayerActivity.launch(getActivity());
      }
    }
  }

  @Override public boolean onSongLongClick(View view, SongDetail song) {
    showSongMenu(view, song);
    return true;
  }

  @Override
  public void showSongMenu(View view, final SongDetail song) {
    if (getContext() == null || getActivity() == null) {
      return;
    }

    final SongPopupFragment popupFragment = new SongPopupFragment();
    popupFragment.setSongAdapter(adapter);
    popupFragment.setSong(song);
    popupFragment.setAccessListener(
        new SongPopupFragment.OnAccessRequestListener() {
          @Override
          public void onAccessRequest() {
            // Cleared so that the resume after the popup's access request does not reload the
            // list.
            shouldLoad = false;
          }
        });
    // Both remove actions are always hidden in this list.
    popupFragment.hideAction(R.id.action_remove_from_playlist);
    popupFragment.hideAction(R.id.action_remove_from_queue);

    // The current song cannot be queued again or deleted from this menu.
    if (song.equals(adapter.getCurrentSong())) {
      popupFragment.hideAction(R.id.action_add_to_queue);
      popupFragment.hideAction(R.id.action_delete);
    }

    // Exactly one of the add or remove favorite actions stays visible, chosen by the stored
    // favorite state.
    if (SQLHelper.getInstance().isFavoriteSong(song)) {
      popupFragment.hideAction(R.id.action_add_to_favorites);
    } else {
      popupFragment.hideAction(R.id.action_remove_from_favorites);
    }

    popupFragment.show(getFragmentManager());
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    searchMenuItem = menu.findItem(R.id.action_search);

    final SearchView searchView = (SearchView) searchMenuItem.getActionView();
    searchView.setQueryHint(getString(R.string.search_for_songs));
    // Integer.MAX_VALUE lets the expanded search view take all available width.
    searchView.setMaxWidth(Integer.MAX_VALUE);

    // Filtering happens only on submit; returning false from onQueryTextChange leaves typing to
    // the SearchView's default handling.
    final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
      @Override public boolean onQueryTextSubmit(String newText) {
        adapter.filter(newText.trim());
        recyclerView.scrollToPosition(0);
        return true;
      }

      @Override public boolean onQueryTextChange(String query) {
        return false;
      }
    };

    searchMenuItem.setOnActionExpandListener(
        new MenuItem.OnActionExpandListener() {
          @Override public boolean onMenuItemActionExpand(MenuItem menuItem) {
            // The query listener is attached only while the search view is expanded, and the empty
            // text is hidden before any query is submitted.
            searchView.setOnQueryTextListener(queryListener);
            adapter.filter(null);
            tvEmpty.setVisibility(View.GONE);
            return true;
          }
          @Override public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            // On collapse the listener is detached, the full list is restored and the empty state
            // is recomputed.
            searchView.setOnQueryTextListener(null);
            adapter.clearFilter();
            updateEmptyState();
            return true;
          }
        });

    // adapter is still null if the menu is built before onViewCreated, and then the item starts
    // hidden.
    searchMenuItem.setVisible(adapter != null && !adapter.isEmpty());
  }
}
