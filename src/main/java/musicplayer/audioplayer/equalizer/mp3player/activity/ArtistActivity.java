/*
 * Opens the shared song-list screen for one artist, titled with the artist's name and listing its
 * songs.
 */
package musicplayer.audioplayer.equalizer.mp3player.activity;

import android.content.Context;

import musicplayer.audioplayer.equalizer.mp3player.model.Artist;

public class ArtistActivity extends SongListActivity {

    public static void start(Context context, Artist artist) {
        start(context, ArtistActivity.class, artist);
    }
}
