/*
 * Drives the menu that a long press opens on a song row, from the songs tab of a started
 * MainActivity and from the queue on the player screen, and checks each action where it lands: the
 * media store rows, the SQLHelper database, the static queue of PlayerService, the notifications
 * posted through PlayerNotificationManager, toasts and started activities. Playlists, favourites,
 * the queue and extra songs are set up before the activity starts, so its first load already holds
 * them. Work that runs in the background or finishes after an activity result is followed by
 * idle() before its effects are asserted.
 */
package musicplayer.audioplayer.equalizer.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mb3.player.abn.shingal.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreProvider;
import musicplayer.audioplayer.equalizer.mp3player.activity.MainActivity;
import musicplayer.audioplayer.equalizer.mp3player.activity.PlayerActivity;
import musicplayer.audioplayer.equalizer.mp3player.fragment.SongsFragment;
import musicplayer.audioplayer.equalizer.mp3player.model.Playlist;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;
import musicplayer.audioplayer.equalizer.mp3player.service.PlayerService;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;
import musicplayer.audioplayer.equalizer.mp3player.utils.SQLHelper;
import musicplayer.audioplayer.equalizer.mp3player.utils.SafUtils;
import musicplayer.audioplayer.equalizer.mp3player.utils.SongLoadTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

public class SongMenuTest extends AppTesting {

    /**
     * Gives the delete test a real file on disk, which the rule removes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    /**
     * Looked up anew on each call, so it returns the tab's list as it stands after a reload.
     */
    private RecyclerView songs() {
        return list(tab(activity, SongsFragment.class));
    }

    /** Opens the song menu of the row with a long press, as the songs tab joins it. */
    private Dialog menu(int position) {
        row(songs(), position).performLongClick();
        return dialog();
    }

    /**
     * Loads the songs straight from the media store; their order matches the rows, so
     * library().get(1) is the song on row 1 (Beta).
     */
    private static List<SongDetail> library() {
        return SongLoadTask.loadSongs(RuntimeEnvironment.getApplication());
    }

    /**
     * PlayerService keeps its queue in a private static field, read here by reflection; being
     * static, it holds its contents apart from any activity.
     */
    private static List<?> queue() {
        return ReflectionHelpers.getStaticField(PlayerService.class, "queue");
    }

    /**
     * AlertDialog shows the text given by setMessage in the framework view android.R.id.message.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Sets the app-op behind the write-settings grant for this app's uid and package; MODE_ERRORED
     * makes the grant read as refused.
     */
    private void setCanWriteSettings(boolean canWrite) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(),
                canWrite ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void showsTheSongAndAddsItToTheQueue() {
        activity = startMain();
        Dialog menu = menu(1);
        assertEquals("Beta", ((TextView) menu.findViewById(R.id.song_name)).getText().toString());
        // 1:02:05 is one hour, two minutes and five seconds, followed by the artist.
        assertEquals("1:02:05 - Bob", ((TextView) menu.findViewById(R.id.song_artist_and_duration)).getText().toString());

        click(menu, R.id.action_add_to_queue);
        // The queue holds only Beta, so this action appends the one song instead of queueing the
        // whole list.
        assertEquals(library().subList(1, 2), queue());
        assertFalse(menu.isShowing());
    }

    @Test
    public void addsToAChosenPlaylistOrToANewOne() {
        SQLHelper.getInstance().createPlaylist("Road");
        // Collects the arguments of each later post of this notification, one array per post.
        List<Object[]> added = observe(PlayerNotificationManager.addSongsToPlaylist);
        activity = startMain();

        click(menu(0), R.id.action_add_to_playlist);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        // Road comes second in getPlaylists, so another entry is listed ahead of it.
        Playlist road = SQLHelper.getInstance().getPlaylists(library(), "").get(1);
        assertEquals(library().subList(0, 1), road.getSongDetails());
        // The notification carries the playlist that received the song as its first argument.
        assertEquals(road, added.get(0)[0]);

        click(menu(2), R.id.action_add_to_playlist);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        Dialog name = dialog();
        ((EditText) name.findViewById(R.id.edit_text)).setText("New");
        ((AlertDialog) name).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Names come back in creation order.
        assertEquals(Arrays.asList("Road", "New"), SQLHelper.getInstance().getPlaylistNames());
        // The second notification carries the new playlist holding only Gamma, the song on row 2.
        assertEquals(library().subList(2, 3), ((Playlist) added.get(1)[0]).getSongDetails());
    }

