/*
 * Base for background tasks that turn the media store into song groups. A subclass supplies
 * groupOf, which picks the key, and create, which builds the group object. doInBackground scans
 * the songs once, buckets them under their key, and emits one group per key in key order.
 */
package musicplayer.audioplayer.equalizer.mp3player.utils;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import musicplayer.audioplayer.equalizer.mp3player.MainApplication;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;
import musicplayer.audioplayer.equalizer.mp3player.model.SongGroup;

/**
 * Loads the songs of the media store and groups them by the name that groupOf gives, sorted by
 * that name. Songs without one are left out.
 */
public abstract class SongGroupLoadTask<T extends SongGroup> extends AsyncTask<Void, Void, List<T>> {

    protected abstract String groupOf(SongDetail song);

    protected abstract T create(String name, List<SongDetail> songs);

    @Override
    protected List<T> doInBackground(Void... voids) {
        // The case-insensitive comparator puts "Rock" and "rock" in one group, named with
        // whichever spelling came first, and makes iteration alphabetical.
        Map<String, List<SongDetail>> groups = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (SongDetail song : SongLoadTask.loadSongs(MainApplication.getInstance())) {
            String name = groupOf(song);
            if (name == null) {
                continue;
            }
            if (!groups.containsKey(name)) {
                groups.put(name, new ArrayList<SongDetail>());
            }
            // Within a group, songs keep the order loadSongs returned, which is by title.
            groups.get(name).add(song);
        }
        List<T> result = new ArrayList<>();
        for (Map.Entry<String, List<SongDetail>> group : groups.entrySet()) {
            result.add(create(group.getKey(), group.getValue()));
        }
        return result;
    }
}
