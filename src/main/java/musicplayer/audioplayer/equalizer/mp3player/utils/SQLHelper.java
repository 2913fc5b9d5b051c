/*
 * Stores playlists in an SQLite file through one shared helper. The playlists table holds ids and
 * names, and playlist_songs holds (playlist_id, song_id) pairs whose row order is the song order.
 * Songs are stored only as media-store ids. getPlaylists joins them back to a freshly loaded song
 * list, so the caller must supply that list on each read. Favourites have no row in playlists;
 * only their pairs exist.
 */
package musicplayer.audioplayer.equalizer.mp3player.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import musicplayer.audioplayer.equalizer.mp3player.MainApplication;
import musicplayer.audioplayer.equalizer.mp3player.model.Playlist;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;

/**
 * The user's playlists and favourites. Both keep song ids in playlist_songs, in their order; the
 * favourites under Playlist.FAVORITE_ID.
 */
public class SQLHelper extends SQLiteOpenHelper {

    /**
     * Built lazily from the application context, so the one helper outlives any activity.
     */
    private static SQLHelper instance;

    /**
     * Synchronized so that two threads calling it first at the same moment cannot each build a
     * helper.
     */
    public static synchronized SQLHelper getInstance() {
        if (instance == null) {
            instance = new SQLHelper(MainApplication.getInstance());
        }
        return instance;
    }

    private SQLHelper(Context context) {
        super(context, "playlists.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
        // There is no key or unique constraint here, so the same pair can be stored more than
        // once, and row order follows insertion order.
        db.execSQL("CREATE TABLE playlist_songs (playlist_id INTEGER NOT NULL, song_id INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Turns ids into the String[] that SQLite binds to the ? marks in order; for example, args(5,
     * 12) gives {"5", "12"}.
     */
    private static String[] args(long... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * Takes the database as a parameter so that updatePlaylist can call it inside its own
     * transaction.
     */
    private void insertSong(SQLiteDatabase db, long playlistId, SongDetail song) {
        ContentValues values = new ContentValues();
        values.put("playlist_id", playlistId);
        values.put("song_id", song.getId());
        db.insert("playlist_songs", null, values);
    }

    public boolean isFavoriteSong(SongDetail song) {
        // queryNumEntries counts the matching rows, so any count above zero means favourite.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "playlist_songs", "playlist_id=? AND song_id=?",
                args(Playlist.FAVORITE_ID, song.getId())) > 0;
    }

    public void insertFavoriteSong(SongDetail song) {
        insertSong(getWritableDatabase(), Playlist.FAVORITE_ID, song);
    }

    public void removeFavoriteSong(SongDetail song) {
        getWritableDatabase().delete("playlist_songs", "playlist_id=? AND song_id=?", args(Playlist.FAVORITE_ID, song.getId()));
    }

    /**
     * The song leaves the favourites and every playlist.
     */
    public void onSongDelete(SongDetail song) {
        // Matches on song_id alone, so rows under every playlist_id, favourites included, are
        // deleted.
        getWritableDatabase().delete("playlist_songs", "song_id=?", args(song.getId()));
    }

    public Playlist createPlaylist(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // insert returns the new _id, or -1 if the insert fails, and that value becomes the
        // returned Playlist's id.
        long id = getWritableDatabase().insert("playlists", null, values);
        return new Playlist(id, name, new ArrayList<SongDetail>());
    }

    public List<String> getPlaylistNames() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("playlists", new String[] {"name"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    /**
     * Saves the playlist's name and songs, in their order.
     */
    public void updatePlaylist(Playlist playlist) {
        SQLiteDatabase db = getWritableDatabase();
        // Delete-then-reinsert runs as one transaction, so a failure halfway leaves the old rows
        // instead of an emptied playlist.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("name", playlist.getName());
            db.update("playlists", values, "_id=?", args(playlist.getId()));
            // Deleting every row and inserting again gives fresh rowids in list order, which is
            // the order getPlaylists reads back.
            db.delete("playlist_songs", "playlist_id=?", args(playlist.getId()));
            for (SongDetail song : playlist.getSongDetails()) {
                insertSong(db, playlist.getId(), song);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void removePlaylist(Playlist playlist) {
        // The song rows and the playlist row are removed by two separate writes, outside any
        // transaction.
        getWritableDatabase().delete("playlist_songs", "playlist_id=?", args(playlist.getId()));
        getWritableDatabase().delete("playlists", "_id=?", args(playlist.getId()));
    }

    /**
     * The favourites playlist under the given name, then the user's playlists by name, each
     * holding those of the given songs that it lists.
     */
    public List<Playlist> getPlaylists(List<SongDetail> songs, String favoriteName) {
        SQLiteDatabase db = getReadableDatabase();
        List<Playlist> playlists = new ArrayList<>();
        playlists.add(new Playlist(Playlist.FAVORITE_ID, favoriteName, new ArrayList<SongDetail>()));
        // Ordered by name with SQLite's default case-sensitive collation, so "Zoo" sorts before
        // "apple"; the favourites row added above stays first.
        try (Cursor cursor = db.query("playlists", new String[] {"_id", "name"}, null, null, null, null, "name")) {
            while (cursor.moveToNext()) {
                playlists.add(new Playlist(cursor.getLong(0), cursor.getString(1), new ArrayList<SongDetail>()));
            }
        }
        // An id-to-song map turns each stored song_id into an object in one lookup; if two songs
        // share an id, the later one wins.
        Map<Long, SongDetail> songsById = new HashMap<>();
        for (SongDetail song : songs) {
            songsById.put(song.getId(), song);
        }
        for (Playlist playlist : playlists) {
            try (Cursor cursor = db.query("playlist_songs", new String[] {"song_id"}, "playlist_id=?",
                    args(playlist.getId()), null, null, "rowid")) {
                while (cursor.moveToNext()) {
                    SongDetail song = songsById.get(cursor.getLong(0));
                    // Ids that have no song in the given list are skipped when read, but their
                    // rows stay in the table.
                    if (song != null) {
                        playlist.getSongDetails().add(song);
                    }
                }
            }
        }
        return playlists;
    }
}