    @Test
    public void showsOneFavouriteActionAndTogglesTheFavourite() {
        List<Object[]> toggled = observe(PlayerNotificationManager.toggleFavorite);
        activity = startMain();
        Dialog menu = menu(0);
        // Only one of the two favourite actions is visible, chosen by the song's current state.
        assertEquals(View.GONE, menu.findViewById(R.id.action_remove_from_favorites).getVisibility());
        click(menu, R.id.action_add_to_favorites);
        assertTrue(SQLHelper.getInstance().isFavoriteSong(library().get(0)));
        // The second argument of the notification is the new favourite state.
        assertEquals(true, toggled.get(0)[1]);

        // The menu is opened again so that it is built for the changed state.
        menu = menu(0);
        assertEquals(View.GONE, menu.findViewById(R.id.action_add_to_favorites).getVisibility());
        click(menu, R.id.action_remove_from_favorites);
        assertFalse(SQLHelper.getInstance().isFavoriteSong(library().get(0)));
        assertEquals(false, toggled.get(1)[1]);
    }

    private Uri ringtone() {
        return RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
    }

    @Test
    public void setsTheRingtoneWithTheWriteSettingsGrantOrAfterAskingForIt() {
        activity = startMain();
        setCanWriteSettings(true);
        click(menu(0), R.id.action_set_ringtone);
        // With the grant the default ringtone changes at once and a toast confirms it.
        assertEquals(Uri.parse(library().get(0).getUri()), ringtone());
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());

        setCanWriteSettings(false);
        click(menu(1), R.id.action_set_ringtone);
        // Without the grant the app asks for it through the system settings screen instead.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        // Only the low 16 bits are compared, since a request started from a fragment carries extra
        // bits above them.
        assertEquals(13, request.requestCode & 0xffff);
        // The default ringtone is still Alpha while the grant is pending.
        assertEquals(Uri.parse(library().get(0).getUri()), ringtone());
        // Beta's media store row is already flagged as a ringtone before the grant arrives.
        try (Cursor row = activity.getContentResolver().query(Uri.parse(library().get(1).getUri()),
                new String[] {MediaStore.Audio.Media.IS_RINGTONE}, null, null, null)) {
            row.moveToFirst();
            assertEquals(1, row.getInt(0));
        }

