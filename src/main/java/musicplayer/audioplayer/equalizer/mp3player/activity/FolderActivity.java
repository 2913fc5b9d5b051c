/*
 * Opens the shared song-list screen for one folder, titled with its name and listing its songs.
 */
package musicplayer.audioplayer.equalizer.mp3player.activity;

import android.content.Context;

import musicplayer.audioplayer.equalizer.mp3player.model.Folder;

public class FolderActivity extends SongListActivity {

    public static void start(Context context, Folder folder) {
        start(context, FolderActivity.class, folder);
    }
}
