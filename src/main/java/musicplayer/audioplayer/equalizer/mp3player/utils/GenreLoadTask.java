/*
 * Builds a map from song id to genre name out of the media store's genre tables, then runs the
 * base load, which asks groupOf for each song's key. The map is filled in doInBackground and read
 * through groupOf, so the super call must stay after the queries. The result goes to a callback
 * that must not be null.
 */
package musicplayer.audioplayer.equalizer.mp3player.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import musicplayer.audioplayer.equalizer.mp3player.MainApplication;
import musicplayer.audioplayer.equalizer.mp3player.model.Genre;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;

/**
 * The songs of the media store by genre, as the media store's genre members list them.
 */
public class GenreLoadTask extends SongGroupLoadTask<Genre> {

    public interface LoadCallback {
        void onLoadCompleted(List<Genre> genres);
    }

    private final LoadCallback callback;
    /**
     * Keyed by audio id; a song listed under several genres keeps the last genre the queries
     * reach.
     */
    private final Map<Long, String> genres = new HashMap<>();

    public GenreLoadTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Genre> doInBackground(Void... voids) {
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        try (Cursor cursor = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null, null)) {
            // The resolver may return a null cursor, which counts as no genres; the inner loop
            // does the same for members.
            while (cursor != null && cursor.moveToNext()) {
                try (Cursor members = resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", cursor.getLong(0)),
                        new String[] {MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null)) {
                    while (members != null && members.moveToNext()) {
                        genres.put(members.getLong(0), cursor.getString(1));
                    }
                }
            }
        }
        return super.doInBackground(voids);
    }

    @Override
    protected String groupOf(SongDetail song) {
        // A song that no genre lists gets null here.
        return genres.get(song.getId());
    }

    @Override
    protected Genre create(String name, List<SongDetail> songs) {
        return new Genre(name, songs);
    }

    @Override
    protected void onPostExecute(List<Genre> genres) {
        callback.onLoadCompleted(genres);
    }
}
