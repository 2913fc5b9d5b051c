package musicplayer.audioplayer.equalizer.mp3player.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mb3.player.abn.shingal.R;

import java.io.File;

import musicplayer.audioplayer.equalizer.mp3player.MainApplication;

/**
 * File work on a removable SD card, which an app may change only through a document tree that the
 * user granted (kept under "micro_sd_uri"), and the ringtone.
 */
public class SafUtils {

    private static StorageVolume getVolume(File file) {
        StorageManager storageManager = (StorageManager) MainApplication.getInstance().getSystemService(Context.STORAGE_SERVICE);
        return storageManager.getStorageVolume(file);
    }

    public static boolean isOnExtSdCard(File file) {
        StorageVolume volume = getVolume(file);
        return volume != null && volume.isRemovable();
    }

    /**
     * 0: not on the SD card, 1: on the SD card with a tree grant, 2: on the SD card without one.
     */
    public static int checkFolder(File folder) {
        if (!isOnExtSdCard(folder)) {
            return 0;
        }
        return TextUtils.isEmpty(SpUtils.getString("micro_sd_uri")) ? 2 : 1;
    }

    /**
     * Deletes the file directly, or, on the SD card, as a document of the granted tree. Its
     * document id is the volume's uuid, a colon and the path within the volume.
     */
    public static boolean deleteFile(File file) {
        if (file.delete()) {
            return true;
        }
        String tree = SpUtils.getString("micro_sd_uri");
        if (!isOnExtSdCard(file) || TextUtils.isEmpty(tree)) {
            return false;
        }
        String uuid = getVolume(file).getUuid();
        String path = file.getAbsolutePath();
        String documentId = uuid + ":" + path.substring(path.indexOf(uuid) + uuid.length() + 1);
        try {
            return DocumentsContract.deleteDocument(MainApplication.getInstance().getContentResolver(),
                    DocumentsContract.buildDocumentUriUsingTree(Uri.parse(tree), documentId));
        } catch (Exception e) {
            return false;
        }
    }

    public static void SetRingtone(Activity activity, String path, long id) {
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE,
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
        ToastUtils.shortMsg(R.string.msg_ringtone_set);
    }
}
