package musicplayer.audioplayer.equalizer.mp3player.model;

import java.io.Serializable;
import java.util.List;

/**
 * A named list of songs: an album, artist, genre, folder or playlist.
 */
public class SongGroup implements Serializable {

    protected String name;
    private final List<SongDetail> songDetails;

    public SongGroup(String name, List<SongDetail> songDetails) {
        this.name = name;
        this.songDetails = songDetails;
    }

    public String getName() {
        return name;
    }

    public List<SongDetail> getSongDetails() {
        return songDetails;
    }
}
