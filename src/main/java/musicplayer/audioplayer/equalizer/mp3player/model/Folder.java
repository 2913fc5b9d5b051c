/*
 * A folder path and its songs, built by FolderLoadTask and opened by FolderActivity.
 */
package musicplayer.audioplayer.equalizer.mp3player.model;

import java.util.List;

public class Folder extends SongGroup {

    public Folder(String name, List<SongDetail> songDetails) {
        super(name, songDetails);
    }
}
