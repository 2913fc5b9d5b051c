/*
 * An album's name and songs, built by AlbumLoadTask and opened by AlbumActivity.
 */
package musicplayer.audioplayer.equalizer.mp3player.model;

import java.util.List;

public class Album extends SongGroup {

    public Album(String name, List<SongDetail> songDetails) {
        super(name, songDetails);
    }
}
