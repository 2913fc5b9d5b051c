package musicplayer.audioplayer.equalizer.mp3player;

import android.app.Application;

/**
 * The application. Its instance is the context that the utils use.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
