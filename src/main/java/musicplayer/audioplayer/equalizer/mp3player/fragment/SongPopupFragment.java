/*
 * Shows a per-song action popup and carries out the action the user taps. The host calls setSong,
 * and optionally setPlaylist, the adapter setters, setAccessListener and hideAction, before
 * show(FragmentManager). onShow then binds the cover, title and duration/artist, hides the
 * requested actions and attaches one shared click listener. Delete and set-ringtone can leave the
 * app for a system folder picker or a settings screen. Those results return to onActivityResult,
 * which resumes the pending delete confirmation or ringtone step. Tag editing writes to MediaStore
 * and refreshes whichever song adapters were supplied.
 */
package musicplayer.audioplayer.equalizer.mp3player.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ahihi.moreapps.util.ImageLoader;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.utils.format.TimeFormatter;
import musicplayer.audioplayer.equalizer.mp3player.MainApplication;
import musicplayer.audioplayer.equalizer.mp3player.model.Playlist;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;
import musicplayer.audioplayer.equalizer.mp3player.service.PlayerService;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlaylistUtils;
import musicplayer.audioplayer.equalizer.mp3player.utils.SQLHelper;
import musicplayer.audioplayer.equalizer.mp3player.utils.SafUtils;
import musicplayer.audioplayer.equalizer.mp3player.utils.SpUtils;
import musicplayer.audioplayer.equalizer.mp3player.utils.ToastUtils;
import musicplayer.audioplayer.equalizer.mp3player.widget.SongAdapter;
import musicplayer.audioplayer.equalizer.mp3player.widget.SongInAlbumAdapter;
import musicplayer.audioplayer.equalizer.mp3player.widget.SongInGenreAdapter;

