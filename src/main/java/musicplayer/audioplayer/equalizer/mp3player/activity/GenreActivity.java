/*
 * Shows one genre's songs, passed as the "item" extra, through a SongInGenreAdapter, and gives
 * that adapter to the song menu with both remove actions hidden.
 */
package musicplayer.audioplayer.equalizer.mp3player.activity;

import android.content.Context;

import musicplayer.audioplayer.equalizer.mp3player.fragment.SongPopupFragment;
import musicplayer.audioplayer.equalizer.mp3player.model.Genre;
import musicplayer.audioplayer.equalizer.mp3player.widget.SongInGenreAdapter;

public class GenreActivity extends SongListActivity {

    public GenreActivity() {
        // Replaces the base SongAdapter before onCreate binds it to the list, so the cast in
        // setUpSongMenu holds.
        adapter = new SongInGenreAdapter();
    }

    public static void start(Context context, Genre genre) {
        start(context, GenreActivity.class, genre);
    }

    @Override
    protected void setUpSongMenu(SongPopupFragment popupFragment) {
        popupFragment.setSongInGenreAdapter((SongInGenreAdapter) adapter);
        hideRemoveActions(popupFragment);
    }
}
