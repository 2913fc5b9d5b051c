/*
 * Base screen for song lists. Subclasses choose the item class, layout, adapter, observed ids and
 * song menu setup. This class wires the adapter's click callbacks and fills the list from the
 * serialized item extra. It registers for player notifications from onCreate to onDestroy and
 * forwards taps to PlayerService.
 */
package musicplayer.audioplayer.equalizer.mp3player.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb3.player.abn.shingal.R;

import musicplayer.audioplayer.equalizer.mp3player.fragment.SongPopupFragment;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;
import musicplayer.audioplayer.equalizer.mp3player.model.SongGroup;
import musicplayer.audioplayer.equalizer.mp3player.service.PlayerService;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;
import musicplayer.audioplayer.equalizer.mp3player.utils.SQLHelper;
import musicplayer.audioplayer.equalizer.mp3player.widget.SongAdapter;

/**
 * A screen titled with an item's name that lists its songs. A tap plays as in the songs tab, a
 * long press or a row's menu button opens the song menu, and the player's notifications mark the
 * current song.
 */
public abstract class SongListActivity extends AppCompatActivity implements SongAdapter.OnSongClickListener,
        SongAdapter.OnSongLongClickListener, PlayerNotificationManager.PlayerNotificationCenterDelegate {

    /**
     * A subclass may replace this in its constructor, which runs before onCreate binds it to the
     * list.
     */
    protected SongAdapter adapter = new SongAdapter();

    protected static void start(Context context, Class<? extends SongListActivity> activity, SongGroup item) {
        // The group travels as a Serializable extra under "item". onCreate reads it back with the
        // same key, and PlaylistActivity reads it again for its menu.
        context.startActivity(new Intent(context, activity).putExtra("item", item));
    }

    protected int getLayoutResId() {
        return R.layout.fragment_list;
    }

    protected int[] getObservedNotifications() {
        // onCreate adds and onDestroy removes the observer for these ids, so an override must
        // return the same ids on every call.
        return new int[] {PlayerNotificationManager.start, PlayerNotificationManager.pause, PlayerNotificationManager.completion,
                PlayerNotificationManager.error, PlayerNotificationManager.info, PlayerNotificationManager.deleteSong};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        adapter.setOnSongClickListener(this);
        adapter.setOnSongLongClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // With no extra, as for the player screen, the title is left as it is and the list starts
        // empty.
        SongGroup item = (SongGroup) getIntent().getSerializableExtra("item");
        if (item != null) {
            setTitle(item.getName());
            adapter.setSongs(item.getSongDetails());
        }
        for (int id : getObservedNotifications()) {
            PlayerNotificationManager.addObserver(this, id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Its info notification brings the player's state.
        PlayerService.ensureRunning();
    }

    @Override
    protected void onDestroy() {
        for (int id : getObservedNotifications()) {
            // Mirrors onCreate's registration. Without it, the static observer map would keep this
            // finished activity and go on calling it.
            PlayerNotificationManager.removeObserver(this, id);
        }
        super.onDestroy();
    }

    @Override
    public void onReceivedPlayerNotification(int id, Object... args) {
        // start, deleteSong and removeSongFromPlaylist carry a song in args[0], and info carries
        // (queue, song, playing). The others carry nothing. The queue in info is ignored here and
        // used by PlayerActivity.
        if (id == PlayerNotificationManager.start) {
            adapter.setCurrentSong((SongDetail) args[0]);
            adapter.setPlaying(true);
        } else if (id == PlayerNotificationManager.pause) {
            adapter.setPlaying(false);
        } else if (id == PlayerNotificationManager.completion || id == PlayerNotificationManager.error) {
            // Completion and error come after the player has released its MediaPlayer, so no row
            // stays marked as current.
            adapter.setCurrentSong(null);
            adapter.setPlaying(false);
        } else if (id == PlayerNotificationManager.info) {
            adapter.setCurrentSong((SongDetail) args[1]);
            adapter.setPlaying((boolean) args[2]);
        } else if (id == PlayerNotificationManager.deleteSong || id == PlayerNotificationManager.removeSongFromPlaylist) {
            // A song deleted from the library, or removed from the playlist, leaves whatever list
            // shows it.
            adapter.removeSong((SongDetail) args[0]);
        }
    }

    @Override
    public void onSongClick(View view, SongDetail song) {
        // The queue becomes this screen's whole list, so playback goes on through its songs in
        // their shown order.
        PlayerService.setQueue(adapter.getSongs());
        PlayerService.setSong(song);
        // Tapping the song that is playing pauses it. Any other tap, including a tap on the
        // current song while paused, plays the chosen song from its start and opens the player
        // screen.
        if (adapter.isPlaying() && song.equals(adapter.getCurrentSong())) {
            PlayerService.togglePlayPause();
        } else {
            PlayerService.play();
            PlayerActivity.launch(this);
        }
    }

    @Override
    public boolean onSongLongClick(View view, SongDetail song) {
        showSongMenu(view, song);
        return true;
    }

    @Override
    public void showSongMenu(View view, SongDetail song) {
        SongPopupFragment popupFragment = new SongPopupFragment();
        popupFragment.setSong(song);
        // Subclasses attach their adapter and hide actions first. The favourite check then hides
        // one of the two favourite actions, so add is offered only for non-favourites and remove
        // only for favourites.
        setUpSongMenu(popupFragment);
        if (SQLHelper.getInstance().isFavoriteSong(song)) {
            popupFragment.hideAction(R.id.action_add_to_favorites);
        } else {
            popupFragment.hideAction(R.id.action_remove_from_favorites);
        }
        popupFragment.show(getSupportFragmentManager());
    }

    /**
     * Hands the list to the menu; an item's screen hides both "remove" actions.
     */
    protected void setUpSongMenu(SongPopupFragment popupFragment) {
        popupFragment.setSongAdapter(adapter);
        hideRemoveActions(popupFragment);
    }

    protected static void hideRemoveActions(SongPopupFragment popupFragment) {
        // Used by the base menu setup, which the artist and folder screens keep, and by the album
        // and genre screens.
        popupFragment.hideAction(R.id.action_remove_from_playlist);
        popupFragment.hideAction(R.id.action_remove_from_queue);
    }
}
