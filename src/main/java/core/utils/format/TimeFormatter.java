package core.utils.format;

import java.util.Locale;

public class TimeFormatter {

    /**
     * Formats milliseconds as m:ss, or as h:mm:ss from one hour on.
     */
    public static String formatDuration(long duration) {
        long seconds = duration / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
