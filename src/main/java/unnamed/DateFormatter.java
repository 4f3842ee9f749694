/*
 * Turns dates into display text and counts local calendar days, all in the device's default time
 * zone through Calendar. Long inputs pass through toMillis, except in formatDateTime and toDate,
 * which take milliseconds as given. format(Date) picks a relative text by how far the date lies
 * behind now, using isSameDay to tell today and yesterday apart. dayStart underlies daysBetween,
 * monthStart and monthEnd, so they all count whole local days.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts: relative times for lists ("刚刚", "5分钟前", "3小时前", "昨天 08:30", "03-12 08:30",
 * "2017-03-12"), fixed patterns, and day/month arithmetic.
 * A long time may be given in seconds or milliseconds: values below 1e11 are taken as seconds.
 */
public class DateFormatter {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * A millisecond time of recent decades lies far above 1e11 and a seconds time far below it:
     * 1489300000 becomes 1489300000000, while 1489300000000 stays as it is.
     */
    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000 : time;
    }

    public static SimpleDateFormat getFormat(String pattern) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static SimpleDateFormat getFormatter(String pattern) {
        return getFormat(pattern);
    }

    public static SimpleDateFormat create(String pattern) {
        return getFormat(pattern);
    }

    public static SimpleDateFormat createFormat(String pattern) {
        return getFormat(pattern);
    }

    /** The time relative to now, e.g. "刚刚", "5分钟前", "3小时前", "昨天 08:30", "03-12 08:30", "2017-03-12". */
    public static String format(Date date) {
        if (date == null) return "";
        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        // A date in the future gives a negative diff and so also "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Whole minutes, rounded down: 150 seconds gives "2分钟前".
            return diff / MINUTE + "分钟前";
        }
        // Hours are shown only within today. At 01:00, a date of 22:00 the day before is 3 hours
        // back, but it fails isSameDay and falls through to "昨天 22:00".
        if (diff < DAY && isSameDay(date, new Date(now))) {
            return diff / HOUR + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(date, yesterday.getTime())) {
            return "昨天 " + getFormat("HH:mm").format(date);
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return getFormat("MM-dd HH:mm").format(date);
        }
        return getFormat("yyyy-MM-dd").format(date);
    }

    public static String format(long time) {
        return format(new Date(toMillis(time)));
    }

    public static String format(Date date, String pattern) {
        return getFormat(pattern).format(date);
    }

    public static String format(long time, String pattern) {
        return format(new Date(toMillis(time)), pattern);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatTime(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(long time) {
        return formatTime(new Date(toMillis(time)));
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm" of a time in milliseconds. */
    public static String formatDateTime(long millis) {
        // Unlike formatTime(long), the value skips toMillis, so a time in seconds must be
        // multiplied by 1000 first.
        return format(new Date(millis), "yyyy-MM-dd HH:mm");
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    /** Now as "yyyyMMddHHmmssSSS". */
    public static String getCurrentTime() {
        return format(new Date(), "yyyyMMddHHmmssSSS");
    }

    public static boolean isSameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    private static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Calendar days from start to end (negative when end is earlier); a null start counts as long ago. */
    public static int daysBetween(Date start, Date end) {
        // A null start becomes epoch 0 and gives a large positive count; end must not be null.
        long from = dayStart(start == null ? 0 : start.getTime());
        long to = dayStart(end.getTime());
        // Rounding absorbs days of 23 or 25 hours at daylight-saving changes: a 23-hour gap
        // divides to about 0.958, which rounds to 1.
        return (int) Math.round((to - from) / (double) DAY);
    }

    /** Calendar days from today to the given day. */
    public static int daysFromNow(Calendar calendar) {
        return daysBetween(new Date(), calendar.getTime());
    }

    /** First millisecond of the date's month. */
    public static long monthStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(date.getTime()));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** Last millisecond of the date's month. */
    public static long monthEnd(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(monthStart(date));
        c.add(Calendar.MONTH, 1);
        // The first day of the next month minus one millisecond, so a February date gives
        // 23:59:59.999 on the 28th or 29th.
        return c.getTimeInMillis() - 1;
    }
}
