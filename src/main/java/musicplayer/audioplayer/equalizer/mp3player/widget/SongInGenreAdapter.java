package musicplayer.audioplayer.equalizer.mp3player.widget;

/**
 * The song list of the genre screen.
 */
public class SongInGenreAdapter extends SongAdapter {
}
