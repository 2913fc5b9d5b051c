/*
 * Keys each song by its artist and wraps each group's songs in an Artist. The finished list goes
 * to the callback in onPostExecute, which calls it without a null check, so the callback must not
 * be null.
 */
package musicplayer.audioplayer.equalizer.mp3player.utils;

import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.model.Artist;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;

/**
 * The songs of the media store by artist.
 */
public class ArtistLoadTask extends SongGroupLoadTask<Artist> {

    public interface LoadCallback {
        void onLoadCompleted(List<Artist> artists);
    }

    private final LoadCallback callback;

    public ArtistLoadTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String groupOf(SongDetail song) {
        return song.getArtist();
    }

    @Override
    protected Artist create(String name, List<SongDetail> songs) {
        return new Artist(name, songs);
    }

    @Override
    protected void onPostExecute(List<Artist> artists) {
        callback.onLoadCompleted(artists);
    }
}
