/*
 * Keys each song by the directory part of its path and wraps each group's songs in a Folder. The
 * finished list goes to the callback in onPostExecute, which must be given a non-null callback.
 */
package musicplayer.audioplayer.equalizer.mp3player.utils;

import java.io.File;
import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.model.Folder;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;

/**
 * The songs of the media store by the folder they lie in, named by its path.
 */
public class FolderLoadTask extends SongGroupLoadTask<Folder> {

    public interface LoadCallback {
        void onLoadCompleted(List<Folder> folders);
    }

    private final LoadCallback callback;

    public FolderLoadTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String groupOf(SongDetail song) {
        // getParent gives the directory part, so /music/a.mp3 gives /music; a path with no
        // directory part gives null.
        return new File(song.getPath()).getParent();
    }

    @Override
    protected Folder create(String name, List<SongDetail> songs) {
        return new Folder(name, songs);
    }

    @Override
    protected void onPostExecute(List<Folder> folders) {
        callback.onLoadCompleted(folders);
    }
}
