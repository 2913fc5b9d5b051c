package musicplayer.audioplayer.equalizer.mp3player.widget;

/**
 * The song list of the album screen.
 */
public class SongInAlbumAdapter extends SongAdapter {
}
