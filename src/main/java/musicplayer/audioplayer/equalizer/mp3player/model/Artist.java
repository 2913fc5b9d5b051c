/*
 * An artist's name and songs, built by ArtistLoadTask and opened by ArtistActivity.
 */
package musicplayer.audioplayer.equalizer.mp3player.model;

import java.util.List;

public class Artist extends SongGroup {

    public Artist(String name, List<SongDetail> songDetails) {
        super(name, songDetails);
    }
}
