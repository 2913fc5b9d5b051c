/*
 * Adapts song details to list rows through FilterAdapter: the base class holds the data and the
 * filtered view of it, and calls back into getName, getSubtitle, getCoverUri, bind and the click
 * hooks for each row. Screens supply the song list, the click listeners and the playback state.
 * They report the current song and whether it plays through setters that rebind every row, so the
 * activated and selected marks follow playback. A tap goes to the click listener. A long press and
 * the row's menu button both go to the long-click listener.
 */
package musicplayer.audioplayer.equalizer.mp3player.widget;

import android.content.Context;
import android.view.View;

import com.mb3.player.abn.shingal.R;

import java.util.List;

import core.utils.format.TimeFormatter;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;

/**
 * Song rows. The current song's row is activated, and also selected while it plays.
 */
public class SongAdapter extends FilterAdapter<SongDetail> {

    public interface OnSongClickListener {
        void onSongClick(View view, SongDetail song);
    }

    public interface OnSongLongClickListener {
        boolean onSongLongClick(View view, SongDetail song);

        void showSongMenu(View view, SongDetail song);
    }

    private OnSongClickListener onSongClickListener;
    private OnSongLongClickListener onSongLongClickListener;
    /**
     * Null until a song is set; while null, no row matches it, so no row is activated or selected.
     */
    private SongDetail currentSong;
    private boolean playing;

    public void setOnSongClickListener(OnSongClickListener onSongClickListener) {
        this.onSongClickListener = onSongClickListener;
    }

    public void setOnSongLongClickListener(OnSongLongClickListener onSongLongClickListener) {
        this.onSongLongClickListener = onSongLongClickListener;
    }

    public void setSongs(List<SongDetail> songs) {
        setData(songs);
    }

    /**
     * The songs as shown, filter applied.
     */
    public List<SongDetail> getSongs() {
        return getShownItems();
    }

    public void setCurrentSong(SongDetail currentSong) {
        this.currentSong = currentSong;
        // Each row's marks depend on this field, so all rows are rebound rather than the old and
        // new rows alone.
        notifyDataSetChanged();
    }

    public SongDetail getCurrentSong() {
        return currentSong;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // Rebinds all rows because the selected mark of the current song's row depends on this
        // flag.
        notifyDataSetChanged();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void removeSong(SongDetail song) {
        removeItem(song);
    }

    public void updateSong(SongDetail song) {
        replaceItem(song);
    }

    /**
     * The program has no selection mode.
     */
    public boolean isSelectionMode() {
        return false;
    }

    @Override
    protected String getName(SongDetail song) {
        return song.getTitle();
    }

    @Override
    protected String getSubtitle(Context context, SongDetail song) {
        // Duration is in milliseconds, as TimeFormatter reads it: 200000 by "Ann" gives "3:20 -
        // Ann", and 3725000 gives "1:02:05 - ...".
        return TimeFormatter.formatDuration(song.getDuration()) + " - " + song.getArtist();
    }

    @Override
    protected String getCoverUri(SongDetail song) {
        return song.getCoverUri();
    }

    @Override
    protected void onItemClick(View view, SongDetail song) {
        if (onSongClickListener != null) {
            onSongClickListener.onSongClick(view, song);
        }
    }

    @Override
    protected boolean onItemLongClick(View view, SongDetail song) {
        // With no listener this returns false, so the long press is not reported as handled.
        return onSongLongClickListener != null && onSongLongClickListener.onSongLongClick(view, song);
    }

    @Override
    protected void bind(View row, final SongDetail song) {
        View menu = row.findViewById(R.id.btn_menu);
        // Visibility is set on every bind, so a row view that had the button hidden before shows
        // it again here.
        menu.setVisibility(View.VISIBLE);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button shares the long-click listener, so a screen that sets no
                // long-click listener also gets no menu.
                if (onSongLongClickListener != null) {
                    onSongLongClickListener.showSongMenu(v, song);
                }
            }
        });
        // Both marks rely on SongDetail.equals; a song counts as current when it equals the stored
        // one, and it need not be the same object.
        row.setActivated(song.equals(currentSong));
        row.setSelected(playing && song.equals(currentSong));
    }
}
