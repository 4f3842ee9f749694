/*
 * Checks DateFormatter against the real clock and the default time zone: under a minute is "刚刚",
 * then minutes and hours ago, yesterday as "昨天 HH:mm", older dates as yyyy-MM-dd. The second test
 * checks the calendar helpers, which count calendar days and give the first and last millisecond
 * of a month.
 */
package unnamed;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class DateFormatterTest {

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void listTimesAreShownRelativeToNow() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateFormatter.format(new Date(now - 20 * 1000L)));
        assertEquals("5分钟前", DateFormatter.format(new Date(now - 5 * MINUTE - 1000)));

        Date twoHoursAgo = new Date(now - 120 * MINUTE - 1000);
        // Two hours back falls on yesterday when the test runs before 02:00, so the expected text
        // follows the same isSameDay check.
        String expected = DateFormatter.isSameDay(twoHoursAgo, new Date(now))
                ? "2小时前" : "昨天 " + new SimpleDateFormat("HH:mm").format(twoHoursAgo);
        assertEquals(expected, DateFormatter.format(twoHoursAgo));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 8);
        yesterday.set(Calendar.MINUTE, 30);
        // 08:30 yesterday must show as the day word and time whatever the hour the test runs.
        assertEquals("昨天 08:30", DateFormatter.format(yesterday.getTime()));

        Calendar old = Calendar.getInstance();
        old.set(2017, Calendar.MARCH, 12, 8, 30);
        assertEquals("2017-03-12", DateFormatter.format(old.getTime()));
        // server times come in seconds, some callers pass milliseconds
        assertEquals("2017-03-12", DateFormatter.format(old.getTimeInMillis() / 1000));
        assertEquals("2017-03-12", DateFormatter.format(old.getTimeInMillis()));
        // formatTime keeps the hour and minute that format leaves out for old dates.
        assertEquals("2017-03-12 08:30", DateFormatter.formatTime(old.getTimeInMillis() / 1000));
    }

    @Test
    public void daysAndMonthsAreCalendarDays() {
        Calendar start = Calendar.getInstance();
        start.set(2019, Calendar.FEBRUARY, 27, 23, 50);
        Calendar end = Calendar.getInstance();
        end.set(2019, Calendar.MARCH, 1, 0, 10);
        // 23:50 on 27 February to 00:10 on 1 March is 20 minutes but two calendar days, as 2019
        // has no 29 February.
        assertEquals(2, DateFormatter.daysBetween(start.getTime(), end.getTime()));

        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(DateFormatter.monthStart(start.getTime()));
        // monthStart and monthEnd give the first and last millisecond of that month in the default
        // zone; February 2019 ends on the 28th.
        assertEquals("2019-02-01 00:00:00.000", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(first.getTime()));
        assertEquals("2019-02-28 23:59:59.999",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(DateFormatter.monthEnd(start.getTime()))));
    }
}
