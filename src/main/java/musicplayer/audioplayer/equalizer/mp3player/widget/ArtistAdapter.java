/*
 * Artist rows: artist lists go to the inherited setData, filter resets go to clearFilter, and row
 * clicks and long clicks go to listeners the caller sets. Either listener may be left unset.
 */
package musicplayer.audioplayer.equalizer.mp3player.widget;

import android.view.View;

import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.model.Artist;

public class ArtistAdapter extends SongGroupAdapter<Artist> {

    public interface OnArtistClickListener {
        void onArtistClick(View view, Artist artist);
    }

    public interface OnArtistLongClickListener {
        boolean onArtistLongClick(View view, Artist artist);
    }

    private OnArtistClickListener onArtistClickListener;
    private OnArtistLongClickListener onArtistLongClickListener;

    public void setOnArtistClickListener(OnArtistClickListener onArtistClickListener) {
        this.onArtistClickListener = onArtistClickListener;
    }

    public void setOnArtistLongClickListener(OnArtistLongClickListener onArtistLongClickListener) {
        this.onArtistLongClickListener = onArtistLongClickListener;
    }

    public void setItems(List<Artist> artists) {
        setData(artists);
    }

    public void resetFilter() {
        clearFilter();
    }

    @Override
    protected void onItemClick(View view, Artist artist) {
        // With no listener set, a click does nothing.
        if (onArtistClickListener != null) {
            onArtistClickListener.onArtistClick(view, artist);
        }
    }

    @Override
    protected boolean onItemLongClick(View view, Artist artist) {
        // With no listener, this returns false, so the long press is not consumed and falls
        // through to the default handling.
        return onArtistLongClickListener != null && onArtistLongClickListener.onArtistLongClick(view, artist);
    }
}
