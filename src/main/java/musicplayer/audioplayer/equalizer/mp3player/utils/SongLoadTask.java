/*
 * Reads the music entries of the external media store into SongDetail objects. loadSongs is static
 * and synchronous, so other background tasks call it directly. Running the task itself does the
 * same work off the main thread and passes the list to the callback on the main thread.
 */
package musicplayer.audioplayer.equalizer.mp3player.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.MainApplication;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;

/**
 * Loads the music of the media store, sorted by title.
 */
public class SongLoadTask extends AsyncTask<Void, Void, List<SongDetail>> {

    public interface LoadCallback {
        void onLoadCompleted(List<SongDetail> songs);
    }

    private final LoadCallback callback;

    public SongLoadTask(LoadCallback callback) {
        this.callback = callback;
    }

    public static List<SongDetail> loadSongs(Context context) {
        List<SongDetail> songs = new ArrayList<>();
        // The order of this array fixes the column indexes read below: 0 id, 1 title, 2 artist, 3
        // album, 4 album id, 5 duration, 6 file path.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA};
        // Entries whose IS_MUSIC flag is zero are left out, and the rest come back sorted by
        // title.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            // query may return null; try-with-resources skips closing a null resource, and the
            // loop then ends at once, giving an empty list.
            while (cursor != null && cursor.moveToNext()) {
                songs.add(new SongDetail(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getLong(5), cursor.getString(6)));
            }
        }
        return songs;
    }

    @Override
    protected List<SongDetail> doInBackground(Void... voids) {
        return loadSongs(MainApplication.getInstance());
    }

    @Override
    protected void onPostExecute(List<SongDetail> songs) {
        // The callback is used without a null check, so one must be passed in.
        callback.onLoadCompleted(songs);
    }
}
