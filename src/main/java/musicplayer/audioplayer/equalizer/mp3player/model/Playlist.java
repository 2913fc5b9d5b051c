package musicplayer.audioplayer.equalizer.mp3player.model;

import java.util.List;

/**
 * A saved playlist, or the favourites playlist or the "create playlist" entry, told by their ids.
 * Playlists are equal when their ids are.
 */
public class Playlist extends SongGroup {

    public static final long FAVORITE_ID = -1;
    public static final long CREATE_ID = -2;

    private final long id;

    public Playlist(long id, String name, List<SongDetail> songDetails) {
        super(name, songDetails);
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFavoritePlaylist() {
        return id == FAVORITE_ID;
    }

    public boolean isCreatePlaylist() {
        return id == CREATE_ID;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Playlist && ((Playlist) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