public class SongPopupFragment extends DialogFragment implements
        DialogInterface.OnShowListener {

    /**
     * Sets or clears the error on the given layout and returns false for null or empty text, true
     * otherwise. The tag editor calls it on every keystroke and ignores the result. The text is
     * not trimmed here, so "  " passes this live check but is rejected by the OK handler, which
     * trims first.
     */
    private static boolean validateField(Context context , TextInputLayout textInputLayout, String str) {
        if (TextUtils.isEmpty(str)) {
        textInputLayout.setError(context.getString(com.mb3.player.abn.shingal.R.string.msg_not_be_empty));
            return false;
        } else {
            textInputLayout.setError(null);
            return true;
        }
    }

    /**
     * Deletion happens only after "yes". The file itself is removed first, and the database,
     * MediaStore, scanner and player cleanup run only if that succeeds.
     */
    private void showDeleteConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity() ,
                com.mb3.player.abn.shingal.R.style.MyAlertDialog);
        builder.setTitle(com.mb3.player.abn.shingal.R.string.confirm);
        builder.setMessage(com.mb3.player.abn.shingal.R.string.msg_confirm_delete_song);
        builder.setPositiveButton(com.mb3.player.abn.shingal.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog , int which) {
                // When deleteFile returns false, all cleanup below is skipped and the song stays
                // listed everywhere.
                if (SafUtils.deleteFile(new File(song.getPath()))) {

                    SQLHelper.getInstance().onSongDelete(song);
                    // Removes the MediaStore row by the song's stored content URI, then asks the
                    // media scanner to rescan the path so the index reflects the missing file.
                    getContext().getContentResolver().delete(Uri.parse(song.getUri()) , null , null);
                    MediaScannerConnection.scanFile(getContext() ,
                            new String[] {song.getPath()} , null , null);

                    // The player service is told last, after storage and database entries are
                    // already gone.
                    PlayerService.onSongDeleted(song);

                }

                // The popup closes whether or not the file could be deleted.
                dismiss();
            }
        });
        builder.setNegativeButton(com.mb3.player.abn.shingal.R.string.no , null);

        builder.show();
    }

    /**
     * Builds six "label: value" lines and shows them in a dialog with a single OK button. The size
     * is read from disk on each call, and File.length() gives 0 for a file that no longer exists,
     * so a vanished file shows a zero size instead of failing.
     */
    private void showDetails() {
        String details = "";

        details += getString(com.mb3.player.abn.shingal.R.string.title) +
                ": " + song.getTitle() + "\n";

        details += getString(com.mb3.player.abn.shingal.R.string.album) +
                ": " + song.getAlbum() + "\n";

        details += getString(com.mb3.player.abn.shingal.R.string.artist) +
                ": " + song.getArtist() + "\n";

        details += getString(com.mb3.player.abn.shingal.R.string.duration) +
                ": " + TimeFormatter.formatDuration(song.getDuration()) + "\n";

        details += getString(com.mb3.player.abn.shingal.R.string.size) +
                ": " +
                Formatter.formatFileSize(getContext() , new File(song.getPath()).length()) +
                "\n";

        details += getString(com.mb3.player.abn.shingal.R.string.path) +
                ": " + song.getPath() + "\n";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity() ,
                com.mb3.player.abn.shingal.R.style.MyAlertDialog);
        builder.setTitle(com.mb3.player.abn.shingal.R.string.detail);
        builder.setMessage(details);
        builder.setPositiveButton(com.mb3.player.abn.shingal.R.string.ok , null);

        builder.show();

    }

    /**
     * These adapters are used only to refresh the list after a tag edit. Any left null is skipped.
     */
    private SongAdapter songAdapter;
    private SongInAlbumAdapter songInAlbumAdapter;
    private SongInGenreAdapter songInGenreAdapter;

    /**
     * Supplied through setSong. It is not saved with instance state, which is why onShow checks
     * it.
     */
    private SongDetail song;
    /**
     * Read only by the remove-from-playlist action.
     */
    private Playlist playlist;

    /**
     * Notified just before the app opens a system picker or settings screen for a permission.
     */
    private OnAccessRequestListener accessListener;
    /**
     * Filled by hideAction. onShow hides only ids that also appear in actionIds, and a duplicate
     * id is harmless.
     */
    private List<Integer> hiddenActionIds = new ArrayList<>();
    /**
     * Every action view in dialog_song_popup. Each id must exist in that layout, because onShow
     * uses the looked-up view without a null check.
     */
    private List<Integer> actionIds = new ArrayList<>();

    /**
     * Implemented by the host so it can react before the user is sent to a system screen to grant
     * access.
     */
    public interface OnAccessRequestListener{
        void onAccessRequest();
    }


    /**
     * Fills the fixed list of eleven action ids. The constructor runs again on recreation, so this
     * list is always present even when song is not.
     */
    public SongPopupFragment() {
        actionIds.add(com.mb3.player.abn.shingal.R.id.action_add_to_queue);
        actionIds.add(com.mb3.player.abn.shingal.R.id.action_remove_from_queue);
        actionIds.add(com.mb3.player.abn.shingal.R.id.action_add_to_playlist);
        actionIds.add(com.mb3.player.abn.shingal.R.id.action_remove_from_playlist);
        actionIds.add(com.mb3.player.abn.shingal.R.id.action_add_to_favorites);
        actionIds.add(com.mb3.player.abn.shingal.R.id.action_remove_from_favorites);
        actionIds.add(com.mb3.player.abn.shingal.R.id.action_set_ringtone);
        actionIds.add(com.mb3.player.abn.shingal.R.id.action_delete);
        actionIds.add(com.mb3.player.abn.shingal.R.id.action_details);
        actionIds.add(com.mb3.player.abn.shingal.R.id.action_edit_tag);
        actionIds.add(com.mb3.player.abn.shingal.R.id.action_share);

    }

    /**
     * Only inflates the layout here. The views are looked up and bound in onShow, once the dialog
     * is actually showing.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity() ,
                com.mb3.player.abn.shingal.R.style.MyAlertDialog);
        builder.setView(com.mb3.player.abn.shingal.R.layout.dialog_song_popup);

        Dialog alertDialog = builder.create();
        // Registering this fragment makes onShow run after the content view exists, so
        // findViewById returns the inflated views.
        alertDialog.setOnShowListener(this);

        return alertDialog;
    }

    /**
     * setSong must be called before showing. A fragment recreated through the no-arg constructor
     * has song null, so it calls dismiss() and binds nothing.
     */
    @Override
    public void onShow(DialogInterface dialog) {

        if (song == null) {
            dismiss();
            return;
        }

        // The application instance is the loading context. The default cover is shown while
        // loading and also when the cover URI fails to load.
        ImageLoader
                .with(MainApplication.getInstance())
                .load(song.getCoverUri())
                .centerCrop()
                .placeholder(com.mb3.player.abn.shingal.R.drawable.default_song_cover)
                .error(com.mb3.player.abn.shingal.R.drawable.default_song_cover)
                .into((ImageView) getDialog().findViewById(com.mb3.player.abn.shingal.R.id.img_song_thumb));

        ((TextView) getDialog().findViewById(com.mb3.player.abn.shingal.R.id.song_name))
                .setText(song.getTitle());

        ((TextView) getDialog().findViewById(com.mb3.player.abn.shingal.R.id.song_artist_and_duration))
                .setText(TimeFormatter.formatDuration(song.getDuration()) + " - " + song.getArtist());

        // Hidden actions become GONE and so take no space. Ids passed to hideAction that are not
        // known actions are ignored.
        for (int actionId : hiddenActionIds)
            if (actionIds.contains(actionId))
                getDialog().findViewById(actionId).setVisibility(View.GONE);

        // All actions share this listener. Most branches fall through to the dismiss() call at the end,
        // but set-ringtone and delete return early and skip it: both may start an activity whose
        // result comes back to onActivityResult in this fragment.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Queue changes go straight to the player service. The popup then closes
                    // through the dismiss() at the end.
                    case com.mb3.player.abn.shingal.R.id.action_add_to_queue:
                        PlayerService.addToQueue(song );
                        break;
                    case com.mb3.player.abn.shingal.R.id.action_remove_from_queue:
                        PlayerService.removeFromQueue(song);
                        break;
                    case com.mb3.player.abn.shingal.R.id.action_add_to_playlist:
                        // Passes a one-element list, because the playlist helper works on song
                        // lists.
                        PlaylistUtils.addSongToPlaylist(getActivity() , Collections.singletonList(song));
                        break;
                    case com.mb3.player.abn.shingal.R.id.action_remove_from_playlist:
                        // Removing from a playlist needs setPlaylist first. With null, it only
                        // calls dismiss().
                        if (playlist == null) {
                            dismiss();
                            break;
                        }
                        // Only acts when the playlist holds the song (matched by SongDetail
                        // equality). It removes the song, saves the whole playlist and then
                        // broadcasts the removal.
                        if (playlist.getSongDetails().contains(song)) {
                            playlist.getSongDetails().remove(song);
                            SQLHelper.getInstance().updatePlaylist(playlist);
                            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.removeSongFromPlaylist , song);
                        }
                        break;
                    case com.mb3.player.abn.shingal.R.id.action_add_to_favorites:
                        // Inserts only when the song is not already a favorite, so repeated taps
                        // add no duplicates and the toggle notice fires only on a real change. The
                        // boolean tells listeners the new state.
                        if (!SQLHelper.getInstance().isFavoriteSong(song)) {
                            SQLHelper.getInstance().insertFavoriteSong(song);
                            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.toggleFavorite , song , true);
                        }
                        break;
                    case com.mb3.player.abn.shingal.R.id.action_remove_from_favorites:
                        // Mirror of the add case: the song is removed and false is broadcast only
                        // if it was a favorite.
                        if (SQLHelper.getInstance().isFavoriteSong(song)) {
                            SQLHelper.getInstance().removeFavoriteSong(song);
                            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.toggleFavorite , song , false);
                        }
                        break;
                    case com.mb3.player.abn.shingal.R.id.action_set_ringtone:

                        // The IS_RINGTONE flag is written to the song's MediaStore row before any
                        // permission check, so it is set even if the user later declines. For
                        // example, id 42 targets the external audio URI with "/42" appended.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        getContext().getContentResolver()
                                .update(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        song.getId()), values, null, null);

                        // From API 23, setting the system ringtone needs the write-settings
                        // permission, which the user grants on a settings screen opened for this
                        // package. The result returns as request 13.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(getContext())) {
                                if (accessListener != null)
                                    accessListener.onAccessRequest();

                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS
                                        , Uri.parse("package:" + getContext().getPackageName()));
                                startActivityForResult(intent , 13);
                            } else {
                                SafUtils.SetRingtone(getActivity(), song.getPath(), song.getId());
                            }
                        } else {

                            SafUtils.SetRingtone(getActivity(), song.getPath(), song.getId());
                        }

                        return;
                    case com.mb3.player.abn.shingal.R.id.action_delete:

                        // From Lollipop, a file whose folder is on an external SD card needs
                        // folder access first. Any other file goes straight to confirmation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            if (SafUtils.isOnExtSdCard(new File(song.getPath()).getParentFile())) {

                                // When this returns false, either a help dialog was shown or no
                                // access path applies. Confirmation may then follow from
                                // onActivityResult.
                                if (ensureFolderAccess())
                                    showDeleteConfirmation();

                            } else {

                                showDeleteConfirmation();

                            }
                        } else {

                            showDeleteConfirmation();

                        }

                        return;
                    case com.mb3.player.abn.shingal.R.id.action_details:
                        showDetails();
                        break;
                    case com.mb3.player.abn.shingal.R.id.action_edit_tag:

                        // The tag dialog is built on the activity and stays open after this popup
                        // is dismissed below. Its listeners keep using this fragment's song and
                        // adapter fields.
                        showEditTagDialog(getActivity());
                        break;
                    case com.mb3.player.abn.shingal.R.id.action_share:
                        // Shares the song's content URI as a stream with a generic audio type,
                        // through a chooser titled with the share string.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(song.getUri()));
                        intent.setType("audio/*");
                        startActivity(Intent.createChooser(intent , getString(com.mb3.player.abn.shingal.R.string.share)));
                        break;
                    default:
                        break;
                }

                dismiss();
            }
        };
        // Only visible actions get the listener, so a hidden view has none attached.
        for (int actionId : actionIds)
            if (!hiddenActionIds.contains(actionId))
                getDialog().findViewById(actionId).setOnClickListener(listener);
    }

    /**
     * Returns true only when SafUtils.checkFolder reports 0 or 1. For 2 it shows a help dialog
     * with a step image and returns false, and any other value returns false with no dialog.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean ensureFolderAccess() {
        File targetLocation = new File(song.getPath()).getParentFile();
        int result = SafUtils.checkFolder(targetLocation);

        if (result == 2) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setPadding(0, getResources().getDimensionPixelSize(com.mb3.player.abn.shingal.R.dimen.default_margin), 0,
                    getResources().getDimensionPixelSize(com.mb3.player.abn.shingal.R.dimen.default_margin));

            // The image fills the dialog width and keeps its own height.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(com.mb3.player.abn.shingal.R.drawable.sd_operate_step);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                    com.mb3.player.abn.shingal.R.style.MyAlertDialog);
            builder.setTitle(com.mb3.player.abn.shingal.R.string.needs_access_title);
            builder.setMessage(com.mb3.player.abn.shingal.R.string.needs_access_msg);
            builder.setView(imageView);
            builder.setNegativeButton(com.mb3.player.abn.shingal.R.string.cancel, null);
            // On OK the host is notified, then the system folder-tree picker opens. Its result
            // comes back as request 14.
            builder.setPositiveButton(com.mb3.player.abn.shingal.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog , int which) {

                    if (accessListener != null)
                        accessListener.onAccessRequest();

                    // The outer instance is named because this runs inside an anonymous listener,
                    // and the result must reach this fragment's onActivityResult.
                    SongPopupFragment.this.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE) , 14);
                }
            });

            builder.show();
            // False stops the caller from confirming now. Confirmation is retried from
            // onActivityResult after the picker returns.
            return false;

        } else if (result == 0 || result == 1) {

            return true;
        }
        return false;
    }

    /**
     * Call before showing, since onShow reads the hidden list only once. Calls after that do not
     * change the dialog on screen.
     */
    public void hideAction(int actionId) {
        hiddenActionIds.add(actionId);
    }

    public void setSongAdapter(SongAdapter songAdapter) {
        this.songAdapter = songAdapter;
    }

    public void setSongInAlbumAdapter(SongInAlbumAdapter songInAlbumAdapter) {
        this.songInAlbumAdapter = songInAlbumAdapter;
    }

    public void setSongInGenreAdapter(SongInGenreAdapter songInGenreAdapter) {
        this.songInGenreAdapter = songInGenreAdapter;
    }

    /**
     * Required before show. A null song makes onShow dismiss at once.
     */
    public void setSong(SongDetail song) {
        this.song = song;
    }

    /**
     * Needed only when the remove-from-playlist action stays visible.
     */
    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public void setAccessListener(OnAccessRequestListener accessListener) {
        this.accessListener = accessListener;
    }

    /**
     * Set true when any trimmed field differs from the song. Nothing shown here resets it, so
     * later OK presses on this instance save again even with unchanged text.
     */
    boolean tagsChanged = false;
    /**
     * Opens an editor prefilled with title, artist and album. OK validates all three, writes them
     * to MediaStore, updates the in-memory song and refreshes the supplied adapters.
     */
    private void showEditTagDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context ,
                com.mb3.player.abn.shingal.R.style.MyAlertDialog);
        builder.setTitle(com.mb3.player.abn.shingal.R.string.tag_edit);
        builder.setView(com.mb3.player.abn.shingal.R.layout.dialog_edit_tag);
        // A null listener is given here and replaced after show. Replacing the button's click
        // listener stops AlertDialog from closing on OK, so the dialog can stay open when a field
        // is empty.
        builder.setPositiveButton(com.mb3.player.abn.shingal.R.string.ok , null);
        builder.setNegativeButton(com.mb3.player.abn.shingal.R.string.cancel , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface , int i) {
                dialogInterface.cancel();
            }
        });


        // show() returns the dialog after its content is inflated, so the field lookups below find
        // their views.
        final AlertDialog alertDialog = builder.show();


        final TextInputLayout titleWrapper = (TextInputLayout) alertDialog.findViewById(com.mb3.player.abn.shingal.R.id.title_input_layout);
        final EditText titleEdit = (EditText) alertDialog.findViewById(com.mb3.player.abn.shingal.R.id.edit_title);

        final TextInputLayout artistWrapper = (TextInputLayout) alertDialog.findViewById(com.mb3.player.abn.shingal.R.id.artist_input_layout);
        final EditText artistEdit = (EditText) alertDialog.findViewById(com.mb3.player.abn.shingal.R.id.edit_artist);

        final TextInputLayout albumWrapper = (TextInputLayout) alertDialog.findViewById(com.mb3.player.abn.shingal.R.id.album_input_layout);
        final EditText albumEdit = (EditText) alertDialog.findViewById(com.mb3.player.abn.shingal.R.id.edit_album);

        titleEdit.setText(song.getTitle());
        artistEdit.setText(song.getArtist());
        albumEdit.setText(song.getAlbum());

        // Each field re-validates on every change and shows or clears its own error as the user
        // types.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                validateField(context, titleWrapper, charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        artistEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                validateField(context, artistWrapper, charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        albumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                validateField(context, albumWrapper, charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // This listener, not the builder's, handles OK. The dialog closes only when all three
        // fields are non-empty.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Surrounding spaces are dropped, so "  Hey Jude " is compared and saved
                        // as "Hey Jude".
                        final String newTitleStr = titleEdit.getText().toString().trim();
                        String newArtistStr = artistEdit.getText().toString().trim();
                        String newAlbumStr = albumEdit.getText().toString().trim();
                        if (!newTitleStr.isEmpty() && !newArtistStr.isEmpty() && !newAlbumStr.isEmpty()) {
                            // Any single difference from the song's current values marks the tags
                            // as changed.
                            if (!newTitleStr.equals(song.getTitle()) || !newArtistStr.equals(song.getArtist()) || !newAlbumStr.equals(song.getAlbum())) {
                                tagsChanged = true;
                            }

                            if (tagsChanged) {
                                try {
                                    // Updates the external audio table row whose _ID equals the
                                    // song id, passed as a string selection argument.
                                    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                    final String selection = MediaStore.Audio.Media._ID + "=?";
                                    final String[] selectionArgs = new String[]{String.valueOf(song.getId())};

                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Audio.Media.TITLE, newTitleStr);
                                    values.put(MediaStore.Audio.Media.ARTIST, newArtistStr);
                                    values.put(MediaStore.Audio.Media.ALBUM, newAlbumStr);
                                    context.getContentResolver().update(uri, values, selection, selectionArgs);
                                    // The in-memory song changes only after the resolver update
                                    // returns. If update throws, these lines are skipped and the
                                    // error toast is shown.
                                    song.setTitle(newTitleStr);
                                    song.setArtist(newArtistStr);
                                    song.setAlbum(newAlbumStr);
                                    // Adapters in selection mode are not refreshed. The others
                                    // replace the song's entry and redraw.
                                    if (songAdapter != null && !songAdapter.isSelectionMode()) {
                                        songAdapter.updateSong(song);
                                        songAdapter.notifyDataSetChanged();
                                    }

                                    if (songInAlbumAdapter != null && !songInAlbumAdapter.isSelectionMode()) {
                                        songInAlbumAdapter.updateSong(song);
                                        songInAlbumAdapter.notifyDataSetChanged();
                                    }

                                    if (songInGenreAdapter != null && !songInGenreAdapter.isSelectionMode()) {
                                        songInGenreAdapter.updateSong(song);
                                        songInGenreAdapter.notifyDataSetChanged();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.shortMsg(com.mb3.player.abn.shingal.R.string.te_error_saving_tags);
                                }
                            }

                            // The dialog closes after a save attempt whether it succeeded or not,
                            // and also when nothing changed.
                            alertDialog.dismiss();
                        } else {

                            // If any trimmed field is empty, a toast is shown and the dialog stays
                            // open for correction.
                            ToastUtils.shortMsg(com.mb3.player.abn.shingal.R.string.te_error_empty_field);
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 14: SD card folder access granted, 13: write-settings permission for the ringtone
        switch (requestCode) {
            case 14:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // The picker can return null data, for example when cancelled. Then nothing is
                    // stored, and the folder check below runs again and may show the help dialog
                    // once more.
                    if (data != null) {
                        Uri treeUri = data.getData();
                        if (treeUri != null) {

                            // Taking the persistable read and write grant keeps access to the
                            // chosen tree after the app restarts.
                            getContext().getContentResolver().takePersistableUriPermission(treeUri ,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            // The chosen tree URI is saved as a string under "micro_sd_uri".
                            SpUtils.putString("micro_sd_uri" , String.valueOf(treeUri));
                        }

                    }

                    // Repeats the folder check with the new grant and shows the delete
                    // confirmation only if it now passes.
                    if (ensureFolderAccess())
                        showDeleteConfirmation();
                }
                break;
            case 13:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // resultCode is not consulted. The permission is read again, and if it is
                    // still missing nothing more happens here.
                    boolean settingsCanWrite = Settings.System.canWrite(getContext());
                    if (settingsCanWrite) {

                        // The IS_RINGTONE row update already ran before the settings screen
                        // opened, so only the ringtone itself is set now.
                        SafUtils.SetRingtone(getActivity(), song.getPath(), song.getId());
                    }
                }
                break;
        }
    }

    /**
     * A previous instance under the same tag is looked up and, if present, passed to ft.remove. This
     * one is then shown under that tag on an unnamed back stack entry.
     */
    public void show(FragmentManager fm) {
        // All popups share one tag, so any earlier instance is removed in the same transaction
        // that shows this one.
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("SongPopupFragment");

        if (prev != null)
            ft.remove(prev);

        // The unnamed back stack entry lets Back pop the transaction and close the popup.
        ft.addToBackStack(null);

        // DialogFragment.show(ft, tag) adds this fragment under the tag and commits the
        // transaction.
        show(ft , "SongPopupFragment");
    }
}