        setCanWriteSettings(true);
        // Once the grant is given and the result delivered, the app finishes the pending change
        // for Beta, which it kept across the request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(Uri.parse(library().get(1).getUri()), ringtone());
    }

    @Test
    public void deletesAfterConfirmationTheFileTheRowTheFavouriteAndTheQueueEntry() throws Exception {
        File file = folder.newFile("zeta.mp3");
        MediaStoreProvider.addSong(RuntimeEnvironment.getApplication().getContentResolver(), "Zeta;Dan;Third;Pop;1000;" + file);
        // Zeta sorts after Alpha, Beta and Gamma, so it sits at index 3 and on row 3.
        SongDetail zeta = library().get(3);
        // Marking Zeta as a favourite and queueing it lets the test check that the delete clears
        // both.
        SQLHelper.getInstance().insertFavoriteSong(zeta);
        PlayerService.setQueue(library());
        List<Object[]> deleted = observe(PlayerNotificationManager.deleteSong);
        activity = startMain();

        click(menu(3), R.id.action_delete);
        Dialog confirmation = dialog();
        assertEquals("Delete this song from the device?", message(confirmation));
        ((AlertDialog) confirmation).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete runs in the background; idle() lets it finish and the list reload.
        idle();
        assertFalse(file.exists());
        // Zeta's media store row is gone, leaving the three fixture songs.
        assertEquals(3, library().size());
        assertFalse(SQLHelper.getInstance().isFavoriteSong(zeta));
        assertFalse(queue().contains(zeta));
        assertEquals(zeta, deleted.get(0)[0]);
        // The tab's list has reloaded without the deleted row.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), titles(songs()));
    }

    @Test
    public void aFailedFileDeleteChangesNothing() {
        List<Object[]> deleted = observe(PlayerNotificationManager.deleteSong);
        activity = startMain();
        // This test creates no file for Alpha, so the file delete fails.
        click(menu(0), R.id.action_delete);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, library().size());
        // No notification was posted, so favourites and the queue are left as they were.
        assertEquals(0, deleted.size());
    }

    @Test
    public void onTheSdCardDeleteAsksForFolderAccessFirst() {
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        // Registers a removable volume mounted at /storage/1234-5678 whose filesystem uuid is
        // 1234-5678, so paths under it resolve to that card.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("sd", new File("/storage/1234-5678"), "SD card",
                UserHandle.getUserHandleForUid(Process.myUid()), "mounted").setIsRemovable(true).setFsUuid("1234-5678").build());
        MediaStoreProvider.addSong(RuntimeEnvironment.getApplication().getContentResolver(), "Zeta;Dan;Third;Pop;1000;/storage/1234-5678/Music/zeta.mp3");
        // checkFolder returns 0 for a folder outside the card and 2 for a folder on the card while
        // no access has been granted.
        assertEquals(0, SafUtils.checkFolder(new File("/music/a")));
        assertEquals(2, SafUtils.checkFolder(new File("/storage/1234-5678/Music")));
        activity = startMain();

        // Zeta's file is on the card, so the help dialog comes before any confirmation.
        click(menu(3), R.id.action_delete);
        Dialog help = dialog();
        assertEquals("SD card access", ((TextView) help.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) help).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        assertEquals(14, request.requestCode & 0xffff);

        // Tree uri of the card's root: the document id "1234-5678:" with its colon
        // percent-encoded.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(tree));
        // After the grant the same folder checks as 1, and the confirmation follows without
        // another tap.
        assertEquals(1, SafUtils.checkFolder(new File("/storage/1234-5678/Music")));
        assertEquals("Delete this song from the device?", message(dialog()));
    }

    @Test
    public void showsTheDetails() {
        activity = startMain();
        click(menu(1), R.id.action_details);
        String details = message(dialog());
        // The details list title, album, artist and duration in that order; the path is the last
        // line.
        assertTrue(details, details.contains("Title: Beta\nAlbum: Second\nArtist: Bob\nDuration: 1:02:05\n"));
        assertTrue(details, details.endsWith("Path: /music/b/beta.mp3\n"));
    }

    @Test
    public void editsTheTagsInTheMediaStoreAndTheListAndRefusesAnEmptyField() {
        // A second song titled Alpha in another folder sorts after the fixture's Alpha, so the
        // edit below must change only the row it was opened on.
        MediaStoreProvider.addSong(RuntimeEnvironment.getApplication().getContentResolver(), "Alpha;Dan;Third;Pop;1000;/music/z/alpha.mp3");
        activity = startMain();
        click(menu(0), R.id.action_edit_tag);
        AlertDialog editor = (AlertDialog) dialog();
        EditText title = editor.findViewById(R.id.edit_title);
        // A field of only spaces counts as empty, and the dialog stays open for correction.
        title.setText("  ");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Fields must not be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isShowing());

        title.setText("Aleph");
        ((EditText) editor.findViewById(R.id.edit_artist)).setText("Anna");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(editor.isShowing());
        // Aleph now sorts first; the other Alpha keeps its title, so the update reached one media
        // store row only.
        assertEquals("Aleph", library().get(0).getTitle());
        assertEquals("Anna", library().get(0).getArtist());
        assertEquals("Alpha", library().get(1).getTitle());
        assertEquals("Aleph", titles(songs()).get(0));
    }

    @Test
    public void sharesTheSongThroughAChooser() {
        activity = startMain();
        click(menu(2), R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        assertEquals(Uri.parse(library().get(2).getUri()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void thePlayerScreenShowsTheSongItsControlAndTheQueueWhoseMenuRemovesFromIt() {
        // The queue, the current song and the playing state are set before the activity is built,
        // so it shows them as it starts.
        PlayerService.setQueue(library());
        PlayerService.setSong(library().get(0));
        PlayerService.play();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        idle();
        assertEquals("Alpha", text(player.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Ann", text(player.getWindow().getDecorView(), R.id.tv_artist));
        player.findViewById(R.id.btn_play_pause).performClick();
        // The song was playing, so the press pauses it and the button offers Play.
        assertEquals("Play", text(player.getWindow().getDecorView(), R.id.btn_play_pause));
        RecyclerView queue = player.findViewById(R.id.recycler_view);
        assertEquals(3, queue.getAdapter().getItemCount());

        row(queue, 1).performLongClick();
        Dialog menu = dialog();
        // The queue's menu hides the actions that make no sense there: adding to the queue and
        // removing from a playlist.
        assertEquals(View.GONE, menu.findViewById(R.id.action_add_to_queue).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.action_remove_from_playlist).getVisibility());
        click(menu, R.id.action_remove_from_queue);
        // Beta, the song on row 1, leaves both the shown list and the service's static queue.
        assertEquals(Arrays.asList("Alpha", "Gamma"), titles(queue));
        assertEquals(2, queue().size());
    }
}
