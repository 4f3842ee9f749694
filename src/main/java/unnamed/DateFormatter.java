package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers.
 */
public class DateFormatter {

    /**
     * Calendar days from start to end (negative when end is earlier); a null date counts as today.
     */
    public static int daysBetween(Date start, Date end) {
        long from = startOfDay(start);
        long to = startOfDay(end);
        return (int) Math.round((to - from) / (24d * 60 * 60 * 1000));
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
