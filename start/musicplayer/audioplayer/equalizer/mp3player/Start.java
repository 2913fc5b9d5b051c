package musicplayer.audioplayer.equalizer.mp3player;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mb3.player.abn.shingal.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import mediastore.MediaStoreProvider;
import musicplayer.audioplayer.equalizer.mp3player.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: runs the app in Robolectric, its host here, as a user opens it, with the media-store
 * stand-in filled from the songs file named by -Dsongs, and prints the main screen: the tab titles
 * (the shown one in brackets), then the rows of the shown tab. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Registers the media-store stand-in and fills it from song lines
     * ("title;artist;album;genre;duration in ms;path"); the player gets each file's media info.
     */
    public static void fill(List<String> lines) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (String line : lines) {
            if (!line.trim().isEmpty()) {
                MediaStoreProvider.addSong(resolver, line);
                String[] fields = line.split(";");
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fields[5]),
                        new ShadowMediaPlayer.MediaInfo(Integer.parseInt(fields[4]), 0));
            }
        }
    }

    private static boolean loading(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView().findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void start() throws Exception {
        fill(Files.readAllLines(Paths.get(System.getProperty("songs"))));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs load on background threads; each shows its progress bar until its list arrives.
        for (int i = 0; i < 500 && loading(activity); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        StringBuilder screen = new StringBuilder(activity.getTitle() + "\n");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String title = String.valueOf(tabs.getTabAt(i).getText());
            screen.append(i == tabs.getSelectedTabPosition() ? "[" + title + "]" : title).append(i + 1 < tabs.getTabCount() ? " | " : "\n");
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isMenuVisible()) {
                continue;
            }
            TextView empty = fragment.getView().findViewById(R.id.tv_empty);
            if (empty.getVisibility() == View.VISIBLE) {
                screen.append(empty.getText()).append('\n');
            }
            RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                screen.append("  ").append(((TextView) row.findViewById(R.id.tv_title)).getText())
                        .append("  (").append(((TextView) row.findViewById(R.id.tv_subtitle)).getText()).append(")\n");
            }
        }
        System.out.print(screen);
    }
}
