/*
 * A genre name and its songs, built by GenreLoadTask and opened by GenreActivity.
 */
package musicplayer.audioplayer.equalizer.mp3player.model;

import java.util.List;

public class Genre extends SongGroup {

    public Genre(String name, List<SongDetail> songDetails) {
        super(name, songDetails);
    }
}
