/*
 * Stand-in for the device's media store (authority "media"), which Robolectric does not have: a
 * ContentProvider on an in-memory SQLite database that answers the app's queries, updates and
 * deletes on the audio files, and its queries on the genres and their members. The start and the
 * tests register it and fill it with addSong. It is not in the manifest: a device has the real one.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, album TEXT,"
                + " album_id INTEGER, genre_id INTEGER, duration INTEGER, _data TEXT, is_music INTEGER DEFAULT 1,"
                + " is_ringtone INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
        db.execSQL("CREATE VIEW members AS SELECT _id AS audio_id, genre_id FROM audio");
        return true;
    }

    /**
     * Adds a song from a line "title;artist;album;genre;duration in ms;path".
     */
    public static Uri addSong(ContentResolver resolver, String line) {
        String[] fields = line.split(";");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, fields[0]);
        values.put(MediaStore.Audio.Media.ARTIST, fields[1]);
        values.put(MediaStore.Audio.Media.ALBUM, fields[2]);
        values.put("genre", fields[3]);
        values.put(MediaStore.Audio.Media.DURATION, Long.parseLong(fields[4]));
        values.put(MediaStore.Audio.Media.DATA, fields[5]);
        return resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * The id of the album or genre of that name, which is added when new.
     */
    private long idOf(String table, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        return DatabaseUtils.longForQuery(db, "SELECT _id FROM " + table + " WHERE name=?", new String[] {name});
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put(MediaStore.Audio.Media.ALBUM_ID, idOf("albums", values.getAsString(MediaStore.Audio.Media.ALBUM)));
        values.put("genre_id", idOf("genres", values.getAsString("genre")));
        values.remove("genre");
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    // Paths: external/audio/media[/id], external/audio/genres and external/audio/genres/id/members.
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.size() == 5 ? "members" : path.get(2).equals("genres") ? "genres" : "audio";
    }

    /**
     * The selection, narrowed to the row or genre that the uri names.
     */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        String picked = (uri.getPathSegments().size() == 5 ? "genre_id" : "_id") + "=?";
        return selection == null ? picked : picked + " AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 4) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(uri.getPathSegments().get(3));
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return "audio/mpeg";
    }
}
