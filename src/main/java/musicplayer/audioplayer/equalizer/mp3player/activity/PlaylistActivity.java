/*
 * Lists a playlist's songs and also observes removeSongFromPlaylist, which the base handler
 * answers by dropping that song from the list. Its song menu gets the playlist and hides the
 * queue-removal action.
 */
package musicplayer.audioplayer.equalizer.mp3player.activity;

import android.content.Context;

import com.mb3.player.abn.shingal.R;

import java.util.Arrays;

import musicplayer.audioplayer.equalizer.mp3player.fragment.SongPopupFragment;
import musicplayer.audioplayer.equalizer.mp3player.model.Playlist;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;

/**
 * A playlist's songs; its song menu can remove a song from the playlist.
 */
public class PlaylistActivity extends SongListActivity {

    public static void start(Context context, Playlist playlist) {
        start(context, PlaylistActivity.class, playlist);
    }

    @Override
    protected int[] getObservedNotifications() {
        int[] ids = super.getObservedNotifications();
        // Copies the base ids into an array one longer and puts the extra id last, so six ids
        // become seven. onCreate and onDestroy both call this, so registration and removal match.
        int[] all = Arrays.copyOf(ids, ids.length + 1);
        all[ids.length] = PlayerNotificationManager.removeSongFromPlaylist;
        return all;
    }

    @Override
    protected void setUpSongMenu(SongPopupFragment popupFragment) {
        popupFragment.setSongAdapter(adapter);
        popupFragment.setPlaylist((Playlist) getIntent().getSerializableExtra("item"));
        popupFragment.hideAction(R.id.action_remove_from_queue);
    }
}
