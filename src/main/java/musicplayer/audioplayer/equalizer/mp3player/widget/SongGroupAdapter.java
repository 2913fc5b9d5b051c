/*
 * Shows groups of songs, such as albums, artists, genres or folders, as rows for any SongGroup
 * type. Each row carries the group's name, a subtitle counting its songs and the cover of the
 * first song in its list.
 */
package musicplayer.audioplayer.equalizer.mp3player.widget;

import android.content.Context;

import com.mb3.player.abn.shingal.R;

import java.util.Locale;

import musicplayer.audioplayer.equalizer.mp3player.model.SongGroup;

/**
 * Rows of a name with its song count, and the cover of its first song.
 */
public abstract class SongGroupAdapter<T extends SongGroup> extends FilterAdapter<T> {

    @Override
    protected String getName(T group) {
        return group.getName();
    }

    @Override
    protected String getSubtitle(Context context, T group) {
        int count = group.getSongDetails().size();
        // A count of 0 or 1 takes the singular string; the album "First" with Alpha and Gamma
        // reads "2 songs".
        return String.format(Locale.getDefault(), "%d %s", count, context.getString(count <= 1 ? R.string.one_song : R.string.n_songs));
    }

    @Override
    protected String getCoverUri(T group) {
        // An empty group has no cover, so null is returned instead of indexing into an empty list.
        return group.getSongDetails().isEmpty() ? null : group.getSongDetails().get(0).getCoverUri();
    }
}
