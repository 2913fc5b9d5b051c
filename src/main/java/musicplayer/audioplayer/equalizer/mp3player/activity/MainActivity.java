/*
 * Builds a pager of six library tabs, whose titles come from TITLES and whose fragments come from
 * the adapter's switch, and links it to the tab bar. It asks for the audio read permission when it
 * is not yet granted. setShouldReload reaches each tab fragment the fragment manager currently
 * holds and calls that type's own flag setter.
 */
package musicplayer.audioplayer.equalizer.mp3player.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mb3.player.abn.shingal.R;

import musicplayer.audioplayer.equalizer.mp3player.fragment.AlbumsFragment;
import musicplayer.audioplayer.equalizer.mp3player.fragment.ArtistsFragment;
import musicplayer.audioplayer.equalizer.mp3player.fragment.FoldersFragment;
import musicplayer.audioplayer.equalizer.mp3player.fragment.GenresFragment;
import musicplayer.audioplayer.equalizer.mp3player.fragment.PlaylistFragment;
import musicplayer.audioplayer.equalizer.mp3player.fragment.SongsFragment;

/**
 * The main screen: a tab per fragment, and the search action, which only the shown tab handles.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Tab titles in page order. Index i must match case i of getItem, and the array length sets
     * both the page count and the offscreen limit.
     */
    private static final int[] TITLES = {R.string.songs, R.string.albums, R.string.artists, R.string.genres,
            R.string.folders, R.string.playlists};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.view_pager);
        // Every tab stays alive, so that each follows the notifications and takes the reload skip.
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        // The pager asks getItem for a position's fragment only when it has none stored for that
        // position, so the switch builds a new fragment rather than looking one up.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new SongsFragment();
                    case 1:
                        return new AlbumsFragment();
                    case 2:
                        return new ArtistsFragment();
                    case 3:
                        return new GenresFragment();
                    case 4:
                        return new FoldersFragment();
                    // Position 5, the playlists title, lands here as the default.
                    default:
                        return new PlaylistFragment();
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // getCount keeps position within 0..5, so TITLES[position] stays in range.
                return getString(TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // From API level 33, reading audio files needs READ_MEDIA_AUDIO; older levels use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Shows the system prompt for that one permission with request code 1. onCreate goes
            // on without waiting for the answer.
            ActivityCompat.requestPermissions(this, new String[] {permission}, 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu show.
        return true;
    }

    /**
     * Passing false makes every tab skip its next reload once, as when an item's screen opens.
     */
    public void setShouldReload(boolean shouldReload) {
        // Walks only the fragments the manager holds now, so a tab not yet created is not reached.
        // With the offscreen limit at five, all six tabs stay created once the pager has built
        // them.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Songs, genres and playlists expose setShouldLoad, while albums, artists and folders
            // expose setShouldReload. Every branch passes the same flag, and other fragments are
            // skipped.
            if (fragment instanceof SongsFragment) {
                ((SongsFragment) fragment).setShouldLoad(shouldReload);
            } else if (fragment instanceof AlbumsFragment) {
                ((AlbumsFragment) fragment).setShouldReload(shouldReload);
            } else if (fragment instanceof ArtistsFragment) {
                ((ArtistsFragment) fragment).setShouldReload(shouldReload);
            } else if (fragment instanceof GenresFragment) {
                ((GenresFragment) fragment).setShouldLoad(shouldReload);
            } else if (fragment instanceof FoldersFragment) {
                ((FoldersFragment) fragment).setShouldReload(shouldReload);
            } else if (fragment instanceof PlaylistFragment) {
                ((PlaylistFragment) fragment).setShouldLoad(shouldReload);
            }
        }
    }
}
