/*
 * Keys each song by its album title and wraps each group's songs in an Album. The finished list
 * goes to the callback in onPostExecute, which calls it without a null check, so the callback must
 * not be null.
 */
package musicplayer.audioplayer.equalizer.mp3player.utils;

import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.model.Album;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;

/**
 * The songs of the media store by album.
 */
public class AlbumLoadTask extends SongGroupLoadTask<Album> {

    public interface LoadCallback {
        void onLoadCompleted(List<Album> albums);
    }

    private final LoadCallback callback;

    public AlbumLoadTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String groupOf(SongDetail song) {
        return song.getAlbum();
    }

    @Override
    protected Album create(String name, List<SongDetail> songs) {
        return new Album(name, songs);
    }

    @Override
    protected void onPostExecute(List<Album> albums) {
        callback.onLoadCompleted(albums);
    }
}
