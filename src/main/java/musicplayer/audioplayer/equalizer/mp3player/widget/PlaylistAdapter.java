/*
 * Keeps the playlist rows in step with database edits. updatePlaylist and removePlaylist change
 * the inherited item list, and updateFavorite edits the favourites' songs in place. The create row
 * gets no subtitle and no long click. Covers load only while the activity checker reports the
 * activity alive.
 */
package musicplayer.audioplayer.equalizer.mp3player.widget;

import android.view.View;

import com.mb3.player.abn.shingal.R;

import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.model.Playlist;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;

/**
 * The playlists tab's rows. Only the user's own playlists have a menu button and a popup.
 */
public class PlaylistAdapter extends SongGroupAdapter<Playlist> {

    public interface OnPlaylistClickListener {
        void onPlaylistClick(View anchorView, Playlist playlist);
    }

    public interface OnPlaylistLongClickListener {
        boolean onPlaylistLongClick(View anchorView, Playlist playlist);

        void showPlaylistPopup(View anchorView, Playlist playlist);
    }

    public interface ActivityStateChecker {
        boolean isActivityAlive();
    }

    private OnPlaylistClickListener onPlaylistClickListener;
    private OnPlaylistLongClickListener onPlaylistLongClickListener;
    /**
     * Optional; while it is unset, covers always load.
     */
    private ActivityStateChecker activityStateChecker;

    public void setOnPlaylistClickListener(OnPlaylistClickListener onPlaylistClickListener) {
        this.onPlaylistClickListener = onPlaylistClickListener;
    }

    public void setOnPlaylistLongClickListener(OnPlaylistLongClickListener onPlaylistLongClickListener) {
        this.onPlaylistLongClickListener = onPlaylistLongClickListener;
    }

    public void setActivityStateChecker(ActivityStateChecker activityStateChecker) {
        this.activityStateChecker = activityStateChecker;
    }

    /**
     * Replaces the playlist with the same id, or adds it when it is new.
     */
    public void updatePlaylist(Playlist playlist) {
        // replaceItem finds the match with Playlist.equals; when nothing matches, the playlist is
        // added at the end, not in name order.
        if (!replaceItem(playlist)) {
            addItem(playlist);
        }
    }

    public void removePlaylist(Playlist playlist) {
        removeItem(playlist);
    }

    /**
     * Only the full item list is touched. Removing the song first stops duplicates: marking an
     * existing favourite again moves it to the end, and unmarking just drops it.
     * notifyDataSetChanged then redraws every row.
     */
    public void updateFavorite(SongDetail song, boolean favorite) {
        for (Playlist playlist : getItems()) {
            if (playlist.isFavoritePlaylist()) {
                List<SongDetail> songs = playlist.getSongDetails();
                songs.remove(song);
                if (favorite) {
                    songs.add(song);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected boolean canLoadCover() {
        return activityStateChecker == null || activityStateChecker.isActivityAlive();
    }

    @Override
    protected void onItemClick(View view, Playlist playlist) {
        if (onPlaylistClickListener != null) {
            onPlaylistClickListener.onPlaylistClick(view, playlist);
        }
    }

    @Override
    protected boolean onItemLongClick(View view, Playlist playlist) {
        // The create row always returns false, so a long press on it is never consumed.
        return !playlist.isCreatePlaylist() && onPlaylistLongClickListener != null
                && onPlaylistLongClickListener.onPlaylistLongClick(view, playlist);
    }

    @Override
    protected void bind(View row, final Playlist playlist) {
        boolean own = !playlist.isCreatePlaylist() && !playlist.isFavoritePlaylist();
        // Both visibilities are set on every bind because recycled rows would otherwise keep the
        // last row's state.
        row.findViewById(R.id.tv_subtitle).setVisibility(playlist.isCreatePlaylist() ? View.GONE : View.VISIBLE);
        View menu = row.findViewById(R.id.btn_menu);
        menu.setVisibility(own ? View.VISIBLE : View.GONE);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding is
                // still used.
                if (onPlaylistLongClickListener != null) {
                    onPlaylistLongClickListener.showPlaylistPopup(v, playlist);
                }
            }
        });
    }
}
