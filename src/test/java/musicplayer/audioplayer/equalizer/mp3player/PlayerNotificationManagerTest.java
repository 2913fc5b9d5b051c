/*
 * Checks that PlayerNotificationManager delivers a post only to observers of that id. A post made
 * on the main thread is delivered at once; a post from another thread reaches the observer on the
 * main looper's thread once the looper runs. Removing the observer stops delivery.
 */
package musicplayer.audioplayer.equalizer.mp3player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import musicplayer.audioplayer.equalizer.mp3player.utils.PlayerNotificationManager;

import org.junit.Test;

public class PlayerNotificationManagerTest extends AppTesting {

    @Test
    public void anObserverGetsWhatIsPostedForItsIdOnTheMainThreadUntilItIsRemoved() throws Exception {
        List<Object[]> received = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        PlayerNotificationManager.PlayerNotificationCenterDelegate observer = (id, args) -> {
            received.add(args);
            threads.add(Thread.currentThread());
        };
        PlayerNotificationManager.addObserver(observer, PlayerNotificationManager.pause);

        // Posted under start, so the pause observer gets nothing.
        PlayerNotificationManager.postNotificationName(PlayerNotificationManager.start, "other");
        PlayerNotificationManager.postNotificationName(PlayerNotificationManager.pause, "a", 1);
        // Read right after posting with no idle in between, so a main-thread post is delivered
        // synchronously.
        assertEquals(1, received.size());
        assertArrayEquals(new Object[] {"a", 1}, received.get(0));

        Thread background = new Thread(() -> PlayerNotificationManager.postNotificationName(PlayerNotificationManager.pause, "b"));
        background.start();
        background.join();
        // The background post is only delivered once the main looper runs its queue.
        idle();
        assertArrayEquals(new Object[] {"b"}, received.get(1));
        assertSame(Looper.getMainLooper().getThread(), threads.get(1));

        PlayerNotificationManager.removeObserver(observer, PlayerNotificationManager.pause);
        PlayerNotificationManager.postNotificationName(PlayerNotificationManager.pause);
        // The post after removal leaves the count at the two earlier posts.
        assertEquals(2, received.size());
    }
}
