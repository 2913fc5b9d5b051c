/*
 * Checks that formatDuration turns milliseconds into m:ss below one hour and h:mm:ss from one hour
 * on.
 */
package core.utils.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {

    @Test
    public void formatsMinutesAndSecondsAndHoursFromOneHourOn() {
        // 999 ms is under one second and gives "0:00", so leftover milliseconds are dropped, not
        // rounded.
        assertEquals("0:00", TimeFormatter.formatDuration(999));
        assertEquals("1:05", TimeFormatter.formatDuration(65000));
        assertEquals("59:59", TimeFormatter.formatDuration(3599999));
        assertEquals("1:00:00", TimeFormatter.formatDuration(3600000));
        // 36123000 ms is 10 h 2 min 3 s; once an hour field is shown, minutes are padded to two
        // digits.
        assertEquals("10:02:03", TimeFormatter.formatDuration(36123000));
    }
}
