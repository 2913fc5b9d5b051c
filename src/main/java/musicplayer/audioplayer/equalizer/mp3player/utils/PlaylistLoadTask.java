/*
 * Builds, off the main thread, the list the playlists screen shows: a create-playlist row first,
 * then everything SQLHelper.getPlaylists returns, which is the favourites followed by the user's
 * playlists. Every song list is filled from a fresh media-store scan by SongLoadTask.loadSongs.
 * onPostExecute then hands the finished list to the callback on the main thread.
 */
package musicplayer.audioplayer.equalizer.mp3player.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.mb3.player.abn.shingal.R;

import java.util.ArrayList;
import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.MainApplication;
import musicplayer.audioplayer.equalizer.mp3player.model.Playlist;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;

/**
 * Loads the "create playlist" entry, the favourites and the user's playlists, with their songs.
 */
public class PlaylistLoadTask extends AsyncTask<Void, Void, List<Playlist>> {

    public interface LoadCallback {
        void onLoadCompleted(List<Playlist> playlists);
    }

    private final LoadCallback callback;

    public PlaylistLoadTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Playlist> doInBackground(Void... voids) {
        Context context = MainApplication.getInstance();
        List<Playlist> playlists = new ArrayList<>();
        // The create row carries Playlist.CREATE_ID and an empty song list; nothing in this task
        // stores it in the database.
        playlists.add(new Playlist(Playlist.CREATE_ID, context.getString(R.string.create_playlist), new ArrayList<SongDetail>()));
        playlists.addAll(SQLHelper.getInstance().getPlaylists(SongLoadTask.loadSongs(context), context.getString(R.string.favorite)));
        return playlists;
    }

    @Override
    protected void onPostExecute(List<Playlist> playlists) {
        // The callback is called without a null check, so the constructor must be given one.
        callback.onLoadCompleted(playlists);
    }
}
