/*
 * Reuses the song-list screen with its own layout to show the player's queue. On each notification
 * it first lets the base class update the list's current song and playing flag. It then refreshes
 * the title, artist and play/pause label from the adapter.
 */
package musicplayer.audioplayer.equalizer.mp3player.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mb3.player.abn.shingal.R;

import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.fragment.SongPopupFragment;
import musicplayer.audioplayer.equalizer.mp3player.model.SongDetail;
import musicplayer.audioplayer.equalizer.mp3player.service.PlayerService;
import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;

/**
 * The player screen: the current song, a play/pause control and the queue.
 */
public class PlayerActivity extends SongListActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PlayerActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        // The layout must still hold recycler_view, which the base onCreate looks up, plus the
        // title, artist and play/pause views used here.
        return R.layout.activity_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Launched without an item extra, so the list stays empty until the info notification from
        // onResume's ensureRunning fills it.
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_play_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerService.togglePlayPause();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onReceivedPlayerNotification(int id, Object... args) {
        super.onReceivedPlayerNotification(id, args);
        if (id == PlayerNotificationManager.info) {
            // For info, args[0] is the copy of the queue that PlayerService builds.
            adapter.setSongs((List<SongDetail>) args[0]);
        }
        SongDetail song = adapter.getCurrentSong();
        ((TextView) findViewById(R.id.tv_title)).setText(song == null ? "" : song.getTitle());
        ((TextView) findViewById(R.id.tv_artist)).setText(song == null ? "" : song.getArtist());
        ((Button) findViewById(R.id.btn_play_pause)).setText(adapter.isPlaying() ? R.string.pause : R.string.play);
    }

    @Override
    protected void setUpSongMenu(SongPopupFragment popupFragment) {
        popupFragment.setSongAdapter(adapter);
        // Adding to the queue is hidden here, while removing from the queue stays available.
        popupFragment.hideAction(R.id.action_add_to_queue);
        popupFragment.hideAction(R.id.action_remove_from_playlist);
    }
}
