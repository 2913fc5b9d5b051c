/*
 * Folder rows: folder lists go to the inherited setData, filter resets go to clearFilter, and row
 * clicks and long clicks go to listeners the caller sets. Either listener may be left unset.
 */
package musicplayer.audioplayer.equalizer.mp3player.widget;

import android.view.View;

import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.model.Folder;

public class FolderAdapter extends SongGroupAdapter<Folder> {

    public interface OnFolderClickListener {
        void onFolderClick(View view, Folder folder);
    }

    public interface OnFolderLongClickListener {
        boolean onFolderLongClick(View view, Folder folder);
    }

    private OnFolderClickListener onFolderClickListener;
    private OnFolderLongClickListener onFolderLongClickListener;

    public void setOnFolderClickListener(OnFolderClickListener onFolderClickListener) {
        this.onFolderClickListener = onFolderClickListener;
    }

    public void setOnFolderLongClickListener(OnFolderLongClickListener onFolderLongClickListener) {
        this.onFolderLongClickListener = onFolderLongClickListener;
    }

    public void setItems(List<Folder> folders) {
        setData(folders);
    }

    public void resetFilter() {
        clearFilter();
    }

    @Override
    protected void onItemClick(View view, Folder folder) {
        // With no listener set, a click does nothing.
        if (onFolderClickListener != null) {
            onFolderClickListener.onFolderClick(view, folder);
        }
    }

    @Override
    protected boolean onItemLongClick(View view, Folder folder) {
        // With no listener, this returns false, so the long press is not consumed and falls
        // through to the default handling.
        return onFolderLongClickListener != null && onFolderLongClickListener.onFolderLongClick(view, folder);
    }
}
