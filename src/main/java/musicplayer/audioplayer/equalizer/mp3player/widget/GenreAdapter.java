/*
 * Genre rows: row clicks and long clicks go to listeners the caller sets, and either may be left
 * unset. Data and filtering come from the parent adapters.
 */
package musicplayer.audioplayer.equalizer.mp3player.widget;

import android.view.View;

import musicplayer.audioplayer.equalizer.mp3player.model.Genre;

public class GenreAdapter extends SongGroupAdapter<Genre> {

    public interface OnGenreClickListener {
        void onGenreClick(View view, Genre genre);
    }

    public interface OnGenreLongClickListener {
        boolean onGenreLongClick(View view, Genre genre);
    }

    private OnGenreClickListener onGenreClickListener;
    private OnGenreLongClickListener onGenreLongClickListener;

    public void setOnGenreClickListener(OnGenreClickListener onGenreClickListener) {
        this.onGenreClickListener = onGenreClickListener;
    }

    public void setOnGenreLongClickListener(OnGenreLongClickListener onGenreLongClickListener) {
        this.onGenreLongClickListener = onGenreLongClickListener;
    }

    @Override
    protected void onItemClick(View view, Genre genre) {
        // With no listener set, a click does nothing.
        if (onGenreClickListener != null) {
            onGenreClickListener.onGenreClick(view, genre);
        }
    }

    @Override
    protected boolean onItemLongClick(View view, Genre genre) {
        // With no listener, this returns false, so the long press is not consumed.
        return onGenreLongClickListener != null && onGenreLongClickListener.onGenreLongClick(view, genre);
    }
}
