/*
 * Shows one album's songs, passed as the "item" extra, through a SongInAlbumAdapter, and gives
 * that adapter to the song menu with both remove actions hidden.
 */
package musicplayer.audioplayer.equalizer.mp3player.activity;

import android.content.Context;

import musicplayer.audioplayer.equalizer.mp3player.fragment.SongPopupFragment;
import musicplayer.audioplayer.equalizer.mp3player.model.Album;
import musicplayer.audioplayer.equalizer.mp3player.widget.SongInAlbumAdapter;

public class AlbumActivity extends SongListActivity {

    public AlbumActivity() {
        // Replaces the base SongAdapter before onCreate binds it to the list, so the cast in
        // setUpSongMenu holds.
        adapter = new SongInAlbumAdapter();
    }

    public static void start(Context context, Album album) {
        start(context, AlbumActivity.class, album);
    }

    @Override
    protected void setUpSongMenu(SongPopupFragment popupFragment) {
        popupFragment.setSongInAlbumAdapter((SongInAlbumAdapter) adapter);
        hideRemoveActions(popupFragment);
    }
}
