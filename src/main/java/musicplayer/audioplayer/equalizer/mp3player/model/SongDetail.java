/*
 * Holds one media-store audio row and derives two content URIs at construction: the song's own URI
 * from its id, and an album-art URI from its album id. Title, artist and album can change later,
 * but the id, and so equality, cannot.
 */
package musicplayer.audioplayer.equalizer.mp3player.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Serializable;

/**
 * A song of the media store. Two songs are equal when their ids are.
 */
public class SongDetail implements Serializable {

    /**
     * The only field equals and hashCode use, so another instance with the same id counts as the
     * same song in the queue, a list or a set.
     */
    private final long id;
    private String title;
    private String artist;
    private String album;
    private final long duration;
    private final String path;
    private final String uri;
    private final String coverUri;

    public SongDetail(long id, String title, String artist, String album, long albumId, long duration, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.path = path;
        // For example, id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
        this.uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
        // albumId is used only here and is not kept as a field.
        this.coverUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId).toString();
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public String getUri() {
        return uri;
    }

    public String getCoverUri() {
        return coverUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SongDetail && ((SongDetail) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
