/*
 * Album rows: album lists go to the inherited setData, filter resets go to clearFilter, and row
 * clicks and long clicks go to listeners the caller sets. Either listener may be left unset.
 */
package musicplayer.audioplayer.equalizer.mp3player.widget;

import android.view.View;

import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.model.Album;

public class AlbumAdapter extends SongGroupAdapter<Album> {

    public interface OnAlbumClickListener {
        void onAlbumClick(View view, Album album);
    }

    public interface OnAlbumLongClickListener {
        boolean onAlbumLongClick(View view, Album album);
    }

    private OnAlbumClickListener onAlbumClickListener;
    private OnAlbumLongClickListener onAlbumLongClickListener;

    public void setOnAlbumClickListener(OnAlbumClickListener onAlbumClickListener) {
        this.onAlbumClickListener = onAlbumClickListener;
    }

    public void setOnAlbumLongClickListener(OnAlbumLongClickListener onAlbumLongClickListener) {
        this.onAlbumLongClickListener = onAlbumLongClickListener;
    }

    public void setItems(List<Album> albums) {
        setData(albums);
    }

    public void resetFilter() {
        clearFilter();
    }

    @Override
    protected void onItemClick(View view, Album album) {
        // With no listener set, a click does nothing.
        if (onAlbumClickListener != null) {
            onAlbumClickListener.onAlbumClick(view, album);
        }
    }

    @Override
    protected boolean onItemLongClick(View view, Album album) {
        // With no listener, this returns false, so the long press is not consumed and the system
        // handles it as usual.
        return onAlbumLongClickListener != null && onAlbumLongClickListener.onAlbumLongClick(view, album);
    }
}
