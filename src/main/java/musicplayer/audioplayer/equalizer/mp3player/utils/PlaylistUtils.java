package musicplayer.audioplayer.equalizer.mp3player.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.mb3.player.abn.shingal.R;

import java.util.ArrayList;
import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.model.Playlist;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;

public class PlaylistUtils {

    public static void showAddNewPlaylistDialog(Activity activity) {
        showAddNewPlaylistDialog(activity, new ArrayList<SongDetail>());
    }

    /**
     * Asks for a name that is not empty, not the favourites' and not an existing one, then saves a
     * new playlist with the songs.
     */
    private static void showAddNewPlaylistDialog(final Activity activity, final List<SongDetail> songs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialog);
        builder.setTitle(R.string.new_playlist);
        builder.setView(R.layout.dialog_edit_text);
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, null);
        final AlertDialog dialog = builder.show();

        final TextInputLayout layout = dialog.findViewById(R.id.text_input_layout);
        final EditText text = dialog.findViewById(R.id.edit_text);
        final List<String> names = SQLHelper.getInstance().getPlaylistNames();

        // Set on the button itself, so that a refused name keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = text.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    layout.setError(activity.getString(R.string.msg_not_be_empty));
                } else if (activity.getString(R.string.favorite).equals(name) || names.contains(name)) {
                    layout.setError(activity.getString(R.string.msg_playlist_already_exists));
                } else {
                    addSongs(SQLHelper.getInstance().createPlaylist(name), songs);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Lets the user pick one of their playlists, or make a new one, for the songs.
     */
    public static void addSongToPlaylist(final Activity activity, final List<SongDetail> songs) {
        List<Playlist> all = SQLHelper.getInstance().getPlaylists(SongLoadTask.loadSongs(activity), "");
        // The first is the favourites playlist, which has its own actions.
        final List<Playlist> playlists = all.subList(1, all.size());
        String[] names = new String[playlists.size() + 1];
        names[0] = activity.getString(R.string.create_playlist);
        for (int i = 0; i < playlists.size(); i++) {
            names[i + 1] = playlists.get(i).getName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialog);
        builder.setTitle(R.string.add_to_playlist);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    showAddNewPlaylistDialog(activity, songs);
                } else {
                    addSongs(playlists.get(which - 1), songs);
                }
            }
        });
        builder.show();
    }

    /**
     * Adds the songs that the playlist lacks, saves it and tells the lists.
     */
    private static void addSongs(Playlist playlist, List<SongDetail> songs) {
        for (SongDetail song : songs) {
            if (!playlist.getSongDetails().contains(song)) {
                playlist.getSongDetails().add(song);
            }
        }
        SQLHelper.getInstance().updatePlaylist(playlist);
        PlayerNotificationManager.postNotificationName(PlayerNotificationManager.addSongsToPlaylist, playlist);
        ToastUtils.shortMsg(R.string.msg_playlist_saved);
    }
}
